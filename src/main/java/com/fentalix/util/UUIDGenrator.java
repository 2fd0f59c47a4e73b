/*
 * Builds device identifiers from the telephony device id, with the current time optionally
 * appended as a timestamp.
 */
package com.fentalix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UUIDGenrator {

	  public static String getUniqueIDWithIMEINO(Context context) {
		  String uId = "";
		  // Without READ_PHONE_STATE granted, the result is an empty string.
		  if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
		  } else {
			  final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			  // The device id is followed by 14 digits of local time, from year through seconds.
			  uId = tm.getDeviceId() + getCurrentTimeStamp();
		  }

	        return uId;
	    }
	  
	  @SuppressLint("SimpleDateFormat")
	private static String getCurrentTimeStamp(){
		  String currentTimeStamp="";
		    // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe,
		    // unshared.
		    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		     Date now = new Date();
		        currentTimeStamp = dateFormat.format(now);

	        return currentTimeStamp ;
		  
	  }

	/**
	 * Returns the bare device id, with no timestamp and no permission check of its own.
	 */
	public static String getDeviceIMEINumber(Context context){
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getDeviceId();
	}
}
