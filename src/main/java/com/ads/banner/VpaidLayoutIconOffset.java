/*
 * Runnable that polls the video position until it reaches the icon start time. It then shows the
 * icon, adds an iconView parameter, fires the view-tracking URLs and, when a duration is set,
 * schedules the icon to hide. Until then it reposts itself every second; an exception is logged
 * and ends the polling, because nothing reposts it.
 */
package com.ads.banner;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutIconOffset
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutIconOffset(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        try
        {
            // Integer division truncates to whole seconds. With a start of 5, a position of 4999
            // ms gives 4 and waits, while 5000 ms gives 5 and shows the icon.
            long seconds = layout.videoView.getCurrentPosition() / 1000;
            if (layout.iconStartTime <= seconds)
            {
                layout.iconView.setVisibility(View.VISIBLE);
                layout.trackingParams.add(new BasicNameValuePair("iconView", "1"));
                Set set = layout.xmlParser.getIconParser().getIconViewTracking();
                if (set != null && !set.isEmpty())
                {
                    String urls[] = new String[set.size()];
                    set.toArray(urls);
                    Logger.info("Sending icon view tracking: ");
                    VpaidLayout.sendTracking(layout, urls);
                }
                // hideIconAfter is called only with a positive duration.
                if (layout.iconDuration > 0L)
                {
                    // iconStartTime is counted in seconds, but iconDuration comes from
                    // parseTimeMillis in the icon setup with no division, so it is passed on
                    // unscaled.
                    VpaidLayout.hideIconAfter(layout, layout.iconDuration);
                }
                // Removes any queued copy of this runnable, so the icon is not shown and tracked a
                // second time.
                layout.handler.removeCallbacks(this);
                return;
            } else
            {
                layout.handler.postDelayed(this, 1000L);
                return;
            }
        }
        catch (Exception exception)
        {
            Logger.ignoreError("applyIconOffset", exception);
        }
    }
}
