// Stand-in for Google Maps' Polygon: a polygon recorded on the GoogleMap stand-in.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {

	private final String id;
	private final PolygonOptions options;
	private boolean clickable;

	public Polygon(String id, PolygonOptions options) {
		this.id = id;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isClickable() {
		return clickable;
	}
}
