/*
 * Runs forgot-password and change-password against the stub server, each starting from a user set
 * up by registered(). Outcomes are read from toasts and waited for with waitUntil, because the
 * requests finish asynchronously. After changing the password, the second test logs in twice to
 * show that the server now refuses the old password and takes the new one.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fentalix.datadesignstudio.LoginActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.menu.ChangePassword;
import com.fentalix.menu.ForgetPassword;
import com.fentalix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgot password and change password, opened from the login screen's menu. */
public class PasswordTest extends AppTest {

	@Test
	public void forgotPasswordAnswersForKnownAndUnknownUsers() {
		registered();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.action_forget_password);
		ForgetPassword screen = next(ForgetPassword.class);
		type(screen, R.id.userid, "1111111111");
		screen.findViewById(R.id.submitbutton).performClick();
		// An id the server does not know gets the not-registered toast.
		waitUntil(() -> ShadowToast.showedToast("User id is not registered"));
		// a space the keyboard added around the id is not part of it
		type(screen, R.id.userid, " " + MOBILE + " ");
		screen.findViewById(R.id.submitbutton).performClick();
		waitUntil(() -> ShadowToast.showedToast("Password has been sent to asha@example.org"));
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheNextLoginNeedsTheNewOne() {
		registered();
		// a screen rotated away while its request runs still answers with a toast
		org.robolectric.android.controller.ActivityController<ChangePassword> rotated = Robolectric.buildActivity(ChangePassword.class).setup();
		type(rotated.get(), R.id.userid, "1111111111");
		type(rotated.get(), R.id.oldPassword, PASSWORD);
		type(rotated.get(), R.id.newPassword, "secret2");
		rotated.get().findViewById(R.id.submitbutton).performClick();
		// The screen is torn down before the reply arrives; the reply must still show its toast.
		rotated.pause().stop().destroy();
		waitUntil(() -> ShadowToast.showedToast("User not registered"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.action_change_password);
		ChangePassword screen = next(ChangePassword.class);
		// a space the keyboard added after the id is not part of it
		type(screen, R.id.userid, MOBILE + " ");
		type(screen, R.id.oldPassword, "not-it");
		type(screen, R.id.newPassword, "secret2");
		screen.findViewById(R.id.submitbutton).performClick();
		waitUntil(() -> ShadowToast.showedToast("Old password is incorrect"));
		// A wrong old password leaves the password stored by the server unchanged.
		assertEquals(PASSWORD, StubServer.users.get(MOBILE).password);

		// Only the old password is retyped; the id and new password fields keep their earlier
		// text.
		type(screen, R.id.oldPassword, PASSWORD);
		screen.findViewById(R.id.submitbutton).performClick();
		waitUntil(() -> ShadowToast.showedToast("Password changed successfully"));

		type(login, R.id.userid, MOBILE);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> ShadowToast.showedToast("Login/password Incurrect and or not registered user"));
		type(login, R.id.password, "secret2");
		login.findViewById(R.id.login).performClick();
		// Success is seen when the preferences record a login for "24", not through a toast.
		waitUntil(() -> new com.fentalix.database.SharedPrefClass(login).checkuserAllreadyLogin("24"));
	}
}
