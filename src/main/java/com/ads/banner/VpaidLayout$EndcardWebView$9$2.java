package com.ads.banner;

/**
 * Same action as VpaidLayout$EndcardWebView$9$1, kept as a separate runnable instance.
 */
final class VpaidLayout$EndcardWebView$9$2
    implements Runnable
{

    final VpaidLayout$EndcardWebView$9 parent;

    VpaidLayout$EndcardWebView$9$2(VpaidLayout$EndcardWebView$9 callback)
    {
        parent = callback;
    }

    @Override
    public final void run()
    {
        parent.webView.addClose();
    }
}
