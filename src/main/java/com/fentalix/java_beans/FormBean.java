/*
 * Holds one form's metadata as a Serializable data object: its id, owning company, name, caption
 * and description, display sequence, label orientation, parent menu link and caption, image data
 * for the form and its parent, type, role and workflow and GPS flags. Values only pass in and out
 * through plain accessors, and no method derives one field from another.
 */
package com.fentalix.java_beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field stops older serialized copies from being read back.
 */
@SuppressWarnings("serial")
public class FormBean implements Serializable{
	private int formId;
	private int companyId;
	private String formName;
	private String formCaption;
	private String formDescription;
	private int formSequence;
	/**
	 * This default stays until setTextViewLabelOrientation is called, and passing null there
	 * replaces it with null.
	 */
	private String textViewLabelOrientation="Same Line";
	private int PARENT_MENU_ID=0;
	private String PARENT_CAPTION_NAME;
	private String isMenuButtonImage;
	private String imageUrl;
	private String imagePosition;
	private String parentImageUrl;
	private String parentimageposition;
	private String imageName;
	private String parentImageName;
	private String formType;

	private String roleId;
	/**
	 * Held as a String rather than a boolean, and null until set.
	 */
	private String WORKFLOW_ENABLED;




	public String getWORKFLOW_ENABLED() {
		return WORKFLOW_ENABLED;
	}

	public void setWORKFLOW_ENABLED(String WORKFLOW_ENABLED) {
		this.WORKFLOW_ENABLED = WORKFLOW_ENABLED;
	}

	/**
	 * The field behind this pair is declared further down and is false by default.
	 */
	public boolean isGps_enabled() {
		return gps_enabled;
	}

	public void setGps_enabled(boolean gps_enabled) {
		this.gps_enabled = gps_enabled;
	}

	private boolean gps_enabled;
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getFormCaption() {
		return formCaption;
	}

	public void setFormCaption(String formCaption) {
		this.formCaption = formCaption;
	}

	public void setFormSequence(int formSequence) {
		this.formSequence = formSequence;
	}

	public int getFormId() {
		return formId;
	}

	public void setFormId(int formId) {
		this.formId = formId;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public void setFormDescription(String formDescription) {
		this.formDescription = formDescription;
	}

	public void setTextViewLabelOrientation(String textViewLabelOrientation) {
		this.textViewLabelOrientation = textViewLabelOrientation;
	}

	public String getTextViewLabelOrientation() {
		return textViewLabelOrientation;
	}

	/**
	 * The accessor names carry a Form prefix that the field name lacks, so code that maps
	 * properties by accessor name sees formPARENT_MENU_ID.
	 */
	public void setFormPARENT_MENU_ID(int pARENT_MENU_ID) {
		PARENT_MENU_ID = pARENT_MENU_ID;
	}

	public int getFormPARENT_MENU_ID() {
		return PARENT_MENU_ID;
	}

	public void setFormPARENT_CAPTION_NAME(String pARENT_CAPTION_NAME) {
		PARENT_CAPTION_NAME = pARENT_CAPTION_NAME;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePosition() {
		return imagePosition;
	}

	public void setImagePosition(String imagePosition) {
		this.imagePosition = imagePosition;
	}

	public String getParentImageUrl() {
		return parentImageUrl;
	}

	public void setParentImageUrl(String parentImageUrl) {
		this.parentImageUrl = parentImageUrl;
	}

	public String getParentimageposition() {
		return parentimageposition;
	}

	public void setParentimageposition(String parentimageposition) {
		this.parentimageposition = parentimageposition;
	}

	public String getFormPARENT_CAPTION_NAME() {
		return PARENT_CAPTION_NAME;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	@Override
	public String toString() {
		// String fields print inside single quotes and null prints as 'null', so a formName of
		// Survey gives formName='Survey'. formType, roleId, WORKFLOW_ENABLED and gps_enabled are
		// not part of this text.
		return "FormBean{" +
				"formId=" + formId +
				", companyId=" + companyId +
				", formName='" + formName + '\'' +
				", formCaption='" + formCaption + '\'' +
				", formDescription='" + formDescription + '\'' +
				", formSequence=" + formSequence +
				", textViewLabelOrientation='" + textViewLabelOrientation + '\'' +
				", PARENT_MENU_ID=" + PARENT_MENU_ID +
				", PARENT_CAPTION_NAME='" + PARENT_CAPTION_NAME + '\'' +
				", isMenuButtonImage='" + isMenuButtonImage + '\'' +
				", imageUrl='" + imageUrl + '\'' +
				", imagePosition='" + imagePosition + '\'' +
				", parentImageUrl='" + parentImageUrl + '\'' +
				", parentimageposition='" + parentimageposition + '\'' +
				", imageName='" + imageName + '\'' +
				", parentImageName='" + parentImageName + '\'' +
				'}';
	}
}
