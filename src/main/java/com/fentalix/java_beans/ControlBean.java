/*
 * Describes one control of a dynamically built form. It holds the form and control ids, caption,
 * type and data type, default values, mandatory and remark flags, tag names, links to an
 * associated control and a child-count control, a form to navigate to, an image URL, its child
 * controls and validation settings. The class is abstract: each concrete control supplies
 * readControlValue to pull its entered value from the screen. Instances are Serializable, but the
 * two adapter mappings are transient and do not survive serialization.
 */
package com.fentalix.java_beans;

import android.view.ViewGroup;

import com.fentalix.datadesignstudio.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ControlBean implements Serializable {
    private int formId;
    private int controlId;
    private int controlSequence;
    private int maxLength;
    private String controlCaption;
    private String controlType;
    private String controlDataType;
    /**
     * controlDefaultValues and value start as the empty string rather than null, so their getters
     * return "" until something else is stored.
     */
    private String controlDefaultValues = "";
    /**
     * Flags here are text: mendatoryControl and requiredRemarks start as "N", so a test of them
     * has to compare strings.
     */
    private String mendatoryControl = "N";

    public String getColumnDesign() {
        return columnDesign;
    }

    public void setColumnDesign(String columnDesign) {
        this.columnDesign = columnDesign;
    }

    private String columnDesign;
    private String levelTagName;
    private String controlTagName;
    private String value = "";
    private String requiredRemarks = "N";
    private int ASSOCIATED_CONTROL;
    private int CHILD_COUNT_CONTROL;
    private String REFRENCE_CONTROLS_ID;
    private String controlEvent;
    private int parentControlId;
    private String controlTag;
    private String dropDownControlTagName;
    private String showSelect;
    private String controlName;
    private int NAVIGATE_FORM_ID = 0;
    private String IMAGE_URL;
    /**
     * getChildControl and getChieldControlIds hand back the stored lists themselves, not copies,
     * so changes made through them alter this bean.
     */
    private ArrayList<ChieldControlBean> childControl;
    private String TO_BE_SAVED;
    private String visibility;
    /**
     * Both adapter mappings are transient, so Java serialization skips them. After default
     * deserialization they come back null and must be set again before a spinner or offline list
     * is filled from them.
     */
    private transient LinkedHashMap<String, String> spinnerAdapterMapping;
    private transient ArrayList<LinkedHashMap<String, String>> offlineAdapterMapping;
    /**
     * Declared as List, so the list passed to setChieldControlIds must itself be serializable, as
     * ArrayList is. Otherwise serializing the whole bean throws NotSerializableException.
     */
    private List<Integer> chieldControlIds;
    private String gridOrientation;
    private String validate;
    private String validateExp;
    private String validationMsg;
    private String onlineMode;


    private String FormType;

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setValidateExp(String validateExp) {
        this.validateExp = validateExp;
    }

    public void setValidationMsg(String validationMsg) {
        this.validationMsg = validationMsg;
    }

    public void setOnlineMode(String onlineMode) {
        this.onlineMode = onlineMode;
    }

    public String getFormType() {
        return FormType;
    }

    public void setFormType(String formType) {
        FormType = formType;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getGridOrientation() {
        return gridOrientation;
    }

    public void setGridOrientation(String gridOrientation) {
        this.gridOrientation = gridOrientation;
    }

    public ArrayList<ChieldControlBean> getChildControl() {
        return childControl;
    }

    public void setChildControl(ArrayList<ChieldControlBean> childControl) {
        // Printing the list calls toString on every ChieldControlBean in it; the same list
        // reference is then kept, so later edits by the caller show up here.
        System.out.println("childbean controls: " + childControl);
        this.childControl = childControl;
    }

    public String getShowSelect() {
        return showSelect;
    }

    public void setShowSelect(String showSelect) {
        this.showSelect = showSelect;
    }

    public int getNAVIGATE_FORM_ID() {
        return NAVIGATE_FORM_ID;
    }

    public void setNAVIGATE_FORM_ID(int NAVIGATE_FORM_ID) {
        this.NAVIGATE_FORM_ID = NAVIGATE_FORM_ID;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public void setIMAGE_URL(String iMAGE_URL) {
        IMAGE_URL = iMAGE_URL;
    }

    public LinkedHashMap<String, String> getSpinnerAdapterMapping() {
        return spinnerAdapterMapping;
    }

    public ArrayList<LinkedHashMap<String, String>> getOfflineAdapterMapping() {
        return offlineAdapterMapping;
    }

    public void setSpinnerAdapterMapping(
            LinkedHashMap<String, String> spinnerAdapterMapping) {
        this.spinnerAdapterMapping = spinnerAdapterMapping;
    }

    public void setOfflineAdapterMapping(ArrayList<LinkedHashMap<String, String>> offlineAdapterMapping) {
        this.offlineAdapterMapping = offlineAdapterMapping;
    }

    public int getParentControlId() {
        return parentControlId;
    }

    public List<Integer> getChieldControlIds() {
        return chieldControlIds;
    }

    public void setChieldControlIds(List<Integer> chieldControlIds) {
        this.chieldControlIds = chieldControlIds;
    }

    public String getRequiredRemarks() {
        return requiredRemarks;
    }

    public String getValue() {
        return value;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Each concrete control implements this: given the activity, the container view and a bean, it
     * returns the control's current value as a String. Nothing in this class calls it.
     */
    public abstract String readControlValue(final MainActivity mainActivity,
                                            final ViewGroup viewBase, final ControlBean bean);

    public String getControlCaption() {
        return controlCaption;
    }

    public void setControlCaption(String controlCaption) {
        this.controlCaption = controlCaption;
    }

    public String getControlDataType() {
        return controlDataType;
    }

    public void setControlDataType(String controlDataType) {
        this.controlDataType = controlDataType;
    }

    public String getControlDefaultValues() {
        return controlDefaultValues;
    }

    public void setControlDefaultValues(String controlDefaultValues) {
        this.controlDefaultValues = controlDefaultValues;
    }

    public String getMendatoryControl() {
        return mendatoryControl;
    }

    public void setMendatoryControl(String mendatoryControl) {
        this.mendatoryControl = mendatoryControl;
    }

    public String getLevelTagName() {
        return levelTagName;
    }

    public void setLevelTagName(String levelTagName) {
        this.levelTagName = levelTagName;
    }

    public String getControlTagName() {
        return controlTagName;
    }

    public void setControlTagName(String controlTagName) {
        this.controlTagName = controlTagName;
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * getAssociatedControl, getChildCountControl and getToBeSaved pair with setters spelled
     * setASSOCIATED_CONTROL, setCHILD_COUNT_CONTROL and setTO_BE_SAVED. Tools that match getters
     * and setters by JavaBeans property name therefore see them as separate read-only and
     * write-only properties.
     */
    public int getAssociatedControl() {
        return ASSOCIATED_CONTROL;
    }

    public int getChildCountControl() {
        return CHILD_COUNT_CONTROL;
    }

    public void setASSOCIATED_CONTROL(int ASSOCIATED_CONTROL) {
        this.ASSOCIATED_CONTROL = ASSOCIATED_CONTROL;
    }

    public void setCHILD_COUNT_CONTROL(int CHILD_COUNT_CONTROL) {
        this.CHILD_COUNT_CONTROL = CHILD_COUNT_CONTROL;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getToBeSaved() {
        return TO_BE_SAVED;
    }

    public void setTO_BE_SAVED(String TO_BE_SAVED) {
        this.TO_BE_SAVED = TO_BE_SAVED;
    }

    @Override
    public String toString() {
        // Lists most fields for logging and expands childControl through each ChieldControlBean's
        // own toString. The offline adapter mapping, visibility, TO_BE_SAVED, FormType and
        // onlineMode are left out, and validationMsg prints under the label validateMsg.
        return "ControlBean{" +
                "formId=" + formId +
                ", controlId=" + controlId +
                ", controlSequence=" + controlSequence +
                ", maxLength=" + maxLength +
                ", controlCaption='" + controlCaption + '\'' +
                ", controlType='" + controlType + '\'' +
                ", controlDataType='" + controlDataType + '\'' +
                ", controlDefaultValues='" + controlDefaultValues + '\'' +
                ", mendatoryControl='" + mendatoryControl + '\'' +
                ", levelTagName='" + levelTagName + '\'' +
                ", controlTagName='" + controlTagName + '\'' +
                ", value='" + value + '\'' +
                ", requiredRemarks='" + requiredRemarks + '\'' +
                ", ASSOCIATED_CONTROL=" + ASSOCIATED_CONTROL +
                ", CHILD_COUNT_CONTROL=" + CHILD_COUNT_CONTROL +
                ", REFRENCE_CONTROLS_ID='" + REFRENCE_CONTROLS_ID + '\'' +
                ", controlEvent='" + controlEvent + '\'' +
                ", parentControlId=" + parentControlId +
                ", controlTag='" + controlTag + '\'' +
                ", dropDownControlTagName='" + dropDownControlTagName + '\'' +
                ", showSelect='" + showSelect + '\'' +
                ", controlName='" + controlName + '\'' +
                ", NAVIGATE_FORM_ID=" + NAVIGATE_FORM_ID +
                ", IMAGE_URL='" + IMAGE_URL + '\'' +
                ", childControl=" + childControl +
                ", spinnerAdapterMapping=" + spinnerAdapterMapping +
                ", chieldControlIds=" + chieldControlIds +
                ", gridOrientation=" + gridOrientation +
                ", validate=" + validate +
                ", validateExp=" + validateExp +
                ", validateMsg=" + validationMsg +
                ", columnDesign=" + columnDesign +
                '}';
    }
}
