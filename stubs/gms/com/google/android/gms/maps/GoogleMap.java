// Stand-in for Google Maps' GoogleMap: nothing is rendered; it records the markers, polygons and camera
// moves, and clickMarker/clickPolygon let a host or test perform a click as a user would.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnPolygonClickListener {
		void onPolygonClick(Polygon polygon);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private CameraUpdate camera;
	private OnMarkerClickListener markerClickListener;
	private OnPolygonClickListener polygonClickListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + markers.size(), options);
		markers.add(marker);
		return marker;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon("pg" + polygons.size(), options);
		polygons.add(polygon);
		return polygon;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnPolygonClickListener(OnPolygonClickListener listener) {
		polygonClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polygon> getPolygons() {
		return polygons;
	}

	/** The last camera move, or null if the camera never moved. */
	public CameraUpdate getCamera() {
		return camera;
	}

	/** A click on the marker: the listener runs, and unless it consumes the click the info window opens. */
	public void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
			marker.showInfoWindow();
	}

	/** A click on the polygon; as on a real map, only clickable polygons report it. */
	public void clickPolygon(Polygon polygon) {
		if (polygon.isClickable() && polygonClickListener != null)
			polygonClickListener.onPolygonClick(polygon);
	}
}
