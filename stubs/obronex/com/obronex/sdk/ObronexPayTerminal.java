// Stand-in for the card terminal SDK's ObronexPayApi implementation. It is billing, so nothing is ever paid:
// initializeDevice succeeds, card and cash payments come back declined, and every other call fails. Each
// answer reaches the caller's onActivityResult(requestCode) through ObronexTerminalActivity.
package com.obronex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.UUID;

public class ObronexPayTerminal implements ObronexPayApi {

	private static void answer(Activity activity, int requestCode, int resultCode, JSONObject response) {
		System.out.println("ObronexPayTerminal answer " + requestCode + ": " + response);
		activity.startActivityForResult(new Intent(activity, ObronexTerminalActivity.class)
				.putExtra("resultCode", resultCode).putExtra("response", response.toString()), requestCode);
	}

	private static void declined(Activity activity, int requestCode) {
		try {
			JSONObject txn = new JSONObject().put("txnId", UUID.randomUUID().toString());
			answer(activity, requestCode, Activity.RESULT_OK, new JSONObject().put("status", "declined")
					.put("result", new JSONObject().put("txn", txn)));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	private static void failure(Activity activity, int requestCode, String call) {
		try {
			answer(activity, requestCode, Activity.RESULT_CANCELED, new JSONObject().put("status", "failure")
					.put("error", new JSONObject().put("message", call + " is not available on this terminal")));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void initializeDevice(Activity activity, int requestCode, String deviceId) {
		try {
			answer(activity, requestCode, Activity.RESULT_OK, new JSONObject().put("status", "success"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void startCardPayment(Activity activity, int requestCode, String deviceId, double amount, double taxAmount, String invoiceNumber, double saleAmount, String customerName, String customerPhone, String customerEmail, String extTransactionRef, Hashtable<String, Object> imeiDataTransaction) {
		// Amount, tax, customer details and device id are all ignored; the answer is always
		// declined with RESULT_OK and a new random txnId.
		declined(activity, requestCode);
	}

	@Override
	public void startCashPayment(Activity activity, int requestCode, String deviceId, double amount, String invoiceNumber, double surchargeAmount, String customerName, String customerPhone) {
		declined(activity, requestCode);
	}

	@Override
	public void getTransactionHistory(Activity activity, int requestCode, String deviceId) {
		// Ignores its arguments; this call and each one below it answers a failure with
		// RESULT_CANCELED.
		failure(activity, requestCode, "getTransactionHistory");
	}

	@Override
	public void checkForUpdate(Activity activity, int requestCode, String deviceId) {
		failure(activity, requestCode, "checkForUpdate");
	}

	@Override
	public void startVoidTransaction(Activity activity, int requestCode, String txnId, String deviceId) {
		failure(activity, requestCode, "startVoidTransaction");
	}

	@Override
	public void attachSignature(Activity activity, int requestCode, String txnId, String deviceId) {
		failure(activity, requestCode, "attachSignature");
	}

	@Override
	public void attachSignature(Activity activity, int requestCode, String txnId, String deviceId, Bitmap signBitmap, Bitmap.CompressFormat compressFormat) {
		failure(activity, requestCode, "attachSignature");
	}

	@Override
	public void attachSignature(Activity activity, int requestCode, String txnId, String deviceId, String filePath, Bitmap signBitmap, Bitmap.CompressFormat compressFormat) {
		failure(activity, requestCode, "attachSignature");
	}

	@Override
	public void startLoginRequest(Activity activity, int requestCode, String username, String password) {
		failure(activity, requestCode, "startLoginRequest");
	}

	@Override
	public void logout(Activity activity, int requestCode, String deviceId) {
		failure(activity, requestCode, "logout");
	}
}
