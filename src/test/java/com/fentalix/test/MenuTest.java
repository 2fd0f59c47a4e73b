/*
 * Drives the form menu shown after login against the stub server's sample XML, which each test
 * edits in place before logging in. setProject, setChild and keepForms change that shared sample
 * DOM, and each pushes a Runnable onto undo. restoreSample runs those Runnables newest first after
 * every test, so the next test starts from the unchanged sample. The tests check which forms are
 * listed and their badges, the column layout, sub-menus on a new page or the same page, a default
 * form opening at once, the lone-KYC-form path, and online-only forms being refused without a
 * network.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.database.SqliteDB;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SubMenuActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/** Job 1: the form menu after login (role filter, badges, columns, sub-menus, DEFAULT_FORM, KYC). */
public class MenuTest extends AppTest {
	/**
	 * Undo actions for sample edits, in the order they were made. JUnit builds a new instance for
	 * each test, so this list only ever holds the current test's edits.
	 */
	private final List<Runnable> undo = new ArrayList<Runnable>();

	@After
	public void restoreSample() {
		// Walks backwards so that two edits of the same field unwind correctly: the later undo
		// puts back the node that the earlier edit inserted, and the earlier undo then restores
		// the original.
		for (int i = undo.size() - 1; i >= 0; i--) {
			undo.get(i).run();
		}
	}

	/** Sets a project setting of the server's sample for this test. */
	private void setProject(String name, String value) {
		// Edits the first PROJECT element only.
		setChild((Element) StubServer.sample().getElementsByTagName("PROJECT").item(0), name, value);
	}

	/** Sets a field of a row (PROJECT, FORM, CONTROL) of the server's sample for this test. */
	private void setChild(final Element row, String name, String value) {
		// A new element replaces the old one rather than changing its text, so the old node object
		// survives untouched for the undo to put back.
		final Element setting = row.getOwnerDocument().createElement(name);
		setting.setTextContent(value);
		// Only the first descendant with that tag is considered; any further ones with the same
		// name are left alone.
		final Node old = row.getElementsByTagName(name).item(0);
		// A field the row lacks is appended, so its undo must remove it instead of swapping it
		// back.
		if (old == null) {
			row.appendChild(setting);
		} else {
			row.replaceChild(setting, old);
		}
		// The undo keeps references to the exact nodes: it removes the added setting, or swaps the
		// old node back into the same place.
		undo.add(new Runnable() {
			public void run() {
				if (old == null) {
					row.removeChild(setting);
				} else {
					row.replaceChild(old, setting);
				}
			}
		});
	}

	/** Leaves in the server's sample, for this test, only the forms that keep accepts. */
	private void keepForms(java.util.function.Predicate<Element> keep) {
		final Element forms = (Element) StubServer.sample().getElementsByTagName("FORMS").item(0);
		// The children are collected before any removal, because removing a node while stepping
		// through getNextSibling would cut the walk short; text nodes are included so the undo
		// restores the exact layout.
		final List<Node> all = new ArrayList<Node>();
		for (Node n = forms.getFirstChild(); n != null; n = n.getNextSibling()) {
			all.add(n);
		}
		for (Node n : all) {
			// Only elements are offered to keep; whitespace and other non-element nodes always
			// stay.
			if (n instanceof Element && !keep.test((Element) n)) {
				forms.removeChild(n);
			}
		}
		// The undo empties FORMS and re-appends the snapshot in its original order, which also
		// puts removed forms back at their old positions.
		undo.add(new Runnable() {
			public void run() {
				while (forms.getFirstChild() != null) {
					forms.removeChild(forms.getFirstChild());
				}
				for (Node n : all) {
					forms.appendChild(n);
				}
			}
		});
	}

	/**
	 * Text of the first descendant with that tag; throws NullPointerException if the form has no
	 * such field.
	 */
	private static String field(Element form, String name) {
		return form.getElementsByTagName(name).item(0).getTextContent();
	}

