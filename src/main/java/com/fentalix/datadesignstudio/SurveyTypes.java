/*
 * Shows the forms of a fixed project as buttons and routes each tap to the form screen
 * (MainActivity), external pages, sub-menus or dialogs. onCreate reads the stored project and form
 * list, filters the forms by the role passed in the intent into formBeanList, and then either
 * opens the first form at once (KYC start) or builds the buttons. createUserDefinedview only
 * appends views to the button area, so every rebuild first removes all children but the menu image
 * and then calls it again; methodToCallBack and the role-change dialog follow that order. Button
 * colors and badges come from stored schedules, saved initial survey IDs and pending-survey counts
 * in the database. The options menu, runtime permissions, GPS checks and hiding the action bar on
 * scroll complete the screen.
 */
package com.fentalix.datadesignstudio;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fentalix.actionbar.home.icon.ActionBarHomeIcon;
import com.fentalix.callback_interface.MyCallBack;
import com.fentalix.com.mobi.uicontrol.RFIDControl;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.database.SqliteDB;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLFileReader;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.gradient.dynamic.DynamicGradientColor;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.menu.ChangePassword;
import com.fentalix.menu.DownloadScheduleExecuter;
import com.fentalix.menu.DownloadSurveyXmlFiles;
import com.fentalix.menu.LogoutFromSession;
import com.fentalix.menu.PendingFileList;
import com.fentalix.menu.UploadUnsyncData;
import com.fentalix.util.CustomToast;
import com.fentalix.util.ScreenDensity;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;
import com.fentalix.ws.network.error.WSURLConstants;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Activity behind the form-button screen; besides the lifecycle it acts as the container's touch
 * listener, as the scroll view's callbacks (action bar hiding) and as MyCallBack, whose
 * methodToCallBack rebuilds the buttons.
 */
public class SurveyTypes extends AppCompatActivity implements View.OnTouchListener, ObservableScrollViewCallbacks,MyCallBack{

	/**
	 * Shared by each root button's click handler, which resets it to null per tap, and by
	 * openNextIntent; a null value after the routing step means no screen opens.
	 */
	private Intent intent;	
	/**
	 * Replaced by a new progress dialog each time onCreateDialog runs for id 0 or 1; being static,
	 * it outlives this instance.
	 */
	public static ProgressDialog pDialog;
	
	private SharedPrefClass sharedPrefClass;
    private SharedPrefClassForColors sharedPrefClassForColors;
	
	/**
	 * Every form of the project as stored in preferences, before role filtering; it feeds the
	 * pending-file lists, the default-form lookup and each role rebuild.
	 */
	private ArrayList<FormBean> formBeanArrayList;
	/**
	 * Taken from the launching intent and only forwarded to the form opened by showKycForm.
	 */
	private ArrayList<ControlBean> controleBeanArrayList;
	private ArrayList<ControlBeanEvent> controleBeanEventArrayList;
	
	private ViewGroup parent;
	
	/**
	 * Static flag reset in onCreate; when onResume finds it true it builds the buttons once more
	 * and clears it again.
	 */
	private static Boolean executeCreateControlAgain;
	/**
	 * Interrupted and cleared in onPause, so a later check sees null until something assigns it
	 * again.
	 */
	public static Thread playVideoThread;
	/**
	 * Role-filtered forms; the list every button is built from and the list passed on to opened
	 * forms. grtFormsOverRole appends into this same object.
	 */
	ArrayList<FormBean> formBeanList;
    String userId;
    /**
     * Preferences file "MYNotify"; set in onCreateOptionsMenu and reused by the notification menu
     * case, which can only run after the menu exists.
     */
    SharedPreferences   sp;
    ProjectBean pb;
    String selectedProjectId;
	/**
	 * Last read value of the "notify" flag; true selects the active notification icon.
	 */
	boolean inotify;
    String role;
    /**
     * Form ID from the "DEFAULT_FORM" extra; 0 means none, so openNextIntent opens nothing.
     */
    int defaultFormTobeOpen;
    boolean isKycForm = false;
    /**
     * Last scrollY reported by the scroll view. It starts at 10, not 0, so an upward gesture
     * before any scroll report hides the action bar.
     */
    int scroll=10;
    /**
     * Parent captions of sub-menu forms. The LinkedHashSet keeps first-seen order and drops
     * repeats, so each group gets exactly one toggle button even when many forms share the
     * caption.
     */
    private LinkedHashSet<String> rootLabelMenuItem = new LinkedHashSet<>();
	/**
	 * Builds the screen: window feature and layout, project details and colors, role filter, then
	 * either the KYC jump or the button build, the background, permissions, the default form and
	 * the Play services check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView. The overlay mode lets the
		// action bar float over the content, so hiding and showing it on scroll does not resize
		// the layout below.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_survey_types);
		
        // Cleared on every creation so a value left in the static field by an earlier instance
        // does not cause an extra rebuild in onResume.
        executeCreateControlAgain=false;
		
		sharedPrefClass=new SharedPrefClass(getBaseContext());
        sharedPrefClassForColors = new SharedPrefClassForColors(getBaseContext());
		getSupportActionBar().setTitle(sharedPrefClass.getSelectedProjectName());
        // Project lookups in this activity use the fixed ID "24": the user lookup, the form list,
        // the role dialog and the saved role ID.
        selectedProjectId = "24";
        String releaseMode = "";
        // Builds the title suffix from the deployment constants. Both checks run in order, so if
        // both equal 3 the later " - TEST LOCAL" replaces " - TEST LIVE"; when neither is 3 the
        // suffix stays empty.
        if(WSURLConstants.DEPLOYMENT_RELEASE_LIVE_TEST == 3){
            releaseMode = " - TEST LIVE";
        }
        if(WSURLConstants.DEPLOYMENT_RELEASE_LOCAL_TEST == 3){
            releaseMode = " - TEST LOCAL";
        }
        getSupportActionBar().setTitle(sharedPrefClass.getSelectedProjectName()+releaseMode);
        // The per-project user ID; it is appended to form IDs to form preference keys, e.g. form
        // 17 with user ID "42" gives the key "1742".
        userId = sharedPrefClass.getProjectWiseUser(selectedProjectId);
		
        pb = sharedPrefClass.getProjectDetail("24");
        ControlColors.setActionBarColor(getApplicationContext(), pb, getSupportActionBar());
        // The project's directory is created only when stored project details exist.
        if (pb != null)
            DirectoryStructure.createDirectory(pb.getApplicationName());
		formBeanArrayList = sharedPrefClass.getFormBeanArrayList(selectedProjectId);
		formBeanList = new ArrayList<FormBean>();
        // get formBean List over role
        role = getIntent().getStringExtra("RoleId");
        // The list created just above is the object grtFormsOverRole fills, so it starts empty and
        // holds only forms whose role list contains this role.
        formBeanList = grtFormsOverRole(formBeanArrayList, role);
		controleBeanArrayList = (ArrayList<ControlBean>) getIntent().getSerializableExtra("CONTROL_BEAN_ARRAYLIST");
		controleBeanEventArrayList = (ArrayList<ControlBeanEvent>) getIntent().getSerializableExtra("CONTROL_BEAN_EVENT_ARRAYLIST");
        // 0 is the default when the extra is absent and means "open no form on start".
        defaultFormTobeOpen = getIntent().getIntExtra("DEFAULT_FORM", 0);
        isKycForm = getIntent().getBooleanExtra("IS_KYC_FORM", false);
        // A KYC start opens the first form right away instead of building the form buttons. The
        // button area is found either way, since the role change rebuilds the buttons in it.
        parent=(ViewGroup)findViewById(R.id.button_layout);
        if (isKycForm) {
            showKycForm();
        } else {
            createUserDefinedview(formBeanArrayList);
        }

		// The background uses the project color when project details exist, otherwise the app-wide
		// stored color.
		FrameLayout frameLayout=(FrameLayout)findViewById(R.id.container);
		if(pb == null){
            frameLayout.setBackgroundColor(sharedPrefClassForColors.getAppBackgroundColor());
        } else {
            frameLayout.setBackgroundColor(pb.getAppBgColor());
        }
        // Permissions are requested first; openNextIntent then starts the default form, if any, on
        // top of this screen while the permission request is still pending.
        requestPermission();
        openNextIntent();

		// A touch on the container restarts the video through onTouch.
		frameLayout.setOnTouchListener(this);

        startPlayingVideo();

        //check for google play services
        isGooglePlayServicesAvailable();
	}

    /**
     * Only logs. The activity's stored intent is not replaced, so getIntent keeps returning the
     * intent that created the activity.
     */
    @Override
    protected void onNewIntent(Intent newInent){
        System.out.println("In onNewInent");
    }

