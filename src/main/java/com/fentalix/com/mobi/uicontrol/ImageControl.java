/*
 * Renders an image form control with a caption, a camera button and an optional tag button, and
 * later reads back what the user captured or tagged. createControl inflates the layout, keeps it
 * in imageLayout and gives the ImageView the control id. The camera button stores the target file
 * Uri on that view under SERVER_CONTROL_TAG_NAME before starting the camera with the control id as
 * request code. setImage, the read methods and displayFileTagDialog all search imageLayout, so
 * createControl must run first. populateControl instead downloads an image from a URL and keeps it
 * Base64-encoded in the activity's sparseArray.
 */
package com.fentalix.com.mobi.uicontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.files.structure.FileNamingConvension;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageControl extends ControlBean {

	/**
	 * Root of the layout inflated by createControl; transient, so Java serialization of the bean
	 * skips it.
	 */
	private transient ViewGroup imageLayout;

	/**
	 * Uses only the first entry of the first map: its key names the image in the failure toast and
	 * its value is the URL. These lookups sit outside the try, so gridDataContainer must hold at
	 * least one non-empty map. The download runs on the calling thread.
	 */
	public void populateControl(final ViewGroup root, final int controlID,
			ArrayList<LinkedHashMap<String, String>> gridDataContainer,
			final MainActivity context) {

		LinkedHashMap<String, String> urlMapping = gridDataContainer.get(0);
		String urlKey = urlMapping.keySet().iterator().next();

		String imageUrl = urlMapping.get(urlKey);

		try {
			// Download image from URL
			InputStream inputStream = new URL(imageUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

			// The bean is fetched by the view id, and its own control id then keys the stored
			// string.
			ControlBean imageControlBean = context.saControlBean.get(controlID);
			ImageView imv = (ImageView) root.findViewById(controlID);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Re-encodes the decoded bitmap as JPEG at quality 100; these bytes, not the
			// downloaded ones, are what get Base64-encoded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			String stringToStore = Base64.encodeToString(byteArray, Base64.DEFAULT);
			// The activity's sparseArray is created on first use, so the first stored image
			// allocates it.
			if (context.sparseArray == null) context.sparseArray = new android.util.SparseArray<String>();
			context.sparseArray.append(imageControlBean.getControlId(),
					stringToStore);

			imv.setImageBitmap(bitmap);

		} catch (Exception e) {
			// Any failure, including a URL that does not decode to an image, ends here with a
			// toast.
			e.printStackTrace();
			Toast.makeText(context, "Unable to download " + urlKey + " image",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Image values are read through readImageLocation, readImageUri and readTagValue instead; this
	 * always returns null.
	 */
	@Override
	public String readControlValue(MainActivity context, ViewGroup parent,
			ControlBean controlBeanObject) {
		return null;
	}

	/**
	 * @category This method is used to render the image Control on the
	 *           FormLayout.
	 * 
	 */
	public int createControl(final AppCompatActivity cnt, final ViewGroup root) {
		// Inflated with attachToRoot false so the layout is fully set up before addView at the
		// end.
		LinearLayout view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_image, root, false);
		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);

		view.setTag("layout" + getControlId());
		TextView textViewLabel = MainActivity.setTextViewOrientation(view,
				MainActivity.formBean.getTextViewLabelOrientation());
		// The label takes the negated control id so it cannot clash with the ImageView, which
		// takes the positive id below.
		textViewLabel.setId(-getControlId());
		textViewLabel.setTag(getLevelTagName());
		textViewLabel.setText(getControlCaption());

		/* Setting colors for heading Text View */
		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb
					.getCntlBgStrokeColor());
		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}

		/* Setting colors for label Text View */
		ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);

		final ImageView imageView = (ImageView) view
				.findViewById(R.id.imageView1);
		ImageButton imageTagButton = (ImageButton) view
				.findViewById(R.id.imgDocTag);

		// A showSelect of "N", in any case, hides the tag button.
		if (getShowSelect().equalsIgnoreCase("N")) {
			imageTagButton.setVisibility(View.GONE);
		}

		imageView.setId(getControlId());

		final Button button = (Button) view.findViewById(R.id.button1);
		button.setTag("imageButton" + getControlId());

		if (MainActivity.pb != null) {
			button.setTextColor(MainActivity.pb.getLabelTextColor());
		} else {
			button.setTextColor(MainActivity.sharedPrefClassForColors
					.getLabelTextColor());
		}

		button.setOnClickListener(new View.OnClickListener() {
			// Android Library used :
			// android.provider.MediaStore.ACTION_IMAGE_CAPTURE

			@Override
			public void onClick(View v) {
				Intent cameraImageIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The capture file lives in the uploads directory, named after the pb application
				// name or, without pb, the selected project name.
				String filePath = FileNamingConvension.captureImageName(DirectoryStructure.PROJECT_DIRECTORIES.uploads,
						MainActivity.pb != null ? MainActivity.pb.getApplicationName() : MainActivity.sharedPrefClass.getSelectedProjectName(), "5550100123");
				File imageFile = new File(filePath);
				Uri cameraOutputUri = Uri.fromFile(imageFile);

				// The Uri is stored on the view before the camera starts, so setImage and
				// readImageLocation can find the file once the result returns.
				imageView.setTag(R.id.SERVER_CONTROL_TAG_NAME, cameraOutputUri);

				cameraImageIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						cameraOutputUri);
				// The control id doubles as request code, letting the result handler tell which
				// image control the photo belongs to.
				cnt.startActivityForResult(cameraImageIntent, getControlId());
			}

		});

		imageTagButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayFileTagDialog(cnt);
			}
		});

		imageLayout = view;

		root.addView(view);
		if (getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(View.GONE);
		}

		return getControlId();

	}

	public String readImageLocation() {
		ImageView iv = (ImageView) imageLayout.findViewById(getControlId());
		Uri uri = (Uri) iv.getTag(R.id.SERVER_CONTROL_TAG_NAME);
		return uri == null ? "" : uri.getPath();
	}

	/**
	 * Null until the camera button has been pressed.
	 */
	public Uri readImageUri() {
		ImageView iv = (ImageView) imageLayout.findViewById(getControlId());
		return (Uri) iv.getTag(R.id.SERVER_CONTROL_TAG_NAME);
	}

	/**
	 * Only Uris whose text contains "content:" are resolved; any other, such as a file: Uri,
	 * yields an empty string.
	 */
	public static String readImagePath(Uri capturedfileUri, Context cnt) {
		String path = "";

		if (capturedfileUri.toString().contains("content:"))
			path = getRealPathFromURI(capturedfileUri, cnt);

		return path;
	}

	public void setImage() {
		// The captured file is shrunk on disk by largeImageScale first, so the decode below reads
		// the smaller file.
		if ("large".equalsIgnoreCase("large")) {
			largeImageScale();
		}
		ImageView iv = (ImageView) imageLayout.findViewById(getControlId());
		Uri uri = (Uri) iv.getTag(R.id.SERVER_CONTROL_TAG_NAME);

		try {
			// The media scan runs asynchronously; its callback only logs.
			MediaScannerConnection.scanFile(imageLayout.getContext(),
					new String[] { uri.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});

			Bitmap tempBitmap = BitmapFactory.decodeStream(imageLayout
					.getContext().getContentResolver().openInputStream(uri));

			System.out.println("Image Height =" + tempBitmap.getHeight());
			System.out.println("Image Width =" + tempBitmap.getWidth());
			// Forced to 150 by 150 without keeping the aspect ratio, so a 3000 by 2000 photo is
			// squeezed to a square.
			final Bitmap photo = Bitmap.createScaledBitmap(tempBitmap, 150,
					150, true);
			iv.setImageBitmap(photo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void displayFileTagDialog(final AppCompatActivity activity) {
		// Builds a fresh dialog each time, so every checkbox starts unchecked and earlier
		// selections are not shown.
		final Dialog dialog = new Dialog(imageLayout.getContext());
		SharedPrefClass sharedPrefClass = new SharedPrefClass(activity);
		final Map<String, Object> fileTagMap = sharedPrefClass.getDocTagsType();
		dialog.setContentView(R.layout.custom_tag_layout_dialog);

		dialog.setTitle("Select File Tag");
		Button okButton;

		final ViewGroup viewGroup = (ViewGroup) dialog
				.findViewById(R.id.custom_dialog);
		for (Map.Entry<String, Object> entry : fileTagMap.entrySet()) {
			String key = entry.getKey();
			CheckBox chkBox = new CheckBox(activity);
			// The key is the checkbox tag so the OK handler can find each box again with
			// findViewWithTag.
			chkBox.setTag(key);
			chkBox.setText(key);
			viewGroup.addView(chkBox);

		}
		dialog.show();

		okButton = (Button) dialog.findViewById(R.id.tag_ok_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sums the values of checked tags: with values 1, 2 and 4 and the first and third
				// checked, tagValue is 5. Each value must parse as an int or parseInt throws.
				Integer tagValue = 0;
				for (Map.Entry<String, Object> entry : fileTagMap.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					CheckBox chkbox = (CheckBox) viewGroup.findViewWithTag(key);
					if (chkbox.isChecked()) {
						tagValue = tagValue + Integer.parseInt(value.toString());
					}
				}
				// Stored on the ImageView, replacing any earlier sum, for readTagValue to pick up.
				imageLayout.findViewById(getControlId()).setTag(
						R.id.SELECTED_TAG_VALUES, tagValue);

				Toast.makeText(activity, "Tag value = " + tagValue,
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
	}

	public Integer readTagValue() {
		Object tagValue = imageLayout.findViewById(getControlId()).getTag(
				R.id.SELECTED_TAG_VALUES);
		// Returns 0 when the dialog was never confirmed.
		if (tagValue == null) {
			tagValue = 0;
		}

		return (Integer) tagValue;
	}

	/**
	 * Shrinks the captured file in place by a factor taken from its size in KB, then rewrites it
	 * as PNG. Returns true in every case, including when an exception is caught.
	 */
	public boolean largeImageScale() {

		boolean result = true;
		String imageLocation = this.readImageLocation();
		try {

			MediaScannerConnection.scanFile(imageLayout.getContext(),
					new String[] { imageLocation }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});

			// Now we recreate file reference of large file to overwrite it
			// after scaling the image
			File file = new File(imageLocation);

			final float IMAGE_SIZE_IN_KB = 200;
			// Integer KB: a 1,500,000-byte file gives 1464 KB, so scale is 1464 / 200 = 7.32 and
			// inSampleSize becomes 7; files of 200 KB or less keep scale 1.
			long imgSizeInKb = (file.length() / 1024);
			float scale = 1;
			if (imgSizeInKb > IMAGE_SIZE_IN_KB) {
				scale = imgSizeInKb / IMAGE_SIZE_IN_KB;
			}

			System.gc();
			Bitmap tempBitmap = null;

			// Now we create the BitmapFactory Options for calculate sample
			// size .
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// With inJustDecodeBounds true, decodeFile reads only the header into bmOptions and
			// returns no bitmap.
			bmOptions.inJustDecodeBounds = true;

			// Just For Calculation the target scale
			BitmapFactory.decodeFile(imageLocation, bmOptions);
			bmOptions.inJustDecodeBounds = false;
			// Now We Decode original with bitmap with scale
			bmOptions.inSampleSize = (int) scale;
			tempBitmap = BitmapFactory.decodeFile(imageLocation, bmOptions);

			// Now we save scaled File
			OutputStream stream = new FileOutputStream(file);
			// Overwrites the original file, so the full-size capture is gone after this.
			tempBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

			stream.flush();
			stream.close();

			// now we recycle and null the bitmap so that GC free image memory
			tempBitmap.recycle();
			tempBitmap = null;

		} catch (Exception ee) {
			ee.printStackTrace();
		}

		return result;
	}

	/* Resolves the file system path of a content URI */
	public static String getRealPathFromURI(Uri contentUri, Context cnt) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader cursorLoader = new CursorLoader(cnt, contentUri, proj,
				null, null, null);
		Cursor cursor = cursorLoader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);

	}

	/*
	 * This method will capture Image with all its setting automatically
	 */

	public static void captureImage(View imageView, AppCompatActivity cnt,
			int requestCode) {
		// Same capture as the camera button in createControl, but for any view and a caller-chosen
		// request code; the Uri tag lets the static setImage find the file.
		System.out.println("OnClickTest: image");
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		String filePath = FileNamingConvension.captureImageName(DirectoryStructure.PROJECT_DIRECTORIES.uploads,
				MainActivity.pb != null ? MainActivity.pb.getApplicationName() : MainActivity.sharedPrefClass.getSelectedProjectName(), "5550100123");
		File imageFile = new File(filePath);
		Uri cameraOutputUri = Uri.fromFile(imageFile);

		imageView.setTag(R.id.SERVER_CONTROL_TAG_NAME, cameraOutputUri);

		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
		cnt.startActivityForResult(cameraIntent, requestCode);
	}

	/*
	 * This method will set the Capture Image in the view
	 */
	public static void setImage(View v, Context cnt, String userId) {
		// The view must be an ImageView; unlike the instance setImage, no on-disk shrinking
		// happens first.
		ImageView iv = (ImageView) v;

		Uri uri = (Uri) iv.getTag(R.id.SERVER_CONTROL_TAG_NAME);

		try {
			MediaScannerConnection.scanFile(v.getContext(),
					new String[] { uri.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
						}
					});

			Bitmap tempBitmap = BitmapFactory.decodeStream(cnt
					.getContentResolver().openInputStream(uri));

			System.out.println("Image Height =" + tempBitmap.getHeight());
			System.out.println("Image Width =" + tempBitmap.getWidth());
			final Bitmap photo = Bitmap.createScaledBitmap(tempBitmap, 150,
					150, true);
			iv.setImageBitmap(photo);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
