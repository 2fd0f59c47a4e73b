/*
 * Exercises saving Site Visit. siteVisit opens the form and waits for page load to fill the
 * category spinner. fill types a name, picks the second category and waits for the dependent
 * property spinner. Each test then saves through saveForm and reads the answer dialog or field
 * error. The cases are a save recorded in StubServer.surveys, an empty mandatory field, a form row
 * removed from the sample document, and a stopped server whose save lands in the project's outbox
 * folder. Tests that change the sample or stop the server undo it in finally, so later tests see
 * the original state.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Job 4: saving a form (mandatory check, review, UploadSurveyDataNewA, the offline outbox). */
public class FormSaveTest extends AppTest {

	/** Opens Site Visit and waits for its Page Load to fill Category. */
	private static MainActivity siteVisit() {
		MainActivity form = openForm(loginToSurveyTypes(), "Site Visit");
		final Spinner category = (Spinner) form.findViewById(1003);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A count of 3 is the "--Select--" entry plus two categories; a smaller count
				// means page load has not finished.
				return category.getCount() == 3;
			}
		});
		return form;
	}

	private static void fill(MainActivity form) {
		type(form, 1002, "Ravi");
		((Spinner) form.findViewById(1003)).setSelection(2);
		final Spinner property = (Spinner) form.findViewById(1005);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// fill returns only once the property spinner holds its three entries for the
				// chosen category, so a save never races the cascade.
				return property.getCount() == 3;
			}
		});
	}

	@Test
	public void savedSurveyReachesTheServer() {
		MainActivity form = siteVisit();
		fill(form);
		// The size before saving locates the new survey at index before, whatever earlier tests
		// left in the shared list.
		int before = StubServer.surveys.size();
		AlertDialog answer = saveForm(form);
		assertEquals("Save Data", shadowOf(answer).getTitle().toString());
		assertEquals("RESULT: 1\nMESSAGE: Survey saved", shadowOf(answer).getMessage().toString());
		assertEquals(before + 1, StubServer.surveys.size());
		StubServer.Survey survey = StubServer.surveys.get(before);
		assertEquals("101", survey.formId);
		assertEquals("1004", survey.eventControlId);
		assertEquals("Ravi", survey.values.get("1002"));
		// The category is saved as "2", the same number passed to setSelection in fill.
		assertEquals("2", survey.values.get("1003"));
	}

	@Test
	public void emptyMandatoryFieldIsRefused() {
		MainActivity form = siteVisit();
		form.saveButton.performClick();
		// The absent Verification Dialog, together with the error text on the name field, shows
		// that the mandatory check stops the save before any review step.
		assertNull(dialogTitled("Verification Dialog"));
		assertEquals("Name is Mandatory", String.valueOf(((EditText) form.findViewById(1002)).getError()));
	}

	@Test
	public void aFormTheServerDoesNotKnowGetsItsMessage() {
		MainActivity form = siteVisit();
		fill(form);
		Element forms = (Element) StubServer.sample().getElementsByTagName("FORMS").item(0);
		Node visit = forms.getElementsByTagName("FORM").item(0);
		// Walks the FORM siblings until the row whose first child's text is 101, the form id the
		// saved survey carries.
		while (!visit.getFirstChild().getTextContent().equals("101")) {
			visit = visit.getNextSibling();
		}
		// The following sibling is kept before removal so that insertBefore puts the row back in
		// place. If the row was last, next is null and insertBefore appends, which gives the same
		// order.
		Node next = visit.getNextSibling();
		forms.removeChild(visit);
		try {
			AlertDialog answer = saveForm(form);
			assertEquals("VALIDATION ERROR", shadowOf(answer).getTitle().toString());
			assertEquals("RESULT: 0\nMESSAGE: Form 101 is not part of this project", shadowOf(answer).getMessage().toString());
		} finally {
			forms.insertBefore(visit, next);
		}
	}

	@Test
	public void unreachableServerKeepsAnEncryptedCopyInTheOutbox() throws Exception {
		MainActivity form = siteVisit();
		fill(form);
		File outbox = new File(DirectoryStructure.getProjectFolder("DemoApp", DirectoryStructure.PROJECT_DIRECTORIES.outbox));
		// The files already in the outbox are counted so that exactly one new file is expected
		// after the offline save.
		int before = outbox.list().length;
		StubServer.stop();
		try {
			AlertDialog answer = saveForm(form);
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_dialog_msg_save_data_offline),
					shadowOf(answer).getMessage().toString());
		} finally {
			// The server is restarted in finally even when the offline assertion fails, so later
			// tests can reach it.
			StubServer.start();
		}
		File[] kept = outbox.listFiles();
		assertEquals(before + 1, kept.length);
		// The last listed file is read as UTF-8; it must be non-empty yet not contain the typed
		// name as plain text.
		String content = new String(Files.readAllBytes(kept[kept.length - 1].toPath()), "UTF-8");
		assertTrue(content.length() > 0);
		assertFalse(content.contains("Ravi"));
	}
}
