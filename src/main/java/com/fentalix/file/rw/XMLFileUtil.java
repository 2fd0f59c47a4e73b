package com.fentalix.file.rw;

import android.os.Environment;

import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.files.structure.DirectoryStructure;

import java.io.File;

/**
 * Builds the directory paths of saved files.
 * 
 */
public class XMLFileUtil {
	
	/**
	 * Returns the directory path to save the offline forms.
	 * 
	 * @param FromDir
	 *            : Type of the offline surveys so we can save in a particular
	 *            directory
	 * @param dirName
	 *            : Name of directory
	 * @return : Path to the directory where the file needs to be save.
	 */
	public static String getExternalStorageDirectoryPath
	(SavedFileLocationStatus FromDir, String dirName) {

		// A null FromDir throws NullPointerException. Values other than the two below ignore
		// dirName.
		if (FromDir.equals(SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE)) {
			// e.g. dirName "DemoApp" gives <external storage>/APP_SAVY/DemoApp/outbox, where
			// MainActivity saves and MyTimer sends from.
			return DirectoryStructure.ROOT_DIR_LOCATION + dirName + File.separator + "outbox";
		} else if (FromDir.equals(SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE)) {
			return DirectoryStructure.ROOT_DIR_LOCATION + dirName + File.separator + "sent";
		} else {
			// Unlike the other paths, this one ends with a separator.
			return android.os.Environment.getExternalStorageDirectory()
					.toString() + java.io.File.separator + "DataDesignStudio"
					+ File.separator;
		}

	}
	
	/**
	 * Returns the directory path to save offline unsent surveys.
	 * 
	 * @param userDir
	 *            : Name of the user directory
	 * @return : Path to the directory where the file needs to be save.
	 */
	public static String getOfflineFiles( String userDir) {
		// Must stay identical to the SAVE_AND_EDIT_OFFLINE path in
		// getExternalStorageDirectoryPath, or the two will point to different folders.
		return DirectoryStructure.ROOT_DIR_LOCATION + userDir + File.separator + "outbox";
	}

	/**
	 * Returns the directory path to save offline sent surveys.
	 * 
	 * @param userDir
	 *            : Name of the user directory
	 * @return : Path to the directory where the file needs to be save.
	 */
	public static String getOfflineSentFiles( String userDir) {
		// Must stay identical to the SAVE_AND_EDIT_ONLINE path in getExternalStorageDirectoryPath.
		return DirectoryStructure.ROOT_DIR_LOCATION + userDir + File.separator + "sent";
	}
}
