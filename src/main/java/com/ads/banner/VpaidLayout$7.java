package com.ads.banner;

final class VpaidLayout$7
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayout$7(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        try
        {
            // Hides both views. Any exception, such as either view being null, is dropped without
            // logging.
            layout.loadingView.setVisibility(8);
            layout.overlayView.setVisibility(8);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
