package com.ads.banner;

final class AbstractAdView$4 implements Runnable {
   final AbstractAdView view;
   final String url;

   AbstractAdView$4(AbstractAdView view, String url) {
      this.view = view;
      this.url = url;
   }

   public final void run() {
      this.view.videoError = false;
      AbstractAdView.access$2900(this.view, this.url);
   }
}
