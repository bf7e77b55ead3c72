/*
 * Shows a consent dialog whose page comes from a language-specific URL, records the user's choice
 * and reports it to a server. showEula downloads the page on a worker thread and starts AdActivity
 * with it in an intent extra. The constructor builds a WebView above a 60dp bar that holds a
 * decline link and an opt-in button. Either control, or a cancel, goes through handleOptin, which
 * closes the dialog and activity, sets the static optinChoice and calls launchNewHttpTask; the
 * HttpTask that starts calls back into onTaskComplete. Flags held by Main and AdActivity stop a
 * second dialog from starting while one is pending, and most text is built at run time by
 * decodeString from stringTable.
 */
package com.ads.banner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * The dialog is its own show, dismiss and cancel listener, and also the TaskListener of the
 * HttpTask it launches, so both its lifecycle events and the network reply arrive at this one
 * object.
 */
final class EulaDialog extends AlertDialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        TaskListener {
    /**
     * Encoded text for decodeString, stored as running signed deltas. A call reads from index 2091
     * minus startKey onward, so the windows of many call sites overlap. Entries also serve as
     * numeric keys elsewhere, such as stringTable[21] as a length key. Editing any byte can
     * therefore change the text, length or start of several strings at once.
     */
    private static final byte[] stringTable = {24, 112, 20, 5, -45, 0, 3, -3, 82, -73, -5, 78, -37, -16, 9, 11, 33, -68, -5, -10,
            6, 4, -10, 0, 69, -45, 0, 3, -3, 82, -73, -5, 78, -69, -16, 9, 11, 65, -66, -5, -51, -19, 7, 10, -8, 7, 52,
            3, -58, -12, 7, 1, -9, 7, -5, 3, -10, 11, -1, 3, 7, 2, -10, 11, -39, 9, 0, 28, -31, 6, -5, -6, 15, -13, 45,
            -51, 21, -2, -11, -4, 11, -6, 1, 78, -79, 12, 0, -18, 3, 0, 13, 1, 68, -87, 15, -1, -3, 7, 69, -83, 14, -9,
            10, -5, -5, 7, 71, -79, -1, -4, 71, -60, -5, 78, -73, -5, 8, -9, -12, 13, -9, 11, -5, -36, -29, -19, 19, 39,
            26, -1, -4, 43, -37, -4, -3, 13, 4, -13, -17, 17, -9, -6, 3, 15, -13, 5, -10, 11, 2, -13, 5, 12, -13, 15,
            -19, 4, 69, -57, -12, 7, 1, 1, 14, 25, -11, -1, -4, 21, -10, -5, -4, 8, -4, -17, 17, -1, -7, 6, -3, -18,
            -37, -10, 3, 4, 11, -24, 89, -48, -34, 9, -13, 21, -2, -22, 89, -6, 6, -52, -17, -13, 5, -6, -5, -1, -5, 9,
            -14, 14, 13, -2, -38, 12, -9, 39, -36, 5, 18, 17, -15, -17, 48, -70, 8, 23, 38, -56, 4, 29, -31, 39, 0, -24,
            18, -18, -18, 9, -11, 28, -30, 13, 49, -58, -9, 27, -31, 55, -19, -5, 2, 14, -42, 17, -20, 58, 0, -22, 7,
            -7, 5, -5, 6, -16, 9, 11, 33, -3, 21, -33, -4, -30, 12, -12, 12, -12, 12, 1, 14, 57, -11, -12, 0, 4, 54, 11,
            0, -50, -15, 0, 1, -3, -2, 19, -11, 62, -51, -8, -9, 2, -5, 2, 11, 58, -53, -12, 2, 62, -22, -16, 9, 11, 9,
            -64, 73, -15, 0, 39, -27, -30, -13, 11, -2, -7, -16, 9, 11, 2, -4, -12, 1, 25, -10, 34, -51, 27, -5, 23,
            -22, -45, 64, -47, 5, 28, -36, -10, 28, 2, -21, -13, 22, 27, -14, -36, 25, 30, 14, -53, 8, 48, 2, -70, 20,
            47, -15, 18, -49, 10, 35, -66, -68, 3, -19, 19, 65, -83, 14, -9, -6, 58, 26, -1, -4, 37, -38, 1, -3, 2, 0,
            10, 8, -13, -22, -10, 10, -10, 10, -10, -48, 9, 11, 65, -76, 11, -13, 7, 45, 26, -44, -12, 7, 1, 46, 2, -38,
            -13, 11, -21, 89, -83, -1, -5, 13, 7, 40, 22, -59, 1, -2, -8, 4, -11, 3, -6, 7, 10, 42, 23, -32, 15, -15,
            15, -15, 15, -7, -43, -9, 1, -6, 71, -57, 5, -12, 4, -3, -13, 63, -7, -49, 9, 8, -11, 49, -43, -9, 1, -6,
            71, -70, 10, -17, 21, 43, 9, 0, -63, -4, 57, -49, 3, -5, 9, 56, -59, 3, -4, 2, -1, -12, 58, 9, -7, -56, -8,
            81, -23, 2, -52, 80, -65, -11, 3, 2, -7, 49, 22, -67, -11, 2, -1, 11, 3, -19, 82, -23, -22, -20, -1, -10,
            83, -65, -15, 0, 80, -73, -10, 83, -65, -3, 55, -70, -2, 5, 0, 1, -3, -2, 15, 1, 68, -65, -13, 10, 68, -79,
            -6, 3, 82, -65, -3, -18, 17, -13, -2, 11, -10, 10, -5, 7, 71, -78, 9, -15, -3, 8, -3, 7, 63, 12, -33, -40,
            -9, 2, -5, 2, 11, 60, 12, -41, -37, 11, 53, 2, 12, -87, 14, -3, 0, 76, -80, 4, 11, -2, -2, 69, -73, -5, -6,
            15, -13, 13, -14, -1, 84, -66, 1, -18, 14, 1, 68, -65, -3, -15, 83, -87, 14, -11, 12, -1, -5, 78, -84, 12,
            -1, -10, 83, -65, -15, 0, 66, 14, -28, 13, -65, 50, 2, -52, 80, -65, -11, 3, 2, -7, 49, 22, -67, -11, 2, -1,
            11, 3, -19, 82, -23, -3, -40, -9, 2, -5, 2, 11, 72, -65, -20, 1, 5, 2, 12, -19, 11, 6, 2, -11, 0, -13, 89,
            -67, -12, 3, 0, 7, 2, -17, 1, 83, -67, -2, -13, -2, 19, -8, -5, 78, -68, 3, -19, 19, 65, -70, -12, 3, 2, 77,
            -89, 10, -6, 3, 82, -68, -1, -17, 13, 6, -2, 57, 12, -73, -5, 11, -9, -9, 17, -5, -5, 7, 71, -65, 65, -68,
            -1, -17, 13, 6, -2, 69, -41, 5, 24, 12, -41, -7, 48, -65, -3, 0, -14, 13, -14, 0, 71, 12, -65, -13, 10, 68,
            -65, 65, -76, 3, -10, -1, 84, -79, 9, 70, -65, -15, 0, -3, 83, -73, -5, -5, -1, 19, -11, 0, 7, 1, 68, -79,
            1, 78, -89, 10, -6, 3, 82, -68, -1, -17, 13, 6, -2, 55, 14, -33, -40, -9, 2, -5, 2, 11, 72, -77, 12, -24,
            89, -65, -11, -7, 4, 79, -82, 13, 2, -2, -4, -13, 17, 69, -73, -5, 8, -9, -3, 5, 12, -19, 11, -6, 1, 78,
            -86, 13, 8, 65, -84, 12, 3, 69, -71, -11, 17, -13, -6, 15, 1, 68, -65, -15, 0, 80, -80, 11, -13, 5, 4, -10,
            0, 10, -6, 1, -5, 83, -73, -5, 78, -84, 12, 3, 69, -80, -2, 9, -6, -3, 82, -83, 16, -15, 13, 0, -9, 66, 12,
            -73, -5, 11, -9, -9, 17, -5, -5, 7, 71, -89, 10, -6, 3, 82, -80, -2, 13, 2, -6, -10, 14, 69, -71, 2, -10, 3,
            -3, 12, 2, -19, 11, -6, 1, 66, 12, -66, -16, 3, -8, 4, 14, -13, 82, -72, -1, -10, -1, 5, -3, -7, 77, 12,
            -65, -13, 10, 68, -69, -8, 12, -8, -3, 76, -65, -3, 0, -14, 13, -14, 0, 69, 14, -51, -28, 2, 8, 69, -79, 9,
            70, -84, 12, 3, 69, -73, -5, 8, -9, -3, 5, 12, -19, 11, -6, 1, 78, -33, -40, -9, 2, -5, 2, 11, 72, -67, -12,
            3, 0, 7, 2, -17, 1, 83, -67, -12, 2, 8, -14, 83, -70, -12, 3, 2, 77, -89, 10, -6, 3, 82, -68, -1, -17, 13,
            6, -2, 69, -79, -6, 1, 1, 10, 5, -1, 69, -79, 9, 70, -84, 12, -1, -10, 83, -65, -15, 0, 66, 14, 0, -33, -40,
            -9, 2, -5, 2, 11, 72, -87, 14, -3, 0, 76, -67, -12, 3, 0, 7, 2, -17, 84, -73, -5, 8, -9, -3, 5, 12, -19, 11,
            -6, 1, 78, -79, 1, 78, -65, 65, -82, 13, -2, -14, 9, 11, -17, 82, -66, 1, -18, 10, -10, 83, -65, -13, 10,
            68, -77, 12, -24, 89, -28, -37, 65, -72, -10, 13, -1, 41, 22, -65, -12, 0, 4, 54, 11, 0, -72, 0, 0, 73, -51,
            -8, -9, 2, -5, 2, 11, 58, -53, -12, 2, 62, -69, 15, 2, -5, -6, -1, 3, -3, 8, -18, 26, -17, -2, 9, -13, 21,
            -2, -22, 74, 12, -80, 11, 7, -17, 9, -5, 7, 64, -23, -53, 11, 7, -17, 13, 41, 13, -50, 35, 30, -68, 3, -19,
            19, 65, -67, -12, 3, 0, 7, 2, -17, 15, 1, 68, -87, 14, -11, 12, 72, -84, 12, -1, -9, 14, 68, -80, 15, -17,
            -2, 11, 4, -14, 71, 12, -73, -5, 11, -9, -9, 17, -5, -5, 7, 71, -70, -9, -3, 82, -65, -13, 13, -11, -13, 5,
            11, 6, -16, 83, -79, -3, 82, -83, 14, -2, -6, 8, -9, -6, 19, -19, 11, -6, 1, 64, -14, 13, -65, 50, 2, -52,
            80, -65, -11, 3, 2, -7, 49, 22, -67, -11, 2, -1, 11, 3, -19, 82, -23, -4, -55, 89, -67, -9, 3, 6, -8, 2, -5,
            7, 71, -6, -75, -4, 6, -5, 57, -20, 4, 31, 6, -75, -4, 6, -5, 57, 27, -89, 10, -6, 85, -80, -2, 3, -7, 13,
            5, -1, 69, -69, -19, 8, 4, 3, 6, -6, -11, 84, -67, -12, 1, -5, 14, -9, -6, 84, -84, 5, 79, -65, -11, 0, -3,
            -8, 87, -33, -40, -9, 2, -5, 2, 11, 72, -84, 5, 53, 26, -8, -57, 56, 9, -67, -12, 3, 0, 7, 2, -17, 72, 12,
            -85, 2, 14, 57, 12, -65, -13, 10, 68, -83, 11, 7, -17, 13, 69, -68, 3, -19, 19, 65, -65, -18, 83, -68, -1,
            -14, 16, -15, 9, 7, -3, 1, 68, -73, -5, 78, -73, -11, 1, 83, -28, -37, 65, -72, -10, 13, -1, 41, 22, -65,
            -12, 0, 4, 54, 11, 0, -72, 0, 0, 73, -51, -8, -9, 2, -5, 2, 11, 58, -53, -12, 2, 62, -69, 15, 2, -5, -6, -1,
            3, -3, 8, -18, 26, -17, -2, 9, -13, 21, -2, -22, 74, 8, -23, -22, -17, 2, -5, -6, -1, 3, -3, 8, -18, 89,
            -48, -34, 9, -13, 21, -2, -22, 89, -51, -33, 19, -19, 15, -8, 8, -9, -6, 56, 13, -50, 35, 3, 27, -65, -13,
            10, 68, -8, -58, 57, 9, -84, 5, 79, -65, -18, 0, 4, 12, -6, 8, -19, 15, 69, -84, 12, 3, 69, -39, -40, 0, 8,
            -5, 7, 69, -33, -35, -18, 17, -13, -2, 11, -10, 10, -5, 7, 71, -41, 5, 36, -70, -12, 3, 2, 77, -89, 10, -6,
            3, 82, -68, -1, -17, 13, 6, -2, 69, -87, 14, -11, 12, 72, -79, -5, 12, 3, -13, 82, -73, -5, 8, -9, -3, 5,
            12, -19, 11, -6, 1, 78, -73, -11, 84, -67, -12, 3, 0, 7, 2, -17, 1, 83, -65, -1, -13, -6, 1, 84, -89, 10,
            -6, 3, 82, -68, -1, -17, 13, 6, -2, 57, 12, -73, -5, 11, -9, -9, 17, -5, -5, 7, 71, -80, 11, -13, -1, 10,
            -10, -1, 15, -9, -6, 84, -68, -1, -17, 13, 6, -2, 69, -73, 5, -1, -9, -6, 11, 3, -3, 4, -13, -1, 83, -65,
            -13, 10, 53, -64, -3, 82, -80, 11, -13, -1, 4, 1, 13, -11, 0, -13, 89, -73, 5, -1, -9, -6, 11, 3, -3, 8, -1,
            -10, 7, 69, -73, -5, 8, -9, -3, 5, 12, -19, 11, -6, 1, 64, 14, -37, -49, 17, -9, 78, -73, 3, 70, -89, 10,
            -6, 85, -67, -9, 3, 6, -8, 75, -6, -75, -4, 6, -5, 57, -8, -30, -13, 11, -2, -7, 70, -75, -4, 6, -5, 57, 15,
            12, -33, -40, -9, 2, -5, 2, 11, 72, -87, 14, -3, 0, 76, -83, -1, 11, -3, 0, 76, -66, -3, 69, -65, -1, -10,
            7, 69, -84, 5, 79, -67, -12, 3, 0, 7, 2, -17, 84, -68, 3, -19, 19, 65, -65, -13, 10, 68, -80, -2, 3, -7, 13,
            5, -1, 69, -89, 10, -6, 85, -87, 14, -11, 12, 72, -73, -5, -6, 15, -13, 13, -14, -1, 84, -66, 1, -18, 14, 1,
            68, -65, -3, -15, 83, -85, 7, 2, 7, -14, 0, 83, -89, 10, -6, 85, -79, -1, -4, 71, -66, -6, 1, 70, 14, 0,
            -52, -27, 79, -76, 7, 4, -17, 4, 78, -77, -2, -3, 13, 69, -65, -1, -13, -6, 1, 84, -89, 10, -6, 3, 82, -73,
            -5, 8, -9, -3, 5, 12, -19, 11, -6, 1, 78, -67, -5, -7, 6, 6, -2, -14, 71, 12, -86, 13, -10, 10, -11, 84,
            -28, -37, 65, -72, -10, 13, -1, 41, 22, -65, -12, 0, 4, 54, 11, 0, -72, 0, 0, 73, -51, -8, -9, 2, -5, 2, 11,
            58, -53, -12, 2, 62, -69, 15, 2, -5, -6, -1, 3, -3, 8, -18, 26, -17, -2, 9, -13, 21, -2, -22, 74, 12, -64,
            -5, -7, 6, 6, -2, -14, 76, -23, -27, -22, -6, 3, 82, -41, -37, 8, -9, -3, 5, 12, -19, 11, -6, 1, 78, -35,
            -37, -7, 6, 6, -2, -14, 55, 13, -50, 35, 16, -14, 13, -65, 50, 2, 13, -51, -13, 11, -21, 59, 2, 13, -57,
            -12, 7, 1, 46, -35, -18, 17, -13, -2, 11, -10, 14, -13, 82, -41, 5, 36, -78, -1, -5, 84, -70, -9, -6, 7, 10,
            54, -1, -17, 13, 6, -2, 16, -25, 5, -8, -4, 16, -9, 9, -14, 0, -28, -51, 21, -2, -11, -4, 11, -6, 1, 78,
            -79, 12, 0, -18, 3, 0, 13, 1, 68, -87, 15, -1, -3, 7, 69, -83, 14, -9, 10, -5, -5, 7, 71, -79, -1, -4, 71,
            -60, -5, 78, -73, -5, 8, -9, 1, -3, -2, -1, 14, -14, 16, -14, 14, 9, -15, 15, -13, 9, -14, 14, -11, 19, -11,
            3, 8, -13};

