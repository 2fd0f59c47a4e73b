// Stand-in for Google Maps' BitmapDescriptor: the hue of a default marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
