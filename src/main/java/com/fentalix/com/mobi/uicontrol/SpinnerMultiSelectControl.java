/*
 * Builds a labelled multi-select drop-down and registers it with the activity by control id. It
 * keeps an id-to-display map so that selected display texts can be turned back into ids.
 * createControl seeds the items from comma-separated default values; populateControl replaces them
 * with rows and a leading "--SelectAll--" entry; getMultiSelectValuesIdes maps selected texts back
 * to ids. populateControl uses the spinner field, so createControl must run before it.
 */
package com.fentalix.com.mobi.uicontrol;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SpinnerMultiSelectControl extends ControlBean {

    private transient SpinnerMultiSelect spinner;
    private transient LinearLayout view;
    private LinkedHashMap<String, String> idDisplayMapping = new LinkedHashMap<>();

    /**
     * Returns the control id. The row is inflated against root without attaching it, so the
     * parent's layout params apply, and it is added at the end.
     */
    public int createControl(AppCompatActivity cnt, ViewGroup root) {
        MainActivity context = (MainActivity) cnt;

        view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_spinner_multi_select, root, false);

        View horizontalDivider = view.findViewById(R.id.horizontal_line_view);

        TextView textViewLabel = MainActivity.setTextViewOrientation(view, MainActivity.formBean.getTextViewLabelOrientation());

        if (MainActivity.pb != null) {
            view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
            horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());

        } else {
            view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
            horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());

        }
        ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);

        textViewLabel.setTag(getLevelTagName());
        textViewLabel.setText(getControlCaption());
        spinner = (SpinnerMultiSelect) view.findViewById(R.id.multi_spinner1);
        spinner.setId(getControlId());
        spinner.setTitle("" + getControlCaption());
        context.saControlBean.append(getControlId(), this);
        spinner.setTag(getControlTagName());
        context.dropdown.append(getControlId(), spinner);

        // An empty or "anyType{}" default becomes "--Select--", giving a one-item list.
        if (getControlDefaultValues().equalsIgnoreCase("anyType{}") || getControlDefaultValues().equalsIgnoreCase("")) {
            setControlDefaultValues("--Select--");
        }

        String dataval[] = getControlDefaultValues().split(",");
        idDisplayMapping = new LinkedHashMap<>();
        if (dataval != null) {
            for (String aDataval : dataval) {
                idDisplayMapping.put(aDataval, aDataval);
            }
            context.saControlBean.get(getControlId()).setSpinnerAdapterMapping(idDisplayMapping);
            ArrayList<String> lt1 = new ArrayList<>(idDisplayMapping.values());
            spinner.setItems(lt1);

        }

        root.addView(view);
        return getControlId();

    }

    @Override
    public String readControlValue(MainActivity context, ViewGroup vg, ControlBean b) {

        return null;
    }

    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridBeanDataContainer) {


        Iterator<LinkedHashMap<String, ArrayList<String>>> listIterator = gridBeanDataContainer.iterator();
        LinkedHashMap<String, ArrayList<String>> linkedHashMap;
        List<String> keys;
        ArrayList<String> idesArrayList;
        ArrayList<String> valueArrayList;
        // Clearing the map drops the seeded defaults, so after a refill only ids from the rows can
        // be looked up.
        idDisplayMapping.clear();
        while (listIterator.hasNext()) {

            linkedHashMap = listIterator.next();
            keys = new ArrayList<>(linkedHashMap.keySet());
            // Each row's first key holds the id list and its second holds the display list, and
            // index 0 of each is used. A row with fewer than two keys throws
            // IndexOutOfBoundsException.
            idesArrayList = linkedHashMap.get(keys.get(0));
            valueArrayList = linkedHashMap.get(keys.get(1));
            idDisplayMapping.put(idesArrayList.get(0), valueArrayList.get(0));

        }


        ArrayList<String> value = new ArrayList<>(idDisplayMapping.values());
        // "--SelectAll--" is only in the shown list and not in the map, so it maps to no id.
        value.add(0, "--SelectAll--");
        spinner.setItems(value);
        System.out.println("MULTI_SELECT_ITEM_DATA ::: " + gridBeanDataContainer);

    }

    /**
     * For each selected text, every id with that display text is added, so repeated display texts
     * yield several ids. Ids [3, 7] come back as "3, 7".
     */
    public String getMultiSelectValuesIdes(List<String> selectedValues) {
        System.out.println("Selected Values : " + selectedValues);
        System.out.println("Selected Values mapping : ");
        List<String> ides = new ArrayList<>();
        String value;
        for (int i = 0; i < selectedValues.size(); i++) {
            value = selectedValues.get(i);
            for (String id : idDisplayMapping.keySet()) {
                if (idDisplayMapping.get(id).equals(value)) {
                    ides.add(id);
                }
            }
        }

        return ides.toString().replace("[", "").replace("]", "");
    }

}
