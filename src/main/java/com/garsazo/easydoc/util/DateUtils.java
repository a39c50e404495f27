/*
 * Collects static helpers that read program settings from AppSettings at each call, so a changed
 * setting takes effect on the next call. Dates are formatted and parsed with single pattern
 * letters and English month names. Amounts use a fresh DecimalFormat with US symbols that rounds
 * half up, and roundTo rounds the decimal text of a double. Scaling compares the screen's dpi with
 * 96 and stands aside when Java already applies a transform. Window sizes are read from
 * AppSettings.products and written through a new database connection each time; most public names
 * are aliases that delegate to one of these.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.MainLauncher;
import com.garsazo.easydoc.report.ProductInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Static helpers used all over the program: dates in the configured date format, amounts and
 * numbers in the configured number formats, XML escaping and tag lookup, text replacement, file
 * extensions, colours as hex text, display scaling, saved window sizes and platform checks.
 * Several names stand for one helper; they all lead to the same code.
 */
public final class DateUtils {

	// ---------------------------------------------------------------- dates

	/**
	 * "No date" is stored as the epoch (new Timestamp(0)). Any time up to one day after it counts
	 * as unset, so the epoch read back in any time zone is still unset.
	 */
	public static final long MIN_DATE = 24L * 60L * 60L * 1000L;
	/**
	 * These names are compile-time constants equal to MIN_DATE, and Java copies their value into
	 * the classes that use them, so changing MIN_DATE requires recompiling those classes too.
	 */
	public static final long minDate = MIN_DATE;
	public static final long MIN_TIME = MIN_DATE;
	public static final long minTime = MIN_DATE;
	public static final long minimumDate = MIN_DATE;
	public static final long MINIMUM_DATE = MIN_DATE;
	public static final long minimumTime = MIN_DATE;
	public static final long minimumMillis = MIN_DATE;
	public static final long MIN_VALID_TIME = MIN_DATE;
	public static final long minValidTime = MIN_DATE;
	public static final long MIN_DATE_MILLIS = MIN_DATE;
	public static final long minDateMillis = MIN_DATE;
	public static final long minDateTime = MIN_DATE;
	public static final long minTimestamp = MIN_DATE;
	public static final long cutoffTime = MIN_DATE;
	public static final long cutoffMillis = MIN_DATE;
	public static final long EMPTY_DATE_TIME = MIN_DATE;
	public static final long EMPTY_TIME = MIN_DATE;
	public static final long emptyTime = MIN_DATE;
	public static final long NO_DATE_MILLIS = MIN_DATE;
	public static final long EARLIEST_TIME = MIN_DATE;

	/** The value written for a date that is not set: the epoch. */
	public static final long DEFAULT_TIME = 0L;

	/**
	 * English names whatever the default locale, with index 0 for January. DateFormatSymbols
	 * returns thirteen entries, the last one empty, which is why month lookups stop at twelve.
	 */
	private static final String[] SHORT_MONTHS = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
	private static final String[] LONG_MONTHS = new DateFormatSymbols(Locale.ENGLISH).getMonths();

	/**
	 * One generator shared by every randomNumber call.
	 */
	private static final Random RANDOM = new Random();

	private DateUtils() {
	}

