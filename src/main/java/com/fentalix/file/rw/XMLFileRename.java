package com.fentalix.file.rw;

import android.content.Context;

import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.util.CustomToast;

import java.io.File;

/**
 * renaming saved files according to file name. 
 * 
 */

public class XMLFileRename {
	
	/**
	 * Renames the existing file inside the storage directory.
	 * 
	 * @param mContext
	 *            : Context of current activity.
	 * @param folderName
	 *            : Name of folder where the file is saved.
	 * @param oldName
	 *            : Old Name of the file.
	 * @param newName
	 *            : New Name of the file which needs to be changed.
	 * @param fromDir
	 *            : Type of the offline surveys so we can find the particular
	 *            directory
	 * @return : True if operation is successful else false.
	 */
	public static boolean renameFile(Context mContext, String folderName,
			String oldName, String newName, SavedFileLocationStatus fromDir) {
		// A missing directory gives a toast. A missing old file returns false with no message.
		try {
			// Get the external storage directory
			File myDir = new File(XMLFileUtil.
					getExternalStorageDirectoryPath(fromDir,
					folderName));
			// Checking if the directory exists in the storage
			// or not
			if (myDir.exists()) {
				// Old file name
				File from = new File(myDir, oldName);
				// New file name
				File to = new File(myDir, newName);
				// If the old file name exist in the directory then
				// changing name
				if (from.exists()) {
					// The renameTo result is ignored, so true means only that the old file
					// existed. Whether an existing newName is replaced depends on the platform.
					from.renameTo(to);
					return true;
				}
			} else {
				// Informing user about the fact if the directory does not exist
				// so the file rename operation will not occur.
				CustomToast.showToastMessage(mContext, 
						"File does not exist to perform rename operation");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Informing user about the error occured
			CustomToast.showToastMessage(mContext, 
					ex.getMessage());
		}
		return false;
	}
}
