package com.fentalix.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would (run by the README's start command, not by the test run): the
 * launcher from the manifest, each activity it hands on to and each service it asks to start; then
 * saves a screenshot of the screen it ends on to target/start.png and prints that screen's texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null) {
			if (intent.getComponent() == null) {
				// The system's permission dialog: the user allows what the app asks for.
				String[] asked = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
				System.out.println("Host grants " + java.util.Arrays.toString(asked));
				shadowOf(app).grantPermissions(asked);
				screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
				intent = shadowOf(app).getNextStartedActivity();
				continue;
			}
			System.out.println("Host starts " + intent.getComponent().getClassName());
			screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				System.out.println("Host starts service " + service.getComponent().getClassName());
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
			}
			intent = shadowOf(app).getNextStartedActivity();
		}
		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + screen.getClass().getName());
		printTexts(root);
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			System.out.println("  " + (t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
