/*
 * Builds an XML survey record from a SurveyDataBean, encrypts it and writes it to a file.
 * createXmlStringOrFile creates a FORM root holding user, form, company and event-control ids.
 * Under it goes a DATA element with the date, unique id, coordinates and one CONTROL per entry of
 * the bean's control-id array. Grid controls expand into CHILD rows of Child_Control cells, and
 * other controls carry their value directly. convertDocumentToString serializes the DOM,
 * AESHelper.encrypt encrypts it with SharedPrefClass.seedValue, and the result is written as UTF-8
 * bytes to filePath.
 */
package com.fentalix.files.Operations;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.java_beans.SurveyDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressWarnings("unused")
public class FileOperations {

	/**
	 * Static, so one key is shared by all callers, and each call to createXmlStringOrFile replaces
	 * it with a freshly generated AES key.
	 */
	private static SecretKey mKey = null;
	private static int mBlocksize = 128;
	static SharedPrefClass sharedPrefClass;

	@SuppressLint("NewApi")
	public static String createXmlStringOrFile(SurveyDataBean surveyBean,
			String filePath, MainActivity activity) {

		// Rebuilt from the given activity on every call and stored in a static field, so the last
		// caller's instance is the one kept.
		sharedPrefClass = new SharedPrefClass(activity);

		// Returned on every path where the document gets built, including when encryption yields
		// null and no file is written; null comes back only when an exception reaches the outer
		// catch blocks.
		String fileString = "file";
		try {
			try {
				// If no AES provider exists, the exception is only printed and building continues
				// with mKey unchanged.
				mKey = KeyGenerator.getInstance("AES")
						.generateKey();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			Element rootElement = doc.createElement("FORM");
			doc.appendChild(rootElement);

			String userid = surveyBean.getUserid();
			System.out.println("User id " + userid);
			String companyid = surveyBean.getCompanyID();
			System.out.println("Company id " + companyid);
			String EventControl_id = surveyBean.getEventControlID();
			System.out.println("EventControl id " + EventControl_id);

			rootElement.setAttribute("USERID", userid);
			// Appending "" turns the form id into its string form for the attribute value.
			rootElement.setAttribute("ID", surveyBean.getFormId() + "");
			rootElement.setAttribute("COMPANY_ID", companyid);
			rootElement.setAttribute("EventControlID", EventControl_id);

			Element child_DATA = doc.createElement("DATA");
			rootElement.appendChild(child_DATA);
			String date = surveyBean.getCreatedDate();
			child_DATA.setAttribute("DATE", date);

			Element child_unique_id = doc.createElement("UNIQUEID");
			child_unique_id.setAttribute("VALUE", surveyBean.getUnique_id());
			child_DATA.appendChild(child_unique_id);
			Element child_latitude = doc.createElement("LATITUDE");
			child_latitude.setAttribute("VALUE", surveyBean.getLatitude());
			child_DATA.appendChild(child_latitude);
			Element child_longitude = doc.createElement("LONGITUDE");
			child_longitude.setAttribute("VALUE", surveyBean.getLongitude());
			child_DATA.appendChild(child_longitude);

			SparseArray<String> sparseArray = surveyBean.getControlIdAndValues();
			// SparseArray keeps its keys sorted ascending, so CONTROL elements appear in ascending
			// control-id order; an empty array leaves DATA with only UNIQUEID, LATITUDE and
			// LONGITUDE.
			for (int index = 0; index < sparseArray.size(); index++) {
				int keyId = sparseArray.keyAt(index);
				// get the object by the key.
				String value = sparseArray.get(keyId);
				System.out.println("Index = " + index + " key Id = " + keyId
						+ " Value = " + value + " size: " + sparseArray.size());
				Element child_control = doc.createElement("CONTROL");
				child_DATA.appendChild(child_control);

				child_control.setAttribute("ID", "" + keyId);

				// The stored value acts as a marker: "Grid_Text" and "Grid_Text_Data" expand into
				// grid rows, and any other string becomes the control's VALUE attribute.
				if ("Grid_Text".equals(value)) {
					Element child_child = null;
					// The bean returns this map without the control id, so every Grid_Text control
					// reads the same cell map.
					LinkedHashMap<String, String> map = surveyBean.getMapGrid();
					int child_size = surveyBean.getChildBean_size(keyId);
					int start = 0;
					System.out.println("child Size: " + child_size);
					// cells are grouped into CHILD rows of child_size entries each
					for (String cellValue : map.keySet()) {
						// Opens a new CHILD row at the first cell and after every child_size
						// cells; for child_size 3 and 7 cells, start runs 1,2,3, then resets,
						// giving rows of 3, 3 and 1. If child_size is 0, start never returns to 0
						// after the first cell, so all cells land in one row.
						if (start == 0 || start == child_size) {
							start = 0;
							child_child = doc.createElement("CHILD");
							child_control.appendChild(child_child);
						}
						// Cell keys carry the child control id before '#'; parts[0] is that id, or
						// the whole key when it has no '#'. LinkedHashMap iteration keeps the
						// cells in insertion order.
						String[] parts = cellValue.split("#");
						Element child_child_control = doc
								.createElement("Child_Control");
						child_child.appendChild(child_child_control);
						System.out.println("child control map: " + parts[0]
								+ " value: " + map.get(cellValue));
						child_child_control.setAttribute("ID", parts[0] + "");
						child_child_control
								.setAttribute("VALUE", map.get(cellValue));

						start++;
					}
					// End for loop
				} else if ("Grid_Text_Data".equals(value)) {
					Element child_child = null;
					// Unlike Grid_Text, this grid's cells are looked up per control id, so each
					// Grid_Text_Data control gets its own map.
					LinkedHashMap<String, String> map = surveyBean.getTextGrid(keyId);
					int child_size = surveyBean.getChildBean_size(keyId);
					int start = 0;
					for (String cellValue : map.keySet()) {
						if (start == 0 || start == child_size) {
							start = 0;
							child_child = doc.createElement("CHILD");
							child_control.appendChild(child_child);
						}
						String[] parts = cellValue.split("#");
						Element child_child_control = doc
								.createElement("Child_Control");
						child_child.appendChild(child_child_control);
						System.out.println("child control map: " + parts[0]
								+ " value: " + map.get(cellValue));
						child_child_control.setAttribute("ID", parts[0] + "");
						child_child_control
								.setAttribute("VALUE", map.get(cellValue));

						start++;
					}
					// End for loop
				}
				else {
					child_control.setAttribute("VALUE", value);
				}
			}

			// The whole document is serialized to text first, because the encryption helper takes
			// a string.
			String xmlString = convertDocumentToString(doc);
			String xml = null;
			try {

				// On any encryption exception, xml stays null and the write below is skipped.
				xml = AESHelper.encrypt(SharedPrefClass.seedValue, xmlString);

			} catch (Exception e) {

				e.printStackTrace();
			}

			File file = new File(filePath);

            // FileOutputStream replaces any existing content at filePath, and try-with-resources
            // closes the stream after the write.
            if (xml != null)
                try (FileOutputStream fos = new FileOutputStream(file))
                {
                    byte[] tmptxt = xml.getBytes(Charset.forName("UTF-8"));
                    fos.write(tmptxt);
                }
                catch (IOException e) {  }

			return fileString;

		} catch (ParserConfigurationException pce) {

			pce.printStackTrace();

		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Uses a default Transformer, so output is unindented; returns null when the transform throws
	 * TransformerException.
	 */
	private static String convertDocumentToString(Document doc) {
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer;
		try {
			transformer = tf.newTransformer();
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.getBuffer().toString();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		return null;
	}

}
