/*
 * Wraps the server's SOAP web methods for an Android form client and turns their XML replies into
 * beans, maps and lists. Each public-facing method builds a ksoap2 SoapObject named after one web
 * method, adds named string properties, sends it through HttpAuthenticateClass to the shared
 * soapAddress, and walks the returned SoapObject tree by property or attribute name. formsMaster
 * and formsControls fetch form and control definitions, the relational-data methods fetch rows for
 * spinners, grids, charts and downloads, and tableQuery, tableStructure and tableAdd fetch offline
 * sync metadata and rows. Several parsers also write side results into SharedPrefClass, and
 * formsMaster saves form images that are not yet stored.
 */
package com.fentalix.datadesignstudio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.fentalix.com.mobi.uicontrol.AddButtonControl;
import com.fentalix.com.mobi.uicontrol.AreaLocationControl;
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
import com.fentalix.database.SharedPrefClass;
import com.fentalix.file.rw.PdfFileProcess;
import com.fentalix.java_beans.AddRecord;
import com.fentalix.java_beans.ChieldControlBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.ControlsAndEvents;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.FormulaBean;
import com.fentalix.java_beans.Offline;
import com.fentalix.java_beans.Polygons;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.java_beans.Query;
import com.fentalix.java_beans.Register;
import com.fentalix.ws.network.error.WSURLConstants;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Class Downloads.
 * Calls the various web methods on the server and parses
 * the forms, controls, sync data and other responses they return.
 */
public class Downloads {

	/**
	 * Context given to the constructor; it backs the preference store and is passed to
	 * ImageManager when form images are saved.
	 */
	private Context context;
	/**
	 * Preference store shared by the methods: formsControls writes doc tags and per-form online
	 * mode, formsMaster checks and fills the image cache, and projectLoginResponse reads the
	 * registered mobile number from it.
	 */
	private SharedPrefClass sharedPrefClass;

	/** WebService Methods Start */
	private static final String soapAddress = WSURLConstants.getSoapAddress();
	/**
	 * The Context is needed before any call, because the preference store is built from it here
	 * and every parser that writes preferences uses this one instance.
	 */
	public Downloads(Context cnt) {
		context = cnt;
		sharedPrefClass = new SharedPrefClass(context);
	}

