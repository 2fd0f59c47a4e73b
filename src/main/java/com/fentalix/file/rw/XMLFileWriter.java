/*
 * Builds survey XML documents with the DOM API, writes XML text to files under the external
 * storage directories that XMLFileUtil resolves, and reads a few fields back from a saved survey
 * file. createXmlStringOrFile turns a SurveyDataBean into a FORM/DATA/CONTROL tree and returns it
 * as a string or writes Survey.xml. The two save methods first rename the current file to an "old"
 * backup, write the new content, and delete the backup only after the write finishes.
 * fileToSurveyDataBean reads back only the event control id and unique id. xmlForCheckout builds a
 * separate Results document from a map of order and user fields.
 */
package com.fentalix.file.rw;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.util.CustomToast;
import com.fentalix.xml.parser.XMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stateless helpers. Every method is static, and the methods share no fields, so calls can come in
 * any order.
 */
public class XMLFileWriter {

	/**
	 * Returns the XML text when stringOrFile is "string" (any case), and returns "file" after
	 * writing Survey.xml when it is "file". Any other value builds the document but returns null.
	 * A null value throws NullPointerException, because only parser and transformer exceptions are
	 * caught.
	 */
	public static String createXmlStringOrFile(SurveyDataBean sdb, String stringOrFile) {
		String result = null;
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			Document doc = dBuilder.newDocument();
			// add elements to Document
			Element rootElement = doc.createElement("FORM");
			// append root element to document
			doc.appendChild(rootElement);
			String userid = sdb.getUserid();
			System.out.println("User id " + userid);
			String CompanyId = sdb.getCompanyID();
			String MobileNo = sdb.getOtpRegisteredMobileNumber();
			System.out.println("Company id " + CompanyId + "--MobileNo.--" + MobileNo);
			String EventControlId = sdb.getEventControlID();
			System.out.println("EventControl id " + EventControlId);

			// The FORM attributes come straight from the bean's identity fields. IUVLogin_Id
			// carries the OTP-registered mobile number.
			rootElement.setAttribute("USERID", userid);
			rootElement.setAttribute("IUVLogin_Id", MobileNo);
			rootElement.setAttribute("ID", sdb.getFormId() + "");
			rootElement.setAttribute("COMPANY_ID", CompanyId);
			rootElement.setAttribute("EventControlID", EventControlId);

			// append default child element to root element
			Element DataElement = doc.createElement("DATA");
			rootElement.appendChild(DataElement);
			// set an attribute
			DataElement.setAttribute("DATE", sdb.getCreatedDate());

			/* add unique id element */
			Element UniqueId = doc.createElement("UNIQUEID");
			UniqueId.setAttribute("VALUE", sdb.getUnique_id());
			DataElement.appendChild(UniqueId);

			/* add latitude element */
			Element Latitude = doc.createElement("LATITUDE");
			Latitude.setAttribute("VALUE", sdb.getLatitude());
			DataElement.appendChild(Latitude);

			/* add longitude element */
			Element Longitude = doc.createElement("LONGITUDE");
			Longitude.setAttribute("VALUE", sdb.getLongitude());
			DataElement.appendChild(Longitude);

			/* add control element */
			SparseArray<String> controlIdANDvalues = sdb.getControlIdAndValues();
			// create the control element and add attribute values
			for (int i = 0; i < controlIdANDvalues.size(); i++) {
				// SparseArray iterates its keys in ascending order, so the CONTROL elements appear
				// sorted by control id, not in insertion order.
				int key = controlIdANDvalues.keyAt(i);

				String valueToPrint = controlIdANDvalues.get(key);
				System.out.println("Index = " + i + " key Id = " + key + " Value = " + valueToPrint + " size: " + controlIdANDvalues.size());
				Element controlElement = doc.createElement("CONTROL");
				DataElement.appendChild(controlElement);
				controlElement.setAttribute("ID", key + "");
				// The stored value acts as a marker that selects one of the grid branches; in
				// those branches the control gets child rows instead of a VALUE attribute. This
				// branch reads the bean's single getMapGrid map, which is not looked up by this
				// control's key.
				if (valueToPrint == "Grid_Text") {
					Element childElement = null;
					LinkedHashMap<String, String> mapGrid = sdb.getMapGrid();
					int childSize = sdb.getChildBean_size(key);
					System.out.println("child Size: " + childSize);
					// count tracks how many Child_Control elements the current CHILD holds. For
					// example, with childSize 3 and seven map entries the rows hold 3, 3 and 1
					// controls. When childSize is 0, count never matches it again after the first
					// entry, so all entries land in one CHILD.
					int count = 0;
					for (String s : mapGrid.keySet()) {
						// start a new CHILD element every childSize controls
						if (count == 0 || count == childSize) {
							childElement = doc.createElement("CHILD");
							controlElement.appendChild(childElement);
							count = 0;
						}
							// Map keys look like "id#suffix". Only the part before the first '#'
							// becomes the ID, so "12#2" gives ID "12", and a key without '#' is
							// used whole.
							String[] key1 = s.split("#");
							Element childControlElement = doc.createElement("Child_Control");
							childElement.appendChild(childControlElement);
							System.out.println("child control map: " + key1[0] + " value: " + mapGrid.get(s));
							childControlElement.setAttribute("ID", key1[0] + "");
							childControlElement.setAttribute("VALUE", mapGrid.get(s));
							++count;
					}
				} else if (valueToPrint == "Grid_Text_Data") {
					Element childElement = null;
					// Unlike the Grid_Text branch, this grid map is fetched per control key. It is
					// then split into CHILD rows of childSize in the same way.
					LinkedHashMap<String, String> mapGridTextData = sdb.getTextGrid(key);
					int childSize = sdb.getChildBean_size(key);
					int count = 0;
					for (String s : mapGridTextData.keySet()) {
						// start a new CHILD element every childSize controls
						if (count == 0 || count == childSize) {
							childElement = doc.createElement("CHILD");
							controlElement.appendChild(childElement);
							count = 0;
						}
						String[] key1 = s.split("#");
						Element childControlElement = doc.createElement("Child_Control");
						childElement.appendChild(childControlElement);
						System.out.println("child control map: " + key1[0] + " value: " + mapGridTextData.get(s));
						childControlElement.setAttribute("ID", key1[0] + "");
						childControlElement.setAttribute("VALUE", mapGridTextData.get(s));
						++count;
					}

				} else {
					// Plain controls carry their value directly as the VALUE attribute of CONTROL.
					controlElement.setAttribute("VALUE", valueToPrint);
				}
			}
			// transform the DOM Object to an XML file or string
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource domSource = new DOMSource(doc);

			if (stringOrFile.equalsIgnoreCase("file")) {
				// The file goes to the SAVE_DATA_ON_ACTUAL_STATE location. mkdirs creates any
				// missing parent folders, and each call overwrites the same Survey.xml.
				File myDir = new File(XMLFileUtil.getExternalStorageDirectoryPath(SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE, null));
				if (!myDir.exists())
					myDir.mkdirs();
				File file = new File(myDir, "Survey.xml");
				StreamResult streamResult = new StreamResult(file);

				transformer.transform(domSource, streamResult);
				result = "file";

			}
			if (stringOrFile.equalsIgnoreCase("string")) {
				StringWriter outWriter = new StringWriter();
				StreamResult streamResult = new StreamResult(outWriter);
				transformer.transform(domSource, streamResult);
				// Returns the text collected by the StringWriter, which is the whole serialized
				// document.
				result = streamResult.getWriter().toString();
			}
			System.out.println(result);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		// Stays null if either exception was caught or if stringOrFile matched neither mode.
		return result;
	}

