/*
 * Runnable that detaches a fixed-id image view from the layout activity's content area. Each
 * lookup that returns null skips the rest of the work.
 */
package com.ads.banner;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Removes the image view with id 439759797 from the frame layout android.R.id.content. Any exception
 * is logged and swallowed.
 */
final class VpaidLayoutRemoveClose implements Runnable
{
    final VpaidLayout layout;

    VpaidLayoutRemoveClose(VpaidLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        try
        {
            Logger.noop();
            // The lookup result is cast to FrameLayout on assignment, so a content view of another
            // type throws here and is caught below.
            FrameLayout framelayout = layout.activity.findViewById(android.R.id.content);
            if (framelayout != null)
            {
                // The search covers every depth below the content frame, but removeView only has
                // an effect when the found view is a direct child of this frame.
                ImageView imageview = framelayout.findViewById(439759797);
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
