/*
 * Runnable that hides the layout's loading view and then its overlay. An exception is dropped
 * silently, and if it is thrown at the loading view, the overlay stays visible.
 */
package com.ads.banner;

import android.view.View;

final class VpaidLayoutHideLoading
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutHideLoading(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        try
        {
            layout.loadingView.setVisibility(View.GONE);
            layout.overlayView.setVisibility(View.GONE);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
