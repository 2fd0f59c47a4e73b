package com.fentalix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLDeleteDir;
import com.fentalix.file.rw.XMLFileUtil;

import org.junit.Test;

import java.io.File;

/** Rules the saved data rests on that no job test reaches on its own. */
public class StorageRulesTest extends AppTest {

	@Test
	public void encryptedTextDecryptsWithTheSeedInAnotherCall() throws Exception {
		String xml = "<FORM ID=\"101\"><CONTROL ID=\"1002\" VALUE=\"Zoë – नमस्ते\"/></FORM>";
		String first = AESHelper.encrypt(SharedPrefClass.seedValue, xml);
		String second = AESHelper.encrypt(SharedPrefClass.seedValue, xml);
		assertNotEquals(first, second);
		assertTrue(first.matches("[A-Za-z0-9+/=]+"));
		assertEquals(xml, AESHelper.decrypt(SharedPrefClass.seedValue, second));
		assertEquals(xml, AESHelper.decrypt(SharedPrefClass.seedValue, first));
	}

	@Test
	public void deletingAUsersDirectoryRemovesItsOutboxAndSentOnly() throws Exception {
		String root = XMLFileUtil.getExternalStorageDirectoryPath(SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE, null);
		File outbox = new File(root + "asha/Outbox");
		File other = new File(root + "ravi/Sent");
		assertTrue(outbox.mkdirs() && new File(root + "asha/Sent").mkdirs() && other.mkdirs());
		assertTrue(new File(outbox, "survey.xml").createNewFile());
		assertTrue(XMLDeleteDir.deleteDirectory("asha"));
		assertFalse(new File(root + "asha").exists());
		assertTrue(other.exists());
	}
}
