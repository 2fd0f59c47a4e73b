/*
 * Drives sample forms through their views under Robolectric and checks what reaches the stub
 * server. Each test logs in, opens a form by its menu title, and polls with waitUntil for views
 * that are built asynchronously. It then acts on those views and, where it saves, reads the last
 * survey's XML or values. The file-picker test edits the stub server's shared sample document
 * before the form opens and removes its additions in a finally block, so later tests see the
 * sample unchanged.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * GRIDTEXT with ADDBUTTON ("Controls 2 Rows", form 203), GRIDTEXT filled from the server
 * ("Controls 2 Media", form 200), and REPORT with the full-screen HTMLVIEW ("Controls 2 Report",
 * form 202).
 */
public class Controls2RowsTest extends AppTest {

	@Test
	public void addedRowsAreEditableAndSavedAsChildValues() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Rows");
		// The grid's rows are the children of the layout inside the horizontal scroll view of
		// control 2032, so its child count is the row count.
		final ViewGroup rows = (ViewGroup) form.findViewById(2032).findViewById(R.id.linear_layout_in_HScroll_View);
		// addRow waits for the exact count it is given, so these calls must pass 1 and then 2 in
		// that order.
		addRow(form, rows, "Bolts", "12", 1);
		addRow(form, rows, "Nuts", "5", 2);
		// The rows stay editable: the first quantity is corrected.
		((EditText) rows.findViewWithTag("2042grid0")).setText("15");

