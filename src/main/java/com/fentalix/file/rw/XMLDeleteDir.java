package com.fentalix.file.rw;

import com.fentalix.enums.SavedFileLocationStatus;

import java.io.File;

/**
 * Deletes a user's whole DataDesignStudio directory (Outbox and Sent).
 */
public class XMLDeleteDir {

	/**
	 * Deletes DataDesignStudio/userId recursively. Returns true if it no longer exists. An empty
	 * user id deletes nothing, so the shared DataDesignStudio folder is never removed.
	 */
	public static boolean deleteDirectory(String userId) {
		if (userId == null || userId.trim().isEmpty()) {
			return false;
		}
		File dir = new File(XMLFileUtil.getExternalStorageDirectoryPath(
				SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE, null) + userId);
		deleteRecursive(dir);
		System.out.println("USER DIRECTORY DELETED :: " + dir);
		return !dir.exists();
	}

	private static void deleteRecursive(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		f.delete();
	}
}
