package com.fentalix.file.rw;

import android.content.Context;

import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.util.CustomToast;

import java.io.File;

/**
 * Deletes saved files from the storage directory.
 * 
 */
public class XMLFileDelete {
	/**
	 * Deletes a file from the storage directory if it exists.
	 * 
	 * @param mContext
	 *            : Context of current activity.
	 * @param folderName
	 *            : Name of folder where the file is saved.
	 * @param fileName
	 *            : Name of the file.
	 * @param fromDir
	 *            : Type of the offline surveys so we can find the particular
	 *            directory
	 * @return : True if operation is successful else false.
	 */
	public static boolean deleteFileFromInternalStorage(Context mContext,
			String folderName, String fileName, SavedFileLocationStatus fromDir) {
		try {
			String fileLocation = XMLFileUtil.getExternalStorageDirectoryPath(fromDir,
					folderName);

			File myDir = new File(fileLocation);
			if (!myDir.exists()) {
				// A missing directory is created as a side effect. The file then cannot exist, so
				// the "does not exist" toast follows.
				myDir.mkdirs();
			}

			// Checking if the file exist in the directory or not
			File file = new File(myDir, fileName);
			// true is returned whenever the file existed, regardless of what delete() reports.
			if (file.exists()) {
				// File exist so performing the delete operation
				file.delete();
				// Returning true as the operation was performed successfully
				return true;
			} else {
				// Informing user that the file to delete does not exist
				CustomToast.showToastMessage(mContext,
						"File does not exist to perform delete operation");
			}
		} catch (Exception ex) {
			// The toast shows the exception message, which can be null.
			ex.printStackTrace();
			// Informing user about the error occured
			CustomToast.showToastMessage(mContext, ex
					.getMessage());
		}
		return false;
	}

}