	/**
	 * Inflates the menu and then removes seven entries, so their cases in onOptionsItemSelected
	 * cannot be picked from this menu. The notification icon reflects the stored "notify" flag.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.survey_types_menu, menu);
        menu.removeItem(R.id.action_download_survey_data_xml_files);
        menu.removeItem(R.id.action_truncate_survey_schedule);
        menu.removeItem(R.id.action_download_surveyor_and_division_code);
        menu.removeItem(R.id.action_pending_files);
        menu.removeItem(R.id.action_edit_online_files);
        menu.removeItem(R.id.action_edit_offile_files);
        menu.removeItem(R.id.action_upload_asyncdata);
        ActionBarHomeIcon.setActionBarHomeIcon(getBaseContext(), getSupportActionBar());

        // The "notify" flag decides which notification icon is shown.
        sp = getApplicationContext().getSharedPreferences("MYNotify", MODE_PRIVATE);
        inotify = sp.getBoolean("notify", false);
        MenuItem playMenu = menu.findItem(R.id.chk_notification);
        if(inotify){
            playMenu.setIcon(R.drawable.noti_active);
        }else{
            playMenu.setIcon(R.drawable.noti_inactive);
        }
		return true;
	}


	/**
	 * Handles the menu choices; handled items return true and unknown ones go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		switch (item.getItemId()) {
		

        case R.id.action_pending_files:
            // Lists the user's offline-saved files. With none, a toast is shown; otherwise the
            // file list opens in DISABLE_EDITING mode.
            if(XMLFileReader.GetFiles(new SharedPrefClass(getApplicationContext()).getUserID(),SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE).length==0){
                Toast.makeText(getBaseContext(), "No More File Exist", Toast.LENGTH_SHORT).show();
            }else {
                Intent pendingFileListIntent = new Intent(getBaseContext(), PendingFileList.class);
                pendingFileListIntent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanArrayList);
                pendingFileListIntent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.DISABLE_EDITING);
                // CLEAR_TOP reuses an existing file-list screen in the back stack instead of
                // stacking a second one.
                pendingFileListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pendingFileListIntent);
                leftToRight();
            }
            break;
		case R.id.action_change_password:
			Intent changePasswordIntent=new Intent(getBaseContext(),ChangePassword.class);
			startActivity(changePasswordIntent);
			leftToRight();
			break;

        // Opening the notifications clears the flag; commit writes it synchronously, so the next
        // onCreateOptionsMenu reads false and shows the inactive icon.
        case R.id.chk_notification:
            Intent	intentNotification = new Intent(this, NotificationView.class);
            intentNotification.putExtra("SelectedProject", selectedProjectId);
            startActivity(intentNotification);
            inotify = false;
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean("notify", inotify);
            spe.commit();
            item.setIcon(R.drawable.noti_inactive);
            break;

			// Download surveyor/division code
		case R.id.action_download_surveyor_and_division_code:
            new DownloadScheduleExecuter(SurveyTypes.this).execute(userId);
		break;
			
		case R.id.action_download_survey_data_xml_files: 
			new DownloadSurveyXmlFiles(SurveyTypes.this).execute(userId);
			break;
			
		case R.id.action_truncate_survey_schedule: // truncate schedule table and other creadientials
			// After the stored schedule data is deleted, methodToCallBack rebuilds the buttons so
			// their colors and banners reflect the empty schedule.
			new DownloadScheduleExecuter(SurveyTypes.this).deleteTableAndOtherCradientials();
            methodToCallBack();
			break;
        case R.id.action_edit_online_files:
            // Same flow as the pending-files case, but for online-saved files, opened in
            // SAVE_AND_EDIT_ONLINE mode.
            if(XMLFileReader.GetFiles(new SharedPrefClass(getApplicationContext()).getUserID(),SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE).length==0){
                Toast.makeText(getBaseContext(), "No More File Exist", Toast.LENGTH_SHORT).show();
            }else {
                Intent pendingFileListIntent = new Intent(getBaseContext(), PendingFileList.class);
                pendingFileListIntent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanArrayList);
                pendingFileListIntent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE);
                pendingFileListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pendingFileListIntent);
                leftToRight();
            }
            break;
        case R.id.action_edit_offile_files:
            // Offline-saved files again, this time opened in SAVE_AND_EDIT_OFFLINE mode.
            if(XMLFileReader.GetFiles(new SharedPrefClass(getApplicationContext()).getUserID(),SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE).length==0){
                Toast.makeText(getBaseContext(), "No More File Exist", Toast.LENGTH_SHORT).show();
            }else {
                Intent pendingFileListIntent = new Intent(getBaseContext(), PendingFileList.class);
                pendingFileListIntent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanArrayList);
                pendingFileListIntent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE);
                pendingFileListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(pendingFileListIntent);
                leftToRight();
            }
            break;
        case R.id.action_upload_asyncdata:
            // Upload starts only when offline-saved XML files exist; the task receives the full
            // list of them.
            if(!XMLFileReader.getXMLFiles(userId,SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE).isEmpty()){
                new UploadUnsyncData(SurveyTypes.this,userId).execute(XMLFileReader.getXMLFiles(userId,SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE));
            }else{
                Toast.makeText(getBaseContext(), "No more data available for uploading", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.action_logout:
            // The logout task gets this activity so it can act on it.
            new LogoutFromSession(this).execute();
            break;
        case R.id.action_role_change:
            // The project's role string is a comma list whose entries are "id$name". For
            // "3$Surveyor,5$Admin", al holds two entries, so the picker dialog is shown; a single
            // entry only shows the toast.
            ProjectBean pb = sharedPrefClass.getProjectDetail(selectedProjectId);
            StringTokenizer st = new StringTokenizer(pb.getRole(), ",");
            ArrayList<Object>al = new ArrayList<>();
            while (st.hasMoreElements()){
                al.add(st.nextElement());
            }
            if(al.size() == 1){
                Toast.makeText(getBaseContext(), "This project has single role which is already selected.", Toast.LENGTH_SHORT).show();
            }
            else{
                HashMap<String,String> hashMapRole = new HashMap<>();
                LinkedList<String> linkedList = new LinkedList<>();
                LinkedList<HashMap> roleName = new LinkedList<>();

                for(int i = 0; i< al.size(); i++){
                    String str = al.get(i).toString();
                    StringTokenizer st2 = new StringTokenizer(str, "$");
                    while (st2.hasMoreElements()){
                        linkedList.add(st2.nextElement().toString());
                    }

                    // The first $-part becomes the key and the second the value; further parts are
                    // dropped. The same ID twice keeps the last name, and because this is a
                    // HashMap, the dialog order need not follow the role string.
                    hashMapRole.put(linkedList.get(0),linkedList.get(1));
                    linkedList.clear();
                }
                roleName.add(hashMapRole);

                final List<RoleActivity.Role> roleList = new ArrayList<>();
                // The dialog header is the view with id "name" looked up in this activity's
                // layout.
                TextView textView = (TextView) findViewById(R.id.name);
                for (Map.Entry<String, String> e : hashMapRole.entrySet()){
                    String key = e.getKey(); // get key
                    String value = e.getValue();
                    // Role is built as (name, id), the reverse of the map's (id, name), so
                    // getRoleId on a picked row returns the ID part.
                    RoleActivity.Role role = new RoleActivity.Role(value, key);
                    roleList.add(role);
                }
                ArrayAdapter<RoleActivity.Role> adapter = new RoleActivity(this,roleList);
                DialogPlus dialogPlus = DialogPlus.newDialog(this)
                        .setGravity(Gravity.CENTER)
                        .setHeader(textView)
                        .setAdapter(adapter)
                        .setExpanded(false)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                // Saves the picked role, then refills formBeanList. The clear is
                                // needed because grtFormsOverRole appends to the same list object;
                                // without it, forms of the old role would stay.
                                RoleActivity.Role role = roleList.get(position);
                                sharedPrefClass.saveRoleId(selectedProjectId,role.getRoleId());
                                if(!formBeanList.isEmpty()){
                                    formBeanList.clear();

                                }
                                formBeanList = grtFormsOverRole(formBeanArrayList, role.getRoleId());
                                sharedPrefClass.saveRoleId(selectedProjectId,role.getRoleId());
                                // The old buttons are removed before rebuilding, because
                                // createUserDefinedview only ever adds views to parent. The menu
                                // image (imageView1, the first child) stays for the rebuild.
                                parent.removeViews(1, parent.getChildCount() - 1);
                                dialog.dismiss();
                                createUserDefinedview(formBeanList);
                            }
                        })
                        .create();
                dialogPlus.show();
            }
            break;
		default:
			result= super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Builds the button area from the formBeanList field; the argument is not read. Root forms
	 * (parent menu ID 0) become colored buttons in one or two columns; the captions of the other
	 * forms become toggle buttons added after them. It only appends to parent, so callers must
	 * first remove the earlier buttons, keeping the first child, the menu image.
	 */
	public void createUserDefinedview(ArrayList<FormBean> formBeans) {

		FragmentManager fragmentManager=SurveyTypes.this.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();

		ObservableScrollView scrollView=(ObservableScrollView)SurveyTypes.this.findViewById(R.id.scrollView1);
        // This activity receives the scroll callbacks that drive the action-bar hiding.
        scrollView.setScrollViewCallbacks(this);
        parent=(ViewGroup)SurveyTypes.this.findViewById(R.id.button_layout);
        ImageView iView = (ImageView)parent.findViewById(R.id.imageView1);

        // With project details, the menu image is loaded from the project's menu URL and shown
        // only if a bitmap comes back; without them, the standalone image is always set and shown.
        if(pb != null) {
            Bitmap imageFromServer = ImageManager.getIuvImage(pb.getMenuUrl(), sharedPrefClass, getApplicationContext());
            if (imageFromServer != null) {
                Drawable d = new BitmapDrawable(getResources(), imageFromServer);
                iView.setImageDrawable(d);
                iView.setVisibility(View.VISIBLE);
            }
        } else{
            Bitmap bitmap = ImageManager.getStandaloneImage(sharedPrefClass);
            iView.setImageBitmap(bitmap);
            iView.setVisibility(View.VISIBLE);
        }

        Iterator<FormBean> iterator = formBeanList.iterator();
        final SqliteDB sqliteDB=new SqliteDB(this);
        // Cleared so a rebuild does not keep captions from the previous role's forms.
        rootLabelMenuItem.clear();
        // counter numbers the root buttons placed in two-column mode; rootFormCount is counted up
        // front so the loop can tell whether an even-numbered button is the last root form.
        int counter = 0;
        int rootFormCount = 0;
        for (FormBean formBean : formBeanList) {
            if (formBean.getFormPARENT_MENU_ID() == 0) rootFormCount++;
        }

        // Row for the first pair; later rows are created inside the loop.
        LinearLayout horizontalLinearlayout = new LinearLayout(this);
        horizontalLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLinearlayout.setLayoutParams(new WindowManager.LayoutParams());
        horizontalLinearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

		while (iterator.hasNext()) {
			final FormBean formBeanObject=iterator.next();

            if(formBeanObject.getFormPARENT_MENU_ID() == 0){
                LinearLayout view = (LinearLayout)LayoutInflater.from(SurveyTypes.this).inflate(R.layout.layout_buttons_for_surveytype, null);
                TextView notificationIconTextView = (TextView) view.findViewById(R.id.notification_icon_TextView);
                ControlColors.setLabelText(getApplicationContext(), pb, notificationIconTextView);

                LinearLayout newsurveyavailable = (LinearLayout) view.findViewById(R.id.newsurveyavailable);
                // The "new survey" banner starts hidden and is shown only by the second branch
                // below.
                newsurveyavailable.setVisibility(View.GONE);

                final Button button = (Button) view.findViewById(R.id.dynamicFormButton);
                View  horizontal_line_view = view.findViewById(R.id.horizontal_line_view);
                horizontal_line_view.setVisibility(View.GONE);
                // The stored schedule for key formId+userId decides the banner. A value without
                // "#" is a single ID, which is saved at once as the initial survey ID. A value
                // with "#" lists choices; if none is saved yet, the banner bounces to ask for a
                // long-press choice.
                if (sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(formBeanObject.getFormId()+userId) != null && !sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(formBeanObject.getFormId()+userId).contains("#")) {
                    asignInitialSurveyID  = sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(formBeanObject.getFormId() + userId);
                    sharedPrefClass.saveSurveyInitiateID(formBeanObject.getFormId()+ userId,asignInitialSurveyID);
                    newsurveyavailable.setVisibility(View.GONE);
                }else if (sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(formBeanObject.getFormId() + userId) != null && sharedPrefClass.getSurveyInitiateID(formBeanObject.getFormId()+userId)==null) {
                    newsurveyavailable.setVisibility(View.VISIBLE);
                    // The banner moves down 10% of the parent's height over 1000 ms and reverses,
                    // repeating with no end, so it keeps bouncing.
                    TranslateAnimation mAnimation = new TranslateAnimation(
                            TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                            TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.1f);
                    mAnimation.setDuration(1000);
                    mAnimation.setRepeatCount(Animation.INFINITE);
                    mAnimation.setRepeatMode(Animation.REVERSE);
                    mAnimation.setInterpolator(new LinearInterpolator());
                    newsurveyavailable.setAnimation(mAnimation);
                }

                // The pending count picks the style: -1 gives the project color when no initial ID
                // is saved and blue when one is; 0 gives orange with a "0" badge; any other value
                // gives red with the count as badge, e.g. 3 shows "3".
                final int pendingSurveyStatusCount = sqliteDB.getPendingSurveyStatus(userId, String.valueOf(formBeanObject.getFormId()));
                switch(pendingSurveyStatusCount){
                    case -1:
                        System.out.println(" FEEDER ASIGNMENT "+ sharedPrefClass.getSurveyInitiateID(formBeanObject.getFormId()+userId));
                        if(sharedPrefClass.getSurveyInitiateID(formBeanObject.getFormId()+userId)==null) {
                            ControlColors.setButtonBackground(getApplicationContext(), pb, button);
                            notificationIconTextView.setVisibility(View.GONE);
                            notificationIconTextView.setText("");
                        }else{
                            button.setBackgroundResource(R.drawable.button_bg_blue);
                            notificationIconTextView.setVisibility(View.GONE);
                            notificationIconTextView.setText("");
                        }
                        break;
                    case 0: //implicates orange background
                        button.setBackgroundResource(R.drawable.button_bg_orange);
                        notificationIconTextView.setVisibility(View.VISIBLE);
                        notificationIconTextView.setText(""+pendingSurveyStatusCount);
                        break;
                    default: // implicates red background
                        button.setBackgroundResource(R.drawable.button_bg_red);
                        notificationIconTextView.setVisibility(View.VISIBLE);
                        notificationIconTextView.setText(""+pendingSurveyStatusCount);
                        break;
                }

                // A non-empty image URL places the downloaded bitmap by the position string.
                // "Background" replaces the status color set above; an unknown position or a
                // failed download leaves the button as it is.
                if (formBeanObject.getImageUrl() != null && !formBeanObject.getImageUrl().isEmpty()) {
                    String imageURL = formBeanObject.getImageUrl();
                    Bitmap bitmap = ImageManager.getIuvImage(imageURL, sharedPrefClass, getApplicationContext());
                    if (bitmap != null) {
                        Drawable d = new BitmapDrawable(getResources(), bitmap);
                        switch (formBeanObject.getImagePosition()) {
                            case "Left": {
                                System.out.println("leftimage: " + imageURL);
                                button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                            }
                            break;
                            case "Top":
                                button.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
                                break;
                            case "Right": {
                                button.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                            }
                            break;
                            case "Bottom":
                                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
                                break;
                            case "Background":
                                button.setBackgroundDrawable(d);
                                break;
                            default:
                                break;
                        }
                    }
                }

                button.setText(formBeanObject.getFormCaption());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // These captions open fixed external pages instead of a form. Matching is
                        // by exact, case-sensitive caption text. A form refused below leaves no
                        // intent, and nothing is started.
                        intent = null;
                        if (formBeanObject.getFormCaption().equals("Missing Person")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://zipnet.in/index.php?page=mps_report_missing_2&criteria=search"));
                        } else if (formBeanObject.getFormCaption().equals("Stolen Properties")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://zipnet.in/index.php?page=stolen_vehicles_search&criteria=search"));
                        } else if (formBeanObject.getFormCaption().equals("Himmat App")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.smartcloud.delhi"));
                        } else if (formBeanObject.getFormCaption().equals("Traffic App")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.coralsoftech.ucbpms.delhitrafficpolice"));
                        } else if (formBeanObject.getFormCaption().equals("Traffic App")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.coralsoftech.ucbpms.delhitrafficpolice"));
                        } else {
                            // Online, any remaining form opens. Offline, the stored online mode
                            // decides: "Y" refuses with a toast, "N" opens; any other value
                            // matches no case, so intent stays null and nothing starts.
                            if (CheckNetworkConnection.isConnectingToInternet(SurveyTypes.this)) {
                                intent = new Intent(SurveyTypes.this, MainActivity.class);
                                intent.putExtra("SELECTED_FROM", formBeanObject);
                                intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
                                intent.putExtra("START_ACTIVITY_FLAG", false);
                                intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
                            } else {
                                switch (sharedPrefClass.getOnlineMode(formBeanObject.getFormId())) {
                                    case "Y":
                                        Toast.makeText(getBaseContext(), "This form is not accessible in offline mode", Toast.LENGTH_SHORT).show();
                                        break;
                                    case "N":
                                        intent = new Intent(SurveyTypes.this, MainActivity.class);
                                        intent.putExtra("SELECTED_FROM", formBeanObject);
                                        intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
                                        intent.putExtra("START_ACTIVITY_FLAG", false);
                                        intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
                                        break;
                                }
                            }
                        }
                        if (intent == null) return;

                        // Forms 17, 18 and 22 open only with a stored schedule and a saved initial
                        // survey ID; forms 19, 20 and 21 open only when the pending count is above
                        // 0, so -1 and 0 both refuse.
                        switch (formBeanObject.getFormId()){
                            case 17: // LT line survey
                                isAnyScheduleAvailable(formBeanObject.getFormId()+userId, intent, false);//Survey_ID+UserID
                                break;
                            case 18: //CJ pole  survey
                                isAnyScheduleAvailable(formBeanObject.getFormId()+userId, intent, false);//Survey_ID+UserID
                                break;
                            case 19: //HT pole  survey
                                if (pendingSurveyStatusCount>0)
                                    startActivity(intent);
                                else
                                    Toast.makeText(getBaseContext(),"There is no schedule available for this survey",Toast.LENGTH_LONG).show();
                                break;
                            case 20: // RMU pole  survey
                                if (pendingSurveyStatusCount>0)
                                    startActivity(intent);
                                else
                                    Toast.makeText(getBaseContext(),"There is no schedule available for this survey",Toast.LENGTH_LONG).show();
                                break;
                            case 21: // HT feeder line  survey
                                if (pendingSurveyStatusCount>0)
                                    startActivity(intent);
                                else
                                    Toast.makeText(getBaseContext(),"There is no schedule available for this survey",Toast.LENGTH_LONG).show();
                                break;
                            case 22: // Distribuation transformer
                                isAnyScheduleAvailable(formBeanObject.getFormId()+userId, intent, true);//Survey_ID+UserID
                                break;
                            default:
                                // A form without GPS opens directly (an online-only form was
                                // refused above when offline). A GPS form opens only while the GPS
                                // provider is on. When GPS is off, the user is sent to the GPS
                                // settings dialog.
                                if (!formBeanObject.isGps_enabled()) {
                                    startActivity(intent);
                                } else if (formBeanObject.isGps_enabled() && isGpsEnabled()) {
                                    startActivity(intent);
                                } else if (!isGpsEnabled()) {
                                    showGPSDisabledAlertToUser();
                                    Toast.makeText(getApplicationContext(), "GPS Enabled Form", Toast.LENGTH_LONG).show();
                                }
                        }
                        // The transition is applied after every tap that gets past the null check,
                        // even when a gate above started nothing.
                        overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
                    }
                });
                // Long press opens the initial-ID picker for forms 17, 18 and 22. Returning true
                // consumes the press, so the click handler does not also fire.
                button.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        switch (formBeanObject.getFormId()) {
                            case 17: // LT line survey
                                showAlertDialogForSuveryInitialIDSelection("17" + userId);
                                break;
                            case 18: // CJ Pole survey
                                showAlertDialogForSuveryInitialIDSelection("18" + userId);
                                break;
                            case 22: // Distribuation Transformer survey
                                showAlertDialogForSuveryInitialIDSelection("22" + userId);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });

                // Column mode comes from the project, or from index 1 of the stored menu details
                // when there is no project.
                ArrayList<String> sharedPref = sharedPrefClass.getMenuDetail();
                String menuCol;
                if(pb !=null){
                    menuCol = pb.getMenuColumn();
                } else{
                    menuCol = sharedPref.get(1);
                }

                System.out.println("menucol: "+menuCol);
                // A missing value becomes "", so anything other than "2" gives the single-column
                // list.
                if(menuCol == null)
                    menuCol = "";
                if (menuCol.equals("2")) {
                    // Two-column mode. A root form with an even counter starts a new row and an
                    // odd counter completes it. For example, with three root forms (sub-menu forms
                    // are not counted), 0 and 1 fill row one. Then counter 2 is not below
                    // rootFormCount-1 = 2, so it gets a row of its own that is attached at once, as
                    // does counter 0 when it is the only root form.
                    LinearLayout.LayoutParams forButtonParams = new LinearLayout.LayoutParams(ScreenDensity.getDeviceMeasuredWidth(this),LinearLayout.LayoutParams.WRAP_CONTENT);
                    button.setLayoutParams(forButtonParams);
                    button.setMinLines(1);
                    if (counter == 0 && rootFormCount > 1) {
                        System.out.println("doublebutton: "+formBeanObject.toString());
                        // The divider is shown on buttons that start a row; the button that
                        // completes a row keeps it hidden.
                        horizontal_line_view.setVisibility(View.VISIBLE);
                        horizontalLinearlayout.addView(view);
                    } else {
                        if (counter % 2 == 1) {
                            System.out.println("button2: "+formBeanObject.toString());
                            horizontalLinearlayout.addView(view);
                            // The row is attached to parent only when its second button arrives,
                            // so the first row waits for counter 1.
                            parent.addView(horizontalLinearlayout);

                        } else if (counter % 2 == 0 && counter<(rootFormCount-1)) {
                            System.out.println("counterbutton2: "+formBeanObject.toString());
                            horizontal_line_view.setVisibility(View.VISIBLE);
                            horizontalLinearlayout = new LinearLayout(this);
                            horizontalLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
                            horizontalLinearlayout.setLayoutParams(new WindowManager.LayoutParams());
                            horizontalLinearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            horizontalLinearlayout.addView(view);
                        } else{
                            System.out.println("elsebutton: "+formBeanObject.toString());
                            horizontal_line_view.setVisibility(View.VISIBLE);
                            horizontalLinearlayout = new LinearLayout(this);
                            horizontalLinearlayout.setOrientation(LinearLayout.HORIZONTAL);
                            horizontalLinearlayout.setLayoutParams(new WindowManager.LayoutParams());
                            horizontalLinearlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            horizontalLinearlayout.addView(view);
                            parent.addView(horizontalLinearlayout);
                        }
                    }
                    counter++;
                } else{
                    // One button per line, in form order.
                    parent.addView(view); // Normal Vertical layout
                }
            }else{
                // Forms under a parent menu get no button of their own here; only their parent
                // caption is collected for the toggles below.
                rootLabelMenuItem.add(formBeanObject.getFormPARENT_CAPTION_NAME());
            }// show parent drop down menu
		}

        System.out.println("rootLabelMenuItem "+rootLabelMenuItem);
        // Runs after every root form is placed, so the toggle groups always follow the root
        // buttons, in first-seen caption order.
        Iterator<String> mIterator = rootLabelMenuItem.iterator();
        while (mIterator.hasNext()){
            LinearLayout view = (LinearLayout)LayoutInflater.from(SurveyTypes.this).inflate(R.layout.layout_buttons_for_surveytype2, null);
            final ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.dynamicFormButton);
            final LinearLayout linear_layout_menu_container = (LinearLayout)view.findViewById(R.id.linear_layout_menu_container);
            String menuItemValue = mIterator.next();
            toggleButton.setText(menuItemValue);
            toggleButton.setTextOn(menuItemValue);
            toggleButton.setTextOff(menuItemValue);
            ControlColors.setButtonBackground(getApplicationContext(), pb, toggleButton);

            // Every form of the group that has a parent image applies it in turn, and each call
            // replaces the previous drawables, so the last matching form in the list decides the
            // image.
            Iterator<FormBean> iterator2 = formBeanList.iterator();
            while (iterator2.hasNext()){
                FormBean formBeanObject=iterator2.next();
                // Grouping uses exact caption matching here, while the inline expansion below
                // matches ignoring case.
                if (menuItemValue.equals(formBeanObject.getFormPARENT_CAPTION_NAME()) && formBeanObject.getParentImageUrl() != null && !formBeanObject.getParentImageUrl().isEmpty()){
                    String imageURL = formBeanObject.getParentImageUrl();
                    System.out.println("imageurl123: "+imageURL+formBeanObject.getParentimageposition());
                    Bitmap bitmap = ImageManager.getIuvImage(imageURL, sharedPrefClass, getApplicationContext());
                    if (bitmap != null) {
                        Drawable d = new BitmapDrawable(getResources(), bitmap);
                        switch (formBeanObject.getParentimageposition()) {
                            case "Left":
                                toggleButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                                break;
                            case "Right":
                                toggleButton.setCompoundDrawablesWithIntrinsicBounds(null,null,d,null);
                                break;
                            case "Top":
                                toggleButton.setCompoundDrawablesWithIntrinsicBounds(null,d,null,null);
                                break;
                            case "Bottom":
                                toggleButton.setCompoundDrawablesWithIntrinsicBounds(null,null,null,d);
                                break;
                            case "Background":
                                toggleButton.setBackgroundDrawable(d);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            // Checking the toggle opens the group: "New_Page" starts the sub-menu screen,
            // "Same_Page" adds one child toggle per matching form under it. Unchecking removes the
            // children. Without project details, the sub-menu mode comes from index 2 of the
            // stored menu details.
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ArrayList<String> sharedPref = sharedPrefClass.getMenuDetail();
                    if(isChecked){
                        String subMenu;
                        if(pb != null) {
                            subMenu = pb.getSubMenu();
                        } else{
                            subMenu = sharedPref.get(2);
                        }

                        if (subMenu.equals("New_Page")) {
                            Intent intent = new Intent(SurveyTypes.this, SubMenuActivity.class);
                            intent.putExtra("projectBean", pb);
                            intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
                            intent.putExtra("ButtonText", toggleButton.getText().toString());
                            intent.putExtra("START_ACTIVITY_FLAG", false);
                            intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
                            // Unchecking before leaving fires this listener again with false,
                            // which empties the container, so the toggle is unchecked when the
                            // user returns.
                            toggleButton.setChecked(false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
                        }

                        if (subMenu.equals("Same_Page")){
                            for (int i = 0; i < formBeanList.size(); i++) {
                                final FormBean menuFormBean = formBeanList.get(i);
                                System.out.println("toggle clicked: "+menuFormBean.toString());
                                // Children are matched to the tapped group by caption, ignoring
                                // case, and added in form-list order.
                                if(toggleButton.getText().toString().equalsIgnoreCase(menuFormBean.getFormPARENT_CAPTION_NAME())){
                                    LinearLayout view = (LinearLayout)LayoutInflater.from(SurveyTypes.this).inflate(R.layout.layout_buttons_for_surveytype_child_menu_item, null);
                                    final ToggleButton toggleButton2 = (ToggleButton) view.findViewById(R.id.dynamicFormButton2);
                                    ControlColors.setButtonBackground(getApplicationContext(), pb, toggleButton2);

                                    if (menuFormBean.getImageUrl() != null && !menuFormBean.getImageUrl().isEmpty()){
                                        String imageURL = menuFormBean.getImageUrl();
                                        System.out.println("imagepositionsub: "+menuFormBean.getImagePosition());
                                        Bitmap bitmap = ImageManager.getIuvImage(imageURL, sharedPrefClass, getApplicationContext());
                                        if(bitmap != null){
                                            Drawable d = new BitmapDrawable(getResources(),bitmap);
                                            switch (menuFormBean.getImagePosition()){
                                                case "Left":
                                                    toggleButton2.setCompoundDrawablesWithIntrinsicBounds(d,null,null,null);
                                                    break;
                                                case "Top":
                                                    toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null,d,null,null);
                                                    break;
                                                case "Right":
                                                    toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null,null,d,null);
                                                    break;
                                                case "Bottom":
                                                    toggleButton2.setCompoundDrawablesWithIntrinsicBounds(null,null,null,d);
                                                    break;
                                                case "Background":
                                                    toggleButton2.setBackgroundDrawable(d);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }

                                    toggleButton2.setText(menuFormBean.getFormCaption());
                                    toggleButton2.setTextOn(menuFormBean.getFormCaption());
                                    toggleButton2.setTextOff(menuFormBean.getFormCaption());
                                    // a form image placed as the background keeps its place
                                    if (!(toggleButton2.getBackground() instanceof BitmapDrawable))
                                        toggleButton2.setBackgroundDrawable(subButtonBackground());
                                    ControlColors.setButtonText(getApplicationContext(), pb, toggleButton2);
                                    // Each tap changes the state and runs this; the new state is
                                    // not read, so checking and unchecking alike open the form.
                                    toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            // Same online and offline rules as the root buttons,
                                            // without the schedule and GPS gates.
                                            if (CheckNetworkConnection.isConnectingToInternet(SurveyTypes.this)) {
                                                Intent    intent = new Intent(SurveyTypes.this, MainActivity.class);
                                                intent.putExtra("SELECTED_FROM", menuFormBean);
                                                intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
                                                intent.putExtra("START_ACTIVITY_FLAG", false);
                                                intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                                            } else {
                                                switch (sharedPrefClass.getOnlineMode(menuFormBean.getFormId())) {
                                                    case "Y":
                                                        Toast.makeText(getBaseContext(), "This form is not accessible in offline mode.Please open your internet connection.", Toast.LENGTH_SHORT).show();
                                                        break;
                                                    case "N":
                                                        Intent intent = new Intent(SurveyTypes.this, MainActivity.class);
                                                        intent.putExtra("SELECTED_FROM", menuFormBean);
                                                        intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
                                                        intent.putExtra("START_ACTIVITY_FLAG", false);
                                                        intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                                                        break;
                                                }
                                            }
                                        }
                                    });
                                    linear_layout_menu_container.addView(view);
                                }
                            }
                        }
                    } else{
                        linear_layout_menu_container.removeAllViews();
                    }
                }
            });
            // The toggle and its empty child container are added once per caption.
            parent.addView(view);
        }
		fragmentTransaction.commit();
	}

	/**
	 * Initial survey ID in use. Set by the single-value case of the button build and by the picker
	 * dialog, whose "Asign" button saves it.
	 */
	private String asignInitialSurveyID = null;


	/**
	 * Back asks for confirmation through a dialog instead of closing the screen at once.
	 */
	@Override
	public void onBackPressed() {
		showAlertDialogBox();
	}


	/**
	 * Creates the progress dialogs for ids 0 and 1: horizontal bars with a maximum of 100 that
	 * cannot be cancelled, stored in pDialog and shown here. Other ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			// creadiential download for feeder 
			case 0:
				pDialog = new ProgressDialog(SurveyTypes.this);
				pDialog.setMessage("please wait! while downloading files from server.");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(false);
				pDialog.show();
				return pDialog;

			// xml survey files download
			case 1:
				
				pDialog = new ProgressDialog(SurveyTypes.this);
				pDialog.setMessage("please wait! while downloading data from server.");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(false);
				pDialog.show();
				return pDialog;

			default:
				return null;
		}

	}


	/**
	 * "Yes" applies the transition and finishes; "No" only closes the dialog.
	 */
	private void showAlertDialogBox() {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Closing Application")
		.setMessage("Do you want to exit?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
                overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
				finish();
			}

		})
		.setNegativeButton("No", null)
		.show();
	}

	/**
	 * Lets the user pick the initial survey ID for key formId+userId from the stored "#"-separated
	 * schedule. For "A#B#C" with "B" saved, item 1 is preselected; a saved value not in the list
	 * gives -1, so nothing is checked. Without a stored schedule only a toast asks for a download.
	 */
	private void showAlertDialogForSuveryInitialIDSelection(final String key) {

		if(sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(key)!=null){
			int  setDefaultSelection  = -1;
			final String[] initialIDValues = sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(key).split("#");
            System.out.println("sharedPrefClass.getSurveyInitiateID(key) "+ sharedPrefClass.getSurveyInitiateID(key));
            if (sharedPrefClass.getSurveyInitiateID(key)!=null)
                setDefaultSelection  =  Arrays.asList(initialIDValues).indexOf(sharedPrefClass.getSurveyInitiateID(key));
            // "Asign" without a tap keeps the ID already saved under key
            asignInitialSurveyID = sharedPrefClass.getSurveyInitiateID(key);
			AlertDialog.Builder builder = new AlertDialog.Builder(SurveyTypes.this);
			builder.setTitle("Select Initial Survey-ID");
			builder.setSingleChoiceItems(initialIDValues, setDefaultSelection, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getBaseContext(), "You Select Letter " + initialIDValues[which], Toast.LENGTH_SHORT).show();
					// Only the last tapped value is held in the field. "Asign" saves whatever the
					// field holds at that moment: the saved ID until an item is tapped.
					asignInitialSurveyID = initialIDValues[which];
				}
			}).setPositiveButton("Asign", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					System.out.println("Selected ITEM ID "+ id);
                    // Saving and then rebuilding updates the button, e.g. from the project color
                    // to blue when its pending count is -1.
                    sharedPrefClass.saveSurveyInitiateID(key, asignInitialSurveyID);
                    methodToCallBack();
                    dialog.dismiss();
                }
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		else{
			CustomToast.showToastMessage(getBaseContext(), "Please Download Your Schedule");
		}
	}


	/**
	 * Gate for forms 17, 18 and 22: with no stored schedule for key formId+userId a toast says so;
	 * with a schedule but no saved initial survey ID the alert message from the string resources
	 * is shown; with both, the form starts.
	 */
	private void isAnyScheduleAvailable(String key,Intent intent,boolean checkTypeOfForm){
		if(sharedPrefClass.getHDropDownScheduleUserWiseHashMap().get(key)==null){
			CustomToast.showToastMessage(getBaseContext(),"There is no schedule available for this survey");
		}
		else{
			if(sharedPrefClass.getSurveyInitiateID(key)==null){
				if (checkTypeOfForm && sharedPrefClass.getSurveyInitiateID(key)!=null){
					if (SharedPrefClass.getUserAndDivisionCode()!=null && SharedPrefClass.getLastPoleCounterForLTLineSurvey()!=-1){
						startActivity(intent);
					}
					else
						Toast.makeText(getBaseContext(),"Please download user/division code and survey initial counter.",Toast.LENGTH_LONG).show();
				}
				else
					CustomToast.showToastMessage(getBaseContext(),getString(R.string.alert_toast_msg));
			}
			else
				startActivity(intent);
		}
	}
	
	/**
	 * Applies the same from_middle and to_middle pair used by the other transitions on this
	 * screen.
	 */
	public void leftToRight() {
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

	/**
	 * MyCallBack hook and the common rebuild: removes every child of the button area after the
	 * first (the menu image), then builds again. parent must already be set, which onCreate does
	 * in both start modes.
	 */
	@Override
	public void methodToCallBack() {
		System.out.println("I've been called back");
        parent.removeViews(1, parent.getChildCount() - 1);
        createUserDefinedview(formBeanList);
	}

	
	/**
	 * Stops the video thread when leaving the foreground and clears the field so the next check
	 * sees none running.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(playVideoThread!=null){
			playVideoThread.interrupt();
			playVideoThread=null;
		}
	}
	
	/**
	 * Rebuilds the buttons only when the static flag was set, then clears it so the rebuild
	 * happens once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startPlayingVideo();
		if(executeCreateControlAgain){
			createUserDefinedview(formBeanList);
			executeCreateControlAgain=false;
		}

	}

	/**
	 * On returning to a KYC start whose form is marked "Filled" (case-insensitive), stores "-1" as
	 * the project version and closes this screen.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
        if(isKycForm && sharedPrefClass.getFormKYC(selectedProjectId).equalsIgnoreCase("Filled")){
            sharedPrefClass.saveProjectVersion(selectedProjectId,"-1");
            finish();
        }
	}
	
	/**
	 * ACTION_DOWN restarts the video. Returning true for every event consumes the whole gesture on
	 * the container.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("On Touch method called....");
			startPlayingVideo();
			break;
		}return true;

	}

	public void startPlayingVideo(){}

	/**
	 * Gradient from the project's selected, unselected and stroke colors; project details must be
	 * present.
	 */
	private Drawable buttonBackground() {
        return DynamicGradientColor.applyDynamicGradientButtonColor(pb.getBtnBgSelStateColor(), pb.getBtnBgSelStateColor(), pb.getBtnBgUnselStateColor(), pb.getBtnBgUnselStateColor(), 1, pb.getBtnStrokeColor(), 0);
	}

	/**
	 * A sub-menu color of 0 counts as unset and falls back to the normal button background; any
	 * other value replaces the unselected color.
	 */
	private Drawable subButtonBackground(){
        int subMenubackgroundColor = pb.getSubMenuColor();
        
        if(subMenubackgroundColor !=0)
            return DynamicGradientColor.applyDynamicGradientButtonColor(pb.getBtnBgSelStateColor(), pb.getBtnBgSelStateColor(), pb.getSubMenuColor(), pb.getSubMenuColor(), 1, pb.getBtnStrokeColor(), 0);
        else
            return buttonBackground();
	}
		
		/**
		 * LOCATION_PROVIDERS_ALLOWED holds a comma list of enabled providers; "network,gps"
		 * contains "gps" and gives true, "network" gives false.
		 */
		public boolean isGpsEnabled(){
		String providerName=Settings.Secure
				.getString(getBaseContext().getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		
		if(providerName.contains("gps"))
			return true;
		else
			return false;
		
	}
		
		/**
		 * The dialog cannot be dismissed by back or outside taps. "GPS Settings" opens the system
		 * location settings; "Cancel" only closes it. The form is not opened afterwards, so the
		 * user taps its button again.
		 */
		private void showGPSDisabledAlertToUser(){
		    android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		    alertDialogBuilder.setTitle("GPS Not Active");
		    alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
		    .setCancelable(false)
		            .setPositiveButton("GPS Settings",                  
		                    new DialogInterface.OnClickListener(){
		                public void onClick(DialogInterface dialog, int id){
		                    Intent callGPSSettingIntent = new Intent(
		                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		                    startActivity(callGPSSettingIntent);
		            leftToRight();
		                }
		            });
		    alertDialogBuilder.setNegativeButton("Cancel",
		            new DialogInterface.OnClickListener(){
		                public void onClick(DialogInterface dialog, int id){
		                }
		            });
		    android.app.AlertDialog alert = alertDialogBuilder.create();
		    alert.show();
		    }

    /**
     * Opens the first role-filtered form, passing the control lists received in the launching
     * intent, so formBeanList must not be empty.
     */
    private void showKycForm(){
        Intent intent=new Intent(this, MainActivity.class);
        intent.putExtra("SELECTED_FROM", formBeanList.get(0));
        intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
        intent.putExtra("CONTROL_BEAN_ARRAYLIST", controleBeanArrayList);
        intent.putExtra("CONTROL_BEAN_EVENT_ARRAYLIST", controleBeanEventArrayList);
        intent.putExtra("START_ACTIVITY_FLAG", false);
        intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
        startActivity(intent);
        overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
    }

    /**
     * Returns true only on SUCCESS; otherwise shows the Play services error dialog, request code
     * 0, for the given status.
     */
    private boolean isGooglePlayServicesAvailable() {
        boolean isGooglePlayServiceAvailable = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(status != ConnectionResult.SUCCESS) {
            isGooglePlayServiceAvailable = false;
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show(); //Can return dialog depending on the error status (SERVICE_MISSING, SERVICE_DISABLED etc)
        }
        return isGooglePlayServiceAvailable;
    }

    /**
     * Looks up the default form ID in the unfiltered list and stops at the first match. A match
     * opens it with the role-filtered list; no match, or ID 0, opens nothing.
     */
    private void openNextIntent(){
        FormBean fbForNextScreen = null;
        if(defaultFormTobeOpen != 0){
            Iterator<FormBean> formBeanIterator = formBeanArrayList.iterator();
            while (formBeanIterator.hasNext()) {

                final FormBean formBean = formBeanIterator.next();
                if (defaultFormTobeOpen == formBean.getFormId()){
                    fbForNextScreen = formBean;
                    System.out.println("Default Project Id "+ fbForNextScreen + " scanned project id = "+formBean.getFormId());
                    break;
                }
            }
        }

        if (fbForNextScreen!=null){
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("SELECTED_FROM", fbForNextScreen);
            intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanList);
            intent.putExtra("START_ACTIVITY_FLAG", false);
            startActivity(intent);
            overridePendingTransition(R.anim.from_middle,R.anim.to_middle);
        }
    }

    /**
     * From Android 6.0, requests only the six permissions not yet granted, with request code 1,
     * and asks nothing when all are granted. Older versions grant at install, so the flag is set
     * to true.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPhoneStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int receiveSMSPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
            int accessCoarse = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int accessFine = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int readExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int storageExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<>();
            if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (receiveSMSPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECEIVE_SMS);
            }
            if (accessCoarse != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (accessFine != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (readExternal != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (storageExternal != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            }
        } else {
            permission = true;
        }
    }

    /**
     * Decides on the first result only. For example, if SMS and fine location were requested and
     * only SMS was allowed, grantResults[0] is granted and the screen continues. An empty array,
     * as when the request is interrupted, leads to the closing dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permission = true;
                    Toast.makeText(getApplicationContext(), "Permission Granted, Now you can Proceed", Toast.LENGTH_SHORT).show();
                } else {
                    permission = false;
                    showAlertDialogMessage("You Can't Proceed Without giving Permission. Press OK to close Application.", true);
                }
                break;
            }
        }
    }

    boolean permission;
    /**
     * The OK button finishes the activity only when isActivityFinish is true; otherwise it just
     * closes the dialog.
     */
    private void showAlertDialogMessage(String message, final boolean isActivityFinish) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SurveyTypes.this);
        alertDialog.setTitle("Permission");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isActivityFinish){
                    finish();
                }
            }});
        alertDialog.show();
    }

    /**
     * The RFID hardware is released before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        RFIDControl.releaseRFHardware();
        super.onDestroy();
    }

    /**
     * Adds each form whose role ID matches role, ignoring case and surrounding spaces, either as a
     * single value or inside a comma list. With role "5", "2, 5" matches through the trimmed token
     * " 5". Results are appended to the formBeanList field and that list is returned, so callers
     * clear it first; "5,5" adds the form twice. role must not be null.
     */
    private ArrayList<FormBean> grtFormsOverRole(ArrayList<FormBean> formBeanArrayList, String role){
        for(int i = 0; i<formBeanArrayList.size(); i++){
            FormBean formBean = formBeanArrayList.get(i);
            String roleId = formBean.getRoleId();
            System.out.println("roleid:"+roleId+" : "+role);
            if (roleId.contains(",")) {
                StringTokenizer st = new StringTokenizer(roleId, ",");
                while (st.hasMoreElements()) {
                    String element = st.nextElement().toString();
                    if (role.trim().equalsIgnoreCase(element.trim())) {
                        formBeanList.add(formBeanArrayList.get(i));
                        System.out.println("matched11");
                    }
                }
            } else {
                if (role.trim().equalsIgnoreCase(roleId.trim())) {
                    formBeanList.add(formBeanArrayList.get(i));
                    System.out.println("matched22");
                }
            }
        }
        return formBeanList;
    }

    /**
     * Keeps the latest vertical scroll position for the action-bar decision.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        scroll=scrollY;
    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * When a gesture ends in the UP state, a visible action bar is hidden unless the view is at
     * the top, scroll 0. For example, at scrollY 240 it hides. A DOWN state shows it again.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            if (scrollState == ScrollState.UP) {
                if (mActionBar.isShowing()) {
                    if(scroll==0){
                        mActionBar.show();
                    }else{
                        mActionBar.hide();
                    }
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (!mActionBar.isShowing()) {
                    mActionBar.show();
                }
            }
        }
    }

}
