/*
 * Shows HTML content for a form control in one of two modes, chosen by the bean's show-select
 * flag. With "N", createControls inflates a report row holding a WebView whose id is the control
 * id, and the populateControl overloads load the first value of the first data row into it. In the
 * other mode no view is added and createControls only keeps the activity. The populated content
 * then goes either to static MainActivity fields for the activity to show or, in the one-argument
 * overload, into a full-screen dialog. Both branches of createControls register the bean in the
 * activity's saControlBean by id.
 */
package com.fentalix.com.mobi.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HtmlViewControl extends ControlBean {

    /**
     * Set only in the "N" branch of createControls; the one-argument populateControl searches it
     * for the tagged row.
     */
    private transient LinearLayout layout;
    /**
     * Set only when show-select is not "N"; the one-argument populateControl uses it to build the
     * dialog.
     */
    private transient MainActivity context;

    public void createControls(MainActivity cnt, ControlBean controlBeanObject, ViewGroup root, int seq) {

        if (controlBeanObject.getShowSelect().equalsIgnoreCase("N")) {

            // In inline mode the web view lives inside this row, which is added to the parent.
            final LinearLayout reportLayout = (LinearLayout) LayoutInflater.from(cnt).inflate(com.fentalix.dds_Bijlee.R.layout.activity_web_view_report, null);
            reportLayout.setTag("layout" + controlBeanObject.getControlId());
            layout = reportLayout;

            View horizontalView = reportLayout.findViewById(R.id.horizontal_line_view);
            if (MainActivity.pb != null) {
                horizontalView.setBackgroundColor(MainActivity.pb.getBtnStrokeColor());
            } else {
                horizontalView.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
            }

            WebView webView = (WebView) reportLayout.findViewById(com.fentalix.dds_Bijlee.R.id.webview);
            webView.setId(controlBeanObject.getControlId());
            webView.setTag(controlBeanObject.getLevelTagName());
            // An initial scale of 1 together with overview mode and a wide viewport zooms the page
            // out to fit its full width. The minimum font size of 22 keeps text readable at that
            // zoom.
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setMinimumFontSize(22);
            cnt.saControlBean.append(controlBeanObject.getControlId(), controlBeanObject);
            root.addView(reportLayout);

        }else {
            // No view is created in this mode, so the bean is registered but the parent is left
            // unchanged.
            context= cnt;
            cnt.saControlBean.append(controlBeanObject.getControlId(), controlBeanObject);
        }
    }

    @Override
    public String readControlValue(MainActivity context, ViewGroup root, ControlBean controlBeanObject) {

        return null;
    }

    public void populateControl(final ViewGroup root, final int controlID, final ArrayList<LinkedHashMap<String, String>> gridDataContainer, final MainActivity context) {

        if (gridDataContainer.size() != 0) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The mode is read from the registered bean, so createControls must already
                    // have appended it under this id.
                    if (context.saControlBean.get(controlID).getShowSelect().equalsIgnoreCase("N")) {
                        System.out.println("in populate data......in HTML View");
                        LinkedHashMap<String, String> itemValues = gridDataContainer.get(0);
                        StringBuilder stringBuilder = new StringBuilder();
                        // The row is found by its "layout" + id tag and the WebView inside it by
                        // the bare id, matching what createControls set.
                        LinearLayout viewWithTag = (LinearLayout) root.findViewWithTag("layout" + controlID);

                        Iterator iterator = itemValues.entrySet().iterator();

                        if (iterator.hasNext()) {
                            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                            stringBuilder.append(entry.getValue().toString());
                        }
                        // Drops the last character of the first value; an empty value stays empty.
                        if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length()-1);
                        String data = stringBuilder.toString();
                        ((WebView) viewWithTag.findViewById(controlID)).loadData(data, "text/html", "UTF-8");
                    } else {
                        // content is kept for the main activity to show instead of an inline view
                        LinearLayout viewWithTag = (LinearLayout) root.findViewWithTag("layout" + controlID);
                        root.removeView(viewWithTag);
                        LinkedHashMap<String, String> itemValues = gridDataContainer.get(0);
                        // Each entry overwrites html, so the last value of the first row is kept:
                        // {A=x, B=y} leaves "y".
                        for (Map.Entry<String, String> entry : itemValues.entrySet()) {
                            MainActivity.html = entry.getValue().toString();
                        }
                        // This flag tells the activity that html holds content to show.
                        MainActivity.isHtml = true;
                    }
                }
            });
        }

    }

    /**
     * Runs on the calling thread and uses this instance's layout and context fields instead of a
     * passed root. It therefore needs the same instance that createControls set up, in the
     * matching mode.
     */
    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {

        if (gridDataContainer.size() != 0) {

            ViewGroup root = layout;
            int controlID = this.getControlId();
            LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer.get(0);
            String data;
            StringBuilder stringBuilder = new StringBuilder();

            Iterator iterator = itemValues.entrySet().iterator();

            if (iterator.hasNext()) {
                Map.Entry<String, ArrayList<String>> entry = (Map.Entry) iterator.next();
                // Only the first element of the first entry's list is taken, so {BODY=[abcX]}
                // gives "abc" once the last character is dropped.
                stringBuilder.append(entry.getValue().get(0).toString());
            }
            if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length()-1);
            data = stringBuilder.toString();

            if (this.getShowSelect().equalsIgnoreCase("N")) {
                System.out.println("in populate data......in HTML View V2" + gridDataContainer);
                LinearLayout viewWithTag = (LinearLayout) root.findViewWithTag("layout" + controlID);
                WebView webView = (WebView) viewWithTag.findViewById(controlID);
                webView.loadData(data, "text/html", "UTF-8");
            }else {
                // An empty result opens no dialog.
                if(!data.isEmpty()){
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Search Result:");

                    WebView wv = new WebView(context);

                    wv.getSettings().setBuiltInZoomControls(true);
                    // File access is turned off for this dialog view, including access from file
                    // URLs.
                    wv.getSettings().setAllowFileAccess(false);
                    wv.getSettings().setAllowFileAccessFromFileURLs(false);
                    wv.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    wv.loadData(data, "text/html", "UTF-8");
                    wv.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);

                    alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    Dialog d = alert.setView(wv).create();
                    d.show();

                    // Layout params are copied from the shown dialog's window and widened to fill
                    // the screen in both directions.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(d.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    d.getWindow().setAttributes(lp);

                }
            }

        }

    }

}
