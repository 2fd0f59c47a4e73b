/*
 * Runs the login screen for a single fixed project. On creation it picks the project id and type
 * and downloads the project detail in the background. Once that detail arrives, it themes the
 * screen, adapts the credential fields to the login mode, and then reopens a stored session or
 * logs in automatically. Both manual and automatic logins go through DownloadAsset, which
 * authenticates, downloads forms and controls, caches them in SharedPrefClass and starts
 * SurveyTypes with a role id. The static project id, type and curVersion and the pb field are
 * shared by the three background tasks, and pb must be set before any login runs.
 */
package com.fentalix.datadesignstudio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.ControlsAndEvents;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.Offline;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.java_beans.Query;
import com.fentalix.menu.ChangePassword;
import com.fentalix.menu.ForgetPassword;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class LoginActivity extends AppCompatActivity{

    /**
     * Set by configureApp and static, so every task reads the same id for server calls and
     * preference keys.
     */
    private static String selectedProjectId ="";
    private static String selectedProjectType="";
    /**
     * Version of the current project detail, set when DownloadProjectDetail finishes. It is
     * compared with the stored project version to decide whether a stored login can open offline.
     */
    public static String curVersion = "";
    private EditText userIdEditText,  passwordEditText;
    private Button  loginButton;
    private ImageView logoImage;
    /**
     * Filled by DownloadAsset on the background thread and read again in its onPostExecute to
     * choose the KYC path.
     */
    private ArrayList<FormBean> fbArrayList;
    private ArrayList<Query> query;
    /**
     * Set when DownloadProjectDetail finishes and null until then. DownloadAsset reads its
     * version, and offlineProjectOpen reads its default form.
     */
    private ProjectBean pb;
    FrameLayout frameLayout;
    /**
     * Created in configureApp before any task starts. All three background tasks read and write
     * preferences through it.
     */
    private SharedPrefClass sharedPrefClass;

    private  String SENDER_ID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userIdEditText = (EditText) findViewById(R.id.userid);
        passwordEditText = (EditText) findViewById(R.id.password);

        loginButton = (Button) findViewById(R.id.login);
        logoImage = (ImageView) findViewById(R.id.txtlogo);
        frameLayout = (FrameLayout) findViewById(R.id.container);

        // The project detail is fetched off the main thread; DownloadProjectDetail.onPostExecute
        // applies it to the screen and goes on with the login.
        configureApp(getIntent().getExtras());

    }

    /**
     * Left empty, so a new intent delivered to a running instance is ignored and the screen is not
     * configured again.
     */
    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login_page_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean val = true;
        // Both password screens open with the same middle-out transition; any other id goes to the
        // default handling.
        if (id == R.id.action_forget_password) {
            startActivity(new Intent(getBaseContext(), ForgetPassword.class));

            leftToRight();
        } else if (id == R.id.action_change_password) {
            startActivity(new Intent(getBaseContext(), ChangePassword.class));

            leftToRight();
        } else {
            val =  super.onOptionsItemSelected(item);
        }

        return  val;
    }

    /**
     * Bound to the login button. The user id is trimmed but the password is used exactly as typed,
     * and an empty field gets an inline error and focus instead of a request.
     */
    public void login(View v) {

        System.out.println("SELECTED PROJECT ID ::: "+selectedProjectId);

        String userId = userIdEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if (userId.equalsIgnoreCase("")) {
            userIdEditText.setError("User Name Empty");
            userIdEditText.requestFocus();
        } else if (password.equalsIgnoreCase("")) {
            passwordEditText.setError("Password Empty");
            passwordEditText.requestFocus();
        } else {

            // DownloadAsset starts only when a connection is reported; otherwise the shared
            // no-network handler is shown and nothing is sent.
            if (CheckNetworkConnection.isConnectingToInternet(this)) {

                new DownloadAsset().execute(new String[]{userId, password});

            }else {

                CheckNetworkConnection.internetNotAvailable(this);
            }
        }

    }


    /**
     * The dialog cannot be cancelled, so OK is the only way out and it finishes the activity. It
     * is shown when no downloaded project detail is available.
     */
    private void showProjectNotAssigned()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Project Not Assigned");
        alertDialogBuilder
                .setMessage("Dear user, your are not authorized to asscess "+getString(R.string.app_name)+". Please contact Administrator of your project")
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }


    private void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the login screen rather than using the default handling.
        finish();
    }

    /**
     * Applies the from_middle/to_middle animation that every launch from this screen also uses.
     */
    public void leftToRight() {
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }


    /**
     * Performs the online login and download with the user id and password passed as its two
     * string parameters. doInBackground stops at the first failing step. onPostExecute then shows
     * an error, falls back to offline mode, or launches SurveyTypes.
     */
    public class DownloadAsset extends AsyncTask<String, Integer, ControlsAndEvents> {

        AlertDialog alertDialog = new SpotsDialog(LoginActivity.this, R.style.Custom);
        private AVLoadingIndicatorDialog progressBar;
        private String userId, password;
        private String errorMessage;
        private Downloads dim;
        Exception ee = null;
        ControlsAndEvents controlsAndEvents;

        @Override
        protected void onPreExecute() {
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            alertDialog.show();

        }

        @Override
        protected ControlsAndEvents doInBackground(String... username_password) {

            this.userId = username_password[0];
            this.password = username_password[1];
            System.out.println("USER## " + userId + " selectedProjectId " + selectedProjectId);


            dim = new Downloads(LoginActivity.this);

            try {
                // Needs pb, so it must not run before DownloadProjectDetail has finished. An empty
                // response returns null without an error message, which onPostExecute treats as
                // failed authentication when online.
                String loginResponse = dim.projectLoginResponse(selectedProjectId, userId, password, selectedProjectType, "android", pb.getVersion());

                if (loginResponse.equalsIgnoreCase("")) {
                    return null;
                }

                // The response is split on '#' and index 5 (the sixth field) is the company id.
                // For a#b#c#d#e#0 that is "0", which is handled as a rejected login.
                String companyId = loginResponse.split("#")[5];

                System.out.println("CompanyId :::: "+companyId);
                if (companyId.equalsIgnoreCase("0")) {
                    errorMessage = "Login/password Incurrect and or not registered user";

                    return null;
                }
                // Saved, keyed by project id, only after the company id check has passed.
                sharedPrefClass.saveCompanyID(selectedProjectId, companyId);
                fbArrayList = dim.formsMaster(selectedProjectId, userId);

               // Runs only when the selected project id is "68". The table structure is downloaded
               // only while getDbCreate reports false, but the queries are downloaded and saved on
               // every login of that project.
               if(selectedProjectId.equalsIgnoreCase("68")) {

                   // This if statement will create table in local DB
                   if (!sharedPrefClass.getDbCreate())
                   {
                       LinkedHashMap<String, ArrayList<Offline>> tables = dim.tableStructure(selectedProjectId, userId);
                       sharedPrefClass.saveCreateDb(tables);
                   }

                   query = dim.tableQuery(selectedProjectId, userId);
                   sharedPrefClass.saveQueryDb(query);
                }

                // Forms are checked only after the project-specific table work, so that work still
                // runs when no forms come back.
                if (fbArrayList == null) {

                    errorMessage = "You have currently not autorized to Access Forms";
                    return null;
                }

                controlsAndEvents = dim.formsControls(selectedProjectId, userId);
                if (controlsAndEvents == null) {
                    errorMessage = "Forms controls not assigned, Contact Admin";
                    return null;
                }

                System.out.println("controlsn events:" + controlsAndEvents.toString());

            } catch (HttpResponseException e) {
                ee = e;
                e.printStackTrace();
                errorMessage = "Desired response is not coming from server.";

            } catch (IOException e) {
                e.printStackTrace();
                ee = e;
                errorMessage = "Faild to connect with server. Network is unreachable";
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                errorMessage = "Error occured while parsing response.";
            } catch (Exception e) {
                ee = e;
                e.printStackTrace();
                errorMessage = "Response error! Try after some time.";
            }
            return controlsAndEvents;
        }


        @Override
        protected void onPostExecute(ControlsAndEvents result) {
            alertDialog.dismiss();
            // A null errorMessage means either success or an empty login response; any set message
            // means a step failed.
            if (errorMessage == null) {

                if (result == null) {

                    // A null result without a message comes from an empty login response. With a
                    // connection it is reported as bad credentials; without one, the stored
                    // session is opened if it exists.
                    if (CheckNetworkConnection.isConnectingToInternet(LoginActivity.this)) {

                        showToastMessage("User Authentication Fail. " + errorMessage);
                        userIdEditText.setError("user name /password incorrect");
                        userIdEditText.requestFocus();
                    } else {
                        Toast.makeText(getApplicationContext(), "Network Not Available, Offline Login", Toast.LENGTH_LONG).show();
                        offlineProjectOpen();
                    }
                } else {

                    // A null control list shows a toast and an empty one does nothing, so in both
                    // cases the user stays on this screen.
                    if(result.getControlBeans()==null) {

                        Toast.makeText(getApplicationContext(), "Unable to download forms and controls, Please contact your administrator. Press back button for IUV home", Toast.LENGTH_LONG).show();

                    }else if(result.getControlBeans().size()==0){

                    }else {
                        Intent intent = new Intent(getBaseContext(), SurveyTypes.class);
                        intent.putExtra("DEFAULT_FORM", pb.getDefaultFormId());

                        // Stored credentials are the session that offlineAlreadyLogin and
                        // offlineProjectOpen check on later starts.
                        sharedPrefClass.saveUseridPassword(selectedProjectId, userId, password);

                        ArrayList<Object> arrayList = new ArrayList<>();

                        // A project with exactly one form named KYC passes controls and events in
                        // the intent and saves neither the project version nor formulas. Any other
                        // project saves version, forms, controls, events and formulas, so a later
                        // start with the same curVersion can open offline.
                        if (fbArrayList.size() == 1 && fbArrayList.get(0).getFormName().equalsIgnoreCase("KYC")) {

                            sharedPrefClass.saveFormBeanArrayList(selectedProjectId, fbArrayList);
                            intent.putExtra("IS_KYC_FORM", true);

                            intent.putExtra("CONTROL_BEAN_ARRAYLIST", result.getControlBeans());
                            sharedPrefClass.saveControlBeanEventArrayList(selectedProjectId, result.getControlBeansEvents());
                            intent.putExtra("CONTROL_BEAN_EVENT_ARRAYLIST", result.getControlBeansEvents());

                        } else {

                            sharedPrefClass.saveProjectVersion(selectedProjectId, curVersion);
                            sharedPrefClass.saveFormBeanArrayList(selectedProjectId, fbArrayList);
                            sharedPrefClass.saveControlBeanArrayList(result.getControlBeans());
                            sharedPrefClass.saveControlBeanEventArrayList(selectedProjectId, result.getControlBeansEvents());
                            sharedPrefClass.saveFormulaBeanArrayList(selectedProjectId, result.getFormulaBean());
                        }

                        // Roles are read from the stored project detail as a comma-separated list
                        // of entries whose parts are separated by '$'.
                        ProjectBean project = sharedPrefClass.getProjectDetail(selectedProjectId);
                        StringTokenizer token = new StringTokenizer(project.getRole(), ",");
                        while (token.hasMoreElements()) {
                            arrayList.add(token.nextElement());
                        }

                        // Any count other than one, including zero, goes to the role picker; a
                        // single entry is used directly.
                        if (arrayList.size() != 1) {
                            roleListPopup(intent, arrayList);

                        } else {
                            // Only the first '$' token is used as the role id, because the loop
                            // breaks after launching; for "7$Field" the role id is "7".
                            StringTokenizer st1 = new StringTokenizer(arrayList.get(0).toString(), "$");
                            while (st1.hasMoreElements()) {

                                String roleid = st1.nextElement().toString();

                                sharedPrefClass.saveRoleId(selectedProjectId, roleid);
                                intent.putExtra("RoleId", roleid);

                                startActivity(intent);
                                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                                finish();

                                break;
                            }
                        }
                    }
                }
            } else {
                offlineProjectOpen();
                showToastMessage(errorMessage);
            }
            // The progressBar reference is cleared whether or not dismissing it throws.
            try {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                progressBar = null;
            }


        }
    }

    /**
     * Login mode NONE hides both fields and fills them from the OTP-registered mobile and
     * password. PASSWORD hides only the password field and fills it. Any other mode leaves both
     * fields visible. The filled values are what login() reads if it is called. Without a
     * downloaded project detail, the blocking not-assigned dialog is shown instead.
     */
    private void configureLoginUserTextBoxAndPasswordTextBox(ProjectBean pb) {

        if(pb!=null && pb.isDownloded()) {
            String loginMode = pb.getLoginMode();
            if (loginMode.equalsIgnoreCase("NONE")) {
                userIdEditText.setVisibility(View.GONE);
                passwordEditText.setVisibility(View.GONE);

                userIdEditText.setText(sharedPrefClass.getOTPRegisteredMobile());
                passwordEditText.setText(sharedPrefClass.getOTPRegisteredPassword());

            }  else if(loginMode.equalsIgnoreCase("PASSWORD")){

                passwordEditText.setVisibility(View.GONE);

                passwordEditText.setText(sharedPrefClass.getOTPRegisteredPassword());
            }
        }else{
            showProjectNotAssigned();
        }
    }

    /**
     * Fixes the project to id "24" and type "V" before starting the detail download. The device id
     * task starts only until the preferences record it as registered.
     */
    private void configureApp(Bundle extras) {

            sharedPrefClass = new SharedPrefClass(getBaseContext());

            selectedProjectId = "24";
            selectedProjectType = "V";
            sharedPrefClass.saveSelectedProjectName(getString(R.string.app_name));

            new DownloadProjectDetail().execute(new String[]{selectedProjectId});

            // Send device uniqueId here
            if(!sharedPrefClass.isUniqueDeviceIdRegistered()){
                new SaveFcmDeviceIdOnServer().execute();
            }
    }

    /**
     * Returns true whenever stored credentials exist, whether the session is reopened or a fresh
     * DownloadAsset is started, so the caller skips automatic NONE-mode login. Credentials are
     * stored as "user,password", so "u1,p1" fills the fields with u1 and p1. When curVersion
     * equals the stored version the project opens from cache; otherwise the assets are downloaded
     * again.
     */
    private boolean offlineAlreadyLogin() {
        boolean result = true;
        // Check for user is already login ; if user is already login offline then we will open project automatically
        if(sharedPrefClass.checkuserAllreadyLogin(selectedProjectId)){

            // get Already exist user credential
            String commaSeparatedUserIdPassword = sharedPrefClass.getCommaSeparatedUserIdPassword(selectedProjectId);
            String [] userAndPassword = commaSeparatedUserIdPassword.split(",");

            userIdEditText.setText(userAndPassword[0]);
            passwordEditText.setText(userAndPassword[1]);

            if(curVersion.equalsIgnoreCase(sharedPrefClass.getProjectVersion(selectedProjectId))){

               offlineProjectOpen();

            }else{
                new DownloadAsset().execute(new String[]{userAndPassword[0], userAndPassword[1]});

            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * Used in NONE mode: the OTP-registered mobile and password serve as the user id and password.
     */
    private void loginModeNoneLogin() {
        new DownloadAsset().execute(new String[]{sharedPrefClass.getOTPRegisteredMobile(), sharedPrefClass.getOTPRegisteredPassword()});
    }


    /**
     * Opens SurveyTypes from cached data only when a stored login, a stored role id and stored
     * control events all exist. A missing role id does nothing, and missing events only show a
     * toast. Reads pb for the default form.
     */
    private void offlineProjectOpen() {
        if(sharedPrefClass.checkuserAllreadyLogin(selectedProjectId)) {

            ArrayList<ControlBeanEvent> controlBeanEventArrayList = sharedPrefClass.getControlBeanEventArrayList(selectedProjectId);

            if (sharedPrefClass.containsRoleId(selectedProjectId)) {
                if (controlBeanEventArrayList != null) {

                    Intent intent = new Intent(getBaseContext(), SurveyTypes.class);
                    intent.putExtra("DEFAULT_FORM", pb.getDefaultFormId());

                    intent.putExtra("RoleId", sharedPrefClass.getRoleId(selectedProjectId));
                    startActivity(intent);
                    overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Project Not configured offline", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Builds a role picker from entries such as "7$Field", where the first token becomes the map
     * key and the second the value. Because a HashMap is used, a repeated first token keeps only
     * the last value, and display order follows map iteration. The click handler indexes the same
     * roleList the adapter shows.
     */
    public void roleListPopup(final Intent intent, ArrayList<Object> arrayList) {
        HashMap<String, String> roles = new HashMap<>();
        LinkedList<String> items = new LinkedList<String>();
        LinkedList<HashMap> roleMap = new LinkedList<HashMap>();
        for (int i = 0; i < arrayList.size(); i++) {
            String arr = arrayList.get(i).toString();
            StringTokenizer st = new StringTokenizer(arr, "$");
            while (st.hasMoreElements()) {
                items.add(st.nextElement().toString());
            }
            // Each entry needs at least two '$' tokens; any tokens past the second are dropped
            // when items is cleared.
            roles.put(items.get(0), items.get(1));
            items.clear();
        }
        roleMap.add(roles);


        final List<RoleActivity.Role> roleList = new ArrayList<>();
        TextView headerView = (TextView) findViewById(R.id.name);
        for (Map.Entry<String, String> entry : roles.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Role receives the map value first and the key second.
            roleList.add(new RoleActivity.Role(value, key));
        }
        ArrayAdapter<RoleActivity.Role> adapter = new RoleActivity(this, roleList);

        DialogPlus dialog = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setHeader(headerView)
                .setAdapter(adapter)
                .setExpanded(false)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                        RoleActivity.Role role = roleList.get(position);
                        System.out.println("RoleName: " + role.getName() + " : " + role.getRoleId());


                        sharedPrefClass.saveRoleId(selectedProjectId, role.getRoleId());
                        Toast.makeText(getBaseContext(), "clicked item:" + role.getName(), Toast.LENGTH_SHORT).show();

                        intent.putExtra("RoleId", role.getRoleId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        finish();
                    }
                })
                .create();
        dialog.show();
    }


    /**
     * Loads the selected project's detail on a background thread, then completes screen setup and
     * the choice of login path.
     */
    public class DownloadProjectDetail extends AsyncTask<String,Integer,ProjectBean>{

        AlertDialog alertDialog = new SpotsDialog(LoginActivity.this, R.style.Custom);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The login screen is not ready until onPostExecute has applied the project detail.
            alertDialog.setCancelable(false);

            alertDialog.show();
        }

        @Override
        protected ProjectBean doInBackground(String... projectId) {



            ProjectBean pb = null;
            try {

                Downloads dim = new Downloads(LoginActivity.this);

                // The server is queried with the OTP-registered mobile and IMEI. A downloaded
                // detail replaces the stored copy and its menu image is saved; otherwise the
                // stored copy is used.
                pb = dim.getProjectDetails(selectedProjectId,sharedPrefClass.getOTPRegisteredMobile(),sharedPrefClass.getOTPRegisteredIMEI(),"android",selectedProjectType);

                if(pb!=null && pb.isDownloded()){

                    sharedPrefClass.saveProjectDetail(selectedProjectId,pb);
                    String icon = pb.getMenuUrl();

                    ImageManager.saveIuvImage(icon,sharedPrefClass,getApplicationContext());

                }else{
                    pb = sharedPrefClass.getProjectDetail(selectedProjectId);
                }

            }catch (Exception ex){
               ex.printStackTrace();
               // Any failure also falls back to the last saved detail, so the screen can still be
               // themed offline.
               pb = sharedPrefClass.getProjectDetail(selectedProjectId);
            }
            return pb;
        }

        @Override
        protected void onPostExecute(ProjectBean projectBean) {
            super.onPostExecute(projectBean);

            alertDialog.dismiss();

            try {
                // pb is assigned before getVersion is called. A null detail therefore leaves pb
                // null, shows the toast, and keeps the previous curVersion.
                pb = projectBean;
                curVersion = pb.getVersion();
            }catch (Exception ee){
                Toast.makeText(getApplicationContext(),"Unable to connect With server", Toast.LENGTH_LONG).show();
            }
            System.out.println("Passed project Bean ::: "+pb);

            ControlColors.setLayoutBAckground(getApplicationContext(), pb, frameLayout);
            ControlColors.setActionBarColor(getApplicationContext(), pb, getSupportActionBar());
            ControlColors.setEditTextColors(getApplicationContext(), pb, userIdEditText);
            ControlColors.setEditTextColors(getApplicationContext(), pb, passwordEditText);
            ControlColors.setButtonBackground(getApplicationContext(), pb, loginButton);

            // Field setup runs before the stored-session check, so hidden fields are filled first.
            configureLoginUserTextBoxAndPasswordTextBox(pb);

            // Automatic login happens only without a stored session, with a connection, and in
            // NONE mode; other modes wait for the button.
            if(!offlineAlreadyLogin()){
                if (CheckNetworkConnection.isConnectingToInternet(LoginActivity.this)) {
                    if(pb!=null && pb.getLoginMode().equalsIgnoreCase("NONE")){
                        loginModeNoneLogin();
                    }
                } else {
                    CheckNetworkConnection.internetNotAvailable(LoginActivity.this);
                }
            }
        }
    }


    /**
     * Registers the stored device unique id for the project with the backend. The flag saved on
     * success stops configureApp from starting this task again.
     */
    class SaveFcmDeviceIdOnServer extends AsyncTask<Void,Void,Boolean>{

        boolean result;
        String deviceId = "";
        String projectId = "";
        Exception ex;
        @Override
        protected Boolean doInBackground(Void... voids) {

            deviceId = sharedPrefClass.getDeviceUniqueId();
            System.out.println("DEVICE ID :: "+deviceId);
            // An empty device id skips the server call and leaves result false.
            if(!deviceId.equalsIgnoreCase("")){
                try {
                    projectId = selectedProjectId;
                    Downloads downloads = new Downloads(getApplicationContext());

                    result = downloads.sendRegistrationIdToBackend(deviceId,""+sharedPrefClass.getOTPRegisteredMobile(),projectId);
                }catch (Exception e){
                   e.printStackTrace();
                   ex=e;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // The id is marked registered only when the call returned true, no exception occurred,
            // and the id is non-empty.
            if(ex==null && aBoolean && !deviceId.equalsIgnoreCase("")){
                sharedPrefClass.saveDeviceUniqueId(deviceId,true);
            }else{
                if(aBoolean){
                    Toast.makeText(getApplicationContext(),"Device Id registered", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"Unable to send Device Id on Server", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
