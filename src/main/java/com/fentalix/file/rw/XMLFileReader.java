package com.fentalix.file.rw;

import com.fentalix.database.AESHelper;
import com.fentalix.enums.SavedFileLocationStatus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists and reads the saved survey files of a user (Outbox or Sent folder).
 */
public class XMLFileReader {

	/**
	 * Returns the entries of the user's folder for this status, or an empty array when the folder
	 * is missing. Never null.
	 */
	public static File[] GetFiles(String userId, SavedFileLocationStatus status) {
		File[] files = new File(XMLFileUtil.getExternalStorageDirectoryPath(status, userId)).listFiles();
		return files == null ? new File[0] : files;
	}

	/**
	 * Returns the regular "*.xml" files of the user's folder for this status. Never null.
	 */
	public static List<File> getXMLFiles(String userId, SavedFileLocationStatus status) {
		List<File> xmlFiles = new ArrayList<File>();
		for (File f : GetFiles(userId, status)) {
			if (f.isFile() && f.getName().toLowerCase().endsWith(".xml")) {
				xmlFiles.add(f);
			}
		}
		return xmlFiles;
	}

	/**
	 * Returns the whole text of the file (UTF-8), unchanged.
	 */
	public static String xmlFromFile(File f) throws Exception {
		return AESHelper.convertStreamToString(new FileInputStream(f));
	}
}
