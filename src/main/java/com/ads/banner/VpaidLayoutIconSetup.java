/*
 * Runs on the layout's handler once the icon bitmap has arrived. It installs a click listener only
 * for a non-empty click URL, sets the bitmap and marks the icon ready. It then uses the offset and
 * duration strings to decide when the icon appears. With a timed offset, it only records the start
 * time and leaves showing the icon to a later check. Otherwise it shows the icon at once and keeps
 * a timed duration.
 */
package com.ads.banner;

import android.graphics.Bitmap;
import android.view.View;

final class VpaidLayoutIconSetup
    implements Runnable
{

    final VpaidLayoutIconDownload parent;
    final Bitmap bitmap;

    VpaidLayoutIconSetup(VpaidLayoutIconDownload listener, Bitmap bitmap)
    {
        parent = listener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run()
    {
        try
        {
            if (parent.clickUrl != null && !parent.clickUrl.isEmpty())
            {
                parent.layout.iconView.setOnClickListener(new VpaidLayoutIconClick(this));
            }
            parent.layout.iconView.setImageBitmap(bitmap);
            parent.layout.iconReady = true;
            (new StringBuilder("offset: ")).append(parent.offset).append(", duration: ").append(parent.duration);
            Logger.noop();
            // Only strings that contain a colon are parsed as times; a null, empty or colon-free
            // offset falls through to the duration checks.
            if (parent.offset != null && parent.offset.contains(":"))
            {
                // The parsed offset is divided by 1000 so it matches the video position, which the
                // offset check also divides by 1000 into whole seconds. For example, 1500 becomes
                // a start of 1.
                parent.layout.iconStartTime = VpaidLayout.parseTimeMillis(parent.offset) / 1000L;
                if (parent.duration != null && parent.duration.contains(":"))
                {
                    parent.layout.iconDuration = VpaidLayout.parseTimeMillis(parent.duration);
                }
            } else
            if (parent.duration != null && parent.duration.contains(":"))
            {
                // This inner catch logs its own message and returns. A bad duration therefore
                // leaves the bitmap, listener and ready flag in place.
                try
                {
                    parent.layout.iconView.setVisibility(View.VISIBLE);
                    parent.layout.iconDuration = VpaidLayout.parseTimeMillis(parent.duration);
                }
                catch (Exception exception)
                {
                    Logger.ignoreError("Exception in icon time delay: duration", exception);
                }
                return;
            } else
            {
                parent.layout.iconView.setVisibility(View.VISIBLE);
            }
            return;
        }
        catch (Exception exception)
        {
            Logger.ignoreError("Exception in icon time delay", exception);
        }
    }
}
