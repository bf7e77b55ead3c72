/*
 * Invoked as a ValueCallback whose delivered value is ignored. Reporting happens only after the
 * link launch returns normally, and any exception in either step becomes a logged warning plus
 * onActionFailed on the view.
 */
package com.ads.banner;

import android.webkit.ValueCallback;

/**
 * Opens the URL, then passes a string built from encodedBytes to reportAction.
 */
final class EndcardWebViewOpenLink
    implements ValueCallback
{
    private static final byte encodedBytes[] = {
        36, -66, -94, -69, -10, 9, 0, 1, -18, 13, 
        32, -31, -12, -1
    };
    private static int seed = 86;
    final VpaidLayout.EndcardWebView webView;
    final String url;

    EndcardWebViewOpenLink(VpaidLayout.EndcardWebView endcardwebview, String url)
    {
        webView = endcardwebview;
        this.url = url;
    }

    @Override
    public final void onReceiveValue(Object result)
    {
        try
        {
            IntentLauncher.openLink(webView.getContext(), url);
            VpaidLayout.EndcardWebView view = webView;
            // decode the obfuscated string argument
            byte key = encodedBytes[6];
            // All three derived values come from one table byte: the start position is key*3+4,
            // the length is 11-key*3 and the first character is key*2+101.
            int pos = key * 3 + 4;
            int length = 11 - key * 3;
            byte[] data = encodedBytes;
            int value = key * 2 + 101;
            byte[] chars = new byte[length];
            int last = length - 1;
            int index;
            if (data == null)
            {
                index = -1;
                value = -last + value - 1;
                pos++;
            } else
            {
                index = -1;
            }
            while (true)
            {
                index++;
                chars[index] = (byte) value;
                if (index == last)
                {
                    VpaidLayout.EndcardWebView.reportAction(view, new String(chars, 0).intern());
                    return;
                }
                // Each following character is the previous value minus the next table byte minus
                // one, with bytes read forward from pos.
                value = -data[pos] + value - 1;
                pos++;
            }
        }
        catch (Exception exception)
        {
            // Failures in opening the link and in building or reporting the name both end here, so
            // the view hears of the failure instead of a reported action.
            Logger.warnThrowable("Exception", exception);
            webView.onActionFailed();
        }
    }

}
