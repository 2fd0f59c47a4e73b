/*
 * Covers forms that need GPS. gpsFix grants fine location, turns on the GPS provider in the shadow
 * LocationManager and feeds it a fix. The tests then save Field Visit with that fix, check a GPS
 * form is refused while GPS is off, and drive Beat Locator, whose beat lookup around the fix fills
 * labels, enables calls and opens UserLocation's map. StubServer.polygonDelay holds the beat reply
 * back so the test can see the form before it arrives, and finally resets it to 0. dialled skips
 * started activities until it reaches a call intent.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.datadesignstudio.UserLocation;
import com.fentalix.stubserver.StubServer;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** GPS forms: the fix in the saved survey, the refusal while GPS is off, and the beat locator (form 375). */
public class LocationTest extends AppTest {

	/** The device's GPS is on, location may be used, and the GPS reports a fix at lat, lng. */
	private static void gpsFix(double lat, double lng) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The coordinates go into one GPS fix stamped with the current time, which is handed to
		// the shadow LocationManager as the latest location.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	private static String text(MainActivity form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/** The number of the next call the activity placed. */
	private static String dialled(MainActivity form) {
		// Other started intents are discarded until an ACTION_CALL one turns up; its data string
		// is the dialled tel: URI.
		Intent call = shadowOf(form).getNextStartedActivity();
		while (!Intent.ACTION_CALL.equals(call.getAction())) {
			call = shadowOf(form).getNextStartedActivity();
		}
		return call.getDataString();
	}

	@Test
	public void gpsFormSavesItsFix() {
		gpsFix(28.6312, 77.2167);
		MainActivity form = openForm(loginToSurveyTypes(), "Field Visit");
		// Typing waits until the latest dialog shown while the form loads has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(form, 3010, "Meter checked");
		assertEquals("Save Data", shadowOf(saveForm(form)).getTitle().toString());
		StubServer.Survey survey = StubServer.surveys.get(StubServer.surveys.size() - 1);
		assertEquals("Meter checked", survey.values.get("3010"));
		// The survey XML must carry the fix as LATITUDE and LONGITUDE elements whose VALUE
		// attributes repeat the numbers passed to gpsFix.
		assertTrue(survey.xml, survey.xml.contains("<LATITUDE VALUE=\"28.6312\"/><LONGITUDE VALUE=\"77.2167\"/>"));
	}

	@Test
	public void gpsFormIsRefusedWhileGpsIsOff() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is turned off before login, and no fix is simulated.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SurveyTypes menu = loginToSurveyTypes();
		findByText(menu.getWindow().getDecorView(), "Field Visit").performClick();
		assertEquals("GPS is disabled in your device. Would you like to enable it?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("GPS Enabled Form", ShadowToast.getTextOfLatestToast());
		// Drains every activity the menu started; none may be MainActivity. An intent with no
		// component, such as a settings action, compares as null and passes.
		for (Intent started; (started = shadowOf(menu).getNextStartedActivity()) != null; ) {
			assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
		}
	}

	@Test
	public void beatLocatorFindsTheBeatAroundTheUser() {
		gpsFix(28.6312, 77.2167);
		// A 3000 ms delay keeps the beat reply pending while the form opens. The "-" check proves
		// the form is shown before the reply arrives.
		StubServer.polygonDelay = 3000;
		final MainActivity form;
		try {
			form = openForm(loginToSurveyTypes(), "Beat Locator");
			waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("the screen does not wait for the server's beat", "-", text(form, 2708));
		} finally {
			StubServer.polygonDelay = 0;
		}
		// After the delay is reset, the labels must reach beat B-1 and its details.
		waitUntil(() -> text(form, 2708).equals("B-1"));
		assertEquals("Central", text(form, 2709));
		assertEquals("A. Officer", text(form, 2710));

		// Button 2712 dials one number before CALL_PHONE is granted; button 2711 dials another
		// after the grant.
		form.findViewById(2712).performClick();
		assertEquals("tel:9876500001", dialled(form));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		form.findViewById(2711).performClick();
		assertEquals("tel:9876500002", dialled(form));

		form.findViewById(2713).performClick();
		// On the map opened by 2713, the first marker is the beat's and the second sits at the
		// fix's latitude. The beat polygon has four points.
		GoogleMap map = mapOf(next(UserLocation.class));
		assertEquals("Central Beat", map.getMarkers().get(0).getTitle());
		assertEquals(28.6312, map.getMarkers().get(1).getPosition().latitude, 1e-9);
		assertEquals(4, map.getPolygons().get(0).getPoints().size());
	}

	@Test
	public void pointOutsideEveryBeatIsNotInJurisdiction() {
		// This fix lies outside every beat the server returns, so the label stays "-" and the
		// jurisdiction dialog appears.
		gpsFix(28.7000, 77.3000);
		final MainActivity form = openForm(loginToSurveyTypes(), "Beat Locator");
		waitUntil(() -> dialogTitled("Not in jurisdiction") != null);
		assertEquals("-", text(form, 2708));
		assertNotNull(findByText(dialogTitled("Not in jurisdiction").getWindow().getDecorView(), "You are not inside the jurisdiction area."));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// The empty loop drains earlier started activities, so the null check after the click sees
		// only what that click started.
		while (shadowOf(form).getNextStartedActivity() != null) {
		}
		form.findViewById(2711).performClick();
		assertNull("no officer's number to call", shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void callOfficerWithNoBeatFoundCallsNobody() {
		gpsFix(28.6312, 77.2167);
		SurveyTypes menu = loginToSurveyTypes();
		// The network is cut after login, so login succeeds but the beat lookup meets the Network
		// Problem dialog and no officer number is known.
		OutboxTest.network(false);
		MainActivity form = openForm(menu, "Beat Locator");
		waitUntil(() -> dialogTitled("Network Problem") != null);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		while (shadowOf(form).getNextStartedActivity() != null) {
		}
		form.findViewById(2711).performClick();
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
