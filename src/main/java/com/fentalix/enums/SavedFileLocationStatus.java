package com.fentalix.enums;

/**
 * Used to get the file save location and file type.
 * 
 */

public enum SavedFileLocationStatus {
	SAVE_AND_EDIT_ONLINE,
	SAVE_AND_EDIT_OFFLINE,
	/**
	 * XMLFileUtil maps this and DISABLE_EDITING to the DataDesignStudio root and ignores the
	 * folder name.
	 */
	SAVE_DATA_ON_ACTUAL_STATE,
	DISABLE_EDITING
}
