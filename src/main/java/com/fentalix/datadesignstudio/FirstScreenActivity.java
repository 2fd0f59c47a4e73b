/*
 * Entry screen that sets up a four-tab TabLayout and ViewPager of IFragment pages. In onCreate it
 * broadcasts ACTION_SERVICE_STARTED to MyBroadcCastRecever, then routes by the stored registration
 * status. "NR" opens RegisterActivity, "RNV" opens ValidateOTP, and anything else opens
 * LoginActivity; every branch finishes this activity. iuvButtonOperation gathers the I, U and V
 * project lists from SharedPrefClass into parallel name and icon arrays. Back presses ask for
 * confirmation before closing.
 */
package com.fentalix.datadesignstudio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.fentalix.backgroundservice.MyBroadcCastRecever;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.IUVBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.Iterator;

public class FirstScreenActivity extends AppCompatActivity {
    /**
     * Static handle set to the application context on each onCreate.
     */
    public static Context context;
    String projectType = "";
    RecyclerView gridView;
    SharedPrefClass sharedPrefClass;
    boolean isDataDownload = false;
    String[] itemlist = new String[]{"About us", "Create", "Customize"};
    TabLayout tabLayout;
    ViewPager pager;
    MyPageAdapter pageAdapter;
    boolean flag = false;
    /**
     * Tracks the tab last selected; the back dialog uses it to decide between returning to the
     * first page and closing.
     */
    int selectedTabPos = 0;
    /**
     * Parallel to bitmapArrayArray: index i in both holds the name and icon of the same project,
     * as filled by iuvButtonOperation.
     */
    String[] projectNamesArray = null;
    Bitmap[] bitmapArrayArray = null;