	@Test
	public void menuShowsTheRolesFormsWithBadgesAndOpensOne() {
		// Stores a pole-survey row for form 102 before login; the test expects it to appear as the
		// badge "1" on Inspection.
		new SqliteDB(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"INSERT INTO POLE_SURVEY_TABLE(LOGIN_ID,FORM_ID,CURRENT_POLE_ID,NUMBER_OF_OUTGOING,NUMBER_OF_SURVEY_DONE,TRN_ID,TIMESTAMP,TOPLBL_PARENT) VALUES(?,?,?,?,?,?,?,?)",
				new Object[]{MOBILE, "102", "P1", "3", "1", "T1", "now", ""});
		SurveyTypes menu = loginToSurveyTypes();
		View root = menu.getWindow().getDecorView();
		assertNotNull("the project logo as home icon", find(root, android.support.v7.widget.Toolbar.class).getLogo());
		assertNotNull(findByText(root, "Site Visit"));
		assertNotNull(findByText(root, "Reports"));
		// Forms whose role excludes the logged-in role, and forms that sit under a parent menu,
		// must not appear on the root menu.
		assertNull("a form of role 2 only", findByText(root, "Supervisor Review"));
		assertNull("a sub-menu form", findByText(root, "Daily Report"));
		// The badge is a sibling of the caption, so it is found through the caption's parent.
		TextView badge = (TextView) ((View) findByText(root, "Inspection").getParent()).findViewById(R.id.notification_icon_TextView);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		View plain = ((View) findByText(root, "Site Visit").getParent()).findViewById(R.id.notification_icon_TextView);
		assertEquals(View.GONE, plain.getVisibility());
		MainActivity form = openForm(menu, "Inspection");
		assertEquals("Inspection", ((TextView) form.findViewById(R.id.heading)).getText().toString());
		// The opened form's controls are looked up by their numeric ids used as view ids.
		assertNotNull(form.findViewById(1014));
	}

	@Test
	public void twoColumnsAndASubMenuOnANewPage() {
		setProject("MenuColumn", "2");
		setProject("SubMenu", "New_Page");
		setChild(sampleRow("FORM", "FORM_ID", "105"), "ImageUrl", "{BASE}/files/pic.png");
		setChild(sampleRow("FORM", "FORM_ID", "105"), "ImagePosition", "Background");
		keepForms(f -> !field(f, "FORM_ID").equals("155")); // an odd number of root forms
		SurveyTypes menu = loginToSurveyTypes();
		View root = menu.getWindow().getDecorView();
		// Three parents above the caption is the row view; two children means two forms placed
		// side by side.
		ViewGroup row = (ViewGroup) findByText(root, "Site Visit").getParent().getParent().getParent();
		assertEquals(2, row.getChildCount());
		org.w3c.dom.NodeList forms = StubServer.sample().getElementsByTagName("FORM");
		// Every root form (PARENT_MENU_ID 0) whose ROLEID contains "1" must be listed, so the odd
		// count drops none of them.
		for (int i = 0; i < forms.getLength(); i++) {
			Element f = (Element) forms.item(i);
			if (field(f, "PARENT_MENU_ID").equals("0") && field(f, "ROLEID").contains("1")) {
				assertNotNull(field(f, "CAPTION"), findByText(root, field(f, "CAPTION")));
			}
		}
		findByText(root, "Reports").performClick();
		// New_Page: clicking a parent form starts a separate SubMenuActivity, whose page lists
		// only that parent's children.
		SubMenuActivity subMenu = next(SubMenuActivity.class);
		assertNull(findByText(subMenu.getWindow().getDecorView(), "Site Visit"));
		// Form 105's ImageUrl with position Background, set above, must become the button
		// background on the sub-menu page.
		assertTrue("the form's image is its background", findByText(subMenu.getWindow().getDecorView(), "Monthly Report").getBackground() instanceof BitmapDrawable);
		MainActivity form = openForm(subMenu, "Monthly Report");
		assertEquals("Monthly Report", ((TextView) form.findViewById(R.id.heading)).getText().toString());
	}

