/*
 * Pairs a record name with its value as two plain strings, both null until set; toString prints
 * them under the labels NAME and VALUE.
 */
package com.fentalix.java_beans;

public class AddRecord {

    private String recName;
    private String recValue;

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public String getRecValue() {
        return recValue;
    }

    public void setRecValue(String value) {
        this.recValue = value;
    }

    @Override
    public String toString() {
        return "AddRecord [NAME=" + recName + ", VALUE=" + recValue + "]";
    }
}
