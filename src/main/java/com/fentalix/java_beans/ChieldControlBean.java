/*
 * Describes one child control nested under a parent control. It holds its own and its parent's id
 * and name, its type and data type both as an id and as text, and its width, alignment, value
 * position, default value, row number, and mandatory and visible flags. It carries no logic and
 * takes each value through a setter. ControlBean keeps a list of these in childControl, and
 * ControlsAndEvents keeps one in childcontrolBean.
 */
package com.fentalix.java_beans;

import java.io.Serializable;

public class ChieldControlBean implements Serializable {

    private int controlId;
    private int parentControlId;
    private String controlName;
    private String parentControlName;
    private int controlTypeId;
    private String controlType;
    private String dataType;
    private int dataTypeId;
    private String width;
    /**
     * The mandatory and visible flags, like width and value position, are stored as text, so any
     * test of them must compare the stored string rather than a boolean.
     */
    private String mandatory;
    private String valuePosition;
    private String textAlignment;
    private String defaultValue;
    /**
     * rowNumber is a plain int and reads 0 until setRowNumber is called.
     */
    private int rowNumber;
    private String isVisible;

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public String getValuePosition() {
        return valuePosition;
    }

    public void setValuePosition(String valuePosition) {
        this.valuePosition = valuePosition;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public void setDataTypeId(int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    public int getControlId() {
        return controlId;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public void setParentControlId(int parentControlId) {
        this.parentControlId = parentControlId;
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public void setParentControlName(String parentControlName) {
        this.parentControlName = parentControlName;
    }

    public void setControlTypeId(int controlTypeId) {
        this.controlTypeId = controlTypeId;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        // Prints the ids, names, types, data type and width. Mandatory, value position, alignment,
        // default value, row number and visibility are left out, so log lines built from this do
        // not show them.
        return "ChieldControlBean{" +
                "controlId=" + controlId +
                ", parentControlId=" + parentControlId +
                ", controlName='" + controlName + '\'' +
                ", parentControlName='" + parentControlName + '\'' +
                ", controlTypeId=" + controlTypeId +
                ", controlType='" + controlType + '\'' +
                ", dataType='" + dataType + '\'' +
                ", dataTypeId=" + dataTypeId +
                ", width=" + width +
                '}';
    }


}
