package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.FirstScreenActivity;
import com.fentalix.datadesignstudio.LoginActivity;
import com.fentalix.datadesignstudio.RegisterActivity;
import com.fentalix.datadesignstudio.ValidateOTP;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Registration with OTP: the register screen, the OTP by SMS, and the OTP typed on the ValidateOTP screen. */
public class RegistrationTest extends AppTest {
	static final String IMEI = "356938035643809";

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPrefClass prefs = new SharedPrefClass(app);

	@Before
	public void freshServerStore() {
		StubServer.users.clear();
		StubServer.deviceIds.clear();
		// The register screen keeps its SpotsDialog spinning while it waits for the SMS: with frames
		// paused, its endless animation no longer keeps idle() busy, and waitFrames draws the frames.
		ShadowChoreographer.setPaused(true);
	}

	/** waitUntil, drawing a frame (17 ms) each turn. */
	static void waitFrames(final Callable<Boolean> cond) {
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
			return cond.call();
		});
	}

	/** next(cls), drawing frames while waiting for it and for its spinner. */
	private <T extends Activity> T open(Class<T> cls) {
		final Intent[] started = new Intent[1];
		waitFrames(() -> {
			for (Intent i; started[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
				started[0] = cls.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : null;
			}
			return started[0] != null;
		});
		T screen = Robolectric.buildActivity(cls, started[0]).setup().get();
		// The screen is ready once its spinner is gone (the login screen fetches its project detail).
		waitFrames(() -> !spinnerShowing());
		return screen;
	}

	/** The launcher as the host starts it, with the permissions the user allows and the phone's IMEI. */
	private <T extends Activity> T launch(Class<T> expected) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FirstScreenActivity.class.getName(), launcher.getComponent().getClassName());
		Robolectric.buildActivity(FirstScreenActivity.class, launcher).setup();
		return open(expected);
	}

	private RegisterActivity fillAndRegister(String mobile) {
		RegisterActivity register = launch(RegisterActivity.class);
		type(register, R.id.register_name, "Asha");
		type(register, R.id.register_mobile, mobile);
		type(register, R.id.register_email, "asha@example.org");
		type(register, R.id.register_password, PASSWORD);
		Spinner state = (Spinner) register.findViewById(R.id.country_state);
		state.setSelection(java.util.Arrays.asList(register.getResources().getStringArray(R.array.india_state)).indexOf("Delhi"));
		register.findViewById(R.id.register).performClick();
		return register;
	}

	/** An SMS-DELIVER PDU (3GPP, GSM 7-bit) as the SMS network hands it to the phone. */
	static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0); // no SMSC address
		b.write(0x04); // SMS-DELIVER
		b.write(from.length());
		b.write(0x81);
		for (int i = 0; i < from.length(); i += 2) {
			b.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
		}
		b.write(0); // protocol id
		b.write(0); // GSM 7-bit
		b.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
		b.write(text.length());
		int acc = 0, bits = 0;
		for (char c : text.toCharArray()) {
			acc |= (c & 0x7F) << bits;
			for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) {
				b.write(acc & 0xFF);
			}
		}
		if (bits > 0) {
			b.write(acc);
		}
		return b.toByteArray();
	}

	@Test
	public void registerThenOtpBySmsVerifiesAndOpensLogin() {
		prefs.saveDeviceUniqueId("push-token-1", false);
		fillAndRegister(MOBILE);
		waitFrames(() -> "RNV".equals(prefs.getRegistrationStatus()));
		assertFalse(app.getSharedPreferences("DynamicAppUIDPWD", Context.MODE_PRIVATE).getString("Registered_PASSWORD", "").contains(PASSWORD));
		assertEquals(PASSWORD, prefs.getOTPRegisteredPassword());
		StubServer.User user = StubServer.users.get(MOBILE);
		assertEquals("Delhi", user.state);
		assertEquals("India", user.country);
		assertEquals(PASSWORD, user.password);
		// A message that is not the OTP is left alone: the app goes on waiting for the OTP.
		sms("This is Asha, call me at 5");
		waitFrames(() -> true);
		assertEquals("RNV", prefs.getRegistrationStatus());

		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {deliverPdu("5551234", "Your OTP is " + user.otp)});
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);

		open(FirstScreenActivity.class);
		open(LoginActivity.class);
		assertEquals("Verified", prefs.getRegistrationStatus());
		assertTrue(user.verified);
		assertEquals(IMEI, user.imei);
		assertEquals("push-token-1", StubServer.deviceIds.get(MOBILE));
	}

	@Test
	public void registeringAVerifiedMobileIsRefusedWithTheServersMessage() throws Exception {
		registered();
		prefs.saveOTPVerifiedData("", "", "", "NR", "", "", "", "");
		fillAndRegister(MOBILE);
		waitFrames(() -> dialogTitled("Registration!") != null);
		assertNotNull(findByText(dialogTitled("Registration!").getWindow().getDecorView(), "Mobile number " + MOBILE + " is already registered"));
		assertEquals("NR", prefs.getRegistrationStatus());
		// The refusal ends the wait for the OTP: its spinner is gone.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof dmax.dialog.SpotsDialog && d.isShowing());
		}
	}

	/** The SMS network delivers a message to the phone. */
	private void sms(String text) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {deliverPdu("5551234", text)});
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);
	}

	@Test
	public void otpRefusedOrNotCheckedBySmsIsNotTakenAsVerified() {
		prefs.saveDeviceUniqueId("push-token-4", false);
		RegisterActivity register = fillAndRegister(MOBILE);
		waitFrames(() -> "RNV".equals(prefs.getRegistrationStatus()));
		StubServer.User first = StubServer.users.get(MOBILE);
		sms("Your OTP is " + ("000000".equals(first.otp) ? "111111" : "000000"));
		waitFrames(() -> dialogTitled("Registration!") != null);
		assertNotNull(findByText(dialogTitled("Registration!").getWindow().getDecorView(), "Invalid OTP"));
		// No spinner is left over the screen: the user can register again for a new OTP.
		assertFalse(spinnerShowing());
		// The country's list has put the state back to "Select State": the user picks it again.
		Spinner state = (Spinner) register.findViewById(R.id.country_state);
		state.setSelection(java.util.Arrays.asList(register.getResources().getStringArray(R.array.india_state)).indexOf("Delhi"));
		register.findViewById(R.id.register).performClick();
		waitFrames(() -> StubServer.users.get(MOBILE) != first);
		assertEquals("RNV", prefs.getRegistrationStatus());
		assertFalse(register.isFinishing());
		assertTrue(StubServer.deviceIds.isEmpty());

		// The OTP comes while the server can't be reached.
		StubServer.stop();
		try {
			sms("Your OTP is " + StubServer.users.get(MOBILE).otp);
			waitFrames(() -> ShadowToast.showedToast("Connectivity error : unable to validate otp, Try after some time"));
		} finally {
			StubServer.start();
		}
		assertEquals("RNV", prefs.getRegistrationStatus());
		assertFalse(register.isFinishing());
	}

	@Test
	public void aDeviceIdTheServerRefusesStaysUnregisteredAndIsSentAgainAtLogin() {
		prefs.saveDeviceUniqueId("push-token-3", false);
		StubServer.refuseDeviceIds = true;
		try {
			// The OTP by SMS, then the OTP typed by hand: the server refuses the device id each time.
			fillAndRegister(MOBILE);
			waitFrames(() -> "RNV".equals(prefs.getRegistrationStatus()));
			sms("Your OTP is " + StubServer.users.get(MOBILE).otp);
			open(FirstScreenActivity.class);
			assertFalse(prefs.isUniqueDeviceIdRegistered());

			otpIssued("246810");
			ValidateOTP screen = launch(ValidateOTP.class);
			type(screen, R.id.otp_validate, "246810");
			screen.findViewById(R.id.otp_validate_button).performClick();
			open(FirstScreenActivity.class);
			assertFalse(prefs.isUniqueDeviceIdRegistered());

			// The login screen sends it again, and is refused again.
			ShadowToast.reset();
			open(LoginActivity.class);
			waitFrames(() -> ShadowToast.showedToast("Unable to send Device Id on Server"));
			assertFalse(prefs.isUniqueDeviceIdRegistered());
		} finally {
			StubServer.refuseDeviceIds = false;
		}
		// The next login screen sends it once more; now the server takes it.
		Robolectric.buildActivity(LoginActivity.class).setup();
		waitFrames(prefs::isUniqueDeviceIdRegistered);
		assertEquals("push-token-3", StubServer.deviceIds.get(MOBILE));
	}

	/** As after registering: the server issued an OTP and the app stored the user as RNV. */
	private void otpIssued(String otp) {
		StubServer.User u = new StubServer.User();
		u.mobile = MOBILE;
		u.name = "Asha";
		u.password = PASSWORD;
		u.otp = otp;
		StubServer.users.put(MOBILE, u);
		prefs.saveOTPVerifiedData("Asha", MOBILE, IMEI, "RNV", "asha@example.org", PASSWORD, "India", "Delhi");
	}

	@Test
	public void otpTypedByHandWrongIsRefusedRightIsVerified() {
		otpIssued("246810");
		prefs.saveDeviceUniqueId("push-token-2", false);
		ValidateOTP screen = launch(ValidateOTP.class);
		type(screen, R.id.otp_validate, "111111");
		screen.findViewById(R.id.otp_validate_button).performClick();
		waitFrames(() -> dialogTitled("Registration!") != null);
		assertNotNull(findByText(dialogTitled("Registration!").getWindow().getDecorView(), "Invalid OTP"));
		assertEquals("RNV", prefs.getRegistrationStatus());
		assertTrue(!screen.isFinishing());

		type(screen, R.id.otp_validate, "246810");
		screen.findViewById(R.id.otp_validate_button).performClick();
		open(FirstScreenActivity.class);
		open(LoginActivity.class);
		assertEquals("Verified", prefs.getRegistrationStatus());
		assertTrue(StubServer.users.get(MOBILE).verified);
		assertEquals("push-token-2", StubServer.deviceIds.get(MOBILE));
	}

	@Test
	public void anotherOtpGoesBackToRegistration() {
		otpIssued("246810");
		ValidateOTP screen = launch(ValidateOTP.class);
		findByText(screen.getWindow().getDecorView(), "Register Again").performClick();
		RegisterActivity register = open(RegisterActivity.class);
		assertTrue(screen.isFinishing());
		assertEquals(MOBILE, ((android.widget.EditText) register.findViewById(R.id.register_mobile)).getText().toString());
	}
}
