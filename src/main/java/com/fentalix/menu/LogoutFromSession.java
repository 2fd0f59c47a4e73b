package com.fentalix.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.LoginActivity;

/**
 * Logs the user out: removes the stored user id and password of the project, then opens the
 * login screen on a fresh task and finishes the calling activity.
 */
public class LogoutFromSession extends AsyncTask<Void, Void, Void> {

	/**
	 * The project id is fixed at "24" in LoginActivity and SurveyTypes, which save and read the
	 * credentials with it.
	 */
	private static final String PROJECT_ID = "24";

	private Activity activity;

	public LogoutFromSession(Activity a) {
		this.activity = a;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new SharedPrefClass(activity.getApplicationContext()).projectLogOut(PROJECT_ID);
		System.out.println("LOGGED OUT FROM PROJECT :: " + PROJECT_ID);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
