/*
 * Builds a data grid inside an inflated parent layout and fills it with rows of key/value cells.
 * Each cell shows text, an image loaded by Picasso, or a button that downloads a file.
 * createControls must run first, because it sets the layout, the activity context and the
 * downloads folder that later calls use. One populateControl overload reads each cell's type from
 * the row itself and runs on the calling thread; the other reads types from
 * context.gridColumnTypes and posts its work to the UI thread. When selection is on, a click on a
 * row or its Select button copies the row's data id into labels and sends one request per matching
 * event through MainActivity's DropDownTask. Downloads go through startDownload, then openDialog
 * when the file already exists, then DownloadFileAsync, and end with downloadConfirmation.
 */
package com.fentalix.com.mobi.uicontrol;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * A grid control bean. Orientation, column design, selection flag, visibility and control id come
 * from the inherited ControlBean getters, while the view references below hold what createControls
 * inflated.
 */
public class GridControl extends ControlBean {
    /**
     * The data id of the last selected row. The row click handler in the first populateControl
     * overload sets it only when an event is registered for this grid. It starts empty.
     */
    public transient String controlValue = "";
    transient AppCompatActivity activity;
    /**
     * Never assigned in this class, so it keeps its default false. The card layout stores it as
     * each row's tag until the row tag is replaced by "RootView" plus the row index.
     */
    boolean gridCollapse;
    /**
     * Set only by createControls. Display metrics, the download click handlers,
     * downloadConfirmation and the ProgressDialog that DownloadFileAsync builds on construction
     * all read it, so no download may start before createControls has run.
     */
    private transient MainActivity context;
    /**
     * The same LinearLayout object as view. Its id is the control id, so findViewById(controlId)
     * called on it returns the layout itself.
     */
    private transient ViewGroup layout1;
    private transient LinearLayout view = null;

    /**
     * Maps an event id to a grid mode. Under mode "O", compared without regard to case, the first
     * populateControl overload clears existing rows (and a fixed header) before it draws; any
     * other mode appends new rows below the ones already shown.
     */
    private transient HashMap<String, String> modeEvent = new HashMap<String, String>();
    /**
     * The downloads folder path, ending with the separator DirectoryStructure.fc. createControls
     * and startDownload both recompute it; isInsideDirectory and the dialog handlers read it.
     */
    private transient String directory;
    public String mode_grid = "";
    int sorting = 0;

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * A later call with the same event id replaces the mode stored earlier.
     */
    public void addMode(String eid, String mode) {
        modeEvent.put(eid, mode);
    }

    /**
     * Returns null for an event id never passed to addMode.
     */
    public String getModeEvent(String eid) {
        return modeEvent.get(eid);
    }


