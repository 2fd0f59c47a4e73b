package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: GetControlsA's FORMULAS computed by the add button and GRID_COL_CHANGE; a failing comparison blocks. */
public class FormFormulaTest extends AppTest {

	private static TextView cell(MainActivity form, String tag) {
		return (TextView) form.getWindow().getDecorView().findViewWithTag(tag);
	}

	@Test
	public void addButtonAndColumnChangeComputeTheAmount() {
		MainActivity form = openForm(loginToSurveyTypes(), "Order Entry");
		type(form, 1031, "Pen");
		type(form, 1032, "3");
		type(form, 1033, "10");
		form.findViewById(1039).performClick();
		assertEquals("Pen", cell(form, "1035grid0").getText().toString());
		assertEquals("30.0", cell(form, "1038grid0").getText().toString());
		EditText qty = (EditText) cell(form, "1036grid0");
		qty.requestFocus();
		qty.setText("5");
		form.findViewById(1031).requestFocus();
		assertEquals("50.0", cell(form, "1038grid0").getText().toString());
	}

	@Test
	public void failingComparisonShowsItsMessageAndBlocksTheRow() {
		MainActivity form = openForm(loginToSurveyTypes(), "Order Entry");
		type(form, 1031, "Pen");
		type(form, 1032, "20");
		type(form, 1033, "10");
		form.findViewById(1039).performClick();
		View message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("Quantity must not exceed 10", ((TextView) message).getText().toString());
		assertNull(cell(form, "1038grid0"));
	}
}
