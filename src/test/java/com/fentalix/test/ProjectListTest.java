package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fentalix.datadesignstudio.LinearLayoutAdapter;
import com.fentalix.datadesignstudio.NotificationView;
import com.fentalix.java_beans.IUVBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** The project list's rows (ImageAdapter holders) take their own taps. */
public class ProjectListTest extends AppTest {

	@Test
	public void tappingAProjectOpensItsNotifications() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Gson gson = new Gson();
		ArrayList<IUVBean> projects = new ArrayList<IUVBean>(Arrays.asList(
				gson.fromJson("{projectId:'18',applicationName:'Water',userCategory:'U'}", IUVBean.class),
				gson.fromJson("{projectId:'24',applicationName:'DemoApp',userCategory:'V'}", IUVBean.class)));
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new LinearLayoutAdapter(activity, new String[] {"Water", "DemoApp"}, new Bitmap[] {icon, icon}, projects, "V"));
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(1).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NotificationView.class.getName(), opened.getComponent().getClassName());
		assertEquals("24", opened.getStringExtra("SelectedProject"));
	}
}
