/*
 * Robolectric tests act as each outside host in turn. They copy an image to where the camera
 * intent asked, answer the file picker with a file or a content Uri from Documents, return scanner
 * results and place tags in the RFID reader class. hostRequest picks the host's intent out of
 * everything the form started. After saveForm, the survey and uploaded files StubServer recorded
 * are compared with what was supplied. Tests that change the shared sample project (its DOCTAGS
 * node or a MANDATORY flag) or the placed RFID tags restore them in finally blocks, because later
 * tests read the same data.
 */
package com.fentalix.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;
import com.rscja.deviceapi.RFIDWithUHF;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * IMAGE, FILEUPLOAD, BARCODE and RFID on the sample form "Controls 2 Media" (form 200): each is
 * filled through its host (camera, file picker, scanner app, reader) and reaches the saved survey
 * and, for files, UploadFileA.
 */
public class Controls2MediaTest extends AppTest {

	/**
	 * This is a relative path, resolved from the directory the tests run in.
	 */
	static final File PIC = new File("stubs/server/files/pic.png");

	static StubServer.Survey lastSurvey() {
		// Returns the newest survey of any form; this class only saves form 200. It throws
		// IndexOutOfBoundsException when no survey exists.
		return StubServer.surveys.get(StubServer.surveys.size() - 1);
	}

	/**
	 * Returns the first upload matching both the survey's unique id and the control id, or null
	 * when that control uploaded nothing.
	 */
	static StubServer.UploadedFile fileOf(String uniqueId, String controlId) {
		for (StubServer.UploadedFile f : StubServer.files) {
			if (f.uniqueId.equals(uniqueId) && f.controlId.equals(controlId)) {
				return f;
			}
		}
		return null;
	}

