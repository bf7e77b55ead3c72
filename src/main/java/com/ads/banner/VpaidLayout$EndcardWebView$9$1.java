package com.ads.banner;

/**
 * Defers addClose on the parent's web view until this runnable is run.
 */
final class VpaidLayout$EndcardWebView$9$1
    implements Runnable
{

    final VpaidLayout$EndcardWebView$9 parent;

    VpaidLayout$EndcardWebView$9$1(VpaidLayout$EndcardWebView$9 callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        parent.webView.addClose();
    }
}
