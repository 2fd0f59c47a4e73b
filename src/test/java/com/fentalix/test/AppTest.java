package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Base of the tests: the stand-in server runs and the app is pointed at it before any app class
 * loads; helpers drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String MOBILE = "9876543210";
	public static final String PASSWORD = "secret1";

	@Before
	public void startServer() {
		StubServer.start();
	}

	/** Runs what is posted to the main thread until cond holds (background work has up to 20 s). */
	public static void waitUntil(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("condition not met in time");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity started, created and resumed as the host would. */
	public static <T extends Activity> T next(final Class<T> cls) {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				while (i != null && !cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
					i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				started[0] = i;
				return i != null;
			}
		});
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The view under root whose text is exactly text, or null. */
	public static View findByText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = findByText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Clicks the row of the first list shown in the activity's window (e.g. a DialogPlus list). */
	public static void clickListRow(Activity a, int position) {
		ListView list = find(a.getWindow().getDecorView(), ListView.class);
		assertNotNull("no list shown", list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
	}

	/** The first shown view of that type under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** A user the server registered and the app verified, as after the OTP step. */
	public static SharedPrefClass registered() {
		StubServer.User u = new StubServer.User();
		u.mobile = MOBILE;
		u.name = "Asha";
		u.email = "asha@example.org";
		u.password = PASSWORD;
		u.verified = true;
		StubServer.users.put(MOBILE, u);
		SharedPrefClass prefs = new SharedPrefClass(RuntimeEnvironment.getApplication());
		prefs.saveOTPVerifiedData("Asha", MOBILE, "356938035643809", "Verified", "asha@example.org", PASSWORD, "India", "Delhi");
		return prefs;
	}

	/**
	 * Takes a registered() user through LoginActivity (GetProjectDetailsA, then the Login button:
	 * ValidateProjectLoginA, GetFormsA, GetControlsA) and the role chooser (first row, 1$Surveyor)
	 * to the SurveyTypes form menu, which it returns.
	 */
	public static com.fentalix.datadesignstudio.SurveyTypes loginToSurveyTypes() {
		registered();
		final Activity login = Robolectric.buildActivity(com.fentalix.datadesignstudio.LoginActivity.class).setup().get();
		type(login, R.id.userid, MOBILE);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return find(login.getWindow().getDecorView(), ListView.class) != null;
			}
		});
		clickListRow(login, 0);
		return next(com.fentalix.datadesignstudio.SurveyTypes.class);
	}

	/** Taps the form menu's button captioned caption and returns the MainActivity it opens. */
	public static com.fentalix.datadesignstudio.MainActivity openForm(Activity menu, String caption) {
		View button = findByText(menu.getWindow().getDecorView(), caption);
		assertNotNull("no menu button " + caption, button);
		button.performClick();
		return next(com.fentalix.datadesignstudio.MainActivity.class);
	}

	/**
	 * Taps the form's save button, "Yes" on the Verification Dialog and "Save" on the Data Review,
	 * then waits for the upload's answer and returns that dialog ("Save Data", "VALIDATION ERROR"
	 * or the offline alert) shown by this save, not an earlier one. Fails if the form refuses to save (no Verification Dialog).
	 */
	public static android.app.AlertDialog saveForm(com.fentalix.datadesignstudio.MainActivity form) {
		final int earlier = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
		form.saveButton.performClick();
		android.app.AlertDialog verify = dialogTitled("Verification Dialog");
		assertNotNull("the form refused to save", verify);
		verify.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		dialogTitled("Data Review").getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		final android.app.AlertDialog[] answer = new android.app.AlertDialog[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				answer[0] = dialogTitled("Save Data", earlier);
				answer[0] = answer[0] == null ? dialogTitled("VALIDATION ERROR", earlier) : answer[0];
				return answer[0] != null;
			}
		});
		return answer[0];
	}

	/** The last AlertDialog shown and still showing whose title is title, or null. */
	public static android.app.AlertDialog dialogTitled(String title) {
		return dialogTitled(title, 0);
	}

	/** The same, among the dialogs shown after the first from. */
	public static android.app.AlertDialog dialogTitled(String title, int from) {
		shadowOf(Looper.getMainLooper()).idle();
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= from; i--) {
			if (shown.get(i) instanceof android.app.AlertDialog && shown.get(i).isShowing()
					&& title.equals(String.valueOf(shadowOf((android.app.AlertDialog) shown.get(i)).getTitle()))) {
				return (android.app.AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** The map stand-in that the activity's map fragment (R.id.map) hands to onMapReady. */
	public static com.google.android.gms.maps.GoogleMap mapOf(android.support.v4.app.FragmentActivity a) {
		final com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
		((com.google.android.gms.maps.SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		shadowOf(Looper.getMainLooper()).idle();
		return map[0];
	}

	/** Hands what the finished activity (started for a result) set back to its caller, as the system does. */
	public static void returnResult(Activity finished, Activity caller) {
		assertEquals("not finished", true, finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a spinner (SpotsDialog) of the app is showing: the screen is still busy. */
	public static boolean spinnerShowing() {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d instanceof dmax.dialog.SpotsDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The first row named tag in the server's sample whose field child holds value (a test that changes it undoes its change). */
	public static org.w3c.dom.Element sampleRow(String tag, String field, String value) {
		org.w3c.dom.NodeList rows = StubServer.sample().getElementsByTagName(tag);
		for (int i = 0; i < rows.getLength(); i++) {
			org.w3c.dom.Element row = (org.w3c.dom.Element) rows.item(i);
			org.w3c.dom.Node cell = row.getElementsByTagName(field).item(0);
			if (cell != null && value.equals(cell.getTextContent())) {
				return row;
			}
		}
		throw new AssertionError("no " + tag + " with " + field + " " + value);
	}
}
