/*
 * Turns push messages carrying an XML payload in their "message" data field into stored
 * notification records and a system notification. onMessageReceived parses the payload into a
 * NotificationBean from the Type, Project, Format and Data elements, prepends it to the list
 * stored under its project id, and raises the "notify" flag. It then calls sendNotification, which
 * picks a title from the project id, loads the picture through getBitmapFromURL for IMAGE items,
 * and posts a notification that opens FirstScreenActivity. Any failure while parsing, storing or
 * posting is caught and only printed.
 */
package com.fentalix.Notification.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.FirstScreenActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.NotificationBean;

import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AppSavyFirebaseMessagingService extends FirebaseMessagingService {

	private SharedPrefClass spc;
	private NotificationManager mNotificationManager;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		String from = remoteMessage.getFrom();

		//Getting the message from the message
		Map<String, String> data = remoteMessage.getData();
		String message = data.get("message");

		System.out.println(data);

		NotificationBean nBean = null;
		try{
			//parsing XML
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations so the message cannot pull in external entities
			try {
				// The feature name is specific to the parser; when it is unsupported, parsing goes
				// on with only entity expansion turned off.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException pce) {
				// Parser does not support this feature
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(message));

			Document doc = db.parse(is);
			NodeList nodes = doc.getElementsByTagName("Message");

			// Each Message element replaces nBean, so with several elements only the last is
			// stored and shown. With none, nBean stays null and the later getNotificationId call
			// throws, which the outer catch absorbs.
			for (int i = 0; i < nodes.getLength(); i++)
			{

				Element element = (Element) nodes.item(i);
				nBean = new NotificationBean();
				NodeList type = element.getElementsByTagName("Type");
				Element line = (Element) type.item(0);
				nBean.setNotificationType(getCharacterDataFromElement(line));
				System.out.println("TYPE: "+ getCharacterDataFromElement(line));

				NodeList projectId = element.getElementsByTagName("Project");
				Element idLine = (Element) projectId.item(0);
				// Non-numeric Project text throws NumberFormatException here, and the whole
				// message is dropped.
				nBean.setNotificationId(Integer.parseInt(getCharacterDataFromElement(idLine)));
				System.out.println("Project: "+ getCharacterDataFromElement(idLine));

				NodeList format = element.getElementsByTagName("Format");
				Element fLine = (Element) format.item(0);
				nBean.setNotificationSubject(getCharacterDataFromElement(fLine));
				System.out.println("Format: "+ getCharacterDataFromElement(fLine));

				NodeList desc = element.getElementsByTagName("Data");
				Element dLine = (Element) desc.item(0);
				nBean.setNotificationDescription(getCharacterDataFromElement(dLine));
				System.out.println("data: "+ getCharacterDataFromElement(dLine));

			}

			spc = new SharedPrefClass(getBaseContext());
			// Lists are keyed by the project id as a string, so Project 17 reads and writes the
			// list under "17". Adding at index 0 keeps the newest item first.
			ArrayList<NotificationBean> al = spc.getNotificationBeanArrayList(Integer.toString(nBean.getNotificationId()));
			System.out.println(al);

			al.add(0, nBean);
			spc.saveNotificationBeanArrayList(al, Integer.toString(nBean.getNotificationId()));
			// The flag SurveyTypes reads to show the bell as active until the list is opened.
			getSharedPreferences("MYNotify", Context.MODE_PRIVATE).edit().putBoolean("notify", true).commit();

			// For IMAGE start
			if (nBean.getNotificationSubject().equalsIgnoreCase("IMAGE"))
			{
				if(message != null)
				{
					System.out.println("ImageNotify: "+nBean.getNotificationDescription());
					// The "URL:" prefix tells sendNotification to treat the text as an image
					// address rather than as body text.
					sendNotification("URL:"+nBean.getNotificationDescription(), nBean.getNotificationId());
				}
			}
			else
			{
				sendNotification(nBean.getNotificationDescription(), nBean.getNotificationId());
			}

			Log.i("FCM Service", "Received: " + remoteMessage.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendNotification(String msg, int projectID) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String Title = "";
		// The project id is matched as a string, so any id other than 18, 14 or 17 gets the
		// "Mobineers" title.
		switch(Integer.toString(projectID))
		{
			case "18":	// SURAKSHA
				Title = "Suraksha Alert";
				break;
			case "14":	// BEAT BOOK
				Title = "Beat Book Alert";
				break;
			case "17":	// DELHI POLICE UPDATES
				Title = "Delhi Police Update";
				break;
			default:
				Title = "Mobineers";
				break;
		}
		Intent intentToOpen = new Intent(this, FirstScreenActivity.class);
		intentToOpen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intentToOpen, 0);


		NotificationCompat.Builder mBuilder;

		if(msg.startsWith("URL:"))
		{
			// Drops the four-character "URL:" prefix, leaving only the address. The content text
			// below still shows the prefixed string.
			String url = msg.substring(4);
			Bitmap bitmap = getBitmapFromURL(url);

			mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.mobi)
					.setContentTitle(Title)
					.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
					.setContentText(msg);
		}
		else
		{
			mBuilder = new NotificationCompat.Builder(this)
					.setSmallIcon(R.drawable.mobi)
					.setContentTitle(Title)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentText(msg);
		}

		mBuilder.setContentIntent(contentIntent);
		mBuilder.setAutoCancel(true);

		// The notification id is the project id, so a new message for the same project replaces
		// the one still shown rather than adding another.
		mNotificationManager.notify(projectID, mBuilder.build());
	}

	public Bitmap getBitmapFromURL(String strURL) {

		Bitmap bitmap;
		try {
			URL url = new URL(strURL);
			// Downloads on the calling thread; a malformed address or a failed stream yields null
			// instead of throwing.
			bitmap = BitmapFactory.decodeStream(url.openStream());
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Returns the data of the element's first child only when that child is a character-data node
	 * (text, CDATA or comment). An empty element, or one whose first child is an element, gives
	 * "". A null element throws, which happens when a tag such as Type is absent, because item(0)
	 * is then null.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		String data = "";
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		}
		return data;
	}
}
