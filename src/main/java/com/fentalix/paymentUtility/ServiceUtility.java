package com.fentalix.paymentUtility;

/**
 * Helpers to build the payment gateway's form parameters.
 */
public class ServiceUtility {

	/**
	 * Returns "" for null, otherwise the value as text.
	 */
	public static String chkNull(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * Returns "key=value&". The caller strips the last "&".
	 */
	public static String addToPostParams(String key, String value) {
		return key + "=" + value + "&";
	}
}
