// Stand-in for Firebase's FirebaseInstanceIdService: starting the service reports a token refresh;
// onTokenRefresh runs off the main thread, as with the real service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				onTokenRefresh();
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
