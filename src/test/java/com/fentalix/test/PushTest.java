/*
 * Runs push handling through the app's Firebase services: registering a refreshed token, storing
 * and showing a received message, and the notification list with its read ticks. push builds the
 * message XML, starts the messaging service with it and waits until the service stops itself, so
 * each message is fully handled before the next one arrives. bell reads the toolbar's notification
 * item, so tests can check whether it shows the active or the inactive icon.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fentalix.Notification.firebase.AppSavyFirebaseIDService;
import com.fentalix.Notification.firebase.AppSavyFirebaseMessagingService;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.FirstScreenActivity;
import com.fentalix.datadesignstudio.NotificationView;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.stubserver.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push: token registration, a received message, and the notification list. */
public class PushTest extends AppTest {

	/** Hands the messaging service a push message as its host would: the service started with the message's data. */
	static void push(String format, String data) {
		// Both the sender topic and the message's Project are 24, the project whose stored list
		// the tests read.
		Intent message = new Intent(RuntimeEnvironment.getApplication(), AppSavyFirebaseMessagingService.class)
				.putExtra("from", "/topics/24")
				.putExtra("message", "<Messages><Message><Type>ALERT</Type><Project>24</Project><Format>" + format
						+ "</Format><Data>" + data + "</Data></Message></Messages>");
		// The test waits for stopSelf so that storing and notifying are complete before it
		// continues.
		final AppSavyFirebaseMessagingService service = Robolectric.buildService(AppSavyFirebaseMessagingService.class, message).create().startCommand(0, 1).get();
		waitUntil(() -> shadowOf(service).isStoppedBySelf());
	}

	static MenuItem bell(SurveyTypes menu) {
		// Idling the main looper lets the toolbar menu be built before the item view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ActionMenuItemView) menu.getWindow().getDecorView().findViewById(R.id.chk_notification)).getItemData();
	}

	@Test
	public void tokenRefreshRegistersTheTokenForTheUser() {
		final SharedPrefClass prefs = registered();
		// Starting the ID service triggers token registration, which finishes asynchronously; the
		// test waits until the preferences mark the id as registered.
		Robolectric.buildService(AppSavyFirebaseIDService.class).create().startCommand(0, 1);
		waitUntil(prefs::isUniqueDeviceIdRegistered);
		String token = FirebaseInstanceId.getInstance().getToken();
		assertEquals(token, prefs.getDeviceUniqueId());
		// The server keeps the token under the user's mobile number.
		assertEquals(token, StubServer.deviceIds.get(MOBILE));
	}

	@Test
	public void imageMessageIsKeptNotifiedAndRingsTheBell() {
		// start returns the server's base URL, which becomes the image message's data.
		String url = StubServer.start() + "/files/logo.png";
		push("IMAGE", url);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under id 24, posted with a big picture and opening
		// FirstScreenActivity.
		Notification n = shadowOf(nm).getNotification(24);
		assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
		assertEquals(FirstScreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The stored notification's description is the image URL itself.
		assertEquals(url, new SharedPrefClass(RuntimeEnvironment.getApplication()).getNotificationBeanArrayList("24").get(0).getNotificationDescription());

		SurveyTypes menu = loginToSurveyTypes();
		// An unread message turns the bell's icon to the active drawable.
		assertEquals(R.drawable.noti_active, shadowOf(bell(menu).getIcon()).getCreatedFromResId());
	}

	@Test
	public void notificationListShowsMessagesAndTickingMarksRead() {
		push("IMAGE", StubServer.start() + "/files/logo.png");
		push("TEXT", "Meeting at 5");
		SurveyTypes menu = loginToSurveyTypes();
		menu.getWindow().getDecorView().findViewById(R.id.chk_notification).performClick();
		NotificationView view = next(NotificationView.class);
		ListView list = (ListView) view.findViewById(R.id.notification_list_view);
		// Row 0 is the newest message, the text pushed last.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertNotNull(findByText(row, "Meeting at 5"));
		((CheckBox) row.findViewById(R.id.notified)).setChecked(true);
		// Ticking a row's box marks that notification read in the preferences, and with nothing
		// else unread the bell goes inactive.
		assertTrue(new SharedPrefClass(view).getNotificationBeanArrayList("24").get(0).isReaden());
		assertEquals(R.drawable.noti_inactive, shadowOf(bell(menu).getIcon()).getCreatedFromResId());

		// a recycled row shows its own notification, and its old tick listener marks nothing
		android.view.View imageRow = list.getAdapter().getView(1, null, list);
		// The image row's view is reused for the text message: it must show the header and hide
		// the image, and its old listener must not mark message 1 read.
		list.getAdapter().getView(0, imageRow, list);
		assertEquals(android.view.View.VISIBLE, imageRow.findViewById(R.id.header).getVisibility());
		assertEquals(android.view.View.GONE, imageRow.findViewById(R.id.imgNotify).getVisibility());
		assertFalse(new SharedPrefClass(view).getNotificationBeanArrayList("24").get(1).isReaden());
		// The ticked row's view is reused for the unread image message, so its box must come back
		// unticked and enabled.
		list.getAdapter().getView(1, row, list);
		CheckBox tick = (CheckBox) row.findViewById(R.id.notified);
		assertFalse(tick.isChecked());
		assertTrue(tick.isEnabled());
	}

	@Test
	public void onlyTheLastTenMessagesOfAProjectAreKept() {
		// Eleven messages are pushed; the list keeps the newest first, so Message 11 is at index 0
		// and Message 1, the oldest, is dropped.
		for (int i = 1; i <= 11; i++) {
			push("TEXT", "Message " + i);
		}
		java.util.List<com.fentalix.java_beans.NotificationBean> kept = new SharedPrefClass(RuntimeEnvironment.getApplication()).getNotificationBeanArrayList("24");
		assertEquals(10, kept.size());
		assertEquals("Message 11", kept.get(0).getNotificationDescription());
		assertEquals("Message 2", kept.get(9).getNotificationDescription());
	}
}
