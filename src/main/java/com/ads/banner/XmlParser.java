/*
 * Turns an XML ad response, read from a StringReader, into fields that callers read through
 * getters. The XmlParser constructor drives one XmlPullParser through the root element. It stops
 * with an exception on an error child or on an unexpected first child, and otherwise walks the
 * remaining children. For media elements it hands the same parser to CompanionAdParser or
 * Creative, and Creative in turn hands it to IconParser and builds an AdParamsParser from element
 * text. Each nested parser consumes its own elements and leaves the cursor where the caller's loop
 * resumes, so the order of next and nextTag calls matters throughout. Tag and attribute names, log
 * text and map keys all come at runtime from a per-class decodeString over a private byte table,
 * and every lookup shares the static namespace value.
 */
package com.ads.banner;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All parsing happens in the constructor, so an instance either comes back populated or
 * construction throws; the getters only return stored fields, which stay null or 0 when the
 * matching element was absent.
 */
final class XmlParser {
    /**
     * Read only by decodeString below. Call arguments such as xmlData[43] or xmlData[238]-1 also
     * come from this table, so changing one byte can change both string contents and the start
     * positions and lengths of other strings.
     */
    private static final byte[] xmlData = {7, -76, -119, 17, 30, 6, -8, -3, 18, 36, -67, 85, -10, 12, -7, -6, -42, -25, -11,
            79, -12, 13, -7, -42, -25, -12, -4, 2, 11, 36, -67, 38, 46, 1, -2, 4, -55, -25, 41, 4, 5, 6, -88, 53, 14, 7,
            -44, -25, 36, 19, -16, 14, 3, -10, 11, -13, -68, 79, -12, 13, -7, -42, -25, 36, -16, 39, -4, -14, 9, -76,
            87, -16, 14, 2, -9, 7, 0, -51, -25, -11, 81, 3, -8, -5, 3, -42, -25, 37, 4, 3, -12, 15, 1, -9, 7, 0, -77,
            42, 28, -41, -25, -20, 19, 2, -25, -25, 19, -2, 1, -12, 10, -10, 23, -16, 14, 2, -9, 7, 0, 38, 9, -20, 12,
            -2, -4, -67, 87, -20, 19, 2, -83, 57, -10, 32, 37, 4, 3, -12, 15, 1, -9, 7, 0, 13, 0, 7, -14, 10, 7, -17, 0,
            18, -11, 86, -2, -8, -46, -25, 13, 1, -3, -53, -10, 1, 74, -10, 0, 5, 6, -8, 1, -61, 66, 4, -10, -55, 72,
            -68, -1, 54, 12, -11, -51, 56, 0, -3, 20, 2, -2, -12, 15, -68, 59, 13, -6, 0, -72, 78, 3, -2, -11, 3, 15, 1,
            -69, 66, -12, 13, -7, 15, -2, -14, 3, 3, 15, 35, -2, 5, -16, 21, -88, 54, -2, -8, -14, -25, -11, 68, 19, -2,
            -55, -25, 35, -8, -5, 7, 6, -6, 34, 15, -15, -66, 27, 38, 6, -9, -4, 2, -68, 66, 4, -67, 85, -18, 7, 10, -9,
            0, -1, 18, -13, 12, 19, 2, -83, 87, -16, 14, 2, -9, 7, 0, -51, -25, 36, -26, -4, 2, -18, 20, 2, -1, -20, 19,
            2, 3, -10, 2, 8, -49, -25, 48, -12, -3, 20, -10, 14, -16, 3, -10, 2, 8, 4, 6, -4, -41, -25, 36, 19, -16, 14,
            3, -10, 11, -13, 14, -4, 36, 38, 46, 1, -2, 4, -55, -25, 34, -18, 20, 2, -1, -56, -25, 35, -2, 5, -16, 21,
            34, 15, -15, 16, -8, 8, 5, -10, 7, 0, 36, -16, 39, -5, 2, -14, 9, 36, -15, 22, 12, -7, -6, 46, 1, -2, 4, 18,
            18, 2, -9, 6, -6, -70, 87, -20, 19, 2, -83, 57, 22, 0, -45, 1, 1, 1, 1, 1, 1, -15, 1};
    /**
     * Static and only read here, as an operand in decodeString arguments: salt>>>1 is 73,
     * salt|0x41 is 211, salt|0x4c is 222, salt&0x3ef is 130 and salt+2 is 148. Altering it changes
     * which strings those calls produce.
     */
    private static int salt = 146;

    /**
     * Adds one decoded prefix to each message. The nested parsers and most of the outer
     * constructor log through here, so their lines share that prefix; the constructor's first two
     * log calls go to Logger.info directly without it.
     */
    private static void logInfo(CharSequence message) {
		Logger.info(decodeString(xmlData[43]-1, 97, xmlData[179]) + message);
	}
	

	/**
	 * The id attribute of the first child under the root, read before the child loop starts.
	 * Creative.getId returns this outer value, so every Creative built during the loop already
	 * sees it set.
	 */
	private String id;
    /**
     * Attribute of the root element, read right after require has confirmed the root's name.
     */
    private String creativeType;
    private String companionClickThrough;
    private String adId;
    private String adTitle;
    private String videoClickThrough;
    private String iconClickThrough;
    private String companionClickThroughUrl;
    private String iconUrl;
    /**
     * Created on the first matching element, so it stays null when the response has none. Each
     * entry maps the id-attribute key to the id and the element-name key to the URL text, in
     * document order.
     */
    private List<HashMap<String, String>> videoClickTracking;
    /**
     * Replaced by a new map for each matching extension element, so only the last one's three
     * values remain; null when none occurs.
     */
    private HashMap<String, String> extensionMap;
    /**
     * Passed to every require and getAttributeValue call. With null, XmlPullParser does not test
     * the namespace, so names match whatever namespace the element is in.
     */
    private static String namespace = null;
    /**
     * Keyed by decoded type names. Values are CompanionAdParser or Creative instances, so callers
     * must know which key holds which class. A later element of the same kind overwrites the
     * earlier entry.
     */
    private HashMap<String, Object> mediaFiles;

