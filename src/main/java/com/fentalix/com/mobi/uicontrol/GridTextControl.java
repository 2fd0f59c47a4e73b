/*
 * Builds a form grid whose rows repeat one set of child controls, fills it from row data, and
 * reads the values back. The child types are labels, text boxes, dropdowns, checkboxes, images and
 * file pickers, plus radio buttons in one path. createControls inflates the container, registers
 * it with the activity, and may fill it from a stored cart. Either populateControl overload then
 * adds one row per data map, tagging each cell view with the child's control id, "grid" and the
 * row index. saveGrid walks the same row count and tags to collect values and queue upload
 * mappings. The shared numOfRows counter ties the two sides together, so rows must be built
 * through this object before saveGrid is called.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ChieldControlBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.UploadMapping;
import com.fentalix.util.control.colors.ControlColors;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Grid control bean. The grid's own settings, such as child list, orientation, control id,
 * visibility and form type, come from inherited ControlBean getters, while the fields below hold
 * the views and per-grid state built at run time.
 */
public class GridTextControl extends ControlBean {

    /**
     * Grid container made by createControls. It is transient, so Java serialization of the bean
     * skips it, along with the other view and activity references.
     */
    private transient LinearLayout view;
    /**
     * Container last returned by createGrid. The first populateControl overload finds its scroll
     * area through this field, so createGrid must run before that overload.
     */
    private transient LinearLayout layout;
    /**
     * Activity set in createControls. The first populateControl overload reads its display metrics
     * for card width and its focusChange listener, so createControls must run first.
     */
    private transient MainActivity context;
    public String mode_gridText = "";
    /**
     * Same activity as context, kept as an AppCompatActivity. The file-picker click handler starts
     * the chooser from it, and image cells hand it to ImageControl.captureImage.
     */
    private transient AppCompatActivity appContext;
    /**
     * Maps a mode event id to its mode string. The first populateControl overload replaces
     * existing rows and header cells only when the mode registered for the given id is "O". A
     * lookup for an id never added returns null.
     */
    private transient HashMap<String, String> modeEvent = new HashMap<>();
    /**
     * Maps a control id to the key prefix that marks spinner-option entries in row data. A get for
     * an id with no entry returns null.
     */
    private transient HashMap<Integer, String> gridSpinnerId = new HashMap<>();
    /**
     * Number of rows built so far. Row and cell tags use it as the row index, and saveGrid loops
     * from 0 to numOfRows - 1. It is not transient, so it is serialized with the bean.
     */
    private int numOfRows;
    /**
     * Per control id, an ordered map of option id to display text that fills grid dropdowns.
     * Insertion order is the order of items in the spinner, with the placeholder put first.
     */
    private LinkedHashMap<Integer, LinkedHashMap<String, String>> spinnerData = new LinkedHashMap<>();
    /**
     * Placeholder that heads each dropdown list. saveGrid compares the selected item against the
     * same text to spot a missing mandatory choice.
     */
    String spinnerDefaultVlaue = "--Select--";

    /**
     * Returns the spinner key prefix registered for a control id, or null when none was added.
     */
    public String getGridSpinnerId(int controlId) {
        return gridSpinnerId.get(controlId);
    }

    /**
     * Returns the option map stored for a control id, or null when nothing is stored for it.
     */
    public LinkedHashMap<String, String> getSpinnerData(int id) {
        return spinnerData.get(id);
    }

    /**
     * Stores or replaces the option map for a control id. HashMap.put keeps the given map object,
     * so later changes the caller makes to it show up here.
     */
    public void setSpinnerData(int id, LinkedHashMap<String, String> Data) {

        spinnerData.put(id, Data);
    }

    /**
     * Records the mode for an event id. A second call with the same id replaces the earlier mode.
     */
    public void addMode(String eventId, String mode) {
        modeEvent.put(eventId, mode);
    }

    public String getModeEvent(String eventId) {

        return modeEvent.get(eventId);
    }

