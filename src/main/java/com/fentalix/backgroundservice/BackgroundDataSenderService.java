/*
 * Keeps the shared MyTimer going while this started service is alive. Each start command starts
 * the timer unless its static flag shows it is already running. onDestroy cancels the timer and
 * clears that flag. isMyServiceRunning lets callers check, by class name, whether the system lists
 * this service as running.
 */
package com.fentalix.backgroundservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BackgroundDataSenderService extends Service {

	IBinder mBinder;
	private static boolean isServiceRunning;
	

	@Override
	public void onCreate() {
		Log.d("com.fentalix.survey", "Service onCreate..");
	}

	@SuppressWarnings("static-access")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("com.fentalix.survey", "Service onStartCommand..");
		System.out.println("isTimerRunning "+MyTimer.isTimerRunning );
		// Repeated start commands also arrive here, so the flag keeps a running countdown from
		// being restarted.
		if(!MyTimer.isTimerRunning){
			MyTimer.getSingletonInstance(getApplicationContext()).start();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("com.fentalix.survey", "Service onbind..");
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d("com.fentalix.survey", "Service onUnbind..");
		return false;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d("com.fentalix.survey", "Service onRebind..");
	}

	@Override
	public void onDestroy() {
		Log.d("com.fentalix.survey", "Service has been distroyed..");
		isServiceRunning = false;
		if(MyTimer.getSingletonInstance(getApplicationContext()) != null){
			MyTimer.getSingletonInstance(getApplicationContext()).cancel();
			// Clearing the flag lets the next onStartCommand start the timer again.
			MyTimer.isTimerRunning = false;
		}
		
		}

	
	/**
	 * Scans every running service the system reports and matches on this class's full name; it
	 * returns false when none match.
	 */
	public static boolean isMyServiceRunning(Context mContext) {
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (BackgroundDataSenderService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
