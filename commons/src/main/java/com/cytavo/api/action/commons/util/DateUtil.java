package com.cytavo.api.action.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Converts dates to and from ISO text (CommonsConstants.ISO_DATE_FMT) in UTC; null gives null.
 */
public class DateUtil {

	/**
	 * Null passes through as null, but unparseable text throws IllegalArgumentException naming the
	 * expected format rather than returning null.
	 */
	public static Date isoStringToDate(String isoString) {
		if (isoString == null) {
			return null;
		}
		try {
			return isoFormat().parse(isoString);
		} catch (ParseException e) {
			throw new IllegalArgumentException("[" + isoString + "] not in expected format " + CommonsConstants.ISO_DATE_FMT, e);
		}
	}

	public static String dateToISOString(Date date) {
		return date == null ? null : isoFormat().format(date);
	}

	/**
	 * SimpleDateFormat is not thread safe, so each call gets its own.
	 */
	private static SimpleDateFormat isoFormat() {
		SimpleDateFormat fmt = new SimpleDateFormat(CommonsConstants.ISO_DATE_FMT);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		fmt.setLenient(false);
		// Parsing and formatting both use UTC, whatever the JVM default zone is.
		fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		return fmt;
	}
}
