/*
 * Reads a JSON options string, takes a set of optional text fields out of it, and packs them as
 * extras into an Intent that is started for a result from the given BrowserActivity. The start,
 * end and one further field become epoch milliseconds through toEpochMillis. A nested JSON
 * recurrence field is parsed by Recurrence, whose getRrule and getDate output become more extras.
 * Every key, action, MIME type and date pattern is rebuilt at run time by decodeString or
 * decodeRecurrenceString from the byte tables ENCODED and RECURRENCE_ENCODED, so each call's seed
 * numbers fix which text comes out.
 */
package com.ads.banner;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and a static nested class; being abstract, it is not instantiated
 * itself.
 */
abstract class CalendarEvent {

	/**
	 * Every field is read through isNull first, so a missing key or a JSON null becomes "" instead
	 * of throwing. A malformed options string, or a start or end value that toEpochMillis cannot
	 * parse, makes the method throw before any activity starts.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void launchCalendarEvent(BrowserActivity browserActivity,
			String options) throws ActivityNotFoundException, Exception {
		// The JSONObject constructor throws JSONException when options is not a valid JSON object,
		// which ends the method here.
		JSONObject jsonObject = new JSONObject(options);
		String description = jsonObject.isNull(decodeString(ENCODED[42], ENCODED[32], ENCODED[107])) ? "" : jsonObject
				.getString(decodeString(ENCODED[42], ENCODED[32], ENCODED[107]));
		String location = jsonObject.isNull(decodeString(-ENCODED[41], ENCODED[114], ENCODED[114] | 0xa4)) ? "" : jsonObject
				.getString(decodeString(-ENCODED[41], ENCODED[114], ENCODED[114] | 0xa4));
		String summary = jsonObject.isNull(decodeString(ENCODED[15], ENCODED[0], ENCODED[16])) ? "" : jsonObject
				.getString(decodeString(ENCODED[15], ENCODED[0], ENCODED[16]));
		String organizer = jsonObject.isNull(decodeString(ENCODED[47], ENCODED[42], ENCODED[27])) ? "" : jsonObject
				.getString(decodeString(ENCODED[47], ENCODED[42], ENCODED[27]));
		String start = jsonObject.isNull(decodeString(ENCODED[15], (ENCODED[15] << 2), ((ENCODED[15] << 2) | 0x64))) ? ""
				: jsonObject.getString(decodeString(ENCODED[15], (ENCODED[15] << 2), ((ENCODED[15] << 2) | 0x64)));
		String end = jsonObject.isNull(decodeString(-ENCODED[245], -ENCODED[89], 196)) ? "" : jsonObject
				.getString(decodeString(-ENCODED[245], -ENCODED[89], 196));
		String timezone = jsonObject
				.isNull(decodeString(ENCODED[15], ENCODED[240], CalendarEvent.OFFSET + 1)) ? ""
				: jsonObject.getString(decodeString(ENCODED[15], ENCODED[240], CalendarEvent.OFFSET + 1));
		String transationid = jsonObject.isNull(decodeString(ENCODED[27], ENCODED[8], -ENCODED[72])) ? "" : jsonObject
				.getString(decodeString(ENCODED[27], ENCODED[8], -ENCODED[72]));
		String rMonth = jsonObject
				.isNull(decodeString(ENCODED[9], ENCODED[42], ENCODED[42] | 0x80)) ? "" : jsonObject.getString(decodeString(
				ENCODED[9], ENCODED[42], ENCODED[42] | 0x80));
		String rRule = jsonObject.isNull(decodeString(ENCODED[9], ENCODED[13], ENCODED[13] | 0x60)) ? ""
				: jsonObject.getString(decodeString(ENCODED[9], ENCODED[13], ENCODED[13] | 0x60));

		// The constructor sets one decoded action and setAction then replaces it with a second
		// decoded string, so the later value is the one the intent carries.
		Intent calIntent = new Intent(
				decodeString(ENCODED[240] + 1, ENCODED[56], 88));
		calIntent.setAction(decodeString(ENCODED[240] + 1, ENCODED[10], 214));
		calIntent.putExtra(decodeString(ENCODED[0], ENCODED[32], 198), location);
		calIntent.putExtra(decodeString(-ENCODED[245], -ENCODED[41], (-ENCODED[41]) | 0x2f), organizer);
		// Start and end are converted even when they are "", so an empty or unparseable value
		// throws here and nothing is launched.
		calIntent.putExtra(decodeString(ENCODED[240], -ENCODED[245], (-ENCODED[245]) << 2), toEpochMillis(start));
		calIntent.putExtra(decodeString(-ENCODED[245], ENCODED[0], ENCODED[73] - 1), toEpochMillis(end));
		calIntent.putExtra(decodeString(-ENCODED[245], ENCODED[32], 244), timezone);
		calIntent.putExtra(decodeString(ENCODED[27], ENCODED[8], -ENCODED[72]), transationid);
		// Recurrence handling runs only for a non-empty value. Any exception inside it is logged
		// and swallowed, so the launch still happens; if the failure comes after the first extra
		// is added, that extra stays on the intent.
		if (rRule != null && !rRule.equals("")) {
			try {
				Recurrence recurrence = new Recurrence(rRule);
				calIntent.putExtra(decodeString(ENCODED[9], ENCODED[240] + 1, -ENCODED[7]), recurrence.getRrule());
				// The dates array stays null unless the recurrence JSON held that key, and then
				// this extra is set to "".
				String recurrenceDates = recurrence.dates != null ? recurrence.getDate(recurrence.dates) : "";
				calIntent.putExtra(decodeString(-ENCODED[245], ENCODED[240], CalendarEvent.OFFSET | 0xa5), recurrenceDates);
			} catch (Exception e) {
				Logger.errorThrowable(decodeString(ENCODED[179] - 1, ENCODED[166], -ENCODED[41]), e);
			}
		}
		// When the rMonth value is present, location is put under a further key. If rMonth starts
		// with a decoded prefix it is stored as text, otherwise as epoch millis. A parse failure
		// is printed and swallowed, so the launch continues.
		try {
            if (rMonth != null && !rMonth.equals("")) {
            	calIntent.putExtra(decodeString(-ENCODED[245], ENCODED[42], 156), location);
            	if (rMonth.startsWith(decodeString(-ENCODED[136], ENCODED[114] + 1, 88)))
            		calIntent.putExtra(decodeString(-ENCODED[7], ENCODED[0], 208), rMonth);
            	else
            		calIntent.putExtra(decodeString(-ENCODED[7], ENCODED[0], 208), toEpochMillis(rMonth));
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		String mimeType = decodeString(ENCODED[10], ENCODED[6], ENCODED[6] | 0xa3);
		calIntent.setType(mimeType);
		calIntent.putExtra(decodeString(ENCODED[27], ENCODED[240] + 1, 192), summary);
		calIntent.putExtra(decodeString(ENCODED[42], ENCODED[32], ENCODED[107]),
				description);
		// Request code 7 is what BrowserActivity receives back in its onActivityResult for this
		// launch; an ActivityNotFoundException propagates to the caller.
		browserActivity.startActivityForResult(calIntent, 7);
	}

	/**
	 * Parses the text with a decoded pattern in a decoded time zone. It then formats that Date
	 * with a default-pattern SimpleDateFormat in the same zone and parses the result again. The
	 * returned millis are those of the re-parsed text, so any detail the default locale pattern
	 * leaves out is dropped.
	 */
	private static long toEpochMillis(String date) throws Exception {

		SimpleDateFormat df = new SimpleDateFormat(decodeString(ENCODED[6], ENCODED[9], 128));

		df.setTimeZone(TimeZone.getTimeZone(decodeString(ENCODED[73] + 1, -ENCODED[89], ENCODED[1])));
		Date parsed = df.parse(date);
		// Writes the parsed Date to standard output on every call.
		System.out.println(parsed);

		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.setTimeZone(TimeZone.getTimeZone(decodeString(
				ENCODED[73] + 1,
				-ENCODED[89],
				ENCODED[1])));
		String dateString = sdf.format(parsed);
		return sdf.parse(dateString).getTime();

	}

