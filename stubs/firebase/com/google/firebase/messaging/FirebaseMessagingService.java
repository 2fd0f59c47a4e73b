// Stand-in for Firebase's FirebaseMessagingService: with no push channel here, a host delivers a message by
// starting the service with a "from" extra and the data as String extras; onMessageReceived runs off the
// main thread, as with the real service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		Map<String, String> data = new HashMap<String, String>();
		for (String key : extras.keySet())
			if (!key.equals("from") && extras.get(key) instanceof String)
				data.put(key, extras.getString(key));
		final RemoteMessage message = new RemoteMessage(extras.getString("from"), data);
		new Thread(new Runnable() {
			@Override
			public void run() {
				onMessageReceived(message);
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