		saveForm(form);
		String xml = Controls2MediaTest.lastSurvey().xml;
		// The XML is cut at the grid's CONTROL element so that values earlier in the document
		// cannot satisfy the pattern.
		int grid = xml.indexOf("<CONTROL ID=\"2032\"");
		assertTrue(xml, grid >= 0);
		String values = xml.substring(grid);
		// (?s) lets .* cross line breaks. The order of the groups checks that rows are saved in
		// the order they were added, and that 15 replaced the typed 12.
		assertTrue(values, values.matches("(?s).*\"2041\" VALUE=\"Bolts\".*\"2042\" VALUE=\"15\".*\"2041\" VALUE=\"Nuts\".*\"2042\" VALUE=\"5\".*"));
	}

	@Test
	public void serverRowsWithPhotoCheckboxAndDropdownCellsAreSaved() {
		SurveyTypes menu = loginToSurveyTypes();
		MainActivity form = openForm(menu, "Controls 2 Media");
		final ViewGroup checks = (ViewGroup) form.findViewById(5400).findViewById(R.id.linear_layout_in_HScroll_View);
		waitUntil(() -> checks.getChildCount() == 2);
		// The second grid is filled by a button (V2); its dropdown cell has no options stored.
		form.findViewById(5415).performClick();
		final ViewGroup sizes = (ViewGroup) form.findViewById(5410).findViewById(R.id.linear_layout_in_HScroll_View);
		waitUntil(() -> sizes.getChildCount() == 1);

		// No photo is taken and no size picked.
		saveForm(form);
		String xml = Controls2MediaTest.lastSurvey().xml;
		// 5402 is the photo cell and is saved empty because no photo was taken. 5403 is the
		// checkbox cell, saved as Y or N.
		assertTrue(xml, xml.matches("(?s).*\"5401\" VALUE=\"Meter\".*\"5402\" VALUE=\"\".*\"5403\" VALUE=\"Y\".*"
				+ "\"5401\" VALUE=\"Seal\".*\"5403\" VALUE=\"N\".*\"5411\" VALUE=\"Cable\".*"));

		// Rows cleared by an empty fill leave an empty grid that is still saved.
		form = openForm(menu, "Controls 2 Media");
		final ViewGroup cleared = (ViewGroup) form.findViewById(5400).findViewById(R.id.linear_layout_in_HScroll_View);
		waitUntil(() -> cleared.getChildCount() == 2);
		// An empty list given to the fill removes every row of grid 5400.
		form.populateControlFromRelationalData(new ArrayList<LinkedHashMap<String, String>>(), 5400);
		assertEquals(0, cleared.getChildCount());
		saveForm(form);
		// The grid's key is still present in the saved values when it has no rows.
		assertTrue(Controls2MediaTest.lastSurvey().values.containsKey("5400"));
	}

	/** A copy of row, with these field values, placed after it in the server's sample. */
	private static Element copy(Element row, String... fieldsAndValues) {
		// A deep clone copies the row's child field elements as well.
		Element copy = (Element) row.cloneNode(true);
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			// The varargs are read as name/value pairs, so their number must be even. For example,
			// ("CONTROL_ID", "5200") sets the first CONTROL_ID child to 5200.
			copy.getElementsByTagName(fieldsAndValues[i]).item(0).setTextContent(fieldsAndValues[i + 1]);
		}
		// When row is the last child, getNextSibling is null and insertBefore appends the copy at
		// the end.
		return (Element) row.getParentNode().insertBefore(copy, row.getNextSibling());
	}

	@Test
	public void cancelledFilePickerOfARowLeavesItsCellAsItWas() {
		// for this test the rows get a file cell and a first row from the server when the form opens
		Element doc = copy(sampleRow("Child_Control", "CONTROL_ID", "2042"), "CONTROL_ID", "5200", "CONTROL_NAME", "DOC", "CONTROL_TYPE", "FILEUPLOAD");
		// A copied event row for form 203 and control 2032, so that the grid is filled from the
		// lookup below.
		Element load = copy(sampleRow("EVENT_ROW", "CONTROL_ID", "2012"), "FORM_ID", "203", "CONTROL_ID", "2032", "CONTROL_TYPE", "GRIDTEXT");
		Element rows = doc.getOwnerDocument().createElement("LOOKUP");
		// CHILD names the grid this lookup fills. Its single ROW has ITEM, QTY and DOC cells.
		rows.setAttribute("CHILD", "2032");
		Node row = rows.appendChild(doc.getOwnerDocument().createElement("ROW"));
		for (String[] cell : new String[][]{{"ITEM", "Bolts"}, {"QTY", "12"}, {"DOC", "plan.pdf"}}) {
			row.appendChild(doc.getOwnerDocument().createElement(cell[0])).setTextContent(cell[1]);
		}
		// This goes into the sample shared by all tests, which is why the finally block removes
		// it.
		StubServer.sample().getElementsByTagName("LOOKUPS").item(0).appendChild(rows);
		try {
			final MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Rows");
			// The cell tag is the control id, "grid" and the row index. It exists only after the
			// server row has been loaded.
			waitUntil(() -> form.getWindow().getDecorView().findViewWithTag("5200grid0") != null);
			EditText file = (EditText) form.getWindow().getDecorView().findViewWithTag("5200grid0");
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			file.performClick();
			// hostRequest gives the intent the form started for the picker. Delivering
			// RESULT_CANCELED with no data must leave the cell's placeholder text in place.
			shadowOf(form).receiveResult(Controls2MediaTest.hostRequest(form).intent, Activity.RESULT_CANCELED, null);
			assertEquals("Select File", file.getText().toString());
		} finally {
			// Removing the additions in finally restores the sample even when an assertion fails.
			for (Element added : new Element[]{doc, load, rows}) {
				added.getParentNode().removeChild(added);
			}
		}
	}

	/**
	 * Types into the entry fields 2030 and 2031, taps 2033, and waits for the row count to reach
	 * count. It then checks the new row, whose index is count - 1 (row 0 when count is 1).
	 */
	private static void addRow(MainActivity form, final ViewGroup rows, String item, String qty, final int count) {
		type(form, 2030, item);
		type(form, 2031, qty);
		form.findViewById(2033).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() == count;
			}
		});
		assertEquals(item, ((EditText) rows.findViewWithTag("2041grid" + (count - 1))).getText().toString());
	}

	@Test
	public void htmlReportAndFullScreenHtmlOpenInWebViewDialogs() {
		openForm(loginToSurveyTypes(), "Controls 2 Report");
		final List<String> pages = new ArrayList<String>();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The list is rebuilt on every poll, so pages seen in an earlier poll do not
				// count.
				pages.clear();
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					WebView web = find(d.getWindow().getDecorView(), WebView.class);
					// Only dialogs that are still showing and whose WebView has loaded data add a
					// page.
					if (d.isShowing() && web != null && shadowOf(web).getLastLoadData() != null) {
						pages.add(shadowOf(web).getLastLoadData().data);
					}
				}
				return pages.contains("<h1>Monthly report</h1>") && pages.contains("<p>How to fill the form</p>");
			}
		});
		// "Notes" got an empty result: it opens no dialog.
		assertFalse(pages.contains(""));
	}
}