    /**
     * Throws VastException when the first child under the root has the decoded error name, and
     * InvalidVastXML when it has any other name but the one expected. Parser, IO and JSON
     * exceptions raised inside CompanionAdParser, Creative or AdParamsParser propagate out of
     * here.
     */
    public XmlParser(StringReader stringReader) throws VastException, InvalidVastXML, XmlPullParserException, Exception, Throwable {
        Logger.info(decodeString(xmlData[238]-1, 360, xmlData[291]));
    	this.mediaFiles = new HashMap<String, Object>();
        // Namespace awareness is set on the factory before newPullParser, because it applies only
        // to parsers created afterwards.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        // The parser turns this decoded feature off before setInput, since XmlPullParser features
        // must be set before parsing starts.
        parser.setFeature(decodeString(xmlData[76], xmlData[76] | 0x9a, xmlData[176]), false);
        parser.setInput(stringReader);
        // Moves to the root start tag and throws if anything other than whitespace comes first.
        // require then checks the tag's name, and a mismatch throws XmlPullParserException.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, namespace, decodeString(xmlData[179], 278, xmlData[179]));
        this.creativeType = parser.getAttributeValue(namespace, decodeString(-xmlData[77], 109, xmlData[153]));
        Logger.info(decodeString(-xmlData[46], 257, xmlData[179]) + this.creativeType);
        // Moves to the root's first child. Its name decides between the error path, rejection and
        // normal parsing.
        parser.nextTag();
        String startTag = parser.getName();
        if (startTag.equals(decodeString(xmlData[43], 356, xmlData[87]))) {
            // The attribute is read before readText, because readText moves the cursor to the
            // END_TAG, where the start tag's attributes can no longer be read. VastException
            // parses this attribute as the code, and a missing or non-numeric value leaves the
            // code at 0.
            String errorCode = parser.getAttributeValue(namespace, decodeString(xmlData[43]-1, 273, -xmlData[130]));
            String message = XmlParser.readText(parser);
            logInfo(decodeString(50, 321, -xmlData[77]) + errorCode + decodeString(50, 314, xmlData[76]) + message);
        	throw new VastException(message, errorCode);
        }
        // Any first child without this one decoded name is rejected. The else branch only logs.
        if (!startTag.equals(decodeString(xmlData[183], xmlData[183] | 0x101, (xmlData[183] | 0x101) & 0xe7))) {
            throw new InvalidVastXML(decodeString(xmlData[97], 115, xmlData[38]));
        }
        else {
        	logInfo(decodeString(-xmlData[379], -xmlData[379] | 0xc2, xmlData[38]));
        }
        // Read while the cursor is still on the first child, before the loop moves past it. Inside
        // the loop, a local variable of the same name shadows this field.
        this.id = parser.getAttributeValue(namespace, decodeString(xmlData[183], xmlData[183] | 0x100, salt>>>1));
        // Walks events until the first END_TAG at this level. Each branch below must leave the
        // cursor on the END_TAG of the child it handled, so that the following next() steps past
        // it.
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text, whitespace and other events that are not start tags are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            // For an empty element such as <x/>, nextTag moves onto its END_TAG so that the loop's
            // next() goes past it. Without this step, that END_TAG would end the loop.
            if (parser.isEmptyElementTag()) {
                logInfo(decodeString(xmlData[291]-1, xmlData[238], xmlData[87]) + name);
            	parser.nextTag();
                continue;
            }
            // Uses the same decoded name as the first-child check above. Inside the loop, the text
            // of such an element is stored as companionClickThrough.
            if (name.equals(decodeString(xmlData[43], 356, xmlData[87]))) {
                this.companionClickThrough = XmlParser.readText(parser);
                logInfo(decodeString(xmlData[291], -xmlData[17], xmlData[238]-1) + this.companionClickThrough);
            }
            else if (name.equals(decodeString(50, 343, xmlData[238]-1))) {
                // The attribute is taken before readText for the same reason as above. Both fields
                // are overwritten if the element occurs again.
                this.adId = parser.getAttributeValue(namespace, decodeString(-xmlData[77], 109, xmlData[153]));
                this.adTitle = XmlParser.readText(parser);
                logInfo(decodeString(xmlData[38], xmlData[192], xmlData[192] & 0xe5)+this.adId+decodeString(50, xmlData[44], xmlData[13])+adTitle);
               
            }
            else if (name.equals(decodeString(-xmlData[77], 350, xmlData[238]-1))) {
                this.videoClickThrough = XmlParser.readText(parser);
                logInfo(decodeString(xmlData[291], xmlData[40], xmlData[238]-1) + this.videoClickThrough);
            }
            else if (name.equals(decodeString(xmlData[291]-1, 333, xmlData[9]))) {
                this.iconClickThrough = XmlParser.readText(parser);
                logInfo(decodeString(xmlData[43]-1, 234, xmlData[9]) + this.iconClickThrough);
            }
            else if (name.equals(decodeString(xmlData[291], 303, 33))) {
                this.companionClickThroughUrl = XmlParser.readText(parser);
                logInfo(decodeString(xmlData[97], -xmlData[46], xmlData[238]-1) + this.companionClickThroughUrl);
            }
            else if (name.equals(decodeString(xmlData[43]-1, 328, -xmlData[77]))) {
                this.iconUrl = XmlParser.readText(parser);
                logInfo(decodeString(xmlData[32], salt | 0x41, -xmlData[77]) + this.iconUrl);            }
            else if (name.equals(decodeString(-xmlData[77], 228, xmlData[291]))) {
                // A fresh map is made for each such element, so earlier extension values are
                // dropped.
                this.extensionMap = new HashMap();
                String extType = parser.getAttributeValue(namespace, decodeString(xmlData[43], 294, -xmlData[96]));
                String isClickable = parser.getAttributeValue(namespace, decodeString(50, 102, -xmlData[10]));
                String extValue = XmlParser.readText(parser);
                // The keys are the two attribute names and the element name themselves, so a
                // reader needs those same decoded strings to look the values up.
                this.extensionMap.put(decodeString(xmlData[43], 294, -xmlData[96]), extType);
                this.extensionMap.put(decodeString(50, 102, -xmlData[10]), isClickable);
                this.extensionMap.put(decodeString(-xmlData[77], 228, xmlData[291]), extValue);
                logInfo(decodeString(-xmlData[77], 281, -xmlData[96]) + extType + decodeString(-xmlData[77], salt | 0x4c, xmlData[13]) + isClickable + decodeString(-xmlData[289], xmlData[164] + 1, xmlData[13]) + extValue);
            }
            else if (name.equals(decodeString(xmlData[291], salt & 0x3ef, xmlData[38]))) {
                // The list is created on first use and then grows by one map per matching element.
                if (this.videoClickTracking == null) {
                	this.videoClickTracking = new ArrayList<HashMap<String, String>>();
                }
                HashMap<String, String> trackingMap = new HashMap<String, String>();
                // This local id shadows the field, so the field set from the first child stays
                // unchanged.
                String id = parser.getAttributeValue(namespace, decodeString(xmlData[183], xmlData[183] | 0x100, salt>>>1));
                String url = XmlParser.readText(parser);
                trackingMap.put(decodeString(xmlData[183], xmlData[183] | 0x100, salt>>>1), id);
                trackingMap.put(decodeString(xmlData[291], salt & 0x3ef, xmlData[38]), url);
                this.videoClickTracking.add(trackingMap);
                logInfo(decodeString(xmlData[97]+1, -xmlData[130], xmlData[38]) + id + decodeString(-xmlData[77], salt + 2, xmlData[13]) + url);
            }
            else if (name.equals(decodeString(50, 287, xmlData[215]))) {
                String mediaType = parser.getAttributeValue(namespace, decodeString(xmlData[179], 270, xmlData[238]-1));
                logInfo(decodeString(xmlData[43]-1, 298, xmlData[172]-1) + mediaType);            	
                if (this.mediaFiles == null) {
                	this.mediaFiles = new HashMap<String, Object>();
                }
                // CompanionAdParser consumes the companion block from the same parser. nextTag
                // afterwards advances the cursor past the point where that parser stopped.
                if (mediaType != null && mediaType.equals(decodeString(-xmlData[77], -xmlData[77] | 0xc8, -xmlData[204]))) {
                	this.mediaFiles.put(decodeString(-xmlData[77], -xmlData[77] | 0xc8, -xmlData[204]), new CompanionAdParser(parser));
                    parser.nextTag();
                } else if (mediaType != null && mediaType.equals(decodeString(xmlData[291], 139, -xmlData[10]))) {
                	this.mediaFiles.put(decodeString(xmlData[291], 139, -xmlData[10]), new CompanionAdParser(parser));
                    parser.nextTag();
                } else {
                    // For any other or missing type, the cursor moves to the first child tag. A
                    // Creative is built only when that child has the expected decoded name. It is
                    // stored under a key whose s0 argument is one higher than the tag name's,
                    // which makes it one byte shorter, so the key never equals the tag name.
                    parser.nextTag();
                    String linkTag = parser.getName();
                    if (linkTag != null) {
                        if (linkTag.equals(decodeString(xmlData[43]-1, xmlData[76], -xmlData[46]))) {
                            Creative creative = new Creative(parser);
                        	this.mediaFiles.put(decodeString(xmlData[43], xmlData[219], xmlData[153]), creative);
                            parser.nextTag();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an element's text and leaves the cursor on that element's END_TAG, which the
     * callers' next() loops depend on. nextText must be called on a START_TAG and throws if the
     * element contains child elements. The parser's monitor is held while reading.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        synchronized(parser){
            String result = parser.nextText();
            // nextText normally already ends on the END_TAG. If the parser is on another event,
            // nextTag advances it.
            if (parser.getEventType() != XmlPullParser.END_TAG) {
                parser.nextTag();
            }
            return result;
        }
    }

    /**
     * Returns 0 for null, empty, non-numeric or out-of-range input, because Integer.parseInt
     * throws NumberFormatException in each of those cases. For example, "120" gives 120, while
     * "12px" and "3000000000" both give 0.
     */
    private static int parseIntSafe(String numStr) {
        try {
            return Integer.parseInt(numStr);
        }
        catch (NumberFormatException nfe) {
        }
        catch (Exception e) {
        	return 0;
        }
        return 0;
    }

    /**
     * Text of the outer click-through element; null when it was absent.
     */
    public final String getVideoClickThrough() {
        return videoClickThrough;
    }

    /**
     * Null unless at least one outer click-tracking element was seen.
     */
    public final List<HashMap<String, String>> getVideoClickTracking() {
        return videoClickTracking;
    }

    public final String getIconClickThrough() {
        return iconClickThrough;
    }

    /**
     * Returns the companionClickThroughUrl field, filled by its own branch in the loop, not the
     * companionClickThrough field.
     */
    public final String getCompanionClickThrough() {
        return companionClickThroughUrl;
    }

    /**
     * Returns the companionClickThrough field, filled from elements whose name matches the
     * first-child check.
     */
    public final String getCompanionClickTracking() {
        return companionClickThrough;
    }

    /**
     * Never null after construction, because the constructor creates the map before parsing
     * starts.
     */
    public final HashMap<String, Object> getMediaFiles() {
        return mediaFiles;
    }

	// Rebuilds an interned string from the byte table
	private static String decodeString(int s0, int s1, int k) {
		// The first byte is k + 32, and each later byte adds (table byte − 1) to the previous
		// value, reading the table from index s1 + 4 onward. The result has 58 − s0 bytes, so an
		// s0 of 50 gives 8 bytes. s0 must stay below 58, or creating or filling the array throws.
		int current = k + 32;
		int keyPos = s1 + 4;
		byte[] data = xmlData;
		int length = 58 - s0;
		byte[] out = new byte[length];
		int last = length - 1;
		int strPos;
		if (data == null) {
			strPos = -1;
			current = current + last - 1;
			keyPos++;
		} else {
			strPos = -1;
		}
		while (true) {
			strPos++;
			// The cast keeps only the low 8 bits, so running sums outside −128..127 wrap around.
			out[strPos] = (byte) current;
			if (strPos == last) {
				// String(bytes, 0) turns each byte into the char whose high byte is 0, so negative
				// bytes become chars 128 to 255. intern returns one shared instance for equal
				// text, and callers still compare with equals.
				return new String(out, 0).intern();
			}
			current = data[keyPos] + current - 1;
			keyPos++;
		}
	}

    /**
     * Extends IOException, so a caller that catches IOException also catches a rejected document.
     */
    public static class InvalidVastXML
    extends IOException {
        public InvalidVastXML(String message) {
            super(message);
        }
    }

    /**
     * Also an IOException. It carries the numeric code alongside the message text.
     */
    public static class VastException
    extends IOException {
        private int code;

        /**
         * A null or non-numeric code is swallowed, which leaves code at its default of 0.
         */
        public VastException(String message, String sCode) {
            super(message);
            try {
                this.code = Integer.parseInt(sCode);
            }
            catch (NumberFormatException ex) {
            }
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Static nested class that turns one JSON parameter string into display settings, with a fixed
     * default for each missing key. It never touches the pull parser; Creative passes it an
     * element's text.
     */
    public static class AdParamsParser {
        private static final byte[] adParamsData = {44, -52, -101, 125, 0, -17, -10, 1, -29, 11, -24, -2, -21, 10, -22, -10, -4, 0,
                -22, -11, 8, 0, -17, 0, -22, -8, 1, -16, -37, 20, 3, -26, 3, -17, 0, -10, 0, -8, -9, -22, -8, 3, -22, 5,
                -20, 3, -20, -5, -17, 1, -8, -28, -3, -43, 32, -19, -10, -11, 8, -23, -11, -26, -7, -1, -21, 13, -12,
                -15, 1, -8, -28, -3, -45, 35, -10, -3, -24, 0, -3, -27, -10, 8, 50, 6, -10, -5, -65, -22, -14, -8, 1,
                -54, 28, 66, -5, -15, -4, -66, -6, -9, -42, 32, -6, -5, -23, -6, 3, -24, 8, -26, 3, -3, 61, -1, -66,
                -13, -20, 15, -29, 4, -51, 20, -5, -11, -8, 3, 3, -10, -3, -24, 0, -3, -59, 22, 8, -51, 20, -5, -11, -8,
                3, -3, -15, 3, -10, 50, 3, -6, -62, 6, -7, -6, 7, -4, -18, -20, 56, 4, -66, 3, -10, -3, -24, 0, -3, -59,
                22, 8};
        /**
         * Used in key arguments: &0x1dc is 80, +5 is 120, −5 is 110, &0xad is 33 and &0x1ef is 99.
         */
        private static int adParamsParserSalt = 115;
        private String adType;
        private String adParams;
        private boolean sdkRedirect;
        private String videoPlayerBg;
        private int refreshTime;
        private int closeRefreshTime;
        private int clickRefreshTime;
        private long delay;
        private String cicon;
        private int doubleClick;
        private long closeDelay;
        private boolean addClose;
        private int contentBar;
        private String trackUrl;
        private int tagTypeEndcard;
        private int tagTypeContentbar;
        /**
         * These initial values match the constructor's fallbacks, and the constructor overwrites
         * all three in every case.
         */
        private int playerHeight = 180;
        private int contentBarHeight = 50;
        private int enableIframe = 0;

        /**
         * Each key is tested with isNull, which is true for a missing key or a JSON null, before
         * the typed getter runs. getInt, getLong and getBoolean throw JSONException for a value
         * they cannot convert, and that aborts construction.
         */
        public AdParamsParser(String params, boolean encode) throws JSONException {
			// With encode set, five replaceAll passes rewrite the text before JSON parsing. Each
			// pattern is a regular expression, and each pass sees the previous pass's output, so
			// reordering them can change the result.
			if (encode) {
				params = params
	                    .replaceAll(decodeString(-adParamsData[88], adParamsData[119], adParamsParserSalt&0x1dc), decodeString(adParamsData[3], adParamsData[4], adParamsData[4]|0x50))
	                    .replaceAll(decodeString(77,adParamsData[43], adParamsParserSalt&0x1dc), decodeString(adParamsData[3], adParamsData[4], adParamsData[4]|0x4f))
	                    .replaceAll(decodeString(adParamsData[93],adParamsData[43], adParamsParserSalt&0x1dc), decodeString(136, adParamsData[4], adParamsData[4]|0x54))
	                    .replaceAll(decodeString(47,adParamsData[30], adParamsParserSalt&0x1dc), decodeString(adParamsParserSalt + 5, adParamsData[4], adParamsData[4]|0x3a))
	                    .replaceAll(decodeString(adParamsData[30],adParamsData[30], adParamsParserSalt&0x1dc), decodeString(adParamsParserSalt + 5, adParamsData[4], adParamsData[156]));
			}
            // Throws JSONException when the text is not a JSON object. With encode false, params
            // reaches this point unchanged.
            JSONObject jSONObject = new JSONObject(params);
            this.adType = jSONObject.isNull(decodeString(adParamsData[20], adParamsData[43], -adParamsData[12])) ? null : jSONObject.getString(decodeString(adParamsData[20], adParamsData[43], -adParamsData[12]));
            // The three refresh intervals each default to 45 when their key is missing or null.
            this.refreshTime = jSONObject.isNull(decodeString(adParamsParserSalt + 5, adParamsData[13], adParamsData[119])) ? 45 : jSONObject.getInt(decodeString(adParamsParserSalt + 5, adParamsData[13], adParamsData[119]));
            this.closeRefreshTime = jSONObject.isNull(decodeString(adParamsData[13], -adParamsData[11], -adParamsData[55])) ? 45 : jSONObject.getInt(decodeString(adParamsData[13], -adParamsData[11], -adParamsData[55]));
            this.clickRefreshTime = jSONObject.isNull(decodeString(adParamsData[3], adParamsData[30], -adParamsData[55])) ? 45 : jSONObject.getInt(decodeString(adParamsData[3], adParamsData[30], -adParamsData[55]));
            // Absent or null means true. Otherwise the stored boolean is used, so only an explicit
            // false disables it.
            this.sdkRedirect = jSONObject.isNull(decodeString(152, -adParamsData[88], adParamsData[65])) || jSONObject.getBoolean(decodeString(152, -adParamsData[88], adParamsData[65]));
            // Defaults to 500 and is otherwise stored as given, unlike closeDelay below.
            this.delay = jSONObject.isNull(decodeString(138, -adParamsData[11], -adParamsData[55])) ? 500L : jSONObject.getLong(decodeString(138, -adParamsData[11], -adParamsData[55]));
            this.doubleClick = jSONObject.isNull(decodeString(155, adParamsData[30], -adParamsData[55])) ? 0 : jSONObject.getInt(decodeString(155, adParamsData[30], -adParamsData[55]));
            // The value is given in seconds and converted to milliseconds, so 3 becomes 3000. The
            // 1000L factor makes the product a long, so large values do not overflow int. The
            // default is 1000, which is one second.
            this.closeDelay = jSONObject.isNull(decodeString(122, -adParamsData[11], -adParamsData[55])) ? 1000L : jSONObject.getInt(decodeString(122, -adParamsData[11], -adParamsData[55])) * 1000L;
            // Same rule as sdkRedirect: a missing or null key yields true.
            this.addClose = jSONObject.isNull(decodeString(adParamsData[112], adParamsData[152], -adParamsData[12])) || jSONObject.getBoolean(decodeString(adParamsData[112], adParamsData[152], -adParamsData[12]));
            this.contentBar = jSONObject.isNull(decodeString(adParamsData[4], -adParamsData[38], -adParamsData[55])) ? 0 : jSONObject.getInt(decodeString(adParamsData[4], -adParamsData[38], -adParamsData[55]));
            this.adParams = jSONObject.isNull(decodeString(-adParamsData[91], adParamsData[152], -adParamsData[12])) ? null : jSONObject.getString(decodeString(-adParamsData[91], adParamsData[152], -adParamsData[12]));
            this.cicon = jSONObject.isNull(decodeString(-adParamsData[154], adParamsData[119], -adParamsData[55])) ? null : jSONObject.getString(decodeString(-adParamsData[154], adParamsData[119], -adParamsData[55]));
            this.videoPlayerBg = jSONObject.isNull(decodeString(72, adParamsData[83], adParamsData[4])) ? null : jSONObject.getString(decodeString(72, adParamsData[83], adParamsData[4]));
            this.tagTypeContentbar = jSONObject.isNull(decodeString(91, -adParamsData[88], adParamsData[65])) ? 0 : jSONObject.getInt(decodeString(91, -adParamsData[88], adParamsData[65]));
            this.tagTypeEndcard = jSONObject.isNull(decodeString(adParamsParserSalt - 5, adParamsData[9], adParamsData[65])) ? 0 : jSONObject.getInt(decodeString(adParamsParserSalt - 5, adParamsData[9], adParamsData[65]));
            // Missing height keys fall back to 180 and 50, the same values as the field
            // initialisers.
            this.playerHeight = jSONObject.isNull(decodeString(adParamsData[0], adParamsData[9], adParamsData[83])) ? 180 : jSONObject.getInt(decodeString(adParamsData[0], adParamsData[9], adParamsData[83]));
            this.contentBarHeight = jSONObject.isNull(decodeString(adParamsParserSalt&0xad, adParamsData[117], -adParamsData[55])) ? 50 : jSONObject.getInt(decodeString(adParamsParserSalt&0xad, adParamsData[117], -adParamsData[55]));
            this.enableIframe = jSONObject.isNull(decodeString(136, adParamsData[9], -adParamsData[5])) ? 0 : jSONObject.getInt(decodeString(136, adParamsData[9], -adParamsData[5]));
            // Stays null when absent, like every other string field here.
            this.trackUrl = jSONObject.isNull(decodeString(adParamsParserSalt&0x1ef, adParamsData[20], -adParamsData[11])) ? null : jSONObject.getString(decodeString(adParamsParserSalt&0x1ef, adParamsData[20], -adParamsData[11]));
        }

        public String getAdtype() {
            return this.adType;
        }

        public String getAdparams() {
            return this.adParams;
        }

        public boolean isSdkRedirect() {
            return this.sdkRedirect;
        }

        public String getVideoPlayerBG() {
            return this.videoPlayerBg;
        }

        public String getCicon() {
            return this.cicon;
        }

        public long getDelay() {
            return this.delay;
        }

        public int getRefreshTime() {
            return this.refreshTime;
        }

        public int getCloseRefreshTime() {
            return this.closeRefreshTime;
        }

        public int getClickRefreshTime() {
            return this.clickRefreshTime;
        }

        public int getDoubleClick() {
            return this.doubleClick;
        }

        public long getCloseDelay() {
            return this.closeDelay;
        }

        public boolean isAddClose() {
            return this.addClose;
        }

        public int getContentBar() {
            return this.contentBar;
        }

        public int getTagTypeContentbar() {
            return this.tagTypeContentbar;
        }

        public int getTagTypeEndcard() {
            return this.tagTypeEndcard;
        }

        public int getPlayerHeight() {
            return this.playerHeight;
        }

        public int getContentBarHeight() {
            return this.contentBarHeight;
        }

        public int getEnableIframe() {
            return this.enableIframe;
        }

        public String getTrackUrl() {
            return this.trackUrl;
        }
        
		// Rebuilds an interned string from the byte table
		private static String decodeString(int s0, int s1, int k){
			// The table is read from index 159 − s0 onward and the first byte is 118 − k. Each
			// later byte adds the table value plus 9. The output has s1 + 1 bytes, so an s1 of 3
			// yields 4 bytes; s1 must be at least 0, or the first write or the array creation
			// fails.
			int keyPos = 159 - s0;
			int current = 118 - k;
			int length = s1 + 1;
			byte[] data = adParamsData;
			byte[] out = new byte[length];
			int last = length - 1;
			int strPos;
			if (data == null) {
				strPos = 0;
				current = current + last + 9;
				keyPos++;
			} else {
				strPos = 0;
			}
			while (true) {
				out[strPos] = (byte) current;
				if (strPos == last) {
					return new String(out, 0).intern();
				}
				strPos++;
				current = data[keyPos] + current + 9;
				keyPos++;
			}
		}
    }

    /**
     * Inner class that consumes one companion block from the shared parser. It collects
     * dimensions, resource URLs, alt text, a click-through URL and tracking URL sets.
     */
    public class CompanionAdParser {
        private static final byte[] companionData = {87, 77, -85, 4, 46, 0, 5, -13, 15, -3, 8, 1, -41, 43, -1, -4, 10, -21, 22, 12,
                -1, 8, -12, 3, -44, -24, 39, 7, -8, -3, 3, -67, 37, 46, 0, 5, -13, 15, -3, 8, 1, -76, 86, 0, -15, 4, 10,
                0, 7, -5, -69, 71, 19, -15, 11, 8, -68, 19, -15, 11, 8, -10, 74, -1, 6, 0, 3, 14, -56, -24, 42, 5, 6, 7,
                -87, 86, -17, 8, -69, 75, 7, -76, 69, 17, -11, -2, 21, -9, 15, -15, -41, -24, 46, 0, 5, -13, 15, -3, 8,
                1, -41, 43, -1, -4, 10, -21, 32, -15, 4, 10, 0, 7, -5, 46, 0, 5, -13, 15, -3, 8, 1, 17, -11, -2, 21, -9,
                15, -15, -15, 39, -7, -9, 46, 0, 5, -13, 15, -3, 8, 1, -76, 54, 32, -15, 4, 10, 0, 7, -5, -69, 71, 19,
                -15, 11, 8, -56, -24, 20, -3, 18, -10, -44, -24, 46, -5, 1, -74, 55, 31, -4, -48, -24, 31, 14, -15, 14,
                -6, -67, 87, -1, -4, -48, -24, 32, -15, 4, 10, 0, 7, -5, 46, 0, 5, -13, 15, -3, 8, 1, -41, 43, -1, -4,
                10, -21, 32, -15, 4, 10, 0, 7, -5, -43, -24, 42, 5, 6, 7, -87, 86, -17, 8, -69, 75, 7, -76, 37, 46, 0,
                5, -13, 15, -3, 8, 1, -76, 86, 0, -15, 4, 10, 0, 7, -5, -43, -24, 32, -15, 4, 10, 0, 7, -5, -32, 51,
                -15, 11, 8, 1, -1, 46, -15, 14, -6, -17, 21, 16, -2, 8, -1, -13, 4, -1, 6, 0, 3, 14, 45, 10, -30, 19,
                21, -2, -56, -24, 14, -5, 1, 8, 21, 16, -2, 8, -1, -13, 4, 46, 0, 5, -13, 15, -3, 8, 1, -41, 43, -1, -4,
                10, -21, 22, 12, -1, 8, -12, 3, 45, 10, -30, 19, 21, -2, -12, -3, 18, -10, -10, 53, 35, -17, 21, -9, -4,
                -65, 87, -1, -4, -48, -24, -10, 87, -1, -4, -48, -24, 35, -17, 21, -9, -4, -15, 21, 16, -2, 8, -1, -13,
                4, 17, -11, -2, 21, -9, 15, -15, -15, 39, -7, -9, -41, -24, 46, 0, 5, -13, 15, -3, 8, 1, -43, 37, 17,
                -13, 19, 3, -8, 7, -5, -69, 69, 14, 0, 5, -13, 15, -3, 8, 1, -76, 67, 5};
        /**
         * Used once, directly as the s1 argument when matching tracking children.
         */
        private static int companionSalt = 198;
        private String altText;
        private String creativeType;
        private String staticUrl;
        private String htmlUrl;
        private int width;
        private int height;
        private String companionClickThrough;
        /**
         * Holds URLs only. Each event attribute is logged but not stored, and identical URLs
         * collapse into one entry.
         */
        private Set<String> trackingEventMap;
        private Set<String> companionClickTracking;
        private String iframeUrl;

        /**
         * Runs with the cursor on the outer media element's start tag. nextTag moves to its first
         * child tag, and require then checks that tag's name.
         */
        public CompanionAdParser(XmlPullParser parser) throws XmlPullParserException, IOException {
        	logInfo(decodeString(companionData[8], companionData[5], companionData[27]));
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, namespace, decodeString(companionData[27], companionData[54], companionData[326]-1));
            // Walks that child's content until the first END_TAG at this level. Only children with
            // one decoded name are opened further.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                String startTag = parser.getName();
                if (parser.isEmptyElementTag()) {
                    logInfo(decodeString(companionData[159], companionData[159] | 0x125, (companionData[159] | 0x125) & 0xfa) + startTag);
                	parser.nextTag();
                    continue;
                }
                // Width and height come from attributes. parseIntSafe turns missing or malformed
                // values into 0.
                if (startTag.equals(decodeString(companionData[3], companionData[3] | 0x108, companionData[326]-1))) {
                	this.width = parseIntSafe(parser.getAttributeValue(namespace, decodeString(companionData[5], companionData[5] | 0x3c, companionData[5])));
                	this.height = parseIntSafe(parser.getAttributeValue(namespace, decodeString(companionData[11], 110, companionData[8])));
                    logInfo(decodeString(-companionData[85], 224, companionData[106])+this.width+decodeString(companionData[6], 320, companionData[79])+this.height);
                    // Inner walk over the resource and tracking children. It uses the same
                    // empty-element step so that <x/> does not end the loop early.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                        String tagName = parser.getName();
                        if (parser.isEmptyElementTag()) {
                            logInfo(decodeString(companionData[159], companionData[159] | 0x125, (companionData[159] | 0x125) & 0xfa) + tagName);
                        	parser.nextTag();
                            continue;
                        }
                        if (tagName.equals(decodeString(companionData[27], 97, companionData[4]+1))) {
                        	this.htmlUrl = XmlParser.readText(parser);
                            logInfo(decodeString(companionData[6], 218, companionData[4]+1) + this.htmlUrl);
                        } else if (tagName.equals(decodeString(-companionData[87], -companionData[87] | 0x72, companionData[4]))) {
                            this.iframeUrl = XmlParser.readText(parser);
                            logInfo(decodeString(companionData[27], 209, companionData[4]) + this.iframeUrl);
                        }
                        else if (tagName.equals(decodeString(-companionData[87], companionData[32], companionData[32]-1))) {
                            // The type attribute is read before readText moves the cursor to the
                            // END_TAG.
                            this.creativeType = parser.getAttributeValue(namespace, decodeString(companionData[27], 260, companionData[157]));
                            this.staticUrl = XmlParser.readText(parser);
                            logInfo(decodeString(-companionData[87], -companionData[25], companionData[157]) + this.creativeType + decodeString(-companionData[87], -companionData[68], companionData[79]) + this.staticUrl);
                        }
                        else if (tagName.equals(decodeString(-companionData[85], -companionData[85] | 0x40, companionData[141]))) {
                        	this.altText = XmlParser.readText(parser);
                            logInfo(decodeString(companionData[3], 105, companionData[141]) + this.altText);
                        }
                        else if (tagName.equals(decodeString(companionData[265], companionData[42], companionData[326]-1))) {
                        	this.companionClickThrough = XmlParser.readText(parser);
                            logInfo(decodeString(companionData[159], 377, companionData[326]-1) + this.companionClickThrough);
                        }
                        else if (tagName.equals(decodeString(companionData[83], 289, companionData[326]-1))) {
                            String trackingUrl = XmlParser.readText(parser);
                            // Created on first use, so the getter returns null when no
                            // click-tracking element occurred.
                            if (this.companionClickTracking == null) {
                            	this.companionClickTracking = new HashSet<String>();
                            }
                            this.companionClickTracking.add(trackingUrl);
                            logInfo(decodeString(companionData[52], companionData[52] | 0xac, (companionData[52] | 0xac) & 0x74) + trackingUrl);
                        }
                        else if (tagName.equals(decodeString(-companionData[87], 136, companionData[327]))) {
                            logInfo(decodeString(27, 355, companionData[4]));
                            while (parser.next() != XmlPullParser.END_TAG) {
                                if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                                String name = parser.getName();
                                if (parser.isEmptyElementTag()) {
                                    logInfo(decodeString(28, 168, companionData[253]-1) + name);
                                	parser.nextTag();
                                    continue;
                                }
                                if (!name.equals(decodeString(companionData[23], companionSalt, companionData[327]))) continue;
                                if (this.trackingEventMap == null) {
                                	this.trackingEventMap = new HashSet<String>();
                                }
                                // The event attribute is read before readText, but only the URL is
                                // kept.
                                String event = parser.getAttributeValue(namespace, decodeString(companionData[5], companionData[5] | 0x144, companionData[159]));
                                String url = XmlParser.readText(parser);
                                logInfo(decodeString(companionData[86], 249, companionData[326]-1) + event + decodeString(-companionData[85], companionData[13], companionData[79]) + url);
                                this.trackingEventMap.add(url);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Null unless a static resource element was read.
         */
        public String getStaticUrl() {
            return this.staticUrl;
        }

        public String getCreativeType() {
            return this.creativeType;
        }

        public String getHtmlUrl() {
            return this.htmlUrl;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }

        public String getAltText() {
            return this.altText;
        }

        public String getCompanionClickThrough() {
            return this.companionClickThrough;
        }

        /**
         * A set of URLs only, not a map keyed by event.
         */
        public Set<String> getTrackingEventMap() {
            return this.trackingEventMap;
        }

        public Set<String> getCompanionClickTracking() {
            return this.companionClickTracking;
        }
        
        public String getIframeUrl() {
            return this.iframeUrl;
        }
        
        
		// Rebuilds an interned string from the byte table
		private static String decodeString(int s0, int s1, int k){
			// The first byte is 119 − k. keyPos is incremented before each read, so step bytes
			// come from index 381 − s1 onward, and each adds (table value − 2). The length is s0 +
			// 5, so an s0 of 27 gives 32 bytes; s0 must be at least −4.
			int keyPos = 380 - s1;
			int current = 119 - k;
			byte[] data = companionData;
			int length = s0 + 5;
			byte[] out = new byte[length];
			int last = length - 1;
			int strPos;
			if (data == null) {
				strPos = 0;
				current = last + keyPos - 2;
			} else {
				strPos = 0;
			}
			while (true) {
				keyPos++;
				out[strPos] = (byte) current;
				if (strPos == last) {
					return new String(out, 0).intern();
				}
				byte step = data[keyPos];
				strPos++;
				current = step + current - 2;
			}
		}
    }

    /**
     * Inner class that parses one icon block for Creative. It reads the icon's attributes,
     * resource URLs, a click-through URL and click and view tracking sets.
     */
    public class IconParser {
        private static final byte[] iconData = {45, -123, -52, 79, -26, -12, 1, 24, -19, 4, -18, 35, -30, 17, -2, -8, 2, -5, 7,
                12, -65, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 49, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 12,
                -72, 3, -4, 2, -1, -12, 58, 26, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -73, 6, -12, 1, 11,
                -9, 3, 6, -8, 49, 26, -26, -12, 1, 24, -19, 4, -18, 35, -30, 17, -2, -8, 2, -5, 7, 45, 26, -15, 13, 4,
                -19, 11, -13, 17, 17, -37, 9, 11, 12, -80, -2, 3, 8, -11, 17, -12, 51, 26, -26, -12, 1, 43, -41, 3, 6,
                -8, 23, -30, 17, -2, -8, 2, -5, 7, -47, 13, 4, -19, 11, -13, 17, 69, -84, -5, 9, 11, 43, -44, 7, 1, 76,
                -53, -29, 6, 50, 26, 41, -31, -4, 10, -11, 11, -6, 1, -26, -12, 1, 78, -78, 13, -12, 8, 43, 26, -26,
                -12, 1, 43, -41, 3, 6, -8, 23, -30, 17, -2, -8, 2, -5, 7, 45, 26, 3, -44, 17, -12, 8, 19, -19, -14, 4,
                -6, 3, 15, -2, 3, -4, 2, -1, -12, -12, 7, 1, -6, -19, -14, 4, -6, 3, 15, -2, 14, 5, -16, 12, -33, 19,
                -19, 11, 6, 17, -19, -14, 4, -6, 3, 15, -2, -26, -12, 1, 78, -67, -9, 3, 6, -8, 75, -84, 12, -10, 3, -6,
                14, -1, 46, 26, -26, -12, 1, 43, -41, 3, 6, -8, 23, -20, -10, 3, -6, 14, -1, -40, -3, -4, -5, 89, -84,
                19, -6, 71, -73, -5, 78, -73, 6, -12, 1, 52, 26, -2, 3, 8, -11, 17, -12, 40, -31, -4, 10, -11, 11, -6,
                1, -26, -12, 1, 43, -41, 3, 6, -8, -8, 6, -12, 1, 20, 26, -87, 14, 5, -16, 12, 46, 26, -17, -17, -1, 10,
                -5, 7, 71, -73, 6, -12, 1, 78, -84, 19, -6, 12, -79, 9, 0, -13, 14, -15, 58, 9, 0, -13, 14, -15, 12,
                -68, -17, 3, 17, -19, 11, -6, 1, 52, 12, -51, -33, 19, -19, 11, 6, 67, -82, 13, -14, 57, 26, 12, -88,
                40, -31, -4, 10, -11, 11, -6, 1, 52, 26, -17, 3, 17, -19, 11, -6, 1, -26, -12, 1, 78, -67, -9, 3, 6, -8,
                49, 26, -26, -12, 1};
        /**
         * Used once as iconBias-1, which is 38, to pick the static resource tag name.
         */
        private static int iconBias = 39;
        private String program;
        private int width;
        private int height;
        private String xPosition;
        private String yPosition;
        private String duration;

        private String offset;
        private String creativeType;
        private String staticUrl;
        private String htmlUrl;
        private String iframeUrl;
        private String iconClickThrough;
        private Set<String> iconViewTracking;
        private Set<String> iconClickTracking;
        private String apiFramework;

        /**
         * Called with the cursor on the start tag of the block that holds the icon. nextTag moves
         * to the child that require checks, and every attribute below is read from that child
         * before its children are walked.
         */
        public IconParser(XmlPullParser parser) throws XmlPullParserException, IOException {
            logInfo(decodeString(iconData[27], iconData[152], 81));
        	parser.nextTag();
            parser.require(XmlPullParser.START_TAG, namespace, decodeString(iconData[312], iconData[32]-1, iconData[339]));
            // Numeric attributes go through parseIntSafe, so missing values become 0. The
            // position, duration, offset and framework attributes stay as raw strings or null.
            this.width = parseIntSafe(parser.getAttributeValue(namespace, decodeString(iconData[59], iconData[16], 185)));
            this.height = parseIntSafe(parser.getAttributeValue(namespace, decodeString(-iconData[10], iconData[13], 201)));
            this.program = parser.getAttributeValue(namespace, decodeString(iconData[13], iconData[102], 116));
            this.xPosition = parser.getAttributeValue(namespace, decodeString(iconData[199], iconData[6], 110));
            this.yPosition = parser.getAttributeValue(namespace, decodeString(iconData[199], iconData[339], iconData[339]|0xfa));
            this.duration = parser.getAttributeValue(namespace, decodeString(-iconData[219], -iconData[219] + 5, -iconData[10]));
            this.apiFramework = parser.getAttributeValue(namespace, decodeString(iconData[19], iconData[7], 369));
            this.offset = parser.getAttributeValue(namespace, decodeString(-iconData[10], iconData[155], iconData[51]));
            logInfo(decodeString(iconData[69], iconData[32]-1, 93) + this.width
                    + decodeString(iconData[217], iconData[64]-1, 358) + this.height + decodeString(iconData[94], iconData[94]|0x40, 298)
                    + this.program + decodeString(iconData[69], iconData[64]-1, -iconData[12]) + this.xPosition + decodeString(iconData[94], iconData[94]|0x40, -iconData[147])
                    + this.duration + decodeString(iconData[102], iconData[102]|0x44, (iconData[102]|0x44)|0x132) + this.apiFramework + decodeString(iconData[199], iconData[64]-1, iconData[366]-1) + this.offset);
            // Unlike the companion loop, each matched branch ends with continue, and unmatched
            // names fall through to the final view-tracking check.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                String nodeName = parser.getName();
                // Every child start tag is logged, including empty ones, before the empty-element
                // check.
                logInfo(decodeString(iconData[94], iconData[32]-1, (iconData[32]-1)|0xc2) + nodeName);
                if (parser.isEmptyElementTag()) {
                    logInfo(decodeString(iconData[218], iconData[284], 134) + nodeName);
                	parser.nextTag();
                    continue;
                }
                if (nodeName.equals(decodeString(iconData[155], iconBias-1, 181))) {
                    // The type attribute is read before readText moves the cursor off the start
                    // tag.
                    this.creativeType = parser.getAttributeValue(namespace, decodeString(iconData[19], iconData[122]-1, 309));
                    this.staticUrl = XmlParser.readText(parser);
                    logInfo(decodeString(iconData[155], 54, 272) + this.creativeType + decodeString(iconData[155], iconData[64]-1, iconData[117]) + this.staticUrl);
                    continue;
                }
                if (nodeName.equals(decodeString(iconData[19], iconData[32], iconData[32]<<2))) {
                    this.htmlUrl = XmlParser.readText(parser);
                    logInfo(decodeString(iconData[217], iconData[32], 259) + this.htmlUrl);
                    continue;
                }
                if (nodeName.equals(decodeString(iconData[155], iconData[32]-1, 214))) {
                    this.iframeUrl = XmlParser.readText(parser);
                    continue;
                }               
                // Click block: a nested walk that reads one click-through and any number of
                // click-tracking URLs, and then returns to the outer loop.
                if (nodeName.equals(decodeString(iconData[217], iconData[32]-1, 102))) {
                    while (parser.next() != XmlPullParser.END_TAG) {
                        String name;
                        if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                        name = parser.getName();
                        logInfo(decodeString(iconData[19], iconData[19]<<2, iconData[69])+name);
                        if (parser.isEmptyElementTag()) {
                            logInfo(decodeString(iconData[339], iconData[284], 349) + name);
                        	parser.nextTag();
                            continue;
                        }
                        if (name.equals(decodeString(iconData[27], iconData[32]-1, 149))) {
                            this.iconClickThrough = XmlParser.readText(parser);
                            logInfo(decodeString(iconData[9], iconData[32]-1, 168) + this.iconClickThrough);
                            continue;
                        }
                        // Children other than the two decoded names are passed over.
                        if (!name.equals(decodeString(iconData[18], iconData[32]-1, 288))) continue; 
                        String trackingUrl = XmlParser.readText(parser);
                        // Created on first use, so the getter returns null when there is no click
                        // tracking. Repeated URLs collapse.
                        if (this.iconClickTracking == null) {
                        	this.iconClickTracking = new HashSet<String>();
                        }
                        this.iconClickTracking.add(trackingUrl);
                        logInfo(decodeString(iconData[218], iconData[32]-1, 232) + trackingUrl);
                    }
                    continue;
                }
                // Any other top-level child name is passed over. The remaining matched name adds
                // its text to the view-tracking set.
                if (!nodeName.equals(decodeString(iconData[27], iconData[32]-1, 398))) continue;
                String trackingUrl = XmlParser.readText(parser);
                if (this.iconViewTracking == null) {
                	this.iconViewTracking = new HashSet<String>();
                }
                this.iconViewTracking.add(trackingUrl);
                logInfo(decodeString(iconData[66], iconData[32]-1, 326) + trackingUrl);
            }
        }
        
        public String getStaticUrl() {
            return this.staticUrl;
        }

        public String getCreativeType() {
            return this.creativeType;
        }

        public String getHtmlUrl() {
            return this.htmlUrl;
        }
        
        public String getIframeUrl() {
            return this.iframeUrl;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
        
        public String getIconClickThrough() {
            return this.iconClickThrough;
        }

        /**
         * Null when no view-tracking element was read.
         */
        public Set<String> getIconViewTracking() {
            return this.iconViewTracking;
        }

        public Set<String> getIconClickTracking() {
            return this.iconClickTracking;
        }

		public String getDuration() {
			return duration;
		}

		public String getOffset() {
			return offset;
		}

		public String getxPosition() {
			return xPosition;
		}

		public String getyPosition() {
			return yPosition;
		}
		
        public String getApiFramework() {
			return apiFramework;
		}

		public String getProgram() {
			return program;
		}		
		
		// Rebuilds an interned string from the byte table
		private static String decodeString(int s0, int s1, int k) {
			// The length is 24 − s0 and the first byte is 121 − s1. keyPos starts at 401 − k and
			// is incremented before each read, and each table byte is subtracted from the running
			// value. An s0 of 20 gives 4 bytes; an s0 of 24 or more makes array creation or the
			// first write fail.
			int length = 24 - s0;
			int keyPos = 401 - k;
			int current = 121 - s1;
			byte[] data = iconData;
			byte[] out = new byte[length];
			int strPos;
			if (data == null) {
				current = length + -current;
				strPos = 0;
			} else {
				strPos = 0;
			}
			while (true) {
				keyPos++;
				int next = strPos + 1;
				out[strPos] = (byte) current;
				if (next == length) {
					return new String(out, 0).intern();
				}
				current += -data[keyPos];
				strPos = next;
			}
		}
    }

    /**
     * Inner class built from one linear block. Each of its children, covering icon, duration,
     * tracking events, ad parameters, video clicks and media files, is handled by its own nested
     * loop over the same parser.
     */
    public class Creative {
        private static final byte[] creativeData = {36, -66, -94, -69, -29, -5, 9, 4, -17, -12, 11, -1, 2, 12, -77, 4, -5, 44, -39,
                -11, 2, 17, -19, 15, 43, 26, 12, -67, -12, 11, -1, 2, 41, 26, -47, 13, 4, -19, 11, -13, 17, 69, -46,
                -19, -12, 8, 43, 26, -19, 5, -1, -10, 79, -67, -9, 3, 6, -8, 75, -84, 12, -10, 3, -6, 14, -1, 72, -85,
                3, 6, 50, 26, -17, 17, -9, -6, -15, 7, 35, -44, 17, -12, 8, -18, 8, -3, 7, 12, -72, 3, -4, 2, -1, -12,
                58, 26, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -77, 8, 1, -5, 8, 39, 26, -24, 1, -5, 8, 65,
                -73, 5, 42, 26, -49, 3, 17, -19, 11, -6, 1, 52, 26, 12, -83, 16, 2, -11, 11, -1, -10, 7, 43, 26, 12,
                -77, 12, -23, 54, -39, -11, 2, 17, -19, 15, 43, 26, -17, -17, -1, 10, -5, 7, 71, -73, 6, -12, 1, 78,
                -70, 5, -8, -3, 7, 1, 42, 26, -35, 20, -17, -17, 17, -12, 8, -15, 15, -13, -1, -40, -3, -4, -5, 89, -84,
                19, -6, 71, -73, -5, 78, -67, -15, 13, 4, -19, 11, -13, 17, 43, 26, 12, -65, -18, 3, 11, 2, -17, 84,
                -82, 17, -19, 11, -6, 53, 26, -1, -7, 3, -13, 17, -13, -7, -19, 5, -1, -10, 79, -35, -50, 2, -1, 5, 2,
                77, -67, -9, 3, 6, -8, 75, -84, 2, 17, -2, -8, 2, -5, 7, 71, -41, 5, 10, 26, 12, -84, -5, 9, 11, 43, 26,
                12, -23, 54, -39, -11, 2, 17, -19, 15, 4, -5, 44, -39, -11, 2, 17, -19, 15, -19, 5, -1, -10, 44, -41, 3,
                6, -8, -8, -40, -3, -4, -5, 89, -84, 19, -6, 71, -73, -5, 78, -84, 2, 17, -2, -8, 2, -5, 7, 45, 26, -30,
                17, -2, -8, 2, -5, 7, 12, -65, -15, 7, 35, -44, 17, -12, 8, -10, -8, 5, 7, 49, 26, 12, -51, -24, 2, -7,
                80, -79, 9, 0, -13, 14, -15, 58, 26, -35, 20, -17, -17, 17, -12, 8, -15, 15, -13, -1, 57, 26, 12, -87,
                14, 5, -16, 12, 46, 26, -30, 17, -2, -8, 2, -5, 7, 34, -49, 17, -9, -6, 1, 12, -53, 3, 9, 15, 26, -17,
                -17, -1, 10, -5, 7, 71, -35, -47, 13, 4, -19, 11, -13, 17, 69, -68, 3, -19, 19, -5, 9, 11, -30, 17, -2,
                -8, 2, -5, 7, 71, -69, -17, 17, -9, -6, 58, 26, 3, -4, 2, -1, -12, -50, 2, -1, 5, 2, 42, -41, 3, 6, -8,
                14, 5, -16, 12, -24, 1, -5, 8, 27, -35, -3, 7, 11, 1, 39, -41, 11, -12, 11, -1, 1, -41, 3, 6, -8, 23,
                -30, 17, -2, -8, 2, -5, 7, 12, -85, 3, 6, 50, 26, -24, 1, -5, 8, 27, -35, -3, 7, -14, 5, 12, -8, -5, -6,
                19, -8, -5, 45, -50, 3, 11, 2, -17, 34, -15, -19, 11, -6, -26, -12, 1, -5, 16, 2, -11, 11, -1, -10, 7,
                -49, 3, 17, -19, 11, -6, 1, -19, 5, -1, -10, 79, -67, -9, 3, 6, -8, 75, -84, 2, 17, -2, -8, 2, -5, 7,
                71, -41, 5, 10, 26, -35, 17, -24, 2, -7, 15, -1, -10, 7, 43, 26, 12, -88, 11, 1, 39, -41, 11, -12, 11,
                -1, 1, 42, 26, 8, 2, -7, 1, 9, 0, -13, 14, -15, -5, -5, 10, 5, -1, 69, -84, 2, 17, -2, -8, 2, -5, 7, 71,
                -69, -17, 17, -9, -6, 70, -41, 3, 6, -8, 23, -20, -10, 3, -6, 14, -1, 12, -68, -1, -7, 3, -13, 17, -13,
                -7, 63, 26, -7, -11, 2, 17, -19, 15, 12, -66, -7, -11, 2, 17, -19, 15, 43, 26};
        /**
         * creativeBias&0x17f is 76 and is the first argument of most log separators below. |0x103
         * is 463, +2 is 206 and −3 is 201.
         */
        private static int creativeBias = 204;
        /**
         * Maps each event attribute to the set of its URLs. Repeated URLs for one event collapse,
         * and a missing event attribute groups its URLs under a null key.
         */
        private HashMap<String, Set<String>> trackingEventMap;
        private String videoClickThrough;
        /**
         * Each entry maps the id-attribute key to the id and the element-name key to the URL. The
         * custom list below has the same shape under its own element-name key.
         */
        private List<HashMap<String, String>> videoClickTracking;
        private List<HashMap<String, String>> videoCustomClickTracking;
        private String duration;
        private boolean adLinearSkipable;
        private AdParamsParser adParams;
        private IconParser iconParser;
        private String skipOffSet;
        /**
         * Keyed by each media file's type attribute, so a later file with the same type replaces
         * the earlier one. Each value holds the attribute values, with numbers taken from
         * parseIntSafe and booleans from Boolean.parseBoolean.
         */
        private HashMap<String, HashMap<String, Object>> mediaFiles;

        /**
         * Unlike the other nested parsers, it does not call nextTag first. The cursor must already
         * be on the element that require checks, and XmlParser arranges this by calling nextTag
         * before constructing it.
         */
        public Creative(XmlPullParser xpp) throws XmlPullParserException, Exception, Throwable {        	
        	logInfo(decodeString(-creativeData[96], creativeData[10], 244));
        	xpp.require(XmlPullParser.START_TAG, namespace, decodeString(creativeData[17], creativeData[25], 636));
            String skipoffset = xpp.getAttributeValue(namespace, decodeString(creativeData[49], creativeData[474]-1, creativeData[94]));
            // Only a non-empty skip-offset attribute marks the creative skippable; otherwise
            // skipOffSet stays null.
            if (skipoffset != null && !skipoffset.isEmpty()) {
                this.adLinearSkipable = true;
                this.skipOffSet = skipoffset;
                logInfo(decodeString(creativeData[148]+1, creativeData[178], -creativeData[218]) + this.adLinearSkipable + decodeString(creativeBias&0x17f, creativeData[21], 298) + this.skipOffSet);
            }
            else {
                this.adLinearSkipable = false;
                logInfo(decodeString(creativeData[148]+1, creativeData[178], -creativeData[218]) + this.adLinearSkipable);
            }
            while (xpp.next() != XmlPullParser.END_TAG) {
                if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
                String nodeTag = xpp.getName();
                logInfo(decodeString(creativeData[223], creativeData[21], 606) + nodeTag);
                // Same empty-element step as the outer loop, so that <x/> does not end the
                // creative loop early.
                if (xpp.isEmptyElementTag()) {
                    logInfo(decodeString(-creativeData[343], creativeData[6], 452) + nodeTag);
                	xpp.nextTag();
                    continue;
                }
                // A failure inside IconParser is logged and swallowed, so a bad icon leaves
                // iconParser null without aborting the creative. nextTag runs either way to move
                // past the point where the icon parsing stopped.
                if (nodeTag.equals(decodeString(-creativeData[34], creativeData[457], 124))) {
                    try {
                        this.iconParser = new IconParser(xpp);
                    }
                    catch (Exception ex) {
                    	Logger.warn(decodeString(-creativeData[96], creativeData[10], 483) + ex.getMessage());
                    }
                    xpp.nextTag();
                    continue;
                }
                // The duration is kept as the raw element text; no time parsing happens here.
                if (nodeTag.equals(decodeString(creativeData[131], -creativeData[115], 113))) {
                    this.duration = XmlParser.readText(xpp);
                    logInfo(decodeString(creativeData[131], creativeData[474]-1, 516) + this.duration);
                    continue;
                }
                // Tracking-events block: a nested walk in which only children with one decoded
                // name are read.
                if (nodeTag.equals(decodeString(creativeData[0], -creativeData[83], 263))) {
                	logInfo(decodeString(creativeData[23], creativeData[160], creativeData[340]));
                    while (xpp.next() != XmlPullParser.END_TAG) {
                        if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
                        String tagName = xpp.getName();
                        if (xpp.isEmptyElementTag()) {
                            logInfo(decodeString(-creativeData[343], creativeData[6], 342) + tagName);
                        	xpp.nextTag();
                            continue;
                        }
                        if (!tagName.equals(decodeString(creativeData[0], -creativeData[115], 320))) continue;
                        if (this.trackingEventMap == null) {
                        	this.trackingEventMap = new HashMap<String, Set<String>>();
                        }
                        String event = xpp.getAttributeValue(namespace, decodeString(creativeData[102], creativeData[457], 568));
                        String url = XmlParser.readText(xpp);
                        logInfo(decodeString(creativeData[0], creativeData[135], creativeData[135]|0xcd) + event + decodeString(creativeBias&0x17f, creativeData[25]-1, 158) + url);
                        // The URL is added to the existing set for the same event, or a new set is
                        // started with it.
                        if (this.trackingEventMap.containsKey(event)) {
                        	this.trackingEventMap.get(event).add(url);
                            continue;
                        }
                        HashSet<String> urls = new HashSet<String>();
                        urls.add(url);
                        this.trackingEventMap.put(event, urls);
                    }
                    continue;
                }

                // Boolean.parseBoolean treats a missing attribute, or any value other than a
                // case-insensitive "true", as false. A JSONException from AdParamsParser
                // propagates out of this constructor.
                if (nodeTag.equals(decodeString(creativeData[148]+1, creativeData[178], creativeBias|0x103))) {
                    boolean encode = Boolean.parseBoolean(xpp.getAttributeValue(namespace, decodeString(creativeData[350], creativeData[350]|0x16, 179)));
                    String value = XmlParser.readText(xpp);
                    this.adParams = new AdParamsParser(value, encode);
                    logInfo(decodeString(creativeData[148]+1, -creativeData[83], 284) + value + decodeString(creativeBias&0x17f, -creativeData[83], creativeData[104]) + encode);
                    continue;
                }
                
                // Video-clicks block: one click-through plus two lists of id/URL maps, one for
                // click tracking and one for custom clicks.
                if (nodeTag.equals(decodeString(creativeData[384], creativeData[178]+1, 352))) {
                    while (xpp.next() != XmlPullParser.END_TAG) {
                        if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
                        String tag = xpp.getName();
                        if (xpp.isEmptyElementTag()) {
                            logInfo(decodeString(-creativeData[343], creativeData[6], 452) + tag);
                        	xpp.nextTag();
                            continue;
                        }
                        if (tag.equals(decodeString(creativeData[223], creativeData[178], creativeData[178]|0x8))) {
                            this.videoClickThrough = XmlParser.readText(xpp);
                            logInfo(decodeString(creativeData[384], creativeData[77], 592) + this.videoClickThrough);
                            continue;
                        }
                        // Both attribute and text are captured before the list is created, so the
                        // list exists only when at least one entry is added.
                        if (tag.equals(decodeString(creativeData[223], creativeData[102], 170))) {
                            HashMap<String, String> videoClickMap = new HashMap<String, String>();
                            String id = xpp.getAttributeValue(namespace, decodeString(creativeData[23], -creativeData[320], 143));
                            String url = XmlParser.readText(xpp);
                            videoClickMap.put(decodeString(creativeData[23], -creativeData[320], 143), id);
                            videoClickMap.put(decodeString(creativeData[223], creativeData[102], 170), url);
                            if (this.videoClickTracking == null) {
                            	this.videoClickTracking = new ArrayList<HashMap<String, String>>();
                            }
                            this.videoClickTracking.add(videoClickMap);
                            logInfo(decodeString(creativeData[384], creativeData[77], 106) + id + decodeString(creativeBias&0x17f, creativeData[25]-1, 158) + url);
                            continue;
                        }
                        // Any other child is passed over; the remaining decoded name fills the
                        // custom-click list.
                        if (!tag.equals(decodeString(creativeData[223], creativeData[223]&0x5f, creativeBias-3))) continue;
                        HashMap<String, String> videoCustomClickMap = new HashMap<String, String>();
                        String id = xpp.getAttributeValue(namespace, decodeString(creativeData[23], -creativeData[320], 143));
                        String url = XmlParser.readText(xpp);
                        videoCustomClickMap.put(decodeString(creativeData[23], -creativeData[320], 143), id);
                        videoCustomClickMap.put(decodeString(creativeData[223], creativeData[223]&0x5f, creativeBias-3), url);
                        if (this.videoCustomClickTracking == null) {
                        	this.videoCustomClickTracking = new ArrayList<HashMap<String, String>>();
                        }
                        this.videoCustomClickTracking.add(videoCustomClickMap);
                        logInfo(decodeString(creativeData[384], creativeData[350], creativeData[350]|0x198) + id + decodeString(creativeBias&0x17f, creativeData[25]-1, 158) + url);
                    }
                    continue;
                }
                // Any other top-level child name is passed over. The remaining one is the
                // media-files block.
                if (!nodeTag.equals(decodeString(creativeData[24], creativeData[474]-1, 152))) continue;
                while (xpp.next() != XmlPullParser.END_TAG) {
                    if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
                    String tag = xpp.getName();
                    if (xpp.isEmptyElementTag()) {
                        logInfo(decodeString(-creativeData[343], creativeData[13], 544) + tag);
                    	xpp.nextTag();
                        continue;
                    }
                    // Only children with the decoded media-file name are read; others are passed
                    // over.
                    if (!tag.equals(decodeString(creativeData[24], creativeData[474], 187))) continue;
                    String id = xpp.getAttributeValue(namespace, decodeString(creativeData[23], -creativeData[320], 143));
                    String delivery = xpp.getAttributeValue(namespace, decodeString(creativeData[178], -creativeData[115], -creativeData[115]|0x187));
                    String type = xpp.getAttributeValue(namespace, decodeString(creativeData[7], creativeData[7]|0x18, 224));
                    // Width, height, bitrate, minimum and maximum all become 0 when their
                    // attribute is missing or malformed.
                    int width = XmlParser.parseIntSafe(xpp.getAttributeValue(namespace, decodeString(creativeData[474]-1, creativeData[474]+2, creativeData[56])));
                    int height = XmlParser.parseIntSafe(xpp.getAttributeValue(namespace, decodeString(creativeData[110], creativeData[457], creativeData[457]|0xa4)));
                    int bits = XmlParser.parseIntSafe(xpp.getAttributeValue(namespace, decodeString(creativeData[135], creativeData[25], creativeBias+2)));
                    // Missing boolean attributes read as false.
                    boolean scalable = Boolean.parseBoolean(xpp.getAttributeValue(namespace, decodeString(creativeData[49], -creativeData[115], -creativeData[115]|0x60)));
                    boolean keepaspectratio = Boolean.parseBoolean(xpp.getAttributeValue(namespace, decodeString(creativeData[10], creativeData[35], 142)));
                    String apiframe = xpp.getAttributeValue(namespace, decodeString(creativeData[474], creativeData[178], creativeData[178]|0x220));
                    String codec = xpp.getAttributeValue(namespace, decodeString(creativeData[178]+1, creativeData[457], 631));
                    int minbitrate = XmlParser.parseIntSafe(xpp.getAttributeValue(namespace, decodeString(creativeData[10], creativeData[10]<<1, 370)));
                    int maxbitrate = XmlParser.parseIntSafe(xpp.getAttributeValue(namespace, decodeString(creativeData[10], creativeData[10]<<1, 361)));
                    String url = XmlParser.readText(xpp);
                    logInfo(decodeString(creativeData[24], creativeData[474]-1, 525) + id + decodeString(creativeBias&0x17f, creativeData[178], creativeData[21]) + delivery 
                    		+ decodeString(creativeBias&0x17f, -creativeData[115], -creativeData[115]|0x161) + type + decodeString(creativeBias&0x17f, creativeData[178]+1, creativeData[350]) + width + decodeString(creativeBias&0x17f, creativeData[474], 271) + height
                            + decodeString(creativeBias&0x17f, creativeData[474]-1, 553)  + bits + decodeString(creativeBias&0x17f, creativeData[178], 507) + scalable + decodeString(creativeBias&0x17f, creativeData[135], 430) 
                            + keepaspectratio + decodeString(creativeBias&0x17f, creativeData[135], creativeData[135]|0x129) + apiframe
                            + decodeString(creativeBias&0x17f, creativeData[474], 614) + codec 
                            + decodeString(creativeBias&0x17f, -creativeData[83], 496) +  minbitrate 
    						+ decodeString(creativeBias&0x17f, -creativeData[83], -creativeData[83]|0x261) +  maxbitrate 
    						+ decodeString(creativeBias&0x17f, creativeData[25]-1, 250) +  url);
                    // The same decoded attribute names serve as keys, and the element-name key
                    // holds the URL text.
                    HashMap<String, Object> e = new HashMap<String, Object>();
                    e.put(decodeString(creativeData[23], -creativeData[320], 143), id);
                    e.put(decodeString(creativeData[178], -creativeData[115], -creativeData[115]|0x187), delivery);
                    e.put(decodeString(creativeData[7], creativeData[7]|0x18, 224), type);
                    e.put(decodeString(creativeData[474]-1, creativeData[474]+2, creativeData[56]), width);
                    e.put(decodeString(creativeData[110], creativeData[457], creativeData[457]|0xa4), height);
                    e.put(decodeString(creativeData[135], creativeData[25], creativeBias+2), bits);
                    e.put(decodeString(creativeData[49], -creativeData[115], -creativeData[115]|0x60), scalable);
                    e.put(decodeString(creativeData[10], creativeData[35], 142), keepaspectratio);
                    e.put(decodeString(creativeData[474], creativeData[178], creativeData[178]|0x220), apiframe);
                    e.put(decodeString(creativeData[178]+1, creativeData[457], 631), codec);
                    e.put(decodeString(creativeData[10], creativeData[10]<<1, 370), minbitrate);
                    e.put(decodeString(creativeData[10], creativeData[10]<<1, 361), maxbitrate);
                    e.put(decodeString(creativeData[24], creativeData[474], 187), url);
                    if (this.mediaFiles == null) {
                    	this.mediaFiles = new HashMap<String, HashMap<String, Object>>();
                    }
                    // A null type is a legal HashMap key, so files without the attribute share one
                    // entry.
                    this.mediaFiles.put(type, e);
                }
            }
        }

        public boolean isAdLinearSkipable() {
            return this.adLinearSkipable;
        }

        public String getSkipOffSet() {
            return this.skipOffSet;
        }

        /**
         * Returns the enclosing XmlParser's id, which was read from its first child, not a value
         * taken from this creative's own element.
         */
        public String getId() {
            return XmlParser.this.id;
        }

        public IconParser getIconParser() {
            return this.iconParser;
        }

        public String getDuration() {
            return this.duration;
        }

        /**
         * Null when no tracking-events block held a matching child.
         */
        public HashMap<String, Set<String>> getTrackingEventMap() {
            return this.trackingEventMap;
        }

        /**
         * Null when no ad-parameters element was read.
         */
        public AdParamsParser getAdParams() {
            return this.adParams;
        }

        public String getVideoClickThrough() {
            return this.videoClickThrough;
        }

        public List<HashMap<String, String>> getVideoClickTracking() {
            return this.videoClickTracking;
        }

        public List<HashMap<String, String>> getVideoCustomClickTracking() {
            return this.videoCustomClickTracking;
        }

        /**
         * Null when no media file was read, because the map is created only on first use.
         */
        public HashMap<String, HashMap<String, Object>> getMediaFiles() {
            return this.mediaFiles;
        }

		// Rebuilds an interned string from the byte table
		private static String decodeString(int s0, int s1, int k){
			// The first byte is 120 − s0 and the length is 32 − s1. Each step subtracts a table
			// byte read from index 640 − k onward, since keyPos is incremented before each read.
			// An s1 of 28 gives 4 bytes; s1 must stay below 32.
			int keyPos = 639 - k;
			byte[] data = creativeData;
			int length = 32 - s1;
			int current = 120 - s0;
			byte[] out = new byte[length];
			int last = length - 1;
			int strPos;
			if (data == null) {
				strPos = 0;
				current += -last;
			} else {
				strPos = 0;
			}
			while (true) {
				out[strPos] = (byte) current;
				if (strPos == last) {
					return new String(out, 0).intern();
				}
				keyPos++;
				strPos++;
				current += -data[keyPos];
			}
		}
    }
}
