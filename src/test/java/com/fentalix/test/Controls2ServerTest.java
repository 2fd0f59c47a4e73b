/*
 * Checks controls on the sample forms that get their content from the stub server: a photo
 * gallery, file downloads, a grid, charts and inline HTML. Most tests open form 201 through
 * openServerForm, which returns once the gallery's adapter is set. That state is used as the sign
 * that the page load has filled the form. Several tests change shared state: they stop and restart
 * the stub server, edit its sample document, or clear files in the app's downloads folder. Each
 * one restores the server or the sample in a finally block. Downloads run asynchronously, so
 * completion is judged by comparing file lengths with the served file.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.com.mobi.uicontrol.ChartControl;
import com.fentalix.datadesignstudio.FullScreenImageActivity;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SubMenuActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.w3c.dom.Element;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * PHOTOGALLERY, DOWNLOAD_FILE, GRID, CHART and HTMLVIEW on the sample form "Controls 2 Server"
 * (form 201), filled by its page load from the server's rows, images and files; CHARTs filled as
 * "Controls 2 Media" (form 200) opens, and a T-Donut CHART on the rotating sub-menu form
 * "Progress" (form 540).
 */
public class Controls2ServerTest extends AppTest {

	/**
	 * Returns only after gallery 2010 has an adapter. Callers read the other server-filled
	 * controls right away without a further wait.
	 */
	static MainActivity openServerForm() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Server");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) form.findViewById(2010)).getAdapter() != null;
			}
		});
		return form;
	}

	/**
	 * Waits until the view holds a BitmapDrawable; any other drawable, or none, keeps the wait
	 * going.
	 */
	static void waitForImage(final ImageView image) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable;
			}
		});
	}

	/**
	 * The view with this id must be a TextView, or the cast fails.
	 */
	static String text(MainActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void galleryShowsTheServerPhotosAndOpensOneFullScreen() {
		MainActivity form = openServerForm();
		ListView gallery = (ListView) form.findViewById(2010);
		assertEquals(2, gallery.getAdapter().getCount());
		// A null convertView makes the adapter build row 1, the second photo, from scratch.
		View row = gallery.getAdapter().getView(1, null, gallery);
		assertEquals("Back yard\n", ((TextView) row.findViewById(R.id.text)).getText().toString());
		ImageView thumbnail = (ImageView) row.findViewById(R.id.pic);
		waitForImage(thumbnail);

		thumbnail.performClick();
		// Peeking leaves the intent queued, so next() can still obtain the started activity.
		Intent full = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		// start() here supplies the server's base address used in the image link.
		assertEquals(StubServer.start() + "/files/pic.png?ID=2", full.getStringExtra("urlImage"));
		FullScreenImageActivity screen = next(FullScreenImageActivity.class);
		waitForImage((ImageView) screen.findViewById(R.id.fullImage));
	}

	@Test
	public void serverFileIsDownloadedThenRenamedOrLeftOnASecondTap() throws Exception {
		final MainActivity form = openServerForm();
		// The label with the negated id -2011 shows the file name of download button 2011.
		assertEquals("note.txt", text(form, -2011));
		// The app keeps its folders under the storage root it found first (a static of DirectoryStructure).
		final File downloads = new File(DirectoryStructure.getProjectFolder("DemoApp", DirectoryStructure.PROJECT_DIRECTORIES.downloads));
		// Emptying the folder makes the file counts below exact.
		for (File old : downloads.listFiles()) {
			old.delete();
		}
		// Comparing lengths with the served file tells when the asynchronous download has
		// finished.
		final byte[] served = Files.readAllBytes(new File("stubs/server/files/note.txt").toPath());
		form.findViewById(2011).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				File note = new File(downloads, "note.txt");
				return note.length() == served.length;
			}
		});

		// A second tap finds the file: the user picks Rename, then on a third tap Cancel.
		form.findViewById(2011).performClick();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Rename keeps the first file and writes a second one, so the folder holds two.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return downloads.list().length == 2;
			}
		});
		// Each name is note.txt or note followed by digits, and each file must reach the full
		// length.
		for (String name : downloads.list()) {
			assertTrue(name, name.matches("note\\d*\\.txt"));
			waitUntil(() -> new File(downloads, name).length() == served.length);
		}
		// The third tap finds the file again; the neutral button is Cancel.
		form.findViewById(2011).performClick();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitUntil(() -> true);
		// Cancel writes no file, so the count stays 2.
		assertEquals(2, downloads.list().length);
	}

	@Test
	public void downloadWithoutALinkOrWithoutTheServerTellsTheUser() {
		SurveyTypes menu = loginToSurveyTypes();
		// With the server stopped before the form opens, the page load fails and button 2011 gets
		// no link.
		StubServer.stop();
		try {
			// The page load cannot reach the server, so the button has no link yet.
			openForm(menu, "Controls 2 Server").findViewById(2011).performClick();
			assertEquals("File url not available", ShadowToast.getTextOfLatestToast());
		} finally {
			// Restarting in finally keeps the server up for the rest of the test and for later
			// tests.
			StubServer.start();
		}
		MainActivity form = openForm(menu, "Controls 2 Server");
		final TextView name = (TextView) form.findViewById(-2011);
		// Waiting for the name means the page load has set the link.
		waitUntil(() -> name.getText().toString().equals("note.txt"));
		File note = new File(DirectoryStructure.getProjectFolder("DemoApp", DirectoryStructure.PROJECT_DIRECTORIES.downloads), "note.txt");
		// Deleting the file makes the next tap try a download instead of offering Rename.
		note.delete();
		StubServer.stop();
		try {
			form.findViewById(2011).performClick();
			waitUntil(() -> "File download failed".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.start();
		}
		// A failed download leaves no file behind.
		assertFalse(note.exists());
	}

	@Test
	public void gridShowsServerRowsAndARowClickFillsTheLabelThatIsSaved() {
		final MainActivity form = openServerForm();
		final ViewGroup rows = (ViewGroup) form.findViewById(2012).findViewById(R.id.linear_layout_in_HScroll_View);
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0);
		assertTrue(findByText(first, "North depot") != null);
		Button plan = (Button) findByText(first, "note.txt");
		// The download link is kept as a view tag under R.id.DOWNLOAD_FILE_LINK.
		assertEquals(StubServer.start() + "/files/note.txt", plan.getTag(R.id.DOWNLOAD_FILE_LINK));
		// Cells: ID (the hidden row id), NAME, PHOTO, PLAN.
		waitForImage((ImageView) first.findViewWithTag("child_view_tag03").findViewById(R.id.gridImageView1));

		// A row click fills label 2013 from that row's values, and the label is then saved like
		// any value.
		first.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(form, 2013).equals("North depot, 12 staff");
			}
		});
		saveForm(form);
		assertEquals("North depot, 12 staff", Controls2MediaTest.lastSurvey().values.get("2013"));

		// The second site's plan is downloaded, then on a second tap saved under a new name that
		// keeps its extension.
		final File downloads = new File(DirectoryStructure.getProjectFolder("DemoApp", DirectoryStructure.PROJECT_DIRECTORIES.downloads));
		// Only files starting with "south" are removed; other downloads are left alone.
		for (File old : downloads.listFiles((dir, n) -> n.startsWith("south"))) {
			old.delete();
		}
		// The expected size is that of the served note.txt.
		final long served = new File("stubs/server/files/note.txt").length();
		Button south = (Button) findByText(rows.getChildAt(1), "south.plan.txt");
		south.performClick();
		waitUntil(() -> new File(downloads, "south.plan.txt").length() == served);
		south.performClick();
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new name keeps only the last extension. For example, south.plan.txt may become
		// south1.txt, which matches south\d+\.txt.
		waitUntil(() -> downloads.listFiles((dir, n) -> n.matches("south\\d+\\.txt") && new File(dir, n).length() == served).length == 1);
	}

	@Test
	public void chartIsBuiltFromServerRowsAndASliceClickFillsTheLabel() {
		final MainActivity form = openServerForm();
		WebView chart = (WebView) form.findViewById(2014);
		String page = shadowOf(chart).getLastLoadData().data;
		assertTrue(page, page.contains("PieChart") && page.contains("'East'") && page.contains("'West'"));
		// The page's select handler reports the clicked slice to the app.
		((ChartControl.WebAppInterface) shadowOf(chart).getJavascriptInterface("Android")).setValue("SALES=60&RowId=2");
		// The call to setValue above stands in for the page's JavaScript. It passes the slice as
		// SALES=60&RowId=2, and the label should then read "West: 60 units".
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(form, 2015).equals("West: 60 units");
			}
		});
		saveForm(form);
		assertEquals("West: 60 units", Controls2MediaTest.lastSurvey().values.get("2015"));
	}

	/** Taps the expand icon of the chart controlId and returns the page its dialog shows. */
	static String expanded(MainActivity form, int controlId) {
		// The tag "layout" plus the control id finds the chart's container. Its expand icon opens
		// a dialog, and the page last loaded into that dialog's WebView is returned.
		form.getWindow().getDecorView().findViewWithTag("layout" + controlId).findViewById(R.id.expand).performClick();
		return shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class)).getLastLoadData().data;
	}

	/** Charts filled as "Controls 2 Media" (form 200, which has no page load) opens: the first rows' request. */
	@Test
	public void chartsFilledAsTheFormOpensExpandAndTakeButtonClicks() {
		final MainActivity form = openForm(loginToSurveyTypes(), "Controls 2 Media");
		final WebView targets = (WebView) form.findViewById(5804);
		waitUntil(() -> shadowOf(targets).getLastLoadData() != null);
		assertTrue(expanded(form, 5804).contains("ColumnChart"));

		// the "Zones" chart is a button per row, with the row id as its id
		waitUntil(() -> form.findViewById(7) != null);
		// In the Zones chart each row is a button whose view id is the row id, so row 7 is reached
		// by findViewById(7).
		form.findViewById(7).performClick();
		waitUntil(() -> text(form, 5806).equals("North: 12 shops"));
	}

	@Test
	public void tDonutOnARotatingFormExpandsToItsPage() {
		// A SubMenu element is added to the sample's PROJECT so that "Reports" opens a sub-menu.
		// The finally block removes it again.
		Element project = (Element) StubServer.sample().getElementsByTagName("PROJECT").item(0);
		Element subMenu = project.getOwnerDocument().createElement("SubMenu");
		subMenu.setTextContent("New_Page");
		project.appendChild(subMenu);
		try {
			SurveyTypes menu = loginToSurveyTypes();
			findByText(menu.getWindow().getDecorView(), "Reports").performClick();
			MainActivity form = openForm(next(SubMenuActivity.class), "Progress");
			// A rotating form's chart follows the device's orientation sensor.
			shadowOf((SensorManager) form.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			// The sensor is added before the chart's load is awaited.
			final WebView chart = (WebView) form.findViewById(5807);
			waitUntil(() -> shadowOf(chart).getLastLoadData() != null);
			assertTrue(expanded(form, 5807).contains("PieChart"));
		} finally {
			project.removeChild(subMenu);
		}
	}

	@Test
	public void htmlViewShowsTheServerHtmlInline() {
		MainActivity form = openServerForm();
		assertEquals("<p>Site notice</p>", shadowOf((WebView) form.findViewById(2016)).getLastLoadData().data);
	}
}
