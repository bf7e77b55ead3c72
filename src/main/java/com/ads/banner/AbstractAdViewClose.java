/*
 * A Runnable that, when run, hands its stored view to AbstractAdView.close.
 */
package com.ads.banner;

final class AbstractAdViewClose implements Runnable {
   final AbstractAdView view;

   AbstractAdViewClose(AbstractAdView view) {
      this.view = view;
   }

   public final void run() {
      AbstractAdView.close(this.view);
   }
}
