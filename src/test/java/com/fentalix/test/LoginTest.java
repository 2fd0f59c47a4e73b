/*
 * Covers LoginActivity against StubServer. Results are read back through SharedPrefClass under
 * project id "24": project detail, company and role, encrypted controls, events, formulas and the
 * stored user id and password. SurveyTypes is checked for forms filtered by role. Other tests
 * start from registered() and vary what the server or the sample document returns: no server and
 * no cache, a slow background thread, a wrong password, a padded user id, a changed password, a
 * MESSAGE row and an empty menu image. Tests that alter the sample, the server or System.out
 * restore it in finally.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.LoginActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** LoginActivity: project details, login with forms and controls, roles, offline reopening and logout. */
public class LoginTest extends AppTest {
	/**
	 * A new SharedPrefClass over the Robolectric application reads the same stores the app writes
	 * during each test.
	 */
	private final SharedPrefClass prefs = new SharedPrefClass(RuntimeEnvironment.getApplication());

	@Test
	public void loginStoresProjectFormsAndControlsAndOpensSurveyTypesForTheChosenRole() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// System.out goes to an autoflushing buffer so the login's printout can be searched. It is
		// restored in finally even if login fails.
		System.setOut(new PrintStream(log, true));
		SurveyTypes menu;
		try {
			menu = loginToSurveyTypes();
		} finally {
			System.setOut(out);
		}
		// The login request is logged without the user's password.
		assertTrue(log.toString().contains("login request: ValidateProjectLoginA{"));
		assertFalse(log.toString().contains(PASSWORD));
		ProjectBean project = prefs.getProjectDetail("24");
		assertEquals("1.0", project.getVersion());
		assertEquals(Color.parseColor("#FFFFFF"), project.getAppBgColor());
		assertEquals("7", prefs.getCompanyID("24"));
		assertEquals("1", prefs.getRoleId("24"));
		assertEquals("Instructions", prefs.getControlBeanArrayList(101).get(0).getControlCaption());
		// The raw preferences file is read under CONTROL_BEAN_ARRAY_LIST101 to show the stored
		// string lacks the caption that getControlBeanArrayList returns decoded.
		String stored = RuntimeEnvironment.getApplication().getSharedPreferences("DynamicAppSaveForm_and_Control", Context.MODE_PRIVATE)
				.getString("CONTROL_BEAN_ARRAY_LIST101", "");
		assertFalse("controls are stored encrypted", stored.contains("Instructions"));
		// The stored password differs from the typed one, yet getCommaSeparatedUserIdPassword
		// returns MOBILE and PASSWORD joined by a comma, so the value is decoded on read.
		assertNotEquals(PASSWORD, RuntimeEnvironment.getApplication().getSharedPreferences("DynamicAppUIDPWD", Context.MODE_PRIVATE).getString("PASSWORD_24", ""));
		assertEquals(MOBILE + "," + PASSWORD, prefs.getCommaSeparatedUserIdPassword("24"));
		assertFalse(prefs.getControlBeanEventArrayList("24").isEmpty());
		assertNotNull(prefs.getFormulaBeanArrayList("24"));
		// Forms are filtered by the chosen role (1$Surveyor): Inspection is role 1, Supervisor Review role 2.
		assertNotNull(findByText(menu.getWindow().getDecorView(), "Inspection"));
		assertNull(findByText(menu.getWindow().getDecorView(), "Supervisor Review"));
	}

	@Test
	public void startUpAppliesTheProjectAndWithoutServerOrCacheSaysProjectNotAssigned() {
		registered();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The container's background takes the project's app colour on start-up, and the password
		// field is visible.
		assertEquals(Color.parseColor("#FFFFFF"), ((ColorDrawable) login.findViewById(R.id.container).getBackground()).getColor());
		assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
		assertNull(dialogTitled("Project Not Assigned"));

		// Clearing GetProjects removes the cached project, so with the server stopped nothing is
		// left to show. That yields the Project Not Assigned dialog and the connection toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("GetProjects", Context.MODE_PRIVATE).edit().clear().commit();
		StubServer.stop();
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			assertNotNull(dialogTitled("Project Not Assigned"));
			assertTrue(ShadowToast.showedToast("Unable to connect With server"));
		} finally {
			StubServer.start();
		}
	}

	@Test
	public void theLoginScreenComesUpWhileTheProjectDetailIsFetched() {
		registered();
		// Work already on the app's background thread holds the project detail back a moment. The
		// screen comes up meanwhile, its spinner showing: the main thread does not wait for the
		// detail. (Frames are drawn only when the test draws them, so the spinner's animation does
		// not keep setup() busy.)
		ShadowChoreographer.setPaused(true);
		// The latch holds this task in doInBackground for up to 3 seconds, and busyDone turns true
		// when it ends, whether by release or timeout. AsyncTask.execute runs tasks one at a time,
		// so any task the activity starts the same way queues behind this one.
		final CountDownLatch busy = new CountDownLatch(1);
		final AtomicBoolean busyDone = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				try {
					busy.await(3, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				busyDone.set(true);
				return null;
			}
		}.execute();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// setup returned while the blocking task still ran, so the activity's creation did not
		// wait for the project detail.
		assertFalse(busyDone.get());
		assertTrue(spinnerShowing());
		// Releasing the latch lets queued work run. waitFrames draws frames until the spinner is
		// gone, after which the project colour must be applied.
		busy.countDown();
		RegistrationTest.waitFrames(() -> !spinnerShowing());
		assertEquals(Color.parseColor("#FFFFFF"), ((ColorDrawable) login.findViewById(R.id.container).getBackground()).getColor());
	}

	@Test
	public void wrongPasswordIsRefused() {
		registered();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userid, MOBILE);
		type(login, R.id.password, "wrong-1");
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> ShadowToast.showedToast("Login/password Incurrect and or not registered user"));
		// A refused login records no logged-in user for project 24 and starts no activity.
		assertFalse(prefs.checkuserAllreadyLogin("24"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aUserIdTypedWithATrailingSpaceLogsIn() {
		registered();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userid, MOBILE + " ");
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		// Waits until a ListView appears in the login screen's window. The stored user id must
		// then be MOBILE without the trailing space.
		waitUntil(() -> find(login.getWindow().getDecorView(), android.widget.ListView.class) != null);
		assertEquals(MOBILE, prefs.getCommaSeparatedUserIdPassword("24").split(",")[0]);
	}

	@Test
	public void roleChangeFromTheMenuShowsTheOtherRolesForms() {
		SurveyTypes menu = loginToSurveyTypes();
		// The role menu item followed by list row 1 picks the second role. Role id becomes "2" and
		// the menu lists only that role's forms.
		shadowOf(menu).clickMenuItem(R.id.action_role_change);
		clickListRow(menu, 1);
		assertEquals("2", prefs.getRoleId("24"));
		assertNotNull(findByText(menu.getWindow().getDecorView(), "Supervisor Review"));
		assertNull(findByText(menu.getWindow().getDecorView(), "Inspection"));
		// the project's menu image, not cached here, shows the app's default icon, also after the rebuild
		ImageView icon = (ImageView) menu.findViewById(R.id.imageView1);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertNotNull(icon.getDrawable());
	}

	@Test
	public void reopeningWithTheSameVersionOpensWithoutServerLogin() {
		loginToSurveyTypes();
		// A server login would now fail: the reopening must not need one.
		StubServer.users.get(MOBILE).password = "changed-elsewhere";
		Robolectric.buildActivity(LoginActivity.class).setup();
		SurveyTypes menu = next(SurveyTypes.class);
		assertEquals("1", menu.getIntent().getStringExtra("RoleId"));
	}

	@Test
	public void aServerMessageInPlaceOfTheProjectReopensTheStoredProject() {
		loginToSurveyTypes();
		// The server's reply carries a message where the app reads project rows.
		Element projects = (Element) StubServer.sample().getElementsByTagName("PROJECTS").item(0);
		Element message = projects.getOwnerDocument().createElement("MESSAGE");
		message.setTextContent("Service unavailable");
		// The MESSAGE element goes before the first project row so the app meets it first; finally
		// removes it.
		projects.insertBefore(message, projects.getFirstChild());
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			SurveyTypes menu = next(SurveyTypes.class);
			assertEquals("1", menu.getIntent().getStringExtra("RoleId"));
			assertNull(dialogTitled("Project Not Assigned"));
		} finally {
			projects.removeChild(message);
		}
	}

	@Test
	public void anEmptyMenuImageShowsTheDefaultIconOnTheMenu() {
		Element project = (Element) StubServer.sample().getElementsByTagName("PROJECT").item(0);
		Element image = project.getOwnerDocument().createElement("MENU_IMAGE_URL");
		// An empty MENU_IMAGE_URL element is appended to the first PROJECT, and finally removes
		// it.
		project.appendChild(image);
		try {
			SurveyTypes menu = loginToSurveyTypes();
			ImageView icon = (ImageView) menu.findViewById(R.id.imageView1);
			assertEquals(View.VISIBLE, icon.getVisibility());
			assertNotNull(icon.getDrawable());
		} finally {
			project.removeChild(image);
		}
	}

	@Test
	public void logoutClearsTheLoginAndShowsTheLoginScreen() {
		SurveyTypes menu = loginToSurveyTypes();
		shadowOf(menu).clickMenuItem(R.id.action_logout);
		LoginActivity login = next(LoginActivity.class);
		// Logout finishes the menu, clears the stored login for project 24 and shows an empty
		// password field.
		assertTrue(menu.isFinishing());
		assertFalse(prefs.checkuserAllreadyLogin("24"));
		assertEquals("", ((android.widget.EditText) login.findViewById(R.id.password)).getText().toString());
		// Idling runs work posted after logout. After that, every remaining started intent must
		// have no component.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Nothing else of the app opens (the system's permission dialog aside).
		for (android.content.Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			assertNull(i.getComponent());
		}
	}
}
