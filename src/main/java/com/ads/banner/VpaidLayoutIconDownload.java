/*
 * TaskListener that downloads the icon bitmap and, when one arrives, posts a VpaidLayoutIconSetup
 * with it to the layout's handler. The click URL, parser, offset and duration are kept here for
 * that setup step and for the click handler it installs.
 */
package com.ads.banner;

import android.graphics.Bitmap;

final class VpaidLayoutIconDownload
    implements TaskListener
{

    final VpaidLayout layout;
    final String clickUrl;
    final XmlParser.IconParser parser;
    final String offset;
    final String duration;
    final String iconUrl;

    VpaidLayoutIconDownload(VpaidLayout vpaidlayout, String clickUrl, XmlParser.IconParser iconparser, String offset, String duration, String iconUrl)
    {
        layout = vpaidlayout;
        this.clickUrl = clickUrl;
        parser = iconparser;
        this.offset = offset;
        this.duration = duration;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void onTaskComplete(Object result)
    {
        Bitmap bitmap = (Bitmap)result;
        try
        {
            if (bitmap != null)
            {
                // Posting to the handler makes the view setup run on the handler's thread rather
                // than inside this callback.
                layout.handler.post(new VpaidLayoutIconSetup(this, bitmap));
                return;
            } else
            {
                // A null result means no bitmap came back, so the flag raised in launchNewHttpTask
                // is lowered again and no setup is posted.
                layout.iconReady = false;
                return;
            }
        }
        catch (Exception exception)
        {
            Logger.ignoreError("FormatIcon issue", exception);
        }
    }

    @Override
    public final void launchNewHttpTask()
    {
        // The ready flag is raised before the request starts and lowered later only if
        // onTaskComplete receives no bitmap.
        layout.iconReady = true;
        (new BitmapDownloadTask(iconUrl, this)).execute(new Void[0]);
    }
}
