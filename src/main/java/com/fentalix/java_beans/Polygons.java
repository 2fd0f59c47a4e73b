/*
 * Parcelable record of an area: name, status flag, contact numbers, officer, station and beat
 * names, a centre latitude and longitude, and a boundary point list. writeToParcel and the
 * protected Parcel constructor read and write the fields in the same order, and CREATOR links them
 * so Android can rebuild an instance on the receiving side.
 */
package com.fentalix.java_beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Polygons  implements Parcelable{
	String name;
	boolean status;
	String mobileNo;
	String beatOfficer;
	String policeStation;
	String beat;
	String shoMobileNo;
	/**
	 * The centre coordinates are held separately from the boundary list, and nothing in the class
	 * ties them to it.
	 */
	double latitude;
	double longitude;
	ArrayList<LatLng> latLngArrayList;

	public String getShoMobileNo() {
		return shoMobileNo;
	}

	public void setShoMobileNo(String shoMobileNo) {
		this.shoMobileNo = shoMobileNo;
	}

	public String getPoliceStation() {
		return policeStation;
	}

	public void setPoliceStation(String policeStation) {
		this.policeStation = policeStation;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getBeatOfficer() {
		return beatOfficer;
	}

	public void setBeatOfficer(String beatOfficer) {
		this.beatOfficer = beatOfficer;
	}

	public String getBeat() {
		return beat;
	}

	public void setBeat(String beat) {
		this.beat = beat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * This returns the held list itself, so changes made by the caller are seen through this
	 * instance.
	 */
	public ArrayList<LatLng> getLatLngArrayList() {
		return latLngArrayList;
	}

	public void setLatLngArrayList(ArrayList<LatLng> latLngArrayList) {
		this.latLngArrayList = latLngArrayList;
	}

	/**
	 * Android's Parcelable contract looks for a public static field with this exact name, and
	 * createFromParcel hands the parcel to the protected constructor.
	 */
	public static final Parcelable.Creator<Polygons> CREATOR = new Parcelable.Creator<Polygons>() {
		@Override
		public Polygons createFromParcel(Parcel source) {
			return new Polygons(source);
		}

		@Override
		public Polygons[] newArray(int size) {
			return new Polygons[size];
		}
	};

	/**
	 * This leaves the strings and the list null, status false and both coordinates at 0.0.
	 */
	public Polygons() {

	}

	@Override
	public String toString() {
		// shoMobileNo is not part of this text, though it is carried through the parcel.
		return "Polygons{" +
				"name='" + name + '\'' +
				", status=" + status +
				", mobileNo='" + mobileNo + '\'' +
				", beatOfficer='" + beatOfficer + '\'' +
				", policeStation='" + policeStation + '\'' +
				", beat='" + beat + '\'' +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", latLngArrayList=" + latLngArrayList +
				'}';
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A parcel is read back by position, so this order must match the constructor exactly;
		// inserting a write here without the matching read shifts every later value.
		dest.writeString(this.name);
		// The boolean travels as one byte, 1 or 0, and the constructor turns any non-zero byte
		// back into true.
		dest.writeByte(this.status ? (byte) 1 : (byte) 0);
		dest.writeString(this.mobileNo);
		dest.writeString(this.beatOfficer);
		dest.writeString(this.policeStation);
		dest.writeString(this.beat);
		dest.writeString(this.shoMobileNo);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		// A null list is written with a length of -1, which createTypedArrayList turns back into
		// null, so null survives the round trip.
		dest.writeTypedList(this.latLngArrayList);
	}

	protected Polygons(Parcel in) {
		this.name = in.readString();
		this.status = in.readByte() != 0;
		this.mobileNo = in.readString();
		this.beatOfficer = in.readString();
		this.policeStation = in.readString();
		this.beat = in.readString();
		this.shoMobileNo = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		// This builds a new ArrayList from the parcel using LatLng's own CREATOR, rather than
		// reusing the sender's list.
		this.latLngArrayList = in.createTypedArrayList(LatLng.CREATOR);
	}
}
