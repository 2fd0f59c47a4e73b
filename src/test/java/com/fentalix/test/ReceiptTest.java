/*
 * Opens the Receipt Form, types "Ravi" into control 1100 and saves it, then checks the text of the
 * save dialog and that its positive button reads "PDF Report". Clicking that button must start an
 * ACTION_VIEW for a PDF file. The file must contain the unique id of the survey the stub server
 * last received and the typed value. viewIntent pulls intents from the activity's queue until it
 * finds that view request.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** A form the server answers with a PDF receipt (RESULTREPORT): the "Save Data" dialog opens it. */
public class ReceiptTest extends AppTest {

	@Test
	public void savedFormsPdfReceiptIsSavedAndOpened() throws Exception {
		MainActivity form = openForm(loginToSurveyTypes(), "Receipt Form");
		type(form, 1100, "Ravi");
		AlertDialog answer = saveForm(form);
		assertEquals("RESULT: 1\nMESSAGE: Survey saved", shadowOf(answer).getMessage().toString());
		Button pdf = answer.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("PDF Report", pdf.getText().toString());

		pdf.performClick();
		Intent view = viewIntent(form);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File receipt = new File(view.getData().getPath());
		// ISO-8859-1 maps every byte to exactly one char, so binary streams in the PDF decode
		// without error and the text operators stay searchable.
		String content = new String(Files.readAllBytes(receipt.toPath()), "ISO-8859-1");
		assertTrue(content, content.startsWith("%PDF-"));
		StubServer.Survey survey = Controls2MediaTest.lastSurvey();
		// These matches look for literal text-show operators, so they hold only while the
		// receipt's page text is written uncompressed.
		assertTrue(content, content.contains("(Unique id " + survey.uniqueId + ") Tj") && content.contains("(1100: Ravi) Tj"));
	}

	/** The next ACTION_VIEW the activity started, past permission requests. */
	static Intent viewIntent(final android.app.Activity a) {
		final Intent[] view = new Intent[1];
		waitUntil(() -> {
			// Each non-view intent, such as a permission request, is taken off the queue and
			// dropped. The loop ends at the first ACTION_VIEW or when the queue is empty, and
			// waitUntil then tries again.
			for (Intent next; view[0] == null && (next = shadowOf(a).getNextStartedActivity()) != null; ) {
				view[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
			}
			return view[0] != null;
		});
		return view[0];
	}
}
