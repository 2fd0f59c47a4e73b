/*
 * Builds a labelled group of check boxes, one for each comma-separated entry in the bean's default
 * values, and stores each box by its index in checkboxReferences. createControls must run first,
 * because getControlValue, populateControl and checkBoxMandatoryControl all read that map to get,
 * set or check the boxes. Background, divider and text colours come from MainActivity.pb when it
 * is set, and otherwise from the colours kept in shared preferences.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CheckBoxControl extends ControlBean {
	private transient LinearLayout layout;
	private transient LinearLayout view;
	private transient LinearLayout checkboxLayout;
	/**
	 * Maps each box's position in the default-values list (0, 1, 2 …) to its CheckBox;
	 * createControls fills it and every later method here reads it.
	 */
	private transient HashMap<Integer, CheckBox> checkboxReferences;

	public void createControls(final MainActivity cnt, ControlBean value, ViewGroup root, int i) {
		
		/* Inflate Layout File */
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_checkbox, null);
		layout = view;
		// The tag "layout" plus the control id lets this row be found again by tag.
		view.setTag("layout" + value.getControlId());
        View horizontalDivider = view
				.findViewById(R.id.horizontal_line_view);
		/* Set Label Text */
		TextView textViewLabel = MainActivity.setTextViewOrientation(view, MainActivity.formBean.getTextViewLabelOrientation());
		textViewLabel.setTag(value.getLevelTagName());
		textViewLabel.setText(value.getControlCaption());
		/* Set BackGround Color to control */
		if(MainActivity.pb != null){
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb
					.getCntlBgStrokeColor());
		} else{
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
		}
		
		ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);
		checkboxLayout = (LinearLayout) view
				.findViewById(R.id.linear_layoutid_checkbox);

		// The inner box container takes the control id, so it can be looked up by id under root.
		checkboxLayout.setId(value.getControlId());

		/* save control bean and id in array */
		cnt.saControlBean.append(value.getControlId(), value);

		// For example, "Red,Green,Blue" yields three boxes with indexes 0 to 2; entries are not
		// trimmed, so a space after a comma stays in the label.
		String[] expectedValuesInArray = value.getControlDefaultValues().split(
				",");

		// The map is created only once, so a second call to createControls overwrites the entries
		// at the same indexes.
		if (checkboxReferences == null) {
			checkboxReferences = new HashMap<Integer, CheckBox>();
		}

		for (int j = 0; j < expectedValuesInArray.length; j++) {

			LinearLayout checkboxControLayout = (LinearLayout) LayoutInflater
					.from(cnt).inflate(R.layout.layout_checkbox_control, null);
			CheckBox checkBox = (CheckBox) checkboxControLayout
					.findViewById(R.id.checkBox1);
			int controlId = this.getControlId();
			System.out.println("tagname:" + controlId);
			// The tag is the control tag name plus the index, such as "colour0" and "colour1".
			checkBox.setTag(value.getControlTagName() + j);
			checkBox.setText(expectedValuesInArray[j]);
			if(MainActivity.pb != null){
				checkBox.setTextColor(MainActivity.pb.getLabelTextColor());
			} else{
				checkBox.setTextColor(MainActivity.sharedPrefClassForColors.getLabelTextColor());
			}
			

			String setDfaultValue = cnt.validateDefaultValues(value);
			if (setDfaultValue != null) {
				// contains is a substring test on the string returned for the bean, so a default
				// of "Red,Blue" checks the boxes labelled "Red" and "Blue".
				if (setDfaultValue.contains(expectedValuesInArray[j])) {
					checkBox.setChecked(true);
				}
			}

			checkboxReferences.put(j, checkBox);

			checkboxLayout.addView(checkboxControLayout);

		}
    
		/*
		 * Add control in root layout
		 */
		root.addView(view);
		// The view is added before it is hidden, so a control whose visibility is "N" still sits
		// in root as GONE.
		if (value.getVisibility().equalsIgnoreCase("N")) {
            view.setVisibility(View.GONE);
		}
	}

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	@SuppressWarnings("unused")
	public void populateControl(ViewGroup root, int controlID, ArrayList<LinkedHashMap<String, String>> gridDataContainer, MainActivity context) {

	}

	/**
	 * Reads only the first row. Each key's position in that row's key order selects the box with
	 * the same index, and the first item of its list decides: "Y" checks it, "N" unchecks it, and
	 * any other value leaves it as it is. For example, {A:[Y], B:[N]} checks box 0 and unchecks
	 * box 1.
	 */
	public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {
		if (gridDataContainer.size() != 0) {
			LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer
					.get(0);
			@SuppressWarnings("rawtypes")
			Iterator iterator = itemValues.entrySet().iterator();
			while (iterator.hasNext()) {

				@SuppressWarnings("unchecked")
				Map.Entry<String, ArrayList<String>> pairs = (Map.Entry<String, ArrayList<String>>) iterator
						.next();
				String value = pairs.getValue().get(0).toString();

				// The index is found by copying the key set to a list and searching it for the
				// current key.
				int position = new ArrayList<String>(itemValues.keySet()).indexOf(pairs.getKey());

				System.out.println("checkboxReferences" + checkboxReferences.get(position) + ":" + position);

				CheckBox cb = checkboxReferences.get(position);
				switch (value) {
				case "Y":
					cb.setChecked(true);
					break;
				case "N":
					cb.setChecked(false);
					break;

				}
			}
		}

	}

	/**
	 * Joins the text of checked boxes with commas.
	 */
	public String getControlValue() {
		// The count of default values sets how many indexes are visited, in order. With boxes
		// "Red", "Green" and "Blue", and Red and Blue checked, the result is "Red,Blue"; with
		// nothing checked it is "".
		String[] espectedValues = getControlDefaultValues().split(",");
		String selectedCheckbox = "";
		for (int index = 0; index < espectedValues.length; index++) {
			int controlId = this.getControlId();
			CheckBox check =  checkboxReferences.get(index);
			if (check.isChecked()) {
				// The separator goes only between items, so the result has no leading or trailing
				// comma.
				if (!selectedCheckbox.isEmpty()) {
					selectedCheckbox += ",";
				}
				selectedCheckbox += check.getText().toString();
			}
		}
		return selectedCheckbox;
	}
	
	public boolean checkBoxMandatoryControl() {
          boolean checked = false;
          System.out.println("IS MANDATORY CONTROL ::: " +getMendatoryControl());
          // Unless the mandatory flag is "Y" (case ignored), the result is true; otherwise it is
          // true only when at least one stored box is checked.
          if(getMendatoryControl().equalsIgnoreCase("Y")) {
        	  for (Map.Entry<Integer, CheckBox> iterator : checkboxReferences.entrySet()) {
        		  CheckBox chkBsk = iterator.getValue();
        		  if (chkBsk.isChecked()) {
        			  checked = true;
        			  break;
        		  }
        	  }
        	  
          } else{
        	  checked = true;
          }
          return checked;
	}
}
