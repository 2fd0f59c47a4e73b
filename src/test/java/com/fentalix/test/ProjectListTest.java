/*
 * Builds the project-list adapters on a bare activity and clicks their laid-out rows directly. One
 * test taps the second row of a LinearLayoutAdapter and expects NotificationView to open for
 * project 24. The other taps a GridLayoutAdapter row for a project the stub server does not serve.
 * It expects a weak-network toast and expects LoginActivity to open exactly once from the stored
 * detail.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.GridLayoutAdapter;
import com.fentalix.datadesignstudio.LinearLayoutAdapter;
import com.fentalix.datadesignstudio.LoginActivity;
import com.fentalix.datadesignstudio.NotificationView;
import com.fentalix.java_beans.IUVBean;
import com.fentalix.java_beans.ProjectBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The project list's rows (ImageAdapter holders) take their own taps. */
public class ProjectListTest extends AppTest {

	@Test
	public void tappingAProjectOpensItsNotifications() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Gson gson = new Gson();
		// Gson's fromJson reads leniently, so unquoted names and single-quoted values parse.
		ArrayList<IUVBean> projects = new ArrayList<IUVBean>(Arrays.asList(
				gson.fromJson("{projectId:'18',applicationName:'Water',userCategory:'U'}", IUVBean.class),
				gson.fromJson("{projectId:'24',applicationName:'DemoApp',userCategory:'V'}", IUVBean.class)));
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new LinearLayoutAdapter(activity, new String[] {"Water", "DemoApp"}, new Bitmap[] {icon, icon}, projects, "V"));
		// Measuring and laying out the list creates its row views; without this step getChildAt
		// would return null. A 480 by 800 area holds both rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(1).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationView.class.getName(), opened.getComponent().getClassName());
		assertEquals("24", opened.getStringExtra("SelectedProject"));
	}

	@Test
	public void aProjectWhoseDetailIsNotServedOpensItsStoredDetailOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Detail stored earlier for project 18, which is used when the server does not answer for
		// it.
		new SharedPrefClass(activity).saveProjectDetail("18", new ProjectBean());
		ArrayList<IUVBean> projects = new ArrayList<IUVBean>(Arrays.asList(
				new Gson().fromJson("{projectId:'18',applicationName:'Water',userCategory:'U',version:'2'}", IUVBean.class)));
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new GridLayoutAdapter(activity, new String[] {"Water"}, new Bitmap[] {null}, projects, "Apps"));
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// The server serves project 24 only: the detail of project 18 stored earlier opens, once.
		list.getChildAt(0).performClick();
		waitUntil(() -> ShadowToast.showedToast("Network is weak, Please try after sometime."));
		int opened = 0;
		// Drains every started activity and counts only the LoginActivity starts, so a second
		// start would fail the count of 1.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			opened += LoginActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, opened);
	}
}
