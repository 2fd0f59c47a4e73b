package com.fentalix.util.uhf;

/**
 * String helpers for the UHF reader settings.
 */
public class StringUtils {

	/**
	 * Parses the trimmed string as an int. Returns defValue for null, empty or non-numeric text.
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}
}
