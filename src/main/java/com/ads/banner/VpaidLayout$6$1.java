package com.ads.banner;

import android.graphics.Bitmap;

/**
 * Runs on the layout's handler after the icon bitmap arrives. It installs the bitmap and applies
 * the offset and duration timing.
 */
final class VpaidLayout$6$1
    implements Runnable
{

    final VpaidLayout$6 parent;
    final Bitmap bitmap;

    VpaidLayout$6$1(VpaidLayout$6 listener, Bitmap bitmap1)
    {
        parent = listener;
        bitmap = bitmap1;
    }

    @Override
    public final void run()
    {
        try
        {
            // Without a non-empty click URL, the icon gets no click listener.
            if (parent.clickUrl != null && !parent.clickUrl.isEmpty())
            {
                parent.layout.iconView.setOnClickListener(new VpaidLayout$6$1$1(this));
            }
            parent.layout.iconView.setImageBitmap(bitmap);
            parent.layout.iconReady = true;
            (new StringBuilder("offset: ")).append(parent.offset).append(", duration: ").append(parent.duration);
            Logger.noop();
            // A string counts as a time only if it contains ':'. With an offset, this branch does
            // not make the icon visible.
            if (parent.offset != null && parent.offset.contains(":"))
            {
                // The start time is kept in whole seconds, while iconDuration stays in
                // milliseconds. For example, a parsed 5500 gives iconStartTime 5.
                parent.layout.iconStartTime = VpaidLayout.parseTimeMillis(parent.offset) / 1000L;
                if (parent.duration != null && parent.duration.contains(":"))
                {
                    parent.layout.iconDuration = VpaidLayout.parseTimeMillis(parent.duration);
                }
            } else
            if (parent.duration != null && parent.duration.contains(":"))
            {
                // The icon is made visible before parsing, so a bad duration is only logged and
                // the icon stays shown.
                try
                {
                    parent.layout.iconView.setVisibility(0);
                    parent.layout.iconDuration = VpaidLayout.parseTimeMillis(parent.duration);
                }
                catch (Exception exception)
                {
                    Logger.ignoreError("Exception in icon time delay: duration", exception);
                }
                return;
            } else
            {
                // With no usable offset or duration, the icon shows at once and iconDuration is
                // not set.
                parent.layout.iconView.setVisibility(0);
            }
            return;
        }
        catch (Exception exception1)
        {
            Logger.ignoreError("Exception in icon time delay", exception1);
        }
    }
}