	/** The next outside app (a host) the form started for a result, past the permission request. */
	static IntentForResult hostRequest(Activity form) {
		// Intents with an explicit component and permission prompts are skipped, so the first
		// implicit intent left is the host's.
		IntentForResult next = shadowOf(form).getNextStartedActivityForResult();
		while (next != null && (next.intent.getComponent() != null
				|| android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction()))) {
			next = shadowOf(form).getNextStartedActivityForResult();
		}
		assertNotNull("no host started", next);
		return next;
	}

	@Test
	public void imageFromTheCameraIsSavedAndUploaded() throws Exception {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		form.getWindow().getDecorView().findViewWithTag("imageButton2001").performClick();
		IntentForResult camera = hostRequest(form);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera request code is the control id.
		assertEquals(2001, camera.requestCode);
		// The camera writes its photo where the app asked.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Files.copy without REPLACE_EXISTING throws if a file is already at the output path.
		Files.copy(PIC.toPath(), new File(output.getPath()).toPath());
		// No data intent comes back, so the form has to find the photo at the output path it
		// chose.
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) form.findViewById(2001)).getDrawable());

		saveForm(form);
		StubServer.Survey survey = lastSurvey();
		String name = new File(output.getPath()).getName();
		// The survey holds only the file name. The bytes go as a separate upload, matched by the
		// survey's unique id and control 2001.
		assertEquals(name, survey.values.get("2001"));
		StubServer.UploadedFile photo = fileOf(survey.uniqueId, "2001");
		assertEquals(name, photo.fileName);
		assertEquals("200", photo.formId);
		assertArrayEquals(Files.readAllBytes(new File(output.getPath()).toPath()), photo.bytes);
	}

	@Test
	public void cameraStartsWithNoProjectLoaded() {
		SurveyTypes menu = loginToSurveyTypes();
		Controls1ActionTest.noProject();
		MainActivity form = openForm(menu, "Controls 2 Media");
		form.getWindow().getDecorView().findViewWithTag("imageButton2001").performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, hostRequest(form).intent.getAction());
	}

	@Test
	public void imageFromTheServerIsShownAndSaved() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The server image arrives after the form opens and is kept in sparseArray under
				// 2005. The null check covers the array not yet existing.
				return form.sparseArray != null && form.sparseArray.get(2005) != null;
			}
		});
		assertNotNull(((ImageView) form.findViewById(2005)).getDrawable());
		saveForm(form);
		// The downloaded image goes with the survey as Base64 JPEG.
		byte[] jpeg = android.util.Base64.decode(lastSurvey().values.get("2005"), 0);
		// A JPEG stream starts with the bytes FF D8, so these checks show the image was sent as
		// JPEG.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void pickedFileWithDocTagsIsUploaded() throws Exception {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		// The "2002docTag" button opens a dialog of checkboxes, one per document tag, each tagged
		// with its label.
		form.getWindow().getDecorView().findViewWithTag("2002docTag").performClick();
		Dialog tags = ShadowDialog.getLatestDialog();
		((CheckBox) tags.findViewById(R.id.custom_dialog).findViewWithTag("Address proof")).setChecked(true);
		tags.findViewById(R.id.tag_ok_button).performClick();

		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		form.findViewById(2002).performClick();
		IntentForResult picker = hostRequest(form);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("*/*", picker.intent.getType());
		File picked = new File(form.getExternalFilesDir(null), "id-card.txt");
		Files.write(picked.toPath(), "ID 4711".getBytes("UTF-8"));
		shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals("id-card.txt", ((TextView) form.findViewById(R.id.uploadFileTextView)).getText().toString());

		saveForm(form);
		StubServer.Survey survey = lastSurvey();
		assertEquals("id-card.txt", survey.values.get("2002"));
		StubServer.UploadedFile file = fileOf(survey.uniqueId, "2002");
		assertEquals("id-card.txt", file.fileName);
		// The checked tag reaches the upload as its value, 2 for "Address proof" in the sample.
		assertEquals("2", file.tagValue);
		assertEquals("ID 4711", new String(file.bytes, "UTF-8"));
	}

	@Test
	public void withoutDocTagsAndWithThePickedFileGoneTheSurveyIsStillSaved() throws Exception {
		// a project that sends no DOCTAGS (the sample's is put back after)
		org.w3c.dom.Node docTags = StubServer.sample().getElementsByTagName("DOCTAGS").item(0);
		org.w3c.dom.Node data = docTags.getParentNode();
		// This changes the shared sample document StubServer serves, and finally appends the node
		// back even when an assertion fails.
		data.removeChild(docTags);
		try {
			MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
			form.getWindow().getDecorView().findViewWithTag("2002docTag").performClick();
			Dialog tags = ShadowDialog.getLatestDialog();
			// With no DOCTAGS the tag dialog has no checkboxes but still closes with OK.
			assertEquals(0, ((android.view.ViewGroup) tags.findViewById(R.id.custom_dialog)).getChildCount());
			tags.findViewById(R.id.tag_ok_button).performClick();

			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			form.findViewById(2002).performClick();
			IntentForResult picker = hostRequest(form);
			File picked = new File(form.getExternalFilesDir(null), "gone.txt");
			Files.write(picked.toPath(), "ID 4712".getBytes("UTF-8"));
			shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			// The picked file is deleted before the save, so the upload has nothing to read.
			assertTrue(picked.delete());

			int uploaded = StubServer.files.size();
			assertEquals("Save Data", String.valueOf(shadowOf(saveForm(form)).getTitle()));
			assertEquals("gone.txt", lastSurvey().values.get("2002"));
			// The survey keeps the file name while no upload is added.
			assertEquals(uploaded, StubServer.files.size());
		} finally {
			data.appendChild(docTags);
		}
	}

	@Test
	public void mandatoryFileLeftEmptyRefusesTheSave() {
		org.w3c.dom.Node mandatory = sampleRow("CONTROL", "CONTROL_ID", "2002").getElementsByTagName("MANDATORY").item(0);
		// Control 2002 is made mandatory only for this test and set back to N afterwards.
		mandatory.setTextContent("Y");
		try {
			MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
			form.saveButton.performClick();
			assertNull("an empty mandatory file is refused", dialogTitled("Verification Dialog"));
			// A missing mandatory file is reported by a toast rather than a field error.
			assertEquals("Document is Mandatory", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		} finally {
			mandatory.setTextContent("N");
		}
	}

	@Test
	public void fileOver20MbIsRefused() throws Exception {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		form.findViewById(2002).performClick();
		IntentForResult picker = hostRequest(form);
		File big = new File(form.getExternalFilesDir(null), "video.mp4");
		RandomAccessFile raf = new RandomAccessFile(big, "rw");
		// 20971521 is 20 × 1024 × 1024 + 1, one byte over 20 MB. setLength sets the size without
		// the test writing any content.
		raf.setLength(20971521);
		raf.close();
		shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
		assertEquals("Files More than 20 MB not Supported", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		int uploaded = StubServer.files.size();
		saveForm(form);
		// The refused file is neither saved with the survey nor uploaded.
		assertNull(lastSurvey().values.get("2002"));
		assertEquals(uploaded, StubServer.files.size());
		big.delete();
	}

	/** A document provider as file pickers use: it reports each file's name and size, with no path column. */
	public static class Documents extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores projection, selection and order and always returns one row. A Uri with no size
		 * parameter makes Long.valueOf throw NumberFormatException.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
			row.addRow(new Object[] {uri.getLastPathSegment(), Long.valueOf(uri.getQueryParameter("size"))});
			return row;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void documentFromAProviderIsSizedByItAndSaved() throws Exception {
		Robolectric.setupContentProvider(Documents.class, "docs");
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		form.findViewById(2002).performClick();
		shadowOf(form).receiveResult(hostRequest(form).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/video.mp4?size=20971521")));
		assertEquals("Files More than 20 MB not Supported", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		// The upload reads the file at the Uri's path.
		File picked = new File(form.getExternalFilesDir(null), "id-card.txt");
		Files.write(picked.toPath(), "ID 4711".getBytes("UTF-8"));
		form.findViewById(2002).performClick();
		// The Uri path is the file's absolute path, so its last segment is id-card.txt. size=7
		// matches the seven bytes of "ID 4711", so the size check passes.
		shadowOf(form).receiveResult(hostRequest(form).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs" + picked.getAbsolutePath() + "?size=7")));
		assertEquals("id-card.txt", ((TextView) form.findViewById(R.id.uploadFileTextView)).getText().toString());
		saveForm(form);
		StubServer.Survey survey = lastSurvey();
		assertEquals("id-card.txt", survey.values.get("2002"));
		assertEquals("ID 4711", new String(fileOf(survey.uniqueId, "2002").bytes, "UTF-8"));
	}

	@Test
	public void scannedCodeIsShownAndSavedAndACancelledScanLeavesTheFormUsable() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		form.findViewById(2003).performClick();
		IntentForResult scan = hostRequest(form);
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// The user backs out of the scanner: no data comes back.
		shadowOf(form).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);

		form.findViewById(2003).performClick();
		scan = hostRequest(form);
		shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8901234567890"));
		// The scanned code lands in the EditText the button holds as its R.id.SECONDARY_VIEW tag.
		assertEquals("8901234567890", ((EditText) form.findViewById(2003).getTag(R.id.SECONDARY_VIEW)).getText().toString());

		saveForm(form);
		assertEquals("8901234567890", lastSurvey().values.get("2003"));
	}

	@Test
	public void rfidTagsInTheFieldAreListedClearedAndSaved() {
		// Both tags are placed before the form opens, and finally removes them so later tests find
		// none.
		RFIDWithUHF.placeTag("E2801160600002040000AAAA", "300833B2DDD9014000000001", "-50");
		RFIDWithUHF.placeTag("E2801160600002040000BBBB", "300833B2DDD9014000000002", "-55");
		try {
			final MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
			final TextView button = (TextView) form.findViewById(2004);
			final EditText field = (EditText) button.getTag(R.id.SECONDARY_VIEW);
			scanBothTags(button, field);
			((android.view.View) button.getParent()).findViewById(R.id.clear_button).performClick();
			assertEquals("", field.getText().toString());

			scanBothTags(button, field);
			saveForm(form);
			String saved = lastSurvey().values.get("2004");
			// Compared as sets, so the order of the saved tags does not matter.
			assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("300833B2DDD9014000000001", "300833B2DDD9014000000002")),
					new java.util.HashSet<String>(java.util.Arrays.asList(saved.split(","))));
		} finally {
			RFIDWithUHF.removeTag("300833B2DDD9014000000001");
			RFIDWithUHF.removeTag("300833B2DDD9014000000002");
		}
	}

	private static void scanBothTags(final TextView button, final EditText field) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A click only starts scanning once the button is enabled.
				return button.isEnabled();
			}
		});
		button.performClick();
		// A running scan shows STOP SCAN, and a second click stops it and restores SCAN RFID.
		assertEquals("STOP SCAN", button.getText().toString());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// An empty field splits into one element, so the wait ends only when both tags are
				// listed.
				return field.getText().toString().split(",").length == 2;
			}
		});
		button.performClick();
		assertEquals("SCAN RFID", button.getText().toString());
		assertTrue(field.getText().toString().contains("300833B2DDD9014000000001"));
	}
}
