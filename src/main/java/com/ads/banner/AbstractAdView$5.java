package com.ads.banner;

final class AbstractAdView$5 implements Runnable {
   final AbstractAdView view;

   AbstractAdView$5(AbstractAdView view) {
      this.view = view;
   }

   public final void run() {
      AbstractAdView.access$3500(this.view);
   }
}