    ArrayList<IUVBean> iuvBeanArrayListI;
    ArrayList<IUVBean> iuvBeanArrayListU;
    ArrayList<IUVBean> iuvBeanArrayListV;
    ViewSwitcher switcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_page_view);

        switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher);
        ControlColors.setActionBarColor(getApplicationContext(), null, getSupportActionBar());

        //Initialization
        iuvBeanArrayListI = new ArrayList<IUVBean>();
        iuvBeanArrayListU = new ArrayList<IUVBean>();
        iuvBeanArrayListV = new ArrayList<IUVBean>();

        context = getApplicationContext();
        gridView = (RecyclerView) findViewById(R.id.recycler_view);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Tabs start with red icons except the selected first one; the listener below swaps each
        // tab to its white icon on selection and back to red when it is deselected.
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.home_icon_white));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.folder_icon_red));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.notification_icon_red));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.task_icon_red));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter receives the tab count (4 here); its getCount also returns 4, keeping pages
        // and tabs aligned.
        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager = (ViewPager) findViewById(R.id.viewpager);
        // Swiping pages moves the tab selection, and the tab listener moves the pager, so the two
        // stay in step both ways.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                selectedTabPos = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        tab.setIcon(R.drawable.home_icon_white);
                        break;
                    case 1:
                        tab.setIcon(R.drawable.folder_icon_white);
                        break;
                    case 2:
                        tab.setIcon(R.drawable.notification_icon_white);
                        break;
                    case 3:
                        tab.setIcon(R.drawable.task_icon_white);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.setIcon(R.drawable.home_icon_red);
                        break;
                    case 1:
                        tab.setIcon(R.drawable.folder_icon_red);
                        break;
                    case 2:
                        tab.setIcon(R.drawable.notification_icon_red);
                        break;
                    case 3:
                        tab.setIcon(R.drawable.task_icon_red);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Shared Preference
        sharedPrefClass = new SharedPrefClass(getBaseContext());

        //Call Registration Process
        final String registrationStatus = sharedPrefClass.getRegistrationStatus();

        // An explicit intent to MyBroadcCastRecever, sent on every creation before the routing
        // below.
        Intent intentForBroadcastReceiver = new Intent(getApplicationContext(), MyBroadcCastRecever.class);
        intentForBroadcastReceiver.setAction("ACTION_SERVICE_STARTED");
        sendBroadcast(intentForBroadcastReceiver); // Broadcast method

        // Every branch starts another screen and finishes this one, so the tabs set up above are
        // left behind on each launch.
        if (registrationStatus.equalsIgnoreCase("NR")) {
            //Register Form
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else if (registrationStatus.equalsIgnoreCase("RNV")) {
            Intent verifyOtp = new Intent(this, ValidateOTP.class);
            startActivity(verifyOtp);
            finish();

        } else {
            //Login Form
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared each time the screen comes back to the foreground.
        flag = false;
    }

    //Event Section
    public void iuvButtonOperation(View v) {
        // Before Select Button
        if (v == null) {
            // A null view is treated as a press on the "U" button, so the method can be called
            // without a view.
            projectType = "U";
        } else {
            projectType = v.getTag().toString();
        }
        ArrayList<IUVBean> iuvBeanArrayLists = new ArrayList<>();
        //Retriving Project Details
        if (projectType.equalsIgnoreCase("C")) {
            // Type "C" only shows a toast; the project arrays keep their previous contents.
            Toast.makeText(getBaseContext(), "Comming Soon", Toast.LENGTH_SHORT).show();
        } //Display Available Project List
        else {
            try {
                iuvBeanArrayListI = sharedPrefClass.getIProjects();
                iuvBeanArrayListU = sharedPrefClass.getUProjects();
                iuvBeanArrayListV = sharedPrefClass.getVProjects();
                pager.setCurrentItem(0);
                iuvBeanArrayLists.addAll(iuvBeanArrayListI);
                iuvBeanArrayLists.addAll(iuvBeanArrayListU);
                iuvBeanArrayLists.addAll(iuvBeanArrayListV);
                Iterator<IUVBean> iuvBeanIterator = iuvBeanArrayLists.iterator();
                ArrayList<String> projectNames = new ArrayList<>();
                ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                while (iuvBeanIterator.hasNext()) {
                    IUVBean iuvbeanFromIterator = iuvBeanIterator.next();
                    projectNames.add(iuvbeanFromIterator.getApplicationName());
                    String icon = iuvbeanFromIterator.getIcon();
                    // Each project's icon is resolved through ImageManager.getIuvImage with the
                    // shared preferences and application context.
                    Bitmap bitmap = ImageManager.getIuvImage(icon, sharedPrefClass, getApplicationContext());
                    bitmapArrayList.add(bitmap);
                }
                // The arrays are replaced only after the whole loop succeeds; any exception keeps
                // the old arrays and shows the exception message in a toast.
                projectNamesArray = projectNames.toArray(new String[projectNames.size()]);
                bitmapArrayArray = bitmapArrayList.toArray(new Bitmap[bitmapArrayList.size()]);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Makes a new IFragment for each page and tells it which content to show through the
     * "ProjectType" argument: Apps, Files, Notifications or Task for positions 0 to 3, and null
     * for any other position.
     */
    private class MyPageAdapter extends FragmentPagerAdapter {

        int noOfTabs;

        public MyPageAdapter(FragmentManager fm, int noOfTabs) {
            super(fm);
            this.noOfTabs = noOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet,
            // so the arguments are set once per page.
            Bundle bundle = new Bundle();
            IFragment fragment;
            switch (position) {
                case 0:
                    bundle.putString("ProjectType", "Apps");
                    fragment = new IFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    bundle.putString("ProjectType", "Files");
                    fragment = new IFragment();
                    fragment.setArguments(bundle);
                    break;
                case 2:
                    bundle.putString("ProjectType", "Notifications");
                    fragment = new IFragment();
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    bundle.putString("ProjectType", "Task");
                    fragment = new IFragment();
                    fragment.setArguments(bundle);
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the app directly. Choosing "Yes" on another tab only goes to the first
        // page, "Yes" on the first tab finishes the activity, and "No" has no listener, so it just
        // closes the dialog.
        new android.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("CLOSE APPLICATION")
                .setMessage("Do you want to close Application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectedTabPos != 0) {
                            pager.setCurrentItem(0);
                        } else {
                            finish();
                        }
                    }
                }).setNegativeButton("No", null).show();
    }

}
