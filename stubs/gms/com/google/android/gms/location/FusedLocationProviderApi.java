// Stand-in for Google Play services' fused location provider: fixes come from Android's LocationManager
// (GPS and network providers) and are handed to the listener on the main looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

	private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

	private final Map<LocationListener, android.location.LocationListener> registered =
			new HashMap<LocationListener, android.location.LocationListener>();

	public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(client, listener);
		// Fixes come from LocationManager's GPS and network providers, not from the fused provider
		// that Play services uses.
		final LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (client.isConnected())
					listener.onLocationChanged(location);
				else
					removeLocationUpdates(client, listener);
			}
		};
		registered.put(listener, forward);
		Location last = null;
		for (String provider : PROVIDERS) {
			if (!lm.getAllProviders().contains(provider))
				continue;
			// Only the interval reaches LocationManager; the request's fastest interval and
			// priority are dropped, whereas Play services honors both.
			lm.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (last == null || l.getTime() > last.getTime()))
				last = l;
		}
		if (last != null) {
			final Location fix = last;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					android.location.LocationListener current = registered.get(listener);
					if (current != null)
						current.onLocationChanged(fix);
				}
			});
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener forward = registered.remove(listener);
		if (forward != null)
			((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
	}
}
