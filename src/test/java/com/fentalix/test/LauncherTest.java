/*
 * Checks the package's launch intent names FirstScreenActivity, starts that activity with it, and
 * drains the main looper. It then expects BackgroundDataSenderService as the next started service
 * and RegisterActivity as the next activity.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentalix.backgroundservice.BackgroundDataSenderService;
import com.fentalix.datadesignstudio.FirstScreenActivity;
import com.fentalix.datadesignstudio.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTest {

	@Test
	public void newInstallOpensRegistrationAndStartsTheSender() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FirstScreenActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(FirstScreenActivity.class, launch).setup();
		// Idling runs main-thread tasks posted during setup, so anything they start is recorded
		// before the service and activity are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BackgroundDataSenderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		next(RegisterActivity.class);
	}
}
