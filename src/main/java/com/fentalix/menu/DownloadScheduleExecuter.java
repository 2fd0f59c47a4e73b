/*
 * Background task that, when the device is online and the user has no offline-saved XML files,
 * wipes local survey data and then downloads user and division codes, schedule lookup data and the
 * H drop-down schedule. It moves the progress dialog stored in SurveyTypes.pDialog to 33, 50 and
 * 100, and toasts each download's message. context must be a SurveyTypes activity, because the pre
 * and post steps cast it to show and dismiss dialog 1 and then call methodToCallBack. That
 * callback runs whether or not anything was downloaded.
 */
package com.fentalix.menu;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.fentalix.callback_interface.MyCallBack;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SqliteDB;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLDeleteDir;
import com.fentalix.file.rw.XMLFileReader;
import com.fentalix.util.CustomToast;
import com.fentalix.ws.network.error.CheckNetworkConnection;

public class DownloadScheduleExecuter extends AsyncTask<String, Integer, Void> {

	Context context;

	public DownloadScheduleExecuter(Context context) {

		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((Activity) context).showDialog(1);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		SurveyTypes.pDialog.setProgress(values[0]);
	}

	@Override
	protected Void doInBackground(String... params) {
		if (CheckNetworkConnection.isConnectingToInternet(context)) {

			// params[0] is passed both to the file check and to every download call. Any file left
			// in the offline-save location blocks the whole download.
			if (XMLFileReader.getXMLFiles(params[0],
					SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE)
					.isEmpty()) {
				// Local data is cleared before any download starts, so a download that fails
				// afterwards leaves the old data already gone.
				deleteTableAndOtherCradientials();
				DownloadSyncedData downloadSyncedData = new DownloadSyncedData();
				String downloadDivisionMessage = downloadSyncedData.DownloadUserAndDivisionCode(context, params[0]);
				publishProgress(33);
				
				CustomToast.showToastMessage(context, downloadDivisionMessage);
				
				String message = downloadSyncedData
						.DownloadSurveyScheduleLookupTableData(context,
								params[0]);
				CustomToast.showToastMessage(context, message);
				publishProgress(50);
				
				
				String hdropDownMessage = downloadSyncedData.DownloadHDropDownSchedule(context, params[0]);
				CustomToast.showToastMessage(context, hdropDownMessage);
				
				publishProgress(100);
			} else {
				CustomToast
						.showToastMessage(context,
								"You have to sync your all data before downloading.");
			}
		} else {
			CustomToast.showToastMessage(context,
					"Please check your internet connection");
		}
		return null;

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		((Activity) context).dismissDialog(1);
		// This cast throws ClassCastException if the task was built with any context other than
		// SurveyTypes.
		MyCallBack callBack = (SurveyTypes) context;
		invokeCallBack(callBack);
	}

	public void invokeCallBack(MyCallBack mCallBack) {
		mCallBack.methodToCallBack();
	}

	public void deleteTableAndOtherCradientials() {

		// Deletes the directory named by the stored user id before that user's other stored values
		// are cleared. The stored id itself is not cleared here.
		SharedPrefClass sharedPrefClass = new SharedPrefClass(context);
		XMLDeleteDir.deleteDirectory(sharedPrefClass.getUserID());
		SqliteDB sqliteDB = new SqliteDB(context);
		sqliteDB.dropTableIfExist();
		sharedPrefClass
				.clearHDropDownScheduleUserWiseHashMap();
		sharedPrefClass
				.clearLastPoleCounterForLTLineSurvey();
		sharedPrefClass.clearUserAndDivisionCode();
		sharedPrefClass.clearSurveyInitiateID();
	}
}
