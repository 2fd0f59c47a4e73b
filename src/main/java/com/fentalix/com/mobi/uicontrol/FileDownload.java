/*
 * Builds a download control: a caption, a file-name field and a button are inflated into the given
 * root, and the button carries this bean and the field as tags. populateControl later stores a
 * file link and file name on the button as tags, taken from server grid data. A click reads those
 * tags back and calls startDownload, which places the target inside the project's downloads
 * folder. If the file already exists, openDialog asks whether to rename or overwrite it; otherwise
 * DownloadFileAsync streams the URL to disk on a background thread and reports percent progress to
 * the layout's progress bar. createControl must run first, because populateControl, startDownload,
 * openDialog and the task all use the view and directory fields it sets.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.java_beans.ControlBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDownload extends ControlBean {

	/**
	 * Root layout inflated by createControl; populateControl and the download task find the button
	 * and the progress bar through it.
	 */
	private transient ViewGroup view;
	/**
	 * Path of the downloads folder ending in DirectoryStructure.fc, so a bare file name can be
	 * appended to it; it is reset on each createControl call.
	 */
	private transient String directory;

	public ViewGroup getView() {
		return view;
	}

	public int createControl(AppCompatActivity cnt, ViewGroup root) 
	{		
		directory = DirectoryStructure.getProjectFolder(MainActivity.pb.getApplicationName(),DirectoryStructure.PROJECT_DIRECTORIES.downloads)+DirectoryStructure.fc ;
		final AppCompatActivity activity = cnt;
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.laout_download, root, false);
		final ImageButton button = (ImageButton) view.findViewById(R.id.download_button);
		button.setImageResource(R.drawable.download);
		TextView caption = (TextView) view.findViewById(R.id.download_caption);
		System.out.println("CONTROL TYPE = "+getControlType()+"CONTROL CLASS :: "+this.getClass());
		System.out.println("Control caption :::: " + getControlCaption());
		
		caption.setText(getControlCaption());
		EditText ed = (EditText) view.findViewById(R.id.downloadFileName);
		// The field takes the negated control id so it does not clash with the button, which takes
		// the positive id: for control id 12 the button is 12 and the field is -12.
		// populateControl finds the button by this id.
		ed.setId(-getControlId());
		button.setId(getControlId());
		// These tags let other code get from the button back to this bean and to the file-name
		// field; populateControl reads SECONDARY_VIEW to fill the field.
		button.setTag(R.id.SERVER_CONTROL_ID, this);
		button.setTag(R.id.SECONDARY_VIEW, ed);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Object fileUrl = v.getTag(R.id.DOWNLOAD_FILE_LINK);
				
				// Before populateControl has run both tags are null, and the url check below tells
				// the user.
				String fileName = String.valueOf(v.getTag(R.id.SELECTED_FILE));
				String[] splitedString =fileName.split(".");
				System.out.println("splitedString :::: "+splitedString);
				// An empty link is treated the same as a missing one.
				if(fileUrl != null && !fileUrl.toString().equalsIgnoreCase(""))
				{
					// The name passed on comes from the SELECTED_FILE tag, not from what the user
					// may have typed in the field.
					startDownload(fileUrl.toString(),fileName,activity);
					Toast.makeText(activity.getBaseContext(), "File Name = "+fileName+", File Url ="+fileUrl,Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(activity.getBaseContext(), "File url not available",Toast.LENGTH_LONG).show();
				}
			}
		});

		root.addView(view);
		return getControlId();
	}

	/**
	 * Builds the target path, refuses names that resolve outside the downloads folder, and then
	 * either asks about an existing file or starts the download at once.
	 */
	private void startDownload(String url,String fileName,AppCompatActivity activity) {

		File newFile = new File(directory+fileName);

		if(!isInDownloadFolder(newFile)){
			Toast.makeText(activity.getBaseContext(), "Invalid file name",Toast.LENGTH_LONG).show();
			return;
		}

		// openDialog only shows the dialog and returns, so this toast appears straight away; any
		// download then starts from a dialog button.
		if(newFile.exists()){
			openDialog(activity,fileName,url);
			Toast.makeText(activity.getBaseContext(), "FileAlready Exist",Toast.LENGTH_LONG).show();
		}
		else
		{
			new DownloadFileAsync().execute(url, directory+fileName);	
		}
	}
	/**
	 * Compares canonical paths, so ".." segments and links are resolved first: with base
	 * /d/downloads, the name "../x" becomes /d/x and is rejected. The trailing separator keeps a
	 * sibling such as /d/downloads2/x from passing the prefix test. An IOException while resolving
	 * counts as outside.
	 */
	private boolean isInDownloadFolder(File file) {
		try {
			String base = new File(directory).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Offers Rename, Override and Cancel for a file that already exists; each choice that
	 * downloads checks its path again and starts its own DownloadFileAsync.
	 */
	public void openDialog(final AppCompatActivity activity,final String fileName,final String url){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		// set dialog message
		alertDialogBuilder.setMessage("File already Exists, Select Option");

		alertDialogBuilder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				// The name is split on literal dots, and the current time in milliseconds is
				// placed after the first part: "report.pdf" becomes "report<millis>.pdf". Only the
				// first and last parts are kept, so "a.b.pdf" becomes "a<millis>.pdf".
				String[] filenameArray =fileName.split("\\.");
				String extension = filenameArray[filenameArray.length-1];
				System.out.println(extension);
				String newFileName = filenameArray[0] + Calendar.getInstance().getTimeInMillis()+"."+extension;
				// The new name is built from fileName again, so it gets the same folder check.
				if(!isInDownloadFolder(new File(directory+newFileName))){
					Toast.makeText(activity.getApplicationContext(),"Invalid file name",Toast.LENGTH_LONG).show();
					return;
				}
				new DownloadFileAsync().execute(url, directory+newFileName);	
				Toast.makeText(activity.getApplicationContext(),"request for override",Toast.LENGTH_LONG).show();
			}
		});

		alertDialogBuilder.setNegativeButton("Override",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				
				// Returns without any message when the path is outside the folder; otherwise
				// FileOutputStream truncates the existing file and writes over it.
				if(!isInDownloadFolder(new File(directory+fileName))){
					return;
				}
				new DownloadFileAsync().execute(url, directory+fileName);
			}
		});
		// Cancel does nothing itself; the dialog closes after any of its buttons is pressed.
		alertDialogBuilder.setNeutralButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();

	}

	/**
	 * This control adds no value when the form is read.
	 */
	@Override
	public String readControlValue(MainActivity context, ViewGroup parent,
			ControlBean controlBeanObject) {
		return null;
	}

	/**
	 * Each entry's value list is read by position: index 0 is the download link and index 2 the
	 * file name, so every list needs at least three items. The entries all write the same tags, so
	 * the last one processed wins.
	 */
	public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {
		System.out.println("  00gridDataContainer   "+gridDataContainer);

		for(LinkedHashMap<String, ArrayList<String>> linkedHashMap : gridDataContainer){

			System.out.println(" 00linkedHashMap  "+linkedHashMap);
			System.out.println(" 00linkedHashMap  "+linkedHashMap.keySet());
			System.out.println(" 00linkedHashMap  "+linkedHashMap.entrySet());
			for (Map.Entry<String, ArrayList<String>> iterator : linkedHashMap.entrySet()) {

				System.out.println("response set = "+linkedHashMap.entrySet());
				view.findViewById(getControlId()).setTag(R.id.DOWNLOAD_FILE_LINK,iterator.getValue().get(0));
				int id = getControlId();
				View v = view.findViewById(id);
				v.setTag(R.id.SELECTED_FILE,iterator.getValue().get(2));
				// The link is also stored as the button's plain tag.
				v.setTag(iterator.getValue().get(0));

				EditText ed = (EditText)v.getTag(R.id.SECONDARY_VIEW);
				ed.setText(iterator.getValue().get(2));
			}
		}
	}
	/**
	 * Takes the URL and the full target path. A null result means success; any other string is an
	 * error message that onPostExecute shows.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> 
	{
		ProgressBar pBar ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Looked up on the UI thread before doInBackground starts, so onProgressUpdate can use
			// it.
			pBar=(ProgressBar) view.findViewById(R.id.progressBar);
		}

		@Override
		protected String doInBackground(String... aurl) 
		{
			OutputStream output = null;
			try
			{
				URL url = new URL(aurl[0]);
				String fileNameFor = aurl[1];
				// This connection is used only to log the length and content type; the bytes come
				// from a second stream opened by url.openStream.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				String contentType = conexion.getContentType();

				URLConnection.getFileNameMap();
				Log.d("ANDRO_ASYNC","Lenght of file: " + lenghtOfFile +" contentType = "+contentType);
				InputStream input = new BufferedInputStream(url.openStream());

				output = new FileOutputStream(fileNameFor);

				byte data[] = new byte[1024];
				long total = 0;
				int count;

				// Reads up to 1024 bytes at a time and publishes the share received so far as a
				// whole percent: 512000 of 1024000 bytes gives "50".
				while ((count=input.read(data)) != -1) 
				{
					total += count;
					publishProgress(""+(int)((total*100)/lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
			} 
			catch (Exception e) 
			{
				// Every failure ends here. A partly written file is removed, and the message is
				// shown to the user by onPostExecute.
				e.printStackTrace();
				if (output != null) {
					try {
						output.close();
					} catch (IOException closeError) {
						closeError.printStackTrace();
					}
					new File(aurl[1]).delete();
				}
				return "File download failed";
			}
			return null;

		}
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC",progress[0]);
			// Runs on the UI thread with the percent string sent by publishProgress.
			pBar.setProgress(Integer.parseInt(progress[0]));
		}
		/**
		 * Only failures are reported; a successful download shows no message.
		 */
		protected void onPostExecute(String error) {
			if (error != null) {
				Toast.makeText(view.getContext(), error, Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
