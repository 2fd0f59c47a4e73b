/*
 * Requests six survey forms for one user from the SOAP operation WriteXMLHerarchy, one call per
 * form id. Each non-empty reply is parsed by the inner SAX handler, which turns every FORM element
 * into a SurveyDataBean and saves it as an XML file in the online save location, counting the
 * files saved. Progress goes to SurveyTypes.pDialog under dialog 0. The final toast gives either
 * the count or a message chosen by the first exception, and any exception stops the remaining
 * requests. context must be an Activity, since the pre and post steps cast it.
 */
package com.fentalix.menu;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.Toast;

import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLFileWriter;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.ws.network.error.CheckNetworkConnection;
import com.fentalix.ws.network.error.WSURLConstants;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadSurveyXmlFiles extends AsyncTask<String, Integer, String> {

	/**
	 * Incremented by MySaxParser.endElement across all six replies, and read once after the loop
	 * completes.
	 */
	private int totalNumberOfFilesDownloaded;
	private Context context;

	public DownloadSurveyXmlFiles(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		((Activity) context).showDialog(0);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		SurveyTypes.pDialog.setProgress(values[0]);
	}

	@Override
	protected String doInBackground(String... params) {
		
		String resultMessage;
		try {
			if (CheckNetworkConnection.isConnectingToInternet(context)) {
					
				// The bound of 6 must match the cases in getFormIdToDownload.
				for(int i=0;i<6;i++){
				SoapObject request = new SoapObject(
						"http://tempuri.org/",
						"WriteXMLHerarchy");

				// form_ID
				PropertyInfo propertyFormID = new PropertyInfo();
				propertyFormID
						.setName("formID");
				// Maps i from 0 to 5 onto form ids 17, 18, 22, 19, 20 and 21; for example i=2
				// requests form 22.
				propertyFormID.setValue(String.valueOf(getFormIdToDownload(i)));
				propertyFormID.setType(String.class);
				request.addProperty(propertyFormID);
				//control_ID
				PropertyInfo propertyControlID = new PropertyInfo();
				propertyControlID
						.setName("controlId");
				// The same fixed text is sent as controlId on every request.
				propertyControlID.setValue("CID NOT IN USED");
				propertyControlID.setType(String.class);
				request.addProperty(propertyControlID);
				//user_ID
				PropertyInfo propertyUserID = new PropertyInfo();
				propertyUserID
						.setName("userID");
				propertyUserID.setValue(params[0]);
				propertyUserID.setType(String.class);
				request.addProperty(propertyUserID);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE htpttpTransportSE = new HttpTransportSE(
						WSURLConstants.getSoapAddress());
				htpttpTransportSE
						.call("http://tempuri.org/WriteXMLHerarchy",
								envelope);
				// ksoap2 renders an empty element as "anyType{}", so empty replies are skipped but
				// still advance the progress.
				if(envelope.getResponse()!=null && !envelope.getResponse().toString().equalsIgnoreCase("anyType{}")){
					SoapPrimitive response = (SoapPrimitive) envelope
							.getResponse();
					System.out.println("Soap Response :" + response.toString());
					// The constructor parses right away and saves files through its callbacks, so
					// the instance is not kept. A parse exception leaves the loop and skips the
					// remaining form ids.
					new MySaxParser(response.toString(), params[0]);
				}
				// Computed before i increases: i=0 gives 0 and i=5 gives 500/6=83 with integer
				// division. 100 is never published.
				publishProgress(i*100/6);
			}
				// Reached only when all six requests complete without an exception.
				resultMessage="The total number of file downloaded are "+totalNumberOfFilesDownloaded;
			} else {
				resultMessage="Please check your internet connection";
			}
		} catch (HttpResponseException httpResponseException) {
			httpResponseException.printStackTrace();
			resultMessage="Desired response is not coming from server.";
		} catch (IOException ioException) {
			ioException.printStackTrace();
			resultMessage="Faild to connect with server. Network is unreachable";
		} catch (XmlPullParserException parserException) {
			parserException.printStackTrace();
			resultMessage="Error occured while parsing response.";
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			resultMessage="ParserConfigurationException";
		} catch (SAXException e) {
			e.printStackTrace();
			resultMessage="SAXException";
		} catch (Exception e) {
			e.printStackTrace();
			resultMessage="Response error! Try after some time.";
		}
		return resultMessage;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		((Activity) context).dismissDialog(0);
		// result is one of the assigned messages on every path through doInBackground.
		if(result!=null){
			if(context instanceof Activity)
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Any counter outside 0 to 5 falls to the default case and returns 0.
	 */
	private int getFormIdToDownload(
			int counterForNumberOfFileToBeDownload) {

		int form_id=0;
		
		switch (counterForNumberOfFileToBeDownload) {
		case 0:
			form_id=17;
			break;
			
		case 1:
			form_id=18;
			break;
			
		case 2:
			form_id=22;
			break;
			
		case 3:
			form_id=19;
			break;
			
		case 4:
			form_id=20;
			break;

		case 5:
			form_id=21;
			break;

		default:
			break;
		}
		return form_id;
	}

	class MySaxParser extends DefaultHandler {

		/**
		 * Holds the serialized form only between its creation and the save in endElement.
		 */
		private String xmlContent;

		private String userLoginID;
		private String tmpValue;
		private String formWiseFileNameCaption;
		private SurveyDataBean surveyDataBean;
		/**
		 * Holds control id to value pairs for the FORM being parsed. It is cleared when a FORM
		 * starts and again after a save. append with an id already present replaces the earlier
		 * value, so a repeated control id keeps its last value.
		 */
		private SparseArray<String> sparseArraySaveConatrolID_and_values;

		/**
		 * Parsing runs inside the constructor, so every callback and file save has finished when
		 * it returns.
		 */
		public MySaxParser(String XmlFileContent, String userLogingID)
				throws ParserConfigurationException, SAXException, IOException {
			this.userLoginID = userLogingID;
			sparseArraySaveConatrolID_and_values = new SparseArray<String>();
			// ParserConfigurationException, SAXException and IOException from here pass to the
			// caller's catch blocks.
			parseDocument(XmlFileContent);

		}

		private void parseDocument(String XmlFileContent)
				throws ParserConfigurationException, SAXException, IOException {

			// get a factory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// keep external entities out of the server response; not every parser supports these features
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			// get a new instance of parser
			SAXParser sp = spf.newSAXParser();
			InputSource inSource = new InputSource(new StringReader(
					XmlFileContent));

			// parse the file and also register this class for call backs
			sp.parse(inSource, this);
		}

		@Override
		public void startElement(String uri, String localName, String elementName, Attributes attribute)
				throws SAXException {
			
			// The switch is case-sensitive, while endElement compares FORM ignoring case. The
			// DATA, UNIQUEID, LATITUDE and LONGITUDE cases need a FORM start first, because
			// surveyDataBean is null before one and again after each save.
			switch (elementName) {
			
			case "FORM":
				sparseArraySaveConatrolID_and_values.clear();
				surveyDataBean = new SurveyDataBean();
				// A missing or non-numeric ID makes parseInt throw, which ends the whole download.
				surveyDataBean.setFormId(Integer.parseInt(attribute.getValue("ID")));
				surveyDataBean.setUserid(attribute.getValue("USERID"));
				formWiseFileNameCaption=attribute.getValue("CAPTION");
				break;
	
			case "DATA":
				surveyDataBean.setCreatedDate(attribute.getValue("DATE"));
				break;
		
			case "UNIQUEID":
				surveyDataBean.setUnique_id((attribute.getValue("VALUE")));
				break;
		
			case "LATITUDE":
				surveyDataBean.setLatitude((attribute.getValue("VALUE")));
				break;
	
			case "LONGITUDE":
				surveyDataBean.setLongitude((attribute.getValue("VALUE")));
				break;
	
			case "CONTROL":
				sparseArraySaveConatrolID_and_values.append(Integer.parseInt(attribute.getValue("ID")), (attribute.getValue("VALUE")));
				break;
	
			default:
				break;
			}

		}

		@Override
		public void endElement(String uri, String localName, String element)
				throws SAXException {

			if(element.equalsIgnoreCase("FORM")){
				
				// The pairs must be set on the bean before serialization so the controls appear in
				// the generated XML.
				surveyDataBean.setControlIdAndValues(sparseArraySaveConatrolID_and_values);
				xmlContent=null;
				// When this returns null nothing is saved and the counter does not move; the next
				// FORM start resets the state.
				xmlContent=XMLFileWriter.createXmlStringOrFile(surveyDataBean,"string");
				if (xmlContent != null) {
					

					// The file is stored under the user id and form caption, using the form's
					// unique id, with the online status passed for both status arguments.
					XMLFileWriter.saveFile(context, xmlContent, userLoginID, formWiseFileNameCaption,
							surveyDataBean.getUnique_id(),
							SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE,
							SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE, false);
					
					sparseArraySaveConatrolID_and_values.clear();
					xmlContent=null;
					surveyDataBean=null;
					formWiseFileNameCaption=null;
					
					totalNumberOfFilesDownloaded++;
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			// Text between tags is only kept here and printed; every saved value comes from
			// attributes.
			tmpValue = new String(ch, start, length);

			System.out.println("TEMP VALUE " + tmpValue);

		}

	}
}
