/*
 * Builds an upload control: a caption, a button that opens the system file picker, a text view for
 * the chosen name and an optional tag button. The picker is started through MainActivity with the
 * control id as its request code. setSelectedFileWithSize takes a chosen Uri, checks its size,
 * works out a display name, and stores the name and the Uri as tags on the upload button. The tag
 * dialog stores the sum of the checked document tags' values as another tag on that button. The
 * read methods find the button by control id and return these tags.
 */
package com.fentalix.com.mobi.uicontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;

import java.io.File;
import java.util.Map;

public class FileUpload extends ControlBean {

	/**
	 * Root layout from createControl; every read method finds the button inside it by control id,
	 * so createControl must run before them.
	 */
	private transient ViewGroup view;

	public int createControl(final AppCompatActivity cnt, ViewGroup root) {

		view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_upload_download, root, false);

		final ImageButton button = (ImageButton) view
				.findViewById(R.id.upload_download);
		// The tag button can be found by the string tag id + "docTag", e.g. "7docTag" for control
		// 7; it is hidden when getShowSelect() is "N", in any letter case.
		ImageButton btn = (ImageButton) view.findViewById(R.id.docTag);
		btn.setTag(getControlId() + "docTag");
		if (getShowSelect().equalsIgnoreCase("N")) {
			btn.setVisibility(View.GONE);
		}
		TextView caption = (TextView) view
				.findViewById(R.id.upload_download_caption);
		caption.setTag(getControlId() + "caption");
		TextView uploadFileTextView = (TextView) view
				.findViewById(R.id.uploadFileTextView);

		// setSelectedFileWithSize reads this tag to show the chosen file's name.
		button.setTag(R.id.SECONDARY_VIEW, uploadFileTextView);
		caption.setText(getControlCaption());