	/**
	 *
	 * @param projectId the project id
	 * @param userId    the user id
	 * @return
	 * @throws Exception
     */
	@SuppressLint("DefaultLocale")
	ControlsAndEvents formsControls(String projectId, String userId) throws Exception {
		// Requests GetControlsA for a project and user and splits the reply into formulas, events
		// and controls. The result object is returned even when the server gives no reply; its
		// lists are then left unset rather than empty. Parsing exceptions that are not caught
		// locally propagate to the caller.
		ControlsAndEvents cae = new ControlsAndEvents();
		String method = "GetControlsA";

		// The request object carries the method name; the SOAPAction sent below is the same
		// namespace joined with that name, so the two must stay in step.
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo projId = new PropertyInfo();
		projId.setName("PROJECTID");
		projId.setValue(projectId);
		projId.setType(String.class);

		request.addProperty(projId);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("USER");
		userIdProp.setValue(userId);
		userIdProp.setType(String.class);

		request.addProperty(userIdProp);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// checkAuthentication performs the round trip and hands back the reply's root SoapObject;
		// a null reply skips all parsing.
		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

		if (response != null) {
			System.out.println("ControlBeanFromServer : ProjectId " + projectId + " response " + response);

			// Collects the doc-tag pairs; it is filled only when the DOCTAGS element is present.
			Map<String, Object> resu = new HashMap<String, Object>();
			SoapObject dataObj = ((SoapObject) response.getProperty(0));
			int countOfProp = dataObj.getPropertyCount();
			SoapObject controlsSoapObject = null;
			SoapObject eventsSoapObject = null;
			SoapObject formulaSoapObject = null;
			// DOCTAGS is optional; scanSoapObject turns each of its pair elements into a
			// key-to-value entry, and the whole map is then stored with saveDocTagsType.
			if (dataObj.hasProperty("DOCTAGS")) {
				SoapObject docTag = ((SoapObject) (dataObj.getProperty("DOCTAGS")));
				resu = scanSoapObject(docTag, resu);
				sharedPrefClass.saveDocTagsType(resu);
				System.out.println("DOC TAGS " + resu);
			}
			

			// The three sections are taken by position in the first child: index 0 is controls, 1
			// is events, 2 is formulas. The property count decides which exist, so a count of 2
			// gives controls and events and leaves formulas null. Because DOCTAGS, when present,
			// is counted too, the count can be higher than the number of sections.
			if (countOfProp >= 1)
				controlsSoapObject = (SoapObject) ((SoapObject) response.getProperty(0)).getProperty(0);
			if (countOfProp >= 2)
				eventsSoapObject = (SoapObject) ((SoapObject) response.getProperty(0)).getProperty(1);
			if (countOfProp >= 3)
				formulaSoapObject = (SoapObject) ((SoapObject) response.getProperty(0)).getProperty(2);

			SoapObject formulaRowSoapObject;
			SoapObject eventRowSoapObject;
			PropertyInfo epi;
			ArrayList<FormulaBean> formulaBeanArrayList = new ArrayList<FormulaBean>();

			// Each formula row becomes one FormulaBean. Unknown element names are ignored, and a
			// non-numeric FORM_ID or FORMULA_ID leaves that field at the bean's default instead of
			// failing the row.
			if (formulaSoapObject != null) {
				for (int x = 0; x < formulaSoapObject.getPropertyCount(); x++) {
					formulaRowSoapObject = (SoapObject) formulaSoapObject.getProperty(x);
					FormulaBean fb = new FormulaBean();
					for (int y = 0; y < formulaRowSoapObject.getPropertyCount(); y++) {
						epi = new PropertyInfo();
						formulaRowSoapObject.getPropertyInfo(y, epi);
						String epiName = epi.name;
						// The value is fetched by the element's name, so the name from
						// getPropertyInfo and the lookup must refer to the same element.
						String epiValue = formulaRowSoapObject.getPropertyAsString(epiName);
						if (epiName.equals("FORM_ID")) {
							try {
								fb.setForm_ID(Integer.parseInt(epiValue));
							} catch (NumberFormatException ex) {
								// ignore
							}
						}
						if (epiName.equals("CONTROL_ID")) {
							fb.setControlID(epiValue);
						}
						if (epiName.equals("FORMULA_ID")) {
							try {
								fb.setFormulaID(Integer.parseInt(epiValue));
							} catch (NumberFormatException ex) {
								// ignore
							}
						}
						if (epiName.equals("FORMULA_TYPE")) {
							fb.setFormulaType(epiValue);
						}
						if (epiName.equals("FORMULA")) {
							fb.setFormula(epiValue);
						}
						if (epiName.equals("FAIL_MSG")) {
							fb.setFailMsg(epiValue);
						}
					}

					formulaBeanArrayList.add(fb);
				}
			}
			cae.setFormulaBean(formulaBeanArrayList);

			ArrayList<ControlBeanEvent> controlBeanEventArrayList = new ArrayList<ControlBeanEvent>();
			// Each event row becomes one ControlBeanEvent, filled by matching element names
			// exactly and case-sensitively, unlike the control parser further down.
			if (eventsSoapObject != null) {

				for (int x = 0; x < eventsSoapObject.getPropertyCount(); x++) {
					eventRowSoapObject = (SoapObject) eventsSoapObject.getProperty(x);
					ControlBeanEvent cbe = new ControlBeanEvent();
					for (int y = 0; y < eventRowSoapObject.getPropertyCount(); y++) {
						epi = new PropertyInfo();
						eventRowSoapObject.getPropertyInfo(y, epi);
						String epiName = epi.name;
						String epiValue = eventRowSoapObject.getPropertyAsString(epiName);
						// Numeric event fields (QUERY_ID, FORM_ID, CONTROL_ID, CONTROLTYPE_ID,
						// DATATYPE_ID, NAVIGATE_FORM_ID) swallow NumberFormatException, so an
						// empty or text value leaves the bean's default for that field.
						if (epiName.equals("QUERY_ID")) {
							try {
								cbe.setQueryId(Integer.parseInt(epiValue));
							} catch (NumberFormatException e) {
								// ignore
							}

						}
						if (epiName.equals("FORM_ID")) {
							try {
								cbe.setFormId(Integer.parseInt(epiValue));
							} catch (NumberFormatException e) {
								// ignore
							}
						}
						if (epiName.equals("CONTROL_ID")) {
							try {
								cbe.setControlId(Integer.parseInt(epiValue));
							} catch (NumberFormatException e) {
								// ignore
							}
						}
						if (epiName.equals("CONTROLTYPE_ID")) {
							try {
								cbe.setControlTypeId(Integer.parseInt(epiValue));
							} catch (NumberFormatException ex) {
								// ignore
							}
						}
						if (epiName.equals("CONTROL_TYPE")) {
							cbe.setControlType(epiValue);
						}
						if (epiName.equals("DATATYPE_ID")) {
							try {
								cbe.setDataTypeId(Integer.parseInt(epiValue));
							} catch (NumberFormatException ex) {
								// ignore
							}
						}
						if (epiName.equals("DATATYPE")) {
							cbe.setDataType(epiValue);
						}
						if (epiName.equals("AUTOGENRATED")) {
							cbe.setAutoGenerated(epiValue);
						}
						if (epiName.equals("NAME")) {
							cbe.setEventName(epiValue);
						}
						if (epiName.equals("EVENT")) {
							System.out.println("Event Tag: " + epiValue);
							cbe.setEventTag(epiValue);
						}
						if (epiName.equals("EVENT_CONTROL")) {
							try {
								System.out.println("event soapobject: " + epiValue);
								cbe.setEventControl(epiValue);
							} catch (NumberFormatException nfe) {
								nfe.printStackTrace();
								System.out.println("number format exception: " + nfe.getMessage());
							}
						}
						if (epiName.equals("COLUMNS")) {
							cbe.setEventsColumns(epiValue);
						}
						if (epiName.equals("PARENT")) {
							try {
								// an empty PARENT element maps to parent id "0"
								if (epiValue.equalsIgnoreCase("anytype{}")) {
									cbe.setEventParentId("0");
								} else {
									cbe.setEventParentId(epiValue);
								}

							} catch (NumberFormatException ex) {
								// ignore
							}
						}
						if (epiName.equals("PARENT_CONTROL_TYPE")) {
							cbe.setEventParentControlType(epiValue);
						}
						if (epiName.equals("MODE")) {
							cbe.setMode(epiValue);
						}
						if (epiName.equals("NAVIGATE_FORM_ID")) {
							try {
								cbe.setNavigateFormId(Integer.parseInt(epiValue));
							} catch (NumberFormatException e) {
								// ignore
							}
						}

						// MAPPING is a comma-separated list stored as separate strings; for
						// example "A,B,C" gives [A, B, C]. String.split drops trailing empty
						// pieces, and an empty value yields one empty string rather than an empty
						// list.
						if (epiName.equals("MAPPING")) {

							System.out.println("Mapping event: " + epiValue);
							String[] s = epiValue.split(",");
							ArrayList<String> mapping = new ArrayList<String>();
							for (int i = 0; i < s.length; i++) {
								mapping.add(s[i]);

							}
							cbe.setMapping(mapping);
						}
						// FORMULAS is split the same way as MAPPING, one list entry per
						// comma-separated piece.
						if (epiName.equals("FORMULAS")) {
							String[] s = epiValue.split(",");
							ArrayList<String> formula = new ArrayList<String>();
							for (int i = 0; i < s.length; i++) {
								formula.add(s[i]);

							}
							cbe.setFormula(formula);
						}
						if (epiName.equals("ACTION")) {
							cbe.setAction(epiValue);
						}
						if (epiName.equals("EVENTVALUE")) {
							cbe.setEventValue(epiValue);
						}
						if (epiName.equals("ROLE_ID")) {
							cbe.setRoleID(epiValue);
						}

					}
					controlBeanEventArrayList.add(cbe);
				}
			}

			cae.setControlBeansEvents(controlBeanEventArrayList);

			SoapObject res, childres;
			PropertyInfo pi, childpi;
			ControlBean cb = null;
			ChieldControlBean childcb;
			ArrayList<ControlBean> aList = new ArrayList<ControlBean>();
			// Each control row is first turned into a typed bean by getControlBean; a row whose
			// CONTROL_TYPE is not recognised gives null and is dropped entirely, including its
			// children.
			if (controlsSoapObject != null) {

				for (int i = 0; i < controlsSoapObject.getPropertyCount(); i++) {
					// Holds this control's child definitions; it is created lazily and stays null
					// for a control without any Child_Control element.
					ArrayList<ChieldControlBean> childlist = null;
					res = (SoapObject) controlsSoapObject.getProperty(i);
					cb = getControlBean(res);
					if (cb != null) {
						System.out.println("RES property count :: " + res.getPropertyCount());
						for (int y = 0; y < res.getPropertyCount(); y++) {

							pi = new PropertyInfo();
							res.getPropertyInfo(y, pi);
							String epiName = pi.name;
							String epiValue = res.getPropertyAsString(epiName);
							// A fresh child bean is created for every element of the row, but only
							// a Child_Control element fills and keeps it, so each Child_Control
							// element yields exactly one ChieldControlBean.
							childcb = new ChieldControlBean();

							// Control element names are matched ignoring case, and only the first
							// matching branch in this chain runs for each element.
							if (pi.name.equalsIgnoreCase("FORM_ID")) {
								try {
									cb.setFormId(Integer.parseInt(epiValue));
								} catch (NumberFormatException e) {
									// ignore
								}

							} else if (pi.name.equalsIgnoreCase("CONTROL_ID")) {
								// Unlike FORM_ID, this parse has no catch, so a non-numeric
								// CONTROL_ID throws NumberFormatException out of formsControls.
								cb.setControlId(Integer.parseInt(epiValue));

							} else if (pi.name.equalsIgnoreCase("CAPTION")) {
								cb.setControlCaption(epiValue);

							} else if (pi.name.equalsIgnoreCase("CONTROL_TYPE")) {
								cb.setControlType(epiValue);

							} else if (pi.name.equalsIgnoreCase("GRIDORIENTATION")) {
								cb.setGridOrientation(epiValue);

							} else if (pi.name.equalsIgnoreCase("DATATYPE")) {
								cb.setControlDataType(epiValue);

							} else if (pi.name.equalsIgnoreCase("DEFAULT_VALUE")) {
								cb.setControlDefaultValues(epiValue);
							}else if (pi.name.equalsIgnoreCase("MANDATORY")) {
								cb.setMendatoryControl(epiValue);
							}else if (pi.name.equalsIgnoreCase("MAXLEN")) {
								// A MAXLEN that is empty or not a number falls back to 100
								// characters.
								try{
									cb.setMaxLength(Integer.parseInt(epiValue));
								}catch (NumberFormatException e){
									cb.setMaxLength(100);
								}
							}else if (pi.name.equalsIgnoreCase("SHOW_SELECT")) {
								cb.setShowSelect(epiValue);
							}else if (pi.name.equalsIgnoreCase("Control_Name")) {
								cb.setControlName(epiValue);
							}else if (pi.name.equalsIgnoreCase("visibility")) {
								cb.setVisibility(epiValue);
							}else if (pi.name.equalsIgnoreCase("To_be_saved")) {
								cb.setTO_BE_SAVED(epiValue);
							}else if (pi.name.equalsIgnoreCase("COLUMN_DESIGN")) {
								cb.setColumnDesign(epiValue);
							}else if (pi.name.equalsIgnoreCase("VALIDATE")) {
								cb.setValidate(epiValue);
							}else if (pi.name.equalsIgnoreCase("VALIDATION_EXP")) {
								cb.setValidateExp(epiValue);
							}else if (pi.name.equalsIgnoreCase("VALIDATION_MESSAGE")) {
								cb.setValidationMsg(epiValue);
							}else if (pi.name.equalsIgnoreCase("Child_Control")) {

								if (childlist == null)
									childlist = new ArrayList<ChieldControlBean>();
								// The Child_Control element is read by index y so that repeated
								// Child_Control elements in one row are each read separately
								// rather than by name.
								childres = (SoapObject) res.getProperty(y);
								for (int j = 0; j < childres.getPropertyCount(); j++) {
									childpi = new PropertyInfo();
									childres.getPropertyInfo(j, childpi);
									epiName = childpi.name;
									epiValue = childres.getPropertyAsString(epiName);
									System.out.println("childName: " + epiName + " childValue: " + epiValue);
									// Child fields are matched ignoring case; numeric ones keep
									// the bean's default when the value does not parse.
									if (childpi.name.equalsIgnoreCase("PARENT_CONTROL_ID")) {
										try {
											childcb.setParentControlId(Integer.parseInt(epiValue));
										} catch (NumberFormatException e) {
											// ignore
										}
									}
									if (childpi.name.equalsIgnoreCase("PARENT_CONTROL_NAME")) {
										childcb.setParentControlName(epiValue);
									}

									if (childpi.name.equalsIgnoreCase("CONTROL_ID")) {
										try {
											System.out.println("childcontrolid:" + epiValue + "");
											childcb.setControlId(Integer.parseInt(epiValue));
										} catch (NumberFormatException e) {
											// ignore
										}
									}
									if (childpi.name.equalsIgnoreCase("CONTROL_NAME")) {
										childcb.setControlName(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("CONTROLTYPE_ID")) {
										try {
											childcb.setControlTypeId(Integer.parseInt(epiValue));
										} catch (NumberFormatException e) {
											// ignore
										}
									}
									if (childpi.name.equalsIgnoreCase("CONTROL_TYPE")) {
										childcb.setControlType(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("DATATYPE_ID")) {
										try {
											childcb.setDataTypeId(Integer.parseInt(epiValue));
										} catch (NumberFormatException e) {
											// ignore
										}
									}
									if (childpi.name.equalsIgnoreCase("DATATYPE")) {
										childcb.setDataType(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("IS_VISIBLE")) {
										childcb.setIsVisible(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("TEXT_ALIGNMENT")) {
										System.out.println("childValuetypeid:" + epiValue + "");
										childcb.setTextAlignment(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("ROWNUMBER")) {
										try {
											childcb.setRowNumber(Integer.parseInt(epiValue));
										} catch (NumberFormatException e) {
											// ignore
										}
									}
									if (childpi.name.equalsIgnoreCase("DEFAULT_VALUE")) {
										childcb.setDefaultValue(epiValue);
									}

									if (childpi.name.equalsIgnoreCase("WIDTH")) {
										childcb.setWidth(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("VALUE_POSITION")) {
										childcb.setValuePosition(epiValue);
									}
									if (childpi.name.equalsIgnoreCase("MANDATORY")) {
										childcb.setMandatory(epiValue);
									}
								}
								System.out.println("childbean: " + childcb);
								// The child is appended and the list handed to the control after
								// every Child_Control element, so the control sees all of its
								// children once the row is finished.
								childlist.add(childcb);
								cb.setChildControl(childlist);
								
							} else if (pi.name.equalsIgnoreCase("NAVIGATE_FORM_ID") && epiValue.matches("\\d+")) {
								cb.setNAVIGATE_FORM_ID(Integer.parseInt(epiValue));
							} else if (pi.name.equalsIgnoreCase("ASSOCIATED_CONTROL") && epiValue.matches("\\d+")) {
								cb.setASSOCIATED_CONTROL(Integer.parseInt(epiValue));
							} else if (pi.name.equalsIgnoreCase("CHILD_COUNT_CONTROL") && epiValue.matches("\\d+")) {
								cb.setCHILD_COUNT_CONTROL(Integer.parseInt(epiValue));
							} else if (pi.name.equalsIgnoreCase("IMAGE_NAME")) {
								cb.setIMAGE_URL(epiValue);

							} else if (pi.name.equalsIgnoreCase("FORMTYPE")) {
								cb.setFormType(epiValue);

							} else if (pi.name.equalsIgnoreCase("ONLINEMODE")) {
								cb.setOnlineMode(epiValue);
								// The online mode is stored per form id read from this same bean,
								// so it relies on FORM_ID appearing earlier in the row; otherwise
								// the bean's default form id is used as the key.
								sharedPrefClass.saveOnlineMode(cb.getFormId(), epiValue);
								System.out.println("saveonline mode:" +cb.getFormId()+" : "+ epiValue);
							}
							System.out.println("RES property processed :: " + y);
						}
						// Tag names are derived from the control id, so control 42 gets the label
						// tag "lbl_42" and the control tag "ctrl_42"; the id must be parsed before
						// this point.
						String levelTagName = "lbl_" + cb.getControlId();
						cb.setLevelTagName(levelTagName);
						cb.setControlTagName("ctrl_" + cb.getControlId());

						aList.add(cb);

						// Re-assigning the child list covers the case where the row had no
						// children, leaving it null.
						cb.setChildControl(childlist);
						// This is overwritten for every accepted control, so afterwards it holds
						// the child list of the last accepted control only, which may be null.
						cae.setChildcontrolBean(childlist);
						// The same growing list is set on each pass, so the final value holds
						// every accepted control in reply order.
						cae.setControlBeans(aList);
					}
				}
			}
		}
		System.out.println(cae);
		return cae;
	}

	/**
	 * Retrive online Offline form information
	 *
	 *
	 * @param projectId the project id
	 * @param userId    the user id
	 * @throws Exception
	 * @return the array list
	 */
	ArrayList<FormBean> formsMaster(String projectId, String userId) throws Exception {
		// Requests GetFormsA and builds one FormBean per form row. Returns null when there is no
		// reply and a possibly empty list otherwise. FORM_ID, SEQNO and PARENT_MENU_ID are parsed
		// without a catch, so a non-numeric value throws out of the method.
		String method = "GetFormsA";
		ArrayList<FormBean> aList = null;

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo projectIdProp = new PropertyInfo();
		projectIdProp.setName("PROJECTID");
		projectIdProp.setValue(projectId);
		projectIdProp.setType(String.class);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("USER");
		userIdProp.setValue(userId);
		userIdProp.setType(String.class);

		request.addProperty(projectIdProp);
		request.addProperty(userIdProp);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);
		if (response != null) {
			SoapObject dataObj = ((SoapObject) response.getProperty(0));
			aList = new ArrayList<FormBean>();
			// A set, so an image used by several forms is queued for saving once.
			HashSet<String> aURLs = new HashSet<String>();
			for (int i = 0; i < dataObj.getPropertyCount(); i++) {
				SoapObject serverdata = ((SoapObject) (dataObj.getProperty(i)));
				FormBean formBean = new FormBean();

				PropertyInfo pi;

				for (int j = 0; j < serverdata.getPropertyCount(); j++) {
					pi = new PropertyInfo();
					serverdata.getPropertyInfo(j, pi);
					if (pi.name.equalsIgnoreCase("IS_GPS_ENABLED")) {
						// GPS is enabled only for the value "Y" in either case; any other value,
						// including an empty one, means disabled.
						formBean.setGps_enabled(serverdata.getPropertyAsString(pi.name).equalsIgnoreCase("Y"));
					} else if (pi.name.equalsIgnoreCase("WORKFLOW_ENABLED")) {
						formBean.setWORKFLOW_ENABLED((serverdata.getPropertyAsString(pi.name)));

					} else if (pi.name.equalsIgnoreCase("FORM_ID")) {
						formBean.setFormId(Integer.parseInt(serverdata.getPropertyAsString(pi.name)));

					} else if (pi.name.equalsIgnoreCase("")) {
						formBean.setCompanyId(Integer.parseInt(serverdata.getPropertyAsString(pi.name)));

					} else if (pi.name.equalsIgnoreCase("SEQNO")) {
						formBean.setFormSequence(Integer.parseInt(serverdata.getPropertyAsString(pi.name)));

					} else if (pi.name.equalsIgnoreCase("NAME")) {
						formBean.setFormName(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("CAPTION")) {
						formBean.setFormCaption(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("DESCRIPTION")) {
						formBean.setFormDescription(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("LABLE_ORIENTATION")) {
						formBean.setTextViewLabelOrientation(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("FORMTYPE")) {
						formBean.setFormType(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("PARENT_MENU_ID")) {
						formBean.setFormPARENT_MENU_ID(Integer.parseInt(serverdata.getPropertyAsString(pi.name)));

					} else if (pi.name.equalsIgnoreCase("ImageUrl")) {
						String iURL = serverdata.getPropertyAsString(pi.name);
						// Image values of 12 characters or fewer are ignored entirely, so the bean
						// keeps no image URL for them.
						if (iURL.length() > 12) {
							formBean.setImageUrl(iURL);
							// The cache key is the text after the last backslash, for example
							// "images\forms\menu.png" gives "menu.png"; a value with no backslash
							// is used whole. Only names not yet in the cache are queued.
							String fileName = iURL.substring(iURL.lastIndexOf("\\") + 1);
							if (!sharedPrefClass.containsIUVImage(fileName)) {
								aURLs.add(iURL);
							}
						}
					} else if (pi.name.equalsIgnoreCase("ImagePosition")) {
						formBean.setImagePosition(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("ParentImageURL")) {
						String pURL = serverdata.getPropertyAsString(pi.name);
						// The parent image follows the same length threshold and backslash-based
						// cache check as the form image.
						if (pURL.length() > 12) {
							formBean.setParentImageUrl(pURL);
							String fileName = pURL.substring(pURL.lastIndexOf("\\") + 1);
							if (!sharedPrefClass.containsIUVImage(fileName)) {
								aURLs.add(pURL);
							}
						}
					} else if (pi.name.equalsIgnoreCase("ParentImagePosition")) {
						formBean.setParentimageposition(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("PARENT_CAPTION_NAME")) {
						formBean.setFormPARENT_CAPTION_NAME(serverdata.getPropertyAsString(pi.name));

					} else if (pi.name.equalsIgnoreCase("ROLEID")) {
						formBean.setRoleId(serverdata.getPropertyAsString(pi.name));
					}
				}
				aList.add(formBean);
			}
			// Images are saved only after every form row is parsed, one call per distinct URL that
			// was not already cached.
			getAndStoreImage(aURLs);
		}
		return aList;
	}

	/**
	 * mark given device (identified with regid) for sending notifications.
	 * @param regid
	 * @param userId
	 * @param projectId
	 * @return
	 */
	public boolean sendRegistrationIdToBackend(String regid, String userId, String projectId) throws Exception {
		// Registers a push-notification device id for the user and project with the platform fixed
		// as ANDROID.
		boolean isSuccessful = false;
		String method = "DeviceUniqueIdRegistrationA";

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo devUniqueIdProp = new PropertyInfo();
		devUniqueIdProp.setName("DeviceUniqueId");
		devUniqueIdProp.setValue(regid);
		devUniqueIdProp.setType(String.class);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("UserId");
		userIdProp.setValue(userId);
		userIdProp.setType(String.class);

		PropertyInfo projectIdProp = new PropertyInfo();
		projectIdProp.setName("projectId");
		projectIdProp.setValue(projectId);
		projectIdProp.setType(String.class);

		PropertyInfo platformTypeProp = new PropertyInfo();
		platformTypeProp.setName("Type");
		platformTypeProp.setValue("ANDROID");
		platformTypeProp.setType(String.class);

		envelope.setOutputSoapObject(request);
		request.addProperty(devUniqueIdProp);
		request.addProperty(userIdProp);
		request.addProperty(projectIdProp);
		request.addProperty(platformTypeProp);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

		// The reply must carry a RESULTS primitive; Boolean.parseBoolean gives true only for
		// "true" in any case, so "1" or "yes" count as failure.
		String result = response.getPrimitivePropertyAsString("RESULTS");
		isSuccessful = Boolean.parseBoolean(result);

		return isSuccessful;
	}

	/**
	 * sending data to server.
	 * @param surveyData
	 * @param saveBttnControlId
	 * @return
	 */
	public Map<String, String> uploadSurvey(String surveyData, String saveBttnControlId) throws Exception {
		// Uploads one survey as an XML string together with the id of the save control that
		// triggered it, and returns a map with up to three keys: RESULT, RESULTMESSAGE and
		// RESULTREPORT. The map is empty when there is no reply.
		String method = "UploadSurveyDataA";

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo surveyParameterData = new PropertyInfo();
		surveyParameterData.setName("xmlString");
		surveyParameterData.setValue(surveyData);
		surveyParameterData.setType(String.class);

		Map<String, String> saveResponse = new HashMap<String, String>();

		// save bttn control id
		PropertyInfo saveBttnProperty = new PropertyInfo();
		saveBttnProperty.setName("EventControlID");
		saveBttnProperty.setValue(saveBttnControlId);
		saveBttnProperty.setType(String.class);

		envelope.setOutputSoapObject(request);
		request.addProperty(surveyParameterData);
		request.addProperty(saveBttnProperty);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);
		if (response != null) {
			// One PropertyInfo is reused; getPropertyInfo overwrites its name and value on every
			// iteration, so values are read before the next call.
			PropertyInfo pi = new PropertyInfo();
			SoapObject res1 = (SoapObject) response.getProperty("RESULTS");

			for (int i = 0; i < res1.getPropertyCount(); i++) {
				res1.getPropertyInfo(i, pi);
				if (pi.getName().equalsIgnoreCase("RESULT")) {
					String resultValue = pi.getValue().toString();
					// The numeric result code is mapped to text: "1" is Success, "0" Failure, "2"
					// Already_Exist, "3" Duplicate, and any other value, for example "5" or an
					// empty string, becomes the saved-locally message.
					saveResponse.put("RESULT", (resultValue.equals("1") ? "Success" : (resultValue.equals("0") ? "Failure" : (resultValue.equals("2") ? "Already_Exist" : (resultValue.equals("3") ? "Duplicate" : "Data has been saved locally due to network error")))));
				} else if (pi.getName().equalsIgnoreCase("RESULTMESSAGE")) {
					saveResponse.put("RESULTMESSAGE", pi.getValue().toString());
				} else if (pi.getName().equalsIgnoreCase("RESULTREPORT")) {
					// Only a PDF report is handled: its REPORTDATA is written to a file via
					// PdfFileProcess with the lowercased format as extension and the save control
					// id, and the returned file name is stored; other formats add nothing.
					SoapObject reportResponse = (SoapObject) pi.getValue();
					final String reportFormat = reportResponse.getProperty("REPORTFORMAT").toString();
					if (reportFormat.equalsIgnoreCase("PDF")) {
						String reportData = reportResponse.getProperty("REPORTDATA").toString();
						String fileName = PdfFileProcess.createPdfFileFromResponse(reportData, reportFormat.toLowerCase(), saveBttnControlId);
						saveResponse.put("RESULTREPORT", fileName);
					}
				}
			} // for ends
		}
		return saveResponse;
	}

	/**
	 * Registers the user with OTP.
	 *
	 * @param register the register
	 * @return the string
	 * @throws Exception the exception
	 */
	String registerUserOTP(Register register) throws Exception {
		// Registers a user for OTP verification by sending the Register fields under the names
		// from RegisterOTPWebServiceParameter. Returns "STATUS#MESSAGE", for example
		// "1#Registered", or an empty string when there is no reply.
		String result = "";
		String method = "RegisterUserWithOTPA";

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		System.out.println("REGISTER :: " + register);

		envelope.setOutputSoapObject(request);
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.EMAILID.toString(), register.getEmail(), String.class));
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.MOBILENO.toString(), register.getMobileNo(), String.class));
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.USERNAME.toString(), register.getUserName(), String.class));
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.PASSWORD.toString(), register.getPassword(), String.class));
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.STATE.toString(), register.getState(), String.class));
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.SOURCE.toString(), register.getSource(), String.class));
		request.addProperty(setPropertyInfo(Register.RegisterOTPWebServiceParameter.COUNTRY.toString(), register.getCountry(), String.class));

