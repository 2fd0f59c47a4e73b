package com.fentalix.files.structure;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNamingConvension {

    /**
     * Fourteen zero-padded digits: four-digit year, month, day, then 24-hour hour, minute and
     * second, as PendingFileList reads them back.
     * Two names built within the same second get the same timestamp.
     */
    private static String format = "yyyyMMddHHmmss";
    private static String nameSeparator = "_";


    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);

    /**
     * @return file name of the form "projectId_formId_controlId_yyyyMMddHHmmss.fileType"
     */
    private static String generateOfflineFileName(String iuvSapCode,
                                           String formId, String controlId, String fileType) {

        // For "P1", "F2", "C3", "jpg" the result is "P1_F2_C3_<timestamp>.jpg". Pass fileType
        // without a leading dot.
        return iuvSapCode + nameSeparator + formId + nameSeparator + controlId + nameSeparator
                + sdf.format(new Date()) + "." + fileType;
    }

    /**
     * @return File desired path + fileName
     */
    public static String getFilePath(DirectoryStructure.PROJECT_DIRECTORIES type, String projectName,
                                     String iuvSapCode, String formId, String controlId,
                                     String fileType) {
        // getProjectFolder creates the folder if it is missing.
        return DirectoryStructure.getProjectFolder(projectName, type) + File.separator
                + generateOfflineFileName(iuvSapCode, formId, controlId,fileType);
    }




    /**
     * Returns the full path for a new captured image in the requested project folder
     */
    public static String captureImageName(DirectoryStructure.PROJECT_DIRECTORIES type, String projectName,String iuvUserId) {
        // Calls the one-argument overload, which builds only the file name.
        return DirectoryStructure.getProjectFolder(projectName, type) + File.separator
                + captureImageName(iuvUserId);

    }




    /**
     * @return image name of the form "userId_yyyyMMddHHmmss.jpg"
     */
    private static String captureImageName(String iuvUserId) {
        return  iuvUserId + "_" + sdf.format(new Date()) + ".jpg";
    }

}
