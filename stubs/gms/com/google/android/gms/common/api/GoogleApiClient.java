// Stand-in for Google Play services' GoogleApiClient: connect() reports onConnected on the main looper,
// as there is no services process to bind to.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		/**
		 * The listener is dropped in this stub, so onConnectionFailed never runs, unlike the real
		 * client, which calls it when connecting fails.
		 */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private boolean connected;

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
		this.context = context;
		this.callbacks = callbacks;
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connected)
					return;
				connected = true;
				for (ConnectionCallbacks callback : callbacks)
					callback.onConnected(null);
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
