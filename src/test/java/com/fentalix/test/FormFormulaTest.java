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

	/** Changes a row's quantity cell and leaves it, which fires GRID_COL_CHANGE. */
	private static void changeQty(MainActivity form, int row, String qty) {
		EditText cell = (EditText) cell(form, "1036grid" + row);
		cell.requestFocus();
		cell.setText(qty);
		form.findViewById(1031).requestFocus();
	}

	@Test
	public void columnSumsCountEachRowOnceAndAnEmptyOperandClearsTheResult() {
		MainActivity form = openForm(loginToSurveyTypes(), "Order Entry");
		type(form, 6001, "4");
		String[][] rows = {{"Pen", "3", "10"}, {"Ink", "2", "5"}};
		for (String[] row : rows) {
			type(form, 1031, row[0]);
			type(form, 1032, row[1]);
			type(form, 1033, row[2]);
			form.findViewById(1039).performClick();
		}
		TextView perUnit = (TextView) form.findViewById(6000);
		// (delivery + amounts) / quantities: each column summed on its own
		changeQty(form, 0, "5");
		assertEquals("9.14", perUnit.getText().toString());
		// an emptied row adds nothing to either column
		changeQty(form, 0, "");
		assertEquals("7.0", perUnit.getText().toString());
		// an empty first operand leaves nothing to compute, so no stale result stays
		type(form, 6001, "");
		changeQty(form, 1, "2");
		assertEquals("", perUnit.getText().toString());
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
