/*
 * Logs in to the survey-type menu, then opens through openForm each FORM row of StubServer's
 * sample document that is top level (PARENT_MENU_ID 0), needs no GPS (IS_GPS_ENABLED N) and lists
 * role 1. For each opened form it checks the heading's text colour. It then checks that every
 * CONTROL row sharing that form's FORM_ID became something the form can reach. At least six forms
 * must pass the filter and open.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Job 2: MainActivity builds each menu form from its control definitions, in the project's colours. */
public class FormBuildTest extends AppTest {

	/**
	 * Returns the text of the first descendant element called name, or "" when the row has none,
	 * so a missing column compares as empty instead of throwing.
	 */
	private static String text(Element row, String name) {
		NodeList list = row.getElementsByTagName(name);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	@Test
	public void everyMenuFormShowsItsControlsInTheProjectColours() {
		SurveyTypes menu = loginToSurveyTypes();
		NodeList forms = StubServer.sample().getElementsByTagName("FORM");
		NodeList controls = StubServer.sample().getElementsByTagName("CONTROL");
		int opened = 0;
		for (int f = 0; f < forms.getLength(); f++) {
			Element row = (Element) forms.item(f);
			// ROLEID is wrapped in commas so that a list such as "3,1" matches ",1,", while "11"
			// does not, because ",11," contains no ",1,".
			if (!text(row, "PARENT_MENU_ID").equals("0") || !text(row, "IS_GPS_ENABLED").equals("N")
					|| !("," + text(row, "ROLEID") + ",").contains(",1,")) {
				continue;
			}
			MainActivity form = openForm(menu, text(row, "CAPTION"));
			View root = form.getWindow().getDecorView();
			TextView heading = (TextView) form.findViewById(R.id.heading);
			assertEquals(Color.parseColor("#003366"), heading.getCurrentTextColor());
			for (int c = 0; c < controls.getLength(); c++) {
				Element control = (Element) controls.item(c);
				String id = text(control, "CONTROL_ID");
				if (text(control, "FORM_ID").equals(text(row, "FORM_ID"))) {
					// Any one of three lookups is enough: an entry in saControlBean under the
					// control id, a view whose id is the control id, or a view tagged "layout"
					// plus the id. The failure message names the control's type and id.
					assertTrue(text(control, "CONTROL_TYPE") + " " + id, form.saControlBean.get(Integer.parseInt(id)) != null
							|| form.findViewById(Integer.parseInt(id)) != null || root.findViewWithTag("layout" + id) != null);
				}
			}
			opened++;
			// Each form is finished before the loop opens the next one.
			form.finish();
		}
		// This guards against the filter skipping almost every row, which would let the loop pass
		// while checking nothing.
		assertTrue(opened > 5);
	}
}
