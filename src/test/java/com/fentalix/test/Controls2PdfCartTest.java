package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * REPORT as PDF ("Controls 2 Pdf", form 204: a report row picked with the older grid's Select
 * button), and the cart of a type C form ("Controls 2 Products" adds to it, "Controls 2 Cart",
 * form 206, shows it in a GRIDTEXT and saves it).
 */
public class Controls2PdfCartTest extends AppTest {

	@Test
	public void pdfChosenInTheReportIsSavedUnderDownloadsAndOpened() throws Exception {
		MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Pdf");
		final ViewGroup rows = (ViewGroup) form.findViewById(2051).findViewById(R.id.linear_layout_in_HScroll_View);
		// The server's first row has no cells: it is left out and the two rows after it are shown.
		waitUntil(() -> rows.getChildCount() == 2);
		((Spinner) form.findViewById(2050)).setSelection(1);
		findByText(rows.getChildAt(0), "Select").performClick();

		Intent view = ReceiptTest.viewIntent(form);
		assertEquals("application/pdf", view.getType());
		File report = new File(view.getData().getPath());
		assertTrue(report.getPath(), report.getParentFile().getName().equals("downloads"));
		String content = new String(Files.readAllBytes(report.toPath()), "ISO-8859-1");
		assertTrue(content, content.startsWith("%PDF-") && content.contains("(North depot stock) Tj"));
	}

	@Test
	public void rowsAddedToTheCartAreShownInTheCartFormAndSaved() {
		SurveyTypes menu = loginToSurveyTypes();
		final MainActivity products = openForm(menu, "Controls 2 Products");
		waitUntil(() -> ((Spinner) products.findViewById(5420)).getCount() == 3);
		addToCart(products, "Bolts", "12");
		addToCart(products, "Nuts", "5");
		// An item whose required quantity is left empty is not added.
		addToCart(products, "Washers", "");
		assertEquals("2", ((TextView) products.findViewById(R.id.show_add_button)).getText().toString());
		products.finish();

		final MainActivity cart = openForm(menu, "Controls 2 Cart");
		final ViewGroup rows = (ViewGroup) cart.findViewById(2110).findViewById(R.id.linear_layout_in_HScroll_View);
		waitUntil(() -> rows.getChildCount() == 2);
		assertEquals("Nuts", ((TextView) rows.findViewWithTag("2111grid1")).getText().toString());
		// The size is mapped with its display text (".TEXT"), after mappings without a suffix.
		assertEquals("Small", ((TextView) rows.findViewWithTag("5422grid0")).getText().toString());
		// The quantities stay editable.
		((EditText) rows.findViewWithTag("2112grid1")).setText("6");

		saveForm(cart);
		StubServer.Survey survey = Controls2MediaTest.lastSurvey();
		assertEquals("206", survey.formId);
		String xml = survey.xml.substring(survey.xml.indexOf("<CONTROL ID=\"2110\""));
		assertTrue(xml, xml.matches("(?s).*\"2111\" VALUE=\"Bolts\".*\"2112\" VALUE=\"12\".*\"2111\" VALUE=\"Nuts\".*\"2112\" VALUE=\"6\".*"));
		assertEquals("18", StubServer.orders.get(survey.orderId).get("TOTAL_AMOUNT"));
	}

	private static void addToCart(MainActivity form, String item, String qty) {
		type(form, 2100, item);
		type(form, 2101, qty);
		((Spinner) form.findViewById(5420)).setSelection(1);
		form.findViewById(2102).performClick();
	}
}