		button.setId(getControlId());
		button.setTag(R.id.SERVER_CONTROL_ID, this);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the external storage state is checked, and only the mounted read-write
				// state lets the picker open.
				if (!isMemoryCardMounted()) {
					Toast.makeText(cnt, "Memory card not available",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					Intent intent = new Intent();
					intent.setType("*/*");
					// Any MIME type is accepted; the control id as request code identifies which
					// control asked for the file.
					intent.setAction(Intent.ACTION_GET_CONTENT);
					((MainActivity) cnt).startActivityForResult(intent,
							getControlId());
				}

			}
		});
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayFileTagDialog(cnt);
			}
		});

		root.addView(view);
		return getControlId();
	}

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent,
			ControlBean controlBeanObject) {
		return null;
	}

	/**
	 * Returns the name stored by setSelectedFileWithSize, or an empty string while none is stored.
	 */
	public String readControlValue() {

		int id = getControlId();
		View v = view.findViewById(id);
		Object selectedFile = v.getTag(R.id.SELECTED_FILE);
		return selectedFile == null ? "" : selectedFile.toString();

	}

	/**
	 * Returns null until setSelectedFileWithSize has stored a Uri.
	 */
	public Uri readFilUri() {

		int id = getControlId();
		return (Uri) view.findViewById(id).getTag(R.id.SELECTED_FILE_URI);

	}

	/**
	 * Only a Uri containing "content:" is resolved to a path; any other gives an empty string.
	 */
	public String readFilePath() {

		String uri = readFilUri().toString();

		return uri.toString().contains("content:") ? getRealPathFromURI(readFilUri(),view.getContext()) : "";

	}

	/**
	 * Returns the sum saved by the tag dialog, or 0 when none has been saved.
	 */
	public Integer readTagValue() {

		int id = getControlId();
		View v = view.findViewById(id);
		Object tagValue = v.getTag(R.id.SELECTED_TAG_VALUES);
		return tagValue == null ? 0 : (Integer) v.getTag(R.id.SELECTED_TAG_VALUES);

	}

	// stores the selected file and shows its name; files over 20 MB are rejected
	public void setSelectedFileWithSize(Uri uri) {

		// For a file Uri the path names the file itself, so its size comes from File.length();
		// where no file exists at that path, length() gives 0.
		String filePath = uri.getPath();
		File myFile = new File(filePath);
		long length = myFile.length();
		// A content Uri names no file here: its size is the one its provider reports.
		if (uri.toString().startsWith("content://")) {
			Cursor sizeCursor = view.getContext().getContentResolver().query(uri, null, null, null, null);
			if (sizeCursor != null) {
				int sizeIndex = sizeCursor.getColumnIndex(OpenableColumns.SIZE);
				if (sizeIndex != -1 && sizeCursor.moveToFirst() && !sizeCursor.isNull(sizeIndex)) {
					length = sizeCursor.getLong(sizeIndex);
				}
				sizeCursor.close();
			}
		}
		// 20971520 is 20 × 1024 × 1024 bytes, and a file of exactly that size is accepted. A
		// rejected file leaves any earlier selection's tags in place.
		if (length > 20971520) {
			Toast toast = Toast.makeText(view.getContext(),
					"Files More than 20 MB not Supported", Toast.LENGTH_LONG);
			toast.show();
		} else {
			// For a Uri that is neither content nor file, the name stays null, the stored name
			// becomes null and the text view shows nothing.
			String filename = null;

			if (uri.toString().startsWith("content://")) {

				Cursor cursor = null;

				try {

					cursor = view
							.getContext()
							.getContentResolver()
							.query(uri, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						// DISPLAY_NAME is the name the provider gives the document, not a path.
						filename = cursor.getString(cursor
								.getColumnIndex(OpenableColumns.DISPLAY_NAME));
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else if (uri.toString().startsWith("file://")) {
				filename = myFile.getName();
			}

			int id = getControlId();
			View v = view.findViewById(id);
			v.setTag(R.id.SELECTED_FILE, filename);
			v.setTag(R.id.SELECTED_FILE_URI, uri);
			TextView textView = (TextView) v.getTag(R.id.SECONDARY_VIEW);
			textView.setText(filename);
		}

	}

	/**
	 * Adds one checkbox per document tag saved in shared preferences; each box is labelled and
	 * tagged with the tag's key so the OK handler can find it again.
	 */
	public void displayFileTagDialog(final AppCompatActivity cnt) {

		final Dialog dialog = new Dialog(view.getContext());
		final SharedPrefClass sharedPrefClass = new SharedPrefClass(cnt);
		final Map<String, Object> fileTagMap = sharedPrefClass.getDocTagsType();

		dialog.setContentView(R.layout.custom_tag_layout_dialog);
		dialog.setTitle("Select File Tag");

		final ViewGroup viewGroup = (ViewGroup) dialog
				.findViewById(R.id.custom_dialog);

		for (Map.Entry<String, Object> entry : fileTagMap.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();

			CheckBox chkBox = new CheckBox(cnt);

			chkBox.setTag(key);
			chkBox.setText(key);
			viewGroup.addView(chkBox);
		}

		dialog.show();

		Button tagOkButton = (Button) dialog.findViewById(R.id.tag_ok_button);
		tagOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// sum the values of all checked tags
				Integer tagValue = 0;

				for (Map.Entry<String, Object> entry : fileTagMap.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					CheckBox chkbox = ((CheckBox) viewGroup.findViewWithTag(key));
					if (chkbox.isChecked()) {
						// Values are parsed as decimal integers: with tags worth 1, 2 and 4,
						// checking the first and the last gives 5. The sum replaces any earlier
						// one, while closing the dialog without OK keeps the earlier one.
						tagValue += Integer.parseInt(value.toString());
					}
				}
				view.findViewById(getControlId()).setTag(
						R.id.SELECTED_TAG_VALUES, tagValue);
				Toast.makeText(cnt, "Tag value = " + tagValue,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}

		});

	}

	/**
	 * True only when external storage is mounted for both reading and writing.
	 */
	public static boolean isMemoryCardMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * loadInBackground is called directly, so the query runs on the calling thread; a Uri without
	 * "content:" is returned as its string form.
	 */
	public static String getRealPathFromURI(Uri contentUri,Context cnt) {
		String filePath = "";
		
		if (contentUri.toString().contains("content:")) {

			String[] proj = {MediaStore.Images.Media.DATA};
			CursorLoader loader = new CursorLoader(cnt, contentUri, null, null,
					null, null);
			Cursor cursor = loader.loadInBackground();
			// Only a provider with a "local_filename" column (the download manager) gives a path;
			// for any other, or no cursor, the path stays "".
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndex("local_filename");
				if (column_index != -1 && cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
				cursor.close();
			}

		} else {
			filePath = contentUri.toString();
		}
		return filePath;
	}
}