    /**
     * Inflates the grid parent, gives it the bean's control id, and registers the bean in
     * cnt.saControlBean under that id. The second populateControl overload looks the bean up there
     * by id. The view is added to root at once.
     */
    public void createControls(MainActivity cnt, ControlBean value,
                               ViewGroup root, int ctrlcount) {
        this.context = cnt;
        // Built from MainActivity.pb, so pb must be set before this call.
        directory = DirectoryStructure.getProjectFolder(MainActivity.pb.getApplicationName(), DirectoryStructure.PROJECT_DIRECTORIES.downloads)
                + DirectoryStructure.fc;
        // This test uses contains, so "HORIZONTAL2" also gets the horizontal parent layout.
        // "FIXEDHEADER" and every other value get the vertical one.
        if (value.getGridOrientation().contains("HORIZONTAL")) {
            view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_grid_parent, null);
            view.setId(value.getControlId());
            cnt.saControlBean.append(value.getControlId(), value);
        } else if (value.getGridOrientation().equals("FIXEDHEADER")) {
            view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_grid_parent_v, null);
            view.setId(value.getControlId());
            cnt.saControlBean.append(value.getControlId(), value);
        } else {
            view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_grid_parent_v, null);
            view.setId(value.getControlId());
            cnt.saControlBean.append(value.getControlId(), value);
        }

        // Both fields point to the one inflated view; the populateControl overloads use layout1 as
        // the search root.
        layout1 = view;

        // A string tag built from the control id. For id 12 it is "layout12".
        layout1.setTag("layout" + value.getControlId());

        // The view is attached before the visibility check. A value of "N", in any case, then
        // hides it with GONE, so it takes no space in root.
        root.addView(layout1);
        if (value.getVisibility().equalsIgnoreCase("N"))
            view.setVisibility(View.GONE);

    }

    /**
     * Each list element is one row. Each key is a column name, and each value list holds the cell
     * value at index 0 and the cell type at index 1: TEXT, IMAGE, CHART, or anything else, which
     * is shown as a file whose name is that string. The method touches views directly, so it has
     * to run on the UI thread. For a non-empty list, modeID must have been registered through
     * addMode, because its mode is read and compared.
     */
    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> updateHashMap, final String modeID) {
        // An empty list clears both the header and the rows, whatever the mode.
        if (updateHashMap.size() == 0) {
            ViewGroup root = layout1;
            int controlID = getControlId();
            LinearLayout gridLayout = (LinearLayout) root.findViewById(controlID);
            // The grid is found by this bean's control id. That matches layout1 only when this
            // bean was the value passed to createControls.
            LinearLayout gridHeader = (LinearLayout) gridLayout.findViewById(R.id.grid_header);
            View hScroll = gridLayout.findViewById(R.id.HscrollView1);
            LinearLayout itemsLayout = (LinearLayout) hScroll.findViewById(R.id.linear_layout_in_HScroll_View);
            // The null checks allow a parent layout that lacks a header or an items container.
            if (gridHeader != null) {
                gridHeader.removeAllViews();
            }
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }

        } else if (updateHashMap.size() != 0) {
            ViewGroup root = layout1;
            int controlID = getControlId();
            String TAG_CHILD_VIEW = "child_view_tag";
            String TAG_TextView = "textView_tag";
            String TAG_itemKey = "itemKey";
            String TAG_itemValue = "itemValue";

            LinearLayout gridLayout = (LinearLayout) root.findViewById(controlID);
            View hScroll = gridLayout.findViewById(R.id.HscrollView1);
            LinearLayout itemsLayout = (LinearLayout) hScroll.findViewById(R.id.linear_layout_in_HScroll_View);
            // Under mode "O" the old rows are removed. Otherwise this call's rows are added after
            // them.
            if (this.getModeEvent(modeID).equalsIgnoreCase("O")) {
                itemsLayout.removeAllViews();
            }
            // The column design is a comma list of integer weights out of 100. For "30,70", the
            // first column gets weight 30 and the second 70. If its first element is "anyType{}",
            // every column instead gets weight 1 and the weight sum is the column count. With
            // weights, the list needs an entry for every column, including a hidden data id
            // column.
            String[] weightArray = this.getColumnDesign().split(",");
            LinearLayout layout;
            // Only the fixed-header orientation draws a header row. Its captions are the keys of
            // the first row, so every row is expected to share that column order.
            if (this.getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                LinearLayout gridHeader = (LinearLayout) gridLayout.findViewById(R.id.grid_header);
                if (this.getModeEvent(modeID).equalsIgnoreCase("O")) {
                    gridHeader.removeAllViews();
                }
                gridHeader.setBackgroundColor(MainActivity.pb.getFormHeadingColor());
                Iterator<Entry<String, ArrayList<String>>> iterHeader = updateHashMap.get(0).entrySet().iterator();
                // The header's weight sum must match the cell weights below, so the header columns
                // line up with the row cells. Both use 100 with a column design and the column
                // count without one.
                if (!weightArray[0].equalsIgnoreCase("anyType{}"))
                    gridHeader.setWeightSum(100);
                else
                    gridHeader.setWeightSum(updateHashMap.get(0).entrySet().size());
                // The zero-based column index, used to pick each header's weight.
                int weightcount = 0;
                while (iterHeader.hasNext()) {
                    TextView header = new TextView(layout1.getContext());
                    if (!weightArray[0].equalsIgnoreCase("anyType{}"))
                        header.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                                Integer.parseInt(weightArray[weightcount])));
                    else
                        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT, 1));
                    header.setTextColor(Color.DKGRAY);
                    header.setSingleLine(false);
                    header.setTextSize(15);
                    header.setGravity(4);
                    // The caption is the column key followed by a colon, so "Name" shows as
                    // "Name:".
                    header.setText(iterHeader.next().getKey().toString() + ":");
                    gridHeader.setVisibility(View.VISIBLE);
                    header.setMaxEms(5);
                    header.setMaxLines(5);
                    gridHeader.addView(header);
                    weightcount++;
                }
            }
            // One card per row, added to itemsLayout in list order.
            for (int i = 0; i < updateHashMap.size(); i++) {
                LinkedHashMap<String, ArrayList<String>> itemValues = updateHashMap.get(i);
                // data_id is filled from the first column when selection is on. counter is the
                // one-based column index and also takes part in the view tags.
                String data_id = "";
                int counter = 1;

                // rootView is the row container; layout below holds the row's cells and becomes
                // rootView's first child.
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(
                        root.getContext()).inflate(R.layout.layout_grid_parent_container,
                        null);
                LinearLayout linearLayoutEditTextView;
                View line = rootView.findViewById(R.id.horizontal_line_view);
                layout = new LinearLayout(layout1.getContext());
                if (!weightArray[0].equalsIgnoreCase("anyType{}"))
                    layout.setWeightSum(100);
                else
                    layout.setWeightSum(itemValues.entrySet().size());
                // The card style applies to every orientation except FIXEDHEADER, and only when
                // MainActivity.pb exists. It hides the separator line and uses a card background.
                if (MainActivity.pb != null && !this.getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                    line.setVisibility(View.GONE);
                    itemsLayout.setBackgroundColor(Color.parseColor("#E0EEEE"));
                    rootView.setBackgroundResource(R.drawable.background_card);
                    layout.setBackgroundColor(MainActivity.pb.getGridBackgroundColor());

                    LinearLayout.LayoutParams layoutParams;

                    if (this.getGridOrientation().equalsIgnoreCase("HORIZONTAL") || this.getGridOrientation().equalsIgnoreCase("HORIZONTAL2")) {
                        // Horizontal styles show each card at 80% of the screen width, so the next
                        // card peeks in. On a 1080-pixel screen a card is 864 pixels wide;
                        // vertical styles use the full width.
                        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80);
                        layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(context.getResources()
                                .getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
                    }

                    // The 10/5 pixel margins keep cards apart. The layout params are given to
                    // rootView, not to the inner cell layout.
                    layoutParams.setMargins(10, 5, 10, 5);
                    rootView.setLayoutParams(layoutParams);
                    // This Boolean tag is replaced by the string "RootView" plus the index when
                    // the row is added to the grid.
                    rootView.setTag(gridCollapse);
                }

                if (this.getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                    // Alternate row shading: every other row is a bit lighter or darker
                    if (i % 2 == 0)
                        rootView.setBackgroundColor(MainActivity.pb.getGridBackgroundColor());
                    else {
                        // Odd rows get the grid color with its HSV value moved by 0.1 toward the
                        // middle. A value of 0.8 becomes 0.7 and 0.3 becomes 0.4; hue and
                        // saturation stay as they are.
                        float[] hsb = new float[3];
                        float b;
                        Color.colorToHSV(MainActivity.pb.getGridBackgroundColor(), hsb);
                        b = hsb[2];
                        // The comparison is strict, so a value of exactly 0.5 is raised to 0.6.
                        hsb[2] = b > 0.5 ? (float) (b - 0.1) : (float) (b + 0.1);
                        rootView.setBackgroundColor(Color.HSVToColor(hsb));
                    }
                }
                // LinkedHashMap keeps insertion order, so cells appear in the order the columns
                // were put into the row.
                Iterator<Entry<String, ArrayList<String>>> iterator = itemValues.entrySet().iterator();
                while (iterator.hasNext()) {
                    Entry<String, ArrayList<String>> entry = iterator.next();
                    LinearLayout childViewItems = (LinearLayout) LayoutInflater.from(
                            rootView.getContext()).inflate(
                            R.layout.layout_grid_child_items, null);
                    LinearLayout citem = (LinearLayout) childViewItems.findViewById(R.id.linearLayoutitem);
                    TextView itemKey = (TextView) childViewItems.findViewById(R.id.item_key);
                    TextView itemValue = (TextView) childViewItems.findViewById(R.id.item_value);
                    ImageView gridImg = (ImageView) childViewItems.findViewById(R.id.gridImageView1);
                    Button dwnldBtn = (Button) childViewItems.findViewById(R.id.btnDwnld);
                    ControlColors.setLabelText(layout.getContext(), MainActivity.pb,
                            itemKey);
                    ControlColors.setLabelText(layout.getContext(), MainActivity.pb,
                            itemValue);
                    // The "2" variants place cells side by side with each key above its value.
                    // Other orientations stack cells with each key beside its value. FIXEDHEADER
                    // overrides both just below.
                    if (this.getGridOrientation().equalsIgnoreCase("HORIZONTAL2") || this.getGridOrientation().equalsIgnoreCase("VERTICAL2")) {
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        citem.setOrientation(LinearLayout.VERTICAL);
                    } else {
                        layout.setOrientation(LinearLayout.VERTICAL);
                        citem.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    itemValue.setMaxLines(20);
                    // The weight index is counter minus one, so weights follow every column,
                    // including a first column hidden as the data id.
                    if (!weightArray[0].equalsIgnoreCase("anyType{}"))
                        childViewItems.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
                                Integer.parseInt(weightArray[counter - 1])));
                    else
                        childViewItems.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT, 1));
                    // In fixed-header mode each cell shows only its value, since the header row
                    // already names the column. The cells sit side by side.
                    if (this.getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                        line.setVisibility(View.GONE);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        citem.setOrientation(LinearLayout.VERTICAL);
                        itemKey.setVisibility(View.GONE);
                    }

                    // Tags join the row index and the column counter. Row 0, column 2 gives
                    // "textView_tagitemKey02" for the key and "textView_tagitemValue02" for the
                    // value.
                    itemKey.setTag(TAG_TextView + TAG_itemKey + i + counter);
                    itemValue.setTag(TAG_TextView + TAG_itemValue + i + counter);

                    // The type string at index 1 decides how the cell is drawn.
                    if (entry.getValue().get(1).equalsIgnoreCase("TEXT")) {
                        if (entry.getValue() == null || entry.getKey() == null) {
                            itemKey.setText("--");
                            itemValue.setText("--");
                        } else {
                            itemValue.setVisibility(View.VISIBLE);
                            gridImg.setVisibility(View.INVISIBLE);
                            itemKey.setText(entry.getKey().toString());
                            // The DATA_FORM_ID value gets a tag built from the row's data id, so
                            // the row click handler can find it with findViewWithTag. data_id is
                            // set only after the first column is read, so this tag carries the
                            // row's id only when DATA_FORM_ID is not the first column. A data id
                            // of "17" gives "DATA_FORM_ID17".
                            if (entry.getKey().equalsIgnoreCase("DATA_FORM_ID")) {
                                itemValue.setTag("DATA_FORM_ID" + data_id);
                                System.out.println("DATA_FORM_ID" + data_id);
                            }
                            itemValue.setText(entry.getValue().get(0).toString());
                        }
                    }
                    // if The file is Image
                    else if (entry.getValue().get(1).equalsIgnoreCase("IMAGE")) {
                        gridImg.setVisibility(View.VISIBLE);
                        itemKey.setText(entry.getKey().toString());
                        itemValue.setVisibility(View.GONE);
                        // Picasso loads the URL at index 0 without blocking this thread, scaled to
                        // 200 by 150 pixels, into the cell's image view.
                        Picasso.with(layout1.getContext())
                                .load(entry.getValue().get(0))
                                .resize(200, 150)
                                .into(gridImg);
                    }
                    // if the file is Chart
                    else if (entry.getValue().get(1).equalsIgnoreCase("CHART")) {

                    }
                    // any other type is shown as a downloadable file
                    else {
                        itemValue.setVisibility(View.GONE);
                        itemKey.setText(entry.getKey().toString());
                        dwnldBtn.setVisibility(View.VISIBLE);
                        // For file cells the string at index 1 is both the button label and the
                        // saved file name, such as "report.pdf". The URL at index 0 is kept in a
                        // second tag.
                        dwnldBtn.setText(entry.getValue().get(1));
                        dwnldBtn.setTag(R.id.SELECTED_FILE, entry.getValue().get(1));
                        dwnldBtn.setTag(R.id.DOWNLOAD_FILE_LINK, entry.getValue().get(0).toString());
                        dwnldBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The handler reads the URL and name back from the view's tags
                                // rather than from the loop's entry.
                                Object fileUrl = view.getTag(R.id.DOWNLOAD_FILE_LINK);
                                String fileName = view.getTag(R.id.SELECTED_FILE).toString();
                                String[] splitedString = fileName.split("\\.");
                                System.out.println("splitedString :::: " + splitedString);
                                // A missing or empty URL only shows a toast. Otherwise the
                                // download starts, and a toast shows the name and URL.
                                if (fileUrl == null || fileUrl.toString().equalsIgnoreCase("")) {
                                    Toast.makeText(layout1.getContext(), "File url not available", Toast.LENGTH_LONG).show();
                                } else {
                                    startDownload(fileUrl.toString(), fileName, context);
                                    Toast.makeText(layout1.getContext(), " File Name :" + fileName + " Url =" + fileUrl, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    // With selection enabled, the first column holds the data id and is not shown
                    if (counter == 1 && this.getShowSelect().equalsIgnoreCase("Y"))
                        data_id = entry.getValue().get(0).toString();
                    else {
                        childViewItems.setTag(TAG_CHILD_VIEW + i + counter);
                        layout.addView(childViewItems);
                    }
                    counter++;
                }

                // The cell layout is added before the selection indicator, so the indicator comes
                // after the cells.
                rootView.addView(layout);
                // Only non-empty rows get the indicator. The extra increment makes the indicator's
                // tag use the column count plus two; a row of three columns gives counter 5.
                if (itemValues.size() > 0 && this.getShowSelect().equalsIgnoreCase("Y")) {
                    counter++;
                    // Add a blinking selection indicator; the whole row is clickable
                    linearLayoutEditTextView = (LinearLayout) LayoutInflater
                            .from(rootView.getContext()).inflate(
                                    R.layout.layout_grid_child_items2,
                                    null);
                    final ImageView eventImg = (ImageView) linearLayoutEditTextView.findViewById(R.id.blinkImg);
                    // The indicator fades from full to no opacity over 1000 ms and then back,
                    // forever, so one full blink lasts two seconds.
                    Animation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(1000);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setRepeatMode(Animation.REVERSE);
                    eventImg.startAnimation(animation);
                    // The row's data id rides on the indicator's tag. The click handler reads it
                    // from there, because data_id is reset for each row.
                    eventImg.setTag(data_id);
                    // The listener sits on the whole card, so a tap anywhere on the row selects
                    // it.
                    rootView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            System.out.println("ID of view" + eventImg.getId());
                            // The handler climbs five parents up from the indicator. The id of the
                            // fifth ancestor is joined to "FORM_ID_" and "DATA_ID_" to pick which
                            // label controls receive the selection.
                            View vp1 = (View) eventImg.getParent();
                            System.out.println("ID of view parent 1" + vp1.getId());
                            View vp2 = (View) vp1.getParent();
                            System.out.println("ID of view parent 2" + vp2.getId());
                            View vp3 = (View) vp2.getParent();
                            System.out.println("ID of view parent 3" + vp3.getId());
                            View vp4 = (View) vp3.getParent();
                            System.out.println("ID of view parent 4" + vp4.getId());
                            View vp5 = (View) vp4.getParent();
                            System.out.println("ID of view parent 5" + vp5.getId());
                            // All registered events are scanned, and any event whose control
                            // matches this grid's id fires.
                            Iterator<ControlBeanEvent> iteratorofEvent = MainActivity.controlBeanEventArrayList.iterator();
                            if (MainActivity.formBean.getWORKFLOW_ENABLED().equalsIgnoreCase("Y")) {
                                // Workflow: copy the selected form id and data id into the matching labels
                                System.out.println("eventButton id gettag: " + eventImg.getTag());
                                // The form id is the text of the DATA_FORM_ID cell whose tag was
                                // built from this row's data id.
                                TextView data_form_id = (TextView) root.findViewWithTag("DATA_FORM_ID" + eventImg.getTag());
                                String text = data_form_id.getText().toString();
                                for (int x = 0; x < MainActivity.controleBeanArrayList.size(); x++) {
                                    ControlBean controlBean = MainActivity.controleBeanArrayList.get(x);
                                    if (controlBean.getControlType().equalsIgnoreCase("LABEL")) {
                                        // Label views are looked up under MainActivity.parent. The
                                        // second overload searches root instead.
                                        TextView tView = (TextView) MainActivity.parent
                                                .findViewById(controlBean.getControlId());
                                        if (controlBean.getControlCaption()
                                                .equals("FORM_ID_" + vp5.getId())) {
                                            tView.setText(text);
                                        } else if (controlBean.getControlCaption()
                                                .equals("DATA_ID_" + vp5.getId())) {
                                            tView.setText(
                                                    (String) eventImg.getTag());
                                        }
                                        System.out.println("control TExt: "
                                                + tView.getText().toString());
                                    }
                                }
                            }
                            while (iteratorofEvent.hasNext()) {
                                ControlBeanEvent valueEvent = iteratorofEvent.next();
                                if (valueEvent.getEventControl() == controlID) {
                                    // The selected data id is stored for getControlValue before
                                    // the request XML is built for the event.
                                    controlValue = (String) eventImg.getTag();
                                    String inputXML = context.createXMLInputStringV2("" + valueEvent.getEventControl());

                                    // With no connection no request is sent and no message is
                                    // shown.
                                    if (CheckNetworkConnection.isConnectingToInternet(context)) {
                                        context.new DropDownTask().execute(inputXML, "", "" + valueEvent.getEventControl());
                                    }
                                }
                            }
                            System.out.println("Spinner found in the event setting function");
                            // The flag is set after every click, whether or not an event matched.
                            MainActivity.isHtml = true;

                        }
                    });

                    linearLayoutEditTextView
                            .setTag(TAG_CHILD_VIEW + i + counter);

                    rootView.addView(linearLayoutEditTextView);


                }

                // A row with no children is not added. Its tag then changes to "RootView" plus the
                // row index, such as "RootView3".
                if (rootView.getChildCount() > 0) {
                    rootView.setTag("RootView" + i);
                    itemsLayout.addView(rootView);
                }
            }
        }


    }


    /**
     * Always returns null. The selected value is read through getControlValue.
     */
    @Override
    public String readControlValue(MainActivity context, ViewGroup root,
                                   ControlBean controlBeanObject) {
        return null;
    }

    /**
     * Returns the empty string until a row has been selected.
     */
    public String getControlValue() {
        return controlValue;
    }

    /**
     * Row values are plain strings, and the type of each column comes from context.gridColumnTypes. All view
     * work is posted to the UI thread, so this overload may be called from a background thread. An
     * empty list clears the header and the rows.
     */
    public void populateControl(final ViewGroup root, final int controlID, final ArrayList<LinkedHashMap<String, String>> updateHashMap, MainActivity context) {
        // Both branches post to the UI thread, so the views change later and not before this
        // method returns.
        if (updateHashMap.size() == 0) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    LinearLayout gridLayout = (LinearLayout) root.findViewById(controlID);
                    LinearLayout gridHeader = (LinearLayout) gridLayout.findViewById(R.id.grid_header);
                    LinearLayout itemsLayout = (LinearLayout) gridLayout.findViewById(R.id.HscrollView1).findViewById(R.id.linear_layout_in_HScroll_View);
                    if (gridHeader != null) {
                        gridHeader.removeAllViews();
                    }
                    if (itemsLayout != null) {
                        itemsLayout.removeAllViews();
                    }

                }
            });

        } else {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    String TAG_CHILD_VIEW = "child_view_tag";
                    String TAG_TextView = "textView_tag";
                    String TAG_itemKey = "itemKey";
                    String TAG_itemValue = "itemValue";
                    // Orientation and selection come from the bean that createControls registered
                    // under controlID, not from this instance.
                    ControlBean gridCB = context.saControlBean.get(controlID);
                    LinearLayout gridLayout = (LinearLayout) root.findViewById(controlID);
                    LinearLayout gridHeader = (LinearLayout) gridLayout.findViewById(R.id.grid_header);
                    LinearLayout itemsLayout = (LinearLayout) gridLayout.findViewById(R.id.HscrollView1).findViewById(R.id.linear_layout_in_HScroll_View);

                    // The fixed header is rebuilt on every call. It uses light gray, the first
                    // row's keys, and equal weights that sum to the column count.
                    if (gridCB.getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                        gridHeader.setBackgroundColor(Color.LTGRAY);
                        gridHeader.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
                        Iterator<Entry<String, String>> iterHeader = updateHashMap.get(0).entrySet().iterator();
                        gridHeader.setWeightSum(updateHashMap.get(0).entrySet().size());
                        // Old captions are removed before new ones are added, so repeated calls do
                        // not stack headers.
                        gridHeader.removeAllViews();
                        while (iterHeader.hasNext()) {
                            // Captions are 7 ems wide, the same width given to values in
                            // fixed-header cells, so header and columns line up.
                            TextView header=new TextView(context);
                            header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT, 1));
                            header.setTextColor(Color.DKGRAY);
                            header.setTextSize(15);
                            header.setGravity(4);
                            header.setText(iterHeader.next().getKey().toString() + ":");
                            gridHeader.setVisibility(View.VISIBLE);
                            header.setEms(7);
                            header.setMaxLines(5);
                            gridHeader.addView(header);
                        }
                    }
                    // Existing rows are always cleared here. If context.gridColumnTypes is empty, no rows are
                    // drawn, and only the header remains.
                    itemsLayout.removeAllViews();
                    System.out.println("file download: " + updateHashMap + " size: " + updateHashMap.size());
                    if (context.gridColumnTypes.size() != 0) {
                        for (int i = 0; i < updateHashMap.size(); i++) {
                            LinkedHashMap<String, String> itemValues = updateHashMap.get(i);
                            System.out.println("mygridlist: " + context.gridColumnTypes);
                            int counter = 1;
                            String data_id = "";
                            // One card per row. Its background is the grid color when
                            // MainActivity.pb exists.
                            LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_grid_parent_container, null);
                            LinearLayout layout = new LinearLayout(context);
                            // Each cell below has weight 1, so a row of four columns splits its
                            // width into four equal parts.
                            layout.setWeightSum(itemValues.entrySet().size());
                            if (MainActivity.pb != null) {
                                rootView.setBackgroundColor(MainActivity.pb.getGridBackgroundColor());
                            }
                            // The matching row of context.gridColumnTypes holds the type of each column
                            LinkedHashMap<String, String> outer = context.gridColumnTypes.get(i);
                            // In fixed-header mode even rows use a fixed light color in place of
                            // the grid color, which gives stripes starting at row 0.
                            if (i % 2 == 0 && gridCB.getGridOrientation().equalsIgnoreCase("FIXEDHEADER"))
                                rootView.setBackgroundColor(Color.parseColor("#f9f9f9"));
                            Iterator<Entry<String, String>> valueIterator = itemValues.entrySet().iterator();
                            // The value row and the type row are walked together by position. Both
                            // maps need the same columns in the same order, and gridColumnTypes
                            // needs at least as many rows as updateHashMap.
                            Iterator<Entry<String, String>> outerIterator = outer.entrySet().iterator();
                            while (valueIterator.hasNext() || outerIterator.hasNext()) {
                                Entry<String, String> entry = valueIterator.next();
                                Entry<String, String> outerEntry = outerIterator.next();
                                LinearLayout childViewItems = (LinearLayout) LayoutInflater
                                        .from(context)
                                        .inflate(
                                                R.layout.layout_grid_child_items, null);



                                LinearLayout citem = (LinearLayout) childViewItems.findViewById(R.id.linearLayoutitem);
                                TextView itemKey = (TextView) childViewItems.findViewById(R.id.item_key);
                                TextView itemValue = (TextView) childViewItems.findViewById(R.id.item_value);
                                ImageView gridImg = (ImageView) childViewItems.findViewById(R.id.gridImageView1);
                                Button dwnldBtn = (Button) childViewItems.findViewById(R.id.btnDwnld);
                                ControlColors.setLabelText(context,
                                        MainActivity.pb, itemKey);
                                ControlColors.setLabelText(context,
                                        MainActivity.pb, itemValue);

                                layout.setOrientation(LinearLayout.VERTICAL);
                                citem.setOrientation(LinearLayout.HORIZONTAL);
                                itemValue.setMaxLines(20);

                                childViewItems.setLayoutParams(new LinearLayout.LayoutParams
                                        (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
                                if (gridCB.getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                                    itemValue.setEms(7);
                                    layout.setOrientation(LinearLayout.HORIZONTAL);
                                    citem.setOrientation(LinearLayout.VERTICAL);
                                    itemKey.setVisibility(View.GONE);
                                }

                                itemKey.setTag(TAG_TextView + TAG_itemKey + i + counter);
                                itemValue.setTag(TAG_TextView + TAG_itemValue + i + counter);

                                // The type for this cell comes from the type row at the same
                                // position, not from the value.
                                if (outerEntry.getValue().equalsIgnoreCase("TEXT")) {
                                    if (entry.getValue() == null || entry.getKey() == null) {
                                        itemKey.setText("--");
                                        itemValue.setText("--");
                                    } else {
                                        itemValue.setVisibility(View.VISIBLE);
                                        gridImg.setVisibility(View.INVISIBLE);
                                        itemKey.setText(entry.getKey().toString());
                                        if (entry.getKey().equalsIgnoreCase("DATA_FORM_ID")) {
                                            itemValue.setTag("DATA_FORM_ID" + data_id);
                                        }
                                        itemValue.setText(entry.getValue().toString());
                                    }
                                }
                                // if The file is Image
                                else if (outerEntry.getValue().equalsIgnoreCase("IMAGE")) {
                                    gridImg.setVisibility(View.VISIBLE);
                                    itemKey.setText(entry.getKey().toString());
                                    itemValue.setVisibility(View.GONE);
                                    Picasso.with(context)
                                            .load(entry.getValue())
                                            .resize(200, 150)
                                            .into(gridImg);
                                }
                                // any other type is shown as a downloadable file
                                else {
                                    itemValue.setVisibility(View.GONE);
                                    itemKey.setText(entry.getKey().toString());
                                    dwnldBtn.setVisibility(View.VISIBLE);
                                    // Here the button label and the saved file name come from the
                                    // type map, and the URL comes from the row value.
                                    dwnldBtn.setText(outerEntry.getValue());
                                    dwnldBtn.setTag(R.id.SELECTED_FILE, outerEntry.getValue());
                                    dwnldBtn.setTag(R.id.DOWNLOAD_FILE_LINK, entry.getValue().toString());
                                    dwnldBtn.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View view) {
                                            Object fileUrl = view.getTag(R.id.DOWNLOAD_FILE_LINK);
                                            String fileName = view.getTag(R.id.SELECTED_FILE).toString();
                                            String[] splitedString = fileName.split("\\.");
                                            System.out.println("splitedString :::: " + splitedString);
                                            if (fileUrl == null || fileUrl.toString().equalsIgnoreCase("")) {
                                                Toast.makeText(context.getBaseContext(), "File url not available", Toast.LENGTH_LONG).show();
                                            } else {
                                                // The click passes this method's context.
                                                // DownloadFileAsync still builds its dialog from the
                                                // context field.
                                                startDownload(fileUrl.toString(), fileName, context);
                                                Toast.makeText(context, " File Name :" + fileName + " Url =" + fileUrl, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                                }
                                // With selection enabled, the first column holds the data id and is not shown
                                if (counter == 1 && gridCB.getShowSelect().equalsIgnoreCase("Y"))
                                    data_id = entry.getValue().toString();
                                else {
                                    childViewItems.setTag(TAG_CHILD_VIEW + i + counter);
                                    layout.addView(childViewItems);
                                }
                                counter++;

                            }
                            rootView.addView(layout);
                            if (itemValues.size() > 0 && gridCB.getShowSelect().equalsIgnoreCase("Y")) {

                                counter++;
                                // Add Select Button to the rootView
                                LinearLayout linearLayoutEditTextView;
                                linearLayoutEditTextView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_grid_child_items2, null);
                                // This overload uses a labeled Select button, not a blinking
                                // image. The button's tag carries the row's data id.
                                Button eventButton = (Button) linearLayoutEditTextView.findViewById(R.id.button1);
                                eventButton.setText("Select");
                                eventButton.setTag(data_id);
                                eventButton.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        System.out.println("ID of view" + v.getId());
                                        // The handler climbs five parents up from the button. The
                                        // fifth ancestor's id both picks the labels to fill and
                                        // selects which events fire.
                                        View vp1 = (View) v.getParent();
                                        System.out.println("ID of view parent 1" + vp1.getId());
                                        View vp2 = (View) vp1.getParent();
                                        System.out.println("ID of view parent 2" + vp2.getId());
                                        View vp3 = (View) vp2.getParent();
                                        System.out.println("ID of view parent 3" + vp3.getId());
                                        View vp4 = (View) vp3.getParent();
                                        System.out.println("ID of view parent 4" + vp4.getId());

                                        View vp5 = (View) vp4.getParent();

                                        System.out.println("ID of view parent 5" + vp5.getId());

                                        Iterator<ControlBeanEvent> iteratorofEvent = MainActivity.controlBeanEventArrayList.iterator();
                                        // Collects one child element per matched event. Events
                                        // with control ids 5 and 8 give
                                        // "<CHILDS><CHILD>5</CHILD><CHILD>8</CHILD>".
                                        String childControlIds = "<CHILDS>";
                                        if (MainActivity.formBean.getWORKFLOW_ENABLED().equalsIgnoreCase("Y")) {
                                            // Workflow: copy the selected form id and data id into the matching labels
                                            TextView data_form_id = (TextView) root.findViewWithTag("DATA_FORM_ID" + eventButton.getTag());
                                            String text = data_form_id.getText().toString();
                                            System.out.println("dataformID: " + text + "--" + eventButton.getTag().toString());
                                            for (int x = 0; x < MainActivity.controleBeanArrayList.size(); x++) {
                                                ControlBean controlBean = MainActivity.controleBeanArrayList.get(x);
                                                if (controlBean.getControlType().equalsIgnoreCase("LABEL")) {
                                                    // Label views are looked up under root, the view
                                                    // passed to this overload.
                                                    TextView tView = (TextView) root.findViewById(controlBean.getControlId());
                                                    if (controlBean.getControlCaption().equals("FORM_ID_" + vp5.getId())) {
                                                        tView.setText(text);
                                                    } else if (controlBean.getControlCaption().equals("DATA_ID_" + vp5.getId())) {
                                                        tView.setText((String) v.getTag());
                                                    }
                                                    System.out.println("control TExt: " + tView.getText().toString());
                                                }
                                            }
                                        }

                                        while (iteratorofEvent.hasNext()) {

                                            ControlBeanEvent valueEvent = iteratorofEvent.next();
                                            // Events are matched against the fifth ancestor's id,
                                            // not controlID.
                                            if (valueEvent.getEventControl() == vp5.getId()) {

                                                // The request carries the event control, the target
                                                // control id and the selected data id.
                                                String inputXML = context.createXMLInputString(
                                                        "" + valueEvent.getEventControl(),
                                                        "" + valueEvent.getControlId(), (String) v.getTag());

                                                if (CheckNetworkConnection.isConnectingToInternet(context)) {
                                                    // The request runs only while a connection is
                                                    // available. It passes the XML and the target
                                                    // control id.
                                                    context.new DropDownTask().execute(inputXML, "" + valueEvent.getControlId());
                                                }

                                                childControlIds += "<CHILD>" + valueEvent.getControlId() + "</CHILD>";
                                            }
                                        }

                                        System.out.println("Spinner found in the event setting function");
                                        MainActivity.isHtml = true;

                                    }
                                });

                                linearLayoutEditTextView
                                        .setTag(TAG_CHILD_VIEW + i + counter);
                                rootView.addView(linearLayoutEditTextView);
                            }
                            if (rootView.getChildCount() > 0) {
                                rootView.setTag("RootView" + i);
                                itemsLayout.addView(rootView);
                            }

                        }
                    }
                    System.out.println("gridDataContainer size " + updateHashMap.size());
                    System.out.println("GroupCount " + itemsLayout.getChildCount());
                }
            });
        }


    }

    /**
     * Saves url to the downloads folder under fileName. An existing file opens the choice dialog;
     * otherwise a background download starts right away. MainActivity.pb must be set, since the
     * folder is rebuilt from it.
     */
    private void startDownload(final String url, final String fileName,
                               AppCompatActivity activity) {
        directory = DirectoryStructure.getProjectFolder(MainActivity.pb.getApplicationName(), DirectoryStructure.PROJECT_DIRECTORIES.downloads)
                + DirectoryStructure.fc;
        File newFile = new File(directory + fileName);
        // A name that resolves outside the folder, such as "../x.pdf", fails here with no network
        // access and no file written.
        if (!isInsideDirectory(directory + fileName)) {
            downloadConfirmation(activity, null, "File Downlod Failed", false);
            return;
        }
        // Only the exact name is checked. Any file already at that path leads to the Rename,
        // Override or View File dialog.
        if (newFile.exists()) {
            openDialog(activity, fileName, url);
        } else {
            Toast.makeText(activity.getBaseContext(), "File Download Started", Toast.LENGTH_LONG).show();
            // The task gets the URL and the full target path as its two parameters.
            new DownloadFileAsync().execute(url, directory + fileName);

        }
    }

    /**
     * Both paths are made canonical, so "." and ".." parts and links are resolved before the
     * prefix test. An IOException counts as outside.
     */
    private boolean isInsideDirectory(String path) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // A trailing separator is added before the test. With base "/d/downloads", the path
            // "/d/downloads2/f" is then rejected because it does not start with "/d/downloads/".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Offers three choices for an existing file: Rename downloads to a new name, Override writes
     * over the old file, and View File opens it. The fileName and url are captured for the
     * handlers.
     */
    public void openDialog(final AppCompatActivity activity,
                           final String fileName, final String url) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);
        alertDialogBuilder.setMessage("File already Exists, Select Option");

        alertDialogBuilder.setPositiveButton("Rename",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        // The new name is the part before the first dot, then the current time in
                        // milliseconds, then a dot and the part after the last dot. For example,
                        // "report.pdf" becomes "report<millis>.pdf"; a name with no dot repeats
                        // itself as the extension, as in FileDownload.
                        String[] filenameArray = fileName.split("\\.");
                        String extension = filenameArray[filenameArray.length - 1];
                        System.out.println(extension);
                        // Append the current time to keep the existing file
                        String newFileName = filenameArray[0]
                                + Calendar
                                .getInstance()
                                .getTimeInMillis() + "."
                                + extension;
                        // The renamed path is not checked here. DownloadFileAsync repeats the
                        // folder check before it writes.
                        new DownloadFileAsync()
                                .execute(url, directory + newFileName);
                        Toast.makeText(
                                activity.getApplicationContext(),
                                "request for override",
                                Toast.LENGTH_LONG).show();
                    }
                });

        alertDialogBuilder.setNegativeButton("Override",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        // The same path is reused. The output stream created in the task replaces
                        // the old contents.
                        new DownloadFileAsync()
                                .execute(url, directory + fileName);

                    }
                });

        alertDialogBuilder.setNeutralButton("View File",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        // Opens the copy already on disk. Nothing is downloaded.
                        openDownlodedFile(directory + fileName, activity);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * Shows a message with an OK button. Only when exits is true does a View File button open
     * fileName, so a null fileName is allowed with exits false.
     */
    public void downloadConfirmation(AppCompatActivity activity, final String fileName, String fileCaption, boolean exits) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);
        alertDialogBuilder.setMessage(fileCaption);

        if (exits)
            alertDialogBuilder.setPositiveButton("View File",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0,
                                            int arg1) {
                            // Uses the context field rather than the activity argument.
                            openDownlodedFile(fileName, context);
                        }
                    });

        alertDialogBuilder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Opens the file with any app that handles its type, using a file URI. The type is looked up
     * from the name's extension, so "a.pdf" is offered with the type MimeTypeMap maps to "pdf".
     */
    public static void openDownlodedFile(String fileName,
                                         AppCompatActivity context) {
        // Only a missing handler app is caught. It is reported with a toast after the stack trace
        // is printed.
        try {
            Intent intent = new Intent(
                    android.content.Intent.ACTION_VIEW);
            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            String mimeType = "";
            String extensionType = MimeTypeMap.getFileExtensionFromUrl(fileName);
            if (extensionType != null) {
                mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extensionType);
            }

            intent.setDataAndType(uri, mimeType);
            System.out.println("URI :: " + uri + " MimeType :: " + mimeType);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(),
                    "No Suitable Application Found For specified file ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parameters are the URL and the full target path. The result is that path on success or null
     * on failure, and progress values are percentage strings.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Built when the task is constructed, from the context field. The task therefore has to be
         * created on the UI thread after createControls.
         */
        ProgressDialog progress = new ProgressDialog(context);

        String fileNameFor;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Downloading Files ");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setIndeterminate(true);
            // The dialog cannot be dismissed by the user. onPostExecute closes it on both success
            // and failure.
            progress.setCancelable(false);
            progress.show();
        }

        /**
         * Runs on a background thread. The dialog message is changed through runOnUiThread, and
         * progress goes through publishProgress.
         */
        @Override
        protected String doInBackground(String... aurl) {
            int count;
            OutputStream output = null;
            try {
                URL url = new URL(aurl[0]);
                fileNameFor = aurl[1];
                // This repeats startDownload's folder check for paths built by the Rename and
                // Override dialog choices. A rejected path returns null, which shows the failure
                // dialog.
                if (!isInsideDirectory(fileNameFor)) {
                    return null;
                }
                // This connection supplies the length and content type for the log. The body is
                // read through a separate stream from url.openStream.
                URLConnection conexion = url.openConnection();
                // The dialog is showing, so its message is changed on the UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setMessage("Downloading : " + url);
                    }
                });
                System.out.println("URL = " + url + " File Name :: " + fileNameFor);
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conexion.getContentLength();

                // to check file type
                String contentType = conexion.getContentType();
                URLConnection.getFileNameMap();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile
                        + " contentType = " + contentType);

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // Creating the stream creates or truncates the target file.
                output = new FileOutputStream(fileNameFor);

                byte data[] = new byte[1024];

                long total = 0;

                // The file is copied in 1024-byte chunks. Progress is total times 100 divided by
                // the length, done in long arithmetic. With 512 of 2048 bytes read, that is 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A failure after the output stream was opened closes it and deletes the partial
                // file. A failure before that only logs. Both return null.
                e.printStackTrace();
                // A partly written file is removed, so it is not offered as downloaded later.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    // fileNameFor holds the target path here, because the stream opens only after
                    // it is assigned.
                    new File(fileNameFor).delete();
                }
                return null;
            }
            // The path returned is the one passed in, which onPostExecute offers to open.
            return fileNameFor;

        }

        /**
         * Runs on the UI thread. It parses the percentage string back to an int for the dialog.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            this.progress.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Closes the dialog first, then reports the outcome. A success adds a View File button for
         * the saved path.
         */
        @Override
        protected void onPostExecute(String filePath) {
            progress.cancel();
            if (filePath != null) {
                downloadConfirmation(context, filePath,"File Downloded Successfully", true);
            } else {
                downloadConfirmation(context, filePath,"File Downlod Failed", false);
            }
        }

    }

}
