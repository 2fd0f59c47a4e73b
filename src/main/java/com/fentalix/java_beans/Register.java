package com.fentalix.java_beans;

import java.io.Serializable;

/**
 * User registration data, passed between RegisterActivity and ValidateOTP as the "userData" extra.
 * Status is "RNV" until the OTP is verified, then "Verified".
 */
@SuppressWarnings("serial")
public class Register implements Serializable {

	/**
	 * SOAP parameter names of RegisterUserWithOTPA (the constant name is sent).
	 */
	public enum RegisterOTPWebServiceParameter {
		EMAILID, MOBILENO, USERNAME, PASSWORD, STATE, SOURCE, COUNTRY
	}

	private String email;
	private String mobileNo;
	private String userName;
	private String password;
	private String state;
	private String country;
	private String source;
	private String imei;
	private String otp;
	private String status;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "Register [EMAIL=" + email + ", MOBILENO=" + mobileNo + ", USERNAME=" + userName + ", STATE=" + state
				+ ", COUNTRY=" + country + ", SOURCE=" + source + ", IMEI=" + imei + ", STATUS=" + status + "]";
	}
}