    /**
     * Inflates the grid container for the bean's orientation and gives it the bean's control id,
     * so the activity can later find it with findViewById. Any orientation other than HORIZONTAL
     * (compared without case) gets the second layout, and that includes VERTICAL and FIXEDHEADER.
     */
    public LinearLayout createGrid(Context cnt, ControlBean value) {
        LinearLayout view;
        if(value.getGridOrientation().equalsIgnoreCase("HORIZONTAL"))
        {
            view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_grid_parent, null);
            view.setId(value.getControlId());
        }
        else
        {
            view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_grid_parent_v, null);
            view.setId(value.getControlId());
        }
        // Keeping the container in the field lets the first populateControl overload reach its
        // scroll area and header without a root view.
        layout = view;
        return view;
    }

    /**
     * Collects cell values into a map keyed by child control id, "#" and a running cell index, and
     * queues an UploadMapping for each image or file cell that has content. It returns null when
     * any mandatory label, text box or dropdown is empty, after marking that cell with an error.
     * Cells are found by the tags populateControl set, so numOfRows and those tags must describe
     * the rows on screen.
     */
    public LinkedHashMap<String, String> saveGrid(final MainActivity ctx, LinearLayout viewGroup1, String uniqueId) {
        // Running index over all cells of all rows. With three children and two rows, row 0 uses 0
        // to 2 and row 1 uses 3 to 5, so the second child of row 1 is stored under its id plus
        // "#4".
        int n = 0;
        LinkedHashMap<String, String> textGrid = new LinkedHashMap<String, String>();   //to store grid Id, value
        boolean checkMandatory = false;
        ArrayList<ChieldControlBean> childgridCB = getChildControl();
        // Rows are read in order, and children in list order within each row. A child type with no
        // branch below, such as a radio button, adds no entry but still advances n.
        for (int r = 0; r <= numOfRows - 1; r++) {
            for (int j = 0; j < childgridCB.size(); j++) {
                if (childgridCB.get(j).getControlType().equalsIgnoreCase("LABEL")) //getting value from label inside grid
                {
                    // The tag joins the child's control id, "grid" and the row index, so control
                    // 12 in row 0 is found under "12grid0", the same string populateControl set on
                    // the cell.
                    TextView textvw = (TextView) viewGroup1.findViewWithTag(childgridCB.get(j).getControlId() + "grid" + r);
                    // A mandatory label or text box counts as empty only when its text is exactly
                    // empty, so text of spaces passes.
                    if (childgridCB.get(j).getMandatory().equalsIgnoreCase("Y") && textvw.getText().toString().equalsIgnoreCase("")) {
                        textvw.setError(childgridCB.get(j).getControlName()+" is Mandatory");
                        textvw.setFocusable(true);
                        checkMandatory = true;
                        // break leaves only this row's child loop and skips n++ for the cell.
                        // Later rows are still read and their empty mandatory cells are also
                        // marked, but the result becomes null below.
                        break;
                    } else {
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, textvw.getText().toString());
                        System.out.println("textinside: " + textvw.getText().toString());
                    }
                }
                else if (childgridCB.get(j).getControlType().equalsIgnoreCase("TEXTBOX")) //getting value from edittext inside grid
                {
                    EditText ed = (EditText) viewGroup1.findViewWithTag(childgridCB.get(j).getControlId() + "grid" + r);
                    if (childgridCB.get(j).getMandatory().equalsIgnoreCase("Y") && ed.getText().toString().equalsIgnoreCase("")) {
                        ed.setError(childgridCB.get(j).getControlName()+" is Mandatory");
                        ed.setFocusable(true);
                        checkMandatory = true;
                        break;
                    } else {
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, ed.getText().toString());
                        System.out.println("textinside: " + ed.getText().toString());
                    }
                }

                else if (childgridCB.get(j).getControlType().equalsIgnoreCase("DROPDOWNLIST")) //getting value from spinner inside grid
                {
                    Spinner sp = (Spinner) viewGroup1.findViewWithTag(childgridCB.get(j).getControlId() + "grid" + r);
                    // A dropdown counts as unanswered while its selected item is the "--Select--"
                    // placeholder, compared without case.
                    if (childgridCB.get(j).getMandatory().equalsIgnoreCase("Y") && sp.getSelectedItem().toString().equalsIgnoreCase("--Select--")) {
                        // The error is shown on the spinner's selected item view, cast to
                        // TextView, because a Spinner has no setError of its own.
                        TextView errorText = (TextView) sp.getSelectedView();
                        errorText.setError(childgridCB.get(j).getControlName()+" is Mandatory");
                        sp.setFocusable(true);
                        checkMandatory = true;
                        break;
                    } else {
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, sp.getSelectedItem().toString());
                        System.out.println("spinner inside grid: " + sp.getSelectedItem().toString());
                    }
                }
                else if (childgridCB.get(j).getControlType().equalsIgnoreCase("CHECKBOX")) //getting value from checkbox inside grid
                {
                    CheckBox checkBox=(CheckBox)viewGroup1.findViewWithTag(childgridCB.get(j).getControlId() + "grid" + r);
                    // Only the first view carrying this tag is read. When a cell holds several
                    // option boxes, the value is "Y" or "N" from that first box alone.
                    if (checkBox.isChecked())
                    {
                        System.out.println("checked box found");
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, "Y");
                    } else {
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, "N");
                        System.out.println("unchecked box found");
                    }
                }
                else if (childgridCB.get(j).getControlType().equalsIgnoreCase("IMAGE")) {
                    ImageView im = (ImageView) viewGroup1.findViewWithTag(childgridCB.get(j).getControlId()+"grid"+r);

                    // The cell carries a Uri under SERVER_CONTROL_TAG_NAME once a photo is taken.
                    // Only its last path segment is kept as the value; without a photo the value
                    // is empty and nothing is uploaded.
                    Uri imageUri = (Uri) im.getTag(R.id.SERVER_CONTROL_TAG_NAME);
                    if (imageUri == null) {
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, "");
                        // The image and file branches increment n themselves because continue
                        // skips the shared n++ at the end of the loop body.
                        n++;
                        continue;
                    }

                    // The stored value is the Uri's last path segment, so a Uri ending in
                    // "/images/IMG_1.jpg" is stored as "IMG_1.jpg".
                    textGrid.put(childgridCB.get(j).getControlId() + "#" + n, imageUri.getLastPathSegment());
                    System.out.println("IMAGE URI AT INDEX : " + r + " is " + im.getTag(R.id.SERVER_CONTROL_TAG_NAME).toString());
                    File file = new File(imageUri.getPath());
                    // Each image cell with a photo queues an UploadMapping in the activity's
                    // shared set, tied to the current form and the caller's unique id. The path
                    // comes from ImageControl.readImagePath for the Uri.
                    UploadMapping uploadMapping = new UploadMapping();
                    // The mapping carries the grid's own control id, not the child's, so images
                    // from every column and row share that id and differ by file name.
                    uploadMapping.setControlId(this.getControlId());
                    uploadMapping.setFormId(MainActivity.formBean.getFormId());
                    uploadMapping.setUniqueId("" + uniqueId);
                    uploadMapping.setFileName(imageUri.getLastPathSegment());
                    uploadMapping.setFileUri(imageUri);
                    uploadMapping.setFilePath(ImageControl.readImagePath(imageUri,im.getContext()));
                    // Mappings are added as soon as their cell is read, so they stay in the set
                    // even when a mandatory check makes this method return null.
                    MainActivity.uploadMappingsSet.add(uploadMapping);
                    uploadMapping.setDocTagValue(0);
                }
                else if (childgridCB.get(j).getControlType().equalsIgnoreCase("FILEUPLOAD")) {
                    EditText itFu = (EditText) viewGroup1.findViewWithTag(childgridCB.get(j).getControlId() + "grid" + r);

                    Uri fileUri = (Uri) itFu.getTag(R.id.SELECTED_FILE_URI);
                    System.out.println();
                    // The cell carries the chosen path under SELECTED_FILE once a file is picked.
                    // The value kept is just the file name, so "/sdcard/a/b.pdf" gives "b.pdf";
                    // without a file the value is empty and nothing is uploaded.
                    if (itFu.getTag(R.id.SELECTED_FILE) == null) {
                        textGrid.put(childgridCB.get(j).getControlId() + "#" + n, "");
                        n++;
                        continue;
                    }
                    // The path tag is turned into a string and only its final name becomes the
                    // cell value. The full path and the separate Uri tag go onto the mapping.
                    String fileNameWithPath = itFu.getTag(R.id.SELECTED_FILE).toString();
                    File file = new File(fileNameWithPath);
                    textGrid.put(childgridCB.get(j).getControlId() + "#" + n, file.getName());

                    UploadMapping uploadMapping = new UploadMapping();
                    uploadMapping.setControlId(this.getControlId());
                    uploadMapping.setFormId(MainActivity.formBean.getFormId());
                    uploadMapping.setUniqueId("" + uniqueId);
                    uploadMapping.setFileName(file.getName());
                    uploadMapping.setFileUri(fileUri);
                    uploadMapping.setFilePath(fileNameWithPath);
                    MainActivity.uploadMappingsSet.add(uploadMapping);
                    uploadMapping.setDocTagValue(0);
                }

                // Shared per-cell increment for label, text box, dropdown and checkbox cells, and
                // for child types with no branch here.
                n++;
            }
        }
        // Any failed mandatory check discards the whole map, so callers get either every value or
        // null.
        if (checkMandatory) {
            textGrid = null;
        }
        return textGrid;
    }

    /**
     * Builds an empty grid under root and registers it with the activity. The bean goes into
     * saControlBean under the grid's view id, and the activity's gridId and controlchild point at
     * this grid. Registration comes before any cart data is loaded.
     */
    public void createControls(MainActivity cnt, final ControlBean value, final ViewGroup root, int x) {
        this.context = cnt;
        // Starting at zero means a rebuilt grid indexes its first row as 0, and saveGrid reads
        // nothing until rows are added.
        numOfRows = 0;
        this.appContext = cnt;
        // createGrid also sets the layout field, which the first populateControl overload depends
        // on.
        view = createGrid(cnt, value);
        // The tag "layout" plus the control id, such as "layout12" for control 12, lets the
        // container be found by tag as well as by id.
        view.setTag("layout" + value.getControlId());

        cnt.controlchild = value.getChildControl();
        root.addView(view);
        cnt.gridId = view.getId();
        // Keyed by the container's id, which createGrid set to the bean's control id, so the
        // second populateControl overload can fetch this bean with saControlBean.get(controlID).
        cnt.saControlBean.append(view.getId(), value);

        // A visibility of "N" (compared without case) removes the grid from layout. Any other
        // value leaves it visible.
        if (value.getVisibility().equalsIgnoreCase("N")) {
            view.setVisibility(View.GONE);
        }
        // Form type "C" fills the grid from the cart list stored in shared preferences for the
        // selected project. It also turns on isFormula, which the second populateControl overload
        // checks before attaching the focus listener to text boxes.
        if (value.getFormType().equalsIgnoreCase("C"))
        {
            ArrayList<LinkedHashMap<String, String>> gridDataContainer =MainActivity.sharedPrefClass.getAddCart(MainActivity.selectedProjectId);
            cnt.isFormula = true;
            // An empty cart (nothing added yet) leaves the grid without rows.
            if (gridDataContainer != null) cnt.populateControlFromRelationalData(gridDataContainer, cnt.gridId);
        }
    }

    /**
     * Grid values are gathered by saveGrid rather than through this override, which returns null
     * for every call.
     */
    @Override
    public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
        return null;
    }

    /**
     * Adds rows from maps keyed by child control name, where each value is a list whose first
     * element is the cell value. Keys containing "#" carry spinner options instead of cells. Rows
     * go into the scroll area of the container saved by createGrid, one row container per map,
     * with cells in the order of the map's keys. Whether old rows are cleared depends on isAdd and
     * the mode registered for modeID.
     */
    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer, boolean isAdd, String modeID) {

        // With no data, old rows are removed only when not adding. The mode is not consulted here,
        // and any fixed header is left as it was.
        if (gridDataContainer.size() == 0) {
            LinearLayout viewGroup1 = layout;
            View viewGroup2 = viewGroup1.findViewById(R.id.HscrollView1);
            LinearLayout viewGroup = (LinearLayout) viewGroup2.findViewById(R.id.linear_layout_in_HScroll_View);

            if (!isAdd) {
                viewGroup.removeAllViews();
                numOfRows = 0;
            }

        } else {
            String TAG_TextView = "textView_tag";
            String TAG_itemKey = "itemKey";
            String TAG_CHILD_VIEW = "child_view_tag";
            LinearLayout viewGroup1 = layout;
            View viewGroup2 = viewGroup1.findViewById(R.id.HscrollView1);
            LinearLayout viewGroup = (LinearLayout) viewGroup2.findViewById(R.id.linear_layout_in_HScroll_View);

            // Existing rows are replaced only when not adding and the mode for modeID is "O". In
            // every other case new rows are appended and numOfRows keeps counting from its current
            // value.
            if (!isAdd && getModeEvent(modeID).equalsIgnoreCase("O")) {
                viewGroup.removeAllViews();
                numOfRows = 0;
            }
            System.out.println("gridtextcb: " + getChildControl());
            ArrayList<ChieldControlBean> childthis = getChildControl();

            // For FIXEDHEADER grids, a header row is built from the keys of the first data row,
            // each followed by ":", so key "Name" shows as "Name:".
            if(getGridOrientation().equalsIgnoreCase("FIXEDHEADER"))//creating header for fixedGrid
            {
              int weightcount=0;
                LinearLayout gridHeader=(LinearLayout) viewGroup1.findViewById(R.id.grid_header);
                // Old header cells are cleared only in mode "O". Otherwise new header cells are
                // added beside any already present.
                if (getModeEvent(modeID).equalsIgnoreCase("O"))
                {
                    gridHeader.removeAllViews();
                }
                gridHeader.setBackgroundColor(MainActivity.pb.getFormHeadingColor());
                Iterator<Map.Entry<String, ArrayList<String>>> iterHeader = gridDataContainer.get(0).entrySet().iterator();
                // When the first child has a width, header weights are out of 100 and each header
                // takes its child's width as weight, so widths 30, 30 and 40 fill the row.
                // Otherwise the sum is the first row's key count and each header gets weight 1.
                if(!childthis.get(weightcount).getWidth().equalsIgnoreCase("anyType{}"))
            {
                int weight = 100;
                gridHeader.setWeightSum(weight);
            }
            else
            {
                gridHeader.setWeightSum(gridDataContainer.get(0).entrySet().size());
            }
                // The n-th header uses the n-th child's width and visibility, so the first row's
                // keys are matched to children by position, not by name. That row must not hold
                // more keys than there are children.
                while (iterHeader.hasNext())
                {
                    TextView header = new TextView(viewGroup1.getContext());
                    if(!childthis.get(weightcount).getWidth().equalsIgnoreCase("anyType{}"))
                    {
                        header.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Integer.parseInt(childthis.get(weightcount).getWidth())));
                    }
                    else
                    {
                        //in case of equal weights
                        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    }

                    // A child not marked visible "Y" still gets a header view, with zero weight
                    // and GONE, and weightcount still advances, so later headers stay paired with
                    // their children.
                    if(!childthis.get(weightcount).getIsVisible().equalsIgnoreCase("Y"))
                    {
                        header.setVisibility(View.GONE);
                        header.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.0f));
                    }
                    header.setTextColor(Color.DKGRAY);
                    header.setSingleLine(false);
                    header.setTextSize(15);
                    header.setGravity(4);
                    header.setText(iterHeader.next().getKey().toString()+":"); //put key as label names on headers
                    gridHeader.setVisibility(View.VISIBLE);
                    header.setEms(7);
                    header.setMaxLines(5);
                    gridHeader.addView(header);
                    weightcount++;
                }
            }
            // Declared outside the row loop, so option pairs from every spinner row in this call
            // build up in one map. The placeholder is put again for each row, but the map keeps a
            // single entry for it.
            LinkedHashMap<String, String> idSpinnerMapping = new LinkedHashMap<>();
            for (int i = 0; i < gridDataContainer.size(); i++) {
                LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer.get(i);
                // Per-row cell counter that starts at 1. Together with the data index i it forms
                // the key and cell tags: row i = 2, first cell gives "child_view_tag21".
                int counter = 1;
                LinearLayout rootView =
                        (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_grid_parent_container, null);
                // This tag uses numOfRows, but it is replaced by "RootView" plus the data index
                // when the row is added below.
                rootView.setTag("gridItem" + numOfRows);

                View line=rootView.findViewById(R.id.horizontal_line_view);
                LinearLayout layout = new LinearLayout(viewGroup.getContext());

                // Row weights are out of 100 only when the first child has a width and the
                // orientation is neither VERTICAL nor HORIZONTAL. Otherwise the sum is the row
                // map's entry count, spinner keys included. The first child is read on every row,
                // so the child list must not be empty.
                if(!childthis.get(0).getWidth().equalsIgnoreCase("anyType{}")&&!getGridOrientation().equalsIgnoreCase("VERTICAL")&&!getGridOrientation().equalsIgnoreCase("HORIZONTAL"))// cheking parameter for widths if not null then setting as weights
                {
                    int weight = 100;
                    layout.setWeightSum(weight);
                }
                else
                {
                    layout.setWeightSum(itemValues.entrySet().size());
                }

                // Grids other than FIXEDHEADER show each row as a card with margins and no divider
                // line, but only when a palette is loaded in MainActivity.pb.
                if (MainActivity.pb != null && !getGridOrientation().equalsIgnoreCase("FIXEDHEADER")) {
                   line.setVisibility(View.GONE);
                    viewGroup.setBackgroundColor(Color.parseColor("#E0EEEE"));
                    rootView.setBackgroundResource(R.drawable.background_card);

                    LinearLayout.LayoutParams lp;
                    if(getGridOrientation().equalsIgnoreCase("HORIZONTAL"))
                    {
                        // Horizontal cards take 80 percent of the screen width, so a
                        // 1080-pixel-wide display gives cards 864 pixels wide. Other orientations
                        // fill the parent's width.
                        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80);
                        lp= new LinearLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    else
                    {
                         lp= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    lp.setMargins(10,5,10,5);
                    rootView.setLayoutParams(lp);
                }

                if(getGridOrientation().equalsIgnoreCase("FIXEDHEADER"))//for alternate colors
                    {
                        // FIXEDHEADER rows alternate colors. Even data indexes use the palette's
                        // grid background, and odd ones use the same hue with brightness moved 0.1
                        // toward the middle.
                        if(i%2==0)
                        {
                            rootView.setBackgroundColor(MainActivity.pb.getGridBackgroundColor());
                        }
                        else
                        {
                            float hsb[]=new float[3];
                            Color.colorToHSV(MainActivity.pb.getGridBackgroundColor(),hsb);
                            float b=hsb[2];
                            // Brightness above 0.5 is lowered and the rest raised: 0.9 becomes
                            // 0.8, 0.3 becomes 0.4, and exactly 0.5 becomes 0.6.
                            hsb[2]=(float) (b>0.5?b-0.1:b+0.1);
                         rootView.setBackgroundColor(Color.HSVToColor(hsb));
                        }
                    }

                // Reset for every row. A row counts as a spinner row once any of its "#" keys
                // matches the registered prefix, and such a row builds no visible cells of its
                // own.
                ArrayList<String> spinnerValue = new ArrayList<>();
                boolean spinnerRow = false;
                idSpinnerMapping.put(spinnerDefaultVlaue, spinnerDefaultVlaue);
                for (Map.Entry<String, ArrayList<String>> iterator : itemValues.entrySet()) {

                    // A key containing "#" carries a spinner option, not a cell. When the part
                    // before "#" equals the spinner id registered for this grid, the value list
                    // gives [option id, display text] and the row is a spinner row. With no
                    // spinner id registered, such keys are skipped.
                    if (iterator.getKey().contains("#")) {
                        String[] parts = iterator.getKey().split("#");
                        if (parts[0].equalsIgnoreCase(getGridSpinnerId(getControlId()))) {
                            spinnerValue = iterator.getValue();
                            idSpinnerMapping.put(spinnerValue.get(0), spinnerValue.get(1));
                            spinnerRow = true;
                        }
                        System.out.println("spinner gridText: " + idSpinnerMapping.toString());
                    } else {
                        // Every child whose name equals the key (ignoring case) gets its own cell.
                        // A key can therefore yield more than one cell, and a key with no matching
                        // child yields none.
                        for (int x = 0; x < childthis.size(); x++) {
                            if (childthis.get(x).getControlName().equalsIgnoreCase(iterator.getKey().toString())) {
                                LinearLayout childViewItems = (LinearLayout) LayoutInflater.from(viewGroup1.getContext()).inflate(R.layout.layout_grid_child_items, null);
                                LinearLayout citem = (LinearLayout) childViewItems.findViewById(R.id.linearLayoutitem);

                                TextView itemKey = (TextView) childViewItems.findViewById(R.id.item_key);
                                TextView itemValue = (TextView) childViewItems.findViewById(R.id.item_value);
                                EditText etv = (EditText) childViewItems.findViewById(R.id.editText);
                                ImageView img = new ImageView(rootView.getContext());
                                Spinner sp = (Spinner) childViewItems.findViewById(R.id.spinner);
                                LinearLayout checkboxLayout = (LinearLayout) childViewItems.findViewById(R.id.linear_grid_checkbox);
                                EditText fileForUpload = new EditText(rootView.getContext());

                                ControlColors.setLabelText(layout.getContext(), MainActivity.pb, itemKey);
                                ControlColors.setLabelText(layout.getContext(), MainActivity.pb, itemValue);

                                // The key tag follows the same i and counter scheme as the cell
                                // tag, so row 2's first cell is tagged "textView_tagitemKey21".
                                itemKey.setTag(TAG_TextView + TAG_itemKey + i + counter);

                                // A child width such as "25" becomes a weight of 25 for that cell.
                                // It is parsed with Integer.parseInt, so any width other than
                                // "anyType{}" must be a whole number.
                                if(!childthis.get(x).getWidth().equalsIgnoreCase("anyType{}")&&!getGridOrientation().equalsIgnoreCase("VERTICAL")&&!getGridOrientation().equalsIgnoreCase("HORIZONTAL"))
                                {
                                    int weight=Integer.parseInt(childthis.get(x).getWidth());
                                    childViewItems.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
                                }
                                else
                                {
                                    childViewItems.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                                }
                                //for vertical model
                                layout.setOrientation(LinearLayout.VERTICAL);
                                // The row layout is shared by all cells, so the row ends up with
                                // whatever orientation the last cell set. FIXEDHEADER always ends
                                // horizontal; other grids end vertical unless the last cell shares
                                // a row number with the child before it.
                                if(getGridOrientation().equalsIgnoreCase("FIXEDHEADER"))//for fixed header view
                                {
                                    itemValue.setEms(7);
                                    etv.setEms(5);
                                    line.setVisibility(View.GONE); //removing the horizontal Line view
                                    layout.setOrientation(LinearLayout.HORIZONTAL);
                                    citem.setOrientation(LinearLayout.VERTICAL);
                                    itemKey.setVisibility(View.GONE);//hiding the item KeyView in case of fixedGridHeader
                                }
                                // A value position of "Right" puts key and value side by side. Any
                                // other value stacks them, and this overrides the vertical cell
                                // layout set for FIXEDHEADER just above.
                                if(childthis.get(x).getValuePosition().equalsIgnoreCase("Right"))
                                {
                                    citem.setOrientation(LinearLayout.HORIZONTAL);
                                }
                                else
                                {
                                    citem.setOrientation(LinearLayout.VERTICAL);
                                }
                                // Neighbours are compared in the child list, not among cells
                                // actually built. Child x is checked against child x - 1 even when
                                // that child has no key in this row.
                                if(x>0&&!getGridOrientation().equalsIgnoreCase("FIXEDHEADER"))//checking row numbers
                                {
                                    if(childthis.get(x).getRowNumber()==childthis.get(x-1).getRowNumber())
                                    {
                                        layout.setOrientation(LinearLayout.HORIZONTAL);
                                        itemValue.setEms(10);
                                        itemValue.setMaxLines(20);
                                    }
                                }

                                // Hidden children still get a cell, added with zero weight and
                                // every value view GONE, and the cell still advances counter.
                                if(!childthis.get(x).getIsVisible().equalsIgnoreCase("Y"))//hiding the views
                                {
                                    childViewItems.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
                                    itemKey.setVisibility(View.GONE);
                                    itemValue.setVisibility(View.GONE);
                                    etv.setVisibility(View.GONE);
                                    sp.setVisibility(View.GONE);
                                    checkboxLayout.setVisibility(View.GONE);
                                }

                                if (childthis.get(x).getControlType().equalsIgnoreCase("IMAGE")) {
                                    System.out.println("Image on gridText");
                                    img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    itemKey.setText(iterator.getKey().toString());
                                    itemValue.setVisibility(View.GONE);
                                    img.setImageResource(R.drawable.camera_img);
                                    // Image cells carry the row tag that saveGrid reads. It is
                                    // built from numOfRows, so it matches the row index saveGrid
                                    // loops over.
                                    img.setTag(childthis.get(x).getControlId() + "grid" + numOfRows);
                                    img.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // On each tap the view gets an id below 65535 from its
                                            // identity hash, and ImageControl.captureImage
                                            // receives the same number along with the view.
                                            int objectId = System.identityHashCode(v) % 65535;
                                            v.setId(objectId);
                                            System.out.println("OnClickTest : imageViewId :: " + objectId);
                                            ImageControl.captureImage(v, appContext, objectId);
                                        }

                                    });

                                    citem.addView(img);

                                }
                                // File cells are a plain EditText showing "Select File" that
                                // carries the row tag saveGrid reads. saveGrid takes the picked
                                // path and Uri from this view's SELECTED_FILE and
                                // SELECTED_FILE_URI tags.
                                if (childthis.get(x).getControlType().equalsIgnoreCase("FILEUPLOAD")) {
                                    System.out.println("File on gridText");


                                    fileForUpload.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    p.addRule(RelativeLayout.RIGHT_OF, R.id.item_value);
                                    itemKey.setText(iterator.getKey().toString());
                                    itemValue.setVisibility(View.GONE);
                                    fileForUpload.setText("Select File");
                                    fileForUpload.setTag(childthis.get(x).getControlId() + "grid" + numOfRows);
                                    fileForUpload.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The view's new id doubles as the request code for
                                            // startActivityForResult, so a result with that code
                                            // can be tied to this cell's view.
                                            int objectId = System.identityHashCode(v) % 65535;
                                            v.setId(objectId);
                                            if (!FileUpload.isMemoryCardMounted()) {
                                                Toast.makeText(v.getContext(), "Memory card not available", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Intent intent = new Intent();
                                                intent.setType("*/*");
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                appContext.startActivityForResult(intent, objectId);
                                            }
                                        }

                                    });

                                    citem.addView(fileForUpload);
                                } else if (childthis.get(x).getControlType().equalsIgnoreCase("TEXTBOX")) {
                                    // The id is the sum of control id and row index, so control 40
                                    // in row 2 gets 42. saveGrid finds the cell by its string tag
                                    // instead, here "40grid2".
                                    etv.setId(childthis.get(x).getControlId() + numOfRows);
                                    etv.setTag(childthis.get(x).getControlId() + "grid" + numOfRows);
                                    // NUMERIC allows digits only and DECIMAL also allows a decimal
                                    // point. Any other data type keeps the layout's input type.
                                    if(childthis.get(x).getDataType().equalsIgnoreCase("NUMERIC"))
                                    {
                                        etv.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    }
                                    else if(childthis.get(x).getDataType().equalsIgnoreCase("DECIMAL"))
                                    {
                                        etv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    }
                                    etv.setVisibility(View.VISIBLE);
                                    ControlColors.setEditTextColors(layout.getContext(), MainActivity.pb, etv);
                                    ControlColors.setEditTextColors(layout.getContext(), MainActivity.pb, etv);
                                    itemValue.setVisibility(View.GONE);
                                    itemKey.setText(iterator.getKey().toString());
                                    ArrayList<String> valuesAndType = iterator.getValue();
                                    etv.setText(valuesAndType.get(0));
                                    // Every text box here gets the activity's shared focus
                                    // listener. The other overload attaches it only when isFormula
                                    // is set.
                                    etv.setOnFocusChangeListener(context.focusChange);
                                    etv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                        @Override
                                        public boolean onEditorAction(TextView v, int actionId,
                                                                      KeyEvent event) {
                                            boolean handled = false;
                                            // Done on the keyboard clears focus, which lets the
                                            // focus listener run, and the event is reported as
                                            // handled. Other actions return false and get the
                                            // default handling.
                                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                etv.clearFocus();


                                                handled = true;
                                            }
                                            return handled;
                                        }
                                    });
                                    System.out.println("grid_text textbox: " + etv.getText().toString() + " and control id: " + childthis.get(x).getControlId() + " x " + x);
                                }
                                else if(childthis.get(x).getControlType().equalsIgnoreCase("DROPDOWNLIST")) {

                                    sp.setId(childthis.get(x).getControlId() + numOfRows);
                                    sp.setTag(childthis.get(x).getControlId() + "grid" + numOfRows);
                                    sp.setVisibility(View.VISIBLE);
                                    itemKey.setVisibility(View.VISIBLE);
                                    itemValue.setVisibility(View.GONE);
                                    itemKey.setText(iterator.getKey().toString());
                                    ArrayList<String> valuesAndType = iterator.getValue();
                                    System.out.println("spinner dropdown: " + childthis.get(x).getControlName());
                                    // When no map is stored for this control id, or it is empty,
                                    // options come from the child's comma-separated default
                                    // value with the placeholder first: "A,B" gives "--Select--",
                                    // "A", "B", and repeated options appear once.
                                    if (getSpinnerData(getControlId()) == null || getSpinnerData(getControlId()).isEmpty()) {
                                        String[] strings = childthis.get(x).getDefaultValue().split(",");
                                        LinkedHashMap<String, String> idDisplayMapping = new LinkedHashMap<>();
                                        idDisplayMapping.put(spinnerDefaultVlaue, spinnerDefaultVlaue);
                                        if (strings != null) {
                                            for (int k = 0; k < strings.length; k++) {
                                                idDisplayMapping.put(strings[k], strings[k]);
                                            }
                                            ArrayList<String> lt = new ArrayList<>(idDisplayMapping.values());
                                            ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(layout.getContext(), android.R.layout.simple_spinner_item, lt);
                                            sp.setAdapter(categoriesAdapter);
                                        }
                                    } else {
                                        // Spinner data is stored only when a spinner row is
                                        // reached. Dropdowns built earlier in the same call,
                                        // before that row, use the default-value list instead.
                                        LinkedHashMap<String, String> data = getSpinnerData(getControlId());
                                        System.out.println("spinner values: " + data);
                                        // The cell value is taken as an option id. With a map
                                        // "--Select--" to "--Select--" and "7" to "Red", a cell
                                        // "7" yields "Red", and its index in the values, 1,
                                        // becomes the selection. An id not in the map gives null
                                        // text and index -1.
                                        String selectedValue = data.get(valuesAndType.get(0));
                                        ArrayList<String> lt = new ArrayList<>(data.values());
                                        int pos = lt.indexOf(selectedValue);//get position of value using key to display proper value selected
                                        ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(layout.getContext(), android.R.layout.simple_spinner_item, lt);
                                        sp.setAdapter(categoriesAdapter);
                                        sp.setSelection(pos);
                                    }
                                }
                                else if (childthis.get(x).getControlType().equalsIgnoreCase("LABEL")) {
                                    System.out.println("M in label: " + childthis.get(x).getControlId() + " x: " + x);
                                    itemKey.setText(childthis.get(x).getControlName().toString());
                                    System.out.println("Label controlID: " + childthis.get(x).getControlId() + numOfRows);
                                    // In VERTICAL grids the label value wraps to its content and
                                    // is 10 ems wide.
                                    if(getGridOrientation().equalsIgnoreCase("VERTICAL"))
                                    {
                                        itemValue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        itemValue.setEms(10);
                                    }
                                    // Label values carry the row tag saveGrid reads, and show the
                                    // first element of the cell's list.
                                    itemValue.setTag(childthis.get(x).getControlId() + "grid" + numOfRows);
                                    ArrayList<String> valuesAndType = iterator.getValue();
                                    itemValue.setText(valuesAndType.get(0));
                                }
                                else if (childthis.get(x).getControlType().equalsIgnoreCase("CHECKBOX")) {
                                    checkboxLayout.setVisibility(View.VISIBLE);
                                    itemKey.setText(iterator.getKey().toString());
                                    itemValue.setVisibility(View.GONE);
                                    // One checkbox is made per comma-separated option in the
                                    // child's default value, all with the same row tag and blank
                                    // text. A default of "Y" gives a single box, checked before
                                    // the cell value is applied.
                                    String expectedValues = childthis.get(x).getDefaultValue();
                                    String expectedValuesInArray[] = expectedValues.split(",");
                                    System.out.println("inside checkbox populate: " + expectedValues);
                                    for (int j = 0; j < expectedValuesInArray.length; j++)
                                    {
                                        LinearLayout checkboxControLayout = (LinearLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_checkbox_control, null);
                                        CheckBox checkBox = (CheckBox) checkboxControLayout.findViewById(R.id.checkBox1);
                                        checkBox.setTag(childthis.get(x).getControlId() + "grid" + numOfRows);
                                        checkBox.setText("");
                                        if (MainActivity.pb != null) {
                                            checkBox.setTextColor(MainActivity.pb.getLabelTextColor());
                                        } else {
                                            checkBox.setTextColor(MainActivity.sharedPrefClassForColors.getLabelTextColor());
                                        }
                                        if (childthis.get(x).getDefaultValue().equalsIgnoreCase("Y")) {
                                            checkBox.setChecked(true);
                                        }
                                        else
                                        {
                                            checkBox.setChecked(false);
                                        }
                                        ArrayList<String> valuesAndType = iterator.getValue();
                                        // A non-empty cell value decides by its first letter: "y"
                                        // or "Y" checks and anything else unchecks, so "Yes"
                                        // checks and "No" unchecks. An empty value leaves the
                                        // default-based state in place.
                                        if (!valuesAndType.get(0).equalsIgnoreCase("")) {
                                            char chk = valuesAndType.get(0).toLowerCase().charAt(0);
                                            if (chk == 'y') {
                                                checkBox.setChecked(true);
                                            } else {
                                                checkBox.setChecked(false);
                                            }
                                        }
                                        checkboxLayout.addView(checkboxControLayout);
                                    }
                                }
                                else {
                                    itemKey.setText("--");
                                    itemValue.setText("--");
                                }
                                // The cell tag follows the same i and counter pattern as the key
                                // tag, and counter moves only when a cell is actually built.
                                childViewItems.setTag(TAG_CHILD_VIEW + i + counter);
                                layout.addView(childViewItems);
                                counter++;
                            }
                        }
                    }

                }
                // A spinner row is not shown: the options collected so far are stored as this
                // control's spinner data. Every other row is shown, and numOfRows advances only
                // for shown rows, so saveGrid finds each row it counts.
                if (!spinnerRow) {
                    rootView.addView(layout);
                    numOfRows++;
                } else {
                    setSpinnerData(getControlId(), idSpinnerMapping);
                }
                // Spinner rows never reach the screen. Other rows are tagged by data index, so the
                // first map in a call gives "RootView0"; that index restarts at 0 on every call,
                // even when appending.
                if (rootView.getChildCount() > 0 && !spinnerRow) {
                    rootView.setTag("RootView" + i);
                    viewGroup.addView(rootView);
                }
            }
            System.out.println("gridDataContainer size " + gridDataContainer.size());
            System.out.println("GroupCount " + viewGroup.getChildCount());
        }
    }

    /**
     * Builds rows from flat maps of child control name to cell value, for the grid whose view id
     * and registered bean match controlID. The bean and view are looked up through
     * context.saControlBean and root, so createControls must have registered the grid first. Cells
     * follow the grid bean's child-list order, every map becomes a visible row, and the activity's
     * gridrowCount is then set to the new row count.
     */
    public void populateControl(final ViewGroup root, final int controlID, final ArrayList<LinkedHashMap<String, String>> gridDataContainer, final MainActivity context) {

        // The empty case clears views on the caller's thread and resets numOfRows, so it must be
        // called on the UI thread. Non-empty data is built in a Runnable passed to
        // runOnUiThread, which runs at once on the UI thread and later from any other thread. In
        // the later case, numOfRows and gridrowCount change after this method returns.
        if (gridDataContainer.size() == 0) {
            // The empty case finds the container in root by id and clears its scroll area without
            // checking isAdd.
            LinearLayout viewGroup3 = (LinearLayout) root.findViewById(controlID);
            LinearLayout viewGroup = (LinearLayout) viewGroup3.findViewById(R.id.linear_layout_in_HScroll_View);
            viewGroup.removeAllViews();
            numOfRows = 0;
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String TAG_TextView = "textView_tag";
                    String TAG_itemKey = "itemKey";
                    String TAG_CHILD_VIEW = "child_view_tag";
                    // The grid bean comes from the activity's registry by view id, not from this
                    // object, so child settings, default values and tag names are those of the
                    // registered bean.
                    ControlBean gridCB = context.saControlBean.get(controlID);
                    LinearLayout viewGroup1 = (LinearLayout) root.findViewById(controlID);
                    View viewGroup2 = viewGroup1.findViewById(R.id.HscrollView1);
                    LinearLayout viewGroup = (LinearLayout) viewGroup2.findViewById(R.id.linear_layout_in_HScroll_View);

                    // Old rows are removed and counting restarts unless the activity's isAdd flag
                    // is set, in which case rows are appended after the existing ones.
                    if (!context.isAdd) {
                        viewGroup.removeAllViews();
                        numOfRows = 0;
                    }
                    System.out.println("gridtextcb: " + gridCB.getChildControl());
                    ArrayList<ChieldControlBean> childgridCB = gridCB.getChildControl();
                    for (int i = 0; i < gridDataContainer.size(); i++) {
                        LinkedHashMap<String, String> itemValues = gridDataContainer.get(i);
                        int counter = 1;
                        LinearLayout rootView =
                                (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_grid_parent_container, null);
                        rootView.setTag("gridItem" + numOfRows);

                        // Each row takes the palette's grid background when a palette is loaded.
                        // This overload has no card styling and no alternate row colors.
                        if (MainActivity.pb != null) {
                            rootView.setBackgroundColor(MainActivity.pb.getGridBackgroundColor());
                        }
                        LinearLayout layout = new LinearLayout(context);
                        // The weight sum is the row's entry count and each cell gets weight 1, so
                        // three keys that each match a child give three cells of one third each.
                        int weight = itemValues.entrySet().size();
                        layout.setWeightSum(weight);
                        // Children form the outer loop, so cells appear in child-list order
                        // whatever the map's key order. Each child matches keys by name, ignoring
                        // case.
                        for (int x = 0; x < childgridCB.size(); x++) {
                            for (Map.Entry<String, String> iterator : itemValues.entrySet()) {
                                if (childgridCB.get(x).getControlName().equalsIgnoreCase(iterator.getKey().toString()))
                                {
                                    LinearLayout childViewItems = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_grid_child_items, null);
                                    LinearLayout citem = (LinearLayout) childViewItems.findViewById(R.id.linearLayoutitem);

                                    TextView itemKey = (TextView) childViewItems.findViewById(R.id.item_key);
                                    TextView itemValue = (TextView) childViewItems.findViewById(R.id.item_value);
                                    EditText etv = (EditText) childViewItems.findViewById(R.id.editText);
                                    ImageView img = new ImageView(context);
                                    Spinner sp = (Spinner) childViewItems.findViewById(R.id.spinner);
                                    LinearLayout checkboxLayout = (LinearLayout) childViewItems.findViewById(R.id.linear_grid_checkbox);

                                    ControlColors.setLabelText(context, MainActivity.pb, itemKey);
                                    ControlColors.setLabelText(context, MainActivity.pb, itemValue);

                                    itemKey.setTag(TAG_TextView + TAG_itemKey + i + counter);
                                    childViewItems.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                                    // Row number 1 lays the row out horizontally with key above
                                    // value; any other number makes it vertical. Because the row
                                    // layout is shared, the last matching child decides the row's
                                    // orientation.
                                    if (childgridCB.get(x).getRowNumber() == 1) {
                                        layout.setOrientation(LinearLayout.HORIZONTAL);
                                        citem.setOrientation(LinearLayout.VERTICAL);
                                        itemValue.setEms(10);
                                        itemValue.setMaxLines(20);
                                    } else {
                                        layout.setOrientation(LinearLayout.VERTICAL);
                                    }
                                    // Hidden children keep weight 1 here; only their views are set
                                    // to GONE.
                                    if (!childgridCB.get(x).getIsVisible().equalsIgnoreCase("Y")) {
                                        itemKey.setVisibility(View.GONE);
                                        itemValue.setVisibility(View.GONE);
                                        etv.setVisibility(View.GONE);
                                        sp.setVisibility(View.GONE);
                                        checkboxLayout.setVisibility(View.GONE);
                                    }

                                    if (childgridCB.get(x).getControlType().equalsIgnoreCase("IMAGE")) {
                                        System.out.println("Image on gridText");
                                        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        p.addRule(RelativeLayout.RIGHT_OF, R.id.item_value);
                                        itemKey.setText(iterator.getKey().toString());
                                        itemValue.setVisibility(View.GONE);
                                        // Images carry the row tag that saveGrid reads back.
                                        img.setImageResource(R.drawable.ic_launcher_citizen_new);
                                        img.setTag(childgridCB.get(x).getControlId() + "grid" + numOfRows);
                                        img.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                System.out.println("OnClickTest");
                                                ImageControl.captureImage(v, context, v.getId());
                                            }

                                        });

                                        childViewItems.addView(img, p);

                                    } else if (childgridCB.get(x).getControlType().equalsIgnoreCase("TEXTBOX")) {
                                        String[] ss = new String[childgridCB.size()];
                                        System.out.println("textbox controlID: " + childgridCB.get(x).getControlId() + numOfRows);
                                        // Same id rule as the other overload, the control id plus
                                        // the row index, while the string tag is what saveGrid
                                        // uses.
                                        etv.setId(childgridCB.get(x).getControlId() + numOfRows);
                                        etv.setTag(childgridCB.get(x).getControlId()+"grid"+numOfRows);
                                        if(childgridCB.get(x).getDataType().equalsIgnoreCase("NUMERIC"))
                                        {
                                            etv.setInputType(InputType.TYPE_CLASS_NUMBER);//input type Numeric
                                        }
                                        else if (childgridCB.get(x).getDataType().equalsIgnoreCase("DECIMAL"))
                                        {
                                            etv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//input type Decimal
                                        }
                                        etv.setVisibility(View.VISIBLE);
                                        itemKey.setVisibility(View.VISIBLE);
                                        ControlColors.setEditTextColors(context, MainActivity.pb, etv);
                                        ControlColors.setEditTextColors(context, MainActivity.pb, etv);
                                        itemValue.setVisibility(View.GONE);
                                        itemKey.setText(iterator.getKey().toString());
                                        etv.setText(iterator.getValue());
                                        // The focus listener is attached only when isFormula is
                                        // set, which createControls does for form type "C".
                                        if (context.isFormula) {
                                            etv.setOnFocusChangeListener(context.focusChange);
                                        }
                                        System.out.println("grid_text textbox: " + etv.getText().toString() + " and control id: " + childgridCB.get(x).getControlId() + " x " + x);
                                    } else if (childgridCB.get(x).getControlType().equalsIgnoreCase("DROPDOWNLIST")) {
                                        //Populating dropdown On GRID
                                        sp.setId(childgridCB.get(x).getControlId() + numOfRows);
                                        sp.setTag(childgridCB.get(x).getControlId()+"grid"+numOfRows);
                                        sp.setVisibility(View.VISIBLE);
                                        itemKey.setVisibility(View.VISIBLE);
                                        itemValue.setVisibility(View.GONE);
                                        itemKey.setText(iterator.getKey().toString());
                                        System.out.println("spinner dropdown: " + childgridCB.get(x).getControlName());
                                        // "anyType{}" means no defaults, and then the list holds
                                        // only the placeholder. The cell value is not used to
                                        // preselect an item.
                                        if (!childgridCB.get(x).getDefaultValue().equalsIgnoreCase("anyType{}")) {
                                            String[] strings = childgridCB.get(x).getDefaultValue().split(",");
                                            LinkedHashMap<String, String> idDisplayMapping = new LinkedHashMap<>();
                                            idDisplayMapping.put(spinnerDefaultVlaue, spinnerDefaultVlaue);
                                            if (strings != null) {
                                                for (int k = 0; k < strings.length; k++) {
                                                    idDisplayMapping.put(strings[k], strings[k]);
                                                }
                                                ArrayList<String> lt = new ArrayList<>(idDisplayMapping.values());
                                                ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lt);
                                                sp.setAdapter(categoriesAdapter);
                                            }
                                        } else {
                                            // Without defaults the spinner offers only the
                                            // placeholder, which saveGrid treats as unanswered
                                            // when the child is mandatory.
                                            sp.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new String[]{spinnerDefaultVlaue}));
                                        }
                                    } else if (childgridCB.get(x).getControlType().equalsIgnoreCase("LABEL")) {
                                        System.out.println("M in label: " + childgridCB.get(x).getControlId() + " x: " + x);
                                        itemKey.setText(childgridCB.get(x).getControlName().toString());
                                        System.out.println("Label controlID: " + childgridCB.get(x).getControlId() + numOfRows);
                                        // Label values carry the row tag saveGrid reads, and show
                                        // the cell text over a fixed three lines.
                                        itemValue.setTag(childgridCB.get(x).getControlId()+"grid"+numOfRows);
                                        itemValue.setText(iterator.getValue().toString());
                                        itemValue.setLines(3);//for setting fixed number of lines
                                    } else if (childgridCB.get(x).getControlType().equalsIgnoreCase("CHECKBOX")) {
                                        checkboxLayout.setVisibility(View.VISIBLE);
                                        itemKey.setText(iterator.getKey().toString());
                                        itemValue.setVisibility(View.GONE);
                                        // Options come from the grid's default values, not the
                                        // child's. Boxes carry the row tag that saveGrid reads;
                                        // it reads the first.
                                        String expectedValues = gridCB.getControlDefaultValues();
                                        String expectedValuesInArray[] = expectedValues.split(",");
                                        System.out.println("inside checkbox populate: " + expectedValues);
                                        for (int j = 0; j < expectedValuesInArray.length; j++) {
                                            LinearLayout checkboxControLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_checkbox_control, null);
                                            CheckBox checkBox = (CheckBox) checkboxControLayout.findViewById(R.id.checkBox1);
                                            checkBox.setTag(childgridCB.get(x).getControlId() + "grid" + numOfRows);
                                            checkBox.setText("");
                                            if (MainActivity.pb != null) {
                                                checkBox.setTextColor(MainActivity.pb.getLabelTextColor());
                                            } else {
                                                checkBox.setTextColor(MainActivity.sharedPrefClassForColors.getLabelTextColor());
                                            }
                                            // Checkbox state is set three times in order: from
                                            // validateDefaultValues on the grid bean, then from
                                            // the child's default "Y", then from the first letter
                                            // of a non-empty cell value. Each step can override
                                            // the ones before it.
                                            String setDfaultValue = context.validateDefaultValues(gridCB);
                                            if (setDfaultValue != null) {
                                                if (setDfaultValue.contains(expectedValuesInArray[j])) {
                                                    checkBox.setChecked(true);
                                                }
                                            }


                                            if (childgridCB.get(x).getDefaultValue().equalsIgnoreCase("Y")) {
                                                checkBox.setChecked(true);
                                            }
                                            else
                                            {
                                                checkBox.setChecked(false);
                                            }
                                            if (!iterator.getValue().equalsIgnoreCase("")) {
                                                char chk = iterator.getValue().toLowerCase().charAt(0);
                                                if (chk == 'y') {
                                                    checkBox.setChecked(true);
                                                } else {
                                                    checkBox.setChecked(false);
                                                }
                                            }
                                            checkboxLayout.addView(checkboxControLayout);
                                        }

                                    } else if (childgridCB.get(x).getControlType().equalsIgnoreCase("RADIOBUTTON")) {

                                        // Radio groups take the grid's tag name and control id.
                                        // Options come from the grid's comma-separated default
                                        // values, so "Low,High" gives two buttons.
                                        RadioGroup radioGroup = (RadioGroup) childViewItems.findViewById(R.id.radioGrid1);
                                        radioGroup.setTag(gridCB.getControlTagName());
                                        radioGroup.setId(gridCB.getControlId());
                                        String expectedValues = gridCB.getControlDefaultValues();
                                        String expectedValuesInArray[] = expectedValues.split(",");

                                        for (int j = 0; j < expectedValuesInArray.length; j++) {
                                            RadioButton radioButton = new RadioButton(context);
                                            // Button ids run 0, 1, 2 within the group, and tags
                                            // join "gridText", the grid tag name and the index,
                                            // such as "gridTextpri0" for tag name "pri".
                                            radioButton.setId(j);
                                            String tagName = gridCB.getControlTagName() + j;
                                            radioButton.setTag("gridText" + tagName);
                                            radioButton.setText(expectedValuesInArray[j]);
                                            System.out.println("tagName " + tagName + " expectedValuesInArray[j]:  " + expectedValuesInArray[j]);
                                            if (MainActivity.pb != null) {
                                                radioButton.setTextColor(MainActivity.pb.getLabelTextColor());
                                            } else {
                                                radioButton.setTextColor(MainActivity.sharedPrefClassForColors.getLabelTextColor());
                                            }

                                            radioGroup.addView(radioButton);

                                            // When editing, the button whose text equals the value
                                            // from validateDefaultValues (ignoring case) is
                                            // checked. Otherwise the first button is checked.
                                            if (context.isActivityStartedForEditing) {
                                                String setDfaultValue = context.validateDefaultValues(gridCB);
                                                if (setDfaultValue != null) {
                                                    if (radioButton.getText().toString().equalsIgnoreCase(setDfaultValue)) {
                                                        System.out.println("radiogridText: " + radioButton.getText().toString());
                                                        radioButton.setChecked(true);
                                                    }
                                                }
                                            } else if (j == 0) {
                                                System.out.println("radiogrid: " + radioButton.getText().toString());
                                                radioButton.setChecked(true);
                                            }

                                        }
                                    } else {
                                        itemKey.setText("--");
                                        itemValue.setText("--");
                                    }
                                    childViewItems.setTag(TAG_CHILD_VIEW + i + counter);
                                    layout.addView(childViewItems);
                                    counter++;
                                }
                            }
                        }
                        // Every map counts as a row here, even one whose keys match no child, so
                        // numOfRows follows the data size rather than the cells built.
                        numOfRows++;
                        rootView.addView(layout);

                        // Rows are tagged by data index, which restarts at 0 on each call, while
                        // the cell tags inside use numOfRows.
                        if (rootView.getChildCount() > 0) {
                            rootView.setTag("RootView" + i);
                            viewGroup.addView(rootView);
                        }
                    }
                    // Set after the loop, so the activity sees the total, including rows kept from
                    // earlier calls when isAdd is set.
                    context.gridrowCount = numOfRows;
                    System.out.println("gridDataContainer size " + gridDataContainer.size());
                    System.out.println("GroupCount " + viewGroup.getChildCount());
                }
            });
        }
    }


}
