/*
 * Declares the operations a payment client offers: card and cash payment, voiding, signature
 * attachment, history, update check, login, logout and device setup. Every method takes an
 * Activity and an int requestCode and returns void, so results never come back as return values.
 * All but startLoginRequest also take a deviceId.
 */
package com.obronex.sdk;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Hashtable;

public interface ObronexPayApi
{

    /**
     * Amount, taxAmount and saleAmount are separate doubles, and the interface sets no relation
     * among them; the Hashtable carries extra values keyed by name.
     */
    void startCardPayment(Activity activity, int requestCode, String deviceId , double amount, double taxAmount, String invoiceNumber, double saleAmount, String customerName, String customerPhone, String customerEmail, String extTransactionRef, Hashtable<String, Object> imeiDataTransaction);

    void startCashPayment(Activity activity, int requestCode,  String deviceId, double amount, String invoiceNumber, double surchargeAmount, String customerName, String customerPhone);

    void getTransactionHistory(Activity activity, int requestCode,  String deviceId);

    void checkForUpdate(Activity activity, int requestCode,  String deviceId);

    void startVoidTransaction(Activity activity, int requestCode, String txnId, String deviceId);

    void attachSignature(Activity activity, int requestCode, String txnId, String deviceId);

    /**
     * The three attachSignature overloads differ only in whether they also take a Bitmap, its
     * compress format and a file path.
     */
    void attachSignature(Activity activity, int requestCode, String txnId, String deviceId, Bitmap signBitmap, Bitmap.CompressFormat compressFormat);

    void attachSignature(Activity activity, int requestCode, String txnId, String deviceId, String filePath, Bitmap signBitmap, Bitmap.CompressFormat compressFormat);

    void startLoginRequest(Activity activity, int requestCode, String username, String password);

    void logout(Activity activity, int requestCode, String deviceId);

    void initializeDevice(Activity activity, int requestCode,  String deviceId);

}