	private static String twoDigits(final int n) {
		// Pads only below ten: 9 gives "09", 12 gives "12" and 123 stays "123".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** Day of month as two digits: 5 gives "05". */
	public static String formatDay(final int day) {
		return twoDigits(day);
	}

	public static String dayText(final int day) {
		return formatDay(day);
	}

	public static String dayName(final int day) {
		return formatDay(day);
	}

	public static String dayLabel(final int day) {
		return formatDay(day);
	}

	/** Zero-based Calendar month as two digits: 0 (January) gives "01". */
	public static String formatMonth(final int month) {
		// The month is zero-based as in Calendar, so 11 gives "12".
		return twoDigits(month + 1);
	}

	public static String monthText(final int month) {
		return formatMonth(month);
	}

	public static String monthName(final int month) {
		return formatMonth(month);
	}

	public static String monthLabel(final int month) {
		return formatMonth(month);
	}

	/**
	 * Formats a date with the program's pattern letters: Y year, M month number, C short month
	 * name, F full month name, D day, h hour (0-23), m minute, s second. Any other character is
	 * copied as is, so "D/M/Y h:m:s" gives "03/02/2024 14:05:09". A null date gives "".
	 */
	public static String format(final Date date, final String pattern) {
		if (date == null) {
			return "";
		}
		// The date's instant is read in the default time zone.
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date.getTime());
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			final char c = pattern.charAt(i);
			// Letters are case-sensitive, and each letter prints its whole field once: "DD" prints
			// the day twice, so "D/M/Y" is the form this method expects, not "DD/MM/YYYY". Y
			// prints the year without padding.
			switch (c) {
			case 'Y':
				sb.append(cal.get(Calendar.YEAR));
				break;
			case 'M':
				sb.append(formatMonth(cal.get(Calendar.MONTH)));
				break;
			case 'C':
				// C gives "Feb" and F gives "February" for a February date.
				sb.append(SHORT_MONTHS[cal.get(Calendar.MONTH)]);
				break;
			case 'F':
				sb.append(LONG_MONTHS[cal.get(Calendar.MONTH)]);
				break;
			case 'D':
				sb.append(formatDay(cal.get(Calendar.DAY_OF_MONTH)));
				break;
			case 'h':
				// h uses the 24-hour clock, so 2 pm prints "14".
				sb.append(twoDigits(cal.get(Calendar.HOUR_OF_DAY)));
				break;
			case 'm':
				sb.append(twoDigits(cal.get(Calendar.MINUTE)));
				break;
			case 's':
				sb.append(twoDigits(cal.get(Calendar.SECOND)));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String formatDate(final Date date, final String pattern) {
		return format(date, pattern);
	}

	public static String formatTimestamp(final Date date, final String pattern) {
		return format(date, pattern);
	}

	/**
	 * A date written as text ("2024-12-31", "2024-12-31 10:00:00" or "20241231") shown in the
	 * configured date format. Text that is no such date is returned as it is; null gives "".
	 */
	public static String formatDate(final String text) {
		if (text == null) {
			return "";
		}
		final String t = text.trim();
		// Only the first eight digits count, read as year, month and day: "2024-12-31 10:00:00"
		// becomes "20241231100000" and gives 31 December 2024. A day-first text such as
		// "31/12/2024" reads as year 3112, month 20, and comes back unchanged.
		final String digits = t.replaceAll("[^0-9]", "");
		if (digits.length() < 8) {
			return t;
		}
		try {
			final int year = Integer.parseInt(digits.substring(0, 4));
			final int month = Integer.parseInt(digits.substring(4, 6)) - 1;
			final int day = Integer.parseInt(digits.substring(6, 8));
			// Impossible days are rejected, so "20230229" comes back as it was given.
			if (month < 0 || month > 11 || day < 1 || day > daysInMonth(year, month)) {
				return t;
			}
			// The date is taken at midnight in the default time zone and shown with
			// AppSettings.dateFormat.
			return format(new Date(new GregorianCalendar(year, month, day).getTimeInMillis()), AppSettings.dateFormat);
		} catch (NumberFormatException e) {
			return t;
		}
	}

	/**
	 * Reads a date typed in the configured date format (AppSettings.dateFormat, letters Y, M, C,
	 * F and D). Returns null when the text is no such date.
	 */
	public static Timestamp parseTimestamp(final String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		final String pattern = AppSettings.dateFormat;
		int year = -1;
		int month = -1;
		int day = -1;
		int pos = 0;
		final String s = text.trim();
		try {
			// Walks the pattern and the text together. A letter consumes the next run of letters
			// and digits; any other pattern character skips exactly one text character. With
			// "D/M/Y", "3/2/2024" gives 3 February 2024. A two-character separator in the text
			// against a one-character separator in the pattern leaves the next part empty, so
			// Integer.parseInt throws and the result is null.
			for (int i = 0; i < pattern.length() && pos <= s.length(); i++) {
				final char c = pattern.charAt(i);
				if (c == 'Y' || c == 'M' || c == 'D' || c == 'C' || c == 'F') {
					int end = pos;
					while (end < s.length() && Character.isLetterOrDigit(s.charAt(end))) {
						end++;
					}
					final String part = s.substring(pos, end);
					if (c == 'Y') {
						year = Integer.parseInt(part);
					} else if (c == 'D') {
						day = Integer.parseInt(part);
					} else if (c == 'M') {
						month = Integer.parseInt(part) - 1;
					} else {
						// C and F both accept short or full names in any case, so "feb" and
						// "February" both give month 1.
						for (int m = 0; m < 12; m++) {
							if (SHORT_MONTHS[m].equalsIgnoreCase(part) || LONG_MONTHS[m].equalsIgnoreCase(part)) {
								month = m;
							}
						}
					}
					pos = end;
				} else {
					pos++;
				}
			}
		} catch (NumberFormatException e) {
			return null;
		}
		// A missing part stays -1, and the day is checked against the real month, so 29/2/2023
		// gives null.
		if (year < 0 || month < 0 || month > 11 || day < 1 || day > daysInMonth(year, month)) {
			return null;
		}
		// The time part is midnight in the default time zone.
		return new Timestamp(new GregorianCalendar(year, month, day).getTimeInMillis());
	}

	/** Days in the given zero-based month of the year. */
	public static int daysInMonth(final int year, final int month) {
		// getActualMaximum accounts for leap years: month 1 of 2024 gives 29.
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getDaysInMonth(final int year, final int month) {
		return daysInMonth(year, month);
	}

	/** Whole days from the first date to the second (negative when the second is earlier). */
	public static long daysBetween(final Date from, final Date to) {
		final TimeZone tz = TimeZone.getDefault();
		// Adding each instant's own zone offset compares wall-clock times, so a day with a
		// daylight saving change still counts as one.
		final long start = from.getTime() + tz.getOffset(from.getTime());
		final long end = to.getTime() + tz.getOffset(to.getTime());
		// Integer division truncates toward zero: 36 hours give 1, and minus 36 hours give -1.
		return (end - start) / (24L * 60L * 60L * 1000L);
	}

	private static String yearText(final int year, final int digits) {
		final String y = String.valueOf(year);
		// Keeps the last digits: 2024 with 2 gives "24", and 4 or more keeps the whole year.
		return digits < y.length() ? y.substring(y.length() - digits) : y;
	}

	/** This year with 4 or 2 digits: "2024" or "24". */
	public static String formatCurrentYear(final int digits) {
		return yearText(Calendar.getInstance().get(Calendar.YEAR), digits);
	}

	public static String formatNextYear(final int digits) {
		return yearText(Calendar.getInstance().get(Calendar.YEAR) + 1, digits);
	}

	public static String formatLastYear(final int digits) {
		return yearText(Calendar.getInstance().get(Calendar.YEAR) - 1, digits);
	}

	public static String formatCurrentMonth() {
		return formatMonth(Calendar.getInstance().get(Calendar.MONTH));
	}

	public static String formatCurrentDay() {
		return formatDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The configured date format (AppSettings.dateFormat2, e.g. "YYYY-MM-DD" or "DD MON YYYY") as
	 * an Excel cell format.
	 */
	public static String getDateFormat() {
		// Order matters: MONTH is replaced before MON, or "MONTH" would become "mmmTH". "DD MON
		// YYYY" gives "dd mmm yyyy".
		String f = AppSettings.dateFormat2;
		f = replace(f, "MONTH", "mmmm");
		f = replace(f, "MON", "mmm");
		f = replace(f, "MM", "mm");
		f = replace(f, "YYYY", "yyyy");
		f = replace(f, "DD", "dd");
		return f;
	}

	// ---------------------------------------------------------------- numbers

	/**
	 * A DecimalFormat for the pattern ("0.00" ...), with "." as decimal point and no grouping, so
	 * the text can be read back with Double.parseDouble. An empty pattern gives the amount format.
	 */
	private static DecimalFormat decimalFormat(final String pattern) {
		// Null and empty both fall back to AppSettings.amountFormat.
		final String p = pattern == null || pattern.length() == 0 ? AppSettings.amountFormat : pattern;
		return plainFormat(p);
	}

	/** A DecimalFormat with "." as decimal point that rounds half up. */
	private static DecimalFormat plainFormat(final String pattern) {
		// Each call builds a new DecimalFormat with US symbols, so the decimal point is "."
		// whatever the user's locale and no instance is shared between callers.
		final DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
		// HALF_UP: 0.125 with "0.00" gives "0.13", and 2.5 with "0" gives "3".
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df;
	}

	/** An Excel cell format for the pattern, grouped by thousands when the currency separator is ",". */
	private static String excelFormat(final String pattern) {
		// With "," as separator, "0.00" becomes "#,##0.00"; a pattern that already holds a comma
		// is kept.
		if (",".equals(AppSettings.currencySeparator) && pattern.indexOf(',') < 0) {
			return "#,##" + pattern;
		}
		return pattern;
	}

	private static String decimalsPattern(final int decimals) {
		// 2 gives "0.00"; 0 or a negative count gives "0".
		final StringBuilder sb = new StringBuilder("0");
		if (decimals > 0) {
			sb.append('.');
			for (int i = 0; i < decimals; i++) {
				sb.append('0');
			}
		}
		return sb.toString();
	}

	/** An amount in the configured amount format (AppSettings.amountFormat). */
	public static String formatAmount(final double amount) {
		return decimalFormat(AppSettings.amountFormat).format(amount);
	}

	public static String formatAmount(final double amount, final int decimals) {
		// formatAmount(3.14159, 2) gives "3.14", whatever AppSettings holds.
		return decimalFormat(decimalsPattern(decimals)).format(amount);
	}

	public static String formatMoney(final double amount) {
		return formatAmount(amount);
	}

	public static String formatDollarAmount(final double amount) {
		return formatAmount(amount);
	}

	public static String formatNumber(final double value) {
		return formatAmount(value);
	}

	public static String formatNumber(final double value, final int decimals) {
		return formatAmount(value, decimals);
	}

	/** A number stored as text; text that is empty or not a number gives "". */
	public static String formatNumber(final String value) {
		if (value == null || value.trim().length() == 0) {
			return "";
		}
		try {
			// Double.parseDouble takes only "." as decimal point, so "2,5" is not a number and
			// gives "".
			return formatNumber(Double.parseDouble(value.trim()));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	public static String formatNumber(final String value, final String pattern) {
		if (value == null || value.trim().length() == 0) {
			return "";
		}
		try {
			return formatNumber(Double.parseDouble(value.trim()), pattern);
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** A number in a DecimalFormat pattern such as "0.00"; an empty pattern gives a whole number. */
	public static String formatNumber(final double value, final String pattern) {
		// An empty pattern means "0": 2.5 gives "3".
		return decimalFormat(pattern == null || pattern.length() == 0 ? "0" : pattern).format(value);
	}

	public static String format(final double value) {
		return formatAmount(value);
	}

	public static String format(final double value, final int decimals) {
		return formatAmount(value, decimals);
	}

	public static String format(final double value, final String pattern) {
		return formatNumber(value, pattern);
	}

	public static String formatFull(final double value) {
		return formatAmount(value);
	}

	/** A number with no trailing zeros: 2.50 gives "2.5", 3.0 gives "3". */
	public static String formatCompact(final double value) {
		// Up to ten decimals are kept: 1.23456789012 gives "1.2345678901".
		return plainFormat("0.##########").format(value);
	}

	/** A quantity, weight or measure in the configured quantity format (AppSettings.quantityFormat). */
	public static String formatDecimal(final double value) {
		return decimalFormat(AppSettings.quantityFormat).format(value);
	}

	public static String formatDecimal(final double value, final int decimals) {
		return formatAmount(value, decimals);
	}

	public static String formatDouble(final double value) {
		return formatDecimal(value);
	}

	public static String formatWeight(final double value) {
		return formatDecimal(value);
	}

	public static String formatQuantity(final double value, final String pattern) {
		return formatNumber(value, pattern);
	}

	public static String formatDiscount(final double value) {
		return formatAmount(value);
	}

	/** A rate or percentage with the given number of decimals and no grouping. */
	public static String formatRate(final double value, final int decimals) {
		// Always uses its own pattern, never a setting from AppSettings.
		return plainFormat(decimalsPattern(decimals)).format(value);
	}

	public static String formatDecimals(final double value, final int decimals) {
		return formatRate(value, decimals);
	}

	/** The amount as URL text for a payment link: plain digits with a "." and two decimals. */
	public static String encodeUrl(final double amount) {
		// Two decimals with "." and no grouping, so 12.5 gives "12.50"; digits, "." and "-" pass
		// through URLEncoder unchanged.
		return URLEncoder.encode(formatRate(amount, 2), StandardCharsets.UTF_8);
	}

	/** The amount format as an Excel cell format. */
	public static String getNumberFormat() {
		// Built from AppSettings.amountFormat at each call.
		return excelFormat(AppSettings.amountFormat);
	}

	/** An Excel cell format with the given number of decimals. */
	public static String getDecimalFormat(final int decimals) {
		return excelFormat(decimalsPattern(decimals));
	}

	/** Rounds half up to the given number of decimals. */
	public static double round(final int decimals, final double value) {
		// Both argument orders reach roundTo(double, int).
		return roundTo(value, decimals);
	}

	public static double round(final double value, final int decimals) {
		return roundTo(value, decimals);
	}

	/** Rounds to the configured decimal places (AppSettings.decimalPlaces). */
	public static double round(final double value) {
		// Uses AppSettings.decimalPlaces as it stands at the time of the call.
		return roundTo(value, AppSettings.decimalPlaces);
	}

	public static double roundValue(final int decimals, final double value) {
		return roundTo(value, decimals);
	}

	public static double roundDecimals(final int decimals, final double value) {
		return roundTo(value, decimals);
	}

	public static double roundTo(final int decimals, final double value) {
		return roundTo(value, decimals);
	}

	/** A whole number has nothing to round: the value itself. */
	public static double roundTo(final int value, final int decimals) {
		return value;
	}

	public static double roundTo(final double value, final int decimals) {
		// NaN and infinities come back as they are, because BigDecimal cannot hold them.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Rounding starts from Double.toString, the shortest decimal text for the double, not its
		// exact binary value: 1.005 becomes "1.005" and rounds to 1.01. A negative decimals count
		// rounds to tens and beyond: 125 with -1 gives 130.
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/** A random whole number from min to max, both included. */
	public static int randomNumber(final int min, final int max) {
		// The range has max - min + 1 values: (1, 6) gives 1 to 6. A max below min makes nextInt
		// throw IllegalArgumentException.
		return min + RANDOM.nextInt(max - min + 1);
	}

	public static int randomInt(final int min, final int max) {
		return randomNumber(min, max);
	}

	/** A whole number of millimetres (a label's width or height) as a double, for point sizes. */
	public static double toDouble(final int value) {
		return value;
	}

	/** Millimetres to inches. */
	public static float toInches(final double millimetres) {
		// There are 25.4 mm to the inch, so 210 gives about 8.27.
		return (float) (millimetres / 25.4);
	}

	public static float mmToInches(final double millimetres) {
		return toInches(millimetres);
	}

	// ---------------------------------------------------------------- XML and text

	/** Escapes the five XML special characters; null gives "". */
	public static String escapeXml(final String text) {
		if (text == null) {
			return "";
		}
		// Sixteen extra characters of room for the entities.
		final StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				// The apostrophe is written as a numeric entity.
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String escape(final String text) {
		return escapeXml(text);
	}

	/** Turns the entities escapeXml writes back into characters; null gives "". */
	public static String unescapeXml(final String text) {
		if (text == null) {
			return "";
		}
		// &amp; is undone last, so "&amp;lt;" becomes "&lt;" and not "<"; &apos; is read as well.
		String s = replace(text, "&lt;", "<");
		s = replace(s, "&gt;", ">");
		s = replace(s, "&quot;", "\"");
		s = replace(s, "&apos;", "'");
		s = replace(s, "&#39;", "'");
		return replace(s, "&amp;", "&");
	}

	public static String unescape(final String text) {
		return unescapeXml(text);
	}

	/** Serialised notes markup back to the stored notes text. */
	public static String cleanXml(final String text) {
		return unescapeXml(text);
	}

	public static String normalize(final String text) {
		return unescapeXml(text);
	}

	public static String normalizeXml(final String text) {
		return unescapeXml(text);
	}

	public static String cleanNotes(final String text) {
		return unescapeXml(text);
	}

	public static String decodeNotes(final String text) {
		return unescapeXml(text);
	}

	public static String stripRootTag(final String text) {
		return unescapeXml(text);
	}

	public static String cleanText(final String text) {
		return unescapeXml(text);
	}

	public static String cleanValue(final String text) {
		return unescapeXml(text);
	}

	/** The text between the first &lt;tag&gt; and the next &lt;/tag&gt;; "" when absent. */
	public static String extractTag(final String xml, final String tag) {
		if (xml == null) {
			return "";
		}
		// Matches only the exact opening tag, so a tag with attributes is not found, and the inner
		// text comes back raw, without unescaping. Nesting is not tracked: in "<a><a>x</a></a>"
		// the result for a is "<a>x".
		final String open = "<" + tag + ">";
		final int start = xml.indexOf(open);
		if (start < 0) {
			return "";
		}
		final int from = start + open.length();
		final int end = xml.indexOf("</" + tag + ">", from);
		return end < 0 ? "" : xml.substring(from, end);
	}

	public static String getTagValue(final String xml, final String tag) {
		return extractTag(xml, tag);
	}

	public static String tagValue(final String xml, final String tag) {
		return extractTag(xml, tag);
	}

	public static String extractTagValue(final String xml, final String tag) {
		return extractTag(xml, tag);
	}

	/**
	 * Replaces every occurrence of from with to, as plain text (no pattern). A null text gives
	 * "", an empty from leaves the text as it is.
	 */
	public static String replace(final String text, final String from, final String to) {
		if (text == null) {
			return "";
		}
		if (from == null || from.length() == 0) {
			return text;
		}
		// String.replace works left to right without overlaps: "aaa" with "aa" to "b" gives "ba".
		// A null to deletes every match.
		return text.replace(from, to == null ? "" : to);
	}

	public static String replaceText(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceToken(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceAll(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceAllText(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceLiteral(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceTokens(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replacePlaceholder(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceMarker(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replaceLetter(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String replacePath(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	/**
	 * Like replace, every occurrence of from becomes to.
	 */
	public static String removeAll(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String removePrefix(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	public static String cleanText(final String text, final String from, final String to) {
		return replace(text, from, to);
	}

	/** Replaces only the first occurrence of from. */
	public static String replaceOnce(final String text, final String from, final String to) {
		if (text == null) {
			return "";
		}
		if (from == null || from.length() == 0) {
			return text;
		}
		// replaceOnce("a-b-c", "-", "+") gives "a+b-c".
		final int at = text.indexOf(from);
		return at < 0 ? text : text.substring(0, at) + (to == null ? "" : to) + text.substring(at + from.length());
	}

	public static String replaceFirst(final String text, final String from, final String to) {
		return replaceOnce(text, from, to);
	}

	public static String replaceBaseName(final String text, final String from, final String to) {
		return replaceOnce(text, from, to);
	}

	/**
	 * Replaces the last occurrence of from, as for a file name's extension: "a.inv.inv" with
	 * ".inv" and ".files" gives "a.inv.files".
	 */
	public static String replaceSuffix(final String text, final String from, final String to) {
		if (text == null) {
			return "";
		}
		if (from == null || from.length() == 0) {
			return text;
		}
		// The last occurrence is replaced even when it is not at the end: "a.inv.txt" with ".inv"
		// and ".files" gives "a.files.txt".
		final int at = text.lastIndexOf(from);
		return at < 0 ? text : text.substring(0, at) + (to == null ? "" : to) + text.substring(at + from.length());
	}

	public static String replaceExtension(final String text, final String from, final String to) {
		return replaceSuffix(text, from, to);
	}

	public static String replaceEnding(final String text, final String from, final String to) {
		return replaceSuffix(text, from, to);
	}

	public static String joinName(final String text, final String from, final String to) {
		return replaceSuffix(text, from, to);
	}

	/** The parts one after another, the separator between each two ({"a", "b"} and "," give "a,b"). */
	public static String join(final String[] parts, final String separator) {
		// An empty array gives "", and a null part is appended as "null".
		final StringBuilder text = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append(parts[i]);
		}
		return text.toString();
	}

	/** A value for a request URL: URL-encoded in UTF-8, as the request itself only escapes spaces. */
	public static String encodeValue(final String text) {
		// Spaces become "+", and characters outside ASCII become their UTF-8 bytes as %XX.
		return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
	}

	/** Inserts insert into text at index (clamped to the text). */
	public static String insertAt(final String text, final String insert, final int index) {
		final String t = text == null ? "" : text;
		// index -3 gives 0 and 99 on "abc" gives 3, so out-of-range inserts go at the start or the
		// end.
		final int at = Math.max(0, Math.min(index, t.length()));
		return t.substring(0, at) + (insert == null ? "" : insert) + t.substring(at);
	}

	public static String insertMarker(final String text, final String insert, final int index) {
		return insertAt(text, insert, index);
	}

	/** A value for a text template: null gives "", line breaks become spaces. */
	public static String sanitize(final String text) {
		if (text == null) {
			return "";
		}
		// CR LF is replaced first so it becomes one space, not two; the result is then trimmed.
		return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').trim();
	}

	/** Drops the characters a file name may not hold (\ / : * ? " < > |). */
	public static String toFileName(final String name) {
		// The regular expression lists the nine characters, so "a/b:c" gives "abc".
		return name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|]", "");
	}

	public static String cleanFileName(final String name) {
		return toFileName(name);
	}

	/** Turns both kinds of path separator into the one of this system. */
	public static String normalizePath(final String path) {
		if (path == null) {
			return "";
		}
		// On Windows "/" becomes "\", and elsewhere "\" becomes "/".
		return path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
	}

	/** True when the text holds a Chinese, Japanese or Korean character. */
	public static boolean isChinese(final String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			// Only the four scripts listed count; Latin text and digits give false.
			final Character.UnicodeScript script = Character.UnicodeScript.of(text.codePointAt(i));
			if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
					|| script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL) {
				return true;
			}
		}
		return false;
	}

	public static boolean needsCjkFont(final String text) {
		return isChinese(text);
	}

	/** The product title for the about box; "" when the jar carries none. */
	public static String formatTitle(final String title) {
		return title == null ? "" : title.trim();
	}

	// ---------------------------------------------------------------- files

	/** A file's extension without the dot ("inv" for "a.inv"); "" when it has none. */
	public static String getExtension(final File file) {
		// A null file goes through the null-name case and gives "".
		return getExtension(file == null ? null : file.getName());
	}

	public static String getExtension(final String name) {
		if (name == null) {
			return "";
		}
		// The dot must come after the last separator of either kind: "dir.v2/file" has no
		// extension, ".profile" gives "profile" and "a." gives "".
		final int dot = name.lastIndexOf('.');
		final int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return dot <= sep ? "" : name.substring(dot + 1);
	}

	public static String fileExtension(final File file) {
		return getExtension(file);
	}

	public static String getFileExtension(final File file) {
		return getExtension(file);
	}

	public static String extensionOf(final File file) {
		return getExtension(file);
	}

	public static String extensionOf(final String name) {
		return getExtension(name);
	}

	/** The document type of a file: its extension ("inv", "quo", "raw" ...). */
	public static String getDocType(final File file) {
		return getExtension(file);
	}

	public static String getFileType(final File file) {
		return getExtension(file);
	}

	public static String prepareFile(final File file) {
		return getExtension(file);
	}

	/** A file's name without its extension. */
	public static String getBaseName(final File file) {
		final String name = file.getName();
		// Cuts at the last dot, so "a.b.inv" gives "a.b"; the file must not be null.
		final int dot = name.lastIndexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * The paper key of a document file: its document type (extension, e.g. "inv"), which names its
	 * XSL view (inv.xsl) and its entry in AppSettings.backupFolder, the paper sizes by type.
	 */
	public static String getPaperSize(final File file) {
		return getExtension(file);
	}

	/** The file types the customer and item imports read: spreadsheets (.xls, .xlsx) and CSV. */
	public static ArrayList getFileFilters() {
		// A raw list of the three extensions in lower case, without dots.
		final ArrayList filters = new ArrayList();
		filters.add("xls");
		filters.add("xlsx");
		filters.add("csv");
		return filters;
	}

	public static ArrayList getInstance() {
		// A new list with the same three extensions.
		return getFileFilters();
	}

	// ---------------------------------------------------------------- colours

	/** "RRGGBB" for a colour, without "#". */
	public static String toHex(final Color color) {
		// Upper-case hex, two digits per channel, with alpha dropped: (230, 120, 20) gives
		// "E67814".
		return String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	public static String colorToHex(final Color color) {
		return toHex(color);
	}

	public static String toHexString(final Color color) {
		return toHex(color);
	}

	public static String toHexColor(final Color color) {
		return toHex(color);
	}

	public static String colorToString(final Color color) {
		return toHex(color);
	}

	/** A colour from "RRGGBB" or "#RRGGBB"; text that is not a colour gives black. */
	public static Color parseColor(final String hex) {
		final byte[] rgb = parseHexColor(hex);
		// & 0xFF undoes Java's signed bytes, so a byte stored as -1 is read as 255.
		return new Color(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
	}

	public static Color decodeColor(final String hex) {
		return parseColor(hex);
	}

	public static Color toColor(final String hex) {
		return parseColor(hex);
	}

	public static Color colorFromHex(final String hex) {
		return parseColor(hex);
	}

	public static Color hexToColor(final String hex) {
		return parseColor(hex);
	}

	public static Color getColor(final String hex) {
		return parseColor(hex);
	}

	/** The red, green and blue bytes of "RRGGBB" or "#RRGGBB"; text that is not a colour gives black. */
	public static byte[] parseHexColor(final String hex) {
		final byte[] rgb = new byte[3];
		if (hex == null) {
			return rgb;
		}
		// The text is trimmed and one leading "#" removed, so "#FF8000" gives 255, 128, 0. Only
		// the low 24 bits are kept. Text that does not parse as a hexadecimal int leaves all three
		// bytes zero.
		String h = hex.trim();
		if (h.startsWith("#")) {
			h = h.substring(1);
		}
		try {
			final int value = Integer.parseInt(h, 16);
			rgb[0] = (byte) ((value >> 16) & 0xFF);
			rgb[1] = (byte) ((value >> 8) & 0xFF);
			rgb[2] = (byte) (value & 0xFF);
		} catch (NumberFormatException e) {
			// not a colour: black
		}
		return rgb;
	}

	public static byte[] hexToRgb(final String hex) {
		return parseHexColor(hex);
	}

	// ---------------------------------------------------------------- display scaling

	/** How much larger than 96 dpi the screen is (1.0 for 96 dpi or less). */
	private static double screenScale() {
		// Without a screen there is nothing to measure.
		if (GraphicsEnvironment.isHeadless()) {
			return 1.0;
		}
		// Takes the larger of the system transform and dpi over 96, and never goes below 1.
		final double byTransform = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().getDefaultTransform().getScaleX();
		final double byDpi = Toolkit.getDefaultToolkit().getScreenResolution() / 96.0;
		return Math.max(1.0, Math.max(byTransform, byDpi));
	}

	/**
	 * The factor sizes still need: none when Java already scales the whole user interface (a
	 * default transform above 1), otherwise the screen's resolution over 96 dpi.
	 */
	private static double scaleFactor() {
		if (GraphicsEnvironment.isHeadless()) {
			return 1.0;
		}
		// A transform above 1 means Java already enlarges everything, so scaling again would
		// enlarge it twice.
		if (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
				.getDefaultTransform().getScaleX() > 1.0) {
			return 1.0;
		}
		final int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		// At 144 dpi the factor is 1.5; at 96 dpi or below it is 1.
		return dpi > 96 ? dpi / 96.0 : 1.0;
	}

	/** A size in pixels or points at 96 dpi, scaled to the screen's resolution. */
	public static int scale(final int size) {
		// At factor 1.5, scale(12) gives 18; Math.round rounds halves up, so scale(11) gives 17.
		return (int) Math.round(size * scaleFactor());
	}

	public static int scaleFontSize(final int size) {
		return scale(size);
	}

	public static int scaledSize(final int size) {
		return scale(size);
	}

	public static int scaledHeight(final int size) {
		return scale(size);
	}

	public static int scaleHeight(final int size) {
		return scale(size);
	}

	public static int scaleRowHeight(final int size) {
		return scale(size);
	}

	public static int rowHeight(final int size) {
		return scale(size);
	}

	public static int dpiScale(final int size) {
		return scale(size);
	}

	/** The base font size zoomed by the user's percentage (ZOOM_FONT; 0 = unset = 100), scaled. */
	public static int scaledFontSize(final int size, final int zoom) {
		// Size 12 at zoom 125 gives 15 before screen scaling.
		return scale(zoom > 0 ? Math.round(size * zoom / 100f) : size);
	}

	/** True on a screen of more than 120 dpi, whoever scales the user interface. */
	public static boolean isHighDpi() {
		// 1.25 is 120 over 96, so exactly 120 dpi does not count as high.
		return screenScale() > 1.25;
	}

	/** An icon scaled to the screen's resolution and zoomed by the user's icon percentage (ZOOM_ICON). */
	public static ImageIcon prepareIcon(final ImageIcon icon) {
		// Multiplies the screen factor by AppSettings.dividerOffset read as a percentage: at
		// factor 1.5 and 200, a 16-pixel icon becomes 48. A product of exactly 1 returns the same
		// icon object.
		final double f = scaleFactor() * (AppSettings.dividerOffset > 0 ? AppSettings.dividerOffset / 100.0 : 1.0);
		if (icon == null || f == 1.0 || icon.getIconWidth() <= 0) {
			return icon;
		}
		final Image img = icon.getImage().getScaledInstance((int) Math.round(icon.getIconWidth() * f),
				(int) Math.round(icon.getIconHeight() * f), Image.SCALE_SMOOTH);
		return new ImageIcon(img);
	}

	/** The split pane divider: the margin zoomed by the user's icon percentage (ZOOM_ICON; 0 = unset = 100). */
	public static int dividerLocation(final int margin, final int offset) {
		// A margin of 200 with an offset of 150 gives 300.
		return offset > 0 ? Math.round(margin * offset / 100f) : margin;
	}

	/** The font size of tables, from the look and feel. */
	public static int getFontSize() {
		final Font font = UIManager.getFont("Table.font");
		// Without a table font in the look and feel, 12 points scaled.
		return font == null ? scale(12) : font.getSize();
	}

	/** Sets a table's font size and fits its row height to it. */
	public static void setFontSize(final JTable table, final int size) {
		table.setFont(table.getFont().deriveFont((float) size));
		// Row height only grows: the font's line height plus four pixels, or the current height if
		// that is larger.
		table.setRowHeight(Math.max(table.getRowHeight(), table.getFontMetrics(table.getFont()).getHeight() + 4));
	}

	/** Leaves padding pixels between the rows and the columns of a table. */
	public static void configureTable(final JTable table, final int padding) {
		// Sets the row margin and both cell gaps to the same padding.
		table.setRowMargin(padding);
		table.setIntercellSpacing(new Dimension(padding, padding));
	}

	public static void setRowPadding(final JTable table, final int padding) {
		configureTable(table, padding);
	}

	public static void applyRowPadding(final JTable table, final int padding) {
		configureTable(table, padding);
	}

	public static void applyPadding(final JTable table, final int padding) {
		configureTable(table, padding);
	}

	public static void applyTableStyle(final JTable table, final int padding) {
		configureTable(table, padding);
	}

	public static void adjustColumns(final JTable table, final int padding) {
		configureTable(table, padding);
	}

	/** The first row of the line item form layout. */
	public static String headerRowSpec() {
		return "p";
	}

	public static String rowSpec() {
		return headerRowSpec();
	}

	public static String firstRowSpec() {
		return headerRowSpec();
	}

	public static String getFirstRowSpec() {
		return headerRowSpec();
	}

	public static String getRowSpec() {
		return headerRowSpec();
	}

	/** The program's icon, in the sizes the window system picks from. */
	public static List<Image> getAppIcons() {
		final List<Image> icons = new ArrayList<Image>();
		// A missing or empty image leaves the list empty; otherwise four scaled copies come first
		// and the original image last.
		final ImageIcon icon = ImageLoader.loadIcon("images/icon_96x96.png");
		if (icon != null && icon.getIconWidth() > 0) {
			final Image img = icon.getImage();
			final int[] sizes = { 16, 32, 48, 64 };
			for (int i = 0; i < sizes.length; i++) {
				icons.add(img.getScaledInstance(sizes[i], sizes[i], Image.SCALE_SMOOTH));
			}
			icons.add(img);
		}
		return icons;
	}

	public static List<Image> getIconImages() {
		return getAppIcons();
	}

	public static List<Image> loadAppIcons() {
		return getAppIcons();
	}

	// ---------------------------------------------------------------- keys and menus

	/** The key with the platform's menu shortcut modifier (Ctrl, or Command on macOS). */
	public static KeyStroke getKeyStroke(final int keyCode) {
		return KeyStroke.getKeyStroke(keyCode, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
	}

	public static KeyStroke shortcutKey(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	public static KeyStroke keyStroke(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	public static KeyStroke getShortcut(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	public static KeyStroke shortcut(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	public static KeyStroke keyStrokeFor(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	public static KeyStroke getShortcutKeyStroke(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	public static KeyStroke ctrlKeyStroke(final int keyCode) {
		return getKeyStroke(keyCode);
	}

	/**
	 * The mnemonic key for a menu entry from its stored key event: a key code ("73") as it
	 * stands, otherwise the first letter or digit of the text. Empty text gives no mnemonic.
	 */
	public static int toMnemonic(final String keyEvent) {
		if (keyEvent == null) {
			return KeyEvent.VK_UNDEFINED;
		}
		final String t = keyEvent.trim();
		// Two or more digits are a key code, so "73" gives 73. A single digit is read as a
		// character, so "7" gives the key for 7.
		if (t.length() > 1 && t.matches("\\d+")) {
			return Integer.parseInt(t);
		}
		// Leading symbols are skipped, so "&File" gives the key for F.
		for (int i = 0; i < t.length(); i++) {
			if (Character.isLetterOrDigit(t.charAt(i))) {
				return KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(t.charAt(i)));
			}
		}
		return KeyEvent.VK_UNDEFINED;
	}

	public static int iconFor(final String keyEvent) {
		return toMnemonic(keyEvent);
	}

	/**
	 * Puts the translated texts of the option pane buttons into the look and feel, before the
	 * owner window opens any message.
	 */
	public static void applyMessages(final Component owner, final Messages messages) {
		// UIManager settings are global, so every later option pane uses these texts.
		UIManager.put("OptionPane.okButtonText", messages.translate("button.ok"));
		UIManager.put("OptionPane.cancelButtonText", messages.translate("button.cancel"));
	}

	// ---------------------------------------------------------------- platform and edition

	public static boolean isMac() {
		// Reads os.name with "" as default, so a missing property gives false.
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac");
	}

	public static boolean isMacOs() {
		return isMac();
	}

	public static boolean isLinux() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("linux");
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
	}

	/** The macOS screen menu bar shows HTML labels as raw text, so menus there use plain labels. */
	public static boolean usesPlainLabels() {
		return isMac();
	}

	/** The CHM help opens only on Windows; elsewhere the PDF help is used. */
	public static boolean usePdfHelp() {
		return !isWindows();
	}

	/**
	 * True on macOS, where the program runs from its application bundle (ProductInfo's bundle
	 * root, Java and Resources folders), as MainLauncher and MenuBuilder assume there.
	 */
	public static boolean isPortable() {
		return isMac();
	}

	/** The name of the application bundle the program runs from, without ".app". */
	public static String getPortableId() {
		// A root of "/Applications/Sample.app" gives "Sample"; no bundle root gives "".
		final String root = ProductInfo.getBundleRoot();
		if (root == null || root.length() == 0) {
			return "";
		}
		return replaceSuffix(new File(root).getName(), ".app", "");
	}

	/** Backups may not go into the program folder of an installed copy. */
	public static boolean isAppPathProtected() {
		return !isPortable();
	}

	/** True while no licence id is stored: the copy runs as a trial. */
	public static boolean isTrial() {
		// Read from the licence store at each call; an id of only whitespace counts as no licence.
		final String licenseId = AppUtils.readLicenseValue("LICENSE_ID");
		return licenseId == null || licenseId.trim().length() == 0;
	}

	/** True only when the stored licence has passed LicenseManager's validation at start-up. */
	public static boolean isFullVersion() {
		return MainLauncher.licensed;
	}

	/** Colour bars on top of the document frames, shown unless SHOW_COLOR_BARS is switched off. */
	public static boolean showColorBars() {
		final String value = AppSettings.products.getIgnoreCase("SHOW_COLOR_BARS");
		// Unset or empty means shown; otherwise ProductInfo.isEnabled decides.
		return value == null || value.length() == 0 || ProductInfo.isEnabled(value);
	}

	/** Larger, padded buttons for touch screens, when TOUCH_MODE is switched on. */
	public static boolean isTouchMode() {
		final String value = AppSettings.products.getIgnoreCase("TOUCH_MODE");
		// Unlike colour bars, touch mode is off while unset.
		return value != null && value.length() > 0 && ProductInfo.isEnabled(value);
	}

	/** Labels print straight through their XSL template when USE_LABEL_TEMPLATE is switched on. */
	public static boolean isUseLabelTemplate() {
		final String value = AppSettings.products.getIgnoreCase("USE_LABEL_TEMPLATE");
		return value != null && value.length() > 0 && ProductInfo.isEnabled(value);
	}

	// ---------------------------------------------------------------- saved window sizes

	/**
	 * Stores a window size setting ("CUSTOMER_WINDOW_WIDTH" ...) the way the program keeps its
	 * settings: ProductInfo.saveToDb puts the user preference keys (Preference.knownKeys) into
	 * easydoc-user and the others into CONFIG; AppSettings.products holds the value for this run.
	 */
	private static void saveWindowSize(final String code, final int size) {
		try {
			// Opens a new connection for every size written. Errors are printed and not passed on,
			// so the caller carries on as if the size were saved.
			final Connection conn = DatabaseManager.connectExisting("easydoc");
			final ProductInfo info = new ProductInfo();
			info.setCode(code);
			info.setValue(String.valueOf(size));
			info.saveToDb(conn);
			conn.close();
		} catch (SQLException | DatabaseException e) {
			e.printStackTrace();
		}
	}

	/** A stored window size setting, or fallback when none is stored. */
	private static int savedWindowSize(final String code, final int fallback) {
		// Read from the settings held in AppSettings.products: " 800 " gives 800, and "wide" gives
		// the fallback.
		final String value = AppSettings.products.getIgnoreCase(code);
		try {
			return value == null || value.length() == 0 ? fallback : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Remembers a window's width under its key ("CUSTOMER", "NOTE" ...): CUSTOMER_WINDOW_WIDTH. */
	public static void saveWidth(final String key, final int width) {
		// The key is joined with a suffix, so "NOTE" is stored as NOTE_WINDOW_WIDTH.
		saveWindowSize(key + "_WINDOW_WIDTH", width);
	}

	public static void saveHeight(final String key, final int height) {
		saveWindowSize(key + "_WINDOW_HEIGHT", height);
	}

	/** A window's saved width, or fallback when none is saved. */
	public static int getSavedWidth(final String key, final int fallback) {
		return savedWindowSize(key + "_WINDOW_WIDTH", fallback);
	}

	public static int getSavedHeight(final String key, final int fallback) {
		return savedWindowSize(key + "_WINDOW_HEIGHT", fallback);
	}

	public static void storeWindowWidth(final String key, final int width) {
		saveWidth(key, width);
	}

	public static void storeWindowHeight(final String key, final int height) {
		saveHeight(key, height);
	}

	public static void saveWindowWidth(final String key, final int width) {
		saveWidth(key, width);
	}

	public static void saveWindowHeight(final String key, final int height) {
		saveHeight(key, height);
	}

	public static void saveFrameWidth(final String key, final int width) {
		saveWidth(key, width);
	}

	public static void saveFrameHeight(final String key, final int height) {
		saveHeight(key, height);
	}

	public static int readWidth(final String key, final int fallback) {
		return getSavedWidth(key, fallback);
	}

	public static int readHeight(final String key, final int fallback) {
		return getSavedHeight(key, fallback);
	}

	public static int loadWidth(final String key, final int fallback) {
		return getSavedWidth(key, fallback);
	}

	public static int loadHeight(final String key, final int fallback) {
		return getSavedHeight(key, fallback);
	}

	public static int getWindowWidth(final String key, final int fallback) {
		return getSavedWidth(key, fallback);
	}

	public static int getWindowHeight(final String key, final int fallback) {
		return getSavedHeight(key, fallback);
	}

	public static int getFrameWidth(final String key, final int fallback) {
		return getSavedWidth(key, fallback);
	}

	public static int getFrameHeight(final String key, final int fallback) {
		return getSavedHeight(key, fallback);
	}

	// ---------------------------------------------------------------- database

	/** Throws when the connection is missing or closed, so nothing is saved through it. */
	public static void checkConnection(final Connection conn) throws SQLException {
		// isClosed is called only when conn is not null, because || stops at the first true test.
		if (conn == null || conn.isClosed()) {
			throw new SQLException("no open database connection");
		}
	}
}
