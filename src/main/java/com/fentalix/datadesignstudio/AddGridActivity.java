/*
 * Shows the rows of one grid control as read-only key and value pairs. The answers come from a
 * SurveyDataBean in the intent, and the row count and control id come from extras. The form's
 * controls are loaded through SharedPrefClass and scanned for the control whose id matches. For
 * each row, one container is inflated with a "name:" label and a value for every child control.
 * All row containers go into one inflated layout, which is then placed inside the horizontal
 * scroll view.
 */
package com.fentalix.datadesignstudio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ChieldControlBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.SurveyDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AddGridActivity extends Activity implements Serializable {

    /**
     * Static, so it is shared by every instance, but each onCreate reloads it for the form passed
     * in the intent.
     */
    private static ArrayList<ControlBean> controleBeanArrayList;
    private SharedPrefClass sharedPrefClass;
    private FormBean formBean;
    /**
     * Answer values keyed as "<childControlId>#<rowIndex>", so child control 12 in the first row
     * is looked up under "12#0".
     */
    LinkedHashMap<String, String> hashMap;
    int controlId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_grid_parent_v);
        sharedPrefClass = new SharedPrefClass(getBaseContext());

        SurveyDataBean surveyDataBean = (SurveyDataBean) getIntent().getSerializableExtra("MapGrid");
        hashMap = surveyDataBean.getMapGrid();
        // Number of grid rows to draw; when the extra is absent it defaults to 0 and no row
        // containers are built.
        int count = getIntent().getIntExtra("gridMapCounter", 0);
        System.out.println("hashMap: " + hashMap.size());
        formBean = (FormBean) getIntent().getSerializableExtra("SELECTED_FROM");
        controlId = getIntent().getIntExtra("controlID", 0);
        controleBeanArrayList = sharedPrefClass.getControlBeanArrayList(formBean.getFormId());
        //Main Grid
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.HscrollView1);
        // Everything built below is attached to this inner layout of the scroll view in a single
        // addView at the end.
        linearLayout = (LinearLayout) linearLayout.findViewById(R.id.linear_layout_in_HScroll_View);
        LinearLayout linearItem = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_layout_add, null);

        for (int j = 0; j < controleBeanArrayList.size(); j++) {
            ControlBean controlBeanObject = controleBeanArrayList.get(j);
            // Only the control whose id equals the requested controlId is drawn; if none match, an
            // empty linearItem is still added.
            if (controlBeanObject.getControlId() == controlId) {
                final ArrayList<ChieldControlBean> childgridCB = controlBeanObject.getChildControl();
                for (int k = 0; k < count; k++) {
                    LinearLayout rootView = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_grid_parent_container, null);
                    for (int i = 0; i < childgridCB.size(); i++) {
                        LinearLayout childViewItems = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_grid_child_items, null);
                        final TextView itemKey = (TextView) childViewItems.findViewById(R.id.item_key);
                        final TextView itemValue = (TextView) childViewItems.findViewById(R.id.item_value);
                        // The map lookup pairs this child control with the current row index k,
                        // using the "id#row" key format the map is built with.
                        itemValue.setText(hashMap.get(childgridCB.get(i).getControlId() + "#" + k));
                        itemKey.setText(childgridCB.get(i).getControlName() + ":");
                        rootView.addView(childViewItems);
                    }
                    linearItem.addView(rootView);
                }
            }
        }
        linearLayout.addView(linearItem);
    }
}
