/*
 * Checks storage helpers directly, outside any job flow. It covers AESHelper encryption with the
 * shared seed, deleting one user's folder under the save root, the suffixes SqliteDB gives a pole
 * surveyed again or a child pole, and Java serialization of the beans. Each test builds its own
 * data and asserts on that alone.
 */
package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SqliteDB;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLDeleteDir;
import com.fentalix.file.rw.XMLFileUtil;
import com.fentalix.java_beans.MarkerBean;
import com.fentalix.java_beans.PolygonBean;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.java_beans.UploadMapping;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;

/** Rules the saved data rests on that no job test reaches on its own. */
public class StorageRulesTest extends AppTest {

	@Test
	public void encryptedTextDecryptsWithTheSeedInAnotherCall() throws Exception {
		// Umlaut, en dash and Devanagari text checks that multi-byte characters survive encryption
		// and decryption unchanged.
		String xml = "<FORM ID=\"101\"><CONTROL ID=\"1002\" VALUE=\"Zoë – नमस्ते\"/></FORM>";
		String first = AESHelper.encrypt(SharedPrefClass.seedValue, xml);
		String second = AESHelper.encrypt(SharedPrefClass.seedValue, xml);
		// The same input encrypts to different text each time, so each output must carry
		// everything decrypt needs besides the seed. Decrypting both in reverse order shows
		// neither depends on an earlier call.
		assertNotEquals(first, second);
		// Output uses only the Base64 alphabet, so it can be stored as plain text.
		assertTrue(first.matches("[A-Za-z0-9+/=]+"));
		assertEquals(xml, AESHelper.decrypt(SharedPrefClass.seedValue, second));
		assertEquals(xml, AESHelper.decrypt(SharedPrefClass.seedValue, first));
	}

	@Test
	public void deletingAUsersDirectoryRemovesItsOutboxAndSentOnly() throws Exception {
		String root = XMLFileUtil.getExternalStorageDirectoryPath(SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE, null);
		// The root is joined to "asha/Outbox" with no separator, so these paths rely on the root
		// already ending in one.
		File outbox = new File(root + "asha/Outbox");
		File other = new File(root + "ravi/Sent");
		assertTrue(outbox.mkdirs() && new File(root + "asha/Sent").mkdirs() && other.mkdirs());
		assertTrue(new File(outbox, "survey.xml").createNewFile());
		// deleteDirectory takes a user name, not a path. The whole asha folder must go while
		// ravi's Sent folder stays.
		assertTrue(XMLDeleteDir.deleteDirectory("asha"));
		assertFalse(new File(root + "asha").exists());
		assertTrue(other.exists());
	}

	@Test
	public void aPoleSurveyedAgainGetsTheNextSuffix() {
		SqliteDB db = new SqliteDB(RuntimeEnvironment.getApplication());
		db.populateTableFromServer("asha", "17", "1", "P0", "P7", "2", "0", "T1", "S1");
		// Once P7 is stored, surveying P7 again yields -E1. After P7-E1 is stored as well, the
		// next repeat yields -E2.
		assertEquals("-E1", db.surveyIsBeingTwice("asha", "P7"));
		db.populateTableFromServer("asha", "17", "1", "P0", "P7-E1", "2", "0", "T2", "S1");
		assertEquals("-E2", db.surveyIsBeingTwice("asha", "P7"));
		// a distribution pole under P7 gets the next number padded to three digits
		db.populateTableFromServer("asha", "18", "1", "P0", "P8", "2", "0", "T3", "P8");
		// Stores P8-D001 through P8-D009 under parent P8, so the next generated child id is number
		// 10.
		for (int i = 1; i <= 9; i++) {
			db.populateTableFromServer("asha", "19", "1", "P8", "P8-D00" + i, "2", "0", "T" + (3 + i), "P8");
		}
		assertEquals("P8-D010", db.getAutoGenratedCustomeIDFromTable("asha", "19", "P8"));
	}

	@Test
	public void beansDeclaredSerializableSerializeWithTheirValues() throws Exception {
		SurveyDataBean survey = new SurveyDataBean();
		survey.setUnique_id("U1");
		survey.setControlIdAndValues(new SparseArray<String>());
		survey.setTextGrid(new LinkedHashMap<String, String>(), 1034);
		survey.setChildBean_size(2, 1034);
		survey.setUploadMapping(new HashSet<UploadMapping>(Arrays.asList(new UploadMapping())));
		Object[] beans = {survey, new MarkerBean("301", "7", "Beat 7", "12.5,77.6"),
				new PolygonBean("301", "8", "#FF0000", "#00FF00", "12.5,77.6;12.6,77.7;12.5,77.7")};
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject throws NotSerializableException if any object reachable from a bean's fields
		// cannot be serialized. The collections set above put such field values in reach.
		new ObjectOutputStream(bytes).writeObject(beans);
		Object[] copies = (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// The reads show each bean's id survives the byte round trip.
		assertEquals("U1", ((SurveyDataBean) copies[0]).getUnique_id());
		assertEquals("7", ((MarkerBean) copies[1]).getDATA_ID());
		assertEquals("8", ((PolygonBean) copies[2]).getDATA_ID());
	}
}
