/*
 * Holds one project's settings and carries them between Android components as a Parcelable. The
 * settings are names, login mode, logo and menu settings, licence and sender values, a downloaded
 * flag, a default form id and many display colours. Colours are kept as the strings they were set
 * with and turned into ints only when a getter is called, so a bad colour string fails when it is
 * read, not when it is set. The Parcel constructor and writeToParcel must list fields in the same
 * order. version, role and inputStream are not in that sequence, so they come back as null after a
 * parcel round trip.
 */
package com.fentalix.java_beans;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.InputStream;

public class ProjectBean implements Parcelable {
	private String projectId;
	private String applicationName;
	/**
	 * loginMode, logoPath and menuImageUrl start as empty strings only for objects made with the
	 * no-argument constructor; the Parcel constructor overwrites them with whatever was written,
	 * which can be null.
	 */
	private String loginMode="";
	private String logoPath ="";
	private String latLongReq;
	/**
	 * Each colour field holds text that Color.parseColor accepts, such as "#RRGGBB", "#AARRGGBB"
	 * or a colour name, and the matching getter parses it again on every call.
	 */
	private String appBgColor;
	private String formHeadingColor;
	private String btnTextColor;
	private String btnStrokeColor;
	private String btnBgUnselStateColor;
	private String btnBgSelStateColor;
	private String cntlBgColor;
	private String cntlBgStrokeColor;
	private String textboxTextColor;
	private String textboxTextHintColor;
	private String labelTextColor;
	private String actBarBgColor;
	private String subMenuColor;
	private String licenseEndDate;
	private String senderId;
	private String senderKey;
	private String gridBackgroundColor;
	private String isImageOnMenuPage;
	private String menuImageUrl = "";
	private String menuColumn;
	private String subMenu;
	private String projectCategory;
	private String version;
	private String role;
	private String companyId;
	/**
	 * isDownloded travels in the parcel as one byte, and defaultFormId as an int after all the
	 * strings.
	 */
	private boolean isDownloded;
	private int defaultFormId;
	public int getDefaultFormId() {
		return defaultFormId;
	}
	public void setDefaultFormId(int defaultFormId) {
		this.defaultFormId = defaultFormId;
	}
	public boolean isDownloded() {
		return isDownloded ;
	}

	public void setIsDownloded(boolean isDownloded) {
		this.isDownloded = isDownloded;
	}

	/**
	 * Leaves every field at its default, so a colour getter called before its setter passes null
	 * to Color.parseColor.
	 */
	public ProjectBean() {
	}

	/**
	 * Reads values back strictly in the order writeToParcel wrote them: 28 strings, then the
	 * downloaded byte, then defaultFormId. A new field needs its read here and its write there at
	 * the same position, or every later value shifts into the wrong field.
	 */
	protected ProjectBean(Parcel in) {
		projectId = in.readString();
		applicationName = in.readString();
		loginMode = in.readString();
		logoPath = in.readString();
		latLongReq = in.readString();
		appBgColor = in.readString();
		formHeadingColor = in.readString();
		btnTextColor = in.readString();
		btnStrokeColor = in.readString();
		btnBgUnselStateColor = in.readString();
		btnBgSelStateColor = in.readString();
		cntlBgColor = in.readString();
		cntlBgStrokeColor = in.readString();
		textboxTextColor = in.readString();
		textboxTextHintColor = in.readString();
		labelTextColor = in.readString();
		actBarBgColor = in.readString();
		subMenuColor = in.readString();
		licenseEndDate = in.readString();
		senderId = in.readString();
		senderKey = in.readString();
		gridBackgroundColor = in.readString();
		isImageOnMenuPage = in.readString();
		menuImageUrl = in.readString();
		menuColumn = in.readString();
		subMenu = in.readString();
		projectCategory = in.readString();
		companyId = in.readString();
		// Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
		isDownloded = in.readByte() != 0;
		defaultFormId= in.readInt();
	}

