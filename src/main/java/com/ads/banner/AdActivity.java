/*
 * An Android activity that reads the launching intent's action and a string extra, and from them
 * shows one of several ad presentations: an MRAID web view in a full-screen frame, an app-wall
 * dialog, a landing-page view, a landscape VPAID video layout, or an overlay. If no branch
 * matches, it shows a EULA dialog or closes. The strings it compares against are rebuilt at run
 * time by decodeString from one shared byte table. The web-view path waits for codes sent to
 * handler before it shows its frame. onDestroy clears the static showing flag, can notify the
 * listener held by AdConfig, and deletes the stored data for the chosen ad type.
 */
package com.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class AdActivity extends Activity {
   /**
    * decodeString walks a slice of this table to rebuild each string, so the order and the values
    * of its entries must stay as they are.
    */
   private static final byte[] encodedStrings = {90, -38, 69, -77, -21, -11, 2, -9, 21, -2, -11, 6, 68, -74, -11, 82, -80, 0, 77,
           -37, -34, -15, -2, 1, 2, -11, -36, 34, -35, -18, 10, -14, 12, -12, -6, 88, -80, 0, 41, -34, -15, -2, 1, 2,
           -11, -20, 4, -2, -11, 78, -66, -4, 6, -11, -36, 67, -77, -4, 7, 70, -68, -6, 2, 1, -9, 74, -71, 4, -9, -4,
           2, -21, -23, -5, 14, -4, -46, -1, 2, -4, 81, -74, -6, 77, -34, -36, 34, -35, -18, 10, -14, 12, -12, -6, 88,
           -67, 0, -3, -9, 74, -81, -3, 12, -15, -1, -36, 34, -35, -18, 10, -14, 1, -6, 62, 25, -86, 2, 5, 49, 25, -27,
           11, -18, -3, 28, -11, -12, -1, 75, -55, -20, 4, -2, -11, 78, -34, -36, 67, -69, -2, -15, -2, 1, 2, -11, 19,
           0, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -41, 12, 3, -19, 20,
           -21, 20, -19, -2, 20, -3, -4, 0, -1, 2, -20, 18, -13, -15, 0, -11, -36, 13, -4, -6, -6, 6, 70, -15, -1, -1,
           -1, -21, -2, -11, 82, -81, 14, -7, 1, 68, -88, 21, -14, -7, 0, 82, -85, 4, 78, -80, -2, 10, -10, 77, -66,
           64, -79, 8, -19, 86, -88, 13, -6, 9, -12, -9, 72, 13, -34, -44, -1, -4, -9, 55, 2, 10, -21, -11, -36, 13,
           -4, -6, -6, 6, 56, -1, -1, -1, -52, 20, -3, -12, -5, 10, -7, 0, 77, -74, -11, 82, -80, 0, 77, -37, -34, -15,
           -2, 1, 2, -11, -16, -1, -8, 21, -12, -1, 10, -4, -4, -17, -6, 8, 10, -21, -2, -11, 82, -81, 14, -7, 1, 68,
           -88, 21, -14, -7, 0, 82, -85, 4, 78, -80, -2, 10, -10, 77, -66, 64, -79, 8, -19, 86, -81, 3, 10, -25, 88,
           -84, -2, 4, -4, 12, 68, -88, 13, -6, 9, -12, -9, 72, 13, -34, -44, -1, -4, -9, 55, -34, 6, -11, 14, -4, -5,
           47, -86, 2, 5, 49, 25, -27, 11, -18, -3, -4, 21, -12, -1, -1, 21, -12, -19, -2, 50, -36, 67, -70, -14, -1,
           2, -4};

   /**
    * This value is ORed with small constants to form decodeString start arguments in openAd and
    * onPause, so changing it shifts the slice those calls read.
    */
   private static int seed = 194;

   private FrameLayout container;

   /**
    * onPause detaches and empties this layout when it is non-null.
    */
   private VpaidLayout vpaidLayout;

   /**
    * Set from an intent extra in onCreate, or overwritten with a decoded constant on the video
    * path; onUserLeaveHint and onBackPressed compare it with the same decoded constants to choose
    * their behaviour.
    */
   private String actionType;

   /**
    * Stays null unless an onCreate branch matches; onDestroy reports a close and deletes stored
    * data only when it is non-null.
    */
   private AdConfig.AdType adType;

   private ProgressDialog progressDialog;

   private AppWallDialog appWall;

   private LandingPageView landingPage;

   private OverlayAd overlay;

   private EulaDialog eulaDialog;

   /**
    * Static, so isAdShowing reports across instances; onCreate sets it to true and onDestroy sets
    * it to false.
    */
   static private boolean adShowing = false;

   /**
    * handler dismisses this dialog on codes -4 and -3 when it is non-null.
    */
   Dialog dialog;

   int count = 0;

   private Intent intent;

   /**
    * Static, so onDestroy must stop, empty, destroy and null it before another instance creates a
    * new one.
    */
   static private WebView mraidView;

   /**
    * Each branch returns once its view is set up. Execution reaches the EULA code at the end only
    * when no branch matched or the outer try threw and was silently caught, for example because
    * the action or the extra was null.
    */
   @SuppressLint("InlinedApi")
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         adShowing = true;

         intent = getIntent();
         String action = intent.getAction();
         // The decodeString arguments are taken from the table itself; the third argument masks
         // the length byte with 232.
         int keyStart = -encodedStrings[66];
         byte keyLength = encodedStrings[118];
         this.actionType = intent.getStringExtra(decodeString(keyStart, keyLength, keyLength & 232));

         // Interstitial path: both the action and the extra must match, and only the extra is
         // compared ignoring case.
         if (action.equals(decodeString(encodedStrings[121], encodedStrings[371], -encodedStrings[238]))
                 && actionType.equalsIgnoreCase(decodeString(306, -encodedStrings[161], encodedStrings[32]))) {
            adType = AdConfig.AdType.interstitial;

            // requestWindowFeature has to run before any content is set, and no content has been
            // set at this point.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // This dialog stays up until handler receives code 0, -3 or -4.
            progressDialog = ProgressDialog.show(this, null,
                    decodeString(169, 43, encodedStrings[121]));
            container = new FrameLayout(this);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            container.setLayoutParams(lp);

            // The view is given handler so its load result comes back to this activity; the
            // container becomes the content only when code 0 arrives.
            mraidView = new MraidView(this, MraidAdLoader.getConfig(), handler);
            mraidView.setLayoutParams(lp);
            container.addView(mraidView);
            return;

         } else if (action.equals(decodeString(-encodedStrings[225], -encodedStrings[76], -encodedStrings[76] & 240))
                 && actionType.equalsIgnoreCase(decodeString(286, encodedStrings[153], encodedStrings[17]))) {
            adType = AdConfig.AdType.appwall;

            HttpTask.init(this);

            try {
               // The hardware-acceleration flag exists only from Honeycomb on, and the surrounding
               // catch ignores any failure to set it.
               if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                  getWindow().setFlags(
                          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
               }
            } catch (Throwable t) {
            }

            this.progressDialog = ProgressDialog.show(this, null,
                    decodeString(111, -encodedStrings[238], encodedStrings[121]));

            appWall = new AppWallDialog(this, progressDialog);
            return;

         } else if (action.equals(decodeString(285, encodedStrings[371] + 1, 43))
                 && actionType.equalsIgnoreCase(decodeString(112, encodedStrings[153], encodedStrings[117]))) {
            adType = AdConfig.AdType.landing_page;

            HttpTask.init(this);

            try {
               if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                  getWindow().setFlags(
                          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
               }
            } catch (Throwable t) {
            }

            progressDialog = ProgressDialog.show(this, null,
                    decodeString(169, 43, encodedStrings[121]));

            landingPage = new LandingPageView(this, progressDialog);
            return;

         } else if (action
                 .equals(decodeString(184, 51 - 3, encodedStrings[153]))) {
            // Video path: only the action is matched, the extra is not checked, and actionType is
            // then overwritten with a decoded constant that onBackPressed tests.
            progressDialog = ProgressDialog.show(this, null,
                    decodeString(169, 43, encodedStrings[121]));
            adType = AdConfig.AdType.video;

            this.actionType = decodeString(186, -encodedStrings[161], encodedStrings[8]);
            try {
               adShowing = true;

               getWindow().setFormat(PixelFormat.TRANSLUCENT);
               getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

               Uri data = intent.getData();
               new StringBuilder(decodeString(253, 39, encodedStrings[17])).append(data);
               Logger.noop();

               // USER_LANDSCAPE exists from Jelly Bean MR2 on; older releases fall back to fixed
               // landscape.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
               } else {
                  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
               }

               requestWindowFeature(Window.FEATURE_NO_TITLE);
               getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                       WindowManager.LayoutParams.FLAG_FULLSCREEN);

               // The parser from VastAdTask's static accessor is passed, together with the
               // intent's data URI and the progress dialog, to a full-screen layout that starts
               // playing at once; any exception here is logged and the activity finishes.
               XmlParser parser = VastAdTask.getParser();
               VpaidLayout layout = new VpaidLayout(this, parser, handler, data, null, progressDialog);
               FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                       FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
               params.setMargins(0, 0, 0, 0);
               layout.setLayoutParams(params);
               setContentView(layout);
               layout.startPlayback();
            } catch (Exception e) {
               Logger.errorThrowable(decodeString(313, encodedStrings[352], encodedStrings[8]), e);
               finish();
            }
            return;
         } else if(actionType.equals(decodeString(115, 51, encodedStrings[74]))
                 || actionType.equals(decodeString(288, -encodedStrings[161], encodedStrings[170]))
                 || actionType.equals(decodeString(178, -encodedStrings[161], encodedStrings[170]))
                 || actionType.equals(decodeString(171, -encodedStrings[161], encodedStrings[170]))) {
            // Overlay path: it matches any of four decoded actionType values whatever the action
            // is. onUserLeaveHint and onBackPressed test the same four values, so all three lists
            // must change together. The overlay is created at most once per instance.
            adType = AdConfig.AdType.overlay;

            if (overlay == null) {
               overlay = new OverlayAd(this);
            }
            return;
         }
      } catch (Exception e) {
      }
      // Main.canShowEula decides between showing the EULA text taken from an intent extra and
      // closing the activity.
      if (Main.canShowEula(this)) {
         adShowing = true;

         String eulaText = getIntent().getStringExtra(
                 decodeString(176, encodedStrings[371] + 1, -encodedStrings[28]));

         eulaDialog = new EulaDialog(this, eulaText);
         eulaDialog.show();
      } else {
         finish();
      }
   }

   /**
    * Dismisses any landing page first. For a download ad it opens the URL straight away and
    * finishes. Otherwise it asks the user through an alert whose message depends on isAdNetworkAd,
    * and both of the alert's buttons end in finish.
    */
   final void openAd(final String url, final boolean isAdNetworkAd, boolean isDownloadAd){
      if (landingPage != null) {
         landingPage.dismiss();
      }

      new StringBuilder(decodeString(encodedStrings[58], encodedStrings[352], encodedStrings[121])).append(url);
      Logger.noop();

      if(isDownloadAd){
         int length;
         // Java evaluates arguments left to right, so the assignment inside the second argument
         // sets length before length + 3 is computed for the third.
         Intent intent = new Intent(decodeString(seed | 17, length = encodedStrings[124] + 1, length + 3), Uri.parse(url));
         // NEW_TASK is needed to start the target in its own task, and EXCLUDE_FROM_RECENTS keeps
         // that task out of the recents list.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         startActivity(intent);
         finish();

      }else{
         AlertDialog.Builder alert = new AlertDialog.Builder(this);
         if (isAdNetworkAd) {
            alert.setMessage(decodeString(-encodedStrings[50], encodedStrings[17], encodedStrings[145]));
         } else{
            alert.setMessage(decodeString(158, encodedStrings[121], encodedStrings[145]));
         }

         // The alert is not cancelable, so it closes only through one of its two buttons.
         alert.setCancelable(false);

         alert.setPositiveButton(decodeString(173, -encodedStrings[161], encodedStrings[114] - 1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               dialogInterface.dismiss();
               try {
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                  startActivity(intent);

               } catch (ActivityNotFoundException e) {
                  Logger.errorThrowable("Error whlie displaying landipage ad......: ", e);
               } catch(Exception e){
                  Logger.errorThrowable("Error whlie displaying landingpage url......: ", e);
               }
               finish();
            }
         });

         alert.setNegativeButton(decodeString(encodedStrings[32], encodedStrings[153], encodedStrings[190]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
         });
         alert.show();
      }
   }

   /**
    * When the user leaves, for example by pressing Home, during an overlay ad, the overlay is
    * dismissed and the activity finishes; other ad kinds keep running. Any exception thrown by the
    * checks also leads to finish.
    */
   protected void onUserLeaveHint() {
      try {
         if (this.actionType != null) {
            if (actionType.equals(decodeString(115, 51, encodedStrings[74]))
                    || actionType.equals(decodeString(288, -encodedStrings[161], encodedStrings[170]))
                    || actionType.equals(decodeString(178, -encodedStrings[161], encodedStrings[170]))
                    || actionType.equals(decodeString(171, -encodedStrings[161], encodedStrings[170]))) {
               if (overlay != null) {
                  overlay.dismiss();
               }
               finish();
            }
         }
      } catch (Exception e) {
         finish();
      }
      super.onUserLeaveHint();
   }

   public void onConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);
   }

   /**
    * The inner catch logs failures while detaching the layout, and the outer catch swallows
    * anything else.
    */
   protected void onPause() {
      super.onPause();
      try {
         if (progressDialog != null) {
            progressDialog.dismiss();
         }

         try {
            if (vpaidLayout != null) {
               // If the layout has no parent, parent is null and removeView throws; the inner
               // catch logs that.
               ViewGroup parent = (ViewGroup) vpaidLayout.getParent();
               parent.removeView(vpaidLayout);
               vpaidLayout.removeAllViews();
               Logger.info(decodeString(seed | 44, -encodedStrings[120], encodedStrings[184]));
            }
         } catch (Exception e) {
            Logger.ignoreError(
                  decodeString(encodedStrings[17], encodedStrings[17] | 33, encodedStrings[184]), e);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Back is ignored for overlay ads. For the app wall and the landing page it dismisses the
    * dialog and the view, then finishes. super.onBackPressed is never called, so for every other
    * type Back leaves the activity open.
    */
   public void onBackPressed() {
      try {
         if ((this.actionType != null)
               && ((actionType.equals(decodeString(115, 51, encodedStrings[74])))
                     || (actionType
                           .equals(decodeString(288, -encodedStrings[161], encodedStrings[170])))
                     || (actionType
                           .equals(decodeString(178, -encodedStrings[161], encodedStrings[170])))
                     || (actionType
                           .equals(decodeString(171, -encodedStrings[161], encodedStrings[170]))))) {
            return;
         }

         if ((this.actionType != null)
               && (actionType.equals(decodeString(286, encodedStrings[153], encodedStrings[17])))) {
            if (progressDialog != null) {
               progressDialog.dismiss();
            }
            if (appWall != null) {
               appWall.dismiss();
            }
            finish();

         } else if ((this.actionType != null)
               && (actionType.equals(decodeString(112, encodedStrings[153], encodedStrings[117])))) {
            if (progressDialog != null) {
               progressDialog.dismiss();
            }
            if (landingPage != null) {
               landingPage.dismiss();
            }
            finish();

         } else if (((this.actionType != null) && (actionType.equals(decodeString(306, -encodedStrings[161], encodedStrings[32]))))
               || (this.actionType == null)
               || (!actionType.equals(decodeString(186, -encodedStrings[161], encodedStrings[8]))));

      } catch (Exception e) {
         Logger.warnThrowable(decodeString(282, encodedStrings[114], encodedStrings[46]), e);
      }
   }

   /**
    * Clears the showing flag and reports the close. It then deletes the stored ad data: for a
    * smart-wall ad the smartwall entry, also resetting Main's flag, and otherwise the entry for
    * adType. Last it clears the MRAID config and tears down the static web view. Both catches only
    * log, so super.onDestroy still runs.
    */
   protected void onDestroy() {
      try {
         decodeString(332, -encodedStrings[28], encodedStrings[17]);
         Logger.noop();

         setAdShowing(false);
         // adType is non-null only when an onCreate branch matched, so the EULA path and early
         // exits report no close.
         if ((AdConfig.getAdListener() != null) && (adType != null)) {
            AdConfig.getAdListener().onAdClosed();
         }
         Main main = Main.main;
         if ((main != null) && (adType != null)) {
            if (main.isSmartwallAd()) {
               main.deleteJson(AdConfig.AdType.smartwall);
               main.setSmartWallAd(false);
            } else {
               main.deleteJson(adType);
            }
         } else {
            decodeString(304, -encodedStrings[1], encodedStrings[17]);
            Logger.noop();
         }
         MraidAdLoader.clearConfig(null);
         if (mraidView != null) {
            mraidView.stopLoading();
            mraidView.removeAllViews();
            mraidView.destroy();
            mraidView = null;
         }
      } catch (Exception e) {
         Logger.ignoreError(
               decodeString(101, 32, encodedStrings[46]), e);
      } catch (Throwable t) {
         Logger.ignoreError(
               decodeString(354, 32, encodedStrings[145]), t);
      }
      super.onDestroy();
   }

   /**
    * Created without a Looper argument, this handler is bound to the thread that builds the
    * activity. Code -4 means the load failed: it dismisses the dialogs, finishes and reports an
    * error. Code -3 closes without reporting anything. Code 0 replaces the progress dialog with
    * the container and reports showing. All other codes are ignored.
    */
   Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case -4:
               try {
                  if (dialog != null) {
                     dialog.dismiss();
                  }
                  // 在广告未加载 成功的时候 去掉
                  if (progressDialog != null) {
                     progressDialog.dismiss();
                  }
                  finish();
                  if (AdConfig.getAdListener() != null) {
                     AdConfig.getAdListener().onAdError("Error occurred while loading ad.");
                  }
               } catch (Exception ex) {
               }
               break;

            case -3:
               try {
                  if (dialog != null) {
                     dialog.dismiss();
                  }
                  if (progressDialog != null) {
                     progressDialog.dismiss();
                  }
                  finish();
               } catch (Exception e3) {
                  finish();
               }
               break;

            case 0:
               try {
                  if (progressDialog != null) {
                     progressDialog.dismiss();
                  }
                  setContentView(container);
                  if (AdConfig.getAdListener() != null) {
                     AdConfig.getAdListener().onAdShowing();
                  }
               } catch (Exception e2) {
                  finish();
               }
               break;

            default:
               break;
         }
      }
   };

   /**
    * Rebuilds a string of 55 - modLen characters. The first character is modOffset + 65, and each
    * later one is the previous value minus a table entry minus 1. The table is read upward from
    * index 358 - modStart. For example, modLen 43 and modStart 169 give 12 characters built from
    * the 11 entries at indices 189 to 199.
    */
   private static String decodeString(int modStart, int modLen, int modOffset) {
      byte[] encodedData = encodedStrings;
      int decodeLenght = 55 - modLen;
      int decodeOffset = modOffset + 65;
      int start = 358 - modStart;

      byte[] decodedString = new byte[decodeLenght];
      int pos;
      if (encodedData == null) {
         pos = 0;
         decodeOffset = -decodeLenght + decodeOffset - 1;
         start++;
      } else {
         pos = 0;
      }
      while (true) {
         decodedString[pos] = (byte) decodeOffset;
         if (++pos == decodeLenght) {
            // The hibyte constructor with 0 maps each byte to a char whose high byte is zero, and
            // intern returns the pooled instance, so equal decodes share one object.
            return new String(decodedString, 0).intern();
         }
         decodeOffset = -encodedData[start] + decodeOffset - 1;
         start++;
      }
   }

   /**
    * Lets other classes check whether an ad activity is currently marked as showing.
    */
   static boolean isAdShowing() {
      return adShowing;
   }

   static void setAdShowing(boolean adShowing) {
      AdActivity.adShowing = adShowing;
   }

}
