/*
 * Runnable that sets the layout's icon view to GONE, so it no longer takes up space. It does
 * nothing when the icon view is null.
 */
package com.ads.banner;

import android.view.View;

final class VpaidLayoutHideIcon
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutHideIcon(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        if (layout.iconView != null)
        {
            layout.iconView.setVisibility(View.GONE);
        }
    }
}