	// Rebuilds a string from the delta-encoded table.
	@SuppressWarnings("deprecation")
	private static String decodeString(int valueSeed, int lengthSeed, int indexSeed) {
		// The first output character is 121 - valueSeed, and the string has 29 - lengthSeed
		// characters. Deltas are read from ENCODED[indexSeed + 5] onward because index is
		// incremented before its first use. For example, lengthSeed 25 gives four characters built
		// from three deltas.
		int value = 121 - valueSeed;
		int length = 29 - lengthSeed;
		int index = indexSeed + 4;
		byte[] data = CalendarEvent.ENCODED;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos;
		if (data == null) {
			pos = 0;
			value += index;
		} else {
			pos = 0;
		}
		while (true) {
			index++;
			// The cast keeps only the low 8 bits of the running sum, so the sum may drift outside
			// the byte range without harm.
			out[pos] = (byte) value;
			if (pos == last) {
				// The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each
				// byte b to the char (b & 0xff). intern returns the shared canonical instance of
				// that text.
				return new String(out, 0).intern();
			}
			// Because out[0] is written before this check, length must be at least 1. Every delta
			// index read must also fall inside ENCODED, or an ArrayIndexOutOfBoundsException is
			// thrown.
			byte delta = data[index];
			pos++;
			value += delta;
		}
	}

