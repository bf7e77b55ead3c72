/*
 * Closes a web ad. It stops the view loading and removes the child with id 439759797 from the
 * activity's content frame. It then passes the view and its adData value to the view's callback.
 * Any exception in these steps is logged through Logger.ignoreError, with a message built from
 * encodedData.
 */
package com.ads.banner;

import android.widget.FrameLayout;

final class AbstractWebViewClose implements Runnable {
   private static final byte[] encodedData = {22, -2, -110, 50, -11, -5, -6, 12};
   private static int offset = 82;
   final AbstractWebView view;

   AbstractWebViewClose(AbstractWebView view) {
      this.view = view;
   }

   public final void run() {
      int value = 99;
      try {
         this.view.stopLoading();
         FrameLayout content = this.view.getRootView().findViewById(android.R.id.content);
         // The banner is looked up by this fixed id within the root content frame, not within this
         // view.
         content.removeView(content.findViewById(439759797));
         this.view.callback.handle(this.view, this.view.adData.getValue());
         return;
      } catch (Exception e) {
         // decodes the log message from encodedData
         byte[] data = encodedData;
         int index = 3;
         int pos = -1;
         byte[] chars = new byte[5];
         if (data == null) {
            value = -4 + 99 - 2;
         }
         while (true) {
            pos++;
            // Exactly five bytes are written, positions 0 to 4, before the message is logged.
            chars[pos] = (byte) value;
            index++;
            if (pos == 4) {
               Logger.ignoreError(new String(chars, 0).intern(), e);
               return;
            }
            value = -data[index] + value - 2;
         }
      }
   }
}