    /**
     * Mixed into several keys, e.g. keyOffset | 0x74a gives 0x75b (1883), so that decode starts
     * reading at stringTable[208]. No shown code assigns it, and those keys rely on it holding 17.
     */
    private static int keyOffset = 17;

    /**
     * Uses the same key triple as the decline branch in handleOptin, so until a choice is made
     * this holds the decline value. launchNewHttpTask sends whatever value it has at that moment.
     */
    private static String optinChoice = decodeString(stringTable[21], 1712, stringTable[20]);
    private final Activity activity;
    /**
     * Destroyed and set to null by onDismiss, which is why onTaskComplete tests for null before
     * touching it.
     */
    private WebView webView;
    /**
     * Read once from AdConfig and possibly null; both handleOptin and onShow check it before use.
     */
    private EulaListener listener;

    /**
     * Builds the whole view tree in code: a vertical layout holding the page layout with the
     * WebView, followed by the button bar. Any exception during setup finishes the host activity.
     */
    public EulaDialog(final AdActivity activity, final String eulaHtmlString) {
        super(activity);
        this.activity = activity;
        this.listener = AdConfig.getEulaListener();
        // Logs dialog creation; the message text comes from the table.
        Logger.info(decodeString(stringTable[76], stringTable[76] | 0x762, stringTable[240]));
        try {
            this.setOnShowListener(this);
            this.setOnDismissListener(this);
            this.setOnCancelListener(this);
            // The dialog starts out non-cancelable while its view is built. setCancelable(true)
            // near the end turns the back key on again, and a cancel then reaches onCancel and is
            // recorded as a decline.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            // Window features must be requested before content is added, which is why this comes
            // ahead of setView.
            this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            // The title is decoded in two stages: decodeString yields Base64 text, and DeviceUtils
            // turns that into the title shown.
            this.setTitle(DeviceUtils.base64Decode(decodeString(stringTable[410], keyOffset | 0x74a,
                    -stringTable[436])));
            // The flag is both value and mask, so only that bit changes.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            final LinearLayout mainLayout = new LinearLayout(this.activity);
            mainLayout.setLayoutParams(params);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            // Pixels per dp. Every 60dp size below is scaled by it, so a density of 2.0 gives 120
            // px.
            final float dps = this.activity.getResources().getDisplayMetrics().density;
            final LinearLayout buttonLayout = new LinearLayout(this.activity);
            buttonLayout.setGravity(Gravity.CENTER);

            try {
                // Three colors for a top-to-bottom gradient. They share one length key and one
                // seed and differ only in startKey, so they are equal-length strings taken from
                // different table windows.
                final int[] colors = { Color.parseColor(decodeString(stringTable[3], 1822, stringTable[8])),
                        Color.parseColor(decodeString(stringTable[3], stringTable[3] | 0x6a0, stringTable[8])),
                        Color.parseColor(decodeString(stringTable[3], 1836, stringTable[8])) };
                final GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors);
                // setBackground only exists from API 16; older devices use the earlier
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    buttonLayout.setBackground(gd);
                }
                else {
                    buttonLayout.setBackgroundDrawable(gd);
                }
            }
            catch (final Exception e2) {
                // Color.parseColor throws IllegalArgumentException on text it cannot parse. That
                // error is logged and setup goes on without the gradient.
                Logger.ignoreError(decodeString(stringTable[100], 2066, stringTable[220]), e2);
            }