	/**
	 * Parses a recurrence JSON object into a frequency, an interval, an until date, a date list
	 * and five numeric arrays. getRrule then joins the parts that are present into one rule
	 * string.
	 */
	public static class Recurrence {

		String freqValue;
		short intervalValue;
		String untilDateValue;
		String[] dates;
		/**
		 * Seven decoded names, looked up by the numbers in byDayValue; getDate(short[]) throws
		 * ArrayIndexOutOfBoundsException for any value below 0 or above 6.
		 */
		String[] daysOfWeek = new String[] {
				decodeRecurrenceString(151, -RECURRENCE_ENCODED[2], RECURRENCE_ENCODED[88]),
				decodeRecurrenceString(85, RECURRENCE_ENCODED[161], RECURRENCE_ENCODED[88]),
				decodeRecurrenceString(94, RECURRENCE_OFFSET & 0xaa, RECURRENCE_ENCODED[88]),
				decodeRecurrenceString(177, -RECURRENCE_ENCODED[118], RECURRENCE_ENCODED[88]),
				decodeRecurrenceString(130, RECURRENCE_OFFSET & 0xaa, RECURRENCE_ENCODED[88]),
				decodeRecurrenceString(152, -RECURRENCE_ENCODED[135], RECURRENCE_ENCODED[88]),
				decodeRecurrenceString(183, -RECURRENCE_ENCODED[2], RECURRENCE_ENCODED[88])};

		short[] byDayValue;
		short[] byMonthValue;
		short[] byMonthDayValue;
		short[] byYearDayValue;
		short[] bySetPosValue;
		/**
		 * Each lookup key is decoded once per instance, when the instance is built, before the
		 * constructor body runs.
		 */
		final String freqKey = decodeRecurrenceString(134, 58, RECURRENCE_ENCODED[9]);
		final String intervalKey = decodeRecurrenceString(RECURRENCE_OFFSET - 1, -RECURRENCE_ENCODED[125], -RECURRENCE_ENCODED[10]);
		final String untilKey = decodeRecurrenceString(-RECURRENCE_ENCODED[125], -RECURRENCE_ENCODED[125] - 4, RECURRENCE_ENCODED[1]);
		final String datesKey = decodeRecurrenceString(RECURRENCE_ENCODED[177], 57, RECURRENCE_ENCODED[142]);
		final String byDayKey = decodeRecurrenceString(142, RECURRENCE_OFFSET & 0xba, RECURRENCE_ENCODED[7]);
		final String byMonthKey = decodeRecurrenceString(RECURRENCE_ENCODED[117], RECURRENCE_OFFSET & 0xba, -RECURRENCE_ENCODED[15]);
		final String byMonthDayKey = decodeRecurrenceString(159, RECURRENCE_OFFSET & 0xba, RECURRENCE_ENCODED[7]);
		final String byYearDayKey = decodeRecurrenceString(RECURRENCE_ENCODED[115] - 1, 75, RECURRENCE_ENCODED[54]);
		final String bySetPosKey = decodeRecurrenceString(-RECURRENCE_ENCODED[20], -RECURRENCE_ENCODED[106], RECURRENCE_ENCODED[54]);
		/**
		 * Kept so that parseShortArray can read further keys from the same JSON after the
		 * constructor has assigned it, which the constructor does first.
		 */
		final JSONObject object;

