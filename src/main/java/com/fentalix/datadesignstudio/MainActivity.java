/*
 * Runs one data-entry form screen. onCreate takes the form, its control beans and its event beans
 * from the launching intent, falling back to shared preferences, and each matching control bean
 * builds its own views into the container. setEventsOnViews then attaches listeners that build
 * request XML and run DropDownTask, whose answers go back into controls through the two populate
 * methods. Saving runs processFormDataAndSendResuletToServer, then the verification and review
 * dialogs, then UploadSurveyData, which writes the survey to outbox or sent. GPS forms wait for
 * one location fix before events are wired. Shared state lives largely in static fields that
 * control classes and DatePickerFragment read.
 */
package com.fentalix.datadesignstudio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fentalix.actionbar.home.icon.ActionBarHomeIcon;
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
import com.fentalix.com.mobi.uicontrol.SpinnerMultiSelect;
import com.fentalix.com.mobi.uicontrol.SpinnerMultiSelectControl;
import com.fentalix.com.mobi.uicontrol.TextBoxControl;
import com.fentalix.com.mobi.uicontrol.UpdateButtonControl;
import com.fentalix.database.OfflineDB;
import com.fentalix.database.QueryManager;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.database.SqliteDB;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.AlertDialogWorkedFor;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.PdfFileProcess;
import com.fentalix.file.rw.XMLFileDelete;
import com.fentalix.file.rw.XMLFileWriter;
import com.fentalix.files.Operations.FileOperations;
import com.fentalix.files.Operations.FileWebDownloadUploadOperation;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.files.structure.FileNamingConvension;
import com.fentalix.hdropdowncontrol.HDropDownListDefaultValuesBean;
import com.fentalix.java_beans.ChieldControlBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.FormControlForValidation;
import com.fentalix.java_beans.MarkerBean;
import com.fentalix.java_beans.PolygonBean;
import com.fentalix.java_beans.Polygons;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.java_beans.UploadMapping;
import com.fentalix.menu.PendingFileList;
import com.fentalix.util.PostFixCompute;
import com.fentalix.util.UUIDGenrator;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;
import com.fentalix.xml.parser.XMLParser;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is its own touch listener, scroll-callback receiver, Google API connection listener
 * and fused-location listener. So one instance handles container touches, action-bar hiding on
 * scroll, client connect and failure, and location fixes.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener,
        ObservableScrollViewCallbacks, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set in onCreate from the stored project detail, or to "24" when none is stored. It is the
     * key for every per-project shared-preference lookup and fills the Project_Id attribute of
     * each request XML.
     */
    public static String selectedProjectId = "";

    /**
     * Project detail read in onCreate. When it is null, every colour decision in this class falls
     * back to SharedPrefClassForColors, and calls that read its application name or project id
     * would fail.
     */
    public static ProjectBean pb;
    /**
     * The form shown on this screen. It is static so control classes and the nested
     * DatePickerFragment can reach it. Only control beans and event beans whose form id equals its
     * id are built or wired.
     */
    public static FormBean formBean;
    public static ArrayList<FormBean> formBeanArrayList;
    /**
     * The LinearLayout with id container. Every findViewWithTag and findViewById lookup for form
     * controls goes through it, and several methods reassign it from the same id before use.
     */
    public static ViewGroup parent;
    /**
     * All events received for the project. Listeners scan the whole list each time they fire
     * rather than holding one event, so changes to this list are seen by listeners already
     * attached.
     */
    public static ArrayList<ControlBeanEvent> controlBeanEventArrayList;
    public static ArrayList<ControlBean> controleBeanArrayList;
    public static SharedPrefClass sharedPrefClass;
    public static SharedPrefClassForColors sharedPrefClassForColors;
    /**
     * Markup read by DropDownTask.onPostExecute. isHtml selects the full-screen WebView dialog,
     * reportType "HTML" selects the plain dialog, and reportType "PDF" makes savePDF treat this
     * string as Base64 PDF bytes. The Close button resets isHtml to false.
     */
    public static String html = "";
    public static boolean isHtml = false;
    /**
     * Files to send with a survey. Each save adds one UploadMapping per file or image control that
     * has a selection. The set is static and is not cleared in this class, so entries stay for the
     * life of the process.
     */
    public static Set<UploadMapping> uploadMappingsSet = new HashSet<UploadMapping>();
    /**
     * Created by onCreateDialog for dialog id 0 (download) or 1 (upload). UploadSurveyData opens
     * and closes id 1.
     */
    public static ProgressDialog pDialog;
    /**
     * onPause interrupts this thread and sets it back to null.
     */
    public static Thread playVideoThread;
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat DATE_FORMAT;
    /**
     * Control id to saved value, read from the intent only when the screen is opened to edit a
     * stored survey. validateDefaultValues reads it.
     */
    private static HashMap<Integer, String> savedFormDataControlBean;
    /**
     * Tag of the EditText that DatePickerFragment.onDateSet writes into. It must be set before the
     * picker is shown.
     */
    public static String dateTimeTag;
    public int flag = 0;
    public Spinner hdripDownSpinner;
    public SparseArray<Spinner> dropdown = new SparseArray<Spinner>();
    /**
     * Control id to bean for controls that register here. Event wiring, both populate methods, the
     * XML builders, onActivityResult and DropDownTask all look beans up by id here. A missing id
     * returns null, so the casts and calls that follow expect each referenced control to be
     * registered.
     */
    public SparseArray<ControlBean> saControlBean = new SparseArray<ControlBean>();
    /**
     * Compared case-insensitively with "HTML" and "PDF" in DropDownTask.onPostExecute to choose
     * how the returned markup is shown.
     */
    public String reportType = "";
    int shopFormId = 0;
    /**
     * Last vertical scroll offset from onScrollChanged. onUpOrCancelMotionEvent keeps the action
     * bar only when this is 0.
     */
    int scroll = 10;
    public OfflineDB Offdb;
    /**
     * Text summary with one "{caption = value}" entry per saved control.
     * processFormDataAndSendResuletToServer appends to it on every attempt, and this class never
     * clears it.
     */
    public String content = "";
    public int n = 0;
    /**
     * Runs when a grid cell loses focus. It takes the part of the cell tag after "grid" as an id;
     * a tag "r3grid12" gives "12". Then every formula of each GRID_COL_CHANGE event on this form
     * goes to PostFixCompute.formulaEvaluate with that id. Every view that uses this listener
     * needs a non-null tag.
     */
    public View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                String gridTag = v.getTag().toString();
                String s1 = "grid";
                System.out.println("Position of gridText: " + gridTag.substring(gridTag.indexOf(s1) + s1.length()));
                // substring starts right after the first "grid". If "grid" is absent, indexOf
                // gives -1 and the substring starts at index 3 of the tag.
                String ids = gridTag.substring(gridTag.indexOf(s1) + s1.length());


                // The events are checked each time focus is lost, so a formula event added to the
                // list later is still picked up.
                for (int i = 0; i < controlBeanEventArrayList.size(); i++) {
                    if (controlBeanEventArrayList.get(i).getFormId() == formBean.getFormId()) {
                        if (controlBeanEventArrayList.get(i).getEventTag().equals("GRID_COL_CHANGE")) {
                            System.out.println("Double event: " + controlBeanEventArrayList.get(i).getEventControl(double.class));
                            ArrayList<String> formula = controlBeanEventArrayList.get(i).getFormula();
                            for (int j = 0; j < formula.size(); j++) {
                                System.out.println("hello afterTEXT");
                                PostFixCompute c = new PostFixCompute();
                                // A new evaluator is made for each formula. The activity is passed
                                // so the evaluator can reach the form's views and beans.
                                c.formulaEvaluate(formula.get(j), ids, MainActivity.this);
                            }
                        }
                    }
                }


            }
        }
    };
    public boolean isHdropDownSurveyCompleted = false;
    public SqliteDB sqliteDB = null;
    public ArrayList<ChieldControlBean> controlchild;
    /**
     * Column definitions loaded from shared preferences by DropDownTask for GRID and DOWNLOAD_FILE
     * targets. The DOWNLOAD_FILE case in populateControlFromRelationalData reads its first map.
     */
    public ArrayList<LinkedHashMap<String, String>> gridColumnTypes;
    /**
     * Control id to value string built during a save. It is created once and reused, so a value
     * from an earlier attempt stays until the same id is written again. The verification dialog
     * replaces it with the values of the bean being saved.
     */
    public SparseArray<String> sparseArray;
    /**
     * Recreated on each createUserDefinedview call, so each build starts empty.
     */
    public SparseArray<ImageView> ivSparseArray;
    public SparseArray<FormControlForValidation> viewsOnForm;
    public boolean checkMendatoryFields = false;
    public int counterr = 0;
    String valueNew = "";
    LinkedHashMap<String, String> textGrid;
    private ActionBar mActionBar;
    /**
     * Where the edited survey file was stored. It is passed to XMLFileDelete when a saved edit
     * replaces that file.
     */
    private SavedFileLocationStatus EDITABLE_FILE_MODE;
    /**
     * True when the intent flag START_ACTIVITY_FLAG asks to edit a stored survey. It selects the
     * saved-values lookup and reuse of the stored transaction id.
     */
    public boolean isActivityStartedForEditing;
    /**
     * Survey-start prefix read from shared preferences under the form id followed by the project
     * user. The hdropdown spinner listener puts it before generated ids and sets it to "SCHEDULE
     * NOT AVAILABLE" when nothing is stored.
     */
    private String initValueToStartSurvey = null;
    /**
     * Transaction id stamped on the SurveyDataBean and on every UploadMapping. A new survey gets a
     * fresh id. An edit reuses XMLParser.TRANSACTIONID, so the saved record keeps its identity.
     */
    private String UniqueTrnsID = null;
    /**
     * Cleared in onCreate. The populate methods take a parameter of the same name, which hides
     * this field inside them.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> gridDataContainer = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    /**
     * Request XML most recently handed to the server. DropDownTask writes it on its worker thread
     * and the CHECKCHANGE listener writes it on the UI thread.
     */
    String inputXML = "";
    /**
     * Null until the first fix arrives in onLocationChanged. The save path falls back to "0.00"
     * coordinates while it is null.
     */
    Location mCurrentLocation;
    String mLastUpdateTime;
    /**
     * Location sent as the LOCATION attribute of every request, in the form "latitude:longitude",
     * for example "12.5:77.25". It stays "" until a fix arrives.
     */
    String gpsLocation = "";
    ProgressDialog pDialogGps;
    /**
     * Set by the first fix. It ends the wait in BackgroundEventAfterDelay and stops onResume from
     * asking for updates again.
     */
    boolean isLocationFound = false;
    /**
     * Copied from the form. While it is false, mGoogleApiClient is never built, so every use of
     * the client in this class checks this flag first.
     */
    boolean isFormGpsEnabled;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Loading indicator shown while BackgroundEventAfterDelay waits for a fix.
     */
    private AVLoadingIndicatorDialog dialog;
    public Button saveButton;
    /**
     * Result of GetPolygon, null until the server answers. A true status makes the map menu item
     * and the extra call buttons act. A false status shows the jurisdiction dialog instead.
     */
    public Polygons poli;

    /**
     * Control ids that processFormDataAndSendResuletToServer checks only while
     * isHDROPDOWNLIST_ADDED is true. The value of CHILD_COUNT_CONTROL must parse as a number no
     * greater than 6. The text of ASSOCIATED_CONTROL becomes the current pole id.
     */
    public int CHILD_COUNT_CONTROL = 0;
    public int ASSOCIATED_CONTROL = 0;

    /**
     * XML pieces rebuilt by createXMLInputString for the event it matches. They are reset to ""
     * before the parent ids are walked.
     */
    public String parentNode;
    public String NewparentNode;
    public int childSize = 0;
    public ArrayList<String> type;
    public ArrayList<Integer> length;
    public ArrayList<String> field;
    public int counter = 0;
    /**
     * Passed to GridTextControl.populateControl by the version 2 populate path.
     */
    public boolean isAdd = false;
    public boolean isIdflag = false;
    /**
     * Private preferences opened in onCreate under the name "mapGrid_pref".
     */
    SharedPreferences pref;

    /**
     * Text of the radio button whose check last matched an event value. The review dialog's Save
     * passes it to QueryManager.updateOffline.
     */
    String tableOffName = "";
    public Button updateButton;

    /**
     * Set when the form has an "Add To Cart" event.
     */
    public boolean isAddCart = false;
    /**
     * Id of the GRIDTEXT control built last. With several grid-text controls only the last id
     * stays.
     */
    public int gridId;
    public boolean isFormula = false;
    public int gridrowCount = 0;
    /**
     * Turns on the pole-id and outgoing-count checks in the save path for TEXTBOX and LABEL
     * controls.
     */
    public boolean isHDROPDOWNLIST_ADDED = false;
    static {
        // Pattern dd-MMM-yyyy HH:mm:ss: two-digit day, English month abbreviation, four-digit
        // year, then the 24-hour time.
        DATE_FORMAT = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US);
    }

    /**
     * Builds the screen once per launch. It sets colours and title, reads the form and its beans
     * from the intent, starts GPS when the form needs it, chooses the transaction id, then builds
     * the views and wires events, or leaves the wiring to the GPS task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the framework rejects the
        // request. That is why this call comes first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_main);

        pref = getApplicationContext().getSharedPreferences("mapGrid_pref", Context.MODE_PRIVATE);

        sharedPrefClass = new SharedPrefClass(getBaseContext());
        sharedPrefClassForColors = new SharedPrefClassForColors(getBaseContext());
        // The project detail is always looked up under the fixed key "24", whichever project
        // opened the form.
        pb = sharedPrefClass.getProjectDetail("24");
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.activity_main_scrollview_layout_id);
        scrollView.setScrollViewCallbacks(this);
        mActionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = getResources().getDrawable(R.drawable.panel_button);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        if (pb != null) {
            selectedProjectId = pb.getProjectId();
            getSupportActionBar().setTitle(pb.getApplicationName());
            // A failure while setting the bar colour only leaves the theme colour in place and
            // does not stop the screen from loading.
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(pb.getActBarBgColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            scrollView.setBackgroundColor(pb.getAppBgColor());

        } else {
            // With no stored project, the id falls back to "24" and the app name from resources
            // becomes the title and the saved project name.
            selectedProjectId = "24";
            final String projectName = getResources().getString(R.string.app_name);
            sharedPrefClass.saveSelectedProjectName(projectName);
            getSupportActionBar().setTitle(projectName);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefClassForColors.getAppActionBarBackgroundColor()));
            scrollView.setBackgroundColor(sharedPrefClassForColors.getAppBackgroundColor());

        }

        ActionBarHomeIcon.setActionBarHomeIcon(getBaseContext(), getSupportActionBar());

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.container);
        // Touches on the form container reach onTouch, which returns true and so consumes them.
        linearLayout.setOnTouchListener(MainActivity.this);

        // requesting permission
        requestPermission();
        gridDataContainer.clear();
        sqliteDB = new SqliteDB(this);

        // Here getting Selected Form passed to current Activity
        controleBeanArrayList = (ArrayList<ControlBean>) getIntent().getSerializableExtra("CONTROL_BEAN_ARRAYLIST");
        // The event list, like the control list above it, may be missing from the intent. An empty
        // or null list is replaced by the stored one further down.
        controlBeanEventArrayList = (ArrayList<ControlBeanEvent>) getIntent().getSerializableExtra("CONTROL_BEAN_EVENT_ARRAYLIST");
        formBeanArrayList = (ArrayList<FormBean>) getIntent().getSerializableExtra("FORMS_BEAN_ARRAYLIST");
        // The selected form has no fallback. The intent must carry SELECTED_FROM, because the next
        // line reads it at once.
        formBean = (FormBean) getIntent().getSerializableExtra("SELECTED_FROM");
        isFormGpsEnabled = formBean.isGps_enabled();
        // Only forms of type "R" may rotate. Every other form is locked to portrait.
        if (!formBean.getFormType().equalsIgnoreCase("R")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // For GPS forms the client is built here and connected in onStart.
        // BackgroundEventAfterDelay shows a loader, waits for the first fix and only then calls
        // setEventsOnViews, so the first requests can carry the location.
        if (isFormGpsEnabled) {
            createLocationRequest();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            BackgroundEventAfterDelay bg = new BackgroundEventAfterDelay();
            bg.execute();
        }

        // The stored lists are read per form, and for events also per project, so a launch without
        // extras still finds the same beans.
        if (controleBeanArrayList == null || controleBeanArrayList.size() == 0) {
            controleBeanArrayList = sharedPrefClass.getControlBeanArrayList(formBean.getFormId());
        }
        if (controlBeanEventArrayList == null || controlBeanEventArrayList.size() == 0) {
            controlBeanEventArrayList = sharedPrefClass.getControlBeanEventArrayList(selectedProjectId, formBean.getFormId());
        }

        System.out.println("formBeanArrayList " + formBeanArrayList);

        // getExtras must not be null. The intent has to carry at least these extras.
        isActivityStartedForEditing = getIntent().getExtras().getBoolean("START_ACTIVITY_FLAG");
        EDITABLE_FILE_MODE = (SavedFileLocationStatus) getIntent().getExtras().getSerializable("EDITABLE_FILE_MODE");
        if (isActivityStartedForEditing) {
            // Saved values keyed by control id. validateDefaultValues looks them up when controls
            // ask for their starting value.
            savedFormDataControlBean = (HashMap<Integer, String>) getIntent().getSerializableExtra("SAVED_FROM_DATA_CONTROL_BEAN");

            // Reusing the stored transaction id lets the edited survey keep the identity of the
            // one being replaced. When XMLParser holds none, UniqueTrnsID stays null.
            if (XMLParser.TRANSACTIONID != null) {
                UniqueTrnsID = XMLParser.TRANSACTIONID.trim();
                System.out.println("Hello i m here for uniqueid1 :  " + UniqueTrnsID);
            }

        } else {

            // A new survey gets an id made by UUIDGenrator.getUniqueIDWithIMEINO.
            UniqueTrnsID = UUIDGenrator.getUniqueIDWithIMEINO(getApplicationContext());
            System.out.println("Hello i m here for uniqueid2 :  " + UniqueTrnsID);
        }
        // Views are built and events wired only on a fresh start. When the activity is recreated
        // with saved state, this block is skipped.
        if (savedInstanceState == null) {
            createUserDefinedview(controleBeanArrayList);
            // Forms without GPS wire events at once. GPS forms get their wiring from
            // BackgroundEventAfterDelay.onPostExecute, so the events are never wired twice.
            if (!formBean.isGps_enabled()) setEventsOnViews(controlBeanEventArrayList);
        }

        startPlayingVideo();


        // For project "68", when this form is not stored offline, a local database is built in the
        // background while online. Offline, only a toast is shown.
        if (sharedPrefClass.getIsOffline(formBean.getFormId()) == false && selectedProjectId.equalsIgnoreCase("68")) {
            if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                Offdb = new OfflineDB(MainActivity.this, "", null, null, null);
                Offdb.new CreateDb(MainActivity.this).execute();
            } else {
                Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }

        // Returns a status that is ignored here. When Play services are not usable, the method
        // itself shows the Play services error dialog.
        isGooglePlayServicesAvailable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        if (!selectedProjectId.equals("17")) {
            menu.removeItem(R.id.map);
        }


        return true;
    }

    /**
     * Home closes the screen with the middle animation. The map item sends the user to
     * UserLocation only when online and the polygon status is true. Offline data opens
     * PendingFileList for this form.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemSelected;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                isItemSelected = true;
                break;
            case R.id.map:
                // The checks run in order: no network, then no polygon answer yet, then a polygon
                // inside the area, else outside the area. The first match decides which dialog or
                // screen appears.
                if (!CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                    showAlertDialog(
                            getResources().getString(R.string.network_problem),
                            AlertDialogWorkedFor.NETWORK_PROBLEM);
                } else if (poli == null) {
                    showAlertDialog(
                            getResources().getString(R.string.unable_to_detect_location),
                            AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_LOCATION_NOT_AVAILABLE);

                } else if (poli != null && poli.getStatus()) {
                    // poli is only set by GetPolygon, which starts after a fix, so
                    // mCurrentLocation is already set when this branch runs.
                    Intent it = new Intent(getBaseContext(), UserLocation.class);
                    it.putExtra("lati", mCurrentLocation.getLatitude());
                    it.putExtra("longi", mCurrentLocation.getLongitude());
                    it.putExtra("polygon", true);
                    it.putExtra("poly", poli);
                    startActivity(it);

                } else {
                    showAlertDialog(
                            getResources().getString(R.string.user_not_in_jurisdiction_area),
                            AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_UNABLE_TO_DETECT_LOCATION);
                }
                isItemSelected = true;
                break;
            case R.id.offline_data:
                Toast.makeText(getApplicationContext(), "OFFLINE VIEW Files", Toast.LENGTH_LONG).show();
                // PendingFileList receives the form name and the whole form list so it can show
                // stored surveys for this form.
                Intent in = new Intent(this, PendingFileList.class);
                in.putExtra("FormName", formBean.getFormName());
                in.putExtra("FORMS_BEAN_ARRAYLIST", formBeanArrayList);
                startActivity(in);
                isItemSelected = true;
                break;
            default:
                isItemSelected = super.onOptionsItemSelected(item);
        }
        return isItemSelected;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client exists only for GPS forms. Connecting leads to onConnected, which asks for
        // location updates.
        if (isFormGpsEnabled) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Walks every control bean and builds views for those of the current form. index is the
     * 1-based position among matched controls and is passed to each builder. The first if-chain
     * picks a builder by type string or by class, and the first match wins. A second, separate
     * chain then runs for every control: it adds the call-button layout to matching controls and
     * otherwise handles CALLBUTTON, REPORT, file upload and file download.
     */
    public void createUserDefinedview(ArrayList<ControlBean> controlBeans) {
        int index = 0;
        this.ivSparseArray = new SparseArray<ImageView>();
        this.viewsOnForm = new SparseArray<FormControlForValidation>();
        parent = (ViewGroup) findViewById(R.id.container);
        TextView title = (TextView) findViewById(R.id.heading);
        // The heading shows the form caption. A colour failure is only printed, so the caption
        // still appears.
        title.setText(formBean.getFormCaption());
        try {
            if (pb != null)
                title.setTextColor(pb.getFormHeadingColor());
            else title.setTextColor(sharedPrefClassForColors.getFormHeadingColor());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Static form id that the hdropdown code and the pole-id spinner listener read. The
        // listener parses it as an int, so it must be numeric.
        HDropDownListDefaultValuesBean.formID = String.valueOf(formBean.getFormId());
        System.out.println("**FORM_ID**" + String.valueOf(formBean.getFormId()));
        // The key is the form id string joined to the project user id; form "17" and user "u9"
        // give "17u9".
        initValueToStartSurvey = sharedPrefClass.getSurveyInitiateID(HDropDownListDefaultValuesBean.formID
                + sharedPrefClass.getProjectWiseUser(selectedProjectId));
        System.out.println("HDropDownListDefaultValuesBean.formID " + HDropDownListDefaultValuesBean.formID);

        for (ControlBean value : controlBeans) {

            System.out.println(value);
            // Beans from other forms are skipped, but the field counter below still counts every
            // bean in the list.
            if (value.getFormId() == formBean.getFormId()) {
                index++;
                System.out.println("Control ID " + value.getControlId() + " -- " + value.getValue() + ": " + value.getControlType());
                //TEXTBOX
                if (value.getControlType().equalsIgnoreCase("TEXTBOX") || value.getControlType().equalsIgnoreCase("MULTILINE TEXTBOX")) {
                    // Each cast expects the bean's class to agree with its type string. A bean
                    // typed "TEXTBOX" that is not a TextBoxControl throws ClassCastException.
                    TextBoxControl cb = (TextBoxControl) value;
                    cb.createControls(MainActivity.this, value, parent, index);
                } else if (value instanceof ImageControl) {
                    final ImageControl ic = (ImageControl) value;
                    // createControl returns the key under which the bean is stored in
                    // saControlBean; later lookups by control id depend on it.
                    saControlBean.append(ic.createControl(this, parent), value);
                } else if (value instanceof RFIDControl) {
                    RFIDControl rc = (RFIDControl) value;
                    saControlBean.append(rc.createControl(this, parent), value);
                } else if (value instanceof BarQrCodeReaderControl) {
                    BarQrCodeReaderControl bqr = (BarQrCodeReaderControl) value;
                    saControlBean.append(bqr.createControl(this, parent), value);
                } else if (value.getControlType().equalsIgnoreCase("DROPDOWNLIST")) {
                    SpinnerControl sc = (SpinnerControl) value;
                    sc.createControls(MainActivity.this, value, parent, index);
                } else if (value.getControlType().equalsIgnoreCase("HDROPDOWNLIST")) {
                    HdSpinnerControl hdSc = (HdSpinnerControl) value;
                    hdSc.createControls(MainActivity.this, value, parent, index);
                }
                //HYPERLINK
                else if (value.getControlType().equalsIgnoreCase("HYPERLINK")) {
                    HyperlinkControl hl = (HyperlinkControl) value;
                    hl.createControls(MainActivity.this, value, parent, index);
                }
                //CHECKBOX
                else if (value.getControlType().equalsIgnoreCase("CHECKBOX")) {
                    CheckBoxControl cc = (CheckBoxControl) value;
                    cc.createControls(MainActivity.this, value, parent, index);
                }
                //RADIOBUTTON
                else if (value.getControlType().equalsIgnoreCase("RADIOBUTTON")) {
                    RadioButtonControl rbc = (RadioButtonControl) value;
                    rbc.createControls(MainActivity.this, value, parent, index);
                }
                //RATING
                else if (value.getControlType().equalsIgnoreCase("RATING")) {
                    RatingControl rc = (RatingControl) value;
                    rc.createControls(MainActivity.this, value, parent, index);
                }
                //SMILEY
                else if (value.getControlType().equalsIgnoreCase("SMILEY")) {
                    SmileyControl sc = (SmileyControl) value;
                    sc.createControls(MainActivity.this, value, parent, index);
                }
                //LABEL
                else if (value.getControlType().equalsIgnoreCase("LABEL")) {
                    LabelControl lc = (LabelControl) value;
                    lc.createControls(MainActivity.this, value, parent, index);
                }
                //PHOTOGALLERY
                else if (value.getControlType().equalsIgnoreCase("PHOTOGALLERY")) {
                    System.out.println("inside photo gallery");
                    PhotoGalleryControl pgc = (PhotoGalleryControl) value;
                    pgc.createControls(MainActivity.this, value, parent, index);
                } else if (value.getControlType().equalsIgnoreCase("GRIDTEXT")) {
                    GridTextControl gt = (GridTextControl) value;
                    gt.createControls(MainActivity.this, value, parent, index);
                    // The grid-text bean is registered here by its control id, so populate calls
                    // and save-time grid reads can find it.
                    gridId = value.getControlId();
                    saControlBean.append(value.getControlId(), value);
                } else if (value.getControlType().equalsIgnoreCase("GRID")) {
                    GridControl gc = (GridControl) value;
                    gc.createControls(MainActivity.this, value, parent, index);
                } else if (value.getControlType().equalsIgnoreCase("MENUICON")) {
                    MenuIcon mIcon = (MenuIcon) value;
                    mIcon.createControls(MainActivity.this, value, parent, index);
                }//Add Button
                else if (value.getControlType().equalsIgnoreCase("ADDBUTTON")) {
                    AddButtonControl addButton = (AddButtonControl) value;
                    addButton.createControls(MainActivity.this, value, parent, index);
                }
                //SAVE BUTTON
                else if (value.getControlType().equalsIgnoreCase("SAVEBUTTON")) {
                    SaveButtonControl saveButton = (SaveButtonControl) value;
                    saveButton.createControls(MainActivity.this, value, parent, index);
                } else if (value.getControlType().equalsIgnoreCase("DELETEBUTTON")) {
                    SaveButtonControl deleteButton = (SaveButtonControl) value;
                    deleteButton.createControls(MainActivity.this, value, parent, index);
                } else if (value.getControlType().equalsIgnoreCase("UPDATEBUTTON")) {
                    UpdateButtonControl updateButton = (UpdateButtonControl) value;
                    updateButton.createControls(MainActivity.this, value, parent, index);
                }
                //CHART
                else if (value.getControlType().equalsIgnoreCase("CHART")) {
                    ChartControl cc = (ChartControl) value;
                    cc.createControls(MainActivity.this, value, parent, index);
                }
                //HEADING
                else if (value.getControlType().equalsIgnoreCase("HEADINGLABEL")) {
                    HeadingControl hc = (HeadingControl) value;
                    hc.createControls(MainActivity.this, value, parent, index);
                }
                //HTMLVIEW
                else if (value.getControlType().equalsIgnoreCase("HTMLVIEW")) {
                    HtmlViewControl hvc = (HtmlViewControl) value;
                    hvc.createControls(MainActivity.this, value, parent, index);
                }
                //Custom Button
                else if (value.getControlType().equalsIgnoreCase("BUTTON")
                        || value.getControlType().equalsIgnoreCase("SEARCH")) {
                    ButtonControl b_control = (ButtonControl) value;
                    b_control.createControls(MainActivity.this, value, parent, index);
                }


                //Map Control
                else if (value instanceof MapControl) {
                    MapControl mapControl = (MapControl) value;
                    saControlBean.append(mapControl.createControl(MainActivity.this, parent), value);
                } else if (value instanceof SpinnerMultiSelectControl) {
                    SpinnerMultiSelectControl smsc = (SpinnerMultiSelectControl) value;
                    saControlBean.append(smsc.createControl(MainActivity.this, parent), value);
                } else if (value.getControlType().equalsIgnoreCase("CHECKOUT")) {
                    CheckoutControl checkoutControl = (CheckoutControl) value;
                    checkoutControl.createControls(MainActivity.this, value, parent, index);
                } else if (value.getControlType().equalsIgnoreCase("DATESELECTOR")) {
                    DateSelectorControl dateControl = (DateSelectorControl) value;
                    dateControl.createControls(MainActivity.this, value, parent, index);
                }

                //CALL BUTTONS FOR FORM 375
                if ((value.getControlType().equalsIgnoreCase("BUTTON") &&
                        value.getFormId() == 375 && value.getControlId() == 2712)
                        || value.getControlCaption().equalsIgnoreCase("Call100")
                        || value.getControlCaption().equalsIgnoreCase("call sho")
                        || value.getControlId() == 2713) {
                    // The row's tag is the caption joined to the control id; caption "Call100" and
                    // id 900 give "Call100900".
                    LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_buttons, null);
                    view.setTag(value.getControlCaption() + value.getControlId());
                    View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
                    if (pb != null)
                        horizontalDivider.setBackgroundColor(pb.getCntlBgStrokeColor());
                    else
                        horizontalDivider.setBackgroundColor(sharedPrefClassForColors.getControlBackgroundStorkeColor());

                    final Button button = (Button) view.findViewById(R.id.save_button1);
                    // The button takes the control id so the click handler can tell the id-based
                    // cases apart through v.getId().
                    button.setId(value.getControlId());
                    saControlBean.append(value.getControlId(), value);
                    button.setTag(value.getControlCaption());
                    button.setText(value.getControlCaption());
                    ControlColors.setButtonBackground(getApplicationContext(), pb, button);
                    // The click handler checks the tag (the caption) before the id. "call100"
                    // dials 100 through callMobileNumber. "call sho" dials the polygon's contact
                    // number only when the polygon status is true; otherwise it falls through to
                    // the id checks. Id 2712 dials the polygon's mobile number, and id 2713 opens
                    // the location screen.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int controlIDFor375 = v.getId();
                            // One ACTION_CALL intent is prepared up front and filled only by the
                            // branches that use it.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            System.out.println("CALL BUTTON TAG " + v.getTag().toString());
                            if (v.getTag().toString().equalsIgnoreCase("call100")) {
                                Uri callUri = Uri.parse("tel://" + "100");
                                Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                // callMobileNumber checks the CALL_PHONE permission on Android M
                                // and later before starting the call.
                                callMobileNumber(callIntent);
                            } else if (v.getTag().toString().equalsIgnoreCase("call sho") && poli != null && poli.getStatus()) {
                                intent.setData(Uri.parse("tel:" + poli.getShoMobileNo()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                callMobileNumber(intent);
                            } else if (controlIDFor375 == 2712) {
                                String mobNo = "";
                                if (poli != null) {
                                    mobNo = poli.getMobileNo();
                                }
                                if (mobNo == null) mobNo = "";

                                // Only numbers of 10 to 13 characters are dialed directly. A
                                // 10-digit number passes, while an empty or 14-character one falls
                                // back to 100 with a toast. This branch calls startActivity itself
                                // instead of callMobileNumber.
                                if (mobNo.length() > 9 && mobNo.length() < 14) {
                                    intent.setData(Uri.parse("tel:" + poli.getMobileNo()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    Uri callUri = Uri.parse("tel://" + "100");
                                    Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
                                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                    callMobileNumber(callIntent);
                                    Toast.makeText(getApplicationContext(), "Mobile/Phone No not available333", Toast.LENGTH_LONG).show();

                                }


                            } else if (controlIDFor375 == 2713) {

                                // The same order of checks as the map menu item: no network, no
                                // polygon answer yet, inside the area, or outside it.
                                if (!CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                    showAlertDialog(
                                            getResources().getString(R.string.network_problem),
                                            AlertDialogWorkedFor.NETWORK_PROBLEM);

                                } else if (poli == null) {
                                    showAlertDialog(
                                            getResources().getString(R.string.unable_to_detect_location),
                                            AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_LOCATION_NOT_AVAILABLE);

                                } else if (poli != null && poli.getStatus()) {
                                    Intent it = new Intent(getBaseContext(), UserLocation.class);
                                    it.putExtra("lati", mCurrentLocation.getLatitude());
                                    it.putExtra("longi", mCurrentLocation.getLongitude());
                                    it.putExtra("polygon", true);
                                    it.putExtra("poly", poli);
                                    startActivity(it);

                                } else {
                                    showAlertDialog(
                                            getResources().getString(R.string.user_not_in_jurisdiction_area),
                                            AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_UNABLE_TO_DETECT_LOCATION);
                                }
                            }
                        }
                    });
                    parent.addView(view);

                }
                //CALL BUTTON
                else if (value.getControlType().equalsIgnoreCase("CALLBUTTON")) {
                    CallButton cb = (CallButton) value;
                    cb.createControls(MainActivity.this, value, parent, index);
                }
                //REPORT,PDF,HTML
                else if (value.getControlType().equalsIgnoreCase("REPORT")) {
                    ReportControl rc = (ReportControl) value;
                    rc.createControls(MainActivity.this, value, parent, index);
                }
                //File Upload
                else if (value instanceof FileUpload) {
                    System.out.println("control bean :: " + value);
                    System.out.println("object of class :: " + value.getClass());
                    FileUpload fu = (FileUpload) value;
                    saControlBean.append(fu.createControl(MainActivity.this, parent), value);
                } else if (value instanceof FileDownload) {
                    System.out.println("control bean :: " + value);
                    System.out.println("object of class :: " + value.getClass());
                    FileDownload fd = (FileDownload) value;
                    saControlBean.append(fd.createControl(MainActivity.this, parent), value);
                }

            }
            counter++;
        }
        // Runs after every bean is registered, so each child can find its parent bean in
        // saControlBean.
        controlParentToChieldRelation();
    }

    /**
     * For each event of this form it first registers the event's mode on GRID, GRIDTEXT and
     * DROPDOWNLIST target beans. Then, by event tag, it attaches listeners to the source control
     * (the event control id). Each listener scans the full event list when it fires, so one
     * listener serves every event of its source. A second event on the same source replaces the
     * spinner or button listener with one that behaves the same.
     */
    public void setEventsOnViews(ArrayList<ControlBeanEvent> events) {


        // This local counter hides the field of the same name and only counts events of the
        // current form.
        int counter = 0;
        parent = (ViewGroup) findViewById(R.id.container);
        TextView title = (TextView) findViewById(R.id.heading);

        if (pb != null)
            title.setTextColor(pb.getFormHeadingColor());
        else title.setTextColor(sharedPrefClassForColors.getFormHeadingColor());

        // Repeated here because for GPS forms this method runs later, from
        // BackgroundEventAfterDelay.
        HDropDownListDefaultValuesBean.formID = String.valueOf(formBean.getFormId());
        System.out.println("**FORM_ID**" + String.valueOf(formBean.getFormId()));
        initValueToStartSurvey = sharedPrefClass.getSurveyInitiateID(HDropDownListDefaultValuesBean.formID
                + sharedPrefClass.getProjectWiseUser(selectedProjectId));
        System.out.println("HDropDownListDefaultValuesBean.formID " + HDropDownListDefaultValuesBean.formID);

        // only the first page load event is sent to the server
        boolean pageloadExecuted = false;

        // Events keep list order. Effects such as the single page-load request depend on which
        // matching event comes first.
        for (ControlBeanEvent value : events) {
            System.out.println("value.getEventTag()" + value.getEventTag());
            if (value.getFormId() == formBean.getFormId()) {
                counter++;


                if (value.getControlType().equalsIgnoreCase("GRID")) {
                    // The target bean must be registered. Unlike the dropdown case below, the grid
                    // cases have no try around them.
                    GridControl gridControl = (GridControl) saControlBean.get(value.getControlId());
                    gridControl.addMode(value.getEventControl() + "", value.getMode());
                } else if (value.getControlType().equalsIgnoreCase("GRIDTEXT")) {
                    GridTextControl gridControl = (GridTextControl) saControlBean.get(value.getControlId());
                    gridControl.addMode(value.getEventControl() + "", value.getMode());
                } else if (value.getControlType().equalsIgnoreCase("DROPDOWNLIST")) {
                    SpinnerControl spinnerControl = (SpinnerControl) saControlBean.get(value.getControlId());
                    System.out.println("mode event:" + value.getEventControl() + " : " + value.getMode() + " : " + value.getEventValue());
                    try {
                        spinnerControl.addMode(value.getEventControl() + "", value.getMode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // An event control id of 0 means the event has no source control, so its request
                // is sent at once with the child id and handled by the version 1 path of
                // DropDownTask.
                if (value.getEventTag().equals("SelectedIndexChanged")) {
                    if (value.getEventControl() == 0) {
                        String inputXML = createXMLInputString(value.getEventControl() + "", value.getControlId() + "", "");

                        if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                            new DropDownTask().execute(inputXML, value.getControlId() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The source spinner is found by its view id, which equals the event
                        // control id. If no such view exists, no listener is attached.
                        Spinner sp = (Spinner) parent.findViewById(value.getEventControl());
                        System.out.println("Spinner found in the event setting function ### " + value.getEventControl() + " spinner " + sp);
                        System.out.println("Spinner found in the event setting function " + value);
                        if (sp != null) {

                            sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                                    // Position 0 triggers nothing, so choosing the first entry
                                    // leaves dependent controls as they are.
                                    if (position != 0) {
                                        Iterator<ControlBeanEvent> iteratorofEvent = controlBeanEventArrayList.iterator();
                                        while (iteratorofEvent.hasNext()) {

                                            ControlBeanEvent valueEvent = iteratorofEvent.next();
                                            // The target's layout, tagged "layout" plus its
                                            // control id, is looked up for every event. Only the
                                            // VISIBLE and HIDE actions use it.
                                            View v = parent.findViewWithTag("layout" + valueEvent.getControlId());
                                            String selectedValue = sp.getSelectedItem().toString();
                                            if (valueEvent.getEventControl() == parentView.getId()) {

                                                // GETOFFLINEDATA answers from the local database
                                                // with the selected text and fills the target, with
                                                // no server call.
                                                if (valueEvent.getAction().equalsIgnoreCase("GETOFFLINEDATA") && valueEvent.getFormId() == MainActivity.formBean.getFormId()) {
                                                    QueryManager Qm = new QueryManager();
                                                    ArrayList<LinkedHashMap<String, String>> offlineQueryResult = Qm.queryOffline(MainActivity.this, valueEvent, sp.getSelectedItem().toString());
                                                    populateControlFromRelationalData(offlineQueryResult, valueEvent.getControlId());
                                                } else if (valueEvent.getAction().equals("VISIBLE") || valueEvent.getAction().equals("HIDE")) {
                                                    // The target changes only when the selected text
                                                    // equals the event value, ignoring case. Picking
                                                    // another item does not undo an earlier show or
                                                    // hide.
                                                    if (valueEvent.getEventValue().equalsIgnoreCase(selectedValue)) {
                                                        if (valueEvent.getAction().equals("VISIBLE")) {
                                                            v.setVisibility(View.VISIBLE);
                                                        } else if (valueEvent.getAction().equals("HIDE")) {
                                                            v.setVisibility(View.GONE);
                                                        }

                                                    }

                                                } else {
                                                    // Any other action sends one version 2 request for
                                                    // every child of this spinner and then returns.
                                                    // Events later in the list are not processed for
                                                    // this selection.
                                                    String inputXML;
                                                    String versionNo = "2.0";
                                                    if ("2.0".equalsIgnoreCase(versionNo)) {
                                                        inputXML = createXMLInputStringV2(valueEvent.getEventControl() + "");
                                                        if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                                            new DropDownTask().execute(inputXML, "", valueEvent.getEventControl() + "");
                                                        } else {
                                                            Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                                                        }
                                                        return;
                                                    } else {
                                                        inputXML = createXMLInputString(valueEvent.getEventControl() + "", valueEvent.getControlId() + "", "");
                                                        if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                                            System.out.println("spinnerItemChanges");
                                                            new DropDownTask().execute(inputXML, valueEvent.getControlId() + "");
                                                        } else {
                                                            Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }


                                                }

                                            }

                                        }
                                    }
                                }


                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        }
                    }


                } else if (value.getEventTag().equals("On Button Click") && !saControlBean.get(value.getEventControl()).getControlType().equalsIgnoreCase("ADDBUTTON")) {
                    System.out.println("clicking button : " + value.getEventControl());

                    Button b1 = (Button) parent.findViewById(value.getEventControl());
                    if (b1 != null) {

                        b1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // On click, the first event whose source is this button builds one
                                // version 2 request. That request covers every child of the
                                // button, so the loop stops after it.
                                Iterator<ControlBeanEvent> iteratorofEvent = controlBeanEventArrayList.iterator();
                                while (iteratorofEvent.hasNext()) {

                                    ControlBeanEvent valueEvent = iteratorofEvent.next();
                                    if (valueEvent.getEventControl() == v.getId()) {
                                        String versionNo = "2.0";
                                        if ("2.0".equalsIgnoreCase(versionNo)) {
                                            String inputXML = createXMLInputStringV2(valueEvent.getEventControl() + "");
                                            if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                                new DropDownTask().execute(inputXML, "", valueEvent.getEventControl() + "");
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                                            }
                                            break;
                                        } else {
                                            String inputXML = createXMLInputString(valueEvent.getEventControl() + "", valueEvent.getControlId() + "", "");

                                            System.out.println("button event: " + valueEvent.getControlId());
                                            if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                                new DropDownTask().execute(inputXML, valueEvent.getControlId() + "");
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }

                                }
                                System.out.println("Spinner found in the event setting function");
                            }
                        });
                    }

                } else if (value.getEventTag().equals("Page Load")) {

                    String versionNo = "2.0";

                    if ("2.0".equalsIgnoreCase(versionNo)) {
                        if (!pageloadExecuted) {
                            String inputXML = createXMLInputStringV2(value.getEventControl() + "");
                            if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                new DropDownTask().execute(inputXML, "", value.getEventControl() + "");
                            } else {
                                Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                            }
                            pageloadExecuted = true;
                        }
                    } else {
                        System.out.println("page load: " + value.getControlId());
                        String inputXML = createXMLInputString(value.getEventControl() + "", value.getControlId() + "", "");

                        if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                            new DropDownTask().execute(inputXML, value.getControlId() + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                        }
                    }


                } else if (value.getEventTag().equalsIgnoreCase("Add To Cart")) {
                    System.out.println("Add To Cart ID: " + value.getControlId());
                    isAddCart = true;
                } else if (value.getEventTag().equalsIgnoreCase("On_Radio_Button_Click")) {
                    try {
                        int controlId = value.getEventControl();
                        ControlBean cbForRadio = saControlBean.get(controlId);
                        RadioGroup rb = (RadioGroup) parent.findViewWithTag(cbForRadio.getControlTagName());


                        for (int i = 0; i < rb.getChildCount(); i++) {
                            final RadioButton radi = (RadioButton) rb.getChildAt(i);
                            radi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // On each change, every event whose source id equals the
                                    // group's view id is checked. Only a check, not an uncheck,
                                    // whose button text equals the event value ignoring case shows
                                    // or hides the target layout.
                                    String buttonText = buttonView.getText().toString();
                                    Iterator<ControlBeanEvent> controlBeanEventIterator = controlBeanEventArrayList.iterator();
                                    while (controlBeanEventIterator.hasNext()) {
                                        ControlBeanEvent valueEvent = controlBeanEventIterator.next();
                                        RadioGroup rg = (RadioGroup) buttonView.getParent();
                                        if (rg.getId() == valueEvent.getEventControl()) {
                                            if (isChecked && valueEvent.getEventValue().equalsIgnoreCase(buttonText)) {
                                                View v = parent.findViewWithTag("layout" + valueEvent.getControlId());
                                                // The checked text is kept for the offline update
                                                // that runs on Save.
                                                tableOffName = radi.getText().toString();
                                                if (valueEvent.getAction().equals("VISIBLE")) {
                                                    System.out.println("controls to be visible: " + valueEvent.getControlId() + " : " + valueEvent.getControlType());
                                                    v.setVisibility(View.VISIBLE);
                                                } else if (valueEvent.getAction().equals("HIDE")) {
                                                    v.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (value.getEventTag().equalsIgnoreCase("CHECKCHANGE")) {
                    int controlId = value.getEventControl();
                    final ControlBean cb = saControlBean.get(controlId);

                    String variable = cb.getControlDefaultValues();
                    String[] espectedValues = variable.split(",");

                    for (int i = 0; i < espectedValues.length; i++) {
                        String tagName = cb.getControlTagName() + i;
                        CheckBox check = (CheckBox) parent.findViewWithTag(tagName);
                        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Every event whose source is this checkbox control is applied,
                                // whichever box changed.
                                Iterator<ControlBeanEvent> controlBeanEventIterator = controlBeanEventArrayList.iterator();
                                while (controlBeanEventIterator.hasNext()) {
                                    ControlBeanEvent valueEvent = controlBeanEventIterator.next();
                                    if (valueEvent.getEventControl() != controlId) continue;
                                    View v = parent.findViewWithTag("layout" + valueEvent.getControlId());
                                    // A checked box can show, hide or fetch data. An unchecked box
                                    // applies the same VISIBLE or HIDE action, so unchecking does
                                    // not reverse what checking did.
                                    if (isChecked) {
                                        switch (valueEvent.getAction()) {
                                            case "VISIBLE":
                                                v.setVisibility(View.VISIBLE);
                                                break;
                                            case "HIDE":
                                                v.setVisibility(View.GONE);
                                                break;
                                            case "GETDATA":
                                                // value is the event that set up this listener, and
                                                // its event control equals controlId, so the request
                                                // covers every child of this checkbox control.
                                                inputXML = createXMLInputStringV2(value.getEventControl() + "");
                                                if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                                    new DropDownTask().execute(inputXML, "", value.getEventControl() + "");
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                        }
                                    } else {
                                        switch (valueEvent.getAction()) {
                                            case "VISIBLE":
                                                v.setVisibility(View.VISIBLE);
                                                break;
                                            case "HIDE":
                                                v.setVisibility(View.GONE);
                                                break;
                                        }
                                    }

                                }
                            }
                        });
                    }
                }


            }

        }

    }

    /**
     * Returns the saved value for a control only when editing and the control's form id equals
     * XMLParser.FORM_ID. Otherwise it returns null, which callers treat as having no saved value.
     */
    public String validateDefaultValues(ControlBean controlBean) {
        String controlDefaultValue = null;
        if (isActivityStartedForEditing) {
            if (controlBean.getFormId() == XMLParser.FORM_ID) {
                System.out.println("HashMP :size   " + savedFormDataControlBean.size() + "Controlbean id " + controlBean.getControlId());
                controlDefaultValue = savedFormDataControlBean.get(controlBean.getControlId());
                if (null == controlDefaultValue) {
                    controlDefaultValue = null;
                }
            }
        }
        return controlDefaultValue;
    }

    /**
     * Reads the current value of each saveable control of this form into sparseArray and checks
     * mandatory rules. It stops at the first failure, which shows a message or field error and
     * returns null. On success it returns a SurveyDataBean with metadata, the values and the
     * upload set; its event control id is the button that started the save. A control may pass
     * through several of the type blocks below, for example images in two.
     */
    public SurveyDataBean processFormDataAndSendResuletToServer(int controlId) {
        // This local flag hides the field of the same name, and only it decides the result.
        boolean checkMendatoryFields = false;
        Iterator<ControlBean> iterator = controleBeanArrayList.iterator();
        if (sparseArray == null) {
            sparseArray = new SparseArray<String>();
        }

        SurveyDataBean sdbForSaveButton = new SurveyDataBean();
        SparseArray<String> saForSaveButton = new SparseArray<String>();
        saForSaveButton.append(controlId, controlId + "");
        sdbForSaveButton.setControlIdAndValues(saForSaveButton);

        // Metadata is set before the loop, so the bean is complete apart from values when
        // validation begins.
        SurveyDataBean sdb = new SurveyDataBean();

        sdb.setFormId(formBean.getFormId());

        Date surveyDate = new Date();
        String date = DATE_FORMAT.format(surveyDate);
        sdb.setCreatedDate(date);
        // Coordinates default to "0.00" and are replaced only when a fix exists. The review
        // dialog's Save refreshes them from a later fix.
        sdb.setLatitude("0.00");
        sdb.setLongitude("0.00");
        if (null != mCurrentLocation) {
            sdb.setLatitude(mCurrentLocation.getLatitude() + "");
            sdb.setLongitude(mCurrentLocation.getLongitude() + "");
        }
        sdb.setUnique_id(UniqueTrnsID);
        sdb.setUserid(sharedPrefClass.getProjectWiseUser(selectedProjectId));
        sdb.setOtpRegisteredMobileNumber(sharedPrefClass.getOTPRegisteredMobile());
        sdb.setCompanyID(sharedPrefClass.getCompanyID(selectedProjectId));
        sdb.setEventControlID(controlId + "");


        while (iterator.hasNext()) {

            ControlBean controlBeanObject = iterator.next();
            // Controls marked "N" for saving and controls of other forms are left out of the
            // record entirely.
            if (controlBeanObject.getToBeSaved().equalsIgnoreCase("N") || controlBeanObject.getFormId() != formBean.getFormId()) {
                continue;
            }
            if (controlBeanObject.getControlType().equalsIgnoreCase("TEXTBOX") || controlBeanObject.getControlType().equalsIgnoreCase("MULTILINE TEXTBOX")) {
                TextView view = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                EditText editTextView = (EditText) parent.findViewWithTag(controlBeanObject.getControlTagName());
                // Text that is blank after trimming fails a mandatory box. The field shows the
                // error and the loop stops.
                if ((controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y"))
                        && editTextView.getText().toString().trim().length() == 0) {
                    editTextView.setError(controlBeanObject.getControlCaption() + " is Mandatory");
                    editTextView.setFocusable(true);
                    checkMendatoryFields = true;
                    break;
                } else {
                    System.out.println("textbox: " + controlBeanObject.getControlId());
                    // The raw text is stored untrimmed under the control id.
                    sparseArray.append(controlBeanObject.getControlId(), editTextView.getText().toString());
                    // The text of the child-count control must parse as an int. Values up to 6
                    // pass, larger ones stop the save with a toast, and non-numeric text throws
                    // NumberFormatException from parseInt.
                    if (isHDROPDOWNLIST_ADDED) {
                        if (controlBeanObject.getControlId() == ASSOCIATED_CONTROL)
                            HDropDownListDefaultValuesBean.currentPoleID = editTextView.getText().toString();
                        else if (controlBeanObject.getControlId() == CHILD_COUNT_CONTROL) {
                            HDropDownListDefaultValuesBean.numberOfOutgoing = editTextView.getText().toString();
                            if (Integer.parseInt(HDropDownListDefaultValuesBean.numberOfOutgoing) <= 6) {
                                checkMendatoryFields = false;
                            } else {
                                showToastMessage("The number of outgoing should be 0 to 4 ");
                                checkMendatoryFields = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Grid-text rows come from the bean's saveGrid. A mandatory grid that returns null or
            // an empty map stops the save. The rows go to the bean through setTextGrid, and the
            // value list holds only the marker "Grid_Text_Data". Any exception here is only logged
            // and the grid is left out.
            if (controlBeanObject.getControlType().equalsIgnoreCase("GRIDTEXT")) {
                textGrid = new LinkedHashMap<String, String>();
                try {
                    sdb.setChildBean_size(controlBeanObject.getChildControl().size(), controlBeanObject.getControlId());
                    GridTextControl gridCB = (GridTextControl) saControlBean.get(controlBeanObject.getControlId());

                    LinearLayout viewGroup1 = ((LinearLayout) parent.findViewById(controlBeanObject.getControlId()));
                    textGrid = gridCB.saveGrid(MainActivity.this, viewGroup1, sdb.getUnique_id());

                    if ((controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y"))) {
                        if (textGrid == null) {
                            showToastMessage("Please Fill Mandatory " + controlBeanObject.getControlCaption());
                            checkMendatoryFields = true;
                            break;
                        } else if (textGrid.size() == 0) {
                            showToastMessage("Please Add " + controlBeanObject.getControlCaption());
                            checkMendatoryFields = true;
                            break;
                        }
                    }

                    sdb.setTextGrid(textGrid, controlBeanObject.getControlId());
                    sparseArray.append(controlBeanObject.getControlId(), "Grid_Text_Data");
                } catch (Exception e) {
                    System.out.println("Error in Grid");
                }
            }
            // Label values for YEAR and MONTH are widened to a full day: "YYYY" becomes
            // "01-Jan-YYYY" and "Mon-YYYY" becomes "01-Mon-YYYY". Other labels are stored as
            // shown.
            if (controlBeanObject.getControlType().equalsIgnoreCase("LABEL")) {
                TextView view = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                TextView textView = (TextView) parent.findViewWithTag(controlBeanObject.getControlTagName());
                if ((controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y"))
                        && textView.getText().toString().trim().length() == 0) {

                    textView.setError(controlBeanObject.getControlCaption() + " is Mandatory");
                    textView.setFocusable(true);
                    checkMendatoryFields = true;
                    break;
                } else {
                    String textViewString = "";
                    if (controlBeanObject.getControlDataType().equalsIgnoreCase("YEAR")) {
                        textViewString = "01-Jan-" + textView.getText().toString();
                    } else if (controlBeanObject.getControlDataType().equalsIgnoreCase("MONTH")) {
                        textViewString = "01-" + textView.getText().toString();
                    } else {
                        textViewString = textView.getText().toString();
                    }
                    sparseArray.append(controlBeanObject.getControlId(), textViewString);
                    if (isHDROPDOWNLIST_ADDED) {
                        if (controlBeanObject.getControlId() == ASSOCIATED_CONTROL)
                            HDropDownListDefaultValuesBean.currentPoleID = textView.getText().toString();
                        else if (controlBeanObject.getControlId() == CHILD_COUNT_CONTROL) {
                            HDropDownListDefaultValuesBean.numberOfOutgoing = textView.getText().toString();
                            if (Integer.parseInt(HDropDownListDefaultValuesBean.numberOfOutgoing) <= 6) {
                                checkMendatoryFields = false;
                            } else {
                                showToastMessage("The number of outgoing should be 0 to 4 ");
                                checkMendatoryFields = true;

                                break;
                            }
                        }
                    }
                }

            }

            // A selection starting with "*" on a control whose RequiredRemarks is "N" takes the
            // text of the companion EditText, tagged with the control tag plus "others", and joins
            // it after a comma. Selected id "7" with remark "late" is stored as "7,late". The
            // value is stored before the mandatory check, so a failed check still leaves it in
            // sparseArray.
            if (controlBeanObject.getControlType().equalsIgnoreCase("DROPDOWNLIST")) {
                TextView view = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                final Spinner sp = (Spinner) parent.findViewWithTag(controlBeanObject.getControlTagName());
                String remarkValue = "";
                if (sp.getSelectedItem().toString().trim().startsWith("*")) {
                    if (controlBeanObject.getRequiredRemarks().equalsIgnoreCase("N")) {
                        EditText remarkEditTextView = (EditText) parent.findViewWithTag(controlBeanObject.getControlTagName() + "others");
                        System.out.println("Remark EditTextView : " + remarkEditTextView.getText());
                        remarkValue = "," + remarkEditTextView.getText().toString();
                    }
                } else {
                    remarkValue = "";
                }
                String selectedValue = sp.getSelectedItem().toString();
                // When the control has an id mapping, the visible text is swapped for its key
                // through getValueId, and "--Select--" becomes "".
                if (controlBeanObject.getSpinnerAdapterMapping() != null) {
                    selectedValue = getValueId(controlBeanObject.getSpinnerAdapterMapping(),
                            selectedValue);
                }
                sparseArray.append(controlBeanObject.getControlId(), selectedValue + remarkValue);
                if (((controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y"))
                        && sp.getSelectedItem().toString().equalsIgnoreCase("--Select--"))) {
                    showToastMessage("Please select " + controlBeanObject.getControlCaption());
                    checkMendatoryFields = true;
                    break;

                }

            }
            if (controlBeanObject.getControlType().equalsIgnoreCase("HDROPDOWNLIST")) {
                controlBeanObject.readControlValue(MainActivity.this, parent, controlBeanObject);
            }
            // The checkbox bean decides its own mandatory rule and returns its combined value.
            // That value is stored and added to the summary text.
            if (controlBeanObject.getControlType().equalsIgnoreCase("CHECKBOX")) {
                CheckBoxControl bc = (CheckBoxControl) controlBeanObject;
                if (!bc.checkBoxMandatoryControl()) {
                    showToastMessage(controlBeanObject.getControlCaption()
                            + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                }
                String selectedCheckbox = bc.getControlValue();
                content = content + "{" + controlBeanObject.getControlCaption() + " = " + selectedCheckbox + "}\n";
                sparseArray.append(controlBeanObject.getControlId(), selectedCheckbox);
            } else if (controlBeanObject.getControlType().equalsIgnoreCase("RADIOBUTTON")) {
                TextView tv = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                RadioGroup radioGroup = (RadioGroup) parent.findViewWithTag(controlBeanObject.getControlTagName());
                // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById(-1)
                // finds no button.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                // no option chosen reads as ""
                String selectedRadioOption = radioButton == null ? "" : radioButton.getText().toString();

                if ((controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y"))
                        && selectedRadioOption.toString().length() == 0) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                } else {

                    content = content + "{" + tv.getText() + " = " + selectedRadioOption
                            + "}\n";
                    sparseArray.append(controlBeanObject.getControlId(),
                            selectedRadioOption);
                }

            } else if (controlBeanObject.getControlType().equalsIgnoreCase("DATETIME")) {
                TextView lblTextView = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                EditText editTextView = (EditText) parent.findViewWithTag(controlBeanObject.getControlTagName());
                System.out.println("ReadDateTime " + controlBeanObject.getMendatoryControl());
                if ((controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y"))
                        && editTextView.getText().toString().trim().length() == 0) {
                    System.out.println("Date Field is mendatory ......");
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    editTextView.setError(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                } else {
                    content = content + "{" + lblTextView.getText() + " = " + editTextView.getText() + "}\n";
                    sparseArray.append(controlBeanObject.getControlId(), editTextView.getText().toString());
                }

            } else if (controlBeanObject instanceof ImageControl) {
                String path;

                ImageControl imgControl = (ImageControl) controlBeanObject;
                path = imgControl.readImageLocation();
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && path.toString().trim().length() == 0) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                }
            } else if (controlBeanObject.getControlType().equalsIgnoreCase("RATING")) {
                TextView tv = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                RatingBar ratingBar = (RatingBar) parent.findViewWithTag(controlBeanObject.getControlTagName());
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && ratingBar.getRating() == 0) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                }
                content = content + "{" + tv.getText() + " = " + ratingBar.getRating() + "}\n";
                sparseArray.append(controlBeanObject.getControlId(), String.valueOf(ratingBar.getRating()));
            } else if (controlBeanObject.getControlType().equalsIgnoreCase("SMILEY")) {
                TextView tv = (TextView) parent.findViewWithTag(controlBeanObject.getLevelTagName());
                // The smiley bean reads its own value, and null means no face was chosen.
                String smileSelectedValue = controlBeanObject.readControlValue(MainActivity.this, parent, controlBeanObject);
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && smileSelectedValue == null) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                }
                content = content + "{" + tv.getText() + " = " + smileSelectedValue + "}\n";
                sparseArray.append(controlBeanObject.getControlId(), smileSelectedValue);
            }

            // A chosen file becomes an UploadMapping tied to this control, form and transaction.
            // Only the file name is stored as the value, so a choice of "/sdcard/docs/bill.pdf" is
            // stored as "bill.pdf".
            if (controlBeanObject instanceof FileUpload) {
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && ((FileUpload) controlBeanObject).readControlValue().length() == 0) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                } else {
                    FileUpload fu = (FileUpload) controlBeanObject;
                    if (!(fu).readControlValue().equalsIgnoreCase("")) {
                        File file = new File(fu.readControlValue());
                        UploadMapping uploadMapping = new UploadMapping();
                        uploadMapping.setControlId(controlBeanObject.getControlId());
                        uploadMapping.setFormId(formBean.getFormId());
                        uploadMapping.setUniqueId("" + UniqueTrnsID);
                        uploadMapping.setFileName(fu.readControlValue());
                        uploadMapping.setFileUri(fu.readFilUri());
                        uploadMapping.setFilePath(fu.readFilePath());
                        uploadMapping.setDocTagValue(fu.readTagValue());
                        if (!fu.readControlValue().equalsIgnoreCase(""))
                            uploadMappingsSet.add(uploadMapping);
                        content = content + "{" + controlBeanObject.getControlCaption() + " = " + file.getName() + "}\n";
                        sparseArray.append(controlBeanObject.getControlId(), file.getName());
                    }
                }
            }

            // Images that have a location get an UploadMapping with the URI and the path resolved
            // from it. The value list stores only the file name.
            if (controlBeanObject instanceof ImageControl) {
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && ((ImageControl) controlBeanObject).readImageLocation() == null) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                } else {
                    ImageControl imgControl = (ImageControl) controlBeanObject;
                    if (!(imgControl).readImageLocation().equalsIgnoreCase("")) {
                        File file = new File(imgControl.readImageLocation());
                        UploadMapping uploadMapping = new UploadMapping();
                        uploadMapping.setControlId(imgControl.getControlId());
                        uploadMapping.setFormId(formBean.getFormId());
                        uploadMapping.setUniqueId("" + UniqueTrnsID);
                        uploadMapping.setFileName(imgControl.readImageLocation());
                        uploadMapping.setFileUri(imgControl.readImageUri());
                        uploadMapping.setFilePath(ImageControl.readImagePath(imgControl.readImageUri(), getApplicationContext()));
                        // The mapping is added to the set before its document tag is set. Any
                        // member set after adding still reaches the same object in the set.
                        uploadMappingsSet.add(uploadMapping);
                        uploadMapping.setDocTagValue(imgControl.readTagValue());
                        content = content + "{" + controlBeanObject.getControlCaption() + " = " + file.getName() + "}\n";
                        sparseArray.append(controlBeanObject.getControlId(), file.getName());
                    }
                }
            }

            // An RFID or bar/QR value of null fails a mandatory control. Otherwise the value is
            // stored even when null.
            if (controlBeanObject instanceof RFIDControl) {
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && ((RFIDControl) controlBeanObject).readValue() == null) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                } else {
                    RFIDControl rfidControl = (RFIDControl) controlBeanObject;
                    content = content + "{" + rfidControl.getControlCaption() + " = " + rfidControl.readValue() + "}\n";
                    sparseArray.append(controlBeanObject.getControlId(), rfidControl.readValue());
                }
            }

            if (controlBeanObject instanceof BarQrCodeReaderControl) {
                if (controlBeanObject.getMendatoryControl().equalsIgnoreCase("Y") && ((BarQrCodeReaderControl) controlBeanObject).readValue() == null) {
                    showToastMessage(controlBeanObject.getControlCaption() + " is Mandatory");
                    checkMendatoryFields = true;
                    break;
                } else {
                    BarQrCodeReaderControl barqr = (BarQrCodeReaderControl) controlBeanObject;
                    content = content + "{" + barqr.getControlCaption() + " = " + barqr.readValue() + "}\n";
                    sparseArray.append(controlBeanObject.getControlId(), barqr.readValue());
                }
            }
        }
        // Values and the upload set are attached only when no check failed. Otherwise null tells
        // the caller to stay on the form.
        if (!checkMendatoryFields) {
            sdb.setControlIdAndValues(sparseArray);
            sdb.setUploadMapping(uploadMappingsSet);
        } else {
            sdb = null;
        }
        return sdb;
    }

    public void showToastMessage(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the offset is kept. The action bar decision waits for the gesture to end.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        scroll = scrollY;
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * When the gesture ends going up, a shown bar hides unless the form is scrolled to the top.
     * Going down brings a hidden bar back.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (mActionBar != null) {
            if (scrollState == ScrollState.UP) {
                if (mActionBar.isShowing()) {
                    if (scroll == 0) mActionBar.show();
                    else mActionBar.hide();

                }
            } else if (scrollState == ScrollState.DOWN) {

                if (!mActionBar.isShowing()) {
                    mActionBar.show();
                }

            }
        }
    }

    /**
     * Writes the survey XML to outbox or sent. The path is built from the app name, project id,
     * form name with spaces turned to underscores ("Site Visit" becomes "Site_Visit"), the event
     * control id and "xml". It then saves the upload-mapping file for the transaction and returns
     * FileOperations' result string. pb must be non-null here.
     */
    private String saveOfflineDateAppSAvvyStandardFormat(SurveyDataBean sdb,
                                                         DirectoryStructure.PROJECT_DIRECTORIES type) {
        String filePath = FileNamingConvension.getFilePath(type,
                pb.getApplicationName(), "" + pb.getProjectId(),
                formBean.getFormName().replace(" ", "_"), sdb.getEventControlID(), "xml");
        String result = FileOperations.createXmlStringOrFile(sdb, filePath, this);
        // the saved survey that was opened for editing is replaced by the one just written
        if (isActivityStartedForEditing && !new File(filePath).getName().equals(XMLParser.EDITABLE_FILE_NAME)) {
            XMLFileDelete.deleteFileFromInternalStorage(this, pb.getApplicationName(), XMLParser.EDITABLE_FILE_NAME, EDITABLE_FILE_MODE);
        }

        FileWebDownloadUploadOperation.saveMappingFile(sdb.getUploadMapping(),
                sdb.getUnique_id(), pb.getApplicationName());

        System.out.println("Result ::::: file save :::: " + result);

        return result;
    }

    /**
     * Most request codes are control ids. When a registered bean answers to the code, it takes the
     * result by its type. When none does, the view with that id decides: an ImageView reloads its
     * image, and an EditText records the chosen file. Request code 5 only shows the chosen path in
     * a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && data != null) {
            Uri uri = data.getData();
            File myFile = new File(uri.toString());
            String path = myFile.getAbsolutePath();
            Toast.makeText(this, path, Toast.LENGTH_SHORT).show();
            System.out.println("Selected File = " + path);
        }

        // Null when the code is not a registered control id, which sends handling to the
        // view-based branch.
        ControlBean cb = saControlBean.get(requestCode);

        if (cb == null) {
            View v = parent.findViewById(requestCode);

            if (v instanceof ImageView) {
                // The OTP-registered mobile number is passed along with the view to
                // ImageControl.setImage.
                ImageControl.setImage(v, MainActivity.this, sharedPrefClass.getOTPRegisteredMobile());
            } else if (v instanceof EditText && data != null) {
                EditText text = (EditText) v;

                Uri uri = data.getData();
                // The content URI is resolved to a real path. The view shows the file name and
                // keeps the absolute path and URI in its SELECTED_FILE and SELECTED_FILE_URI tags.
                String fileNameWithPath = FileUpload.getRealPathFromURI(uri, MainActivity.this);
                try {
                    File file = new File(fileNameWithPath);
                    ((EditText) v).setText(file.getName());
                    v.setTag(R.id.SELECTED_FILE, file.getAbsolutePath());
                    v.setTag(R.id.SELECTED_FILE_URI, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        if (cb instanceof FileUpload && data != null) {
            FileUpload fi = (FileUpload) cb;
            Uri uri = data.getData();
            fi.setSelectedFileWithSize(uri);
        }

        if (cb instanceof BarQrCodeReaderControl && data != null) {
            BarQrCodeReaderControl barQr = (BarQrCodeReaderControl) cb;
            // Scanned text comes from the SCAN_RESULT extra.
            String qrBarCodeString = data.getStringExtra("SCAN_RESULT");
            barQr.setBarQrScannedValue(qrBarCodeString);
        }
        if (cb instanceof ImageControl) {        // used For Image Properties
            ImageControl ic = (ImageControl) cb;
            // Image controls refresh whatever the result code, so a cancelled capture still calls
            // setImage.
            ic.setImage();
        } else if (cb instanceof MapControl) {
            // Only a successful map result is used. A cancelled one shows "Action Aborted".
            if (resultCode == RESULT_OK) {
                MapControl mapControl = (MapControl) cb;
                String polygonId = data.getStringExtra("polygonId");
                String markerID = data.getStringExtra("markerId");
                // A tapped polygon sends one request for every event whose source is this map. The
                // polygon's form id and data id go in the XValue and YValue attributes.
                if (polygonId != null) {
                    PolygonBean polygonBean = MapControl.getPolygonById(polygonId);

                    Iterator<ControlBeanEvent> iteratorofEvent = controlBeanEventArrayList.iterator();
                    while (iteratorofEvent.hasNext()) {
                        ControlBeanEvent valueEvent = iteratorofEvent.next();
                        if (valueEvent.getEventControl() == mapControl.getControlId()) {
                            // The header holds location, company, project and user, then the child
                            // and event ids of this event.
                            String value = "<?xml version=\"1.0\"?><Request LOCATION=\"" + gpsLocation + "\"><Company Company_Id=\"" + sharedPrefClass.getCompanyID(selectedProjectId) + "\" />" + "<Project Project_Id=\"" + selectedProjectId + "\" />" + "<User User_Id=\"" + sharedPrefClass.getProjectWiseUser(selectedProjectId) + "\" />" + "<Child Control_Id=\"" + valueEvent.getControlId() + "\" />" + "<Event Control_Id=\"" + valueEvent.getEventControl() + "\" />";
                            String parentNode = "";

                            parentNode = parentNode + "<Parent Control_Id=\"" + mapControl.getControlId() + "\" Value=\"" + "" + "\" " +
                                    "XValue=\"" + polygonBean.getFORM_ID() + "\" YValue=\"" + polygonBean.getDATA_ID() + "\"" +
                                    " ZValue=\"" + ""
                                    + "\" Data_Form_Id=\"" + "" + "\" />";


                            String inputXML = value + parentNode + "</Request>";

                            if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                // The child and event ids are both passed, so DropDownTask takes
                                // its version 1 path and fills that one child.
                                new DropDownTask().execute(inputXML, valueEvent.getControlId() + "",
                                        valueEvent.getEventControl() + "");
                            } else {
                                Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                } else if (markerID != null) {
                    // A tapped marker works like a polygon, but only events named "Map Marker
                    // Click" send a request.
                    MarkerBean markerBean = MapControl.getMarkerById(markerID);

                    Iterator<ControlBeanEvent> iteratorofEvent = controlBeanEventArrayList.iterator();
                    while (iteratorofEvent.hasNext()) {
                        ControlBeanEvent valueEvent = iteratorofEvent.next();
                        if (valueEvent.getEventControl() == mapControl.getControlId()) {
                            if (valueEvent.getEventName().equalsIgnoreCase("Map Marker Click")) {
                                String value = "<?xml version=\"1.0\"?><Request LOCATION=\"" + gpsLocation + "\"><Company Company_Id=\"" + sharedPrefClass.getCompanyID(selectedProjectId) + "\" />" + "<Project Project_Id=\"" + selectedProjectId + "\" />" + "<User User_Id=\"" + sharedPrefClass.getProjectWiseUser(selectedProjectId) + "\" />" + "<Child Control_Id=\"" + valueEvent.getControlId() + "\" />" + "<Event Control_Id=\"" + valueEvent.getEventControl() + "\" />";
                                String parentNode = "";

                                parentNode = parentNode + "<Parent Control_Id=\"" + mapControl.getControlId() + "\" Value=\"" + "" + "\" " +
                                        "XValue=\"" + markerBean.getFORM_ID() + "\" YValue=\"" + markerBean.getDATA_ID() + "\"" +
                                        " ZValue=\"" + ""
                                        + "\" Data_Form_Id=\"" + "" + "\" />";


                                String inputXML = value + parentNode + "</Request>";

                                if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                                    new DropDownTask().execute(inputXML, valueEvent.getControlId() + "",
                                            valueEvent.getEventControl() + "");
                                } else {
                                    Toast.makeText(getApplicationContext(), "Network Problem!! Check connection and try again.", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }

                    }
                }
            } else {
                Toast.makeText(this, "Action Aborted", Toast.LENGTH_SHORT).show();
            }
        }


    }


// ALERT DIALOG WORK

    public void showAlertDialog(final String message,
                                AlertDialogWorkedFor whatDisplay, int controlIdForSaveButton, final SurveyDataBean dataBean) {
        switch (whatDisplay) {
            case ALERT_DIALOG_DISPLAY_FOR_SHOWING_VARIFICATION_DIALOG:
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Verification Dialog")
                        .setMessage(message)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        if (dataBean != null) {
                                            // The field is replaced with the bean's own values, so
                                            // the review shows exactly what will be uploaded.
                                            MainActivity.this.sparseArray = new SparseArray<String>();
                                            MainActivity.this.sparseArray = dataBean.getControlIdAndValues();
                                            String str = "";
                                            // The first review line gives the location, or says it
                                            // is unavailable or not required for this form.
                                            if (isFormGpsEnabled) {
                                                if (mCurrentLocation != null) {
                                                    str = "Location : Lat-" + mCurrentLocation.getLatitude() + ", Lon-" + mCurrentLocation.getLongitude() + "\n";
                                                } else if (mCurrentLocation == null) {
                                                    str = "Location : Not Available\n";
                                                }
                                            } else {
                                                str = "Location : Not Required\n";
                                            }

                                            ControlBean controlBean;
                                            for (int i = 0; i < controleBeanArrayList
                                                    .size(); i++) {
                                                controlBean = controleBeanArrayList
                                                        .get(i);
                                                View v = parent
                                                        .findViewWithTag("layout"
                                                                + controleBeanArrayList
                                                                .get(i)
                                                                .getControlId());


                                                // Controls whose layout is hidden are left out.
                                                // Controls with no layout wrapper are listed.
                                                if (v == null || v.getVisibility() == View.VISIBLE) {

                                                    if (controlBean
                                                            .getControlType()
                                                            .equalsIgnoreCase(
                                                                    "SAVEBUTTON") ||
                                                            controlBean.getControlType().equalsIgnoreCase("UPDATEBUTTON")) {

                                                        // Save and update buttons add nothing to the review.
                                                        // Image controls are also left out, since their
                                                        // stored value is only a file name.
                                                        str = str + "";
                                                    } else if (controlBean
                                                            .getControlType()
                                                            .equalsIgnoreCase(
                                                                    "IMAGE")) {
                                                        String s = sparseArray
                                                                .get(controlBean
                                                                        .getControlId());

                                                    } else {
                                                        // A control with no stored value shows as "null"
                                                        // after its caption.
                                                        str = str
                                                                + controlBean.getControlCaption()
                                                                + " :-  "
                                                                + sparseArray
                                                                .get(controlBean.getControlId()) + "\n";
                                                    }
                                                }
                                            }
                                            new AlertDialog.Builder(MainActivity.this).setTitle("Data Review")
                                                    .setMessage(str)
                                                    .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            // The online mode flag "Y" means the form may only
                                                            // be saved while connected.
                                                            if (!(CheckNetworkConnection
                                                                    .isConnectingToInternet(MainActivity.this))
                                                                    && (sharedPrefClass.getOnlineMode(formBean.getFormId()).equalsIgnoreCase("Y"))) {
                                                                Toast.makeText(MainActivity.this, "Data cannot be save offline.Please open internet connection.", Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                // A fix that arrived after validation still reaches
                                                                // the uploaded record.
                                                                if (mCurrentLocation != null) {
                                                                    dataBean.setLatitude(mCurrentLocation.getLatitude() + "");
                                                                    dataBean.setLongitude(mCurrentLocation.getLongitude() + "");
                                                                }


                                                                // Before uploading, every GETOFFLINEDATA event of
                                                                // this form updates the local data. It uses the
                                                                // target spinner's selection, the radio text held in
                                                                // tableOffName and the bean's offline mapping.
                                                                Iterator<ControlBeanEvent> iteratorofEvent = controlBeanEventArrayList.iterator();
                                                                while (iteratorofEvent.hasNext()) {

                                                                    ControlBeanEvent valueEvent = iteratorofEvent.next();
                                                                    if (valueEvent.getAction().equalsIgnoreCase("GETOFFLINEDATA") && valueEvent.getFormId() == formBean.getFormId()) {
                                                                        Spinner sp = (Spinner) parent.findViewById(valueEvent.getControlId());
                                                                        ArrayList<LinkedHashMap<String, String>> data = saControlBean.get(valueEvent.getControlId()).getOfflineAdapterMapping();
                                                                        QueryManager queryMgr = new QueryManager();
                                                                        queryMgr.updateOffline(MainActivity.this, valueEvent, tableOffName, sp.getSelectedItem().toString(), data);
                                                                    }
                                                                }

                                                                // Only the first argument is read by
                                                                // UploadSurveyData.
                                                                new UploadSurveyData().execute(dataBean, null);
                                                            }
                                                        }
                                                    }).setNegativeButton("Edit", null).show();
                                        }
                                    }
                                })
                        .setNegativeButton("No", null).show();
                break;


            default:
                break;
        }
    }

    /**
     * Shows a dialog chosen by whatDisplay. Dialogs with a CLOSE button finish the activity, while
     * OK only dismisses. NEXT_SURVEY and STAY_ON_SAME_ACTIVITY split the message at "###" and show
     * only the first part as text.
     */
    private void showAlertDialog(String message,
                                 AlertDialogWorkedFor whatDisplay) {
        switch (whatDisplay) {
            case ALERT_DIALOG_DISPLAY_FOR_ENABLE_GPS_SETTINGS:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // Setting Dialog Title
                alertDialog.setTitle("Enable GPS Settings");
                // Setting Dialog Message
                alertDialog
                        .setMessage("GPS is not enabled. Do you want to go to settings menu?");
                // On pressing Settings button
                alertDialog.setPositiveButton("Open Settings",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // After opening location settings, the slide animation plays
                                // through leftToRight.
                                MainActivity.this.startActivity(intent);
                                leftToRight();
                            }
                        });
                // on pressing cancel button
                alertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });

                // Showing Alert Message
                alertDialog.show();
                break;
            case ALERT_DIALOG_DISPLAY_FOR_FIND_GPS_CORDINATES:
                AlertDialog.Builder gpsAlertDialog = new AlertDialog.Builder(this);
                // Setting Dialog Title
                gpsAlertDialog.setTitle("GPS Not Available");
                // Setting Dialog Message
                gpsAlertDialog.setMessage("please wait For Gps cordinates");
                gpsAlertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });


                // Showing Alert Message
                gpsAlertDialog.show();
                break;
            case ALERT_DIALOG_DISPLAY_FOR_NEXT_SURVEY:
                AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
                // "RESULT: 1\nMESSAGE: done###/path/r.pdf" gives the text before "###" and a PDF
                // path, and the path adds the PDF Report button.
                final String[] messages = message.split("###");
                alertbox.setTitle("Save Data");
                alertbox.setMessage(messages[0]);
                // Not cancelable, so the user must pick Close or PDF Report, and both finish the
                // screen.
                alertbox.setCancelable(false);

                alertbox.setNegativeButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Clearing the shared transaction id stops the next edit session
                                // from reusing this survey's id.
                                XMLParser.TRANSACTIONID = null;
                                MainActivity.this.finish();
                            }
                        });
                if (messages.length == 2) {
                    alertbox.setPositiveButton("PDF Report",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Opens the saved PDF through PdfFileProcess and closes the
                                    // form.
                                    MainActivity.this.startActivity(PdfFileProcess.openPdfFile(messages[1]));
                                    MainActivity.this.finish();
                                }
                            });
                }
                alertbox.show();
                break;

            case ALERT_DIALOG_DISPLAY_FOR_YOUR_SURVEY_HAS_BEEN_COMPLETED:
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Notificaion Dialog")
                        .setMessage(message)
                        .setPositiveButton("Close",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        MainActivity.this.finish();

                                    }


                                }).show();
                break;
            case ALERT_DIALOG_DISPLAY_TO_CLOSE_ACTIVITY:
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Closing Activity")
                        .setMessage(message)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                        overridePendingTransition(
                                                R.anim.from_middle, R.anim.to_middle);

                                    }


                                }).setNegativeButton("No", null).show();
                break;

            case ALERT_DIALOG_DISPLAY_FOR_LOCATION_NOT_AVAILABLE:
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Location Not Available")
                        .setMessage(message)
                        .setPositiveButton("CLOSE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }


                                }).setNegativeButton("OK", null).show();
                break;
            case ALERT_DIALOG_DISPLAY_FOR_UNABLE_TO_DETECT_LOCATION:
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Not in jurisdiction")
                        .setMessage(message)
                        .setPositiveButton("CLOSE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }


                                }).setNegativeButton("OK", null).show();
                break;
            case NETWORK_PROBLEM:
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Network Problem")
                        .setMessage(message)
                        .setPositiveButton("CLOSE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        MainActivity.this.finish();
                                    }


                                }).setNegativeButton("OK", null).show();
                break;
            case STAY_ON_SAME_ACTIVITY:
                // Shown when the server answer lacks "RESULT: 1". OK does nothing, so the user
                // stays on the form to correct it.
                AlertDialog.Builder validationAlert = new AlertDialog.Builder(this);
                final String[] validationMessages = message.split("###");
                validationAlert.setTitle("VALIDATION ERROR");
                validationAlert.setMessage(validationMessages[0]);
                validationAlert.setCancelable(false);


                validationAlert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        });
                validationAlert.show();
                break;


            default:
                break;

        }

    }


    public void ShowDialogForhdropDownSurveyCompleted() {
        // The survey-start prefix is added after the resource message.
        showAlertDialog(getBaseContext().getString(R.string.alert_dialog_msg_survey_completed) + initValueToStartSurvey
                , AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_YOUR_SURVEY_HAS_BEEN_COMPLETED);
    }

    /**
     * Back finishes the screen without the confirmation dialog or the middle animation.
     */
    @Override
    public void onBackPressed() {

        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops reader threads of RFID controls, clears the static map markers and polygons, and
        // turns off the chart orientation listener, so nothing outlives the screen.
        for (ControlBean cb : controleBeanArrayList) {
            if (cb instanceof RFIDControl) {
                ((RFIDControl) cb).killTreads();
            }
        }
        MapControl.clearMarkerAndPolygon();
        if (ChartControl.myOrientationEventListener != null)
            ChartControl.myOrientationEventListener.disable();
    }


    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        // Id 0 is an indeterminate download bar and id 1 an upload spinner. Both are cancelable
        // and kept in the static pDialog.
        switch (id) {
            case 0:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading files please wait...");
                pDialog.setIndeterminate(true);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            case 1:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Uploading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;

            default:
                return null;
        }
    }

    public void leftToRight() {
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
    }

    /**
     * Builds a row with an "Edit pole-id" checkbox for an hdropdown pair and returns it for the
     * caller to add. The edit text starts disabled when the spinner's first item is two spaces.
     * The checkbox and a new spinner listener depend on the numeric form id in
     * HDropDownListDefaultValuesBean.formID.
     */
    public View addCheckBoxOnBehalfOfHdropDown(final EditText editTextView1, final Spinner spinner) {
        final LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_checkbox, null);
        final View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
        // The label is taken from the row in the form's orientation and left blank.
        final TextView textViewLabel = MainActivity.setTextViewOrientation(view, formBean.getTextViewLabelOrientation());
        textViewLabel.setText("");
        if (pb != null) {
            view.setBackgroundColor(pb.getCntlBgColor());
            horizontalDivider.setBackgroundColor(pb.getCntlBgStrokeColor());
        } else {
            view.setBackgroundColor(sharedPrefClassForColors.getControlBackgroundColor());
            horizontalDivider.setBackgroundColor(sharedPrefClassForColors.getControlBackgroundStorkeColor());
        }
        ControlColors.setLabelText(getApplicationContext(), pb, textViewLabel);
        if (null != pb) {
            view.setBackgroundColor(pb.getCntlBgColor());
            horizontalDivider.setBackgroundColor(pb.getCntlBgStrokeColor());
        } else {
            view.setBackgroundColor(sharedPrefClassForColors.getControlBackgroundColor());
            horizontalDivider.setBackgroundColor(sharedPrefClassForColors.getControlBackgroundStorkeColor());
        }
        ControlColors.setLabelText(getApplicationContext(), pb, textViewLabel);
        LinearLayout checkboxLayout = (LinearLayout) view.findViewById(R.id.linear_layoutid_checkbox);
        LinearLayout checkboxControLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_checkbox_control, null);
        final CheckBox checkBox = (CheckBox) checkboxControLayout.findViewById(R.id.checkBox1);
        checkBox.setTag("editable_checkbox");
        checkBox.setText("Edit pole-id");
        if (null != pb)
            checkBox.setTextColor(pb.getLabelTextColor());
        else
            checkBox.setTextColor(sharedPrefClassForColors.getLabelTextColor());
        checkboxLayout.addView(checkboxControLayout);
        if (spinner.getItemAtPosition(0).toString().equals("  ")) {
            editTextView1.setClickable(false);
            editTextView1.setEnabled(false);
        }
        // Checking the box on forms 17 and 22 enables the field unless the spinner's first item is
        // two spaces, then always opens the edit dialog. Form 18 opens the dialog only when the
        // field was enabled. Other forms and unchecking keep the field disabled.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    switch (Integer.parseInt(HDropDownListDefaultValuesBean.formID)) {
                        case 17:
                            if (spinner.getItemAtPosition(0).toString().equals("  ")) {
                                editTextView1.setClickable(false);
                                editTextView1.setEnabled(false);
                            } else {
                                editTextView1.setClickable(true);
                                editTextView1.setEnabled(true);
                            }
                            showAlertDialogForEditCurrentPoleID(editTextView1, checkBox);
                            break;
                        case 18:
                            if (spinner.getItemAtPosition(0).toString().equals("  ")) {
                                editTextView1.setClickable(false);
                                editTextView1.setEnabled(false);
                            } else {
                                editTextView1.setClickable(true);
                                editTextView1.setEnabled(true);
                                showAlertDialogForEditCurrentPoleID(editTextView1, checkBox);
                            }
                            break;
                        case 22:
                            if (spinner.getItemAtPosition(0).toString().equals("  ")) {
                                editTextView1.setClickable(false);
                                editTextView1.setEnabled(false);
                            } else {
                                editTextView1.setClickable(true);
                                editTextView1.setEnabled(true);
                            }
                            showAlertDialogForEditCurrentPoleID(editTextView1, checkBox);
                            break;
                        default:
                            editTextView1.setClickable(false);
                            editTextView1.setEnabled(false);
                            break;
                    }


                } else {
                    editTextView1.setClickable(false);
                    editTextView1.setEnabled(false);
                }
            }
        });
        // This listener replaces any earlier one on the spinner. Each selection recolours the
        // shown item and refills the edit text with an id from the local database, chosen by form
        // id.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                              @Override
                                              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                  if (null != parent) {
                                                      TextView textView = (TextView) view;
                                                      try {
                                                          ControlColors.setLabelText(getApplicationContext(), pb, textView);
                                                      } catch (NullPointerException ex) {
                                                          ex.printStackTrace();
                                                      } catch (Exception e) {
                                                      }
                                                  }

                                                  System.out.println("initValueToStartSurvey : " + initValueToStartSurvey);
                                                  // With no stored prefix, "SCHEDULE NOT AVAILABLE" is
                                                  // used from now on.
                                                  if (initValueToStartSurvey == null) {
                                                      initValueToStartSurvey = "SCHEDULE NOT AVAILABLE";
                                                  }
                                                  String autoGenratedCustomeIdFromTable = "";
                                                  switch (Integer.parseInt(HDropDownListDefaultValuesBean.formID)) {
                                                      case 17:
                                                          // Forms 17 and 18 show the prefix followed by an
                                                          // auto id generated for the user and form. Forms 19
                                                          // to 21 show only the auto id for the selected
                                                          // item's text.
                                                          autoGenratedCustomeIdFromTable = sqliteDB.getAutoGenratedCustomeIDFromTable(sharedPrefClass.getProjectWiseUser(selectedProjectId), String.valueOf(HDropDownListDefaultValuesBean.formID), null);
                                                          editTextView1.setText(initValueToStartSurvey + autoGenratedCustomeIdFromTable);

                                                          break;
                                                      case 18:
                                                          autoGenratedCustomeIdFromTable = sqliteDB.getAutoGenratedCustomeIDFromTable(sharedPrefClass.getProjectWiseUser(selectedProjectId), String.valueOf(HDropDownListDefaultValuesBean.formID), null);
                                                          editTextView1.setText(initValueToStartSurvey + autoGenratedCustomeIdFromTable);


                                                          break;
                                                      case 19:
                                                          autoGenratedCustomeIdFromTable = sqliteDB.getAutoGenratedCustomeIDFromTable(sharedPrefClass.getProjectWiseUser(selectedProjectId), String.valueOf(HDropDownListDefaultValuesBean.formID), parent.getItemAtPosition(position).toString());
                                                          editTextView1.setText(autoGenratedCustomeIdFromTable);

                                                          break;
                                                      case 20:
                                                          autoGenratedCustomeIdFromTable = sqliteDB.getAutoGenratedCustomeIDFromTable(sharedPrefClass.getProjectWiseUser(selectedProjectId), String.valueOf(HDropDownListDefaultValuesBean.formID), parent.getItemAtPosition(position).toString());
                                                          editTextView1.setText(autoGenratedCustomeIdFromTable);

                                                          break;
                                                      case 21:
                                                          autoGenratedCustomeIdFromTable = sqliteDB.getAutoGenratedCustomeIDFromTable(sharedPrefClass.getProjectWiseUser(selectedProjectId), String.valueOf(HDropDownListDefaultValuesBean.formID), parent.getItemAtPosition(position).toString());
                                                          editTextView1.setText(autoGenratedCustomeIdFromTable);
                                                          break;
                                                      case 22:
                                                          autoGenratedCustomeIdFromTable = sqliteDB.getAutoGenratedCustomeIDFromTable(sharedPrefClass.getProjectWiseUser(selectedProjectId), String.valueOf(HDropDownListDefaultValuesBean.formID), null);
                                                          // Form 22 shows the prefix when the table has no id
                                                          // for the user, and otherwise shows that id alone.
                                                          if (autoGenratedCustomeIdFromTable.equalsIgnoreCase(""))
                                                              editTextView1.setText(initValueToStartSurvey + autoGenratedCustomeIdFromTable);
                                                          else
                                                              editTextView1.setText(autoGenratedCustomeIdFromTable);

                                                          break;

                                                      default:

                                                          break;
                                                  }

                                              }

                                              @Override
                                              public void onNothingSelected(AdapterView<?> parent) {

                                              }
                                          }
        );
        return view;
    }


    /**
     * Makes and returns the label view for an orientation. "Next Line" uses the view with id
     * textView1_horizontal. "Same Line" and any other value use textView1_vertical. The
     * orientation must not be null.
     */
    public static TextView setTextViewOrientation(LinearLayout view, String textViewOrientation) {
        TextView textView;
        if (textViewOrientation.equalsIgnoreCase("Next Line")) {
            textView = (TextView) view.findViewById(R.id.textView1_horizontal);
            textView.setVisibility(View.VISIBLE);
        } else if (textViewOrientation.equalsIgnoreCase("Same Line")) {
            textView = (TextView) view.findViewById(R.id.textView1_vertical);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView = (TextView) view.findViewById(R.id.textView1_vertical);
            textView.setVisibility(View.VISIBLE);
        }
        return textView;
    }

    /**
     * Opens an Edit ID prompt filled from the current id, with its suffix removed. On Ok, the
     * local database checks the entered id for a repeated survey. A non-null answer is appended to
     * the entered id and written back, and null leaves the field as it was.
     */
    private AlertDialog.Builder showAlertDialogForEditCurrentPoleID(final EditText editTextView1, final CheckBox checkBox) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Edit ID");

        // Set an EditText view to get user input
        final EditText inputEditTextView = new EditText(this);

        String inputValue = editTextView1.getText().toString();

        // strip the "-E<last char>" suffix so it is not appended twice
        inputValue = inputValue.replaceAll("-E" + inputValue.charAt(inputValue.length() - 1), "");
        inputEditTextView.setText(inputValue);

        alert.setView(inputEditTextView);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String cpid = inputEditTextView.getText().toString();

                String surveyTwiceID = sqliteDB.surveyIsBeingTwice(sharedPrefClass.getProjectWiseUser(selectedProjectId), cpid);
                System.out.println("SURVEY IS BEING TWICE " + surveyTwiceID);
                if (surveyTwiceID != null) {
                    surveyTwiceID = cpid + surveyTwiceID;
                    editTextView1.setText(surveyTwiceID);
                    // setChecked does not call the checkbox's OnClickListener, so unchecking here
                    // does not disable the edit text again.
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(false);
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                checkBox.setChecked(false);
            }
        });

        alert.show();
        return alert;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks for updates again only when connected and still without a fix. The first resume
        // usually comes before the connection, and then onConnected starts them.
        if (isFormGpsEnabled && mGoogleApiClient.isConnected() && !isLocationFound)
            startLocationUpdates();

        startPlayingVideo();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is acted on, and returning true consumes every event reaching the
        // container.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("On Touch method called....");
                startPlayingVideo();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The thread is interrupted and dropped so a later resume starts from null.
        if (playVideoThread != null) {
            playVideoThread.interrupt();
            playVideoThread = null;
        }
        // Updates stop while paused. onResume resumes them only if no fix arrived.
        if (isFormGpsEnabled)
            stopLocationUpdates();

    }

    public void startPlayingVideo() {
    }

    /**
     * Sends version 1 rows, each a column-to-value map, to the bean registered under controlID
     * according to its type. DropDownTask calls it from its worker thread and the GETOFFLINEDATA
     * listener from the UI thread. Only the DOWNLOAD_FILE case moves to the UI thread itself. The
     * bean must be registered, because its type is read before any case.
     */
    public void populateControlFromRelationalData(
            ArrayList<LinkedHashMap<String, String>> gridDataContainer,
            int controlID) {

        System.out.println("in populate data......");
        switch (saControlBean.get(controlID).getControlType()) {
            case "IMAGE": {
                ImageControl imageControl = (ImageControl) saControlBean.get(controlID);
                imageControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "PHOTOGALLERY": {
                PhotoGalleryControl photoGalleryControl = (PhotoGalleryControl) saControlBean.get(controlID);
                photoGalleryControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "DROPDOWNLIST": {
                SpinnerControl spinnerControl = (SpinnerControl) saControlBean.get(controlID);
                spinnerControl.populateControl(parent, controlID, gridDataContainer, this);
                break;
            }

            case "TEXTBOX": {
                System.out.println("in populate data......TAG_TEXTBOX");
                TextBoxControl textBoxControl = (TextBoxControl) saControlBean.get(controlID);
                textBoxControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "LABEL": {
                System.out.println("in populate data......TAG_LABEL");
                LabelControl labelControl = (LabelControl) saControlBean.get(controlID);
                labelControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "CHART": {
                System.out.println("in populate data......TAG_CHART" + gridDataContainer);
                // An empty result leaves the chart as it is.
                if (gridDataContainer.size() != 0) {
                    ChartControl chartControl = (ChartControl) saControlBean.get(controlID);
                    chartControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                }
                break;
            }
            case "GRIDTEXT": {
                System.out.println("in populate data......in TAG_GRID_TEXT" + gridDataContainer);
                GridTextControl gridTextControl = (GridTextControl) saControlBean.get(controlID);
                gridTextControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);

                break;
            }

            case "GRID": {
                System.out.println("in populate data......TAG_GRID");
                GridControl grid = (GridControl) saControlBean.get(controlID);
                // The grid receives the activity before it is filled.
                grid.setActivity(this);
                grid.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "HTMLVIEW": {
                HtmlViewControl htmlViewControl = (HtmlViewControl) saControlBean.get(controlID);
                htmlViewControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }
            case "REPORT":
                System.out.println("in populate data......in Report PDF View");
                ReportControl reportControl = (ReportControl) saControlBean.get(controlID);
                reportControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;

            case "CHECKBOX":
                CheckBoxControl checkBoxControl = (CheckBoxControl) saControlBean.get(controlID);
                checkBoxControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            case "HEADINGLABEL": {
                System.out.println("populate data......Heading Control");
                HeadingControl headingControl = (HeadingControl) saControlBean.get(controlID);
                headingControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "MAP": {
                System.out.println("populate data......Heading Control");
                MapControl mapControl = (MapControl) saControlBean.get(controlID);
                mapControl.populateControl(parent, controlID, gridDataContainer, MainActivity.this);
                break;
            }

            case "DOWNLOAD_FILE": {
                System.out.println("in populate data......in Report FileDownload View");
                FileDownload fd = (FileDownload) saControlBean.get(controlID);
                // The first value of the first row becomes the view's DOWNLOAD_FILE_LINK tag. The
                // first value of gridColumnTypes' first map becomes the SELECTED_FILE tag and the
                // text of the EditText stored in the SECONDARY_VIEW tag. Both lists must have at
                // least one entry.
                runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {

                        // put the download link on the control
                        LinkedHashMap<String, String> fileLinks = gridDataContainer.get(0);
                        Iterator<Map.Entry<String, String>> ent = fileLinks.entrySet().iterator();
                        if (ent.hasNext()) {
                            Map.Entry<String, String> iterator = ent.next();
                            System.out.println("response set = " + fileLinks.entrySet());
                            findViewById(controlID).setTag(R.id.DOWNLOAD_FILE_LINK, iterator.getValue().toString());
                            System.out.println("FD  = " + fd.getControlId() + "Fd type " + fd.getControlType());
                            fd.getView();
                            LinkedHashMap<String, String> outer = gridColumnTypes.get(0);
                            Iterator<Map.Entry<String, String>> entry = outer.entrySet().iterator();
                            Map.Entry<String, String> iter = entry.next();

                            findViewById(controlID).setTag(R.id.SELECTED_FILE, iter.getValue());
                            EditText ed = (EditText) findViewById(controlID).getTag(R.id.SECONDARY_VIEW);
                            ed.setText(iter.getValue());
                        }
                    }

                });


                break;
            }

            default:
                break;
        }
    }

    /**
     * Sends version 2 rows, each mapping a column to its list of values, to the bean registered
     * under controlID. Dropdown, grid and grid-text controls also get the event id so they know
     * which event filled them. A null control type does nothing.
     */
    public void populateControlFromRelationalDataV2(
            ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer,
            int controlID, String eventId) {

        System.out.println("in populate data......");
        String controlType = saControlBean.get(controlID).getControlType();
        if (controlType != null)
            switch (saControlBean.get(controlID).getControlType()) {

                case "PHOTOGALLERY": {
                    System.out.println("in populate data......TAG_PHOTOGALLERY: " + gridDataContainer);
                    PhotoGalleryControl photoGalleryControl = (PhotoGalleryControl) saControlBean.get(controlID);
                    photoGalleryControl.populateControl(gridDataContainer);
                    break;
                }

                case "DROPDOWNLIST": {
                    SpinnerControl spinnerControl = (SpinnerControl) saControlBean.get(controlID);
                    spinnerControl.populateControl(gridDataContainer, eventId);
                    break;
                }

                case "CHECKBOXDROPDOWN": {
                    SpinnerMultiSelectControl spinnerMultiSelect = (SpinnerMultiSelectControl) saControlBean.get(controlID);
                    System.out.println("in populate data......MULTI SELECT SPINNER");
                    spinnerMultiSelect.populateControl(gridDataContainer);
                    break;
                }

                case "TEXTBOX": {
                    System.out.println("in populate data......TAG_TEXTBOX");
                    TextBoxControl textBoxControl = (TextBoxControl) saControlBean.get(controlID);
                    textBoxControl.populateControl(gridDataContainer);
                    break;
                }

                case "LABEL": {
                    System.out.println("in populate data......TAG_LABEL");
                    LabelControl labelControl = (LabelControl) saControlBean.get(controlID);
                    labelControl.populateControl(gridDataContainer);
                    break;
                }

                case "CHART": {
                    System.out.println("in populate data......TAG_CHART" + gridDataContainer);
                    if (gridDataContainer.size() != 0) {
                        ChartControl chartControl = (ChartControl) saControlBean.get(controlID);
                        chartControl.populateControl(gridDataContainer);
                    }
                    break;
                }
                case "HEADINGLABEL": {
                    System.out.println("populate data......Heading Control");
                    HeadingControl headingControl = (HeadingControl) saControlBean.get(controlID);
                    headingControl.populateControl(gridDataContainer);
                    break;
                }
                case "CHECKBOX":
                    CheckBoxControl checkBoxControl = (CheckBoxControl) saControlBean.get(controlID);
                    checkBoxControl.populateControl(gridDataContainer);
                    break;
                case "GRID": {
                    System.out.println("in populate data......TAG_GRID" + gridDataContainer);
                    GridControl grid = (GridControl) saControlBean.get(controlID);
                    grid.populateControl(gridDataContainer, eventId);
                    break;
                }
                case "HTMLVIEW": {
                    HtmlViewControl htmlViewControl = (HtmlViewControl) saControlBean.get(controlID);
                    htmlViewControl.populateControl(gridDataContainer);
                    break;
                }
                case "GRIDTEXT": {
                    System.out.println("in populate data......in TAG_GRID_TEXT" + gridDataContainer);
                    GridTextControl gridTextControl = (GridTextControl) saControlBean.get(controlID);
                    gridTextControl.populateControl(gridDataContainer, isAdd, eventId);
                    break;
                }
                case "MAP": {
                    System.out.println("populate data......Heading Control");
                    MapControl mapControl = (MapControl) saControlBean.get(controlID);
                    mapControl.populateControlV2(gridDataContainer);
                    break;
                }

                case "DOWNLOAD_FILE": {
                    System.out.println("in populate data......in Report FileDownload View");
                    FileDownload fd = (FileDownload) saControlBean.get(controlID);
                    System.out.println("in populate data......in File Download " + gridDataContainer);
                    fd.populateControl(gridDataContainer);
                    break;
                }

                default:
                    break;
            }
    }

    /**
     * Decodes txt from Base64 into a PDF named from the control id plus "_Report" in the project's
     * downloads folder. It replaces any file of that name and opens it in a PDF viewer without
     * keeping that viewer in history. A failure while writing or opening shows the report error
     * dialog.
     */
    private void savePDF(String txt, int controlId) {
        String fileWithPath = FileNamingConvension.getFilePath(DirectoryStructure.PROJECT_DIRECTORIES.downloads, pb.getApplicationName(),
                "" + pb.getProjectId(), "" + formBean.getFormId(),
                controlId + "_Report", "pdf");

        File fileUrl = new File(fileWithPath);
        byte[] pdfAsBytes = Base64.decode(txt, Base64.DEFAULT);
        try {
            FileOutputStream os = new FileOutputStream(fileWithPath, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();

            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(Uri.fromFile(fileUrl), "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(pdfIntent);
        } catch (Exception e) {
            showReportError();
        }

    }

    public ArrayAdapter<String> setSpinnerAdapter(ArrayList<String> commaSeparatedStrings) {
        // Each string becomes one spinner row drawn with the layout_spinner_item layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_item, commaSeparatedStrings);
        return arrayAdapter;
    }

    /**
     * Gives each registered parent bean the ids of its registered children. A bean whose parent id
     * is neither 0 nor -1 is added to its parent's list, and the list is created when absent. Bean
     * 12 with parent 10 leaves bean 10 listing 12. The parent must be registered, and a second
     * call would add each child again.
     */
    public void controlParentToChieldRelation() {


        for (int i = 0; i < saControlBean.size(); i++) {
            ControlBean currentControlBean = saControlBean.valueAt(i);
            int currentControlBeanParentId = currentControlBean.getParentControlId();
            if (currentControlBeanParentId != 0 && currentControlBeanParentId != -1) {
                ControlBean parentControlBeanOfCurrentControlBean = saControlBean.get(currentControlBeanParentId);
                System.out.println("parentControlBeanOfCurrentControlBean1 " + parentControlBeanOfCurrentControlBean);
                System.out.println("Chield controlBean = " + currentControlBeanParentId);
                System.out.println("Chield controlBean = " + parentControlBeanOfCurrentControlBean);
                List<Integer> parentControlBeanChieldList = parentControlBeanOfCurrentControlBean.getChieldControlIds();
                if (parentControlBeanChieldList == null) {
                    parentControlBeanChieldList = new ArrayList<Integer>();
                    parentControlBeanChieldList.add(currentControlBean.getControlId());
                    parentControlBeanOfCurrentControlBean.setChieldControlIds(parentControlBeanChieldList);
                } else {
                    parentControlBeanChieldList.add(currentControlBean.getControlId());
                }
            }
        }
    }

    /**
     * Turns a shown item back into its key. "--Select--" gives "". Otherwise it returns the first
     * key whose value matches exactly, case included: with {"7":"Red","9":"Blue"}, "Blue" gives
     * "9". A value not in the map gives null.
     */
    public String getValueId(LinkedHashMap<String, String> map, String value) {
        if (value.equalsIgnoreCase("--Select--")) {
            return "";
        }
        for (Map.Entry<String, String> me : map.entrySet()) {
            if (me.getValue().equals(value)) {
                System.out.println(me.getValue());
                return me.getKey();
            }
        }
        return null;
    }


    /**
     * Builds a version 1 request for the first event matching both the child id and the event id,
     * and returns "" when none matches. Each id in the comma-separated parent list ("10,11" gives
     * two) adds that parent's current value by type. A parent list of "0" adds none. The same pass
     * also builds the version 2 header in valueNew with parents in NewparentNode.
     */
    public String createXMLInputString(String valueOfEventControl, String valueOfChild, String valueOfGridControl) {
        parent = (ViewGroup) this.findViewById(R.id.container);
        Iterator<ControlBeanEvent> iteratorofEvent = controlBeanEventArrayList.iterator();
        String value = "";
        while (iteratorofEvent.hasNext()) {

            ControlBeanEvent valueEvent = iteratorofEvent.next();
            // Both ids must be numeric strings, since they are parsed for each event checked.
            if (valueEvent.getControlId() == Integer.parseInt(valueOfChild) && valueEvent.getEventControl() == Integer.parseInt(valueOfEventControl)) {
                String parentId = valueEvent.getEventParentId();
                String[] parentIDs = parentId.split(",");
                value = "<?xml version=\"1.0\"?><Request LOCATION=\"" + gpsLocation + "\"><Company Company_Id=\"" + sharedPrefClass.getCompanyID(selectedProjectId) + "\" />" + "<Project Project_Id=\"" + selectedProjectId + "\" />" + "<User User_Id=\"" + sharedPrefClass.getProjectWiseUser(selectedProjectId) + "\" />" + "<IUVLogin IUVLogin_Id=\" " + sharedPrefClass.getOTPRegisteredMobile() + "\" />" + "<ROLE ROLE_ID=\"" + sharedPrefClass.getRoleId(selectedProjectId) + "\" />" + "<Child Control_Id=\"" + valueOfChild + "\" />" + "<Event Control_Id=\"" + valueOfEventControl + "\" />";
                valueNew = "<?xml version=\"1.0\"?><REQUEST VERSION = \"2.0\" COMPANY_ID=\"" +
                        sharedPrefClass.getCompanyID(selectedProjectId) + "\" " +
                        "EVENTCONTROLID=\"" + valueOfEventControl + "\" " +
                        "PROJECT_ID=\"" + selectedProjectId + "\" " +
                        "USERID=\"" + sharedPrefClass.getProjectWiseUser(selectedProjectId) + "\" " +
                        "LOCATION=\"" + gpsLocation + "\">";

                parentNode = "";
                NewparentNode = "";
                for (int k = 0; k < parentIDs.length; k++) {
                    if (valueEvent.getEventParentId().equals("0")) {
                        break;
                    } else {
                        int controlId = Integer.parseInt(parentIDs[k]);
                        try {


                            // Dropdown, text box, label and report parents set parentNode to their
                            // own XML. Grid, grid-text and RFID parents append to it. Chart and
                            // date-selector parents go straight into value, ahead of parentNode.
                            switch (saControlBean.get(controlId).getControlType()) {

                                case "DROPDOWNLIST":
                                    SpinnerControl spinnerControl = (SpinnerControl) saControlBean.get(controlId);
                                    parentNode = spinnerControl.createInputXml(MainActivity.this, parent, controlId);
                                    break;

                                case "TEXTBOX":
                                    TextBoxControl textBoxControl = (TextBoxControl) saControlBean.get(controlId);
                                    parentNode = textBoxControl.createInputXml(MainActivity.this, parent, controlId);
                                    break;

                                case "LABEL":
                                    LabelControl labelControl = (LabelControl) saControlBean.get(controlId);
                                    parentNode = labelControl.createInputXml(MainActivity.this, parent, controlId);
                                    break;

                                case "CHART":
                                    ChartControl chartControl = (ChartControl) saControlBean.get(controlId);
                                    value = value + "<Parent Control_Id=\"" + controlId + "\" Value=\""
                                            + "" + "\" " + "XValue=\"" + chartControl.getxValue() + "\" YValue=\"" + chartControl.getyValue() + "\" ZValue=\"" + chartControl.getzValue() + "\" Data_Form_Id=\""
                                            + "" + "\" />";
                                    break;

                                case "GRIDTEXT":
                                    parentNode = parentNode + "<Parent Control_Id=\"" + controlId + "\" Value=\"" + valueOfGridControl + "\" />";
                                    NewparentNode = NewparentNode + "<PARENTS><PARENT><ID>" + controlId + "</ID><VALUE>" + valueOfGridControl
                                            + "</VALUE><DATASOURCEID>" + "</DATASOURCEID></PARENT></PARENTS>";
                                    break;

                                case "GRID":
                                    // A grid named SHOW_GRID also sends its form id as
                                    // Data_Form_Id and adds nothing to NewparentNode.
                                    if (saControlBean.get(controlId).getControlName().equalsIgnoreCase("SHOW_GRID")) {
                                        parentNode = parentNode + "<Parent Control_Id=\"" + controlId + "\" Value=\"" + valueOfGridControl
                                                + "\" Data_Form_Id=\"" + saControlBean.get(controlId).getFormId() + "\" />";
                                        break;
                                    }
                                    parentNode = parentNode + "<Parent Control_Id=\"" + controlId + "\" Value=\"" + valueOfGridControl + "\" />";
                                    NewparentNode = NewparentNode + "<PARENTS><PARENT><ID>" + controlId + "</ID><VALUE>" + valueOfGridControl
                                            + "</VALUE><DATASOURCEID>" + "</DATASOURCEID></PARENT></PARENTS>";
                                    break;

                                case "REPORT":
                                    ReportControl reportControl = new ReportControl();
                                    parentNode = reportControl.createInputXml(MainActivity.this, parent, controlId);
                                    break;

                                case "RFID":
                                    RFIDControl rfIdControl = (RFIDControl) saControlBean.get(controlId);
                                    parentNode = parentNode + "<Parent Control_Id=\"" + controlId + "\" Value=\"" + rfIdControl.readValue() + "\" />";
                                    break;

                                case "DATESELECTOR":
                                    DateSelectorControl dateSelectorControl = (DateSelectorControl) saControlBean.get(controlId);
                                    value = value + "<Parent Control_Id=\"" + controlId + "\" Value=\""
                                            + "" + "\" " + "XValue=\"" + dateSelectorControl.getxValue()
                                            + "\" YValue=\"" + dateSelectorControl.getyValue()
                                            + "\" ZValue=\"" + dateSelectorControl.getzValue()
                                            + "\" />";
                                    System.out.println("parentNode: " + value);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                value = value + parentNode + "</Request>";
                valueNew = valueNew + NewparentNode;
                break;
            }
        }
        System.out.println("*****xmlValues " + value);
        return value;
    }

    /**
     * Builds one version 2 request for all events whose source is eventControlId. The header holds
     * location, company, project, user, login, role and the event id. Each matching event then
     * adds a Child node with one Parent node for each of its parent controls, carrying that
     * control's current value. With no matching events the request holds only the header.
     */
    public String createXMLInputStringV2(String eventControlId) {
        parent = (ViewGroup) this.findViewById(R.id.container);
        Iterator<ControlBeanEvent> iteratorOfEvents = controlBeanEventArrayList.iterator();
        String value = "<?xml version=\"1.0\"?><Request VERSION=\"2\" LOCATION=\"" + gpsLocation + "\">" +
                "<Company Company_Id=\"" + sharedPrefClass.getCompanyID(selectedProjectId) + "\" />" +
                "<Project Project_Id=\"" + selectedProjectId + "\" />" +
                "<User User_Id=\"" + sharedPrefClass.getProjectWiseUser(selectedProjectId) + "\" />" +
                "<IUVLogin IUVLogin_Id=\" " + sharedPrefClass.getOTPRegisteredMobile() + "\" />" +
                "<ROLE ROLE_ID=\"" + sharedPrefClass.getRoleId(selectedProjectId) + "\" />" +
                "<Event Control_Id=\"" + eventControlId + "\" />";
        while (iteratorOfEvents.hasNext()) {
            ControlBeanEvent valueEvent = iteratorOfEvents.next();
            if (valueEvent.getEventControl() == Integer.parseInt(eventControlId)) {
                int childControl = valueEvent.getControlId();
                value = value + "<Child Control_Id=\"" + childControl + "\">";

                String parentId = valueEvent.getEventParentId();
                String[] parentIDs = parentId.split(",");
                for (int k = 0; k < parentIDs.length; k++) {
                    if (valueEvent.getEventParentId().equals("0")) {
                        break;
                    } else {
                        int parentControlIdForEvent = Integer.parseInt(parentIDs[k]);
                        try {
                            switch (saControlBean.get(parentControlIdForEvent).getControlType()) {

                                case "DROPDOWNLIST":

                                    // A dropdown parent sends the key of its selected text through
                                    // getValueId, not the shown text.
                                    Spinner parentControlView = (Spinner) parent.findViewById(parentControlIdForEvent);
                                    String spinnerSelectedItem = (String) parentControlView.getSelectedItem();
                                    LinkedHashMap<String, String> as = saControlBean.get(parentControlIdForEvent).getSpinnerAdapterMapping();
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            getValueId(as, spinnerSelectedItem) + "\" />";
                                    break;

                                case "CHECKBOXDROPDOWN": {
                                    // A multi-select parent sends the ids of all chosen entries as
                                    // computed by SpinnerMultiSelectControl.
                                    SpinnerMultiSelect spinnerMultiSelect = (SpinnerMultiSelect) parent.findViewById(parentControlIdForEvent);
                                    List<String> spinnerMultiSelectedItem = spinnerMultiSelect.getSelectedStrings();
                                    System.out.println("Multi Select Spinner :: value " + spinnerMultiSelectedItem);
                                    SpinnerMultiSelectControl spinnerMultiSelectControl = (SpinnerMultiSelectControl) saControlBean.get(parentControlIdForEvent);
                                    saControlBean.get(parentControlIdForEvent).getSpinnerAdapterMapping();
                                    System.out.println("Multi Select Spinner :: value " + spinnerMultiSelectControl.getMultiSelectValuesIdes(spinnerMultiSelectedItem));
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            spinnerMultiSelectControl.getMultiSelectValuesIdes(spinnerMultiSelectedItem) + "\" />";
                                    break;
                                }

                                case "TEXTBOX":
                                    TextBoxControl textBoxControl = (TextBoxControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            textBoxControl.getControlValue() + "\" />";
                                    break;

                                case "LABEL":
                                    LabelControl labelControl = (LabelControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            labelControl.getControlValue() + "\" />";
                                    break;

                                case "CHART":
                                    ChartControl chartControl = (ChartControl) saControlBean.get(parentControlIdForEvent);
                                    // Chart and date-selector parents send an empty Value and
                                    // their X, Y and Z values as attributes.
                                    value = value + "<Parent Control_Id=\""
                                            + parentControlIdForEvent + "\" Value=\""
                                            + "" + "\" "
                                            + "XValue=\"" + chartControl.getxValue()
                                            + "\" YValue=\"" + chartControl.getyValue()
                                            + "\" ZValue=\"" + chartControl.getzValue()
                                            + "\" Data_Form_Id=\""
                                            + "" + "\" />";
                                    break;

                                case "RADIOBUTTON":
                                    RadioButtonControl radioButtonControl = (RadioButtonControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            radioButtonControl.getControlValue() + "\" />";
                                    break;

                                case "CHECKBOX":
                                    CheckBoxControl checkBoxControl = (CheckBoxControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            checkBoxControl.getControlValue() + "\" />";
                                    break;

                                case "GRID":
                                    GridControl gridControl = (GridControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            gridControl.getControlValue() + "\" />";
                                    break;

                                case "REPORT":
                                    ReportControl reportControl = (ReportControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            reportControl.getControlValue() + "\" />";
                                    break;

                                case "RFID":
                                    RFIDControl rfIdControl = (RFIDControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\"" +
                                            parentControlIdForEvent + "\" Value=\"" +
                                            rfIdControl.readValue() + "\" />";

                                    break;
                                case "DATESELECTOR":
                                    DateSelectorControl dateSelectorControl = (DateSelectorControl) saControlBean.get(parentControlIdForEvent);
                                    value = value + "<Parent Control_Id=\""
                                            + parentControlIdForEvent + "\" Value=\""
                                            + "" + "\" "
                                            + "XValue=\"" + dateSelectorControl.getxValue()
                                            + "\" YValue=\"" + dateSelectorControl.getyValue()
                                            + "\" ZValue=\"" + dateSelectorControl.getzValue()
                                            + "\" />";
                                    System.out.println("parentNode: " + value);
                                    break;

                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                value = value + "</Child>";
            }
        }
        value = value + "</Request>";
        System.out.println("*****xmlValues " + value);
        return value;
    }

    /**
     * Uploads one survey and records the result. The upload spinner shows first, and the bean is
     * turned into an XML string. When online, the string and upload mappings go through
     * uploadSurveyNew. The answer decides between saving to outbox and showing the offline
     * message, saving to sent and showing a result dialog, or showing an error toast with nothing
     * saved.
     */
    public class UploadSurveyData extends
            AsyncTask<SurveyDataBean, Void, String> {
        private String xmlString = null;
        private String errorMessage = null;
        /**
         * Starts as an empty map, so offline runs and failed calls leave no entries to read.
         */
        Map<String, Object> resultMap = Collections.emptyMap();
        SurveyDataBean sdb;
        String eventControlId;

        @Override
        protected void onPreExecute() {
            showDialog(1);
        }

        @Override
        protected String doInBackground(SurveyDataBean... sData) {
            String result = null;
            sdb = sData[0];

            xmlString = XMLFileWriter.createXmlStringOrFile(sdb, "string");

            if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                eventControlId = sdb.getEventControlID();
                try {
                    resultMap = FileWebDownloadUploadOperation
                            .uploadSurveyNew(xmlString,
                                    sdb.getEventControlID(),
                                    sdb.getUnique_id(), pb.getApplicationName(), sdb.getUploadMapping());

                    // A four-entry answer carries cart data. Non-empty ORDERID and TOTALAMOUNT are
                    // stored for the project.
                    if (resultMap.size() == 4) {

                        String orderId = resultMap.get("ORDERID").toString();
                        String totalAmount = resultMap.get("TOTALAMOUNT").toString();
                        if (!orderId.equalsIgnoreCase("") && !totalAmount.equalsIgnoreCase("")) {
                            sharedPrefClass.saveCartInfo(selectedProjectId, resultMap.get("ORDERID").toString(), resultMap.get("TOTALAMOUNT").toString());
                            result = "MESSAGE: " + resultMap.remove("RESULTMESSAGE");

                        } else {
                            result = "Orderid or amount received null from server";
                        }

                    }


                    // When entries remain, the result text becomes "RESULT: x\nMESSAGE: y", made
                    // from the removed entries. RESULTREPORT stays in the map for onPostExecute.
                    if (resultMap.size() != 0) {
                        result = "RESULT: " + resultMap.remove("RESULT") + "\n"
                                + "MESSAGE: "
                                + resultMap.remove("RESULTMESSAGE");

                        System.out.println("save results ::::: " + result);
                    }
                } catch (HttpResponseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = "Faild to connect with server. Network is unreachable";
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    errorMessage = "Error occured while parsing response.";
                } catch (NullPointerException nop) {
                    nop.printStackTrace();
                    errorMessage = "Server could not process the request due to internal problem";
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "Response error! Try after some time.";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(1);
            if (errorMessage == null) {
                String s = UniqueTrnsID;
                // A null result means offline, an empty answer or an HTTP error. The survey goes
                // to outbox with the offline message.
                if (result == null) {
                    saveOfflineDateAppSAvvyStandardFormat(sdb,
                            DirectoryStructure.PROJECT_DIRECTORIES.outbox);
                    showAlertDialog(getBaseContext().getString(R.string.alert_dialog_msg_save_data_offline), AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_NEXT_SURVEY);
                } else {

                    saveOfflineDateAppSAvvyStandardFormat(sdb,
                            DirectoryStructure.PROJECT_DIRECTORIES.sent);

                    if (formBean.getFormName().equalsIgnoreCase("KYC")) {
                        sharedPrefClass.saveFormKYC("Filled", selectedProjectId);
                    }
                    // A report in the answer is written out as a PDF, and its path is joined after
                    // "###" for the next-survey dialog.
                    Object file = resultMap.remove("RESULTREPORT");

                    if (file != null) {
                        result = result + "###" + PdfFileProcess.createPdfFileFromResponse("" + file, "pdf", eventControlId);
                    }

                    // Text containing "RESULT: 1" ends the survey. Anything else shows a
                    // validation dialog and keeps the form open.
                    if (result.contains("RESULT: 1")) {
                        showAlertDialog(result,
                                AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_NEXT_SURVEY);
                    } else showAlertDialog(result, AlertDialogWorkedFor.STAY_ON_SAME_ACTIVITY);


                }
            } else Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Asks the server, with latitude, longitude, project id and OTP mobile number, for the area
     * containing the device. It stores the answer in poli and fills three controls or shows a
     * dialog.
     */
    public class GetPolygon extends AsyncTask<String, Void, Polygons> {

        @Override
        protected Polygons doInBackground(String... params) {
            String lat = params[0];
            String lon = params[1];
            String pid = params[2];
            String iuvUid = params[3];
            Downloads dwn = new Downloads(getApplicationContext());
            return dwn.getContainingPolygon(lat, lon, pid, iuvUid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Polygons latLngs) {
            // An answer arriving after the screen started finishing is dropped.
            if (isFinishing()) return;
            poli = latLngs;
            System.out.println("placePoligon == " + poli);
            // A true status writes beat, police station and beat officer into the views of
            // controls 2708, 2709 and 2710. A false status shows the outside-area dialog, and no
            // answer shows the location dialog.
            if (poli != null && poli.getStatus()) {
                for (int i = 0; i < saControlBean.size(); i++) {
                    ControlBean ca = saControlBean.valueAt(i);
                    if (ca.getControlId() == 2708) {
                        TextView tv = (TextView) findViewById(ca.getControlId());
                        tv.setText(poli.getBeat());
                    }
                    if (ca.getControlId() == 2709) {
                        TextView tv = (TextView) findViewById(ca.getControlId());
                        tv.setText(poli.getPoliceStation());
                    }
                    if (ca.getControlId() == 2710) {
                        TextView tv = (TextView) findViewById(ca.getControlId());
                        tv.setText(poli.getBeatOfficer());
                    }
                }

            } else if (poli != null && !poli.getStatus()) {
                showAlertDialog(
                        getResources().getString(R.string.user_not_in_jurisdiction_area),
                        AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_UNABLE_TO_DETECT_LOCATION);
            } else {
                showAlertDialog(
                        getResources().getString(R.string.unable_to_detect_location),
                        AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_LOCATION_NOT_AVAILABLE);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates start only once the client is connected, since the fused API needs a connected
        // client.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Keeps the fix, updates gpsLocation as "latitude:longitude", marks the fix as found and stops
     * updates at once. One fix is used for the whole session.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        gpsLocation = mCurrentLocation.getLatitude() + ":" + mCurrentLocation.getLongitude();
        if (!isLocationFound)
            isLocationFound = true;
        stopLocationUpdates();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Asks for high-accuracy fixes with a 1000 ms interval and a 5000 ms fastest interval.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting in onStop pairs with connecting in onStart.
        if (isFormGpsEnabled)
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
    }

    /**
     * Returns true when Play services are ready. Otherwise it shows the Play services error dialog
     * for the code and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {
        boolean status = false;
        // Check that Google Play services is available
        int resultCode =
                GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (ConnectionResult.SUCCESS == resultCode) {

            status = true;

        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0).show();
            status = false;

        }
        return status;

    }

    protected void stopLocationUpdates() {
        // Removing updates needs a connected client, so an unconnected client is left alone.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Needs fine or coarse location granted. Without either, nothing is requested, and
     * BackgroundEventAfterDelay ends after its wait with no fix.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Makes and shows a new loading dialog each call. The title and message are not passed to it.
     */
    public void showProgressBar(String title, String message) {
        dialog = new AVLoadingIndicatorDialog(this);
        dialog.show();
    }

    /**
     * Callers check that the dialog exists and is showing before calling, because the first
     * dismiss uses it directly.
     */
    public void cancelProgressBar() {
        dialog.dismiss();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * On Android M and later the call starts only if CALL_PHONE is granted; otherwise a toast
     * explains. Older versions start it directly.
     */
    private void callMobileNumber(Intent callIntent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Sorry, Permission not guranteed for make a call", Toast.LENGTH_SHORT).show();

            } else {
                startActivity(callIntent);
            }
        } else {
            startActivity(callIntent);
        }
    }

    /**
     * On Android M and later, asks in one request with code 1 for each of storage, location, phone
     * and camera permissions not yet granted. Nothing is asked when all are held or on older
     * versions.
     */
    private void requestPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionLocation1 = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int permisionLocation2 = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int callPreveledge = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
            int permissionCamera = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
            List<String> request_permissions = new ArrayList<>();

            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissionLocation1 != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permisionLocation2 != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (callPreveledge != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(Manifest.permission.CALL_PHONE);
            }
            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                request_permissions.add(Manifest.permission.CAMERA);
            }


            if (!request_permissions.isEmpty()) {
                requestPermissions(request_permissions.toArray(new String[request_permissions.size()]), 1);
            }


        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first result decides. If storage is granted but camera is denied, the
                // granted toast still shows. A denied first permission opens a dialog whose OK
                // finishes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted, Now you can Proceed", Toast.LENGTH_SHORT).show();

                } else {

                    showAlertDialogMessage("You Can't Proceed Without giving Permission. Press OK to close Application.", true);

                }
                break;
        }
    }

    /**
     * OK finishes the activity only when isActivityFinish is true.
     */
    private void showAlertDialogMessage(String message, final boolean isActivityFinish) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Permission Not Guranteed");

        alert.setMessage(message);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (isActivityFinish) {
                    MainActivity.this.finish();
                }
            }
        });

        alert.show();

    }

    private void showReportError() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("PDF Report");
        alert.setMessage("Sorry, Report cann't open. Something going wrong");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.show();

    }

    /**
     * Runs one server request. Arguments are the request XML, a child control id or "", and an
     * optional event id. An empty child id takes the version 2 path: rows keyed by control id come
     * back and onPostExecute sends each to populateControlFromRelationalDataV2. A child id takes
     * the version 1 path: rows are fetched for that child's type and filled in the background,
     * then onPostExecute shows any HTML or PDF report. A loading dialog covers the whole request.
     */
    public class DropDownTask extends AsyncTask<String, Void, Object> {

        private int controlId;
        private String errorMessage;
        String childControl1, eventId = "";

        /**
         * The dialog is built with the task, so the task must be made on the UI thread.
         */
        AlertDialog alertDialog = new SpotsDialog(MainActivity.this, R.style.Custom);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }

        @Override
        protected Object doInBackground(String... sData) {
            Object flag;
            try {
                childControl1 = sData[1];
                // the event id is passed only by some callers
                if (sData.length > 2 && !sData[2].equalsIgnoreCase(""))
                    eventId = sData[2];

                // The first condition always holds, so an empty child id alone selects the version
                // 2 path.
                if ("2.0".equalsIgnoreCase("2.0") && (childControl1.isEmpty())) {
                    inputXML = sData[0];
                    SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>> dataTableResult;
                    Downloads downloads = new Downloads(getApplicationContext());
                    dataTableResult = downloads.spinnerValueFromServerV2(inputXML);
                    flag = dataTableResult;

                } else {

                    inputXML = sData[0];
                    String childControl = sData[1];
                    ArrayList<LinkedHashMap<String, String>> dataTableResult;
                    // The child id must be a registered control. Otherwise the exception below
                    // records an error message and returns true.
                    String controlType = saControlBean.get(Integer.parseInt(childControl)).getControlType();
                    controlId = saControlBean.get(Integer.parseInt(childControl)).getControlId();
                    System.out.println("calling Downloads.spinnerValueFromServer(inputXML) with input xml" + inputXML + " : " + controlType);

                    Downloads downloads = new Downloads(getApplicationContext());
                    dataTableResult = downloads.spinnerValueFromServer(inputXML, controlType);
                    if (controlType.equalsIgnoreCase("GRID") || controlType.equalsIgnoreCase("DOWNLOAD_FILE")) {
                        // Column definitions are read after the download returns and before
                        // populating, so the DOWNLOAD_FILE case can use them.
                        gridColumnTypes = sharedPrefClass.getGridValue();
                    }

                    if (dataTableResult != null) {
                        populateControlFromRelationalData(dataTableResult, Integer.parseInt(childControl));
                    }
                    flag = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                errorMessage = "Response error! Try after some time.";
                flag = true;
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Object flag) {
            if ("2.0".equalsIgnoreCase("2.0") && (childControl1.isEmpty())) {
                // a request that threw leaves flag true, not rows
                SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>> dataTableResult = flag instanceof SparseArray ? (SparseArray<ArrayList<LinkedHashMap<String, ArrayList<String>>>>) flag : null;
                if (dataTableResult != null) {
                    for (int i = 0; i < dataTableResult.size(); i++) {
                        int key = dataTableResult.keyAt(i);
                        ArrayList<LinkedHashMap<String, ArrayList<String>>> dataTableResult1 = dataTableResult.get(key);
                        populateControlFromRelationalDataV2(dataTableResult1, key, eventId);
                    }
                }
                alertDialog.dismiss();
            } else {
                // The version 1 path always returns a Boolean, whether the request succeeded or
                // failed.
                boolean result = (Boolean) flag;
                super.onPostExecute(result);
                // With isHtml set and markup present, a full-screen WebView with file access
                // turned off shows the markup. The second load replaces the first and resolves
                // relative links against the app's assets folder.
                if (isHtml && !"".equals(html)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                    alert.setTitle("Search Result:");
                    WebView wv = new WebView(MainActivity.this);
                    wv.getSettings().setBuiltInZoomControls(true);
                    wv.getSettings().setAllowFileAccess(false);
                    wv.getSettings().setAllowFileAccessFromFileURLs(false);
                    wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    wv.loadData(MainActivity.html, "text/html", "UTF-8");
                    wv.loadDataWithBaseURL("file:///android_asset/", MainActivity.html, "text/html", "utf-8", null);

                    alert.setNegativeButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    MainActivity.isHtml = false;

                                }
                            });
                    Dialog d = alert.setView(wv).create();
                    d.show();
                    // The window size is set after show, since the dialog's window attributes are
                    // only final once it is shown.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(d.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                    d.getWindow().setAttributes(lp);

                }
                // A report type of "HTML" shows the markup in a plain WebView dialog, and "PDF"
                // saves and opens it as a PDF.
                if (reportType.equalsIgnoreCase("HTML")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                    alert.setTitle("Search Result:");
                    WebView wv = new WebView(MainActivity.this);
                    wv.getSettings().setBuiltInZoomControls(true);
                    wv.loadData(MainActivity.html, "text/html", "UTF-8");

                    alert.setNegativeButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    MainActivity.isHtml = false;

                                }
                            });
                    Dialog d = alert.setView(wv).create();
                    d.show();

                }
                if (reportType.equalsIgnoreCase("PDF"))
                    savePDF(MainActivity.html, controlId);

                alertDialog.dismiss();
            }

        }

    }


    /**
     * Date picker that opens on today's date and writes the chosen date into the EditText tagged
     * dateTimeTag inside the static container. It keeps no link to the activity besides those
     * static fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            System.out.println("Year : " + year + " Month : " + month + " Date : " + day);
            Calendar c = Calendar.getInstance();
            // The picker's month is zero-based like Calendar's. The current time of day stays in
            // c, so the text carries the current hours, minutes and seconds.
            c.set(year, month, day);
            EditText et = (EditText) parent.findViewWithTag(dateTimeTag);

            String date = DATE_FORMAT.format(c.getTime());
            et.setText(date);

        }
    }

    /**
     * Waits on a worker thread for the first fix while a loader shows. With no fix it shows the
     * location dialog, and with a fix it runs gpsRelatedContent. Either way it then wires the
     * form's events, which onCreate skipped for GPS forms.
     */
    public class BackgroundEventAfterDelay extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            int x = 0;
            // Checks every 500 ms for at most 40 rounds, about 20 seconds, and stops as soon as a
            // fix or the found flag appears.
            while (mCurrentLocation == null && x < 40 && !isLocationFound) {
                try {
                    Thread.sleep(500);
                    x++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgressBar("", "Searching GPS And Downloading Location data");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (mCurrentLocation == null) {
                if (dialog != null && dialog.isShowing())
                    cancelProgressBar();
                showAlertDialog(
                        getResources().getString(R.string.unable_to_detect_location),
                        AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_LOCATION_NOT_AVAILABLE);
            } else {
                gpsRelatedContent();
            }
            // Events are wired even when the location dialog is showing, so the form still works
            // if the user presses OK.
            setEventsOnViews(controlBeanEventArrayList);
        }

        /**
         * With a fix, form 375 starts GetPolygon while online and shows the network dialog while
         * offline. Other forms only hide the loader.
         */
        public void gpsRelatedContent() {

            if (isLocationFound) {
                if (pDialogGps != null && pDialogGps.isShowing()) {
                }
                isLocationFound = true;

                if (formBean.getFormId() == 375) {

                    if (CheckNetworkConnection.isConnectingToInternet(MainActivity.this)) {
                        // the beat is shown by GetPolygon.onPostExecute when the server answers; the screen does not wait for it
                        GetPolygon placePoligon = new GetPolygon();

                        // The location string is set again here, before the request starts.
                        gpsLocation = mCurrentLocation.getLatitude() + ":" + mCurrentLocation.getLongitude();
                        try {
                            placePoligon.execute(
                                    mCurrentLocation.getLatitude() + "",
                                    mCurrentLocation.getLongitude() + "",
                                    selectedProjectId,
                                    sharedPrefClass.getOTPRegisteredMobile()
                            );

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dialog != null && dialog.isShowing())
                                cancelProgressBar();
                        }

                    } else {
                        showAlertDialog(
                                getResources().getString(R.string.network_problem),
                                AlertDialogWorkedFor.NETWORK_PROBLEM);
                    }

                }
                // The loader closes right after the request starts; the existing comment explains
                // why the screen does not wait.
                if (dialog != null && dialog.isShowing())
                    cancelProgressBar();

            } else if (dialog != null && dialog.isShowing()) {
                cancelProgressBar();
            }
        }
    }

}
