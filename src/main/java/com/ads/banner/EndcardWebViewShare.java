/*
 * Invoked as a ValueCallback whose value is ignored. It launches a text share with the stored
 * subject and text, then reports the action through the view. An exception in either step is
 * logged as a warning and the view is told through onActionFailed.
 */
package com.ads.banner;

import android.webkit.ValueCallback;

/**
 * Shares the subject and text, then passes a fixed 10-byte string built from encodedBytes to
 * reportAction.
 */
final class EndcardWebViewShare
    implements ValueCallback
{
    private static final byte encodedBytes[] = {
        7, -76, -119, 17, 5, -14, -5, -6, 13, -18, 
        -21, 22, 2
    };
    private static int seed = 145;
    final VpaidLayout.EndcardWebView webView;
    final String subject;
    final String text;

    EndcardWebViewShare(VpaidLayout.EndcardWebView endcardwebview, String subject, String text)
    {
        webView = endcardwebview;
        this.subject = subject;
        this.text = text;
    }

    @Override
    public final void onReceiveValue(Object result)
    {
        try
        {
            // The first character is 101, and each later one is the previous value plus the next
            // table byte plus four.
            int value = 101;
            int step = 4;
            int index = 0;
            // Sharing runs before the name is built, so a share that throws skips reportAction and
            // goes straight to onActionFailed.
            IntentLauncher.shareText(webView.getContext(), subject, text);
            VpaidLayout.EndcardWebView view = webView;
            // decode the obfuscated string argument
            byte[] data = encodedBytes;
            // Slots 0 through 9 are filled, and table bytes are read from position 4. The nine
            // steps therefore consume positions 4 to 12, ending exactly at the table's last index.
            byte[] chars = new byte[10];
            int pos;
            if (data == null)
            {
                pos = 4;
                pos++;
                value = step + value + 4;
            } else
            {
                pos = 4;
            }
            while (true)
            {
                chars[index] = (byte) value;
                if (index == 9)
                {
                    VpaidLayout.EndcardWebView.reportAction(view, new String(chars, 0).intern());
                    return;
                }
                index++;
                byte delta = data[pos];
                pos++;
                value = delta + value + 4;
            }
        }
        catch (Exception exception)
        {
            Logger.warnThrowable("Exception", exception);
            webView.onActionFailed();
        }
    }

}