		public Recurrence(String rruleString) throws NullPointerException, JSONException {
			object = new JSONObject(rruleString);
			this.freqValue = object.isNull(freqKey) ? "" : object
					.getString(freqKey);
			// The interval is read as a string and parsed as a short. A non-numeric value or one
			// outside the short range throws NumberFormatException out of the constructor, which
			// the caller's catch absorbs.
			this.intervalValue = object.isNull(intervalKey) ? 0
					: Short.parseShort(object.getString(intervalKey));
			this.untilDateValue = object.isNull(untilKey) ? "" : object
					.getString(untilKey);
			JSONArray arr;
			arr = object.isNull(datesKey) ? null : object.getJSONArray(datesKey);
			if (arr != null) {
				this.dates = new String[arr.length()];
				for (int i = 0; i < dates.length; ++i)
					dates[i] = arr.getString(i);
			}
			byDayValue = parseShortArray(byDayKey);
			byMonthValue = parseShortArray(byMonthKey);
			byMonthDayValue = parseShortArray(byMonthDayKey);
			byYearDayValue = parseShortArray(byYearDayKey);
			bySetPosValue = parseShortArray(bySetPosKey);

		}

		private short[] parseShortArray(String key)
				throws NullPointerException, JSONException {
			short[] out = null;
			JSONArray arr;
			arr = object.isNull(key) ? null : object.getJSONArray(key);
			if (arr != null) {
				out = new short[arr.length()];
				for (int i = 0; i < out.length; ++i)
					out[i] = (short) arr.getInt(i);
			}
			// Returns null when the key is absent or null, and an empty array for an empty JSON
			// array. getRrule appends a part for the empty array but not for null.
			return out;
		}