	@Test
	public void twoColumnsShowALoneRootForm() {
		setProject("MenuColumn", "2");
		// With only forms 101, 104 and 105 kept, the two-column layout must still show a root form
		// that has no partner in its row.
		keepForms(f -> field(f, "FORM_ID").matches("101|104|105"));
		SurveyTypes menu = loginToSurveyTypes();
		assertNotNull(findByText(menu.getWindow().getDecorView(), "Site Visit"));
	}

	@Test
	public void subMenuOnTheSamePageExpandsInPlace() {
		// Same_Page: clicking Reports expands its children inside the menu itself, and a second
		// click collapses them, which the last assertion checks.
		setProject("SubMenu", "Same_Page");
		setChild(sampleRow("FORM", "FORM_ID", "104"), "ImageUrl", "{BASE}/files/pic.png");
		setChild(sampleRow("FORM", "FORM_ID", "104"), "ImagePosition", "Background");
		SurveyTypes menu = loginToSurveyTypes();
		View root = menu.getWindow().getDecorView();
		findByText(root, "Reports").performClick();
		assertTrue("the form's image is its background", findByText(root, "Daily Report").getBackground() instanceof BitmapDrawable);
		MainActivity form = openForm(menu, "Daily Report");
		assertEquals("Daily Report", ((TextView) form.findViewById(R.id.heading)).getText().toString());
		findByText(root, "Reports").performClick();
		assertNull(findByText(root, "Daily Report"));
	}

	@Test
	public void defaultFormOpensAtOnce() {
		// DEFAULT_FORM 103 makes login open that form straight away, with no menu click.
		setProject("DEFAULT_FORM", "103");
		loginToSurveyTypes();
		MainActivity form = next(MainActivity.class);
		assertEquals("Order Entry", ((TextView) form.findViewById(R.id.heading)).getText().toString());
	}

	@Test
	public void onlyFormKycTakesTheKycPath() {
		// With the KYC form as the only form, login goes straight into it; its screen offers
		// Update and Call.
		keepForms(f -> field(f, "NAME").equals("KYC"));
		SurveyTypes menu = loginToSurveyTypes();
		MainActivity form = next(MainActivity.class);
		assertEquals("KYC Details", ((TextView) form.findViewById(R.id.heading)).getText().toString());
		assertNotNull(findByText(form.getWindow().getDecorView(), "Update"));
		assertNotNull(findByText(form.getWindow().getDecorView(), "Call"));
		// back on the menu, a role change shows that role's forms
		shadowOf(menu).clickMenuItem(R.id.action_role_change);
		// Picks the first role in the role list, after which the menu must list KYC Details.
		clickListRow(menu, 0);
		assertNotNull(findByText(menu.getWindow().getDecorView(), "KYC Details"));
	}

	@Test
	public void onlineOnlyFormOpensOnlineAndIsRefusedOffline() {
		for (String formId : new String[]{"101", "302"}) { // Site Visit, and Field Visit (a GPS form)
			org.w3c.dom.NodeList controls = StubServer.sample().getElementsByTagName("CONTROL");
			for (int i = 0; i < controls.getLength(); i++) {
				if (field((Element) controls.item(i), "FORM_ID").equals(formId)) {
					// Setting ONLINEMODE Y on every control of the form makes the whole form
					// online-only.
					setChild((Element) controls.item(i), "ONLINEMODE", "Y");
				}
			}
		}
		SurveyTypes menu = loginToSurveyTypes();
		MainActivity form = openForm(menu, "Site Visit");
		assertEquals("Site Visit", ((TextView) form.findViewById(R.id.heading)).getText().toString());

		// The network is switched off and GPS on, so the refusal below can only come from offline
		// mode and not from a missing location provider.
		OutboxTest.network(false);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Drains every activity start queued so far, so the null check below sees only what the
		// Field Visit click started.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		findByText(menu.getWindow().getDecorView(), "Field Visit").performClick();
		// The refusal is a toast, and no activity may start.
		assertEquals("This form is not accessible in offline mode", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
