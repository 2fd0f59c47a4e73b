/*
 * Checks the list of a form's surveys saved offline: its row text, the details screen, deleting an
 * entry and editing one. Each test saves through OutboxTest.saveOffline with the network off,
 * switches the network back on and opens the list from the form's menu. The outbox is emptied
 * before each test so file counts start at zero. Editing reopens the form filled from the saved
 * file, and saving again replaces that file rather than adding a second one.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.offline.ShowOfflineFileDetails;
import com.fentalix.menu.PendingFileList;
import com.fentalix.xml.parser.XMLParser;

import org.junit.Before;
import org.junit.Test;

/** PendingFileList: the saved files of a form, delete, edit in MainActivity, and ShowOfflineFileDetails. */
public class PendingFilesTest extends AppTest {

	@Before
	public void emptyOutbox() {
		// Reuses OutboxTest's cleanup of the outbox, sent and uploads folders.
		new OutboxTest().emptyOutbox();
	}

	/** A survey saved offline through the form, then the form's "offline data" menu item. */
	static PendingFileList savedAndListed(String name) {
		// Saves with the network off, then switches it back on before opening the list.
		MainActivity form = OutboxTest.saveOffline(loginToSurveyTypes(), name);
		OutboxTest.network(true);
		shadowOf(form).clickMenuItem(R.id.offline_data);
		return next(PendingFileList.class);
	}

	static ListView list(PendingFileList pending) {
		return (ListView) pending.findViewById(R.id.listView1);
	}

	/** Ticks the first row, which starts the list's action mode, and taps the action item. */
	static void tickFirstAndTap(PendingFileList pending, String action) {
		// Checking a row starts the list's action mode, whose action items are then found by their
		// text.
		list(pending).setItemChecked(0, true);
		findByText(pending.getWindow().getDecorView(), action).performClick();
	}

	@Test
	public void listShowsTheSavedSurveyAndItsDetails() {
		PendingFileList pending = savedAndListed("Ravi List");
		ListView list = list(pending);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row's text is the first child of its first child.
		String text = ((TextView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0)).getText().toString();
		// One line each for the form, the date, the time and Offline status.
		assertTrue(text, text.matches("Form :24 Visit 1004\nDATE - \\d\\d/\\d\\d/20\\d\\d\nTime - \\d\\d:\\d\\d:\\d\\d\nStatus : Offline"));

		// Clicking a row opens the details screen for that file, which shows field labels with
		// their saved values.
		list.performItemClick(row, 0, 0);
		ShowOfflineFileDetails details = next(ShowOfflineFileDetails.class);
		View page = details.getWindow().getDecorView();
		assertNotNull(findByText(page, "Name"));
		assertNotNull(findByText(page, "Ravi List"));
	}

	@Test
	public void deleteRemovesTheTickedFile() {
		PendingFileList pending = savedAndListed("Ravi Delete");
		tickFirstAndTap(pending, "Delete");
		// Both the adapter and the outbox folder must be empty after the delete.
		assertEquals(0, list(pending).getAdapter().getCount());
		assertEquals(0, OutboxTest.count(OutboxTest.outbox()));
	}

	@Test
	public void editOpensTheFormWithTheSavedValuesAndReplacesTheFile() throws Exception {
		PendingFileList pending = savedAndListed("Ravi Edit");
		tickFirstAndTap(pending, "Edit");
		MainActivity form = next(MainActivity.class);
		assertEquals("Ravi Edit", ((EditText) form.findViewById(1002)).getText().toString());
		final Spinner category = (Spinner) form.findViewById(1003);
		final Spinner property = (Spinner) form.findViewById(1005);
		// The spinners fill asynchronously, so the test waits until both saved choices are
		// selected again.
		waitUntil(() -> "Residential".equals(category.getSelectedItem()) && "Villa".equals(property.getSelectedItem()));
		// "Visit kind" is not saved, so no option of it is checked: Category's cascade sends it empty.
		assertTrue(Controls1ChoiceTest.last().contains("<Parent Control_Id=\"5801\" Value=\"\" />"));

		type(form, 1002, "Ravi Edited");
		OutboxTest.network(false);
		saveForm(form);
		// Exactly one file after saving means the edit replaced the original file rather than
		// adding one.
		String[] now = OutboxTest.outbox().list();
		assertEquals(1, now.length);
		// Reads control 1002 from the saved file to confirm the edited value was written.
		assertEquals("Ravi Edited", XMLParser.ReadXMLFILE("DemoApp", now[0], SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE).get(1002));
	}

	@Test
	public void afterADeleteATappedRowShowsItsOwnFile() throws Exception {
		SurveyTypes menu = loginToSurveyTypes();
		MainActivity form = OutboxTest.saveOffline(menu, "Ravi First");
		Thread.sleep(1100); // a file's name holds the second it was saved in
		OutboxTest.network(true);
		OutboxTest.saveOffline(menu, "Ravi Second");
		OutboxTest.network(true);
		shadowOf(form).clickMenuItem(R.id.offline_data);
		PendingFileList pending = next(PendingFileList.class);
		// Deletes whichever file is listed first; the file that remains is then read from disk, so
		// the check does not depend on the list's order.
		tickFirstAndTap(pending, "Delete");
		String kept = XMLParser.ReadXMLFILE("DemoApp", OutboxTest.outbox().list()[0], SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE).get(1002);
		ListView list = list(pending);
		// Tapping the only remaining row must show the file that is left, not the deleted one.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNotNull(findByText(next(ShowOfflineFileDetails.class).getWindow().getDecorView(), kept));
	}
}
