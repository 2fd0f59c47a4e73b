package com.fentalix.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows a long Toast. Safe to call from a worker thread, because the Toast is posted to the main
 * looper. A null message shows as "null".
 */
public class CustomToast {

	public static void showToastMessage(final Context ctx, final String message) {
		Handler handler = new Handler(ctx.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ctx, String.valueOf(message), Toast.LENGTH_LONG).show();
			}
		});
	}
}