	/**
	 * Writes content under oldFileName in the SAVE_AND_EDIT_ONLINE folder. Before that, the
	 * existing file is renamed to "old" + newFileName through the SAVE_AND_EDIT_OFFLINE location.
	 * Returns true only when the rename, write and backup delete all complete without throwing.
	 */
	public static boolean saveFileInBackground(Context mContext, String content, String folderName, String oldFileName, String newFileName) {
		boolean isFileWritten = false;
		Writer writer = null;
		try {
			String fileLocation = XMLFileUtil.getExternalStorageDirectoryPath(SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE, folderName);
			File toDir = new File(fileLocation);
			if (!toDir.exists()) {
				toDir.mkdirs();
			}
			// keep the previous version as a backup until the new content is written
			XMLFileRename.renameFile(mContext, folderName, oldFileName, "old" + newFileName, SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE);
			// The new content reuses oldFileName; newFileName only forms the backup's name.
			File newXmlFile = new File(toDir, oldFileName);
			writer = new FileWriter(newXmlFile);
			writer.write(content);
			writer.close();
			// The backup is deleted only after the write succeeds. If writing throws, this line is
			// skipped and the "old" copy stays on disk.
			XMLFileDelete.deleteFileFromInternalStorage(mContext, folderName, "old" + newFileName, SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE);
			isFileWritten = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is shown to the user as a toast with the exception message, and the
			// method returns false.
			CustomToast.showToastMessage(mContext, e.getMessage());
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFileWritten;
	}

	/**
	 * Saves content as Dynamic_<form>_<uniqueId>.xml in the toDir location. When editing, it backs
	 * up the editable file in fromDir first and removes that backup after the write. Returns false
	 * after showing a toast on any exception.
	 */
	public static boolean saveFile(Context mContext, String content, String folderName, String formWiseFileName, String uniqueId, SavedFileLocationStatus toDir, SavedFileLocationStatus fromDir, boolean isActivityStatedForEditing) {
		boolean isFileWritten = false;
		Writer writer = null;
		// A '/' would be read as a path separator, so it is replaced before the name is built; for
		// example, "A/B" with uniqueId "42" becomes Dynamic_A_B_42.xml.
		formWiseFileName = formWiseFileName.replace("/", "_");
		try {
			String fileLocation = XMLFileUtil.getExternalStorageDirectoryPath(toDir, folderName);
			File myDir = new File(fileLocation);
			if (!myDir.exists())
				myDir.mkdirs();
			String outputFileName = "Dynamic_" + formWiseFileName + "_" + uniqueId + ".xml";

			File myOutputFile = new File(myDir, outputFileName);

			if (isActivityStatedForEditing) {
				// The backup name is "old" + XMLParser.EDITABLE_FILE_NAME in fromDir. It is
				// deleted only if the new file was written without an exception.
				XMLFileRename.renameFile(mContext, folderName, XMLParser.EDITABLE_FILE_NAME, "old" + XMLParser.EDITABLE_FILE_NAME, fromDir);
				writer = new FileWriter(myOutputFile);
				writer.write(content);
				writer.close();
				XMLFileDelete.deleteFileFromInternalStorage(mContext, folderName, "old" + XMLParser.EDITABLE_FILE_NAME, fromDir);
			} else {
				// On a fresh save, any existing file with the same name is removed before it is
				// rewritten.
				if (myOutputFile.exists()) {
					myOutputFile.delete();
				}
				writer = new FileWriter(myOutputFile);
				writer.write(content);
				writer.close();
			}
			isFileWritten = true;
		} catch (Exception e) {
			e.printStackTrace();
			CustomToast.showToastMessage(mContext, e.getMessage());
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFileWritten;
	}

	/**
	 * Fills a new bean with only the EventControlID from FORM and the VALUE from UNIQUEID. Any
	 * exception is printed and the bean is returned as filled up to that point, so a missing or
	 * bad file yields an empty or partial bean.
	 */
	public static SurveyDataBean fileToSurveyDataBean(File fileNameWithPath) {
		String uniqueId = null;
		SurveyDataBean sdb = new SurveyDataBean();
		DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = documentFactory.newDocumentBuilder();
			Document doc = db.parse(new FileInputStream(fileNameWithPath));
			NodeList forForms = doc.getElementsByTagName("FORM");
			for (int counter = 0; counter < forForms.getLength(); counter++) {
				Node nNode = forForms.item(counter);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// The attribute must parse as an int; a blank or non-numeric value throws
					// NumberFormatException, which the outer catch absorbs. When several FORM
					// elements exist, the last one wins.
					Integer eventId = Integer.parseInt(eElement.getAttribute("EventControlID"));
					sdb.setEventControlID(eventId + "");
					System.out.println("EventControlId :: " + eventId);
				}
			}
			NodeList unique = doc.getElementsByTagName("UNIQUEID");
			System.out.println("NodeList unique " + unique + " length = " + unique.getLength());
			for (int counter = 0; counter < unique.getLength(); counter++) {
				Node nNode = unique.item(counter);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element eElement = (Element) nNode;
					// When there are several UNIQUEID elements, each one overwrites the previous
					// value, so the bean keeps the last.
					uniqueId = eElement.getAttribute("VALUE");
					sdb.setUnique_id(uniqueId + "");

					System.out.println("uniqueId :: " + uniqueId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdb;
	}

	/**
	 * Builds a Results/Control document with ten fixed child elements and returns it as an XML
	 * string, or null if the transform fails.
	 */
	public static String xmlForCheckout(HashMap<String, String> userDetail) throws ParserConfigurationException {
		String result = null;
		LinkedList<String> list = new LinkedList<>();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			Document doc = dBuilder.newDocument();
			// add elements to Document
			Element rootElement = doc.createElement("Results");
			// append root element to document
			doc.appendChild(rootElement);
			// append first child element to root element

			Element controlElement = doc.createElement("Control");
			rootElement.appendChild(controlElement);
			// Keys are recorded in the map's iteration order, and each element below takes the
			// value of the key at its position in that order.
			for (String s : userDetail.keySet()) {
				String value = userDetail.get(s);
				System.out.println("key: " + s + " : " + "value: " + value);
				list.add(s);
			}
			Element orderId = doc.createElement("ORDER_ID");
			controlElement.appendChild(orderId);
			// The map needs at least ten keys. With fewer, list.get throws
			// IndexOutOfBoundsException, which is not caught here.
			orderId.setTextContent(userDetail.get(list.get(0)));
			Element totalAmount = doc.createElement("TOTAL_AMOUNT");
			controlElement.appendChild(totalAmount);
			totalAmount.setTextContent(userDetail.get(list.get(1)));
			Element modeOfPayment = doc.createElement("MODE_OF_PAYMENT");
			controlElement.appendChild(modeOfPayment);
			modeOfPayment.setTextContent(userDetail.get(list.get(2)));
			Element name = doc.createElement("NAME");
			controlElement.appendChild(name);
			name.setTextContent(userDetail.get(list.get(3)));
			Element mobileNumber = doc.createElement("MOBILENO");
			controlElement.appendChild(mobileNumber);
			mobileNumber.setTextContent(userDetail.get(list.get(4)));
			Element emailId = doc.createElement("EMAIL_ID");
			controlElement.appendChild(emailId);
			emailId.setTextContent(userDetail.get(list.get(5)));
			Element address = doc.createElement("ADDRESS");
			controlElement.appendChild(address);
			address.setTextContent(userDetail.get(list.get(6)));
			Element state = doc.createElement("STATE");
			controlElement.appendChild(state);
			state.setTextContent(userDetail.get(list.get(7)));
			Element city = doc.createElement("CITY");
			controlElement.appendChild(city);
			city.setTextContent(userDetail.get(list.get(8)));
			Element pinCode = doc.createElement("PIN_CODE");
			controlElement.appendChild(pinCode);
			pinCode.setTextContent(userDetail.get(list.get(9)));
			// transform the DOM Object to an XML string
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource domSource = new DOMSource(doc);
			// create directory
			File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Alarms" + File.separator);
			if (!directory.exists()) {
				directory.mkdir();
			}
			File file = new File(directory, "Form.xml");
			new StreamResult(file);
			StringWriter outWriter = new StringWriter();
			StreamResult streamResult = new StreamResult(outWriter);
			transformer.transform(domSource, streamResult);
			// Only the in-memory StringWriter result is returned.
			result = streamResult.getWriter().toString();
			System.out.println("result" + result);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		return result;
	}
}
