/*
 * Drives periodic upload of offline survey data. One shared timer counts down 30 minutes in
 * one-minute ticks and restarts itself when it finishes. On each tick, if no upload is in progress
 * and a network is available, it runs a DataSender task that calls uploadOflineFile off the tick
 * callback. That method walks each project folder under the root directory, decrypts and uploads
 * outbox surveys with their file mappings, sends the mapping files kept in uploads folders, and
 * then stops BackgroundDataSenderService. The static flags isTimerRunning and isDataSentToServer
 * are shared with the service and the task.
 */
package com.fentalix.backgroundservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.file.rw.XMLFileWriter;
import com.fentalix.files.Operations.FileWebDownloadUploadOperation;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.java_beans.UploadMapping;
import com.fentalix.ws.network.error.CheckNetworkConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MyTimer extends CountDownTimer {

	/**
	 * Context from the first getSingletonInstance call, used for the network check, the cache
	 * folder and stopping the service.
	 */
	private Context mContext;
	private static MyTimer timerScheduler;
	public static boolean isTimerRunning;

	/**
	 * Raised while a DataSender pass runs, so ticks during that pass start no second upload.
	 */
	public static boolean isDataSentToServer;

	private MyTimer(Context context, long millisInFuture, long countDownInterval) {

		super(millisInFuture, countDownInterval);
		mContext = context;
		isDataSentToServer = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		isTimerRunning = true;
		if (!isDataSentToServer) {

			if (CheckNetworkConnection.isConnectingToInternet(mContext)) {
				System.out.println("Timer starting for sending data to server");
				new DataSender().execute();

			}
		} else {
			System.out.println("Sending data to server is under process ...");
		}

	}

	@Override
	public void onFinish() {
		// Restarting on finish makes the countdown repeat every 30 minutes until cancel() is
		// called.
		start();

	}

	public static MyTimer getSingletonInstance(Context mContext) {
		if (timerScheduler == null) {
			// 30 * 60 * 1000 gives 1,800,000 ms in total with a tick every 60,000 ms, so about 30
			// ticks per cycle; a context passed on later calls is ignored.
			timerScheduler = new MyTimer(mContext, 30 * 60 * 1000, 60 * 1000);
			System.out.println("timerSchedulerWithSingletonInstance created ");
		}
		System.out
				.println("timerSchedulerWithSingletonInstance allready created... ");
		return timerScheduler;

	}

	/**
	 * Stopping the service runs its onDestroy, which cancels this timer and clears isTimerRunning.
	 */
	public void stopMyService(Context context) {
		System.out.println("stopping service ");
		Intent stopServiceIntent = new Intent(context,BackgroundDataSenderService.class);
		context.stopService(stopServiceIntent);
	}

	/**
	 * Returns true whenever the walk completes; upload failures are only printed, and files left
	 * in outbox are retried on a later pass.
	 */
	@SuppressLint("NewApi")
	public boolean uploadOflineFile() {
		String projectFolderLocation = DirectoryStructure.ROOT_DIR_LOCATION;
		File mainfolder = new File(projectFolderLocation);
		if (mainfolder.isDirectory()) {
			// mainfolder
			File[] projectRootFolders = mainfolder.listFiles();
			if (projectRootFolders != null) {
				for (File pt : projectRootFolders) {
					if (pt.isDirectory()) {
						// Project Folder

						for (File f : pt.listFiles()) {
							if (f.getName()
									.equalsIgnoreCase(
											DirectoryStructure.PROJECT_DIRECTORIES.outbox
													.toString())) {
								for (File fi : f.listFiles()) {
									if (fi.exists() && !fi.isDirectory()) {
										String xml_file = null;
										try {
											InputStream encryptStream = new FileInputStream(fi);
											// Outbox files hold encrypted XML, decrypted with the
											// seed kept in SharedPrefClass; any failure leaves
											// xml_file null.
											String encryptedXml = AESHelper.convertStreamToString(encryptStream);
											xml_file = AESHelper.decrypt(SharedPrefClass.seedValue, encryptedXml);
										} catch (FileNotFoundException e1) {
											System.out
													.println("file not found while decrypting11");
											e1.printStackTrace();
										} catch (Exception e1) {
											System.out
													.println("file not found while decrypting22");
											e1.printStackTrace();
										}
										// A file that does not decrypt stays in outbox and is skipped.
										if (xml_file == null) {
											continue;
										}
										File tmp = new File(mContext.getCacheDir(), fi.getName());
										// The decrypted XML goes to a copy in the cache folder so
										// XMLFileWriter can read it; the outbox file stays
										// encrypted for the next pass.
										try (FileOutputStream fos = new FileOutputStream(
												tmp)) {
											byte[] tmptxt = xml_file.getBytes(
													Charset.forName("UTF-8"));
											fos.write(tmptxt);
										} catch (IOException e) {

										}
										// The parsed bean supplies the unique id and event control
										// id used below, and the temporary copy is removed right
										// after parsing.
										SurveyDataBean sdb = XMLFileWriter
												.fileToSurveyDataBean(tmp);
										tmp.delete();

										Set<UploadMapping> uploadMappingArrayList;
										// The mapping file sits in the same project's uploads
										// folder, named by unique id, so id abc gives
										// uploads/abc.json; if it is absent, the survey uploads
										// with an empty mapping set.
										try {
											File folderPath = new File(
													pt.getPath(),
													DirectoryStructure.PROJECT_DIRECTORIES.uploads
															.toString());
											File mappingFile = new File(
													folderPath, sdb
															.getUnique_id()
															+ ".json");
											BufferedReader br = new BufferedReader(
													new FileReader(
															mappingFile));

											Gson gson = new Gson();
											UploadMapping[] uploadMappings = gson.fromJson(br,
													UploadMapping[].class);
											uploadMappingArrayList = new HashSet<UploadMapping>(
													Arrays.asList(uploadMappings));
										} catch (FileNotFoundException e) {
											uploadMappingArrayList = new HashSet<UploadMapping>();
										}

										try {
											System.out
													.println("Project Folders Chields :::::::: UNIQUE_ID"
															+ sdb.getUnique_id());
											Map<String, Object> resultMap =
													FileWebDownloadUploadOperation
																	.uploadSurveyNew(
																			xml_file,
																			sdb.getEventControlID(),
																			sdb.getUnique_id(),
																			pt.getName(),
																			uploadMappingArrayList);

											System.out
													.println("UPLOAD RESULT ::: "
															+ resultMap
																	.get("RESULT")
															+ " Message :: "
															+ resultMap
																	.get("RESULTMESSAGE"));
											// Only a RESULT of 1 or 2, compared as text ignoring
											// case, deletes the outbox file; any other result or
											// an exception leaves it to be tried again on a later
											// pass.
											if (resultMap
													.get("RESULT")
													.toString()
													.equalsIgnoreCase("1")
													|| resultMap
															.get("RESULT")
															.toString()
															.equalsIgnoreCase(
																	"2")) {
												fi.delete();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							// Each mapping file in uploads is also sent on its own, keyed by the
							// part of its name before the first dot.
							if (f.getName()
									.equalsIgnoreCase(
											DirectoryStructure.PROJECT_DIRECTORIES.uploads
													.toString()))
								for (File fi : f.listFiles()) {
									String[] fileNamesExtraction = fi.getName()
											.split("\\.");
									// For example, report.json splits into report and json and is
									// uploaded under report, while a.b.json has b as its second
									// part and is skipped.
									if (fileNamesExtraction[1]
											.equalsIgnoreCase("json")) {
										try {

											BufferedReader br1 = new BufferedReader(
													new FileReader(fi));
											Gson gson = new Gson();
											UploadMapping[] uploadMappings = gson.fromJson(
													br1,
													UploadMapping[].class);
											Set<UploadMapping> uploadMappingArrayList = new HashSet<UploadMapping>(
													Arrays.asList(uploadMappings));
											FileWebDownloadUploadOperation
													.uploadFile(
															uploadMappingArrayList,
															fileNamesExtraction[0],
															pt.getName());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
						}
					}

				}
			}
		}
		// The service is stopped after each completed walk, which cancels this timer; the
		// broadcast receiver starts it again on a later broadcast that finds a network.
		stopMyService(mContext);
		return true;
	}

	/**
	 * Runs one upload pass in the background; the busy flag is raised in doInBackground and
	 * cleared in onPostExecute on the main thread, so ticks in between skip uploading.
	 */
	private class DataSender extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			isDataSentToServer = true;
			boolean result = uploadOflineFile();
			return Boolean.toString(result);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			isDataSentToServer = false;
		}

	}

}
