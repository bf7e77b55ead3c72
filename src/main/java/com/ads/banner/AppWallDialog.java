/*
 * Shows a full-screen web ad inside a dialog, records impressions and clicks, and closes its host
 * activity when the ad ends. parseAdResponse checks a JSON ad response, stores the page address
 * and tracking addresses in static fields, and starts AdActivity, which is expected to build this
 * dialog. The constructor loads the page hidden and reveals the dialog only when the first page
 * finishes without error. Impression addresses are fetched at that moment and click addresses when
 * the page navigates. Each static address is cleared once it is used, so it fires only once per
 * parsed response. Cancel, dismiss, a load error, a click or the page's own close call all end by
 * finishing the activity.
 */
package com.ads.banner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid smart wall modal dialog implementation to show the ad to the user. An instance of this
 * class will take care of loading the url that will be shown on the modal dialog.
 */
@SuppressLint({"SetJavaScriptEnabled"})
final class AppWallDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    // Host activity; every close path calls finish on it, so the dialog never outlives it.
    private final AdActivity activity;
    // May be null; each use is null-checked before it is dismissed.
    private final ProgressDialog loadingDialog;
    // Set by onReceivedError so that a later onPageFinished for the same load does not show the
    // dialog or count an impression.
    private boolean loadFailed;
    // Static state written by parseAdResponse and read by the next dialog built; it must be set
    // before the constructor runs or the constructor throws.
    private static String url;
    private static String[] impressionUrls;
    private static String impressionUrl;
    private static String clickUrl;
    private static String[] clickUrls;
    // Delta table read by decryptString; each byte nudges the previous character to give the next
    // one.
    private static final byte[] encodedStrings = {85, -83, -76, 121, 31, -4, -48, -24, 75, 12, -81, 84, -11, 14, 6, -10, 11, -11, 1, -54, -10, 82, -2, -5, -2, 20, -12, -67, 67, 5, 2, -66, 75, 13, -82, 75, 7, -76, 47, 22, 15, -3, -1, 1, 16, 3, -68, 38, 5, -78, 87, -1, -4, -74, 80, 9, -7, 2, 37, -66, 75, 7, -76, 86, -13, 16, 3, -82, 79, 4, -9, 3, -53, -12, 53, 20, 11, -8, 7, 7, -5, -69, 75, 0, 9, 3, 5, -11, 1, -40, 47, 2, -1, 5, -80, 75, 7, -76, 35, 49, 2, -23, 12, 13, 2, -74, 84, -11, 16, -1, 1, 1, 7, -12, -41, -24, 24, 3, -17, 21, 3, 0, 43, -1, -4, 10, -73, 68, 5, -2, 4, 14, 1, -76, 87, -1, -4, -74, 80, 9, -7, 2, 11, -1, -4, 10, -10, 5, 5, -2, 4, 14, 1, 36, -16, 2, 4, 16, 2, -1, -4, 36, 19, -9, -4, 8, 13, 7, -87, 84, -11, 3, -68, 69, 0, 15, -76, 80, 3, 7, -82, 68, 5, -67, 80, 9, -7, 2, -60, 49, 2, -23, 12, 13, 2, -74, 87, -1, -4, -74, 69, 0, 15, -76, 80, 3, 7, -82, 68, 5, -67, 80, 9, -7, 2, -60, 47, 2, -1, 5, -80, 75, 7, -76, 35, 49, 2, -23, 12, 13, 2, -74, 76, 11, -2, 1, -50, -24, 17, 2, 9, -20, 13, 2, -11, 12, 6, 5, 11, -1, -4, 10, -73, 68, 5, -2, 4, 14, 1, -76, 87, -1, -4, -74, 80, 9, -7, 2, 17, 2, 9, -20, 13, 2, -9, 5, 49, 2, 9, -20, 13, 2, -74, 82, -13, 19, -15, 14, 8, -81, 80, 9, -7, 2, 6, 5, -15, 5, 5, -2, 4, 14, 1, 38, 5, -12, 5, -2, 4, 14, 1, -76, 87, -1, -4, -74, 80, 9, -7, 2, 5, 18, 7, -7, -9, -6, 16, 2, -16, 8, 0, 49, 2, 9, -20, 13, 2, -74, 71, 15, 2, -1, 5, 11, -1, -4, 10, -10, 24, -1, -4, 49, 2, 9, -20, 13, 2, 6, 5, 7, -1, -4};
    private static int key = 79;

    /**
     * @param activity      Activity to bind the ad with.
     * @param loadingDialog Progress dialog to be shown while loading is in progress.
     */
    protected AppWallDialog(AdActivity activity, ProgressDialog loadingDialog) throws NullPointerException {
        // The title feature must be requested before setContentView, which happens near the end of
        // this constructor.
        super(activity);
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        if (this.activity == null)
            throw new NullPointerException(decryptString(196, AppWallDialog.encodedStrings[74] - 1, AppWallDialog.encodedStrings[16]));

        // A null url means parseAdResponse has not stored a page for this process yet.
        if (url == null)
            throw new NullPointerException(decryptString(168, AppWallDialog.encodedStrings[74] - 1, AppWallDialog.encodedStrings[9]));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back cancels the dialog, which reaches onCancel and finishes the activity, while taps
        // outside the ad are ignored.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(this);
        this.setOnDismissListener(this);
        // Seven density-independent pixels, truncated to an int: at density 2.0 this is 14 px, and
        // at 1.5 it is 10.5, stored as 10.
        final int INNER_LAYOUT_MARGIN = (int) (7 * this.activity.getResources().getDisplayMetrics().density);
        final RelativeLayout layout = new RelativeLayout(activity);
        final RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(INNER_LAYOUT_MARGIN, INNER_LAYOUT_MARGIN, INNER_LAYOUT_MARGIN, INNER_LAYOUT_MARGIN);
        layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.setLayoutParams(layoutParam);

        final WebView webView = new WebView(activity);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        // jsBridge is a field initializer, so it has already been assigned when this constructor
        // body runs after super.
        webView.addJavascriptInterface(jsBridge, decryptString(AppWallDialog.encodedStrings[14], AppWallDialog.encodedStrings[74] - 1, 33));
        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setAllowContentAccess(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String stringUrl) {
                super.onPageFinished(view, stringUrl);
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    // The dialog is shown on the first finished page only, and never after a load
                    // error. Later page loads skip this block, so impressions and onAdShowing fire
                    // once.
                    if (!loadFailed && !AppWallDialog.this.isShowing()) {
                        // show must come before the tracking calls so that impressions are counted
                        // only for a visible ad.
                        AppWallDialog.this.show();
                        if (impressionUrl == null || impressionUrl.isEmpty())
                            Logger.noop();
                        else {
                            // The single address is fetched alone, and the array goes to one task
                            // as a whole; clearing each field afterwards stops a repeat if the
                            // page loads again.
                            loadUrls(false, impressionUrl);
                            impressionUrl = null;
                        }
                        if (impressionUrls == null || impressionUrls.length <= 0)
                            Logger.noop();
                        else {
                            loadUrls(true, impressionUrls);
                            impressionUrls = null;
                        }
                        // The listener is looked up on each call, so a listener registered or
                        // removed since parsing is respected.
                        if (AdConfig.getAdListener() != null)
                            AdConfig.getAdListener().onAdShowing();
                    }
                } catch (Exception e) {
                    try {
                        AppWallDialog.this.dismiss();
                    } catch (Exception ex) {
                    }
                    // Any failure while showing closes the dialog and the activity instead of
                    // leaving a half-shown ad.
                    AppWallDialog.this.activity.finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {
                // Any navigation from the page counts as a click: the address is handed to the
                // system opener, the click trackers fire once, and the ad closes.
                boolean urlProcessed;
                try {
                    new StringBuilder("SmartWall Url: ").append(stringUrl);
                    Logger.noop();
                    IntentLauncher.openUrl(activity.getApplicationContext(), stringUrl);

                    if (clickUrl == null || clickUrl.isEmpty())
                        Logger.noop();
                    else {
                        loadUrls(false, clickUrl);
                        clickUrl = null;
                    }

                    if (clickUrls == null || clickUrls.length <= 0)
                        Logger.noop();
                    else {
                        loadUrls(true, clickUrls);
                        clickUrls = null;
                    }
                    try {
                        AppWallDialog.this.dismiss();
                    } catch (Exception ex) {
                    }
                    AppWallDialog.this.activity.finish();
                    // Returning true stops the WebView from loading the address itself; if opening
                    // fails, false lets the WebView load it in place.
                    urlProcessed = true;
                } catch (Exception e) {
                    Logger.warnThrowable("error: " + stringUrl, e);
                    urlProcessed = false;
                }
                return urlProcessed;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Set first so that the flag holds even if the dismissal or listener below throws.
                loadFailed = true;
                try {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    AppWallDialog.this.dismiss();
                    String msg = "Error occurred while loading AppWall: code " + errorCode + ", desc: " + description;
                    Logger.error(msg);
                    if (AdConfig.getAdListener() != null)
                        AdConfig.getAdListener().onAdError(msg);
                } catch (Throwable e) {
                    Logger.error("Error occurred while loading AppWall: code " + errorCode + ", desc: " + description);
                }
                // Outside the try, so the activity finishes even when error reporting fails.
                AppWallDialog.this.activity.finish();
            }

        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.addView(webView);
        this.setContentView(layout);
        webView.loadUrl(url);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            // Both close callbacks dismiss and finish, so backing out and a programmatic dismiss
            // end the same way.
            this.dismiss();
        } catch (Exception ex) {
        }
        this.activity.finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            this.dismiss();
        } catch (Exception ex) {
        }
        this.activity.finish();
    }

    protected static void parseAdResponse(Context context, JSONObject jsonObj, MessageHandler adListenerProxy) {
        try {
            // A missing status becomes 0 and a missing description becomes an empty string. Such a
            // response fails the success test below and is passed to dispatchEvent, for example as
            // (0, "").
            int statusCode = jsonObj.isNull(decryptString(240, AppWallDialog.encodedStrings[30], AppWallDialog.encodedStrings[30] | 32)) ? 0 : jsonObj.getInt(decryptString(240, AppWallDialog.encodedStrings[30], AppWallDialog.encodedStrings[30] | 32));
            String description = jsonObj.isNull(decryptString(AppWallDialog.encodedStrings[4] + 1, AppWallDialog.encodedStrings[165], 33)) ? "" : jsonObj.getString(decryptString(AppWallDialog.encodedStrings[4] + 1, AppWallDialog.encodedStrings[165], 33));
            // Success needs both status 200 and one exact description text; any other pair is
            // reported through the handler rather than shown.
            if (statusCode == 200 && description.equals(decryptString(204, AppWallDialog.encodedStrings[98] - 1, AppWallDialog.encodedStrings[98] - 2))) {
                // getString throws JSONException when the key is absent, which is logged below and
                // then reported through noAdListener.
                url = jsonObj.getString(decryptString(198, AppWallDialog.encodedStrings[83], AppWallDialog.encodedStrings[58]));
                impressionUrls = RemoteConfig.parseStringArray(decryptString(63, AppWallDialog.encodedStrings[9], AppWallDialog.encodedStrings[9] | 0x12), jsonObj);
                clickUrls = RemoteConfig.parseStringArray(decryptString(215, AppWallDialog.encodedStrings[321], 28), jsonObj);
                impressionUrl = jsonObj.isNull(decryptString(AppWallDialog.encodedStrings[83], AppWallDialog.encodedStrings[9], AppWallDialog.encodedStrings[98] - 1)) ? "" : jsonObj.getString(decryptString(AppWallDialog.encodedStrings[83], AppWallDialog.encodedStrings[9], AppWallDialog.encodedStrings[98] - 1));
                clickUrl = jsonObj.isNull(decryptString(AppWallDialog.encodedStrings[13], AppWallDialog.encodedStrings[321], AppWallDialog.encodedStrings[4])) ? "" : jsonObj.getString(decryptString(AppWallDialog.encodedStrings[13], AppWallDialog.encodedStrings[321], AppWallDialog.encodedStrings[4]));

                // An empty page address ends parsing silently: there is no launch, no listener
                // event, and the next ad time is left unchanged.
                if (url == null || url.isEmpty())
                    return;
                // The next allowed ad time is recorded before launching, so it is updated even if
                // the activity cannot be found.
                BaseAdCache.setNextAdCallTime(context);

                Intent launchIntent = new Intent(context, AdActivity.class);
                // NEW_TASK is needed because the context may not be an activity; CLEAR_TOP reuses
                // an existing AdActivity and EXCLUDE_FROM_RECENTS keeps the ad out of the
                // recent-apps list.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                launchIntent.setAction(decryptString(89, AppWallDialog.encodedStrings[25], AppWallDialog.encodedStrings[4]));
                launchIntent.putExtra(decryptString(AppWallDialog.encodedStrings[58], AppWallDialog.encodedStrings[25], AppWallDialog.encodedStrings[98] - 1), decryptString(241, AppWallDialog.encodedStrings[74] - 1, AppWallDialog.encodedStrings[47]));
                try {
                    context.startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    // A missing manifest entry is logged only; no listener is told.
                    Logger.error(AdActivity.class.getSimpleName() + decryptString(349, AppWallDialog.encodedStrings[0], AppWallDialog.encodedStrings[83]));
                }
            } else
                adListenerProxy.dispatchEvent(statusCode, description);
        } catch (JSONException je) {
            Logger.errorThrowable(decryptString(141, -AppWallDialog.encodedStrings[6], AppWallDialog.encodedStrings[238]), je);
            // Only JSON errors report no ad to the handler; other failures are logged and nothing
            // is dispatched.
            adListenerProxy.noAdListener();
        } catch (Exception e) {
            Logger.errorThrowable(decryptString(267, -AppWallDialog.encodedStrings[6], AppWallDialog.encodedStrings[33]), e);
        }
    }

    // Exposed to page scripts under the name decoded at its registration. WebView calls these
    // methods on its own background thread, not the main thread.
    Object jsBridge = new Object() {
        // Accepts events from the page but ignores their data.
        @SuppressWarnings("unused")
        @JavascriptInterface
        public final void triggerEvent(String data) {
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public final void closewin() {
            // Lets the page close itself the same way the back key does.
            try {
                AppWallDialog.this.dismiss();
            } catch (Exception ignored) {
            }
            AppWallDialog.this.activity.finish();
        }
    };

    // Synchronized on the dialog, so impression and click batches from this dialog start one after
    // another.
    private synchronized void loadUrls(boolean fetchAll, String... urls) {
        try {
            // Test mode logs a message and skips all tracking requests.
            if (AdConfig.isTestMode()) {
                Logger.info(decryptString(299, AppWallDialog.encodedStrings[74] - 1, AppWallDialog.encodedStrings[36]));
                return;
            }
            if (urls == null || urls.length == 0) {
                Logger.info(decryptString(-AppWallDialog.encodedStrings[10], AppWallDialog.encodedStrings[74] - 1, AppWallDialog.encodedStrings[119]));
                return;
            }
            new StringBuilder().append(decryptString(353, 32, AppWallDialog.encodedStrings[98])).append(urls.toString());
            Logger.noop();
            // With fetchAll, every address goes to one task on one new thread. Otherwise only
            // urls[0] is fetched: loadUrls(false, "x", "y") requests only "x".
            if (fetchAll) {
                HttpFetchTask impTask = new HttpFetchTask(DeviceUtils.getSimCountry(), urls);
                new Thread(impTask, decryptString(119, AppWallDialog.encodedStrings[25], AppWallDialog.encodedStrings[25] | 9)).start();
            } else {
                TaskListener<String> httpTaskListener = new TaskListener() {
                    @Override
                    public void onTaskComplete(Object responseBody) {
                        Logger.info("Appwall Result: " + (String) responseBody);
                    }

                    @Override
                    public void launchNewHttpTask() {
                        // The listener passes itself to the task so that onTaskComplete receives
                        // the response body, which is then logged.
                        HttpFetchTask impTask = new HttpFetchTask(DeviceUtils.getSimCountry(), urls[0], this);
                        new Thread(impTask, "appwall_imp").start();
                    }
                };
                // HttpTask.init is given the activity before the task starts.
                HttpTask.init(activity);
                httpTaskListener.launchNewHttpTask();
            }
        } catch (Exception e) {
            Logger.warnThrowable(decryptString(26, 52, 27), e);
        }
    }

    // Each character is the previous one plus a delta from the table, minus two.
    private static String decryptString(final int tableOffset, final int firstChar, final int lengthOffset) {
        // Worked rule: length is 40 minus lengthOffset, the first character is 117 minus
        // firstChar, and the reading starts at index 357 minus tableOffset. For example,
        // lengthOffset 38 gives two characters, the first one plus table[position] minus 2.
        byte[] table = AppWallDialog.encodedStrings;
        int value = 117 - firstChar;
        int position = 357 - tableOffset;
        int length = 40 - lengthOffset;
        byte[] out = new byte[length];
        int written;
        if (table == null) {
            value = position + value - 2;
            position++;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            out[written] = (byte) value;
            // The check comes after the write, so a length below 1 makes the first write fail with
            // an array bounds error.
            if (next == length) {
                // The high byte is zero, so each byte becomes a character from 0 to 255, with
                // negative bytes landing at 128 and above. intern returns a shared instance for
                // repeated keys.
                return new String(out, 0).intern();
            }
            value = table[position] + value - 2;
            position++;
            written = next;
        }
    }

}
