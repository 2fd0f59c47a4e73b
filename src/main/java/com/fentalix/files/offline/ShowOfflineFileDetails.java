/*
 * Shows saved offline form files one per swipeable page, opening at the page whose index comes
 * with the launching intent. onCreate stores the intent's file-name list and a SharedPrefClass in
 * static fields. The pager adapter reads these for its page count, and each page fragment reads
 * them to build its content, so onCreate must run before any page is made. Each page parses the
 * saved XML of its file and pairs every non-button control's caption with its saved value. It then
 * lists those pairs as caption and value rows inside a scroll view.
 */
package com.fentalix.files.offline;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.xml.parser.XMLParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShowOfflineFileDetails extends AppCompatActivity {



    /**
     * These are static so the static fragment class can reach them; onCreate sets them and every
     * page shares them.
     */
    private static SharedPrefClass sharedPrefClass;
    private static ArrayList<String> fileNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_offline_file_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPrefClass = new SharedPrefClass(getApplicationContext());
        // The intent must carry this list, since getCount reads its size; the position defaults to
        // page 0 when it is absent.
        fileNameList = getIntent().getStringArrayListExtra("offlineFileLists");
        int listPosition = getIntent().getIntExtra("position",0);

            SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
            ViewPager mViewPager = (ViewPager) findViewById(R.id.container);
            mViewPager.setAdapter(mSectionsPagerAdapter);
            // Opens on the page of the file chosen on the launching screen.
            mViewPager.setCurrentItem(listPosition);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class PlaceholderFragment extends Fragment {

            /**
             * The page index is stored in the arguments, which survive fragment re-creation, so
             * onCreateView can look up the matching file.
             */
            public static PlaceholderFragment newInstance(int sectionNumber) {
                PlaceholderFragment fragment = new PlaceholderFragment();
                Bundle args = new Bundle();
                args.putInt("section_number", sectionNumber);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                LinearLayout linearLayout;
                RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_show_offline_file_details, container, false);
                // This container for all rows is inflated from the same row layout; the ScrollView
                // below takes only one child, so the rows are gathered here first.
                linearLayout = (LinearLayout) inflater.inflate(R.layout.layout_label_textview_offline_file,container,false);
                Map<String,String> cvMapping = captionValueMappingOfControls(getArguments().getInt("section_number"));
                for (Map.Entry<String,String> entry:cvMapping.entrySet()){
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_label_textview_offline_file, container, false);
                    // The caption and value TextViews are the first two children of the second
                    // child of the row's second child, so this lookup depends on the row layout
                    // keeping that nesting.
                    LinearLayout chLayout1 = (LinearLayout)((LinearLayout)view.getChildAt(1)).getChildAt(1);
                    TextView cCaption = (TextView)chLayout1.getChildAt(0);
                    TextView cValue = (TextView)chLayout1.getChildAt(1);
                    cCaption.setText(entry.getKey());
                    cValue.setText(entry.getValue());
                    linearLayout.addView(view);
                }
                // The fragment layout must have the ScrollView as its first child.
                ScrollView scrollView = (ScrollView) rootView.getChildAt(0);
                scrollView.addView(linearLayout);
                return rootView;
            }

        /*
        * captionValueMappingOfControls(filePosition) method for insert values in
        *  captionValueMapping map for whole forms including controls which contain
        * caption and value of each control for a single form
        *  */
        public Map<String,String> captionValueMappingOfControls(int filePosition){
            // Maps control id to saved value for the file at this page index, parsed from the XML
            // saved under the registered mobile number.
            SparseArray<String> formsControlsMapping;
            formsControlsMapping = XMLParser.savedXmlControlIdValueMapping(sharedPrefClass.getOTPRegisteredMobile(), fileNameList.get (filePosition));
            // The value at the smallest key is taken as the form id; a non-numeric value throws
            // NumberFormatException.
            int formId = Integer.parseInt(formsControlsMapping.valueAt(0));
            ArrayList<ControlBean> controlBeanArrayList = sharedPrefClass.getControlBeanArrayList(formId);
            Iterator<ControlBean> cbIterator = controlBeanArrayList.iterator();
            // LinkedHashMap keeps the controls in their stored order. A repeated caption
            // overwrites the earlier value but keeps its first position, and a control absent from
            // the saved file maps to null.
            Map<String,String> captionValueMapping = new LinkedHashMap<String,String>();
            while (cbIterator.hasNext()){
                ControlBean cb = cbIterator.next();
                int controlBeanId = cb.getControlId();
                // Controls whose type contains BUTTON are left out of the rows.
                if (!cb.getControlType().contains("BUTTON")){
                    String controlName = cb.getControlCaption();
                    String value = formsControlsMapping.get(controlBeanId);
                    captionValueMapping.put(controlName,value);
                }
            }
            return captionValueMapping;
        }

        }


/**
 * Makes one page per file name, and each page's fragment is built from its position.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return PlaceholderFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return fileNameList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 2 get a title; any later page gets null.
        String sectionName = null;
        switch (position) {
            case 0:
                sectionName = "SECTION 1";
                break;
            case 1:
                sectionName = "SECTION 2";
                break;
            case 2:
                sectionName = "SECTION 3";
                break;
        }
        return sectionName;
    }
}
}
