/*
 * Downloads an ad video to external storage on a background thread, then plays it through the
 * view's handler. launchNewHttpTask empties an ap_video folder and streams the URL into
 * ad_video.mp4 inside it. When the download ends, it calls onVideoDownloaded with that file's
 * path. Caught failures call onVideoDownloaded with null instead, which sets the view's videoError
 * flag. onTaskComplete sends a TaskListener result down the same play-or-flag path. videoPath is
 * written by the launching call and then read by the download thread it starts.
 */
package com.ads.banner;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

final class AbstractAdViewVideoDownload implements TaskListener {
   final AbstractAdView view;
   final String url;
   /**
    * Stays "" when the ap_video folder can be neither found nor created.
    */
   String videoPath;

   AbstractAdViewVideoDownload(AbstractAdView view, String url) {
      this.view = view;
      this.url = url;
      this.videoPath = "";
   }

   public final void onTaskComplete(Object result) {
      this.onVideoDownloaded((String)result);
   }

   public final void onVideoDownloaded(final String path) {
      new StringBuilder("Video file: ").append(path);
      Logger.noop();

      try {
         // A null or empty path means the download failed, so the flag is set and nothing is
         // posted for playback.
         if (path == null || path.equals("")) {
            Logger.error("Not able to download video");
            this.view.videoError = true;
            return;
         }

         // Called from the download thread, so playback is handed to the handler's thread instead
         // of running here.
         this.view.handler.post(new Runnable() {
            public final void run() {
               AbstractAdView.playVideo(AbstractAdViewVideoDownload.this.view, path);
            }
         });
      } catch (Exception e) {
         // A failure while posting is also treated as a failed video.
         Logger.errorThrowable("Error occured while download video", e);
         this.view.videoError = true;
      }

   }

   public final void launchNewHttpTask() {
      downloadFailed: {
         try {
            File storageDir = Environment.getExternalStorageDirectory();
            File dir = new File(storageDir, "ap_video");
            // An existing folder is renamed to a sibling path with the current milliseconds
            // appended, such as ap_video12345. That renamed folder is deleted with its contents,
            // and an empty ap_video is made again.
            if (dir.exists() && dir.isDirectory()) {
               File renamed = new File(dir.getAbsolutePath() + System.currentTimeMillis());
               new StringBuilder("File renamed: ").append(dir.renameTo(renamed));
               Logger.noop();
               DeviceUtils.deleteRecursively(renamed);
               dir.mkdirs();
               this.videoPath = dir.getAbsolutePath();
            } else if (dir.mkdirs()) {
               this.videoPath = dir.getAbsolutePath();
            }

            (new Thread(new Runnable() {
               public final void run() {
                  try {
                     try {
                        URL videoUrl = new URL(AbstractAdViewVideoDownload.this.url);
                        URLConnection connection = videoUrl.openConnection();
                        // Connect and read each give up after 7 seconds.
                        connection.setConnectTimeout(7000);
                        connection.setReadTimeout(7000);
                        connection.connect();
                        Logger.info("Content-length: " + connection.getContentLength());
                        InputStream input = connection.getInputStream();
                        File videoFile = new File(AbstractAdViewVideoDownload.this.videoPath, "ad_video.mp4");

                        try {
                           // Any earlier ad_video.mp4 is removed before the new one is written.
                           if (videoFile.exists()) {
                              videoFile.delete();
                           }
                        } catch (Exception deleteError) {
                           new StringBuilder("error in file deletion: ").append(deleteError.getMessage());
                           Logger.noop();
                        }

                        FileOutputStream output = new FileOutputStream(videoFile);
                        byte[] buffer = new byte[1024];

                        while(true) {
                           int read = input.read(buffer);
                           // A read of -1 marks the end of the stream. The streams are closed only
                           // then, before the path is reported.
                           if (read <= 0) {
                              output.close();
                              input.close();
                              AbstractAdViewVideoDownload.this.onVideoDownloaded(videoFile.getAbsolutePath());
                              return;
                           }

                           output.write(buffer, 0, read);
                        }
                     } catch (SocketTimeoutException e) {
                        Logger.warn("SocketTimeoutException Thrown: " + e.getMessage());
                     } catch (MalformedURLException e) {
                        Logger.warn("MalformedURLException Thrown: " + e.getMessage());
                     } catch (IOException e) {
                        Logger.warn("IOException Thrown: " + e.getMessage());
                     } catch (Exception e) {
                        Logger.warn("Exception Thrown: " + e.getMessage());
                     }
                  } catch (Throwable t) {
                     // Throwables that are not Exceptions end the thread here with no
                     // onVideoDownloaded call.
                     throw t;
                  }

                  // Reached only after a caught exception, because success returns from inside the
                  // loop.
                  AbstractAdViewVideoDownload.this.onVideoDownloaded(null);
               }
            }, "abs_dwn_video")).start();
         } catch (Exception e) {
            // Failures before the thread starts, such as in storage setup, break out to the null
            // report at the end.
            Logger.warn("Exception Thrown: " + e.getMessage());
            break downloadFailed;
         } catch (Throwable t) {
            Logger.warn("Throwable: " + t.getMessage());
            break downloadFailed;
         }

         // Once the thread is started, it alone reports the outcome.
         return;
      }

      this.onVideoDownloaded(null);
   }
}
