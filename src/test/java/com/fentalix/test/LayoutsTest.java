/*
 * Inflates, through an AppCompat activity's inflater, each R.layout field that has a matching XML
 * file in src/main/res/layout. It then requires the inflated count to equal the file count, so
 * every file has a field and inflates.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fentalix.dds_Bijlee.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Every layout in src/main/res/layout inflates under an AppCompat activity. */
public class LayoutsTest extends AppTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LayoutInflater inflater = activity.getLayoutInflater();
		// The relative path resolves against the test run's working directory.
		List<String> files = Arrays.asList(new File("src/main/res/layout").list());
		int inflated = 0;
		for (Field field : R.layout.class.getFields()) {
			if (files.contains(field.getName() + ".xml")) {
				// A fresh FrameLayout parent with attachToRoot false gives the inflated view its
				// layout params without adding it anywhere.
				assertNotNull(field.getName(), inflater.inflate(field.getInt(null), new FrameLayout(activity), false));
				inflated++;
			}
		}
		assertEquals(files.size(), inflated);
	}
}
