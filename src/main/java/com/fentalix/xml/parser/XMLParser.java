package com.fentalix.xml.parser;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressLint("UseSparseArrays")
public class XMLParser {
	/**
	 * Scratch holders for the CONTROL element being read. They keep their values across elements
	 * and across calls.
	 */
	private static String CONTROL_ID;
	private static String CONTROL_VALUE;
	public static int FORM_ID = 0;
	public static String EDITABLE_FILE_NAME = "";
	public static String TRANSACTIONID = "";
	/**
	 * This is one shared map. Every ReadXMLFILE call clears and refills it and returns this same
	 * instance, so an earlier result changes on the next read.
	 */
	private static final HashMap<Integer, String> controlValuesByID = new HashMap<Integer, String>();

	/**
	 * Reads the saved data XML and walks the attributes of its nodes:
	 * 
	 * <ul>
	 * <li>"FORM": the ID attribute is stored in FORM_ID</li>
	 * <li>"UNIQUEID": the attribute value is stored in TRANSACTIONID</li>
	 * <li>"DATA", "LATITUDE", "LONGITUDE": attributes are only printed</li>
	 * <li>"CONTROL": the first attribute is the control id, the second its value</li>
	 * </ul>
	 * 
	 * @return control values keyed by control id
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public static HashMap<Integer, String> ReadXMLFILE(String folderName , String fileName, SavedFileLocationStatus fromDir)
			throws ParserConfigurationException, FileNotFoundException,
			SAXException, IOException, Exception {
		String fileLocation = null;
		fileLocation = XMLFileUtil.getExternalStorageDirectoryPath(fromDir,
				folderName) + File.separator + fileName;
		// Set before parsing, so it holds the new name even when parsing then fails.
		EDITABLE_FILE_NAME = fileName;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		disallowDoctype(dbf);
		DocumentBuilder db = dbf.newDocumentBuilder();
		// Saved files are encrypted (FileOperations), so they are decrypted before parsing.
		Document doc = db.parse(new InputSource(new StringReader(AESHelper.decrypt(SharedPrefClass.seedValue, AESHelper.convertStreamToString(new FileInputStream(new File(fileLocation)))))));
		NodeList entries = null;
		clearControlValuesByID();
		// The counter picks the tag here and is passed to listOfAllAttributes, which switches on
		// the same numbers. The two switches must stay in step.
		for (int counter = 0; counter < 6; counter++) {
			switch (counter) {
			case 0:
				entries = doc.getElementsByTagName("FORM");
				break;
			case 1:
				entries = doc.getElementsByTagName("DATA");
				break;
			case 2:
				entries = doc.getElementsByTagName("UNIQUEID");
				break;
			case 3:
				entries = doc.getElementsByTagName("LATITUDE");
				break;
			case 4:
				entries = doc.getElementsByTagName("LONGITUDE");
				break;
			case 5:
				entries = doc.getElementsByTagName("CONTROL");
				break;
			}
			if (entries != null) {
				int num = entries.getLength();
				for (int i = 0; i < num; i++) {
					Element node = (Element) entries.item(i);
					listOfAllAttributes(node, counter);
				}
			}
		}
		return controlValuesByID;
	}

	// Blocks DOCTYPE declarations (and with them external entities) where the parser supports it
	private static void disallowDoctype(DocumentBuilderFactory dbf) {
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
	}

	/**
	 * Attributes are taken by position, except the FORM's ID, which is parsed as the form id; for
	 * CONTROL, index 0 is the id and index 1 the value. A non-numeric id throws
	 * NumberFormatException out of ReadXMLFILE.
	 */
	private static void listOfAllAttributes(Element element, int counter) {

		String nodeName = element.getNodeName();
		NamedNodeMap attributes = element.getAttributes();
		int numAttrs = attributes.getLength();
		for (int i = 0; i < numAttrs; i++) {
			Attr attr = (Attr) attributes.item(i);

			String attrName = attr.getNodeName();
			String attrValue = attr.getNodeValue();

			switch (counter) {
			case 0:
				if (i == 0) {
				} else if (attrName.equals("ID")) {
					FORM_ID = Integer.parseInt(attrValue);
				}
				break;
			case 1:
				break;
			case 2:
				// With several UNIQUEID attributes or elements, the last one read wins.
				TRANSACTIONID = attrValue;
				break;
			case 3:
				break;
			case 4:
				break;
			case 5:
				if (i == 0)
					CONTROL_ID = attrValue;
				else if (i == 1)
					CONTROL_VALUE = attrValue;
				break;
			}
			System.out.println(nodeName + " Found attribute: " + attrName
					+ " with value: " + attrValue);
		}
		// Stored once per CONTROL element, after all its attributes. An element with fewer than
		// two attributes reuses the id or value left from the previous one, and a repeated id
		// replaces the earlier value.
		if (counter == 5) {
			controlValuesByID.put(Integer.parseInt(CONTROL_ID), CONTROL_VALUE);
		}
	}

	private static void clearControlValuesByID() {
		controlValuesByID.clear();
	}

	/**
	 * Reads attributes by the names ID and VALUE, unlike ReadXMLFILE, and returns a new
	 * SparseArray on each call.
	 */
	public static SparseArray<String> savedXmlControlIdValueMapping(String otpVerifiedMobile,
			String inputXMLFileName) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		disallowDoctype(dbf);
		HashMap<Integer, String> savedDataMap = new HashMap<Integer, String>();
		SparseArray<String> controlIdAndValueSparse = new SparseArray<String>();
		Element eElement;
		Node nNode;
		int formId = 0;
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(AESHelper.decrypt(SharedPrefClass.seedValue,
					AESHelper.convertStreamToString(new FileInputStream(new File(inputXMLFileName)))))));
			NodeList forForms = doc
					.getElementsByTagName("FORM");
			for (int counter=0; counter<forForms.getLength(); counter++) {
				nNode = forForms.item(counter);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					eElement = (Element) nNode;
					// The form id is stored under key 0. With several FORM elements the last one
					// stays, and a CONTROL with ID 0 later replaces it.
					formId = Integer.parseInt(eElement.getAttribute("ID"));
					// the form id is kept under key 0
					controlIdAndValueSparse.append(0, formId + "");
					System.out.println("Form ID :: "
							+ formId);
				}
			}
			NodeList parentNodeList = doc
					.getElementsByTagName("CONTROL");
			for (int counter=0; counter<parentNodeList.getLength(); counter++) {
				nNode = parentNodeList.item(counter);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					eElement = (Element) nNode;
					Integer controlId = Integer.parseInt(eElement
							.getAttribute("ID"));
					String controlIdValue = eElement.getAttribute("VALUE");
					System.out.println("Form ID :: "
							+ formId + " Control ID :: "
							+ controlId + " Control ID value :: "
							+ controlIdValue);
					// append is fastest for increasing ids and otherwise acts like put.
					// Out-of-order ids still land correctly, and a repeated id keeps the last
					// value.
					controlIdAndValueSparse.append(controlId, controlIdValue);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing file or an ID that does not parse, is printed, and
			// the pairs read so far are returned.
			e.printStackTrace();
		}
		return controlIdAndValueSparse;
	}

}
