/*
 * Builds map polygon settings from a list of points and two colour strings. The constructor stores
 * the strings, clears the first-point field and calls createPolygonOptions. That call parses the
 * points through getLatLngArrayList, which also records the first point it parses as a side
 * effect, and then applies the stroke and fill colours.
 */
package com.fentalix.java_beans;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.Serializable;
import java.util.ArrayList;

public class PolygonBean implements Serializable{

	String FORM_ID;
	String DATA_ID;
	String BOUNDARY_COLOR;
	String AREA_COLOR;
	String POLYGON;
	// Map options and points are not serializable, so a serialized copy holds only the strings.
	transient PolygonOptions polygonOptions;
	transient LatLng fistLatLng;
	
	private void createPolygonOptions(){
		polygonOptions = new PolygonOptions();
		polygonOptions.addAll(getLatLngArrayList());
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for an unknown colour, which aborts the constructor.
		int boundryColor = Color.parseColor(BOUNDARY_COLOR);
		int areaColor = Color.parseColor(AREA_COLOR);
		polygonOptions.strokeColor(boundryColor);
		// PolygonOptions takes this width in screen pixels.
		polygonOptions.strokeWidth(6);
		polygonOptions.fillColor(areaColor);
	}

	public PolygonBean(String FORM_ID, String DATA_ID, String BOUNDARY_COLOR, String AREA_COLOR, String POLYGON){
		this.FORM_ID = FORM_ID;
		this.DATA_ID = DATA_ID;
		this.BOUNDARY_COLOR = BOUNDARY_COLOR;
		this.AREA_COLOR = AREA_COLOR;
		this.POLYGON = POLYGON;
		// getLatLngArrayList fills this only while it is null, so it has to be cleared before
		// parsing for the first point to be the one kept.
		this.fistLatLng = null;
		createPolygonOptions();
	}

	public String getFORM_ID() {
		return FORM_ID;
	}

	public String getDATA_ID() {
		return DATA_ID;
	}

	public PolygonOptions getPolygonOptions(){
		return polygonOptions;
	}


	private ArrayList<LatLng> getLatLngArrayList() {
		ArrayList<LatLng> latLngArrayList = new ArrayList<LatLng>();

		System.out.println("POLYGON :: "+POLYGON);
		if(POLYGON != null && !POLYGON.equalsIgnoreCase("")) {
			// For example, "12.9,77.5;13.0,77.6" yields two points and keeps (12.9,77.5) as the
			// first. A trailing ";" is dropped by split, but an empty middle segment such as ";;"
			// makes parseDouble throw NumberFormatException.
			String[] latlngs = POLYGON.split(";");
			LatLng latLngObj;
			for (String s : latlngs) {
				String[] latLng = s.split(",");
				latLngObj = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
				latLngArrayList.add(latLngObj);
				if(fistLatLng == null){
					fistLatLng = latLngObj;
				}
			}
		}
		// When POLYGON is null or empty this list is empty, so the polygon has no points.
		return latLngArrayList;
	}


	/**
	 * Null when POLYGON was null or empty, and in a serialized copy.
	 */
	public LatLng getFirstLatLng(){
		return fistLatLng;
	}
}
