/*
 * Click handler for the ad icon. It opens the icon's click URL in the layout's activity, adds an
 * iconClick parameter and fires the parser's icon click-tracking URLs, then stops the video if
 * playback has ended or failed. Finally it schedules a layout refresh after the click-refresh
 * time.
 */
package com.ads.banner;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutIconClick
    implements android.view.View.OnClickListener
{

    final VpaidLayoutIconSetup owner;

    VpaidLayoutIconClick(VpaidLayoutIconSetup runnable)
    {
        owner = runnable;
    }

    @Override
    public final void onClick(View view)
    {
        try
        {
            IntentLauncher.openUrl(owner.parent.layout.activity, owner.parent.clickUrl);
            Set set = owner.parent.parser.getIconClickTracking();
            // A null or empty set skips both the iconClick parameter and the tracking call.
            if (set != null && !set.isEmpty())
            {
                String urls[] = new String[set.size()];
                set.toArray(urls);
                Logger.info("Sending icon click tracking: ");
                owner.parent.layout.trackingParams.add(new BasicNameValuePair("iconClick", "1"));
                VpaidLayout.sendTracking(owner.parent.layout, urls);
            }
        }
        catch (Exception exception)
        {
            Logger.error((new StringBuilder("Icon clicked failed:")).append(exception.getMessage()).toString());
        }
        // This runs even when opening the URL or sending tracking threw, because that catch only
        // logs. So the stop check and the refresh below happen on every click.
        if (owner.parent.layout.videoView != null && (owner.parent.layout.ended || owner.parent.layout.failed))
        {
            owner.parent.layout.videoView.stopPlayback();
        }
        owner.parent.layout.scheduleRefresh(owner.parent.layout.config.getClickRefreshTime());
    }
}
