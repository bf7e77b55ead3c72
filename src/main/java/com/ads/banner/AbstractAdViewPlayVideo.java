/*
 * A Runnable that clears the view's videoError flag and then starts AbstractAdView.playVideo with
 * its stored URL.
 */
package com.ads.banner;

final class AbstractAdViewPlayVideo implements Runnable {
   final AbstractAdView view;
   final String url;

   AbstractAdViewPlayVideo(AbstractAdView view, String url) {
      this.view = view;
      this.url = url;
   }

   public final void run() {
      this.view.videoError = false;
      AbstractAdView.playVideo(this.view, this.url);
   }
}
