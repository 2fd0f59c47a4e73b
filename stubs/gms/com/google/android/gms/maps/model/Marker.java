// Stand-in for Google Maps' Marker: a marker recorded on the GoogleMap stand-in.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String id;
	private final MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(String id, MarkerOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
