/*
 * Builds a labelled drop-down for a form and refills it when list data arrives. createControls
 * inflates the row and registers the bean and the spinner in the activity's saControlBean and
 * dropdown registries, keyed by control id. It seeds the items from comma-separated default values
 * and can add a hidden remarks field. Both populateControl overloads later find the spinner
 * through context.dropdown, rebuild the id-to-display mapping stored on the bean and set a new
 * ArrayAdapter. createInputXml appends the selected parent value to the activity's XML
 * accumulators. The list-based populateControl and selectSavedId read the context field, which
 * only createControls sets, so createControls must run first.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.FormControlForValidation;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpinnerControl extends ControlBean {
    /**
     * view and layout both end up pointing to the same inflated row; these fields are transient,
     * so Java serialization of the bean leaves them out.
     */
    private transient LinearLayout view;
    private transient LinearLayout layout;
    /**
     * The activity captured in createControls; the list-based populateControl and selectSavedId
     * depend on it.
     */
    private transient MainActivity context;
    /**
     * Mode per event type, filled by addMode; it stays null until the first addMode call.
     */
    private transient HashMap<String, String> modeEvent;
    /**
     * Every event of the selected project; createControls reloads this list from shared
     * preferences each time it runs.
     */
    private ArrayList<ControlBeanEvent> controlBeanEventArrayList;
    /**
     * Holds at most one entry, keyed by this control's id: the event tag of the last matching
     * event on the current form. populateControl checks it for "Page Load" to choose between
     * selecting the new value and selecting position 0.
     */
    private HashMap<Integer, String> hashMap2;

    /**
     * A null eventType returns the current mode, and so does any type when no per-event modes were
     * added or when no mode was added for that type.
     */
    public String getModeEvent(String eventType) {
        if (eventType == null)
            return mode;
        else {
            if (modeEvent == null || !modeEvent.containsKey(eventType))
                return mode;
            else
                return modeEvent.get(eventType);
        }
    }

    /**
     * The list-based populateControl overwrites this with the mode looked up for the incoming
     * event type, so the value persists between calls.
     */
    private String mode = "O";

    /**
     * A null value or the text "anyType{}" stores the mode current at call time. For example,
     * addMode("Change", null) while mode is "O" stores "O", and later changes to mode do not
     * update that entry.
     */
    public void addMode(String modekey, String value) {
        if (modeEvent == null)
            modeEvent = new HashMap<>();
        if (value == null)
            modeEvent.put(modekey, mode);
        else if (value.equalsIgnoreCase("anyType{}"))
            modeEvent.put(modekey, mode);
        else
            modeEvent.put(modekey, value);
    }

    /**
     * Id keys the form's validation list and is separate from the control id used for the bean and
     * spinner registries.
     */
    public void createControls(MainActivity cnt, ControlBean value, ViewGroup root, int Id) {
        // The row is inflated without a parent, so it is only attached when root.addView runs
        // below.
        view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_spinner, null);
        layout = view;
        context = cnt;
        View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
        // Tags the whole row as "layout" plus the control id, e.g. "layout12".
        view.setTag("layout" + value.getControlId());
        TextView textViewLabel = MainActivity.setTextViewOrientation(view, MainActivity.formBean.getTextViewLabelOrientation());

        // Colors from pb, when it is set, take precedence over the colors stored in preferences.
        if (MainActivity.pb != null) {
            view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
            horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());

        } else {
            view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
            horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());

        }
        ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);

        textViewLabel.setTag(value.getLevelTagName());
        textViewLabel.setText(value.getControlCaption());
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);
        // Giving the spinner the control id as its view id is what lets createInputXml find a
        // parent spinner with findViewById.
        spinner.setId(value.getControlId());
        context.saControlBean.append(value.getControlId(), value);
        spinner.setTag(value.getControlTagName());
        context.dropdown.append(value.getControlId(), spinner);
        // "Yes,No,*Other" gives three items whose id equals their display text; repeated texts
        // collapse into one entry because they share a map key, and an empty default string gives
        // one empty item.
        String dataval[] = value.getControlDefaultValues().split(",");
        LinkedHashMap<String, String> idDisplayMapping = new LinkedHashMap<>();
        if (dataval != null) {
            for (int j = 0; j < dataval.length; j++) {
                idDisplayMapping.put(dataval[j], dataval[j]);
            }
            context.saControlBean.get(value.getControlId()).setSpinnerAdapterMapping(idDisplayMapping);
            ArrayList<String> lt1 = new ArrayList<>(idDisplayMapping.values());

            // Items appear in the LinkedHashMap's insertion order.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(cnt, R.layout.layout_spinner_item, lt1);
            spinner.setAdapter(adapter);

        }

        root.addView(view);

        System.out.println("Drop Down List values " + value.getControlDefaultValues());

        // Must run after setAdapter, because selectSavedId asks the spinner's adapter for the
        // position.
        selectSavedId(spinner, idDisplayMapping);

        FormControlForValidation formControlForValidation = new FormControlForValidation();
        formControlForValidation.setCaption(value.getControlCaption());
        formControlForValidation.setView(spinner);
        formControlForValidation.setType("Spinner");
        // The spinner is recorded with its caption under Id in viewsOnForm.
        context.viewsOnForm.append(Id, formControlForValidation);

        // The remarks row is inflated on every call but added to root only when RequiredRemarks is
        // "N"; it starts hidden.
        final LinearLayout remarksView = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_edit_textview, null);
        final EditText editTextView2 = (EditText) remarksView.findViewById(R.id.editTextView1);

        if (value.getRequiredRemarks().equalsIgnoreCase("N")) {
            String tag = value.getControlTagName() + "others";
            editTextView2.setTag(tag);
            editTextView2.setHint("Please Enter Details");
            remarksView.setVisibility(View.GONE);
            ControlColors.setEditTextColors(cnt, MainActivity.pb, editTextView2);

            root.addView(remarksView);
        }

        // items starting with "*" show the remarks field
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    try {
                        TextView textView = (TextView) view;
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Clearing the text on every selection means switching items never carries old
                // remarks over.
                editTextView2.setText("");

                // Because of trim, " *Other" also counts. When the remarks row was never added to
                // root, changing its visibility has no effect on screen.
                if (spinner.getSelectedItem().toString().trim().startsWith("*")) {
                    remarksView.setVisibility(View.VISIBLE);
                } else {
                    remarksView.setVisibility(View.GONE);
                    editTextView2.setText("");
                    editTextView2.setHint("Please Enter Details");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A hidden control is still registered and populated like a visible one.
        if (value.getVisibility().equalsIgnoreCase("N")) {
            view.setVisibility(View.GONE);
        }
        controlBeanEventArrayList = MainActivity.sharedPrefClass.getControlBeanEventArrayList(MainActivity.selectedProjectId);

        hashMap2 = new LinkedHashMap<Integer, String>();
        // When several events on this form belong to this control, each later one overwrites the
        // earlier entry. For example, events [Page Load, Change] for control 7 leave {7:
        // "Change"}.
        for (int j = 0; j < controlBeanEventArrayList.size(); j++) {
            ControlBeanEvent controlBeanEvent = controlBeanEventArrayList.get(j);
            if (controlBeanEvent.getFormId() == MainActivity.formBean.getFormId()) {
                if (value.getControlId() == controlBeanEvent.getControlId()) {
                    hashMap2.put(value.getControlId(), controlBeanEvent.getEventTag());
                }
            }
        }
    }

    @Override
    public String readControlValue(MainActivity context, ViewGroup vg, ControlBean b) {

        return null;
    }

    /**
     * Each row's first entry value becomes the id and its second becomes the display text; any
     * further entries are ignored. The adapter change is posted with runOnUiThread.
     */
    public void populateControl(final ViewGroup root, final int controlId, ArrayList<LinkedHashMap<String, String>> gridBeanData, final MainActivity context) {

        LinkedHashMap<String, String> idDisplayMapping = new LinkedHashMap<>();

        // With no rows, the list is reset to a lone "--Select--" only when the bean has no default
        // values; otherwise the current items stay.
        if (gridBeanData.size() == 0) {

            if (context.saControlBean.get(controlId).getControlDefaultValues().isEmpty()) {
                ArrayList<String> lt1 = new ArrayList<>();
                lt1.add(0, "--Select--");
                ArrayAdapter<String> adapter = context.setSpinnerAdapter(lt1);
                context.dropdown.get(controlId).setAdapter(adapter);

            }
        } else {
            if (gridBeanData.size() == 1) {

                // key and firstKey are both the row's first key, so val and firstVal are the same
                // text.
                LinkedHashMap<String, String> temp = gridBeanData.get(0);
                String key = temp.keySet().iterator().next();
                String val = temp.get(key);
                String firstKey = temp.keySet().iterator().next();
                String firstVal = temp.get(firstKey);
                LinkedHashMap<String, String> tempOlderVal = context.saControlBean.get(controlId).getSpinnerAdapterMapping();

                // Example: a stored mapping {"A": "A"} and a row whose first value is "A" give
                // oldValue "A", so "A" is selected and the adapter is not rebuilt.
                String oldValue = tempOlderVal.get(val);

                // the same single item is already present: only select it
                if (oldValue != null && oldValue.equals(firstVal)) {
                    // The item's adapter position is selected, not its index in the stored mapping:
                    // a one-item list has "--Select--" before the item in the adapter.
                    for (Map.Entry<String, String> iterator : tempOlderVal.entrySet()) {

                        if (iterator.getValue().equals(val) && iterator.getKey().equals(val)) {
                            context.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Spinner spinner = context.dropdown.get(controlId);
                                    spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(val));
                                }
                            });
                            return;
                        }
                    }
                }

            } else {
                // With several rows, the placeholder is the first mapping entry, so it sits at
                // position 0.
                idDisplayMapping.put("--Select--", "--Select--");
            }

            // The raw rows are kept on the bean.
            context.saControlBean.get(controlId).setOfflineAdapterMapping(gridBeanData);
            System.out.println("in populate data......TAG_DROPDOWNLIST");

            String data_ID;
            String data_value;
            // A row {ID: "5", NAME: "Pune"} maps "5" to "Pune", and a row holding only {ID: "5"}
            // maps "5" to "5". A repeated id keeps its first position but takes the later display
            // text.
            for (int i = 0; i < gridBeanData.size(); i++) {
                data_ID = "";
                data_value = "";

                LinkedHashMap<String, String> list_value = gridBeanData.get(i);
                int counter = 0;
                for (Map.Entry<String, String> iterator : list_value.entrySet()) {
                    if (counter == 0) {
                        data_ID = iterator.getValue().toString();
                        data_value = data_ID;

                    } else if (counter == 1) {
                        data_value = iterator.getValue().toString();
                    }
                    counter++;
                }
                idDisplayMapping.put(data_ID, data_value);
            }

            context.saControlBean.get(controlId).setSpinnerAdapterMapping(idDisplayMapping);
            final ArrayList<String> lt = new ArrayList<>(idDisplayMapping.values());
            // A single value gets a "--Select--" placeholder in the shown list but not in the
            // stored mapping, so adapter positions are shifted by one from the mapping order.
            if (lt != null && lt.size() == 1) {
                lt.add(0, "--Select--");

            }
            final ArrayAdapter<String> adapter = context.setSpinnerAdapter(lt);


            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    context.dropdown.get(controlId).setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Reads the parent spinner's selected text from ll and appends two fragments: parentNode gets
     * the id found through the parent's mapping, while NewparentNode gets the display text.
     * Nothing here resets these accumulators, so repeated calls keep appending. The method returns
     * the whole accumulated parentNode when the parent has a mapping, and null otherwise.
     */
    public String createInputXml(MainActivity context, ViewGroup ll, int parentControlIdForEvent) {
        String inputXml = null;
        Spinner parentSpinner = (Spinner) ll.findViewById(parentControlIdForEvent);
        String selectedText = (String) parentSpinner.getSelectedItem();
        ControlBean parentBean = context.saControlBean.get(parentControlIdForEvent);
        LinkedHashMap<String, String> idDisplayMapping = parentBean.getSpinnerAdapterMapping();
        context.parentNode += "<Parent Control_Id=\"" + parentControlIdForEvent + "\" Value=\"" + context.getValueId(idDisplayMapping, selectedText) + "\" />";
        //New Node for Change in Xml
        context.NewparentNode += "<PARENTS><PARENT><ID>" + parentControlIdForEvent + "</ID>" + "<VALUE>" + selectedText + "</VALUE>" + "<DATASOURCEID></DATASOURCEID>" + "</PARENT></PARENTS>";
        if (idDisplayMapping == null) {
            inputXml = null;
        } else {
            inputXml = context.getValueId(idDisplayMapping, selectedText);
            inputXml = context.parentNode;
        }
        return inputXml;


    }

    /**
     * Each row maps a column name to a list, and only index 0 of each list is read.
     */
    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridBeanData, String eventType) {

        // These are the rows saved by the last multi-row call. They are rebuilt into
        // idDisplayMapping1 so that append mode can merge them with the new items.
        ArrayList<LinkedHashMap<String, ArrayList<String>>> gridBeanDatav2=getOfflineAdapterMappingV2();
        // A null eventType becomes the string "null" here, so whenever per-event modes exist, the
        // lookup goes through that map; a type not in it keeps the current mode.
        mode = getModeEvent(eventType + "");
        String spinnerDefaultVlaue = "--Select--";
        LinkedHashMap<String, String> idDisplayMapping1 = new LinkedHashMap<>();
        if (gridBeanDatav2 != null) {
            for (int i = 0; i < gridBeanDatav2.size(); i++) {
                String data_ID = "";
                String data_value = "";
                LinkedHashMap<String, ArrayList<String>> list_value = gridBeanDatav2.get(i);
                int counter = 0;
                for (Map.Entry<String, ArrayList<String>> iterator : list_value.entrySet()) {
                    if (counter == 0) {
                        data_ID = iterator.getValue().get(0).toString();
                        data_value = data_ID;

                    } else if (counter == 1) {
                        data_value = iterator.getValue().get(0).toString();
                    }
                    counter++;
                }
                idDisplayMapping1.put(data_ID, data_value);
            }
        }
        // The spinner is looked up under this bean's own control id.
        final int controlId = getControlId();
        final LinkedHashMap<String, String> idDisplayMapping = new LinkedHashMap<>();
        // mode "A" keeps the previous items, mode "O" replaces them
        if (gridBeanData.size() == 0) {
            // With no rows, only mode "O" with non-empty default values resets the list to
            // "--Select--"; mode "A" leaves the items as they are.
            switch (mode) {
                case "A":
                    if (!getControlDefaultValues().isEmpty()) {
                    }
                    break;
                case "O":
                    if (!getControlDefaultValues().isEmpty()) {
                        ArrayList<String> lt1 = new ArrayList<>();
                        lt1.add(0, "--Select--");
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.layout_spinner_item, lt1);
                        context.dropdown.get(controlId).setAdapter(adapter);

                    }
                    break;
            }
        } else if (gridBeanData.size() == 1) {

            LinkedHashMap<String, ArrayList<String>> temp = gridBeanData.get(0);
            String key = null;
            String val = null;
            int counter = 0;
            // The first entry gives the id and the second gives the display text; a row with one
            // entry uses the id for both.
            for (Map.Entry<String, ArrayList<String>> iterator : temp.entrySet()) {
                if (counter == 0) {
                    key = iterator.getValue().get(0).toString();
                    val = key;

                } else if (counter == 1) {
                    val = iterator.getValue().get(0).toString();
                }
                counter++;
            }
            idDisplayMapping.put(key, val);
            switch (mode) {
                case "A":
                    // The previous items are merged in only when the new display text is not
                    // already among them, and they are placed after the new item. For example,
                    // previous {1: X, 2: Y} and new {3: Z} give [Z, X, Y]. If Z was already
                    // present, the list becomes [--Select--, Z].
                    if (!idDisplayMapping1.containsValue(val)) {
                        idDisplayMapping.putAll(idDisplayMapping1);

                    }

                    final ArrayList<String> lt = new ArrayList<>(idDisplayMapping.values());
                    if (lt != null && lt.size() == 1) {
                        lt.add(0, "--Select--");

                    }
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.layout_spinner_item, lt);
                    setSpinnerAdapterMapping(idDisplayMapping);
                    context.dropdown.get(controlId).setAdapter(adapter);
                    if (!val.equals(null)) {
                        // With the tag "Change" and the list [Z, X, Y], the new value Z at
                        // position 0 is selected; with the tag "Page Load", position 0 is selected
                        // whatever it holds.
                        if (!hashMap2.get(controlId).toString().equalsIgnoreCase("Page Load")) {
                            int spinnerPosition = adapter.getPosition(val);
                            context.dropdown.get(controlId).setSelection(spinnerPosition);
                        } else {
                            context.dropdown.get(controlId).setSelection(0);
                        }
                    }
                    break;
                case "O":
                    final ArrayList<String> shownItems;
                    // If the new value is already among the previous items, the whole previous
                    // list is shown. Either way, the stored mapping holds only the new item.
                    if (idDisplayMapping1.containsValue(val)) {
                        shownItems = new ArrayList<>(idDisplayMapping1.values());
                    } else {

                        shownItems = new ArrayList<>(idDisplayMapping.values());
                    }
                    setSpinnerAdapterMapping(idDisplayMapping);
                    if (shownItems != null && shownItems.size() == 1) {
                        shownItems.add(0, "--select--");

                    }
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context,
                            R.layout.layout_spinner_item, shownItems);
                    context.dropdown.get(controlId).setAdapter(adapter1);
                    if (!val.equals(null)) {
                        if (!hashMap2.get(controlId).toString().equalsIgnoreCase("Page Load")) {
                            int spinnerPosition = adapter1.getPosition(val);
                            context.dropdown.get(controlId).setSelection(spinnerPosition);
                        } else {
                            context.dropdown.get(controlId).setSelection(0);
                        }
                    }

                    break;
                // For any other mode, only the new item is shown after a placeholder and position
                // 0 is selected. The stored mapping is not changed in this case.
                default:
                    ArrayList<String> lt2 = new ArrayList<>(idDisplayMapping.values());
                    if (lt2 != null && lt2.size() == 1) {
                        lt2.add(0, "--select--");
                    }
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context,
                            R.layout.layout_spinner_item, lt2);
                    context.dropdown.get(controlId).setAdapter(adapter2);
                    context.dropdown.get(controlId).setSelection(0);

                    break;
            }

        } else {

            // The placeholder comes first. The rows are saved only after idDisplayMapping1 was
            // built, so a later append merges with these rows, while this call merges with the
            // ones before.
            idDisplayMapping.put(spinnerDefaultVlaue, spinnerDefaultVlaue);
            setOfflineAdapterMappingv2(gridBeanData);
            System.out.println("in populate data......TAG_DROPDOWNLIST");

            String data_value = "";
            for (int i = 0; i < gridBeanData.size(); i++) {
                String data_ID = "";
                LinkedHashMap<String, ArrayList<String>> list_value = gridBeanData.get(i);
                int counter = 0;
                for (Map.Entry<String, ArrayList<String>> iterator : list_value.entrySet()) {
                    if (counter == 0) {
                        data_ID = iterator.getValue().get(0).toString();
                        data_value = data_ID;

                    } else if (counter == 1) {
                        data_value = iterator.getValue().get(0).toString();
                    }
                    counter++;
                }
                idDisplayMapping.put(data_ID, data_value);
            }
            if (mode.equalsIgnoreCase("A")) {
                // putAll adds older items after the new ones, and for an id present in both it
                // keeps the new position but takes the older display text. For example, new {5:
                // Pune} and old {5: PUNE, 6: Nashik} give [--Select--, PUNE, Nashik].
                idDisplayMapping.putAll(idDisplayMapping1);
            }
            setSpinnerAdapterMapping(idDisplayMapping);
            ArrayList<String> lt = new ArrayList<>(idDisplayMapping.values());
            if (lt != null && lt.size() == 1) {
                lt.add(0, "--select--");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.layout_spinner_item, lt);
            context.dropdown.get(controlId).setAdapter(adapter);
            // After the refill, the saved selection is restored if the new list contains it.
            selectSavedId(context.dropdown.get(controlId), idDisplayMapping);
        }
    }

    /**
     * When the form was opened to edit a saved survey, selects the id saved for this control if the
     * list holds it; the selection then fires this control's events, so a cascade fills the next list.
     */
    private void selectSavedId(Spinner spinner, LinkedHashMap<String, String> idDisplayMapping) {
        String savedId = context.validateDefaultValues(this);
        // The saved value is matched against ids (the map keys), but the spinner position is found
        // by the id's display text.
        if (savedId != null && idDisplayMapping.containsKey(savedId)) {
            spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(idDisplayMapping.get(savedId)));
        }
    }

    /**
     * The rows from the last multi-row refill. While this is null, the previous-items map in
     * populateControl is empty.
     */
    private ArrayList<LinkedHashMap<String, ArrayList<String>>> offlineAdapterMappingv2;

    public ArrayList<LinkedHashMap<String, ArrayList<String>>> getOfflineAdapterMappingV2() {
        return offlineAdapterMappingv2;
    }

    public void setOfflineAdapterMappingv2(ArrayList<LinkedHashMap<String, ArrayList<String>>> offlineAdapterMappingv2) {
        this.offlineAdapterMappingv2 = offlineAdapterMappingv2;

    }
}
