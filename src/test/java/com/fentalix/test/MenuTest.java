package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/** Job 1: the form menu after login (role filter, badges, columns, sub-menus, DEFAULT_FORM, KYC). */
public class MenuTest extends AppTest {
	private final List<Runnable> undo = new ArrayList<Runnable>();

	@After
	public void restoreSample() {
		for (int i = undo.size() - 1; i >= 0; i--) {
			undo.get(i).run();
		}
	}

	/** Sets a project setting of the server's sample for this test. */
	private void setProject(String name, String value) {
		final Element project = (Element) StubServer.sample().getElementsByTagName("PROJECT").item(0);
		final Element setting = project.getOwnerDocument().createElement(name);
		setting.setTextContent(value);
		final Node old = project.getElementsByTagName(name).item(0);
		if (old == null) {
			project.appendChild(setting);
		} else {
			project.replaceChild(setting, old);
		}
		undo.add(new Runnable() {
			public void run() {
				if (old == null) {
					project.removeChild(setting);
				} else {
					project.replaceChild(old, setting);
				}
			}
		});
	}

	/** Leaves in the server's sample, for this test, only the forms that keep accepts. */
	private void keepForms(java.util.function.Predicate<Element> keep) {
		final Element forms = (Element) StubServer.sample().getElementsByTagName("FORMS").item(0);
		final List<Node> all = new ArrayList<Node>();
		for (Node n = forms.getFirstChild(); n != null; n = n.getNextSibling()) {
			all.add(n);
		}
		for (Node n : all) {
			if (n instanceof Element && !keep.test((Element) n)) {
				forms.removeChild(n);
			}
		}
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

	private static String field(Element form, String name) {
		return form.getElementsByTagName(name).item(0).getTextContent();
	}

	@Test
	public void menuShowsTheRolesFormsWithBadgesAndOpensOne() {
		new SqliteDB(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"INSERT INTO POLE_SURVEY_TABLE(LOGIN_ID,FORM_ID,CURRENT_POLE_ID,NUMBER_OF_OUTGOING,NUMBER_OF_SURVEY_DONE,TRN_ID,TIMESTAMP,TOPLBL_PARENT) VALUES(?,?,?,?,?,?,?,?)",
				new Object[]{MOBILE, "102", "P1", "3", "1", "T1", "now", ""});
		SurveyTypes menu = loginToSurveyTypes();
		View root = menu.getWindow().getDecorView();
		assertNotNull("the project logo as home icon", find(root, android.support.v7.widget.Toolbar.class).getLogo());
		assertNotNull(findByText(root, "Site Visit"));
		assertNotNull(findByText(root, "Reports"));
		assertNull("a form of role 2 only", findByText(root, "Supervisor Review"));
		assertNull("a sub-menu form", findByText(root, "Daily Report"));
		TextView badge = (TextView) ((View) findByText(root, "Inspection").getParent()).findViewById(R.id.notification_icon_TextView);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		View plain = ((View) findByText(root, "Site Visit").getParent()).findViewById(R.id.notification_icon_TextView);
		assertEquals(View.GONE, plain.getVisibility());
		MainActivity form = openForm(menu, "Inspection");
		assertEquals("Inspection", ((TextView) form.findViewById(R.id.heading)).getText().toString());
		assertNotNull(form.findViewById(1014));
	}

	@Test
	public void twoColumnsAndASubMenuOnANewPage() {
		setProject("MenuColumn", "2");
		setProject("SubMenu", "New_Page");
		keepForms(f -> !field(f, "FORM_ID").equals("155")); // an odd number of root forms
		SurveyTypes menu = loginToSurveyTypes();
		View root = menu.getWindow().getDecorView();
		ViewGroup row = (ViewGroup) findByText(root, "Site Visit").getParent().getParent().getParent();
		assertEquals(2, row.getChildCount());
		org.w3c.dom.NodeList forms = StubServer.sample().getElementsByTagName("FORM");
		for (int i = 0; i < forms.getLength(); i++) {
			Element f = (Element) forms.item(i);
			if (field(f, "PARENT_MENU_ID").equals("0") && field(f, "ROLEID").contains("1")) {
				assertNotNull(field(f, "CAPTION"), findByText(root, field(f, "CAPTION")));
			}
		}
		findByText(root, "Reports").performClick();
		SubMenuActivity subMenu = next(SubMenuActivity.class);
		assertNull(findByText(subMenu.getWindow().getDecorView(), "Site Visit"));
		MainActivity form = openForm(subMenu, "Monthly Report");
		assertEquals("Monthly Report", ((TextView) form.findViewById(R.id.heading)).getText().toString());
	}

	@Test
	public void twoColumnsShowALoneRootForm() {
		setProject("MenuColumn", "2");
		keepForms(f -> field(f, "FORM_ID").matches("101|104|105"));
		SurveyTypes menu = loginToSurveyTypes();
		assertNotNull(findByText(menu.getWindow().getDecorView(), "Site Visit"));
	}

	@Test
	public void subMenuOnTheSamePageExpandsInPlace() {
		setProject("SubMenu", "Same_Page");
		SurveyTypes menu = loginToSurveyTypes();
		View root = menu.getWindow().getDecorView();
		findByText(root, "Reports").performClick();
		assertNotNull(findByText(root, "Daily Report"));
		MainActivity form = openForm(menu, "Daily Report");
		assertEquals("Daily Report", ((TextView) form.findViewById(R.id.heading)).getText().toString());
		findByText(root, "Reports").performClick();
		assertNull(findByText(root, "Daily Report"));
	}

	@Test
	public void defaultFormOpensAtOnce() {
		setProject("DEFAULT_FORM", "103");
		loginToSurveyTypes();
		MainActivity form = next(MainActivity.class);
		assertEquals("Order Entry", ((TextView) form.findViewById(R.id.heading)).getText().toString());
	}

	@Test
	public void onlyFormKycTakesTheKycPath() {
		keepForms(f -> field(f, "NAME").equals("KYC"));
		loginToSurveyTypes();
		MainActivity form = next(MainActivity.class);
		assertEquals("KYC Details", ((TextView) form.findViewById(R.id.heading)).getText().toString());
		assertNotNull(findByText(form.getWindow().getDecorView(), "Update"));
		assertNotNull(findByText(form.getWindow().getDecorView(), "Call"));
	}
}
