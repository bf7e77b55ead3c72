package com.ads.banner;

/**
 * Same action as EndcardWebViewPageFinished, kept as a separate runnable instance.
 */
final class EndcardWebViewPageError
    implements Runnable
{

    final EndcardWebViewClient parent;

    EndcardWebViewPageError(EndcardWebViewClient callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        parent.webView.addClose();
    }
}