	/**
	 * Android's Parcelable mechanism looks up this static field by name to rebuild instances;
	 * newArray returns a typed array of the given size whose entries are null.
	 */
	public static final Creator<ProjectBean> CREATOR = new Creator<ProjectBean>() {
		@Override
		public ProjectBean createFromParcel(Parcel in) {
			return new ProjectBean(in);
		}

		@Override
		public ProjectBean[] newArray(int size) {
			return new ProjectBean[size];
		}
	};

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}

	/**
	 * Parsed on each call, e.g. "#ff0000" gives 0xFFFF0000. A string Color.parseColor cannot read
	 * makes it throw IllegalArgumentException, and unlike getGridBackgroundColor there is no
	 * fallback.
	 */
	public int getAppBgColor() {
		return Color.parseColor(appBgColor);
	}

	public void setAppBgColor(String appBgColor) {
		this.appBgColor = appBgColor;
	}

	public void setLatLongReq(String latLongReq) {
		this.latLongReq = latLongReq;
	}
	
	/**
	 * Same conversion as getAppBgColor, as are the other int colour getters below except
	 * getGridBackgroundColor.
	 */
	public int getFormHeadingColor() {
		return Color.parseColor(formHeadingColor);
	}

	public void setFormHeadingColor(String formHeadingColor) {
		this.formHeadingColor = formHeadingColor;
	}
	
	public int getBtnTextColor() {
		return Color.parseColor(btnTextColor);
	}

	public void setBtnTextColor(String btnTextColor) {
		this.btnTextColor = btnTextColor;
	}
	
	public int getBtnStrokeColor() {
		return Color.parseColor(btnStrokeColor);
	}

	public void setBtnStrokeColor(String btnStrokeColor) {
		this.btnStrokeColor = btnStrokeColor;
	}
	
	public int getBtnBgUnselStateColor() {
		return Color.parseColor(btnBgUnselStateColor);
	}

	public void setBtnBgUnselStateColor(String btnBgUnselStateColor) {
		this.btnBgUnselStateColor = btnBgUnselStateColor;
	}
	
	public int getCntlBgColor() {
		return Color.parseColor(cntlBgColor);
	}

	public void setCntlBgColor(String cntlBgColor) {
		this.cntlBgColor = cntlBgColor;
	}
	
	public int getBtnBgSelStateColor() {
		return Color.parseColor(btnBgSelStateColor);
	}

	public void setBtnBgSelStateColor(String btnBgSelStateColor) {
		this.btnBgSelStateColor = btnBgSelStateColor;
	}
	
	public int getCntlBgStrokeColor() {
		return Color.parseColor(cntlBgStrokeColor);
	}

	public void setCntlBgStrokeColor(String cntlBgStrokeColor) {
		this.cntlBgStrokeColor = cntlBgStrokeColor;
	}
	
	public int getTextboxTextColor() {
		return Color.parseColor(textboxTextColor);
	}

	public void setTextboxTextColor(String textboxTextColor) {
		this.textboxTextColor = textboxTextColor;
	}
	
	public int getTextboxTextHintColor() {
		return Color.parseColor(textboxTextHintColor);
	}

	public void setTextboxTextHintColor(String textboxTextHintColor) {
		this.textboxTextHintColor = textboxTextHintColor;
	}
	
	public int getLabelTextColor() {
		return Color.parseColor(labelTextColor);
	}

	public void setLabelTextColor(String labelTextColor) {
		this.labelTextColor = labelTextColor;
	}
	
	public int getActBarBgColor() {
		return Color.parseColor(actBarBgColor);
	}

	public void setActBarBgColor(String actBarBgColor) {
		this.actBarBgColor = actBarBgColor;
	}

	
	public void setLicenseEndDate(String licenseEndDate) {	
		this.licenseEndDate = licenseEndDate ;
	}
	
	public int getSubMenuColor() {
		return Color.parseColor(subMenuColor);
	}

	public void setSubMenuColor(String subMenuColor) {
		this.subMenuColor = subMenuColor;
	}
	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public void setSenderKey(String senderKey) {
		this.senderKey = senderKey;
	}

	/**
	 * Catches any exception from parsing, including a null or malformed string, logs it and
	 * returns opaque white. For example "#12" has the wrong length, so it is logged and yields
	 * 0xFFFFFFFF (-1 as an int), while "#000000" yields 0xFF000000.
	 */
	public int getGridBackgroundColor() {
		int colour;
		try {
			colour = Color.parseColor(gridBackgroundColor);
		}
		catch (Exception e){
			Log.i("color exception", e.toString());
			// Default colour white
			colour = Color.parseColor("#ffffff");
		}
		return colour;
	}

	public void setGridBackgroundColor(String gridBackgroundColor) {
		this.gridBackgroundColor = gridBackgroundColor;
	}

	public void setIsImageOnMenuPage(String isImageOnMenuPage) {
		this.isImageOnMenuPage = isImageOnMenuPage;
	}

	/**
	 * Returns the menuImageUrl field, which setMenuImageUrl sets.
	 */
	public String getMenuUrl() {
		return menuImageUrl;
	}

	public void setMenuImageUrl(String menuImageUrl) {
		this.menuImageUrl = menuImageUrl;
		// The field was just assigned, so both printed values are the same string; setLogoPath
		// prints the same way.
		System.out.println("menu image url :"+this.menuImageUrl+ " : "+menuImageUrl);
	}

	public String getMenuColumn() {
		return menuColumn;
	}

	public void setMenuColumn(String menuColumn) {
		this.menuColumn = menuColumn;
	}

	public String getSubMenu() {
		return subMenu;
	}

	public void setSubMenu(String subMenu) {
		this.subMenu = subMenu;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
		System.out.println("logo path: "+this.logoPath +" : "+ logoPath);
	}

	public void setProjectCategory(String projectCategory) {
		this.projectCategory = projectCategory;
	}
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(projectId);
		dest.writeString(applicationName);
		dest.writeString(loginMode);
		dest.writeString(logoPath);
		dest.writeString(latLongReq);
		dest.writeString(appBgColor);
		dest.writeString(formHeadingColor);
		dest.writeString(btnTextColor);
		dest.writeString(btnStrokeColor);
		dest.writeString(btnBgUnselStateColor);
		dest.writeString(btnBgSelStateColor);
		dest.writeString(cntlBgColor);
		dest.writeString(cntlBgStrokeColor);
		dest.writeString(textboxTextColor);
		dest.writeString(textboxTextHintColor);
		dest.writeString(labelTextColor);
		dest.writeString(actBarBgColor);
		dest.writeString(subMenuColor);
		dest.writeString(licenseEndDate);
		dest.writeString(senderId);
		dest.writeString(senderKey);
		dest.writeString(gridBackgroundColor);
		dest.writeString(isImageOnMenuPage);
		dest.writeString(menuImageUrl);
		dest.writeString(menuColumn);
		dest.writeString(subMenu);
		dest.writeString(projectCategory);
		dest.writeString(companyId);
		// The boolean is written as a byte, 1 or 0, because the constructor reads it back with
		// readByte.
		dest.writeByte((byte) (isDownloded ? 1 : 0));
		dest.writeInt(defaultFormId);
	}
	/**
	 * Package-visible, not parcelled and not assigned in this class; it only shows up in toString.
	 */
	InputStream inputStream = null;
	@Override
	public String toString() {
		// Lists the string fields plus isDownloded and inputStream; defaultFormId, version and
		// role are left out, and colours print as stored text rather than parsed ints.
		return "ProjectBean{" +
				"projectId='" + projectId + '\'' +
				", applicationName='" + applicationName + '\'' +
				", loginMode='" + loginMode + '\'' +
				", logoPath='" + logoPath + '\'' +
				", latLongReq='" + latLongReq + '\'' +
				", appBgColor='" + appBgColor + '\'' +
				", formHeadingColor='" + formHeadingColor + '\'' +
				", btnTextColor='" + btnTextColor + '\'' +
				", btnStrokeColor='" + btnStrokeColor + '\'' +
				", btnBgUnselStateColor='" + btnBgUnselStateColor + '\'' +
				", btnBgSelStateColor='" + btnBgSelStateColor + '\'' +
				", cntlBgColor='" + cntlBgColor + '\'' +
				", cntlBgStrokeColor='" + cntlBgStrokeColor + '\'' +
				", textboxTextColor='" + textboxTextColor + '\'' +
				", textboxTextHintColor='" + textboxTextHintColor + '\'' +
				", labelTextColor='" + labelTextColor + '\'' +
				", actBarBgColor='" + actBarBgColor + '\'' +
				", subMenuColor='" + subMenuColor + '\'' +
				", licenseEndDate='" + licenseEndDate + '\'' +
				", senderId='" + senderId + '\'' +
				", senderKey='" + senderKey + '\'' +
				", gridBackgroundColor='" + gridBackgroundColor + '\'' +
				", isImageOnMenuPage='" + isImageOnMenuPage + '\'' +
				", menuImageUrl='" + menuImageUrl + '\'' +
				", menuColumn='" + menuColumn + '\'' +
				", subMenu='" + subMenu + '\'' +
				", projectCategory='" + projectCategory + '\'' +
				", companyId='" + companyId + '\'' +
				", isDownloded=" + isDownloded +
				", inputStream=" + inputStream +
				'}';
	}
}
