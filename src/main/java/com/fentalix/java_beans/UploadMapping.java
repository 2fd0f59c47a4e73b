/*
 * Records the upload state of one file tied to a form control and a submission id. It keeps the
 * attempt count, whether the primary data and the file were uploaded, an error flag and message,
 * the upload date, and the file's name, path, URI and document tag. The URI is kept as a string
 * and turned back into a Uri on each read.
 */
package com.fentalix.java_beans;

import android.net.Uri;

import java.util.Date;

/**
 * equals and hashCode are not overridden, so a Set of these, like the one SurveyDataBean holds,
 * keeps two mappings with equal values as separate entries. The class does not implement
 * Serializable.
 */
public class UploadMapping {
    int formId,controlId, uploadAttempt;
    String uniqueId;
    Date uplodedDate;
    boolean isPrimaryDataUploded , isFileUploded, isErrorInUpload;
    String fileName, errorMessageIfAny, filePath, fileUri;
    Integer docTagValue;

    public int getUploadAttempt() {
        return uploadAttempt;
    }

    public void setUploadAttempt(int uploadAttempt) {
        this.uploadAttempt = uploadAttempt;
    }

    public void setErrorInUpload(boolean errorInUpload) {
        isErrorInUpload = errorInUpload;
    }

    public void setErrorMessageIfAny(String errorMessageIfAny) {
        this.errorMessageIfAny = errorMessageIfAny;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Builds a new Uri from the stored string on every call; before setFileUri runs, the field is
     * null and that null is what goes to Uri.parse.
     */
    public Uri getFileUri() {
        return Uri.parse(fileUri);
    }

    /**
     * Stores fileUri.toString(), so passing null throws NullPointerException.
     */
    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri.toString();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Integer rather than int, so it returns null until a tag has been set.
     */
    public Integer getDocTagValue() {
        return docTagValue;
    }

    public void setDocTagValue(Integer docTagValue) {
        this.docTagValue = docTagValue;
    }

    public void setUplodedDate(Date uplodedDate) {
        this.uplodedDate = uplodedDate;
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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isPrimaryDataUploded() {
        return isPrimaryDataUploded;
    }

    public void setPrimaryDataUploded(boolean primaryDataUploded) {
        isPrimaryDataUploded = primaryDataUploded;
    }

    public boolean isFileUploded() {
        return isFileUploded;
    }

    public void setFileUploded(boolean fileUploded) {
        isFileUploded = fileUploded;
    }
}
