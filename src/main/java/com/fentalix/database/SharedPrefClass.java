/*
 * Persists the app's login, registration, project, form, control, cart and menu state in several
 * Android SharedPreferences files that the constructor opens. Scalars are stored directly, and
 * lists or maps are stored as Gson JSON strings. Form lists, per-form control lists and stored
 * passwords pass through AESHelper with the shared seedValue, and each decrypting reader catches
 * the decryption exception instead of propagating it. Control lists are written grouped by form id
 * and read back by switching on each element's "controlType" to choose a concrete control class.
 * Most keys are a fixed prefix plus a project or form id, so one file holds entries for many
 * projects or forms side by side.
 */
package com.fentalix.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.fentalix.com.mobi.uicontrol.AddButtonControl;
import com.fentalix.com.mobi.uicontrol.BarQrCodeReaderControl;
import com.fentalix.com.mobi.uicontrol.ButtonControl;
import com.fentalix.com.mobi.uicontrol.CallButton;
import com.fentalix.com.mobi.uicontrol.ChartControl;
import com.fentalix.com.mobi.uicontrol.CheckBoxControl;
import com.fentalix.com.mobi.uicontrol.CheckoutControl;
import com.fentalix.com.mobi.uicontrol.DateSelectorControl;
import com.fentalix.com.mobi.uicontrol.FileDownload;
import com.fentalix.com.mobi.uicontrol.FileUpload;
import com.fentalix.com.mobi.uicontrol.GridControl;
import com.fentalix.com.mobi.uicontrol.GridTextControl;
import com.fentalix.com.mobi.uicontrol.HdSpinnerControl;
import com.fentalix.com.mobi.uicontrol.HeadingControl;
import com.fentalix.com.mobi.uicontrol.HtmlViewControl;
import com.fentalix.com.mobi.uicontrol.HyperlinkControl;
import com.fentalix.com.mobi.uicontrol.ImageControl;
import com.fentalix.com.mobi.uicontrol.LabelControl;
import com.fentalix.com.mobi.uicontrol.MapControl;
import com.fentalix.com.mobi.uicontrol.MenuIcon;
import com.fentalix.com.mobi.uicontrol.PhotoGalleryControl;
import com.fentalix.com.mobi.uicontrol.RFIDControl;
import com.fentalix.com.mobi.uicontrol.RadioButtonControl;
import com.fentalix.com.mobi.uicontrol.RatingControl;
import com.fentalix.com.mobi.uicontrol.ReportControl;
import com.fentalix.com.mobi.uicontrol.SaveButtonControl;
import com.fentalix.com.mobi.uicontrol.SmileyControl;
import com.fentalix.com.mobi.uicontrol.SpinnerControl;
import com.fentalix.com.mobi.uicontrol.SpinnerMultiSelectControl;
import com.fentalix.com.mobi.uicontrol.TextBoxControl;
import com.fentalix.com.mobi.uicontrol.UpdateButtonControl;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.FormulaBean;
import com.fentalix.java_beans.IUVBean;
import com.fentalix.java_beans.NotificationBean;
import com.fentalix.java_beans.Offline;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.java_beans.Query;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SharedPrefClass
{
	

	
	/**
	 * Static, so it holds the context of whichever instance was constructed most recently.
	 */
	private static Context cnt;
	private SharedPreferences sharedPrefUIDPWD;
	private SharedPreferences sharedPrefOffline;
	private SharedPreferences sharedPrefGrid, sharedPrefAppValidity;
	/**
	 * Static so that getUserAndDivisionCode and getLastPoleCounterForLTLineSurvey can be called
	 * without an instance; they throw NullPointerException until a constructor has run at least
	 * once.
	 */
	private static SharedPreferences sharedPrefUserAndDivisignCode;
	private SharedPreferences sharedPrefSaveForm_And_Control, sharedPrefHdropdownSchedule, sharedPrefSurveyInitiateIDFormWise, SharedPrefIUVProjects, SharedPrefIUVImage,SharedPrefProjectImage;
	private SharedPreferences sharedFormCreation;

	/**
	 * Seed passed to AESHelper for every encrypt and decrypt call in this class; text written with
	 * one seed must be read back with the same seed.
	 */
	public static String seedValue = "I AM UNBREAKABLE";

	/**
	 * Used as the preference key itself, in the DynamicAppUIDPWD file, for the device registration
	 * flag.
	 */
	public static String UNIQUE_ID_REGISTRATION_STATUS = "UNIQUE_ID_REGISTRATION_STATUS";
	
	

	/**
	 * Opens each named file in private mode; Android returns the same SharedPreferences object for
	 * the same name within a process, so separate instances of this class share state and see each
	 * other's committed writes.
	 */
	public SharedPrefClass(Context context)
	{
		cnt=context;
		sharedPrefUIDPWD=cnt.getSharedPreferences("DynamicAppUIDPWD", Context.MODE_PRIVATE);
		sharedPrefOffline=cnt.getSharedPreferences("OfflineData", Context.MODE_PRIVATE);
		sharedPrefGrid=cnt.getSharedPreferences("GridValueType", Context.MODE_PRIVATE);
		sharedPrefAppValidity=cnt.getSharedPreferences("DynamicAppValidity", Context.MODE_PRIVATE);
		// Reassigns the static handle on every construction, which is what makes the two static
		// getters usable.
		sharedPrefUserAndDivisignCode = cnt.getSharedPreferences("SaveUserAndDivisignCode", Context.MODE_PRIVATE);
		
		sharedPrefSaveForm_And_Control = cnt
				.getSharedPreferences("DynamicAppSaveForm_and_Control",
						Context.MODE_PRIVATE);
		
		sharedPrefHdropdownSchedule = cnt.getSharedPreferences("DynamicAppHdropdown", Context.MODE_PRIVATE); 
		sharedPrefSurveyInitiateIDFormWise = cnt.getSharedPreferences("SurveyInitiateID", Context.MODE_PRIVATE);
		SharedPrefIUVProjects = cnt.getSharedPreferences("GetProjects", Context.MODE_PRIVATE);
		SharedPrefIUVImage = cnt.getSharedPreferences("GetIUVImage", Context.MODE_PRIVATE);
		SharedPrefProjectImage= cnt.getSharedPreferences("GetProjectImage", Context.MODE_PRIVATE);
		sharedFormCreation =  cnt.getSharedPreferences("FormCreation", Context.MODE_PRIVATE);


	}
	//***********************-----------------isOffline----------------------*****************************************//
	public boolean saveIsOffline(boolean flag, int formID)
	{
		// One flag per form, keyed "IsOffline" plus the form id with no separator, e.g. form 42
		// gives "IsOffline42"; commit writes synchronously and its success flag is returned.
		SharedPreferences.Editor editor = sharedPrefOffline.edit();
		editor.putBoolean("IsOffline"+formID, flag);
		return editor.commit();

	}
	public boolean getIsOffline(int formID)
	{
		// Forms that were never saved read as false.
		return sharedPrefOffline.getBoolean("IsOffline"+formID,false);
	}	
	
	//***********************-----------------DB Create----------------------*****************************************//
	public boolean saveDbCreate(boolean flag){
		SharedPreferences.Editor editor = sharedPrefOffline.edit();
		// A single app-wide flag, not per form, kept in the same OfflineData file as the per-form
		// flags.
		editor.putBoolean("IsCreated", flag);
		return editor.commit();
	}
	
	public boolean getDbCreate(){
		return sharedPrefOffline.getBoolean("IsCreated",false);
	}
	
	public boolean saveUseridPassword(String projectId, String userid, String password)
	{
		// Stores one project's credentials under "USERID_"+projectId and "PASSWORD_"+projectId; if
		// AESHelper throws, encryptPassword stores the password as given.
		SharedPreferences.Editor editor = sharedPrefUIDPWD.edit();
		editor.putString("USERID_" + projectId, userid);
		editor.putString("PASSWORD_" + projectId, encryptPassword(password));
		return editor.commit();
	}

	// Passwords are stored encrypted with AESHelper; one stored in plain text earlier is read as it is.
	private static String encryptPassword(String password) {
		try {
			return AESHelper.encrypt(seedValue, password);
		} catch (Exception e) {
			return password;
		}
	}

	/**
	 * When AESHelper.decrypt throws, the stored text is returned unchanged, so callers get a
	 * string and never see the exception.
	 */
	private static String decryptPassword(String storedPassword) {
		try {
			return AESHelper.decrypt(seedValue, storedPassword);
		} catch (Exception e) {
			return storedPassword;
		}
	}

	public boolean saveCreateDb(LinkedHashMap<String, ArrayList<Offline>> tables)
	{
	
		// Serializes the whole table map into one "CreateDB" string, replacing any earlier one;
		// the LinkedHashMap's insertion order becomes the member order of the JSON object.
		SharedPreferences.Editor editor = sharedPrefOffline.edit();
		Gson gson = new Gson();
		String table_list = gson.toJson(tables);
	
		
		editor.putString("CreateDB", table_list);
		return editor.commit();
	}

	public LinkedHashMap<String, ArrayList<Offline>> getCreateDb()
	{
		Gson gson = new Gson();
		String list_table = sharedPrefOffline.getString("CreateDB",null);
		// Asking for LinkedHashMap through the TypeToken makes Gson build that class, so the table
		// order saved by saveCreateDb survives; with nothing stored, the null string makes
		// fromJson return null.
		Type type = new TypeToken<LinkedHashMap<String, ArrayList<Offline>>>() {
		}.getType();
		
		LinkedHashMap<String, ArrayList<Offline>> tables = gson.fromJson(list_table, type);
		return tables;
	}
	
	public boolean saveGridValue(ArrayList<LinkedHashMap<String, String>> gridVal)
	{
		// A single "GridValue" entry shared by all callers; each save replaces the previous list.
		SharedPreferences.Editor editor = sharedPrefGrid.edit();
		Gson gson = new Gson();
		String grid_val = gson.toJson(gridVal);
		editor.putString("GridValue", grid_val);
		return editor.commit();
	}
	
	public ArrayList<LinkedHashMap<String, String>> getGridValue() {
		Gson gson = new Gson();
		String grid_val = sharedPrefGrid.getString("GridValue",null);
		Type type = new TypeToken<ArrayList<LinkedHashMap<String, String>>>(){}.getType();
		// Null when nothing has been saved.
		ArrayList<LinkedHashMap<String, String>> value_grid = gson.fromJson(grid_val, type);
		return value_grid;
	}

	public boolean saveQueryDb(ArrayList<Query> list)
	{
		
		// Stored as JSON under "QueryDB" in the OfflineData file, next to the CreateDB entry.
		SharedPreferences.Editor editor = sharedPrefOffline.edit();
		Gson gson = new Gson();
		String query_list = gson.toJson(list);
		editor.putString("QueryDB", query_list);
		return editor.commit();
	}

	public ArrayList<Query> getQueryDb()
	{
		Gson gson = new Gson();
		String list_query = sharedPrefOffline.getString("QueryDB", null);
		Type type = new TypeToken<ArrayList<Query>>()
		{
		}.getType();
		// Null when nothing has been saved.
		ArrayList<Query> listQuery = gson.fromJson(list_query, type);
		return listQuery;
	}

	public boolean checkuserAllreadyLogin(String projectId) {
		
		// Returns true only when both the user id and password keys exist for this project; the
		// values themselves, even empty ones, are not checked.
		String userId = sharedPrefUIDPWD.getString("USERID_"+projectId, null);
		String passWord = sharedPrefUIDPWD.getString("PASSWORD_"+projectId, null);
		
		if (userId == null || passWord == null) {
			return false;
		} else {
			return true;
		}
		
	}
	
	public String getCommaSeparatedUserIdPassword(String projectId) {
		// Builds "userid,password" with the password decrypted, e.g. a stored "u1" and an
		// encrypted "p1" give "u1,p1".
		return sharedPrefUIDPWD.getString("USERID_"+projectId, "")+","+decryptPassword(sharedPrefUIDPWD.getString("PASSWORD_"+projectId, ""));
	}
	
	public String getProjectWiseUser(String projectId) {
		return sharedPrefUIDPWD.getString("USERID_"+projectId, "");
	}
	
	public String getUserID() {
		// Reads the unsuffixed "USERID" key, which is separate from the per-project
		// "USERID_"+projectId keys that saveUseridPassword writes.
		return sharedPrefUIDPWD.getString("USERID", "");
	}

	
	
	public String getSelectedProjectName() {
		return sharedPrefAppValidity.getString("SELECTED_PROJECT_NAME", "");
	}

	public void saveSelectedProjectName(String projectName) {
		SharedPreferences.Editor editor = sharedPrefAppValidity.edit();
		editor.putString("SELECTED_PROJECT_NAME", projectName);
		editor.commit();
	}

	public void saveDeviceUniqueId(String deviceUniqueId, boolean status) {
		// The id and its registration flag go into one commit, so they are updated together.
		SharedPreferences.Editor editor = sharedPrefUIDPWD.edit();
		editor.putString("DEVICE_UNIQUE_ID", deviceUniqueId);
		editor.putBoolean(UNIQUE_ID_REGISTRATION_STATUS,status);
		editor.commit();
	}

	public boolean isUniqueDeviceIdRegistered() {
		return sharedPrefUIDPWD.getBoolean(UNIQUE_ID_REGISTRATION_STATUS, false);
	}

	public String getDeviceUniqueId() {
		return sharedPrefUIDPWD.getString("DEVICE_UNIQUE_ID", "");
	}
	
	public void saveFormKYC(String formKycStatus, String projectID) {
		SharedPreferences.Editor editor = sharedPrefUIDPWD.edit();
		// The key has no separator: project "7" gives "FORM_KYC7".
		editor.putString("FORM_KYC"+projectID,formKycStatus);
		editor.commit();
	}

	public String getFormKYC(String projectID)
	{
		
		return sharedPrefUIDPWD.getString("FORM_KYC"+projectID,"");
		
	}
	
	public boolean saveAddCart(ArrayList<LinkedHashMap<String, String>> cart, String projectId)
	{
		
		Gson gson = new Gson();
		String jsonString = gson.toJson(cart);
		
		// Carts are kept per project in the GridValueType file under "AddToCart_"+projectId, apart
		// from the shared GridValue entry.
		SharedPreferences.Editor editor = sharedPrefGrid.edit();
		editor.putString("AddToCart_"+projectId, jsonString);
		return editor.commit();
		
	}
	
	public ArrayList<LinkedHashMap<String, String>> getAddCart(String projectId)
	{
		Gson gson = new Gson();
		String json = sharedPrefGrid.getString("AddToCart_"+projectId, null);
		Type type = new TypeToken<ArrayList<LinkedHashMap<String, String>>>() {
		}.getType();
		// Null when this project has no saved cart.
		ArrayList<LinkedHashMap<String, String>> arrayList = gson.fromJson(json, type);
		return arrayList;
	}
	
	public boolean saveCompanyID(String projectId, String name)
	{
		
		System.out.println("name company: "+name);
		SharedPreferences.Editor ed = sharedPrefAppValidity.edit();
		ed.putString("COMPANYID_"+projectId, name);
		return ed.commit();
	}

	public String getCompanyID(String projectId)
	{
		// A missing company id reads as the literal "NA", not null.
		return sharedPrefAppValidity.getString("COMPANYID_"+projectId, "NA");
	}
	
	public boolean saveProjectID(String name)
	{
		SharedPreferences.Editor ed = sharedPrefAppValidity.edit();
		ed.putString("PROJECTID", name);
		return ed.commit();
	}
	
	public String getProjectID()
	{
		// A global id, not per project, defaulting to "NA"; this "PROJECTID" key is in
		// DynamicAppValidity and does not clash with the "PROJECTID"+projectId keys in the
		// GetProjects file.
		return sharedPrefAppValidity.getString("PROJECTID", "NA");
	}
	
	public void saveUserCategory(String userCategory)
	{
		SharedPreferences.Editor ed = sharedPrefAppValidity.edit();
		ed.putString("PROJECTCATEGORY", userCategory);
		ed.commit();
	}
	
	public String getUserCategory()
	{
		return sharedPrefAppValidity.getString("PROJECTCATEGORY", "NA");
	}
	
	
	public boolean saveFormulaBeanArrayList(String projectId, ArrayList<FormulaBean> formulaBeanArrayList) {
		Gson gson = new Gson();
		// The formula list is stored as plain JSON, while the form and control lists are
		// encrypted.
		String jsonString = gson.toJson(formulaBeanArrayList);
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
		editor.putString("FORMULA_BEAN_ARRAY_LIST_" + projectId, jsonString);
		return editor.commit();
	}
	
	public ArrayList<FormulaBean> getFormulaBeanArrayList(String projectId) {
		Gson gson = new Gson();
		String json = sharedPrefSaveForm_And_Control.getString("FORMULA_BEAN_ARRAY_LIST_" + projectId, null);
		Type type = new TypeToken<ArrayList<FormulaBean>>() {
		}.getType();
		ArrayList<FormulaBean> arrayList = gson.fromJson(json, type);
		return arrayList;
	}
	
	public boolean saveFormBeanArrayList(String projectId, ArrayList<FormBean> formBeanArrayList) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(formBeanArrayList);
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
		// If AESHelper throws, nothing is put, but commit still runs; the result then reports only
		// the commit, and any earlier entry for the project stays in place.
		try {
			String encryptedData = AESHelper.encrypt(seedValue, jsonString);
			editor.putString("FORM_BEAN_ARRAY_LIST_" + projectId, encryptedData);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return editor.commit();
	}
	
	public boolean saveControlBeanArrayList(ArrayList<ControlBean> controleBeanArrayList) {
		
		// Splits the list by form id and writes each form's controls as a separate encrypted JSON
		// entry keyed "CONTROL_BEAN_ARRAY_LIST" plus the form id with no separator, e.g. form 12
		// gives "CONTROL_BEAN_ARRAY_LIST12"; forms absent from the list keep whatever was stored
		// before.
		SparseArray<ArrayList<ControlBean>> controlBeansSparseArray = getsparseArrayofControls(controleBeanArrayList);
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
		String encryptedControlBean = null;
		for(int i=0;i< controlBeansSparseArray.size();i++){
			ArrayList<ControlBean> cbList = controlBeansSparseArray.valueAt(i);
			int key = controlBeansSparseArray.keyAt(i);
			
			Gson gson = new Gson();
			String jsonString = gson.toJson(cbList);
			try {
				encryptedControlBean = AESHelper.encrypt(seedValue, jsonString);
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			editor.putString("CONTROL_BEAN_ARRAY_LIST" + key, encryptedControlBean);
		}
		// All form entries are written in a single commit, and the method returns true whatever
		// that commit reports.
		editor.commit();
		
		return true;
	}

	private SparseArray<ArrayList<ControlBean>> getsparseArrayofControls(ArrayList<ControlBean> controlBeansList)
	{
		// Groups controls by form id and keeps input order within each group, e.g. a (form 3), b
		// (form 5), c (form 3) give key 3 holding [a, c] and key 5 holding [b]; SparseArray
		// iterates its keys in ascending order.
		SparseArray<ArrayList<ControlBean>> controlBeansSparseArray = new SparseArray<ArrayList<ControlBean>>();
		for (ControlBean cb : controlBeansList) 
		{
			ArrayList<ControlBean> aList = controlBeansSparseArray.get(cb.getFormId());
			if(aList == null)
			{
				aList = new ArrayList<ControlBean>() ;
			}
			aList.add(cb);
			// Putting the list back matters only for a new group; for an existing group it
			// replaces the entry with the same list.
			controlBeansSparseArray.put(cb.getFormId(), aList);
		}
		return controlBeansSparseArray;
	}

	public ArrayList<FormBean> getFormBeanArrayList(String projectId) {
		Gson gson = new Gson();
		String encryptedFormBean = sharedPrefSaveForm_And_Control.getString("FORM_BEAN_ARRAY_LIST_" + projectId, null);
		// Stays null, and is returned as null, when nothing is stored for the project or when
		// decryption or parsing throws, because the exception is caught.
		ArrayList<FormBean> arrayList = null;
		
		try
		{
			String decryptedFormBean = AESHelper.decrypt(seedValue, encryptedFormBean);
			Type type = new TypeToken<ArrayList<FormBean>>() {
				}.getType();
				arrayList = gson.fromJson(decryptedFormBean, type);
				
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return arrayList;
	}
	
	public ArrayList<ControlBean> getControlBeanArrayList(int formId) {
		
		// Reads the encrypted per-form entry written by saveControlBeanArrayList.
		String encryptedControlBean = sharedPrefSaveForm_And_Control.getString("CONTROL_BEAN_ARRAY_LIST" + formId, null);
		String decryptedControlBean = null;
		try
		{
			decryptedControlBean = AESHelper.decrypt(seedValue, encryptedControlBean);
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		ArrayList<ControlBean> controlBeans = new ArrayList<ControlBean>();
		// When decryption threw, decryptedControlBean is still null, and an empty list is returned
		// instead of null.
		if(decryptedControlBean == null){
			return controlBeans;
		}else{
			
			// Parsed element by element instead of through a TypeToken, because Gson deserializing
			// into a list of the base ControlBean type would produce plain ControlBean objects
			// without their concrete control classes.
			JsonElement jsobj = new JsonParser().parse(decryptedControlBean);
			JsonArray jArray = jsobj.getAsJsonArray();

			ArrayList<ControlBean> parsedControlBeans = new ArrayList<ControlBean>();

			// each element is deserialized into the concrete control class named by its "controlType"
			for (int i = 0; i < jArray.size(); i++) {
				JsonElement je = jArray.get(i);

				// Each element must be a JSON object carrying a "controlType" primitive; if the
				// member is missing, getAsJsonPrimitive returns null and the following getAsString
				// call throws.
				JsonPrimitive jsonPrimitive = je.getAsJsonObject().getAsJsonPrimitive("controlType");

				String controlType = jsonPrimitive.getAsString();
				System.out.println("Type ==== " + controlType);

				parsedControlBeans.add(getControlBean(je, controlType));
			}

			
			return parsedControlBeans;

		}
	}
	
	public boolean saveHDropDownScheduleUserWiseHashMap(HashMap<String, String> hDropDownScheduleUserWise) 
	{
		Gson gson = new Gson();
		// Replaces the whole map under "CONTROL_BEAN_HASHMAP" in the DynamicAppHdropdown file.
		String jsonString = gson.toJson(hDropDownScheduleUserWise);
			SharedPreferences.Editor editor = sharedPrefHdropdownSchedule.edit();
			editor.putString("CONTROL_BEAN_HASHMAP", jsonString);
			return editor.commit();
		
	}
	
	public HashMap<String, String> getHDropDownScheduleUserWiseHashMap(){
		
		Gson gson = new Gson();
		String json = sharedPrefHdropdownSchedule.getString("CONTROL_BEAN_HASHMAP", null);
		Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
		HashMap<String, String> hDropDownScheduleUserWise = gson.fromJson(json, type);
		// Returns an empty map instead of null when nothing is stored, so callers can put into the
		// result directly.
		if(json == null){
			hDropDownScheduleUserWise = new HashMap<String, String>();
		}
		return hDropDownScheduleUserWise;
		
	}
	public void clearHDropDownScheduleUserWiseHashMap(){		
		SharedPreferences.Editor editor = sharedPrefHdropdownSchedule.edit();
		// Removes only this key; other entries in the file remain.
		editor.remove("CONTROL_BEAN_HASHMAP");
		editor.commit();
		
	}
	
	
	
	
	
	public void saveSurveyInitiateID(String key, String surveyinitialID){	
		// The key is chosen by the caller; reads of an absent key return null.
		SharedPreferences.Editor editor = sharedPrefSurveyInitiateIDFormWise.edit();
		editor.putString(key, surveyinitialID);
		editor.commit();
		
	}
	
	public String getSurveyInitiateID(String key){
		
		return sharedPrefSurveyInitiateIDFormWise.getString(key, null);
		
	}
	
	
	
	public void clearSurveyInitiateID(){		
		SharedPreferences.Editor editor = sharedPrefSurveyInitiateIDFormWise.edit();
		// clear() wipes every key in the SurveyInitiateID file, not one form's entry.
		editor.clear();
		editor.commit();
		
	}
	
	
	public void saveUserAndDivisionCode(String userAndDivisionCode) {
		SharedPreferences.Editor editor = sharedPrefUserAndDivisignCode.edit();
		editor.putString("SAVE_USER_AND_DIVISION_CODE", userAndDivisionCode);
		editor.commit();
	}

	public static String getUserAndDivisionCode() {
		// Static, so it depends on a constructor having set the shared handle; returns null when
		// nothing has been saved.
		return sharedPrefUserAndDivisignCode.getString("SAVE_USER_AND_DIVISION_CODE", null);
	}
	
	public void clearUserAndDivisionCode(){		
		SharedPreferences.Editor editor = sharedPrefUserAndDivisignCode.edit();
		editor.remove("SAVE_USER_AND_DIVISION_CODE");
		editor.commit();
	}
	
	
	public void savePoleCounterForLTLineSurvey(int initialCounter) {
		SharedPreferences.Editor editor = sharedPrefUserAndDivisignCode.edit();
		// Kept in the same file as the user and division code; reads default to 0 when the key is
		// absent.
		editor.putInt("SAVE_LAST_COUNTER_FOR_LT_LINE_SURVEY", initialCounter);
		editor.commit();
	}

	public static int getLastPoleCounterForLTLineSurvey() {
		return sharedPrefUserAndDivisignCode.getInt("SAVE_LAST_COUNTER_FOR_LT_LINE_SURVEY", 0);
	}
	
	public void clearLastPoleCounterForLTLineSurvey() {
		SharedPreferences.Editor editor = sharedPrefUserAndDivisignCode.edit();
		editor.remove("SAVE_LAST_COUNTER_FOR_LT_LINE_SURVEY");
		editor.commit();
	}
	
	
	
	public boolean saveControlBeanEventArrayList(String projectId,
			ArrayList<ControlBeanEvent> controlBeansEvents) {
		// All of a project's events are stored together as one JSON list under
		// "CONTROL_BEAN_EVENT_ARRAY_LIST_"+projectId.
		Gson gson = new Gson();
		String jsonString = gson.toJson(controlBeansEvents);
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control
				.edit();
		editor.putString("CONTROL_BEAN_EVENT_ARRAY_LIST_" + projectId,
				jsonString);
		return editor.commit();
	}

	public ArrayList<ControlBeanEvent> getControlBeanEventArrayList(
			String projectId) {
		Gson gson = new Gson();
		String json = sharedPrefSaveForm_And_Control.getString(
				"CONTROL_BEAN_EVENT_ARRAY_LIST_" + projectId, null);
		Type type = new TypeToken<ArrayList<ControlBeanEvent>>() {
		}.getType();
		// Null when nothing is stored; the overload below returns an empty list in that case.
		ArrayList<ControlBeanEvent> arrayList = gson.fromJson(json, type);
		return arrayList;
	}
	
public ArrayList<ControlBeanEvent> getControlBeanEventArrayList(String projectId, int formId) {
		
		// Reads the same project-wide list and keeps only events whose form id equals formId, in
		// stored order.
		Gson gson = new Gson();
		String json = sharedPrefSaveForm_And_Control.getString(
				"CONTROL_BEAN_EVENT_ARRAY_LIST_" + projectId, null);
		Type type = new TypeToken<ArrayList<ControlBeanEvent>>() {
		}.getType();
		ArrayList<ControlBeanEvent> arrayList = gson.fromJson(json, type);
		ArrayList<ControlBeanEvent> arrayListFiltered = new ArrayList<ControlBeanEvent>();
		// An empty list, not null, is returned both when nothing is stored and when no event
		// matches.
		if(arrayList == null){
			return arrayListFiltered;
		}
		
		Iterator<ControlBeanEvent> iterator =  arrayList.iterator();
		while (iterator.hasNext())
		{
			ControlBeanEvent value = iterator.next();
			
			if(value.getFormId() == formId){
				arrayListFiltered.add(value);
			}			
			
		}
		
		
		return arrayListFiltered;
	}

public boolean saveNotificationBeanArrayList(ArrayList<NotificationBean> nBean, String projectId)
{
	// Replaces the project's whole notification list.
	Gson gson = new Gson();
	String jsonString = gson.toJson(nBean);
	SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
	editor.putString("NOTIFICATION_" + projectId, jsonString);
	return editor.commit();
}

public ArrayList<NotificationBean> getNotificationBeanArrayList(String projectId)
{
	Gson gson = new Gson();
	String json = sharedPrefSaveForm_And_Control.getString("NOTIFICATION_" + projectId, null);
	Type type = new TypeToken<ArrayList<NotificationBean>>() 
	{
	}.getType();
	ArrayList<NotificationBean> arrayList = gson.fromJson(json, type);
	if(arrayList==null)
	{
		arrayList=new ArrayList<>();
	}
	// Keeps only the first 10 stored entries, e.g. 14 stored give entries 0 to 9; copying the
	// subList detaches the result from the parsed list, and the stored JSON is not trimmed.
	if(arrayList.size()>10)
	arrayList=new ArrayList<>(arrayList.subList(0, 10));
	return arrayList;

}

	
	/**
	 * Maps a controlType string to the concrete class Gson should build; matching is exact and
	 * case sensitive, and a null type makes the string switch throw NullPointerException.
	 */
	private ControlBean getControlBean(JsonElement je, String controlBeanType) {

		ControlBean cb = null;
		Gson gson = new Gson();
		System.out.println("controlbbean " + cb);

		switch (controlBeanType) {

		case ("TEXTBOX"): {
			Type type = new TypeToken<TextBoxControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("IMAGE"): {
			Type type = new TypeToken<ImageControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("DROPDOWNLIST"): {
			Type type = new TypeToken<SpinnerControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}case ("HDROPDOWNLIST"): {
			Type type = new TypeToken<HdSpinnerControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}

		case ("HYPERLINK"): {
			Type type = new TypeToken<HyperlinkControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("CHECKBOX"): {
			Type type = new TypeToken<CheckBoxControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("RADIOBUTTON"): {
			Type type = new TypeToken<RadioButtonControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("RATING"): {
			Type type = new TypeToken<RatingControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}

		case ("SMILEY"): {
			Type type = new TypeToken<SmileyControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}

		case ("LABEL"): {
			Type type = new TypeToken<LabelControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("GRID"): {

			Type type = new TypeToken<GridControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;

		}

		case ("MENUICON"): {
			Type type = new TypeToken<MenuIcon>() {
			}.getType();
			cb = gson.fromJson(je, type);

			break;
		}

		case ("SAVEBUTTON"): {
			Type type = new TypeToken<SaveButtonControl>() {
			}.getType();
			cb = gson.fromJson(je, type);

			break;
		}

		case ("BUTTON"): {
			Type type = new TypeToken<ButtonControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		// SEARCH is built as ButtonControl, the same class as BUTTON.
		case ("SEARCH"): {
			Type type = new TypeToken<ButtonControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("HTMLVIEW"): {
			Type type = new TypeToken<HtmlViewControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		// Multiline text boxes are built as TextBoxControl, the same class as TEXTBOX.
		case ("MULTILINE TEXTBOX"): {
			Type type = new TypeToken<TextBoxControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("FILEUPLOAD"): {
			Type type = new TypeToken<FileUpload>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("DOWNLOAD_FILE"): {
			Type type = new TypeToken<FileDownload>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("HEADINGLABEL"): {
			Type type = new TypeToken<HeadingControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("CHART"): {
			Type type = new TypeToken<ChartControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("GRIDTEXT"): {
			Type type = new TypeToken<GridTextControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("UPDATEBUTTON"): {
			Type type = new TypeToken<UpdateButtonControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
        case ("ADDBUTTON"): {
			Type type = new TypeToken<AddButtonControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}

        case ("PHOTOGALLERY"):{
             Type type = new TypeToken<PhotoGalleryControl>() {
            }.getType();
            cb = gson.fromJson(je,type);
            break;
        }
        case ("REPORT"): {
			Type type = new TypeToken<ReportControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("CALLBUTTON"): {
			Type type = new TypeToken<CallButton>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("MAP"): {
			Type type = new TypeToken<MapControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("RFID"): {
			Type type = new TypeToken<RFIDControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("BARCODE"): {
			Type type = new TypeToken<BarQrCodeReaderControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("CHECKOUT"): {
			Type type = new TypeToken<CheckoutControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		case ("DATESELECTOR"): {
			Type type = new TypeToken<DateSelectorControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}

		case ("CHECKBOXDROPDOWN"): {
			Type type = new TypeToken<SpinnerMultiSelectControl>(){}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		// Any unrecognized type is built as TextBoxControl instead of failing.
		default:
			Type type = new TypeToken<TextBoxControl>() {
			}.getType();
			cb = gson.fromJson(je, type);
			break;
		}
		return cb;
	}

	public boolean saveIuvImage(String nameIuvImage, String imageString)
	{
		// Stores the image string under the caller's name in the GetIUVImage file, one entry per
		// name.
		SharedPreferences.Editor ed = SharedPrefIUVImage.edit();
		ed.putString(nameIuvImage, imageString);
		return ed.commit();
		
	}
	
	public boolean containsIUVImage(String imageName)
	{
		
		// contains() reports an entry even when its value is an empty string, which getIUVImage
		// returns as null.
		return SharedPrefIUVImage.contains(imageName);
	}

	public String getIUVImage(String imageName)
	{
		
		String imageAsString = SharedPrefIUVImage.getString(imageName, "");
		// Missing and empty entries are both returned as null.
		if(imageAsString.isEmpty()){
			imageAsString = null;
		}
		
		return imageAsString;
	}

	/**
	 * Reassigned on every getMenuDetail call, so it holds only the latest result.
	 */
	ArrayList<String> menuDetailList;
	public ArrayList<String> getMenuDetail()
	{
		 menuDetailList = new ArrayList<String>();
		String imageonmenupage = sharedPrefSaveForm_And_Control.getString("IMAGE_ON_MENU_PAGE", null);
		String menupage = sharedPrefSaveForm_And_Control.getString("MenuColumn", null);
		String submenu = sharedPrefSaveForm_And_Control.getString("SUBMENU", null);
		// The list always has three entries in this fixed order: menu page image, menu column,
		// submenu; each entry is null when its key is not stored.
		menuDetailList.add(imageonmenupage);
		menuDetailList.add(menupage);
		menuDetailList.add(submenu);
		return menuDetailList;
	}
	
	public String getStandaloneMenuImage() {
		return "";

	}

	public ArrayList<IUVBean> getIProjects() 
	{
		Gson gson = new Gson();
		// Reads the "iProjects" list from the GetProjects file and returns null when it is absent;
		// the two methods below differ only in the key they read.
		String iuvProject = SharedPrefIUVProjects.getString("iProjects", null);
		Type type = new TypeToken<ArrayList<IUVBean>>() 
		{
		}.getType();
		ArrayList<IUVBean> iuvBeanArrayList = gson.fromJson(iuvProject, type);
		return iuvBeanArrayList;
		
	}

	public ArrayList<IUVBean> getUProjects() 
	{
		Gson gson = new Gson();
		String iuvProject = SharedPrefIUVProjects.getString("uProjects", null);
		Type type = new TypeToken<ArrayList<IUVBean>>() 
		{
		}.getType();
		ArrayList<IUVBean> iuvBeanArrayList = gson.fromJson(iuvProject, type);
		return iuvBeanArrayList;
		
	}

	public ArrayList<IUVBean> getVProjects() 
	{
		Gson gson = new Gson();
		String iuvProject = SharedPrefIUVProjects.getString("vProjects", null);
		Type type = new TypeToken<ArrayList<IUVBean>>() 
		{
		}.getType();
		ArrayList<IUVBean> iuvBeanArrayList = gson.fromJson(iuvProject, type);
		return iuvBeanArrayList;
		
	}

	public void saveProjectDetail(String projectId, ProjectBean projectBean)
	{
		SharedPreferences.Editor ed = SharedPrefIUVProjects.edit();
		Gson gson = new Gson();
		String projectDetail  = gson.toJson(projectBean);
		// Keyed "PROJECTID"+projectId in the GetProjects file.
		ed.putString("PROJECTID"+projectId, projectDetail);
		ed.apply();
		ed.commit();
	}
	public ProjectBean getProjectDetail(String projectId)
	{
		Gson gson = new Gson();
		String iuvProject = SharedPrefIUVProjects.getString("PROJECTID" + projectId, null);
		Type type = new TypeToken<ProjectBean>() {
		}.getType();
		ProjectBean projectDetail = gson.fromJson(iuvProject, type);
		return projectDetail;
	}

	public boolean isProjectDetailExist(String projectId)
	{
		// True once an entry exists for this project, whether or not its JSON parses.
		return SharedPrefIUVProjects.contains("PROJECTID"  + projectId) ;
	}

	public void saveProjectVersion(String projectId, String version)
	{
		SharedPreferences.Editor ed = sharedPrefAppValidity.edit();
		// Stored under "VERSION_"+projectId in DynamicAppValidity.
		ed.putString("VERSION_"+projectId, version);
		System.out.println("save version: VERSION_"+projectId+" : "+version);
		ed.commit();
	}

	public String getProjectVersion(String projectId)
	{
		// Null, not an empty string, when no version has been saved.
		String projectVersion = sharedPrefAppValidity.getString("VERSION_"+projectId, null);
		System.out.println("getProjectVersion: "+projectVersion);
		return projectVersion;
	}

	public void saveOTPVerifiedData(String name, String mobileNo, String imei,
			String status, String emailId, String password, String country, String state) {
		 SharedPreferences.Editor editor = sharedPrefUIDPWD.edit();

		 	// All registration fields go into one commit; only the password passes through
		 	// encryptPassword.
		 	editor.putString("Registered_Mobile", mobileNo);
		 	editor.putString("Registered_Name", name);
			editor.putString("Registered_IMEI", imei);
			editor.putString("Registration_status",status);
			editor.putString("Registered_COUNTRY",country);
			editor.putString("Registered_EMAIL",emailId);
			editor.putString("Registered_PASSWORD",encryptPassword(password));
			editor.putString("Registered_STATE",state);

			editor.commit();
	}
	public String getOTPRegisteredEmail() {
		return sharedPrefUIDPWD.getString("Registered_EMAIL",
				"");
	}
	public String getOTPRegisteredCountry() {
		return sharedPrefUIDPWD.getString("Registered_COUNTRY",
				"");
	}

	public String getOTPRegisteredState() {
		return sharedPrefUIDPWD.getString("Registered_STATE",
				"");
	}

	public String getOTPRegisteredPassword() {
		// Decrypted on read; when no entry exists, the default also goes through decryptPassword.
		return decryptPassword(sharedPrefUIDPWD.getString("Registered_PASSWORD",
				""));
	}
	
	public String getOTPRegisteredMobile() {
		return sharedPrefUIDPWD.getString("Registered_Mobile",
				"");
	}
	
	public String getOTPRegisteredIMEI() {
		return sharedPrefUIDPWD.getString("Registered_IMEI",
				"");
	}
	
	public String getOTPRegisteredName () {
		return sharedPrefUIDPWD.getString("Registered_Name",
				"");
	}

	public String getRegistrationStatus() {
		// Defaults to the literal "NR" when no registration has been stored.
		return sharedPrefUIDPWD.getString("Registration_status",
				"NR");
	}

	public void projectLogOut(String projectId)
	{
		// Removes this project's credentials, so checkuserAllreadyLogin then returns false; apply
		// updates the in-memory copy at once and writes to disk in the background.
		SharedPreferences.Editor editor = sharedPrefUIDPWD.edit();
		editor.remove("USERID_"+projectId);
		editor.remove("PASSWORD_"+projectId);
		editor.apply();

	}

	public void saveDocTagsType(Map<String, Object> docTags)
	{
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
		Gson gson = new Gson();
		String docTagsMap = gson.toJson(docTags);
		// The old entry is removed and committed before the new value is put and committed.
		editor
				.remove("DOCTAGS")
				.commit();
		editor.putString("DOCTAGS", docTagsMap);
		editor.commit();
	}

	public Map<String, Object> getDocTagsType()
	{
		Gson gson = new Gson();
		Map<String, Object> outputMap = new HashMap<>();
		try {
			if (sharedPrefSaveForm_And_Control != null) {
				// An absent key reads as "{}" and yields an empty map; if parsing throws, the
				// initial empty HashMap is returned. Gson builds numbers as Double in an
				// Object-valued map, so a stored 5 comes back as 5.0.
				String jsonDocTypeString = sharedPrefSaveForm_And_Control.getString("DOCTAGS", "{}");
				Type type = new TypeToken<HashMap<String, Object>>() {
				}.getType();
				outputMap = gson.fromJson(jsonDocTypeString, type);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return outputMap;
	}
	public void saveCustomerData(LinkedHashMap<String, String> linkedHashMap, String projectId,String orderId){

		

		SharedPreferences.Editor editor = SharedPrefIUVProjects.edit();
		Gson gson = new Gson();
		String customerData = gson.toJson(linkedHashMap);
		// Each order gets its own entry, e.g. project "7" and order "A1" give "CUSTOMERDATA_7_A1".
		editor.putString("CUSTOMERDATA_"+projectId+"_"+orderId, customerData);
		editor.commit();

	}

	public void saveCartInfo(String projectId, String orderId, String amount)
	{

		SharedPreferences.Editor editor = SharedPrefIUVProjects.edit();
		// One order id and amount are kept per project; saving again overwrites both.
		editor.putString("orderid"+projectId, orderId);
		editor.putString("amount"+projectId,amount);
		editor.commit();

	}

	public HashMap<String, String> getCartInfo(String projectId)
	{
		HashMap<String, String> hashMap = new HashMap<String, String>();

		String orderId = SharedPrefIUVProjects.getString("orderid"+projectId, null);
		String amount = SharedPrefIUVProjects.getString("amount"+projectId,null);

		// The map always holds both "orderid" and "amount" keys; their values are null when
		// nothing is stored for the project.
		hashMap.put("orderid", orderId);
		hashMap.put("amount", amount);
		System.out.println("hashmap valss:"+hashMap.get("orderid")+" : "+hashMap.get("amount"));
		return hashMap;
	}
	public void saveOnlineMode(int formId, String onlineMode)
	{
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
		// Stored per form under "OnlineMode_"+formId.
		editor.putString("OnlineMode_"+formId, onlineMode);
		editor.commit();
	}

	public String getOnlineMode(int formId)
	{
		String onlineMode = sharedPrefSaveForm_And_Control.getString("OnlineMode_"+formId, null);
		// An absent mode reads as the literal "anyType{}", never null.
		if(onlineMode==null)
			onlineMode = "anyType{}";
		return onlineMode;
	}

	public  void saveRoleId(String projectId, String roleId){
		SharedPreferences.Editor editor = sharedPrefSaveForm_And_Control.edit();
		editor.putString("ROLE_"+projectId,roleId);
		editor.commit();

	}
	public String getRoleId( String projectId) {
		// Null when no role has been saved; containsRoleId below checks whether the key exists
		// without reading its value.
		return sharedPrefSaveForm_And_Control.getString("ROLE_" + projectId, null);

	}
	public boolean containsRoleId( String projectId) {
		return sharedPrefSaveForm_And_Control.contains("ROLE_" + projectId);

	}

}
