/*
 * Turns a form and data record into map marker settings. The constructor stores the four strings
 * and then at once builds the MarkerOptions, using INFO as the title and LOCATION as the position.
 */
package com.fentalix.java_beans;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;

public class MarkerBean implements Serializable{

	/**
	 * These "" defaults are always overwritten by the constructor, null included.
	 */
	String FORM_ID = "";
	String DATA_ID = "";
	String INFO = "";
	String LOCATION = "";
	// Map options are not serializable, so a serialized copy holds only the strings.
	transient MarkerOptions markerOptions;
	
	public MarkerBean(String FORM_ID, String DATA_ID, String INFO, String LOCATION){
		this.FORM_ID = FORM_ID;
		this.DATA_ID = DATA_ID;
		this.INFO = INFO;
		this.LOCATION = LOCATION;
		
		createMarkerOptions(INFO, LOCATION);
	}
	
	private void createMarkerOptions(String INFO, String LOCATION){
		markerOptions = new MarkerOptions();
		markerOptions.title(INFO);
		// LOCATION must be "lat,lng". For example, "12.97,77.59" splits into 12.97 and 77.59, and
		// any parts after the second are ignored. Null throws NullPointerException, a missing
		// comma throws ArrayIndexOutOfBoundsException, and a non-number throws
		// NumberFormatException, all from the constructor.
		String[] latLng = LOCATION.split(",");
		LatLng latLngObj = new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
		markerOptions.position(latLngObj);
	}
	
	/**
	 * Each call returns the same instance, and it is null in a deserialized copy because only the
	 * constructor builds it.
	 */
	public MarkerOptions getMarkerOptions(){
		return markerOptions;
	}
	
	public String getFORM_ID(){
		return FORM_ID;
	}
	
	public String getDATA_ID(){
		return DATA_ID;
	}
}
