package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.fentalix.backgroundservice.BackgroundDataSenderService;
import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.file.rw.XMLDeleteDir;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The background sender: a survey kept in the outbox is sent once the network (and the server) is back. */
public class OutboxTest extends AppTest {

	/** Saved files of earlier tests stay on the (shared) external storage: each test starts without them. */
	@Before
	public void emptyOutbox() {
		for (String folder : new String[] {"outbox", "sent", "uploads"}) {
			File[] files = new File(DirectoryStructure.ROOT_DIR_LOCATION + "DemoApp", folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	static File outbox() {
		return new File(DirectoryStructure.ROOT_DIR_LOCATION + "DemoApp" + File.separator + "outbox");
	}

	/** Sets the network the app sees on or off. */
	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Opens form 101 (Site Visit) from the menu, fills it (Residential, Villa) and saves it with the network off: MainActivity keeps it in the outbox. */
	static MainActivity saveOffline(SurveyTypes menu, String name) {
		findByText(menu.getWindow().getDecorView(), "Site Visit").performClick();
		final MainActivity form = next(MainActivity.class);
		type(form, 1002, name);
		final Spinner category = (Spinner) form.findViewById(1003);
		waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
		category.setSelection(1);
		final Spinner property = (Spinner) form.findViewById(1005);
		waitUntil(() -> property.getCount() == 3);
		property.setSelection(2);
		network(false);
		int before = count(outbox());
		form.findViewById(1004).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE); // Verification: Yes
		clickDialog(DialogInterface.BUTTON_POSITIVE); // Data Review: Save
		waitUntil(() -> count(outbox()) == before + 1);
		return form;
	}

	static int count(File dir) {
		String[] l = dir.list();
		return l == null ? 0 : l.length;
	}

	static void clickDialog(int which) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog) {
			((AlertDialog) d).getButton(which).performClick();
		} else {
			((android.app.AlertDialog) d).getButton(which).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A connectivity broadcast, handled as the host would: MyBroadcCastRecever's start command creates and
	 * starts the service, whose timer ticks at once and runs one pass; the service is destroyed when the pass stops it.
	 */
	static void connectivityChanged() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundDataSenderService.class.getName(), start.getComponent().getClassName());
		ServiceController<BackgroundDataSenderService> service = Robolectric.buildService(BackgroundDataSenderService.class, start).create().startCommand(0, 1);
		waitUntil(() -> shadowOf(app).getNextStoppedService() != null);
		service.destroy();
	}

	@Test
	public void surveySavedWhileServerDownReachesItOnceBack() {
		SurveyTypes menu = loginToSurveyTypes();
		saveOffline(menu, "Ravi Outbox");
		// a pass while the server is still down keeps the file, and the next pass can read it again
		StubServer.stop();
		network(true);
		connectivityChanged();
		assertEquals(1, count(outbox()));
		StubServer.start();
		connectivityChanged();
		assertEquals(0, count(outbox()));
		StubServer.Survey sent = StubServer.surveys.get(StubServer.surveys.size() - 1);
		assertEquals("Ravi Outbox", sent.values.get("1002"));
		assertEquals("1", sent.values.get("1003"));
	}

	@Test
	public void aFileThatDoesNotDecryptStaysAndDoesNotStopThePass() throws Exception {
		saveOffline(loginToSurveyTypes(), "Ravi Plain");
		File plain = new File(outbox(), "Dynamic_Site_Visit_plain.xml");
		Files.write(plain.toPath(), "<FORM ID=\"101\"/>".getBytes("UTF-8"));
		network(true);
		connectivityChanged();
		assertEquals(1, count(outbox()));
		assertTrue(plain.exists());
		assertEquals("Ravi Plain", StubServer.surveys.get(StubServer.surveys.size() - 1).values.get("1002"));
	}

	@Test
	public void uploadUnsentDataSendsTheSurveysAndMovesOnlyThoseTheServerTook() throws Exception {
		SurveyTypes menu = loginToSurveyTypes();
		saveOffline(menu, "Ravi Unsent");
		network(true);
		// The menu item reads the login's own folder: the saved survey, and one for a form the server does not know.
		File userOutbox = new File(DirectoryStructure.ROOT_DIR_LOCATION + MOBILE, "outbox");
		userOutbox.mkdirs();
		File saved = outbox().listFiles()[0];
		Files.move(saved.toPath(), new File(userOutbox, saved.getName()).toPath());
		File refused = new File(userOutbox, "Dynamic_Gone_20260101120000.xml");
		Files.write(refused.toPath(), AESHelper.encrypt(SharedPrefClass.seedValue, "<FORM ID=\"999\"><DATA><UNIQUEID VALUE=\"G1\"/></DATA></FORM>").getBytes("UTF-8"));
		MainActivity.pDialog = null; // as in a new process: no form opened yet
		try {
			shadowOf(menu).clickMenuItem(R.id.action_upload_asyncdata);
			waitUntil(() -> ShadowToast.showedToast("Uploded Files : 1"));
			assertEquals("Ravi Unsent", StubServer.surveys.get(StubServer.surveys.size() - 1).values.get("1002"));
			assertTrue(refused.exists());
			assertEquals(1, count(userOutbox));
			assertTrue(new File(DirectoryStructure.ROOT_DIR_LOCATION + MOBILE + File.separator + "sent", saved.getName()).exists());
		} finally {
			XMLDeleteDir.deleteDirectory(MOBILE);
		}
	}
}
