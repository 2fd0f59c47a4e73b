/*
 * Downloads per-user survey setup data from a SOAP web service and stores it on the device. Each
 * public method sends one request carrying the user id to the address from
 * WSURLConstants.getSoapAddress(). It then walks the response as a table: property 1 of the
 * response, then that property's first child, then each row's named columns. The schedule map and
 * the user/division code with its counter go to shared preferences through SharedPrefClass. Survey
 * schedule rows come from the private getHdropDownSurveyData and are written one by one into
 * SqliteDB. Every public method returns a status string for the user instead of throwing, and each
 * exception type maps to a fixed message.
 */
package com.fentalix.menu;

import android.content.Context;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SqliteDB;
import com.fentalix.hdropdowncontrol.HdropDownBean;
import com.fentalix.ws.network.error.CheckNetworkConnection;
import com.fentalix.ws.network.error.WSURLConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DownloadSyncedData {

	// Downloading HdropDown Schedule Data
	public String DownloadHDropDownSchedule(Context context,String userLoginID) 
	{
		// Groups the returned rows by form id joined to login id, and keeps the survey ids for
		// each pair as one string. The network call happens here without a connectivity check, so
		// an unreachable server surfaces as the IOException message.
		final String METHOD_NAME = "CheckHropDownScheduel";
		String NAMESPACE = "http://tempuri.org/";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;		
		HashMap<String, String> SaveHropDownScheduleUserWise = new HashMap<String, String>();
		String result;
		try 
		{
			SaveHropDownScheduleUserWise.clear();
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			PropertyInfo pi = new PropertyInfo();
			
			pi = new PropertyInfo();
			pi.setName("userID");
			pi.setValue(userLoginID);
			pi.setType(String.class);
			request.addProperty(pi);
			
			SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			sse.dotNet = true;
			sse.setOutputSoapObject(request);
			
			HttpTransportSE trans = new HttpTransportSE(WSURLConstants.getSoapAddress());
			trans.call(SOAP_ACTION, sse);
			SoapObject soapResponse = (SoapObject) sse.getResponse();
			System.out.println("Soap Response :" + soapResponse);
			
			// Declared outside the row loop, so a row that lacks one of these columns keeps the
			// value read from the previous row.
			String formIDFromServer = null;
			String userLogingIDFromServer = null;
			String initialSurveyIDFromServer = null;

			if (soapResponse != null) 
			{
				// Property 1 of the response holds the data set; its first child is the table, and
				// each child of that table is one row.
				SoapObject soapObjectData = (SoapObject) soapResponse.getProperty(1);
				if (soapObjectData.getPropertyCount() > 0) 
				{
					SoapObject dataObj = (SoapObject) soapObjectData.getProperty(0);					
					for (int i = 0; i < dataObj.getPropertyCount(); i++) 
					{
						SoapObject serverdata = (SoapObject) dataObj.getProperty(i);
						
						for (int j = 0; j < serverdata.getPropertyCount(); j++) 
						{
							PropertyInfo pi1 = new PropertyInfo();
							serverdata.getPropertyInfo(j, pi1);

							System.out.println(pi1.name + " : " + serverdata.getProperty(j).toString());
							
							if (pi1.name.equalsIgnoreCase("FORM_ID")) 
							{
								formIDFromServer = serverdata.getPropertyAsString(pi1.name);
							}
							if (pi1.name.equalsIgnoreCase("LOGINID")) 
							{
								userLogingIDFromServer = serverdata.getPropertyAsString(pi1.name);
							}
							if (pi1.name.equalsIgnoreCase("VALUE_FIELD")) 
							{
								initialSurveyIDFromServer = serverdata.getPropertyAsString(pi1.name);
							}
						}
						
						System.out.println("formIDFromServer : "+formIDFromServer);
						System.out.println("userLogingIDFromServer : "+userLogingIDFromServer);
						System.out.println("initialSurveyIDFromServer : "+initialSurveyIDFromServer);
						
						// join survey ids of the same form and user with '#'
						if(SaveHropDownScheduleUserWise.get(formIDFromServer + userLogingIDFromServer) != null)
							initialSurveyIDFromServer = SaveHropDownScheduleUserWise.get(formIDFromServer + userLogingIDFromServer) + "#"+ initialSurveyIDFromServer;
						
						// The key is the plain concatenation of form id and login id, with no
						// separator. For example, rows (5, u1, A) and then (5, u1, B) first store
						// "5u1" -> "A", then "5u1" -> "A#B".
						SaveHropDownScheduleUserWise.put(formIDFromServer + userLogingIDFromServer, initialSurveyIDFromServer);
						
						System.out.println("FORMWISE ID "+SaveHropDownScheduleUserWise.get(formIDFromServer + userLogingIDFromServer));
					}
				}
				
				// save user wise Hropdown Schedule
				SharedPrefClass spc = new SharedPrefClass(context);
				// Reached only when the response is non-null, so a response with no rows still
				// saves an empty map.
				spc.saveHDropDownScheduleUserWiseHashMap(SaveHropDownScheduleUserWise);
			}
			// An empty map, caused either by a null response or by zero rows, gives the "no
			// schedule" text; any stored entry counts as success.
			result = SaveHropDownScheduleUserWise.isEmpty() ? "There is no schedule available for this survey" : "The schedule has been successfully downloaded";
		} 
		
		catch (HttpResponseException httpe) 
		{
			// This handler sits before the IOException handler because HttpResponseException is a
			// subclass of it, so the HTTP-status case gets its own message.
			httpe.printStackTrace();
			result = "Desired response is not coming from server.";
		} 
		catch (IOException ioe) 
		{
			ioe.printStackTrace();
			result = "Faild to connect with server. Network is unreachable";
		} 
		catch (XmlPullParserException pe) 
		{
			pe.printStackTrace();
			result = "Error occured while parsing response.";
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = "Response error! Try after some time.";
		}
		
		return result;
	}
	
	// Downloading user name and division code
	public String DownloadUserAndDivisionCode(Context context,String userLoginID){
		// Unlike the schedule download, this method checks connectivity first and returns a
		// message without any network call when offline.
		final String METHOD_NAME = "GetUserCodeAndDivision";
		String NAMESPACE = "http://tempuri.org/";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;
		String result, div, code;
		int counter = 0;
		String userAndDivisionCode = null;
		try {
		
			if (CheckNetworkConnection.isConnectingToInternet(context)) 
			{
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				PropertyInfo pi = new PropertyInfo();
				
				pi = new PropertyInfo();
				pi.setName("userID");
				pi.setValue(userLoginID);
				pi.setType(String.class);
				request.addProperty(pi);
				
				SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				sse.dotNet = true;
				sse.setOutputSoapObject(request);
				
				HttpTransportSE trans = new HttpTransportSE(WSURLConstants.getSoapAddress());
				trans.call(SOAP_ACTION, sse);
				SoapObject soapResponse = (SoapObject) sse.getResponse();
				// Calling toString() on a null response throws NullPointerException here, which
				// ends in the generic "Response error!" message.
				System.out.println("Soap Response :" + soapResponse.toString());
				SoapObject soapObjectData = (SoapObject) soapResponse
						.getProperty(1);

				if (soapObjectData.getPropertyCount() > 0) {
					SoapObject dataObj = (SoapObject) soapObjectData
							.getProperty(0);
					
					for (int i = 0; i < dataObj.getPropertyCount(); i++) {
						SoapObject serverdata = (SoapObject) dataObj
								.getProperty(i);
						
						for (int j = 0; j < serverdata.getPropertyCount(); j++) 
						{
							
							PropertyInfo pi1 = new PropertyInfo();
							serverdata.getPropertyInfo(j, pi1);

							System.out.println(pi1.name+ " : "+ serverdata.getProperty(j).toString());

							if (pi1.name.equalsIgnoreCase("DIVISION")) {
								div = serverdata.getPropertyAsString(pi1.name);
								// The code is built by DIVISION replacing the value and CODE
								// appending to it, so it depends on DIVISION coming before CODE
								// within a row. For example, DIVISION "D1" and then CODE "07" give
								// "D107". Across rows, the last row to hold DIVISION wins.
								userAndDivisionCode = div;
							}
							if (pi1.name.equalsIgnoreCase("CODE")) {
								code = serverdata.getPropertyAsString(pi1.name);
								userAndDivisionCode += code;
							}
							
							if (pi1.name.equalsIgnoreCase("COUNTER")) 
							{
								// A non-numeric COUNTER throws NumberFormatException, which the
								// generic handler turns into "Response error! Try after some
								// time.".
								counter = Integer.parseInt(serverdata.getPropertyAsString(pi1.name));
							}
							
						}
					}
				}
				if(userAndDivisionCode == null)
					result = "Your user and division code is "+userAndDivisionCode;
				else{
					// The counter is saved together with the code and stays 0 when no row carries
					// a COUNTER column.
					SharedPrefClass sp = new SharedPrefClass(context);
					sp.saveUserAndDivisionCode(userAndDivisionCode);
					sp.savePoleCounterForLTLineSurvey(counter);
					result = "Your user and division code is "+ userAndDivisionCode+" and counter is :"+counter+" downloaded successfully";	
				}
			} else{
				result="Please check your internet connection";
			}
		} 
		
		catch (HttpResponseException httpe) 
		{
			httpe.printStackTrace();
			result = "Desired response is not coming from server.";
		} 
		catch (IOException ioe) 
		{
			ioe.printStackTrace();
			result = "Faild to connect with server. Network is unreachable";
		} 
		catch (XmlPullParserException pe) 
		{
			pe.printStackTrace();
			result = "Error occured while parsing response.";
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = "Response error! Try after some time.";
		}
		return result;

	}
	
	// Downloading Survey Schedule
	public String DownloadSurveyScheduleLookupTableData(Context context,String userLoginID) 
	{
		// Exceptions thrown by getHdropDownSurveyData propagate into this method's catch blocks,
		// so the same four error messages apply to that fetch.
		String result="";
		try 
		{
			
			ArrayList<HdropDownBean> sheduledData = getHdropDownSurveyData(userLoginID);			
			SqliteDB db = new SqliteDB(context);

			if (sheduledData.size() > 0) 
			{				
				for (int i = 0; i < sheduledData.size(); i++) 
				{					
					HdropDownBean downloadsheduledData = sheduledData.get(i);
					// A missing parent pole id is replaced by two spaces before the check below,
					// so the row's fate depends only on the current pole id and the transaction
					// id.
					if(downloadsheduledData.getParentPoleID()==null){
						downloadsheduledData.setParentPoleID("  ");
					}
					System.out.println(" downloadsheduledData.getParentPoleID() "+downloadsheduledData.getParentPoleID());
					System.out.println("downloadsheduledData.getCurrentPoleID() "+downloadsheduledData.getCurrentPoleID());
					System.out.println("downloadsheduledData.getTransactionID() "+downloadsheduledData.getTransactionID());
					// A row lacking either id is skipped. If it is the only row, the method
					// returns "no data". If there are several rows, skipped rows pass silently and
					// success is still reported.
					if (downloadsheduledData.getParentPoleID()!=null &&downloadsheduledData.getCurrentPoleID()!=null && downloadsheduledData.getTransactionID()!=null) 
					{
						
						// The insert status is only printed, so a failed insert does not change
						// the returned message.
						int insertedStatus = db.populateTableFromServer(userLoginID,
								String.valueOf(downloadsheduledData.getFormId()),
								String.valueOf(downloadsheduledData.getControlId()),
								downloadsheduledData.getParentPoleID(), 
								downloadsheduledData.getCurrentPoleID(), 
								String.valueOf(downloadsheduledData.getNumberOfSurveyChildCount()),
								String.valueOf(downloadsheduledData.getNumberOfSurveyCompleted()),
								downloadsheduledData.getTransactionID(), 
								downloadsheduledData.getTOPPARENT());
						System.out.println("Data inserted..======================================== "+ insertedStatus);						
						System.out.println("FID : "+ downloadsheduledData.getFormId());
						System.out.println("CID : "+ downloadsheduledData.getControlId());
						System.out.println("PID : "+ downloadsheduledData.getParentPoleID());
						System.out.println("CPID : "+ downloadsheduledData.getCurrentPoleID());
						System.out.println("NFSCC : "+ downloadsheduledData.getNumberOfSurveyChildCount());
						System.out.println("NFSC : "+ downloadsheduledData.getNumberOfSurveyCompleted());
						System.out.println("UID : "+ downloadsheduledData.getTransactionID());			
					}
					
					else if(sheduledData.size()==1)
					{
						result = "There is no scheduled data available for downloading...";
						return result;
					}
				}
				result = "The survey schedule has been successfully downloaded";
			} 
			else
			{
				result = "There is no scheduled data available for downloading...";
			}
		} 
		
		catch (HttpResponseException httpe) 
		{
			httpe.printStackTrace();
			result = "Desired response is not coming from server.";
		} 
		catch (IOException ioe) 
		{
			ioe.printStackTrace();
			result = "Faild to connect with server. Network is unreachable";
		} 
		catch (XmlPullParserException pe) 
		{
			pe.printStackTrace();
			result = "Error occured while parsing response.";
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result = "Response error! Try after some time.";
		}
		return result;
	}

	/**
	 * This method is downloading scheduled hierarchical dropdown survey data
	 * for the given user
	 * 
	 * @param userID
	 * @return
	 * @throws HttpResponseException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	private ArrayList<HdropDownBean> getHdropDownSurveyData(String userID)
			throws HttpResponseException, IOException,
			XmlPullParserException, Exception 
	{
		// Requests GetHDropdownValue with fixed text in formID and controlId and the real userID.
		// It maps each response row to an HdropDownBean by column name and throws every failure to
		// the caller.
		ArrayList<HdropDownBean> hDropDownSurveyData = new ArrayList<HdropDownBean>();
		hDropDownSurveyData.clear();
		final String METHOD_NAME = "GetHDropdownValue";
		String NAMESPACE = "http://tempuri.org/";
		String SOAP_ACTION = NAMESPACE + METHOD_NAME;

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		PropertyInfo pi = new PropertyInfo();
		pi.setName("formID");
		pi.setValue("NO IN USED");
		pi.setType(String.class);
		request.addProperty(pi);
		pi = new PropertyInfo();
		pi.setName("controlId");
		pi.setValue("NO IN USED");
		pi.setType(String.class);
		request.addProperty(pi);

		pi = new PropertyInfo();
		pi.setName("userID");
		pi.setValue(userID);
		pi.setType(String.class);
		request.addProperty(pi);

		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		sse.dotNet = true;
		sse.setOutputSoapObject(request);
		HttpTransportSE trans = new HttpTransportSE(
				WSURLConstants.getSoapAddress());
		trans.call(SOAP_ACTION, sse);
		SoapObject soapResponse = (SoapObject) sse.getResponse();
		System.out.println("Soap response _____________________________________ "+ soapResponse);
		// A null response yields an empty list, which the caller reports as "no scheduled data".
		if (soapResponse != null) 
		{
			SoapObject soapObjectData = (SoapObject) soapResponse.getProperty(1);
			if (soapObjectData.getPropertyCount() > 0) 
			{
				SoapObject dataObj = (SoapObject) soapObjectData.getProperty(0);
				for (int i = 0; i < dataObj.getPropertyCount(); i++) 
				{
					HdropDownBean hdropdownBean = new HdropDownBean();
					SoapObject serverdata = (SoapObject) dataObj.getProperty(i);
					for (int j = 0; j < serverdata.getPropertyCount(); j++) 
					{
						PropertyInfo pi1 = new PropertyInfo();
						serverdata.getPropertyInfo(j, pi1);
						System.out.println(pi1.name + " : " 
						+ serverdata.getProperty(j).toString());
						if (pi1.name.equalsIgnoreCase("FORM_ID")) 
						{
							// FORM_ID, CONTROL_ID, CHILDCOUNTCONTROL and COMPLETED are parsed with
							// Integer.parseInt. One empty or non-numeric value throws
							// NumberFormatException and abandons the whole list, not just that
							// row.
							hdropdownBean.setFormId(Integer.parseInt(serverdata.getPropertyAsString(pi1.name)));
						}
						if (pi1.name.equalsIgnoreCase("CONTROL_ID")) 
						{
							hdropdownBean.setControlId(Integer.parseInt(serverdata.getPropertyAsString(pi1.name)));
						}
						if (pi1.name.equalsIgnoreCase("HROPDOWNCONTROL")) 
						{
							hdropdownBean.setParentPoleID(serverdata.getPropertyAsString(pi1.name));
						}
						if (pi1.name.equalsIgnoreCase("ASSOCIATEDCONTROL")) 
						{
							hdropdownBean.setCurrentPoleID(serverdata.getPropertyAsString(pi1.name));
						}
						if (pi1.name.equalsIgnoreCase("CHILDCOUNTCONTROL")) 
						{
							hdropdownBean.setNumberOfSurveyChildCount(Integer.parseInt(serverdata.getPropertyAsString(pi1.name)));
						}

						if (pi1.name.equalsIgnoreCase("COMPLETED")) 
						{
							hdropdownBean.setNumberOfSurveyCompeleted(Integer.parseInt(serverdata.getPropertyAsString(pi1.name)));
						}
						// transaction id
						if (pi1.name.equalsIgnoreCase("UNIQUEID")) 
						{
							// Stored as the transaction id; the caller needs it, together with the
							// current pole id, before inserting a row.
							hdropdownBean.setTransactionID(serverdata.getPropertyAsString(pi1.name));
						}
						if (pi1.name.equalsIgnoreCase("TOPPARENT")) 
						{
							hdropdownBean.setTOPPARENT(serverdata.getPropertyAsString(pi1.name));
						}
					}
					if (hdropdownBean != null) 
					{
						hDropDownSurveyData.add(hdropdownBean);
					}
				}
			}
		}
		// Rows come back in server order, and every row is added even if none of its columns
		// matched.
		return hDropDownSurveyData;
	}
}
