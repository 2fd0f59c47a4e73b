/*
 * Robolectric tests on sample forms 151 to 153 cover choice controls. They include dropdowns
 * filled from defaults and server lookups, a multi-select with a select-all entry, and a "*Other"
 * option that shows a free-text field. They also cover a mandatory checkbox group whose event
 * fills a label, and radio buttons that show a hidden field. Each test ends by reading the values
 * StubServer recorded for the saved survey. items lists a spinner's entries and last returns the
 * newest lookup request body, both for reuse by Controls1ActionTest.
 */
package com.fentalix.test;

import static com.fentalix.test.Controls1TextTest.lastSurvey;
import static com.fentalix.test.Controls1TextTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.com.mobi.uicontrol.SpinnerMultiSelect;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Forms 151-153: DROPDOWNLIST, CHECKBOXDROPDOWN, CHECKBOX and RADIOBUTTON with their events. */
public class Controls1ChoiceTest extends AppTest {

	@Test
	public void dropdownsFromDefaultsAndServerRowsInModesAAndO() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Choices");
		final Spinner zone = (Spinner) form.findViewById(1521);
		final Spinner ward = (Spinner) form.findViewById(1522);
		final Spinner block = (Spinner) form.findViewById(1524);
		final Spinner provider = (Spinner) form.findViewById(1526);
		// The zone list comes from the server after the form opens, so the test waits for its
		// three entries instead of reading them at once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return zone.getCount() == 3;
			}
		});
		assertEquals(Arrays.asList("--Select--", "North", "South"), items(zone));

		SpinnerMultiSelect services = (SpinnerMultiSelect) form.findViewById(1525);
		services.performClick();
		AlertDialog choices = (AlertDialog) latestDialog();
		ListView list = choices.getListView();
		assertEquals("--SelectAll--", list.getAdapter().getItem(0));
		// Entry 0, "--SelectAll--", checks every service, and OK then stores all three names.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		choices.getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("Water", "Power", "Gas"), services.getSelectedStrings());

		Spinner fuel = (Spinner) form.findViewById(1520);
		assertEquals(Arrays.asList("Petrol", "Diesel", "*Other"), items(fuel));
		// Position 2 is "*Other", which shows the field tagged "ctrl_1520others". The fuel is then
		// saved as the option and the typed text joined by a comma, "*Other,Bio gas".
		fuel.setSelection(2);
		zone.setSelection(1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.parent.findViewWithTag("ctrl_1520others").isShown();
			}
		});
		((EditText) MainActivity.parent.findViewWithTag("ctrl_1520others")).setText("Bio gas");

		// Button 1523 sends the lookups for the dependent dropdowns, and the wait lasts until
		// ward, block and provider all hold their rows.
		form.findViewById(1523).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ward.getCount() == 3 && block.getCount() == 3 && provider.getCount() == 2;
			}
		});
		// The multi-select goes into the lookup as its chosen values joined by ", ", here 1, 2, 3.
		assertTrue(last().contains("<Parent Control_Id=\"1525\" Value=\"1, 2, 3\" />"));
		zone.setSelection(2);
		form.findViewById(1523).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return block.getCount() == 2;
			}
		});
		// mode A keeps the earlier rows after the new one, mode O replaces them
		assertEquals(Arrays.asList("South ward", "North ward 1", "North ward 2"), items(ward));
		assertEquals(Arrays.asList("--select--", "South block"), items(block));
		assertEquals("City utilities", provider.getSelectedItem());

		saveForm(form);
		Map<String, String> values = lastSurvey("151").values;
		assertEquals("*Other,Bio gas", values.get("1520"));
		assertEquals("S", values.get("1521"));
		assertEquals("W3", values.get("1522"));
		assertEquals("B3", values.get("1524"));
		assertEquals("P1", values.get("1526"));
		assertNull(values.get("1525"));
	}

	@Test
	public void checkBoxGroupIsMandatoryHidesItsFieldAndGetsData() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Checks");
		form.saveButton.performClick();
		assertNull("an empty mandatory group is refused", dialogTitled("Verification Dialog"));
		((CheckBox) MainActivity.parent.findViewWithTag("ctrl_15300")).performClick();
		((CheckBox) MainActivity.parent.findViewWithTag("ctrl_15301")).performClick();
		// Checkbox options are tagged "ctrl_" plus the control id plus the option index, so the
		// two clicks checked the first two options of 1530. Their event then writes label 1532,
		// which the wait polls for.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Wifi and parking: 60 per month".equals(((TextView) form.findViewById(1532)).getText().toString());
			}
		});
		assertEquals(View.GONE, MainActivity.parent.findViewWithTag("layout1531").getVisibility());
		// only the radio button's event names this field
		assertEquals(View.VISIBLE, MainActivity.parent.findViewWithTag("layout1534").getVisibility());
		saveForm(form);
		Map<String, String> values = lastSurvey("152").values;
		assertEquals("Wifi,Parking", values.get("1530"));
		assertEquals("Wifi and parking: 60 per month", values.get("1532"));
	}

	@Test
	public void radioButtonShowsItsField() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Radio");
		View landlord = MainActivity.parent.findViewWithTag("layout1541");
		// The landlord field starts hidden; option 1 of group 1540, tagged ctrl_15401 and saved as
		// Tenant, shows it.
		assertEquals(View.GONE, landlord.getVisibility());
		((RadioButton) MainActivity.parent.findViewWithTag("ctrl_15401")).performClick();
		assertEquals(View.VISIBLE, landlord.getVisibility());
		((EditText) form.findViewById(1541)).setText("Mr Rao");
		saveForm(form);
		Map<String, String> values = lastSurvey("153").values;
		assertEquals("Tenant", values.get("1540"));
		assertEquals("Mr Rao", values.get("1541"));
	}

	@Test
	public void radioButtonWithNoOptionChosenSavesEmpty() {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 1 Radio");
		((RadioGroup) form.findViewById(1540)).clearCheck();
		saveForm(form);
		assertEquals("", lastSurvey("153").values.get("1540"));
	}

	/**
	 * Copies the adapter entries in order, including first-row placeholders, so they can be
	 * compared with expected lists.
	 */
	static List<Object> items(Spinner s) {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < s.getCount(); i++) {
			l.add(s.getItemAtPosition(i));
		}
		return l;
	}

	static String last() {
		// Returns the newest lookup body StubServer recorded; it throws IndexOutOfBoundsException
		// if none was sent.
		return StubServer.lookups.get(StubServer.lookups.size() - 1);
	}
}
