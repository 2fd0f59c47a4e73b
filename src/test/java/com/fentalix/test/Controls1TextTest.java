/*
 * Robolectric tests on sample form 150 enter each text type and fill the date, month, year and
 * time pickers. They then check the styling of the heading and label and what the saved survey
 * holds. latestDialog and lastSurvey are shared with the other Controls1 test classes.
 * latestDialog returns the dialog a click just opened, and lastSurvey returns the newest survey
 * recorded for a form id.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** Form 150: the text entry types with their pickers, LABEL, HEADINGLABEL, RATING and SMILEY. */
public class Controls1TextTest extends AppTest {

	@Test
	public void textEntryTypesReachTheSurvey() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Text");
		((EditText) form.findViewById(1502)).setText("Priyanka");
		EditText count = (EditText) form.findViewById(1503);
		// The count gets a plain numeric input type, while the amount adds the decimal flag.
		assertEquals(InputType.TYPE_CLASS_NUMBER, count.getInputType());
		count.setText("12");
		EditText amount = (EditText) form.findViewById(1504);
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, amount.getInputType());
		amount.setText("3.5");

		form.findViewById(1505).performClick();
		DatePickerDialog date = (DatePickerDialog) latestDialog();
		// Months count from zero, so 2 is March and the date is saved as 05-Mar-2024.
		date.updateDate(2024, 2, 5);
		date.getButton(Dialog.BUTTON_POSITIVE).performClick();

		form.findViewById(1506).performClick();
		// The month control opens a dialog with month and year NumberPickers. The values set below
		// are saved as the first of that month, 01-Mar-2024.
		AlertDialog month = (AlertDialog) latestDialog();
		((NumberPicker) month.findViewById(R.id.month)).setValue(2);
		((NumberPicker) month.findViewById(R.id.year)).setValue(2024);
		month.getButton(Dialog.BUTTON_POSITIVE).performClick();

		form.findViewById(1507).performClick();
		// The year control saves the first of January of the chosen year, so 2023 gives
		// 01-Jan-2023.
		AlertDialog year = (AlertDialog) latestDialog();
		((NumberPicker) year.findViewById(R.id.year)).setValue(2023);
		year.getButton(Dialog.BUTTON_POSITIVE).performClick();

		form.findViewById(1508).performClick();
		TimePickerDialog time = (TimePickerDialog) latestDialog();
		// Minutes are saved without zero padding, so 9:05 becomes 9:5:00.
		time.updateTime(9, 5);
		time.getButton(Dialog.BUTTON_POSITIVE).performClick();

		((EditText) form.findViewById(1509)).setText("Line one\nLine two");

		// saveForm returns the dialog shown after saving, and its title confirms the survey went
		// through.
		assertEquals("Save Data", String.valueOf(org.robolectric.Shadows.shadowOf(saveForm(form)).getTitle()));
		Map<String, String> values = lastSurvey("150").values;
		// The name field keeps only five characters, so "Priyanka" is saved as "Priya".
		assertEquals("Priya", values.get("1502"));
		assertEquals("12", values.get("1503"));
		assertEquals("3.5", values.get("1504"));
		assertEquals("05-Mar-2024", values.get("1505"));
		assertEquals("01-Mar-2024", values.get("1506"));
		assertEquals("01-Jan-2023", values.get("1507"));
		assertEquals("9:5:00", values.get("1508"));
		assertEquals("Line one\nLine two", values.get("1509"));
	}

	@Test
	public void labelHeadingRatingAndSmiley() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Text");
		TextView heading = (TextView) form.findViewById(1500);
		// Pixel size divided by scaledDensity gives sp; the heading is 20 sp.
		assertEquals(20f, heading.getTextSize() / form.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(Color.RED, heading.getCurrentTextColor());
		assertEquals(Typeface.BOLD_ITALIC, heading.getTypeface().getStyle());
		assertEquals(0, heading.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
		assertTrue(heading.isSelected());
		assertNull(heading.getAnimation());
		TextView blinking = (TextView) form.findViewById(1512);
		assertFalse(blinking.isSelected());
		assertNotNull(blinking.getAnimation());
		assertEquals("S-42", ((TextView) form.findViewById(1501)).getText().toString());

		((EditText) form.findViewById(1502)).setText("Asha");
		((RatingBar) form.findViewById(1510)).setRating(4);
		// Smiley options are tagged "ctrl_1511" plus an index, and index 3 is saved as "3".
		MainActivity.parent.findViewWithTag("ctrl_15113").performClick();
		saveForm(form);
		Map<String, String> values = lastSurvey("150").values;
		assertEquals("S-42", values.get("1501"));
		assertEquals("4.0", values.get("1510"));
		assertEquals("3", values.get("1511"));
		// The heading is display-only and is not saved, while label 1501 is saved with its text.
		assertNull(values.get("1500"));
	}

	@Test
	public void mandatoryTextBoxLeftEmptyIsNotSaved() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Text");
		int before = StubServer.surveys.size();
		// Name 1502 is mandatory, so with it empty the save stops before the verification dialog
		// and no survey reaches the server.
		form.saveButton.performClick();
		assertNull(dialogTitled("Verification Dialog"));
		assertEquals("Name is Mandatory", String.valueOf(((EditText) form.findViewById(1502)).getError()));
		assertEquals(before, StubServer.surveys.size());
	}

	static Dialog latestDialog() {
		// Runs pending main-looper work first, so the dialog a click opened is shown before it is
		// fetched.
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		return d;
	}

	static StubServer.Survey lastSurvey(String formId) {
		StubServer.Survey last = null;
		// Keeps the last match, so a form saved twice yields its second survey.
		for (StubServer.Survey s : StubServer.surveys) {
			if (formId.equals(s.formId)) {
				last = s;
			}
		}
		assertNotNull("no survey for form " + formId, last);
		return last;
	}
}
