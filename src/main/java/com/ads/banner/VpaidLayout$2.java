package com.ads.banner;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Removes the image view with id 439759797 from the frame layout with id 0x1020002. Any exception
 * is logged and swallowed.
 */
final class VpaidLayout$2 implements Runnable
{
    final VpaidLayout layout;

    VpaidLayout$2(VpaidLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        try
        {
            Logger.noop();
            FrameLayout framelayout = (FrameLayout)layout.activity.findViewById(0x1020002);
            // Either lookup returns null when that view is absent, so removal happens only when
            // both are found.
            if (framelayout != null)
            {
                ImageView imageview = (ImageView)framelayout.findViewById(439759797);
                if (imageview != null)
                {
                    framelayout.removeView(imageview);
                }
                Logger.noop();
            }
            return;
        }
        catch (Exception exception)
        {
            Logger.ignoreError("RemoveClose error", exception);
        }
    }
}
