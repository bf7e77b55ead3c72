package com.ads.banner;

final class VpaidLayout$8
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayout$8(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        // Hides the icon. Does nothing when the icon view was never created.
        if (layout.iconView != null)
        {
            layout.iconView.setVisibility(8);
        }
    }
}
