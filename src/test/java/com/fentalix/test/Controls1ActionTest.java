/*
 * Robolectric tests cover the action controls on sample forms 154 and 155. These are a period
 * picker whose dates feed a server search, an update button that saves the survey, and a
 * hyperlink, call button and menu icon that start their intents. A pending-pole dropdown fed from
 * rows stored through SqliteDB is also covered, and pole code helpers are checked with worked
 * numbers. Each test logs in, opens a form by its menu title and acts on controls by id or tag. It
 * then checks the lookup or survey StubServer recorded. noProject is also used by
 * Controls2MediaTest.
 */
package com.fentalix.test;

import static com.fentalix.test.Controls1TextTest.lastSurvey;
import static com.fentalix.test.Controls1TextTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SqliteDB;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.hdropdowncontrol.PowerSectorSurveyForms;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** Forms 154-155: HDROPDOWNLIST, DATESELECTOR, SEARCH, UPDATEBUTTON, HYPERLINK, CALLBUTTON, MENUICON. */
public class Controls1ActionTest extends AppTest {

	@Test
	public void dateSelectorPeriodFeedsTheSearchAndUpdateButtonSaves() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Actions");
		Spinner period = (Spinner) form.findViewById(1560);
		// "Select Period" is found by its text, so the test does not depend on its position in the
		// list.
		period.setSelection(Controls1ChoiceTest.items(period).indexOf("Select Period"));
		// DatePickerDialog months count from zero, so 2 is March; the period picked runs from 1
		// March to 31 March 2024.
		pickDate(form, R.id.from_date_value, 2024, 2, 1);
		pickDate(form, R.id.to_date_value, 2024, 2, 31);
		final Spinner visits = (Spinner) form.findViewById(1562);
		// Control 1561 runs the search. Its reply fills the visits spinner, so the wait ends once
		// the spinner holds its three entries.
		form.findViewById(1561).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return visits.getCount() == 3;
			}
		});
		// The search request names the period control and carries the chosen dates as XValue and
		// YValue. It is the last lookup StubServer recorded.
		assertTrue(Controls1ChoiceTest.last().contains("<Parent Control_Id=\"1560\" Value=\"\" XValue=\"01-Mar-2024\" YValue=\"01-Apr-2024\""));
		visits.setSelection(2);

		// The update button goes through the same dialogs as a save: verification, data review,
		// then the Save Data result.
		form.findViewById(1566).performClick();
		AlertDialog verify = dialogTitled("Verification Dialog");
		assertEquals("Do you want to update this data.", shadowOf(verify).getMessage().toString());
		verify.getButton(Dialog.BUTTON_POSITIVE).performClick();
		dialogTitled("Data Review").getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return dialogTitled("Save Data") != null;
			}
		});
		StubServer.Survey survey = lastSurvey("155");
		assertEquals("V2", survey.values.get("1562"));
		// The survey records which control triggered it: here the update button, not the form's
		// save button.
		assertEquals("1566", survey.eventControlId);
	}

	@Test
	public void hyperlinkCallButtonAndMenuIconStartTheirTargets() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Actions");
		// The hyperlink label is found under MainActivity.parent by its tag, "lbl_" followed by
		// the control id.
		MainActivity.parent.findViewWithTag("lbl_1563").performClick();
		Intent browse = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://example.org/help", browse.getDataString());

		form.findViewById(1564).performClick();
		Intent call = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01123456789", call.getDataString());

		// With no app to open the link, the user is told so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainActivity.parent.findViewWithTag("lbl_1563").performClick();
		assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// The menu icon finishes this form and opens another one, identified by its heading
		// "Controls 1 Choices" and its control 1520.
		form.findViewById(R.id.menu_icon_imageView1).performClick();
		assertTrue(form.isFinishing());
		MainActivity choices = next(MainActivity.class);
		assertEquals("Controls 1 Choices", ((TextView) choices.findViewById(R.id.heading)).getText().toString());
		assertNotNull(choices.findViewById(1520));
	}

	@Test
	public void hdropdownListsPendingPolesAndChecksTheOutgoingCount() {
		SurveyTypes menu = loginToSurveyTypes();
		SqliteDB db = new SqliteDB(menu);
		String user = new SharedPrefClass(menu).getProjectWiseUser("24");
		// Three pending rows for form 154 and control 1550 are stored for the logged-in user
		// before the form opens, so the dropdown can read them when it is built.
		db.populateTableFromServer(user, "154", "1550", "P0", "P100", "3", "3", "T100", "");
		db.populateTableFromServer(user, "154", "1550", "P0", "P101", "3", "1", "T101", "");
		db.populateTableFromServer(user, "154", "1550", "P0", "P102", "2", "0", "T102", "");
		MainActivity form = openForm(menu, "Controls 1 Poles");
		Spinner poles = (Spinner) form.findViewById(1550);
		// P100 is not listed while P101 and P102 are. The lists are compared as sets, so their
		// order does not matter.
		assertEquals(new HashSet<Object>(Arrays.asList("P101", "P102")), new HashSet<Object>(Controls1ChoiceTest.items(poles)));
		assertEquals("P102", poles.getSelectedItem());
		EditText current = (EditText) form.findViewById(1551);
		CheckBox edit = (CheckBox) MainActivity.parent.findViewWithTag("editable_checkbox");
		assertEquals("Edit pole-id", edit.getText().toString());
		edit.performClick();
		// only the pole survey forms 17, 18 and 22 unlock the field
		assertFalse(current.isEnabled());

		// With 9 in control 1552 the save stops before the verification dialog and no survey is
		// added; with 2 it goes through.
		int before = StubServer.surveys.size();
		((EditText) form.findViewById(1552)).setText("9");
		form.saveButton.performClick();
		assertNull(dialogTitled("Verification Dialog"));
		assertEquals(before, StubServer.surveys.size());

		((EditText) form.findViewById(1552)).setText("2");
		saveForm(form);
		assertEquals("P102", lastSurvey("154").values.get("1550"));
		assertEquals("2", lastSurvey("154").values.get("1552"));
	}

	/** Pole codes of the pole survey forms (17-22): the number zero-padded to a fixed width. */
	@Test
	public void poleCodesPadTheNumberToAFixedWidth() {
		// The LT code begins with this stored user and division code.
		new SharedPrefClass(org.robolectric.RuntimeEnvironment.getApplication()).saveUserAndDivisionCode("U1D2");
		// 33/11 kV and D/C/S codes: the padding, to which the caller appends the number
		assertEquals("-0007", PowerSectorSurveyForms.getSequenceCodeIDFor33and11KV(7) + 7);
		assertEquals("-1234", PowerSectorSurveyForms.getSequenceCodeIDFor33and11KV(1234) + 1234);
		assertEquals("007", PowerSectorSurveyForms.getSequenceID(7) + 7);
		assertEquals("123", PowerSectorSurveyForms.getSequenceID(123) + 123);
		// LT line: the next counter in five digits
		assertEquals("U1D200042", PowerSectorSurveyForms.getSequenceCodeIDForLT_LineSurvey(41));
		assertEquals("U1D200010", PowerSectorSurveyForms.getSequenceCodeIDForLT_LineSurvey(9));
		assertEquals("U1D210000", PowerSectorSurveyForms.getSequenceCodeIDForLT_LineSurvey(9999));
		assertEquals("U1D212346", PowerSectorSurveyForms.getSequenceCodeIDForLT_LineSurvey(12345));
	}

	@Test
	public void callButtonIsBuiltWithNoProjectLoaded() {
		SurveyTypes menu = loginToSurveyTypes();
		// noProject runs after the login and before the form opens, so the form is built with the
		// stored project entry gone.
		noProject();
		MainActivity form = openForm(menu, "Controls 1 Actions");
		assertEquals("Call office", ((TextView) form.findViewById(1564)).getText().toString());
	}

	/** Drops the stored project details, so the next form opens with no project (MainActivity.pb) loaded. */
	static void noProject() {
		// commit() writes synchronously, so the removal is in place before the next form reads the
		// preferences. The key uses the same project id, 24, that the other tests pass to
		// getProjectWiseUser.
		RuntimeEnvironment.getApplication().getSharedPreferences("GetProjects", 0).edit().remove("PROJECTID24").commit();
	}

	/**
	 * month is zero-based, as DatePickerDialog.updateDate expects.
	 */
	private static void pickDate(MainActivity form, int field, int year, int month, int day) {
		form.findViewById(field).performClick();
		DatePickerDialog d = (DatePickerDialog) latestDialog();
		d.updateDate(year, month, day);
		d.getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work queued by the OK button, so the chosen date is in the field
		// before the next step.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}
}
