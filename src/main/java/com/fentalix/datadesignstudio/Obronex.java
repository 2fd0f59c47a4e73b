package com.fentalix.datadesignstudio;

import android.app.Activity;

import com.fendania.api.ObronexUserConfig;
import com.fentalix.database.SharedPrefClass;
import com.obronex.sdk.ObronexApiConfig;
import com.obronex.sdk.ObronexPayApi;
import com.obronex.sdk.ObronexPayTerminal;

/**
 * Card payment through the card terminal SDK. The SDK answers in the activity's
 * onActivityResult: request code 10001 after the device is initialized, 10007 after a card
 * payment, with the JSON "response" extra.
 */
public class Obronex {

	public static final int REQUEST_CODE_INITIALIZE = 10001;
	public static final int REQUEST_CODE_CARD_TXN = 10007;

	public static void initObronex(Activity a) {
		ObronexUserConfig.setEzeUserConfig(new ObronexApiConfig());
		ObronexPayApi api = new ObronexPayTerminal();
		api.initializeDevice(a, REQUEST_CODE_INITIALIZE, getDeviceId(a));
	}

	public static void cardTransaction(String orderId, String amount, Activity a) {
		ObronexPayApi api = new ObronexPayTerminal();
		api.startCardPayment(a, REQUEST_CODE_CARD_TXN, getDeviceId(a), Double.parseDouble(amount), 0, orderId,
				0, null, null, null, null, null);
	}

	/**
	 * The device is identified by the IMEI saved at registration.
	 */
	private static String getDeviceId(Activity a) {
		return new SharedPrefClass(a.getApplicationContext()).getOTPRegisteredIMEI();
	}
}
