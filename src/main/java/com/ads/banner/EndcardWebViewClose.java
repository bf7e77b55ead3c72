/*
 * Stops the end-card web view, then records a tracking parameter whose name is built at run time
 * from the byte table, with the value "1". It then asks the owning layout to close this view and
 * refresh after the configured close-refresh time. Any exception is caught, so the runnable never
 * throws to whoever posted it.
 */
package com.ads.banner;

import org.apache.http.message.BasicNameValuePair;

final class EndcardWebViewClose
    implements Runnable
{
    private static final byte encodedBytes[] = {
        51, 33, -103, -1, -5, 14, 5, 6, -13, 18, 
        37, -37, 1, 0, 18
    };
    private static int seed = 69;
    final VpaidLayout.EndcardWebView webView;

    EndcardWebViewClose(VpaidLayout.EndcardWebView endcardwebview)
    {
        webView = endcardwebview;
    }

    @Override
    public final void run()
    {
        try
        {
            webView.stopLoading();
            byte key;
            // The same table byte is passed as all three keys to decode, so that one value fixes
            // the name's length, its start position in the table and its first character.
            webView.layout.trackingParams.add(new BasicNameValuePair(decode(key = encodedBytes[13], key, key).intern(), "1"));
            webView.layout.closeAndRefresh(webView, webView.layout.config.getCloseRefreshTime());
            return;
        }
        catch (Exception exception)
        {
            (new StringBuilder("Close:")).append(exception.getMessage());
            Logger.noop();
        }
    }

    // decodes an obfuscated string from encodedBytes
    private static String decode(int lengthKey, int valueKey, int posKey)
    {
        byte[] data = encodedBytes;
        // Length drops by four per unit of lengthKey, so only small keys give a usable name; a
        // zero or negative length fails while the array is built or filled, and run's catch
        // handles it.
        int length = 12 - lengthKey * 4;
        int index = -1;
        int pos = posKey * 3 + 4;
        int value = valueKey * 2 + 101;
        byte[] chars = new byte[length];
        int last = length - 1;
        if (data == null)
        {
            value = -value + pos + 4;
            pos++;
        }
        while (true)
        {
            index++;
            chars[index] = (byte) value;
            if (index == last)
            {
                return new String(chars, 0);
            }
            // Each next character is the previous value minus the next table byte plus four, with
            // the table read forward from pos.
            value = -data[pos] + value + 4;
            pos++;
        }
    }

}
