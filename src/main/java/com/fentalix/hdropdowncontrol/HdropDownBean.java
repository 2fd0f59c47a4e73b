/*
 * Holds one serializable record of the hierarchical drop-down: the form and control it belongs to,
 * how many surveys are completed, a child count, the parent, current and top-parent pole ids, and
 * a transaction id. Each field is reached through its own getter and setter, with no checks, so
 * the two counts and ids start at 0 and the four strings at null until set.
 */
package com.fentalix.hdropdowncontrol;

import java.io.Serializable;

public class HdropDownBean implements Serializable {

    private int FORM_ID;
    private int CONTROL_ID;
    private int NUMBER_OF_SURVEY_COMPLETED;
    private int CHILDCOUNTCONTROL;
    private String PARENT_POLE_ID;
    private String CURRENT_POLE_ID;
    private String TOPPARENT;
    private String TRANSACTION_ID;

    public int getFormId() {
        return FORM_ID;
    }

    public void setFormId(int formId) {
        this.FORM_ID = formId;
    }

    public int getControlId() {
        return CONTROL_ID;
    }

    public void setControlId(int controlId) {
        this.CONTROL_ID = controlId;
    }

    public int getNumberOfSurveyCompleted() {
        return NUMBER_OF_SURVEY_COMPLETED;
    }

    /**
     * Pairs with getNumberOfSurveyCompleted even though this setter is spelled with Compeleted, so
     * callers must use this exact name.
     */
    public void setNumberOfSurveyCompeleted(int numberOfSurveyCompleted) {
        this.NUMBER_OF_SURVEY_COMPLETED = numberOfSurveyCompleted;
    }

    public int getNumberOfSurveyChildCount() {
        return CHILDCOUNTCONTROL;
    }

    /**
     * Writes CHILDCOUNTCONTROL, the field read back by getNumberOfSurveyChildCount.
     */
    public void setNumberOfSurveyChildCount(int numberOfoutgoing) {
        this.CHILDCOUNTCONTROL = numberOfoutgoing;
    }

    public String getParentPoleID() {
        return PARENT_POLE_ID;
    }

    public void setParentPoleID(String parentPoleID) {
        this.PARENT_POLE_ID = parentPoleID;
    }

    public String getCurrentPoleID() {
        return CURRENT_POLE_ID;
    }

    public void setCurrentPoleID(String currentPoleID) {
        this.CURRENT_POLE_ID = currentPoleID;
    }

    public void setTransactionID(String TRANSACTION_ID) {
        this.TRANSACTION_ID = TRANSACTION_ID;
    }

    public String getTransactionID() {
        return TRANSACTION_ID;
    }

    public void setTOPPARENT(String TOPPARENT) {
        this.TOPPARENT = TOPPARENT;
    }

    public String getTOPPARENT() {
        return TOPPARENT;
    }
}
