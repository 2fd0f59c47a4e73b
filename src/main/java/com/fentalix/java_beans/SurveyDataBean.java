/*
 * Collects one form submission: who filled it, which form and company, location and creation-date
 * strings, ids, control values, per-control grid data and the set of upload mappings for its
 * files. Grid maps and child sizes are stored per control id in SparseArrays that are created on
 * the first set call. The matching getters assume a set call has already run.
 */
package com.fentalix.java_beans;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Set;

public class SurveyDataBean implements Serializable {

	private String userid;
	private int formId;
	private String companyID;
	private String latitude;
	private String longitude;
	private String createdDate;
	/**
	 * Only eventControlID gets the empty-string initializer; unique_id starts as null.
	 */
	private String unique_id, eventControlID ="" ;
	// The SparseArrays and the upload mappings are not serializable, so a serialized copy (e.g. the
	// AddGridActivity extra) holds the other fields and mapGrid only.
	private transient Set<UploadMapping> uploadMapping ;
	public Set<UploadMapping> getUploadMapping() {
		return uploadMapping;
	}

	public void setUploadMapping(Set<UploadMapping> uploadMapping) {
		this.uploadMapping = uploadMapping;
	}

	public String getUnique_id() {
		return unique_id;
	}

	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	public String getEventControlID() {
		return eventControlID;
	}

	public void setEventControlID(String eventControlID) {
		this.eventControlID = eventControlID;
	}

	/**
	 * Keyed by int control id, and kept as the caller's own reference through
	 * setControlIdAndValues.
	 */
	private transient SparseArray<String> controlIdAndValues;
	private LinkedHashMap<String, String> mapGrid;
	private transient SparseArray<LinkedHashMap<String, String>> textGrid;
	private transient SparseArray<Integer> childBean_size;

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOtpRegisteredMobileNumber() {
		return otpRegisteredMobileNumber;
	}

	public void setOtpRegisteredMobileNumber(String otpRegisteredMobileNumber) {
		this.otpRegisteredMobileNumber = otpRegisteredMobileNumber;
	}

	private String otpRegisteredMobileNumber;

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public String getCreatedDate() {
		return createdDate;
	}
	
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	
	public SparseArray<String> getControlIdAndValues() {
		return controlIdAndValues;
	}

	public void setControlIdAndValues(
			SparseArray<String> controlIdAndValues) {
		this.controlIdAndValues = controlIdAndValues;
	}

	public LinkedHashMap<String, String> getMapGrid() {
		return mapGrid;
	}

	/**
	 * Throws NullPointerException if setTextGrid was never called, since textGrid is still null.
	 * Once it exists, an unknown id returns null: after setTextGrid(map, 12), getTextGrid(12)
	 * gives map and getTextGrid(13) gives null.
	 */
	public LinkedHashMap<String, String> getTextGrid(int controlId) {
		return textGrid.get(controlId);
	}

	public void setTextGrid(LinkedHashMap<String, String> textGrid, int controlID) {
		if(this.textGrid == null)
			this.textGrid = new SparseArray<LinkedHashMap<String, String>>();
		// SparseArray.append is fast when controlID is larger than every stored key and otherwise
		// behaves like put, so calling it again with the same id replaces the earlier map.
		this.textGrid.append(controlID, textGrid);
	}

	/**
	 * The stored Integer is unboxed, so an id that was never set, or no call to setChildBean_size
	 * at all, ends in NullPointerException rather than 0.
	 */
	public int getChildBean_size(int controlID) {
		return childBean_size.get(controlID);
	}

	public void setChildBean_size(int childBean_size, int controlID) {
		if(this.childBean_size == null)
			this.childBean_size = new SparseArray<Integer>();
		this.childBean_size.append(controlID, childBean_size);
	}

	/**
	 * Omits mapGrid, the grids, child sizes, upload mappings and the OTP mobile number.
	 */
	@Override
	public String toString() {
		return "SurveyDataBean{" +
				"userid='" + userid + '\'' +
				", formId=" + formId +
				", companyID='" + companyID + '\'' +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", createdDate='" + createdDate + '\'' +
				", controlIdAndValues=" + controlIdAndValues +
				", unique_id='" + unique_id + '\'' +
				", eventControlID='" + eventControlID + '\'' +
				'}';
	}
}
