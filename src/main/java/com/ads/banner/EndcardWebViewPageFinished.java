/*
 * Runnable that, when run, makes the end-card web view held by the given client add its close
 * control.
 */
package com.ads.banner;

final class EndcardWebViewPageFinished
    implements Runnable
{

    final EndcardWebViewClient parent;

    EndcardWebViewPageFinished(EndcardWebViewClient callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        parent.webView.addClose();
    }
}
