/*
 * Makes the background service follow connectivity on each broadcast it receives. With a network,
 * it starts BackgroundDataSenderService unless the system already lists it as running. Without
 * one, it stops the service, whose onDestroy cancels the upload timer.
 */
package com.fentalix.backgroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.ws.network.error.CheckNetworkConnection;

public class MyBroadcCastRecever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("BroadcastRecever Action : "+intent.getAction());
		boolean isBackgroundServiceRunning  = BackgroundDataSenderService.isMyServiceRunning(context);
		System.out.println("isBackgroundServiceRunning "+isBackgroundServiceRunning);
		if (CheckNetworkConnection.isConnectingToInternet(context)) {
			System.out.println("Connected with network..");
			if (!isBackgroundServiceRunning) {
				startMyService(context);
			}
		} else {
			Intent stopServiceIntent = new Intent(context, BackgroundDataSenderService.class);
			context.stopService(stopServiceIntent);
			System.out.println("Dis_connected with network..");
		}
		
	}

	/**
	 * The running check in onReceive keeps this from sending a second start command to a live
	 * service.
	 */
	public void startMyService(Context context) {

		Intent intentToStartBackgroundService = new Intent(context,BackgroundDataSenderService.class);
		context.startService(intentToStartBackgroundService);

	}
	
}