		// This call goes through webServiceAuthentication, whereas the other methods here use
		// checkAuthentication.
		SoapObject response = HttpAuthenticateClass.webServiceAuthentication(soapAddress, "http://tempuri.org/" + method, request);
		System.out.println("Soap Res : " + response);
		if (response != null) {
			SoapObject re = (SoapObject) response.getProperty("RESULT");

			result = "" + re.getPrimitivePropertyAsString("STATUS") + "#" + re.getPrimitivePropertyAsString("MESSAGE");
		}
		return result;
	}

	/**
	 * Validates an OTP for a mobile number, device id and project. Returns STATUS and MESSAGE
	 * joined by "#" followed by a fixed third segment after another "#", or null when there is no
	 * reply, so callers split on "#" and expect three parts.
	 */
	String validateOTP(String mobNumber, String otpCode, String imeiNo, int projectId) throws Exception {
		String method = "ValidateOTPA";
		String result = null;

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo p2 = new PropertyInfo();
		p2.setName("MOBILENO");
		p2.setValue(mobNumber);
		p2.setType(String.class);
		PropertyInfo p3 = new PropertyInfo();
		p3.setName("OTP");
		p3.setValue(otpCode);
		p3.setType(String.class);

		PropertyInfo p1 = new PropertyInfo();
		p1.setName("IMEINO");
		p1.setValue(imeiNo);
		p1.setType(String.class);
		PropertyInfo p4 = new PropertyInfo();
		p4.setName("PROJECT_ID");
		// The project id is passed as an int but declared with String type, so it is serialised as
		// its decimal text.
		p4.setValue(projectId);
		p4.setType(String.class);

		envelope.setOutputSoapObject(request);
		// Properties are added in the order IMEINO, MOBILENO, OTP, PROJECT_ID.
		request.addProperty(p1);
		request.addProperty(p2);
		request.addProperty(p3);
		request.addProperty(p4);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);
		System.out.println("Soap Res :validateOtp " + response);
		if (response != null) {
			SoapObject re = (SoapObject) response.getProperty("RESULT");

			result = "" + re.getPrimitivePropertyAsString("STATUS") + "#" + re.getPrimitivePropertyAsString("MESSAGE") + "#SENDER_ID_PLACEHOLDER";
		}
		return result;
	}

	/**
	 * Parses a multi-control relational reply into a SparseArray keyed by child control id. Each
	 * entry is a list of rows, each row maps a column name to four strings: value, type, file name
	 * and data type.
	 */
	private SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>> parseRelationalDataResultV2(SoapObject xmlResultRelationalData) {

		SoapObject results = ((SoapObject) xmlResultRelationalData.getProperty(0));

		SoapObject dataObj;

		String controlID;
		int intControlID;
		ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer;
		SoapObject eventRowSoapObject;
		LinkedHashMap<String, ArrayList<String>> getRefrencedControlValues;
		PropertyInfo epi;
		ArrayList<String> valuesAndTypeList;

		SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>> mainSparseArray = new SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>>();

		for (int z = 0; z < results.getPropertyCount(); z++) {

			dataObj = ((SoapObject) results.getProperty(z));

			// The id comes from the CHILDCONTROLID attribute; a missing attribute reads as an
			// empty string and parseInt then throws NumberFormatException.
			controlID = dataObj.getAttributeSafelyAsString("CHILDCONTROLID").toString();
			intControlID = Integer.parseInt(controlID);

			gridDataContainer = new ArrayList<LinkedHashMap<String, ArrayList<String>>>();

			for (int x = 0; x < dataObj.getPropertyCount(); x++) {
				eventRowSoapObject = (SoapObject) dataObj.getProperty(x);
				getRefrencedControlValues = new LinkedHashMap<String, ArrayList<String>>();

				for (int y = 0; y < eventRowSoapObject.getPropertyCount(); y++) {
					valuesAndTypeList = new ArrayList<String>();

					epi = new PropertyInfo();
					eventRowSoapObject.getPropertyInfo(y, epi);

					// An empty element becomes ["", "TEXT", "FILE", "STRING"], so every column
					// always has four entries.
					if (eventRowSoapObject.getProperty(y).toString().equalsIgnoreCase("anytype{}")) {
						valuesAndTypeList.add(0, "");
						valuesAndTypeList.add(1, "TEXT");
						valuesAndTypeList.add(2, "FILE");
						valuesAndTypeList.add(3, "STRING");
						getRefrencedControlValues.put(epi.name, valuesAndTypeList);
					} else {
						SoapPrimitive rt = (SoapPrimitive) eventRowSoapObject.getProperty(y);
						String typeAttr3 = rt.getAttributeSafelyAsString("DATATYPE").toString();
						valuesAndTypeList.add(0, eventRowSoapObject.getProperty(y).toString());//value

						String typeAttr = rt.getAttributeSafelyAsString("TYPE").toString();
						//for type

						if (typeAttr.equalsIgnoreCase("")) {
							valuesAndTypeList.add(1, "TEXT");
						} else if (typeAttr.equalsIgnoreCase("TEXT")) {
							valuesAndTypeList.add(1, "TEXT");
						} else if (typeAttr.equalsIgnoreCase("IMAGE")) {
							valuesAndTypeList.add(1, "IMAGE");
						} else if (typeAttr.equalsIgnoreCase("FILE")) {
							valuesAndTypeList.add(1, rt.getAttributeSafelyAsString("FILENAME").toString());
						} else {
							valuesAndTypeList.add(1, "TEXT");
						}

						if (rt.getAttributeSafelyAsString("FILENAME") != "") {
							valuesAndTypeList.add(2, rt.getAttributeSafelyAsString("FILENAME").toString());
							//for URL
						} else {

							valuesAndTypeList.add(2, "");
						}

						// The data type slot takes the DATATYPE attribute when present and
						// defaults to "STRING".
						if (!typeAttr3.isEmpty()) {
							valuesAndTypeList.add(3, typeAttr3);
						} else {
							valuesAndTypeList.add(3, "STRING");
						}

						getRefrencedControlValues.put(epi.name, valuesAndTypeList);

					}

				} // inner for loop ends

				// Rows with no columns are skipped, so list indices count only non-empty rows.
				if (getRefrencedControlValues.size() > 0) {
					gridDataContainer.add(getRefrencedControlValues);
				}

			} // outer for loop ends
			// append is fast for ascending ids; a repeated id falls back to put and replaces the
			// earlier rows for that id.
			mainSparseArray.append(intControlID, gridDataContainer);
		} // loop over child controls ends

		return mainSparseArray;
	}

	/**
	 *
	 *
	 * @param xmlResultRelationalData
	 * @return the array list< linked hash map< string, string>>
	 */
	private ArrayList<LinkedHashMap<String, String>> parseRelationalDataResult(SoapObject xmlResultRelationalData, String controlType) {
		// Parses a single-control relational reply into rows of column name to display value,
		// shaped by controlType. For GRID and DOWNLOAD_FILE a parallel per-row map of "TYPE" plus
		// column index is also built and stored with saveGridValue, so both lists line up row for
		// row.
		SharedPrefClass sharedPrefCls = new SharedPrefClass(context);
		SoapObject dataObj = ((SoapObject) xmlResultRelationalData.getProperty(0));
		ArrayList<LinkedHashMap<String, String>> gridDataContainer = new ArrayList<LinkedHashMap<String, String>>();
		ArrayList<LinkedHashMap<String, String>> ar = new ArrayList<LinkedHashMap<String, String>>();
		SoapObject eventRowSoapObject;
		LinkedHashMap<String, String> getRefrencedControlValues;

		PropertyInfo epi;
		for (int x = 0; x < dataObj.getPropertyCount(); x++) {
			eventRowSoapObject = (SoapObject) dataObj.getProperty(x);
			getRefrencedControlValues = new LinkedHashMap<String, String>();
			LinkedHashMap<String, String> arg = new LinkedHashMap<String, String>();
			for (int y = 0; y < eventRowSoapObject.getPropertyCount(); y++) {
				epi = new PropertyInfo();
				eventRowSoapObject.getPropertyInfo(y, epi);
				// An empty cell becomes an empty string, and for a grid its type is TEXT.
				if (eventRowSoapObject.getProperty(y).toString().equalsIgnoreCase("anytype{}")) {

					getRefrencedControlValues.put(epi.name, "");
					if (controlType.equalsIgnoreCase("GRID")) {
						arg.put("TYPE" + y, "TEXT");
					}
				} else {

					// Chart cells are formatted by their DATATYPE attribute: DATE gives a script
					// date expression, STRING is wrapped in single quotes (abc becomes 'abc') and
					// NUMBER is kept as is. Any other data type, or a date that fails to parse,
					// leaves the column out of the row.
					if(controlType.equalsIgnoreCase("CHART")){
						SoapPrimitive dataTypeChart = (SoapPrimitive) eventRowSoapObject.getProperty(y);

						if (dataTypeChart.getAttributeSafelyAsString("DATATYPE").equals("DATE")) {

							try {
								// Dashes are turned into slashes so both dd-MM-yyyy and dd/MM/yyyy
								// parse; the result is rewritten month first as MM/dd/yyyy inside
								// new Date('...').
								String date = eventRowSoapObject.getProperty(y).toString().replace("-", "/");
								Date date_chart = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date);
								String str = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date_chart);
								getRefrencedControlValues.put(epi.name, "new Date('" + str + "')");
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						if (dataTypeChart.getAttributeSafelyAsString("DATATYPE").equals("STRING")) {
							getRefrencedControlValues.put(epi.name, "'" + eventRowSoapObject.getProperty(y).toString() + "'");
						}
						if (dataTypeChart.getAttributeSafelyAsString("DATATYPE").equals("NUMBER")) {
							getRefrencedControlValues.put(epi.name, eventRowSoapObject.getProperty(y).toString());
						}
					}else{
						getRefrencedControlValues.put(epi.name, eventRowSoapObject.getProperty(y).toString());
					}

					// Grid type keys use the column index, so the third column is stored under
					// "TYPE2": TEXT for a missing or TEXT type, IMAGE for IMAGE, and the file name
					// for FILE. An unrecognised TYPE adds no key.
					if (controlType.equalsIgnoreCase("GRID")) {

						SoapPrimitive rt = (SoapPrimitive) eventRowSoapObject.getProperty(y);
						String typeAttr = rt.getAttributeSafelyAsString("TYPE").toString();


						if (typeAttr.equalsIgnoreCase("")) {
							arg.put("TYPE" + y, "TEXT");
						} else if (typeAttr.equalsIgnoreCase("TEXT")) {
							arg.put("TYPE" + y, "TEXT");
						} else if (typeAttr.equalsIgnoreCase("IMAGE")){
							arg.put("TYPE" + y, "IMAGE");
						} else if (typeAttr.equalsIgnoreCase("FILE")) {
							arg.put("TYPE" + y, rt.getAttributeSafelyAsString("FILENAME").toString());
						}

					} else if (controlType.equalsIgnoreCase("DOWNLOAD_FILE")) {

						SoapPrimitive rt = (SoapPrimitive) eventRowSoapObject.getProperty(y);
						if (rt.getAttributeSafelyAsString("FILENAME") != ""){
							arg.put("TYPE" + y, rt.getAttribute("FILENAME").toString());
						}else{
							arg.put("TYPE" + y, eventRowSoapObject.getProperty(y).toString());
						}

					}
				}
			}
			// Only rows with at least one column are kept, and the type map is added in the same
			// step so both lists keep the same indices.
			if (getRefrencedControlValues.size() > 0) {

				gridDataContainer.add(getRefrencedControlValues);
				if (controlType.equalsIgnoreCase("GRID") || controlType.equalsIgnoreCase("DOWNLOAD_FILE")) {
					ar.add(arg);
				}

			}

		}
		// The type maps are stored for both grid and download controls, even when no rows were
		// found.
		if (controlType.equalsIgnoreCase("GRID") || controlType.equalsIgnoreCase("DOWNLOAD_FILE")) {
			sharedPrefCls.saveGridValue(ar);

		}

		System.out.println("Grid Data Container :: " + gridDataContainer);

		return gridDataContainer;
	}

	/**
	 *
	 * @param inputxml
	 * @return the rows of each child control, keyed by child control id
	 */
	SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>> spinnerValueFromServerV2(String inputxml) {
		// Sends an input XML to GetRelationalDataA and parses the multi-control form of the reply.
		// A failed call is printed and yields null; errors while parsing a reply are not caught
		// here.
		String method = "GetRelationalDataA";
		SoapObject request = new SoapObject("http://tempuri.org/", method);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		PropertyInfo p1 = new PropertyInfo();
		p1.setName("inputxml");
		p1.setValue(inputxml);
		p1.setType(String.class);
		envelope.setOutputSoapObject(request);
		request.addProperty(p1);
		SoapObject response = null;
		try {
			response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (response != null)
			return parseRelationalDataResultV2(response);
		return null;
	}

	/**
	 *
	 * @param inputxml
	 * @return the array list< linked hash map< string, string>>
	 */
	ArrayList<LinkedHashMap<String, String>> spinnerValueFromServer(String inputxml, String type) {
		// Sends an input XML to GetRelationalDataA and parses the reply for one control of the
		// given type, such as GRID, CHART or DOWNLOAD_FILE. An exception during the call,
		// including reading its first child, is printed and the method continues to the null
		// check.
		String method = "GetRelationalDataA";
		SoapObject request = new SoapObject("http://tempuri.org/", method);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		PropertyInfo p1 = new PropertyInfo();
		p1.setName("inputxml");
		p1.setValue(inputxml);
		p1.setType(String.class);
		envelope.setOutputSoapObject(request);
		request.addProperty(p1);
		SoapObject response = null;
		try {
			response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

			SoapObject property = (SoapObject) response.getProperty(0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (response != null)
			return parseRelationalDataResult(response, type);
		return null;
	}

	/**
	 * Creates the control bean.
	 *
	 * @param so
	 *            the so
	 * @return the control bean
	 */
	private ControlBean getControlBean(SoapObject so) {
		// The type name is read from the row's CONTROL_TYPE element and decides which ControlBean
		// subclass formsControls fills.
		String controlBeanType = so.getPropertyAsString("CONTROL_TYPE"); // e.g. TEXTBOX, LABEL
		ControlBean cb = null;
		// Matching is exact and case-sensitive, unlike the equalsIgnoreCase checks used elsewhere
		// in this class. Several names share a class: SEARCH maps to ButtonControl and MULTILINE
		// TEXTBOX to TextBoxControl.
		// A null type makes the switch throw NullPointerException.
		switch (controlBeanType) {
			case "TEXTBOX":
				cb = new TextBoxControl();
				break;
			case "IMAGE":
				cb = new ImageControl();
				break;
			case "DROPDOWNLIST":
				cb = new SpinnerControl();
				break;
			case "HDROPDOWNLIST":
				cb = new HdSpinnerControl();
				break;
			case "HYPERLINK":
				cb = new HyperlinkControl();
				break;
			case "CHECKBOX":
				cb = new CheckBoxControl();
				break;
			case "RADIOBUTTON":
				cb = new RadioButtonControl();
				break;
			case "RATING":
				cb = new RatingControl();
				break;
			case "SMILEY":
				cb = new SmileyControl();
				break;
			case "LABEL":
				cb = new LabelControl();
				break;
			case "GRID":
				cb = new GridControl();
				break;
			case "MENUICON":
				cb = new MenuIcon();
				break;
			case "SAVEBUTTON":
				cb = new SaveButtonControl();
				break;
			case "PHOTOGALLERY":
				cb = new PhotoGalleryControl();
				break;
			case "BUTTON":
				cb = new ButtonControl();
				break;
			case "SEARCH":
				cb = new ButtonControl();
				break;
			case "HTMLVIEW":
				cb = new HtmlViewControl();
				break;
			case "CALLBUTTON":
				cb = new CallButton();
				break;
			case "REPORT":
				cb = new ReportControl();
				break;
			case "MULTILINE TEXTBOX":
				cb = new TextBoxControl();
				break;
			case "ADDBUTTON":
				cb = new AddButtonControl();
				break;
			case "UPDATEBUTTON":
				cb = new UpdateButtonControl();
				break;
			case "GRIDTEXT":
				cb = new GridTextControl();
				break;
			case "FILEUPLOAD":
				cb = new FileUpload();
				break;
			case "DOWNLOAD_FILE":
				cb = new FileDownload();
				break;
			case "LOCATION_AREA":
				cb = new AreaLocationControl();
				break;
			case "HEADINGLABEL":
				cb = new HeadingControl();
				break;
			case "CHART":
				cb = new ChartControl();
				break;
			case "MAP":
				cb = new MapControl();
				break;
			case "CHECKOUT":
				cb = new CheckoutControl();
				break;
			case "RFID":
				cb = new RFIDControl();
				break;
			case "BARCODE":
				cb = new BarQrCodeReaderControl();
				break;
			case "DATESELECTOR":
				cb = new DateSelectorControl();
				break;
			case "CHECKBOXDROPDOWN":
				cb = new SpinnerMultiSelectControl();
				break;
			// Any type not listed returns null, which makes formsControls skip the whole row.
			default:
				break;
		}
		return cb;
	}

	/**
	 *
	 * @param aURLs
	 */
	private void getAndStoreImage(HashSet<String> aURLs) {
		// Saves each queued image in turn on the calling thread through ImageManager, which
		// receives the preference store so the cache check in formsMaster sees the stored names.
		for (Iterator<String> iterator = aURLs.iterator(); iterator.hasNext(); ) {
			String imageUrl = iterator.next();
			System.out.println("formImageUrl: " + imageUrl);
			ImageManager.saveIuvImage(imageUrl, sharedPrefClass, context);
		}
	}

	/**
	 * @param latitude
	 *            the latitude
	 * @param longitude
	 *            the longitude
	 * @param projectId
	 *            the project id
	 * @param userId
	 *            the user id
	 * @return the containing polygon
	 */
	Polygons getContainingPolygon(String latitude, String longitude, String projectId, String userId) {
		// Asks the server which polygon contains a point for a project and user. The reply's first
		// child carries the area details as attributes and one child element per vertex. Any
		// exception is printed and the Polygons object is returned with whatever was set before
		// the failure.
		ArrayList<LatLng> polygons = new ArrayList<LatLng>();
		String method = "GetContainingPolygonWithUserA";

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo latitudeProp = new PropertyInfo();
		latitudeProp.setName("latitude");
		latitudeProp.setValue(latitude);
		latitudeProp.setType(String.class);

		PropertyInfo longitudeProp = new PropertyInfo();
		longitudeProp.setName("longitude");
		longitudeProp.setValue(longitude);

		PropertyInfo userIdProfInfo = new PropertyInfo();
		userIdProfInfo.setName("userID");
		userIdProfInfo.setValue(userId);
		userIdProfInfo.setType(String.class);
		longitudeProp.setType(String.class);

		PropertyInfo projectIdProp = new PropertyInfo();
		projectIdProp.setName("projectId");
		projectIdProp.setValue(projectId);
		projectIdProp.setType(String.class);

		System.out.println("LatLng ::: Lat " + latitude + ",lng " + longitude + " projectid " + projectId);
		envelope.setOutputSoapObject(request);
		// Properties are added in the order latitude, longitude, projectId, userID.
		request.addProperty(latitudeProp);
		request.addProperty(longitudeProp);
		request.addProperty(projectIdProp);
		request.addProperty(userIdProfInfo);

		Polygons polygonsFromServer = new Polygons();
		try {
			SoapObject re = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

			SoapObject response = ((SoapObject) re.getProperty(0));
			if (response != null) {

				// the polygon details come as attributes in the XML
				System.out.println("polygon response : " + response + " Attribute Count = " + response.getAttributeCount());
				// Details are read only when STATUS equals FOUND in any case; otherwise only the
				// status is set.
				polygonsFromServer.setStatus(response.getAttribute("STATUS").toString().equalsIgnoreCase("FOUND"));// FOUND
				if (polygonsFromServer.getStatus()) {
					polygonsFromServer.setName(response.getAttribute("NAME").toString());
					polygonsFromServer.setMobileNo(response.getAttribute("MOBILENO").toString());
					polygonsFromServer.setBeatOfficer(response.getAttribute("BEATOFFICER").toString());
					polygonsFromServer.setPoliceStation(response.getAttribute("POLICESTATION").toString());
					polygonsFromServer.setShoMobileNo(response.getAttribute("SHOMOBILENO").toString());
					polygonsFromServer.setBeat(response.getAttribute("BEAT").toString());

					String lat = (response.getAttribute("LATITUDE").toString());
					String lon = (response.getAttribute("LONGITUDE").toString());
					// The centre coordinates are parsed as doubles; a non-numeric attribute throws
					// and ends parsing through the catch below.
					polygonsFromServer.setLatitude(Double.parseDouble(lat));
					polygonsFromServer.setLongitude(Double.parseDouble(lon));

					// Each child is one vertex whose first attribute is the latitude and second
					// the longitude, read by position rather than by name.
					for (int x = 0; x < response.getPropertyCount(); x++) {
						SoapObject res = (SoapObject) response.getProperty(x);
						double lati = Double.parseDouble(res.getAttributeAsString(0));
						double longi = Double.parseDouble(res.getAttributeAsString(1));
						LatLng latLng = new LatLng(lati, longi);
						polygons.add(latLng);
					}
					polygonsFromServer.setLatLngArrayList(polygons);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return polygonsFromServer;
	}

	String projectLoginResponse(String projectId, String user, String password,
								String userCategory, String source, String version) throws Exception {
		// Validates a project login and flattens the reply into "NAME#VALUE#" pairs, so STATUS=1
		// and ROLE=2 give "STATUS#1#ROLE#2#". An empty first child gives "" and no reply gives
		// null.
		final String method = "ValidateProjectLoginA";
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo projectLoginProperty = new PropertyInfo();
		projectLoginProperty.setName("PROJECTLOGIN");
		projectLoginProperty.setValue(user);
		projectLoginProperty.setType(String.class);

		PropertyInfo projectProperty = new PropertyInfo();
		projectProperty.setName("PROJECTID");
		projectProperty.setValue(projectId);
		projectProperty.setType(String.class);

		PropertyInfo mobileProperty = new PropertyInfo();
		mobileProperty.setName("MOBILENO");
		// The mobile number is not a parameter; it is the OTP-registered number read from the
		// preference store.
		mobileProperty.setValue(sharedPrefClass.getOTPRegisteredMobile());
		mobileProperty.setType(String.class);

		PropertyInfo uniqueProperty = new PropertyInfo();
		uniqueProperty.setName("PASSWORD");
		uniqueProperty.setValue(password);
		uniqueProperty.setType(String.class);

		PropertyInfo sourceProperty = new PropertyInfo();
		sourceProperty.setName("SOURCE");
		sourceProperty.setValue(source);
		sourceProperty.setType(String.class);

		PropertyInfo userCategoryProperty = new PropertyInfo();
		userCategoryProperty.setName("USERCATEGORY");
		userCategoryProperty.setValue(userCategory);
		userCategoryProperty.setType(String.class);

		PropertyInfo loginVersion = new PropertyInfo();
		loginVersion.setName("VERSION");
		loginVersion.setValue(version);
		loginVersion.setType(String.class);

		request.addProperty(projectLoginProperty);
		request.addProperty(projectProperty);
		request.addProperty(mobileProperty);
		request.addProperty(uniqueProperty);
		request.addProperty(sourceProperty);
		request.addProperty(userCategoryProperty);

		request.addProperty(loginVersion);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The request is logged with its password masked.
		System.out.println("login request: " + request.toString().replace("PASSWORD=" + password + ";", "PASSWORD=****;"));

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method,request);

		System.out.println("response from getprojectDetails:>" + response);

		String result ="";

		if (response != null) {
			SoapObject dataObj = ((SoapObject) response.getProperty(0));
			for (int i = 0; i < dataObj.getPropertyCount(); i++) {

				PropertyInfo p = new PropertyInfo();
				dataObj.getPropertyInfo(i, p);
				// Every property of the first child is appended in reply order, each followed by a
				// trailing "#".
				result = result + p.getName() + "#" + p.getValue() + "#";
				System.out.println(p.getName() + " = " + p.getValue());
			}

			System.out.println("validate project :::: " + dataObj);
		}else{
			result=null;
		}
		return result;
	}

	/**
	 * Downloads sync query definitions: each entry becomes one Query with an id, table name,
	 * selected columns and conditions. Returns an empty list when there is no reply.
	 */
	ArrayList<Query> tableQuery(String projectID, String userID) throws Exception {
		final String method = "GetQueryForSyncA";

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo projId = new PropertyInfo();
		projId.setName("PROJECTID");
		projId.setValue(projectID);
		projId.setType(String.class);

		request.addProperty(projId);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("USER");
		userIdProp.setValue(userID);
		userIdProp.setType(String.class);

		request.addProperty(userIdProp);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method,request);
		ArrayList<Query> queryData = new ArrayList<Query>();
		if (response != null) {
			Query query = null;
			System.out.println("Server Response: " + response.toString());
			SoapObject queriesObj = ((SoapObject) response.getProperty(0));
			System.out.println("Queries: " + queriesObj.getPropertyCount());
			for (int x = 0; x < queriesObj.getPropertyCount(); x++) {
				query = new Query();
				SoapObject queryObj = (SoapObject) queriesObj.getProperty(x);
				for (int y = 0; y < queryObj.getPropertyCount(); y++) {
					PropertyInfo epi = new PropertyInfo();
					queryObj.getPropertyInfo(y, epi);
					String epiName = epi.name;
					String epiValue = queryObj.getPropertyAsString(epiName);
					if (epiName.equalsIgnoreCase("QUERY_ID")) {

						try {
							query.setQueryId(Integer.parseInt(epiValue));
						} catch (NumberFormatException e) {
							// ignore
						}

					} else if (epiName.equalsIgnoreCase("Table")) {
						System.out.println("query Table: " + epiValue);
						query.setTable(epiValue);
					} else if (epiName.equalsIgnoreCase("Select")) {

						// The Select element is read by index so its children, one per column, can
						// be listed in order.
						SoapObject selectObj = ((SoapObject) queryObj.getProperty(y));
						System.out.println("slect size: " + selectObj.toString());

						ArrayList<String> column = new ArrayList<String>();
						for (int i = 0; i < selectObj.getPropertyCount(); i++) {
							String epiColValue = selectObj.getPropertyAsString(i);
							System.out.println("Coloumn in Select: " + epiColValue);
							column.add(epiColValue);
						}
						query.setColumn(column);
					} else if (epiName.equalsIgnoreCase("Conditions")) {

						SoapObject conditionsObj = ((SoapObject) queryObj.getProperty(y));

						// The four condition lists are shared across all conditions of this query,
						// so entries from every condition accumulate in order; they stay aligned
						// only when each condition supplies Col, Operator and an Equate with Type
						// and Desc.
						ArrayList<String> conCol = new ArrayList<String>();
						ArrayList<String> conOp = new ArrayList<String>();
						ArrayList<String> conType = new ArrayList<String>();
						ArrayList<String> conVal = new ArrayList<String>();

						for (int i = 0; i < conditionsObj.getPropertyCount(); i++) {
							SoapObject conditionObj = (SoapObject) conditionsObj.getProperty(i);
							System.out.println("conditon: " + conditionObj.getAttribute("Operator").toString());
							// The Operator attribute is overwritten per condition, so the query
							// keeps the one from the last condition.
							query.setOptr(conditionObj.getAttribute("Operator").toString());
							for (int j = 0; j < conditionObj.getPropertyCount(); j++) {

								PropertyInfo epiCon = new PropertyInfo();
								conditionObj.getPropertyInfo(j, epiCon);
								String epiConName = epiCon.name;
								String epiConValue = conditionObj.getPropertyAsString(epiConName);

								if (epiConName.equalsIgnoreCase("Col")) {
									System.out.println("Condition Col: " + epiConValue);
									conCol.add(epiConValue);
								} else if (epiConName.equalsIgnoreCase("Operator")) {
									System.out.println("Condition Col1: " + epiConValue);
									conOp.add(epiConValue);
								} else if (epiConName.equalsIgnoreCase("Equate")) {
									SoapObject equateObj = ((SoapObject) conditionObj.getProperty(j));
									System.out.println("equate data: " + equateObj.toString());
									for (int k = 0; k < equateObj.getPropertyCount(); k++) {
										PropertyInfo epiEq = new PropertyInfo();
										equateObj.getPropertyInfo(k, epiEq);
										String epiEqName = epiEq.name;
										String epiEqValue = equateObj.getPropertyAsString(epiEqName);
										if (epiEqName.equalsIgnoreCase("Type")) {
											conType.add(epiEqValue);
										} else if (epiEqName.equalsIgnoreCase("Desc")) {
											conVal.add(epiEqValue);
										}
									}
								}
							}

							// The same list objects are set again after each condition, so the
							// final lists hold every condition's entries.
							query.setConColumn(conCol);
							query.setOperator(conOp);
							query.setType(conType);
							query.setConValue(conVal);
						}
					}
				}
				queryData.add(query);
			}
		}
		return queryData;
	}

	/**
	 * Downloads sync rows for a form and returns table name mapped to rows, each row a map of
	 * field name to value. Only the first child of the reply's first child is read; each of its
	 * children is a table named by its Name attribute. Returns an empty map when there is no
	 * reply.
	 */
	public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> tableAdd(String projectID, String userID, int formID) throws Exception {
		final String method = "GetTableDataForSyncA";
		LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> addTables = new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>();
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo projId = new PropertyInfo();
		projId.setName("PROJECTID");
		projId.setValue(projectID);
		projId.setType(String.class);

		request.addProperty(projId);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("USER");
		userIdProp.setValue(userID);
		userIdProp.setType(String.class);

		request.addProperty(userIdProp);

		PropertyInfo formIdProp = new PropertyInfo();
		formIdProp.setName("formId");
		// The form id is an int declared with String type, so it goes out as its decimal text.
		formIdProp.setValue(formID);
		formIdProp.setType(String.class);
		request.addProperty(formIdProp);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method,request);

		if (response != null) {
			SoapObject dataObj = ((SoapObject) response.getProperty(0));
			SoapObject tableObj = ((SoapObject) dataObj.getProperty(0));
			for (int x = 0; x < tableObj.getPropertyCount(); x++) {
				SoapObject fieldObj = (SoapObject) tableObj.getProperty(x);
				ArrayList<LinkedHashMap<String, String>> addData = new ArrayList<LinkedHashMap<String, String>>();

				for (int y = 0; y < fieldObj.getPropertyCount(); y++) {
					SoapObject tableSoap = (SoapObject) fieldObj.getProperty(y);
					LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
					for (int i = 0; i < tableSoap.getPropertyCount(); i++) {
						SoapObject fieldSoap = (SoapObject) tableSoap.getProperty(i);
						AddRecord add = new AddRecord();
						// Each field element holds Name and Value children; the pair is added to
						// the row map, so a repeated field name keeps the later value.
						for (int j = 0; j < fieldSoap.getPropertyCount(); j++) {
							PropertyInfo epi = new PropertyInfo();
							fieldSoap.getPropertyInfo(j, epi);
							String epiName = epi.name;
							String epiValue = fieldSoap.getPropertyAsString(epiName);
							if (epiName.equalsIgnoreCase("Name")) {
								add.setRecName(epiValue);
							} else if (epiName.equalsIgnoreCase("Value")) {
								add.setRecValue(epiValue);
							}
						}
						data.put(add.getRecName(), add.getRecValue());
					}
					addData.add(data);
				}
				String tableName = fieldObj.getAttribute("Name").toString();
				// A table name that appears twice replaces the earlier rows.
				addTables.put(tableName, addData);
			}
		}
		return addTables;
	}

	/**
	 * Downloads the column layout of each sync table: table name mapped to a list of Offline
	 * column definitions with name, type and length. Returns an empty map when there is no reply.
	 */
	LinkedHashMap<String, ArrayList<Offline>> tableStructure(String projectid, String userid) throws Exception {
		final String method = "GetTableStructureForSyncA";
		LinkedHashMap<String, ArrayList<Offline>> tables = new LinkedHashMap<String, ArrayList<Offline>>();

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		PropertyInfo projId = new PropertyInfo();
		projId.setName("PROJECTID");
		projId.setValue(projectid);
		projId.setType(String.class);

		request.addProperty(projId);

		PropertyInfo userIdProp = new PropertyInfo();
		userIdProp.setName("USER");
		userIdProp.setValue(userid);
		userIdProp.setType(String.class);

		request.addProperty(userIdProp);

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

		if (response != null) {
			SoapObject dataObj = ((SoapObject) response.getProperty(0));
			for (int x = 0; x < dataObj.getPropertyCount(); x++) {
				SoapObject tableSoapObject = (SoapObject) dataObj.getProperty(x);
				ArrayList<Offline> offlineData = new ArrayList<Offline>();
				for (int y = 0; y < tableSoapObject.getPropertyCount(); y++) {
					SoapObject tableSoap = (SoapObject) tableSoapObject.getProperty(y);
					Offline off = new Offline();
					for (int i = 0; i < tableSoap.getPropertyCount(); i++) {
						PropertyInfo epi = new PropertyInfo();
						tableSoap.getPropertyInfo(i, epi);
						String epiName = epi.name;
						String epiValue = tableSoap.getPropertyAsString(epiName);
						if (epiName.equalsIgnoreCase("FeildName")) {
							off.setName(epiValue);
						} else if (epiName.equalsIgnoreCase("FeildType")) {
							off.setField(epiValue);
						} else if (epiName.equalsIgnoreCase("Length")) {
							// A Length that is not a number leaves the column's length at the
							// Offline default.
							try {
								off.setLength(Integer.parseInt(epiValue));
							} catch (NumberFormatException e) {}
						}

					}
					offlineData.add(off);
				}
				String tableName = tableSoapObject.getAttribute("Name").toString();
				tables.put(tableName, offlineData);
			}
		}
		return tables;
	}

	/**
	 * Downloads project settings such as colours, login mode and default form into a ProjectBean.
	 * Keys match exactly and case-sensitively, and unknown keys are ignored. XML and I/O errors
	 * print and return null; other exceptions propagate; no reply returns a bean with no fields
	 * set.
	 */
	ProjectBean getProjectDetails(String projectId, String mobileNo,  String uniqueId,String source,String userCategory) throws Exception{
		final String method = "GetProjectDetailsA";

		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		request.addProperty(setPropertyInfo("PROJECTID", projectId, String.class));
		request.addProperty(setPropertyInfo("MOBILENO", mobileNo, String.class));
		request.addProperty(setPropertyInfo("UNIQEID", uniqueId, String.class));
		request.addProperty(setPropertyInfo("SOURCE", source, String.class));
		request.addProperty(setPropertyInfo("USERCATEGORY", userCategory, String.class));

		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		ProjectBean projectBean = new ProjectBean();
		try {
			SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method,request);

			if (response != null) {

				// The downloaded flag is set as soon as a reply exists, before any field is
				// parsed.
				projectBean.setIsDownloded(true);
				SoapObject dataObj = ((SoapObject) response.getProperty(0));
				for (int i = 0; i < dataObj.getPropertyCount(); i++) {

					SoapObject serverdata = ((SoapObject) (dataObj.getProperty(i)));
					System.out.println("serverdata::::: " + serverdata);
					for (int j = 0; j < serverdata.getPropertyCount(); j++) {

						PropertyInfo pi = new PropertyInfo();
						serverdata.getPropertyInfo(j, pi);

						String responseKey = pi.name;
						String responseValue = pi.getValue().toString();

						switch (responseKey) {
							case "PROJECTID":
								projectBean.setProjectId(responseValue);
								break;
							case "APPLICATIONNAME":
								projectBean.setApplicationName(responseValue);
								break;
							case "LOGIN_MODE":
								projectBean.setLoginMode(responseValue);
								break;
							case "LOGO_PATH":
								projectBean.setLogoPath(responseValue);
								break;
							case "LATLONG_REQ":
								projectBean.setLatLongReq(responseValue);
								break;
							case "App_Bg_Color":
								projectBean.setAppBgColor(responseValue);
								break;
							case "Form_Heading_Color":
								projectBean.setFormHeadingColor(responseValue);
								break;
							case "Btn_Text_Color":
								projectBean.setBtnTextColor(responseValue);
								break;
							case "Btn_Storke_Color":
								projectBean.setBtnStrokeColor(responseValue);
								break;
							case "Btn_Bg_Unsel_state_Color":
								projectBean.setBtnBgUnselStateColor(responseValue);
								break;
							// Both button-colour keys feed the same setter, and the same holds for
							// SUBMENU_COLOR and SUBMENU_COLOR1, so whichever comes later in the
							// reply wins.
							case "Btn_Bg_Unsel_state_Color1":
								projectBean.setBtnBgUnselStateColor(responseValue);
								break;
							case "Btn_Bg_Sel_State_Color":
								projectBean.setBtnBgSelStateColor(responseValue);
								break;
							case "Ctrl_Bg_Color":
								projectBean.setCntlBgColor(responseValue);
								break;
							case "Ctrl_Bg_Storke_Color":
								projectBean.setCntlBgStrokeColor(responseValue);
								break;
							case "TextBox_Text_Color":
								projectBean.setTextboxTextColor(responseValue);
								break;
							case "TextBox_Text_Hint_Color":
								projectBean.setTextboxTextHintColor(responseValue);
								break;
							case "Lbl_Text_Color":
								projectBean.setLabelTextColor(responseValue);
								break;
							case "Act_Bar_Bg_Color":
								projectBean.setActBarBgColor(responseValue);
								break;
							case "SUBMENU_COLOR":
								projectBean.setSubMenuColor(responseValue);
								break;
							case "LICENSE_END_DATE":
								projectBean.setLicenseEndDate(responseValue);
								break;
							case "SENDER_ID":
								projectBean.setSenderId(responseValue);
								break;
							case "SENDERKEY":
								projectBean.setSenderKey(responseValue);
								break;
							case "GRID_BACKGROUND_COLOR":
								projectBean.setGridBackgroundColor(responseValue);
								break;
							case "IMAGE_ON_MENU_PAGE":
								projectBean.setIsImageOnMenuPage(responseValue);
								break;
							case "MENU_IMAGE_URL":
								projectBean.setMenuImageUrl(responseValue);
								break;
							case "MenuColumn":
								projectBean.setMenuColumn(responseValue);
								break;
							case "SubMenu":
								projectBean.setSubMenu(responseValue);
								break;
							case "SUBMENU_COLOR1":
								projectBean.setSubMenuColor(responseValue);
								break;
							case "PROJECTCATEGORY":
								projectBean.setProjectCategory(responseValue);
								break;
							case "DEFAULT_FORM":
								// A non-numeric DEFAULT_FORM leaves the default form id unchanged.
								try {
									projectBean.setDefaultFormId(Integer.parseInt(responseValue));
								} catch (NumberFormatException e) {
									// ignore
								}
								break;
							case "ROLEID":
								projectBean.setRole(responseValue);
								break;
							case "VERSION":
								projectBean.setVersion(responseValue);
								break;
							default:
								break;
						}
					}
					System.out.println("val: " + projectBean.getProjectId() + " : " + projectBean.getApplicationName());
				}
			}
		} catch (XmlPullParserException xmle) {
			xmle.printStackTrace();
			projectBean = null;
		} catch (IOException io) {
			io.printStackTrace();
			projectBean = null;
		}
		return projectBean;
	}

	/**
	 * Builds one named, typed request property; registerUserOTP and getProjectDetails use it
	 * instead of the inline four-line pattern found elsewhere.
	 */
	private static PropertyInfo setPropertyInfo(String propertyName, String propertyValue, Class clazz) {
		PropertyInfo prepInfo = new PropertyInfo();
		prepInfo.setName(propertyName);
		prepInfo.setValue(propertyValue);
		prepInfo.setType(clazz);
		return prepInfo;
	}

	private Map<String, Object> scanSoapObject(SoapObject result, Map<String, Object> resultMap) {
		// A null map is replaced by a new one, so the method can also start a fresh map.
		if (resultMap == null)
			resultMap = new HashMap<String, Object>();
		for (int i = 0; i < result.getPropertyCount(); i++) {
			// Every child must be a SoapObject with at least two properties; for example a child
			// (Invoice, INV) adds INV mapped to Invoice, and a repeated key keeps the later value.
			SoapObject sop = (SoapObject) result.getProperty(i);
			PropertyInfo p1 = new PropertyInfo();
			PropertyInfo p2 = new PropertyInfo();
			sop.getPropertyInfo(1, p2);
			sop.getPropertyInfo(0, p1);
			Object val1 = p1.getValue();
			Object val2 = p2.getValue();
			// the second property is the key, the first one the value
			resultMap.put(val2.toString(), val1.toString());
		}
		return resultMap;
	}

	/**
	 * Saves checkout data for a project and returns "1" only when the first value in the reply's
	 * first child equals "1"; it returns "0" otherwise, including when there is no reply or the
	 * child is empty.
	 */
	String saveCustomerDetail(String customerInfo, String projectId) throws Exception {

		String status = "0";
		final String method = "SaveCheckOutData";
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo checkoutData = new PropertyInfo();
		checkoutData.setName("CHECKOUTDATA");
		checkoutData.setValue(customerInfo);
		checkoutData.setType(String.class);


		PropertyInfo projectid = new PropertyInfo();
		projectid.setName("PROJECT_ID");
		projectid.setValue(projectId);
		projectid.setType(String.class);

		envelope.setOutputSoapObject(request);
		request.addProperty(checkoutData);
		request.addProperty(projectid);


		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);

		if (response != null) {

			SoapObject dataObj = ((SoapObject) response.getProperty(0));
			// only the first returned value decides the status
			if (dataObj.getPropertyCount() > 0) {

				// The first value must be a primitive, not a nested element, for this cast to
				// succeed.
				SoapPrimitive serverdata = ((SoapPrimitive) (dataObj.getProperty(0)));
				if(serverdata.toString().equalsIgnoreCase("1")){
					status="1";
				}

			}
		}
		return status;
	}

	/**
	 * Updates an order's status and transaction id for a project. The reply is only printed;
	 * nothing is returned to the caller.
	 */
	void UpdateCheckOutData(String orderId, String projectId, String status_val,String transactionId) throws Exception {

		final String method = "UpdateCheckOutData";
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;

		PropertyInfo orderid = new PropertyInfo();
		orderid.setName("ORDER_ID");
		orderid.setValue(orderId);
		orderid.setType(String.class);

		PropertyInfo projectid = new PropertyInfo();
		projectid.setName("PROJECT_ID");
		projectid.setValue(projectId);
		projectid.setType(String.class);


		PropertyInfo status = new PropertyInfo();
		status.setName("STATUS");
		status.setValue(status_val);
		status.setType(String.class);

		PropertyInfo transactionid = new PropertyInfo();
		transactionid.setName("TRANSACTION_ID");
		transactionid.setValue(transactionId);
		transactionid.setType(String.class);

		envelope.setOutputSoapObject(request);
		// Properties are added in the order ORDER_ID, PROJECT_ID, STATUS, TRANSACTION_ID.
		request.addProperty(orderid);
		request.addProperty(projectid);
		request.addProperty(status);
		request.addProperty(transactionid);

		SoapObject response = HttpAuthenticateClass.checkAuthentication(soapAddress, "http://tempuri.org/" + method, request);
		System.out.println("response: updatecheckout"+response.toString());


	}

}