            // The bar is 60dp tall. A negative top margin of the same size pulls it up over the
            // page layout's 60dp bottom margin, so the bar covers space reserved for it rather
            // than covering page text.
            final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (60.0f * dps), 2.0f);
            buttonLayoutParams.topMargin = (int) -(60.0f * dps);
            buttonLayoutParams.gravity = Gravity.BOTTOM;
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setLayoutParams(buttonLayoutParams);


            final TextView declineOption = new TextView(this.activity);
            declineOption.setGravity(Gravity.CENTER);
            // Both controls use MATCH_PARENT width with weight 2.0, so they split the bar's width
            // evenly.
            final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
            textLayoutParams.gravity = Gravity.CENTER;
            declineOption.setLayoutParams(textLayoutParams);
            declineOption.setTextColor(Color.BLACK);
            declineOption.setTextAppearance(this.activity,
                    android.R.attr.textAppearanceButton);
            // The underline spans the whole decline label so it reads as a link, setting it apart
            // from the opt-in Button.
            final SpannableString declineText = new SpannableString(decodeString(stringTable[21],
                    stringTable[21] | 0x6ea, stringTable[632]));
            declineText.setSpan(new UnderlineSpan(), 0, declineText.length(), 0);
            declineOption.setText(declineText);
            // -2 and -1 equal DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. The clicks are
            // still handled by the listeners set at the end of the constructor, not by
            // AlertDialog.
            declineOption.setId(-2);
            buttonLayout.addView(declineOption);

            final Button optinButton = new Button(this.activity);
            optinButton.setId(-1);
            final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
            optinButton.setLayoutParams(buttonParams);
            optinButton.setText(decodeString(stringTable[5], stringTable[574], stringTable[224]));
            buttonLayout.addView(optinButton);
            // A color background replaces the gradient set earlier as the bar's background.
            buttonLayout.setBackgroundColor(Color.LTGRAY);

            final LinearLayout pageLayout = new LinearLayout(this.activity);
            final LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Keeps the bottom 60dp free for the bar that overlaps it.
            pageLayoutParams.bottomMargin = (int) (dps * 60.0f);
            pageLayout.setLayoutParams(pageLayoutParams);
            this.webView = new WebView(this.activity);
            // A null or empty page falls back to markup decoded from the table; with lengthKey
            // 1586 that markup is 1588 bytes long. Both branches pass the same mime type and
            // encoding arguments.
            if (eulaHtmlString != null && !eulaHtmlString.equals("")) {
                this.webView.loadDataWithBaseURL(null, eulaHtmlString,
                        decodeString(stringTable[42], 1938, stringTable[51]),
                        decodeString(stringTable[6], 1816, stringTable[5]), null);
            }
            else {
                this.webView.loadDataWithBaseURL(null,
                        decodeString(1586, keyOffset | 0x684, stringTable[277]),
                        decodeString(stringTable[42], 1938, stringTable[51]),
                        decodeString(stringTable[6], 1816, stringTable[5]), null);
            }
            // Sets the default text encoding, decoded from the table.
            this.webView.getSettings().setDefaultTextEncodingName(decodeString(stringTable[6], 1930,
                    -stringTable[436]));
            // File and content access are switched off. Each setter sits behind the API level that
            // introduced it, so older devices skip the calls they lack.
            this.webView.getSettings().setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.webView.getSettings().setAllowContentAccess(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
                this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            this.webView.setWebChromeClient(new WebChromeClient());
            // Link taps leave the dialog: ExternalLinkClient hands each URL to an outside
            // activity.
            this.webView.setWebViewClient(new ExternalLinkClient());
            this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            pageLayout.addView(this.webView);
            mainLayout.addView(pageLayout);
            mainLayout.addView(buttonLayout);
            this.setView(mainLayout);
            // Turns on the back key only now that the view is complete; a cancel is recorded as a
            // decline through onCancel.
            this.setCancelable(true);
            // The decline link records false and the opt-in button records true; both go through
            // handleOptin, the same as a cancel.
            declineOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    EulaDialog.this.handleOptin(false);
                }
            });
            optinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    EulaDialog.this.handleOptin(true);
                }
            });
        }

        catch (final Exception e3) {
            // Finishes the host activity instead of leaving it up behind a partly built dialog.
            this.activity.finish();
        }
    }

    /**
     * Records the user's choice in a fixed order: close the dialog, update the showing flags,
     * finish the activity, store the choice, then send it. The listener is told the result
     * afterwards, whether or not those steps succeeded.
     */
    private void handleOptin(final boolean wantOptin) {
        try {
            // dismiss triggers onDismiss, which destroys the WebView.
            this.dismiss();
            // moveTaskToBack returns whether the task actually moved, and that boolean becomes the
            // ad-showing flag.
            AdActivity.setAdShowing(this.activity.moveTaskToBack(false));
            // Clears the flag that showEula and its worker test, so a later call can show the
            // dialog again.
            Main.setEulaShowing(false);
            this.activity.finish();

            if (wantOptin) {
                // Uses the same keys as the comparison in launchNewHttpTask; that match is how the
                // request tells an opt-in from any other value. The preference is stored only on
                // opt-in.
                optinChoice = decodeString(stringTable[6], 1962, stringTable[20]);
                Main.setOptinDialogPref(this.activity);
            }
            else {
                // Uses the same keys as the field's initial value, so a decline resets optinChoice
                // to its default.
                optinChoice = decodeString(stringTable[21], 1712, stringTable[20]);
            }

            // Runs before launchNewHttpTask creates its HttpTask, the same order showEula's worker
            // uses before opening its connection.
            HttpTask.init(this.activity);
            this.launchNewHttpTask();
        }
        catch (final Exception e) {
            // An exception skips the remaining steps; for example, if finish throws, no report is
            // sent. Only the message is logged.
            Logger.warn(decodeString(stringTable[6], 1830, stringTable[220]) + e.getMessage());
        }
        // Placed outside the try, so the listener hears the choice even when the steps above
        // failed.
        if (this.listener != null) {
            this.listener.optinResult(wantOptin);
        }
    }

    /**
     * Stops the WebView, removes its children and destroys it, then drops the reference. Any
     * Throwable, including errors raised by a WebView already torn down, is logged and ignored.
     */
    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        try {
            if (this.webView != null) {
                this.webView.stopLoading();
                this.webView.removeAllViews();
                this.webView.destroy();
            }
            this.webView = null;
        }
        catch (final Throwable t) {
            Logger.ignoreError(decodeString(stringTable[2], 2087, stringTable[220]), t);
        }
    }

    /**
     * A cancel, such as the back key once the dialog is cancelable, counts as a decline.
     */
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.handleOptin(false);
    }

    /**
     * Tells the integration listener, if one is set, that the dialog is now on screen.
     */
    @Override
    public void onShow(final DialogInterface dialogInterface) {
        if (this.listener != null) {
            this.listener.showingEula();
        }
    }

    /**
     * Receives the server reply for the choice report. The cast needs a String; any other type
     * throws ClassCastException here, with no catch around it.
     */
    @Override
    public void onTaskComplete(final Object result) {
        final String response = (String) result;
        Logger.info(EulaDialog.optinChoice
                + decodeString(stringTable[43], stringTable[43] | 0x6b1, stringTable[1302]) + response);
        // The destroy is posted to the UI thread because WebView methods are meant to run there.
        // If onDismiss already ran, the field is null and nothing happens.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (EulaDialog.this.webView != null) {
                    EulaDialog.this.webView.destroy();
                }
            }
        });
    }

    /**
     * Builds the report parameters from optinChoice and starts the HttpTask on its own thread. It
     * then moves SDK startup forward through Main or a ConfigTask. Failures are logged, and the
     * method never throws.
     */
    @Override
    public void launchNewHttpTask() {
        try {
            // A raw list of BasicNameValuePair entries; the first entry is always the current
            // choice.
            final ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair(decodeString(stringTable[6], 1953, stringTable[877]),
                    EulaDialog.optinChoice));
            // Any value other than the opt-in value, null included, takes the account-name path.
            if (EulaDialog.optinChoice == null
                    || !EulaDialog.optinChoice.equals(decodeString(stringTable[6], 1962, stringTable[20]))) {
                final String accountName = DeviceUtils.getAccountName();
                if (accountName == null || accountName.equals("")) {
                    // With no account name this throws on purpose. The NullPointerException
                    // handler below logs it, and nothing from this point on runs: no request is
                    // sent and startup is not continued.
                    throw new NullPointerException(decodeString(stringTable[348], 98, stringTable[46]));
                }
                // This pair and the next use the same keys in both branches. The server therefore
                // gets the same parameter names with an account-name MD5 and a fixed decoded value
                // here, or with an Android ID hash and the network name in the other branch.
                params.add(new BasicNameValuePair(decodeString(stringTable[61], 1921, stringTable[85]),
                        DeviceUtils.md5Hex(accountName)));
                params.add(new BasicNameValuePair(decodeString(stringTable[100], stringTable[1708], keyOffset),
                        decodeString(stringTable[51], stringTable[51] | 0x778, stringTable[46])));
                // "" + boolean sends the text "true" or "false".
                params.add(new BasicNameValuePair(decodeString(stringTable[6], 1826, stringTable[2]),
                        "" + DeviceUtils.isReady()));
            }
            else {
                params.add(new BasicNameValuePair(decodeString(stringTable[61], 1921, stringTable[85]),
                        "" + DeviceUtils.getAndroidIdHash()));
                params.add(new BasicNameValuePair(decodeString(stringTable[100], stringTable[1708], keyOffset),
                        DeviceUtils.getNetworkName()));
            }
            // Added after either branch, so every report ends with the session key.
            params
                    .add(new BasicNameValuePair(decodeString(stringTable[6], 1778, stringTable[2]),
                            DeviceUtils.getSessionKey()));
            Logger.info(EulaDialog.optinChoice + decodeString(stringTable[3], 1968, stringTable[1302])
                    + params);
            // Url.init comes before getUrl, which resolves the eula endpoint.
            Url.init(this.activity);
            // 0L and false are passed to HttpTask unchanged. Passing this as the TaskListener
            // routes the reply to onTaskComplete.
            final HttpTask request = new HttpTask(this.activity, this,
                    params, Url.getUrl(Url.UrlKey.eula, decodeString(stringTable[224], 1762, stringTable[2])),
                    0L, false);
            // The request runs on its own thread, named by a decoded string, and this method
            // returns without waiting for it.
            new Thread(request, decodeString(stringTable[21], stringTable[21] | 0x782, stringTable[20])).start();

            // Continues startup through the running Main if one exists. Otherwise it starts a
            // ConfigTask, but only when BaseAdCache says the EULA has been accepted.
            if (Main.main != null) {
                Main.main.startMain();
            }
            else if (BaseAdCache.isEulaAccepted(this.activity)) {
                new ConfigTask(this.activity.getApplicationContext()).launchNewHttpTask();
            }
        }

        catch (NullPointerException e) {
            // Reached when the account name is missing, or when a call above throws a
            // NullPointerException.
            Logger.errorThrowable(decodeString(stringTable[579], 2027, stringTable[127]), e);
        }
        catch (Exception e2) {
            Logger.errorThrowable(decodeString(stringTable[434], stringTable[1985], stringTable[220]), e2);
        }
    }

    /**
     * Downloads the EULA page on a background thread and then starts {@link AdActivity} with it,
     * unless an ad or the EULA is already showing.
     */
    protected static synchronized void showEula(final Context context,
            final IntegrationErrorListener errorListener) {
        // A fast check under the class lock. The worker repeats the EULA check later, because this
        // lock is released long before the download finishes.
        if (!AdActivity.isAdShowing() && !Main.isEulaShowing()) {
            new Thread(new Runnable() {
                // A separate encoded table read only by this Runnable's own decode.
                private static final byte[] stringTable = {28, -117, 87, 105, 74, 11, -82, 83, -12, 13, 5, -11, 10,
                        -12, 0, -55, -11, 81, -3, -6, -3, 19, -13, -68, 66, 4, 1, -67, 74, 12, -83, 74, 6, -77, 46,
                        21, 14, -4, -2, 0, 15, 2, -69, -2, 20, -18};
                private static int keyOffset = 34;

                @Override
                public void run() {
                    try {
                        String eulaHtml = "";
                        HttpURLConnection connection = null;
                        try {
                            // Runs before the connection opens, in the same order as handleOptin.
                            HttpTask.init(context);
                            // getEulaUrl can throw; any failure from here to the end of the read
                            // lands in the catch below.
                            connection = (HttpURLConnection) new URL(EulaDialog.getEulaUrl()).openConnection();
                            // A chunk length of 0 asks HttpURLConnection to use its default chunk
                            // size for any request body.
                            connection.setChunkedStreamingMode(0);
                            connection.connect();
                            final InputStream inputStream = connection.getInputStream();
                            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            final StringBuilder builder = new StringBuilder();
                            // readLine strips line terminators, so the page lines are joined with
                            // no separators between them.
                            while (true) {
                                final String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                builder.append(line);
                            }
                            eulaHtml = builder.toString();
                            new StringBuilder("Eula").append(eulaHtml);
                            Logger.noop();
                        }
                        catch (final Exception e) {
                            new StringBuilder("Eula execption").append(e.getMessage());
                            Logger.noop();
                        }
                        finally {
                            // Disconnects whether the read succeeded or failed.
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                        // If an ad came up during the download, nothing starts and the EULA flag
                        // stays clear.
                        if (!AdActivity.isAdShowing()) {
                            // Checked and set under one lock, before startActivity, so a
                            // concurrent call sees the dialog as showing.
                            synchronized (EulaDialog.class) {
                                if (Main.isEulaShowing()) {
                                    return;
                                }
                                Main.setEulaShowing(true);
                            }
                            final Intent intent = new Intent(context, AdActivity.class);
                            // NEW_TASK is needed because context may not be an Activity.
                            // SINGLE_TOP reuses an AdActivity already at the top, and
                            // EXCLUDE_FROM_RECENTS keeps the activity out of the recents list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // The extra's key is decoded and interned, and "" + eulaHtml always
                            // puts a non-null string in the extra.
                            intent.putExtra(decode(stringTable[14], stringTable[26], stringTable[14]).intern(),
                                    "" + eulaHtml);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            context.startActivity(intent);
                        }
                    }
                    catch (final ActivityNotFoundException e) {
                        // Raised when AdActivity is not registered with the system. The same
                        // message is both logged and passed to the integration listener.
                        Logger.error(AdActivity.class.getSimpleName()
                                + decode(stringTable[26], stringTable[14], stringTable[26]).intern());
                        errorListener.onIntegrationError(AdActivity.class.getSimpleName()
                                + decode(stringTable[26], stringTable[14], stringTable[26]).intern());
                    }
                    catch (final Exception e) {
                        Logger.error("Error in Optin runnable: " + e.getMessage());
                    }
                }

                // Builds lengthKey * 36 + 4 bytes. The first byte is startKey * 68 + 32, and each
                // next byte adds the next table entry minus one, starting at index 43 - offsetKey
                // * 39. For example, offsetKey 1 starts at stringTable[4], and lengthKey 0 gives a
                // 4-byte result. Values keep only their low 8 bits, and new String(bytes, 0) maps
                // each byte to a char from 0 to 255.
                private static String decode(int offsetKey, int startKey, int lengthKey) {
                    int index = 42 - offsetKey * 39;
                    final int length = lengthKey * 36 + 4;
                    final byte[] table = stringTable;
                    int value = startKey * 68 + 32;
                    final byte[] bytes = new byte[length];
                    final int last = length - 1;
                    int pos;
                    if (table == null) {
                        pos = 0;
                        value = value + last - 1;
                    } else {
                        pos = 0;
                    }
                    while (true) {
                        index++;
                        bytes[pos] = (byte) value;
                        // The check comes after the write, so the last byte is stored before the
                        // string is returned.
                        if (pos == last) {
                            return new String(bytes, 0);
                        }
                        pos++;
                        value = table[index] + value - 1;
                    }
                }
            }, decodeString(stringTable[20], 1769, stringTable[877])).start();
        }
    }

    /**
     * Sends every URL the page tries to load to an outside ACTION_VIEW activity and returns true,
     * so the WebView never navigates by itself. Errors such as no matching app are swallowed.
     * NEW_TASK is added so the launch works the same way as showEula's.
     */
    private final class ExternalLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EulaDialog.this.activity.startActivity(intent);
            }
            catch (final Exception ex) {}
            return true;
        }
    }

    /**
     * Maps the configured language to a code and places it between a decoded prefix and suffix to
     * form the download URL. The default case repeats the ENGLISH keys, so unlisted languages get
     * the English page. A null language makes the enum switch throw NullPointerException, which
     * this method's throws clause passes on to the caller.
     */
    protected static String getEulaUrl() throws Exception {
        String languageCode = null;
        switch (AdConfig.getEulaLanguage())
        {
            case ENGLISH:
                languageCode = decodeString(stringTable[3], stringTable[3] | 0x7f2, stringTable[220]);
                break;
            case SPANISH:
                languageCode = decodeString(stringTable[3], stringTable[3] | 0x798, stringTable[331]);
                break;
            case FRENCH:
                languageCode = decodeString(stringTable[21], stringTable[21] | 0x7b1, stringTable[361]);
                break;
            case GERMAN:
                languageCode = decodeString(stringTable[21], stringTable[21] | 0x793, stringTable[410]);
                break;
            case ITALIAN:
                languageCode = decodeString(stringTable[3], stringTable[5], -stringTable[406]);
                break;
            case RUSSIAN:
                languageCode = decodeString(stringTable[3], 1707, stringTable[366]);
                break;
            case PORTUGUESE:
                languageCode = decodeString(stringTable[116], stringTable[877], stringTable[381]);
                break;
            case KOREAN:
                languageCode = decodeString(stringTable[21], stringTable[21] | 0x7a2, stringTable[434]);
                break;
            case JAPANESE:
                languageCode = decodeString(stringTable[20], stringTable[42], stringTable[131]);
                break;
            case TURKISH:
                languageCode = decodeString(stringTable[3], keyOffset | 0x7e0, stringTable[16]);
                break;
            case CHINESE:
                languageCode = decodeString(stringTable[3], 1889, stringTable[632]);
                break;
            case ARABIC:
                languageCode = decodeString(stringTable[21], stringTable[21] | 0x77a, stringTable[46]);
                break;
            default:
                languageCode = decodeString(stringTable[3], stringTable[3] | 0x7f2, stringTable[220]);
        }

        // Logs the chosen code before the URL is built.
        Logger.info(decodeString(stringTable[14], stringTable[14] | 0x696, stringTable[220]) + languageCode);
        return decodeString(stringTable[16], 1812, stringTable[90]) + languageCode
                + decodeString(stringTable[15], 2051, stringTable[762]);
    }


    /**
     * Builds lengthKey + 2 bytes. The first byte is 117 - seedKey, and each later byte subtracts
     * the next table entry, starting at index 2091 - startKey. For example, startKey 1712 starts
     * reading at stringTable[379], and lengthKey 3 gives 5 bytes. Each byte keeps its low 8 bits
     * and becomes a char from 0 to 255. A window that runs past either end of the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int lengthKey, int startKey, int seedKey) {
        final byte[] table = EulaDialog.stringTable;
        int index = 2090 - startKey;
        int value = 117 - seedKey;
        final int length = lengthKey + 2;
        final byte[] bytes = new byte[length];
        int pos;
        if (table == null) {
            value = index + -value;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            // The index moves forward before each read, so the first table entry used is one past
            // 2090 - startKey.
            index++;
            final int next = pos + 1;
            bytes[pos] = (byte) value;
            if (next == length) {
                // Interning makes equal decodes the same object, although launchNewHttpTask still
                // compares them with equals.
                return new String(bytes, 0).intern();
            }
            value += -table[index];
            pos = next;
        }
    }
}
