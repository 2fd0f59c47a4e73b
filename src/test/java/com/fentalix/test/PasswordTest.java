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
		waitUntil(() -> ShadowToast.showedToast("User id is not registered"));
		type(screen, R.id.userid, MOBILE);
		screen.findViewById(R.id.submitbutton).performClick();
		waitUntil(() -> ShadowToast.showedToast("Password has been sent to asha@example.org"));
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheNextLoginNeedsTheNewOne() {
		registered();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).clickMenuItem(R.id.action_change_password);
		ChangePassword screen = next(ChangePassword.class);
		type(screen, R.id.userid, MOBILE);
		type(screen, R.id.oldPassword, "not-it");
		type(screen, R.id.newPassword, "secret2");
		screen.findViewById(R.id.submitbutton).performClick();
		waitUntil(() -> ShadowToast.showedToast("Old password is incorrect"));
		assertEquals(PASSWORD, StubServer.users.get(MOBILE).password);

		type(screen, R.id.oldPassword, PASSWORD);
		screen.findViewById(R.id.submitbutton).performClick();
		waitUntil(() -> ShadowToast.showedToast("Password changed successfully"));

		type(login, R.id.userid, MOBILE);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> ShadowToast.showedToast("Login/password Incurrect and or not registered user"));
		type(login, R.id.password, "secret2");
		login.findViewById(R.id.login).performClick();
		waitUntil(() -> new com.fentalix.database.SharedPrefClass(login).checkuserAllreadyLogin("24"));
	}
}
