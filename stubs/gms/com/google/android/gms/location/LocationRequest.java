// Stand-in for Google Play services' LocationRequest: the update interval handed to Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long interval;
	long fastestInterval;
	int priority;

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
