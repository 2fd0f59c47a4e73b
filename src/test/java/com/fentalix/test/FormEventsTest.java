/*
 * Drives form events whose lookups answer on a background thread. It checks Site Visit's spinners
 * filled on page load and refilled per category, Inspection's button lookup keyed by a typed
 * value, a radio group that hides and shows a tagged layout, and Checklist's checkbox that reveals
 * another control. Because replies arrive later, spinner contents and field text are polled
 * through waitUntil instead of asserted at once. items flattens a spinner into one comma-joined
 * string so that a whole list is compared in a single equality.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;

import java.util.concurrent.Callable;

/** Job 3: form events, each GETDATA answered by GetRelationalDataA from the server's lookups. */
public class FormEventsTest extends AppTest {

	/**
	 * Position 0 gets "" as its separator, so three items give "--Select--,Residential,Commercial"
	 * with no leading comma.
	 */
	private static String items(Spinner spinner) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < spinner.getCount(); i++) {
			b.append(i == 0 ? "" : ",").append(spinner.getItemAtPosition(i));
		}
		return b.toString();
	}

	/**
	 * Polls until the spinner holds exactly the expected list, in order; a superset or a partial
	 * fill keeps waiting.
	 */
	private static void waitForItems(final Spinner spinner, final String expected) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return items(spinner).equals(expected);
			}
		});
	}

	@Test
	public void pageLoadFillsAndEachChoiceCascadesItsOwnRows() {
		MainActivity form = openForm(loginToSurveyTypes(), "Site Visit");
		Spinner category = (Spinner) form.findViewById(1003);
		Spinner property = (Spinner) form.findViewById(1005);
		waitForItems(category, "--Select--,Residential,Commercial");
		// Choosing position 2 and then position 1 checks that the dependent spinner is replaced by
		// each choice's rows, not appended to. The second wait expects only Apartment and Villa
		// after Shop and Office were shown.
		category.setSelection(2);
		waitForItems(property, "--Select--,Shop,Office");
		category.setSelection(1);
		waitForItems(property, "--Select--,Apartment,Villa");
	}

	@Test
	public void buttonFetchesByItsParentAndRadioHidesAndShows() {
		MainActivity form = openForm(loginToSurveyTypes(), "Inspection");
		type(form, 1013, "400001");
		final EditText area = (EditText) form.findViewById(1015);
		// A reply the app cannot read (a cell holding markup) leaves the field empty and the form usable.
		Element cell = (Element) sampleRow("ROW", "AREA", "Fort").getFirstChild();
		// An element is appended under the first cell of the sample's AREA row holding Fort, so
		// that one reply carries markup. The finally block removes it even if the wait fails,
		// restoring the row for the second click and for later tests.
		cell.appendChild(cell.getOwnerDocument().createElement("B"));
		try {
			form.findViewById(1014).performClick();
			// The wait ends only when the last recorded lookup carries the typed value and the
			// latest dialog has closed, so the empty-field assertion runs after the reply was
			// handled.
			waitUntil(() -> StubServer.lookups.get(StubServer.lookups.size() - 1).contains("400001") && !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			cell.removeChild(cell.getLastChild());
		}
		assertEquals("", area.getText().toString());
		// With the cell restored, the same button must now fill Fort, which shows the unreadable
		// reply left the form usable.
		form.findViewById(1014).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return area.getText().toString().equals("Fort");
			}
		});
		View meter = form.getWindow().getDecorView().findViewWithTag("layout1012");
		// The visibility assertions follow the clicks with no wait, so No must hide the layout
		// tagged layout1012 and Yes must show it synchronously.
		findByText(form.findViewById(1011), "No").performClick();
		assertEquals(View.GONE, meter.getVisibility());
		findByText(form.findViewById(1011), "Yes").performClick();
		assertEquals(View.VISIBLE, meter.getVisibility());
	}

	@Test
	public void checkingTheBoxShowsItsControl() {
		MainActivity form = openForm(loginToSurveyTypes(), "Checklist");
		View details = form.getWindow().getDecorView().findViewWithTag("layout1072");
		assertEquals(View.GONE, details.getVisibility());
		findByText(form.getWindow().getDecorView(), "Damaged").performClick();
		assertEquals(View.VISIBLE, details.getVisibility());
	}
}