		/**
		 * Each present part is added as a decoded prefix, then the value, then a decoded suffix
		 * that is the same for every part, in the fixed order below. An interval of 0 counts as
		 * absent. An exception, such as an unparseable until date, is printed and the text built
		 * so far is returned.
		 */
		public String getRrule() {
			StringBuilder rruleString = new StringBuilder();
			try {
				if (freqValue != null && !freqValue.equals("")) {
					rruleString.append(decodeRecurrenceString(RECURRENCE_ENCODED[13] - 1, -RECURRENCE_ENCODED[135], -RECURRENCE_ENCODED[71]) + freqValue + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
                }
				if (intervalValue != 0) {
					rruleString.append(decodeRecurrenceString(RECURRENCE_ENCODED[102] + 1, -RECURRENCE_ENCODED[8], RECURRENCE_ENCODED[9]) + intervalValue
							+ decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
				}
				if (untilDateValue != null && !untilDateValue.equals("")) {
					rruleString.append(decodeRecurrenceString(45, RECURRENCE_ENCODED[126], -RECURRENCE_ENCODED[12]) + getDate(untilDateValue) + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
                }
				if (byDayValue != null) {
					// Day numbers go through getDate(short[]) to become weekday names, while the
					// other arrays use getValues for plain numbers.
					rruleString.append(decodeRecurrenceString(178, RECURRENCE_ENCODED[105], -RECURRENCE_ENCODED[12]) + getDate(byDayValue) + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
				}
				if (byMonthValue != null) {
					rruleString.append(decodeRecurrenceString(75, RECURRENCE_ENCODED[105], -RECURRENCE_ENCODED[15]) + getValues(byMonthValue) + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
				}
				if (byMonthDayValue != null) {
					rruleString.append(decodeRecurrenceString(168, RECURRENCE_ENCODED[105], RECURRENCE_ENCODED[7]) + getValues(byMonthDayValue) + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
				}
				if (byYearDayValue != null) {
					rruleString.append(decodeRecurrenceString(86, RECURRENCE_ENCODED[105], RECURRENCE_ENCODED[9]) + getValues(byYearDayValue) + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
				}
				if (bySetPosValue != null) {
					rruleString.append(decodeRecurrenceString(RECURRENCE_ENCODED[88] - 1, RECURRENCE_ENCODED[105], -RECURRENCE_ENCODED[10]) + getValues(bySetPosValue) + decodeRecurrenceString(94, -RECURRENCE_ENCODED[71], -RECURRENCE_ENCODED[68]));
				}
				// The debug message is built but the logger call takes no argument.
				new StringBuilder().append(decodeRecurrenceString(153, 38, RECURRENCE_ENCODED[1])).append(rruleString.toString());
				Logger.noop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rruleString.toString();
		}

		/**
		 * Joins the numbers with the separator that getDate(short[]) uses. An empty array gives "".
		 */
		public String getValues(short[] values) {
			String joined = "";
			for (int i = 0; i < values.length; i++)
				joined += (i == 0 ? "" : decodeRecurrenceString(86, RECURRENCE_ENCODED[13] - 1, -RECURRENCE_ENCODED[68])) + values[i];
			return joined;
		}

		/**
		 * Example: {0, 2} gives daysOfWeek[0], the separator, then daysOfWeek[2]. An empty array
		 * gives "".
		 */
		public String getDate(short[] days) {
			String rRuleDate = "";
			for (int i = 0; i < days.length; i++) {
				if (i == 0)
					rRuleDate += daysOfWeek[days[i]];
				else
					rRuleDate += decodeRecurrenceString(86, RECURRENCE_ENCODED[13] - 1, -RECURRENCE_ENCODED[68]) + daysOfWeek[days[i]];
			}
			return rRuleDate;
		}

		/**
		 * Parses with one decoded pattern in the default time zone and reformats with another. A
		 * ParseException propagates to the caller, and the parsed Date is also printed to standard
		 * output.
		 */
		public String getDate(String dateString) throws Exception {
			Date date = new SimpleDateFormat(decodeRecurrenceString(95, 77, RECURRENCE_ENCODED[7])).parse(dateString);
			System.out.println(decodeRecurrenceString(131, RECURRENCE_OFFSET & 0xba, RECURRENCE_ENCODED[137]) + date);

			SimpleDateFormat dateFormat = new SimpleDateFormat(decodeRecurrenceString(RECURRENCE_OFFSET & 0x1ea, 77, RECURRENCE_ENCODED[13] - 1));
			return dateFormat.format(date);

		}

		/**
		 * Converts each entry as getDate(String) does and joins the results with the separator.
		 * The first entry that fails to parse throws and discards the text built so far. An empty
		 * array gives "".
		 */
		public String getDate(String[] dates) throws Exception {
			String rRuleDate = "";
			for (int i = 0; i < dates.length; i++) {
				if (i == 0) {
					Date date = new SimpleDateFormat(decodeRecurrenceString(95, 77, RECURRENCE_ENCODED[7])).parse(dates[i]);
					System.out.println(decodeRecurrenceString(131, RECURRENCE_OFFSET & 0xba, RECURRENCE_ENCODED[137]) + date);

					SimpleDateFormat dateFormat = new SimpleDateFormat(decodeRecurrenceString(RECURRENCE_OFFSET & 0x1ea, 77, RECURRENCE_ENCODED[13] - 1));
					String dateToReturn = dateFormat.format(date);
					rRuleDate += dateToReturn;
				} else {
					Date date = new SimpleDateFormat(decodeRecurrenceString(95, 77, RECURRENCE_ENCODED[7])).parse(dates[i]);
					System.out.println(decodeRecurrenceString(131, RECURRENCE_OFFSET & 0xba, RECURRENCE_ENCODED[137]) + date);
					SimpleDateFormat dateFormat = new SimpleDateFormat(decodeRecurrenceString(RECURRENCE_OFFSET & 0x1ea, 77, RECURRENCE_ENCODED[13] - 1));
					String dateToReturn = dateFormat.format(date);
					rRuleDate += decodeRecurrenceString(86, RECURRENCE_ENCODED[13] - 1, -RECURRENCE_ENCODED[68]) + dateToReturn;
				}
			}
			return rRuleDate;
		}

		// Rebuilds a string from the delta-encoded table.
		@SuppressWarnings("deprecation")
		private static String decodeRecurrenceString(int indexSeed, int valueSeed, int lengthSeed) {
			// The string has 20 - lengthSeed characters, and the first is valueSeed + 44. Each
			// later character is the previous one minus the delta minus 10, so a delta of -10
			// repeats the previous character. Unlike decodeString, deltas start at
			// RECURRENCE_ENCODED[indexSeed + 4] with no increment before the first read.
			int length = 20 - lengthSeed;
			int value = valueSeed + 44;
			byte[] data = Recurrence.RECURRENCE_ENCODED;
			int start = indexSeed + 4;
			byte[] out = new byte[length];
			int last = length - 1;
			int index;
			int pos;
			if (data == null) {
				index = start;
				index++;
				value = -last + start - 10;
				pos = 0;
			} else {
				index = start;
				pos = 0;
			}
			while (true) {
				out[pos] = (byte) value;
				int next = pos + 1;
				if (pos == last) {
					return new String(out, 0).intern();
				}
				byte delta = data[index];
				index++;
				value = -delta + value - 10;
				pos = next;
			}
		}

		/**
		 * The same entries serve as deltas for decodeRecurrenceString and as seed values read
		 * directly by the callers. Editing any entry can change strings decoded from either role.
		 */
		private static final byte[] RECURRENCE_ENCODED = {70, 13, -39, -72, -22, 3, -22, 10, -29, 11, -12, -21, -14, 1, -16, -9, 32, -39,
				-29, 5, -24, -33, 2, -12, -9, -16, 2, 1, -12, -9, -16, 2, -21, 32, -47, 11, -22, -6, -27, -7, -34, -4,
				32, -47, 23, -44, -9, -16, 2, -3, -16, 1, -13, 5, 8, -10, -16, -18, 32, -47, 23, -44, -9, -16, 2, -29,
				-2, -3, -19, 3, -24, -15, -16, 5, -23, -14, 11, -21, 5, -33, 2, -12, -9, -16, 2, -6, -7, -34, 18, -12,
				-33, -8, 8, -10, -16, -13, -11, 8, -11, -10, -10, -10, 66, -42, -10, 22, -65, -10, -10, -10, -10, 34,
				-10, -33, -10, 51, -55, 35, -43, -10, -47, -10, -16, -10, 66, -61, 41, -15, -16, 5, -23, -14, 11, -21,
				2, -26, 48, 16, -22, 3, -22, -14, 6, -19, 1, -32, -7, -34, -4, 32, -47, 13, -24, -10, -16, -12, -22,
				-42, -13, -1, -3, 33, 16, -7, -34, -4, 32, -47, 11, -22, -6, -27, -33, -10, 10, -6, -27, 4, -7, -34, 18,
				8, -33, 11, -7, -34, 18, 8};
		/**
		 * Not final; masked copies of it act as seeds, so changing its value changes which strings
		 * several calls decode.
		 */
		private static int RECURRENCE_OFFSET = 124;
	}

	/**
	 * Delta table read by decodeString and also indexed directly for seed arguments throughout
	 * launchCalendarEvent and toEpochMillis.
	 */
	private final static byte[] ENCODED = {22, 61, 120, 47, 2, -8, 0, -12, 17, 7, 3, -12, -2, 19, -11, 6, -1, 0, 3, -9, -7,
			45, 0, -3, 3, -82, 73, 5, -78, 82, -13, -2, 18, -3, 0, -13, 9, -11, 2, 9, -10, -16, 21, 4, -8, -2, -17, 13,
			5, -3, -15, 17, -13, 9, -11, 22, 1, 14, -16, 15, -9, 7, 4, -11, 6, -1, -1, -17, 17, -17, 9, 6, -40, 35, -12,
			-2, 19, -11, 6, -1, 1, -19, 19, 1, -2, 3, 2, 2, 5, -26, 21, 4, -8, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6,
			-15, 9, 6, -70, 51, 2, 17, -11, 6, -1, -64, 27, 5, 5, -14, 13, 2, -13, -2, 18, -3, 0, -13, 9, -11, 2, 1,
			-19, 17, 2, 0, 0, 0, -76, 32, 0, -32, 55, 0, -61, 45, -45, 33, 0, -14, 51, 0, -51, 57, 0, -25, -13, 8, -4,
			5, -10, 1, 13, 17, -17, 9, 6, -21, 10, -5, -8, -10, -54, 51, 13, -10, 14, -3, -6, -5, -54, 53, 18, -3, 1,
			-4, 3, -68, 59, 11, -15, 8, -62, 54, 17, -17, 9, 6, -5, -11, 11, -8, -7, 9, -10, -2, 11, -7, 9, -10, -3, 17,
			-19, 10, -5, -4, 5, 7, -1, -15, 14, 13, -10, 14, -3, -6, -5, -54, 59, 5, 6, -15, 9, 6, -70, 51, 2, 17, -11,
			6, -1, -64, 23, -1, 5, 11, 19, -20, -3, 19, -15, 17, -17, 9, 6, -33, 33, -19, 19, 1, -2};
	/**
	 * Used as a seed in two decodeString calls, so its value must match the table for those keys
	 * to come out as expected.
	 */
	private static int OFFSET = 74;

}
