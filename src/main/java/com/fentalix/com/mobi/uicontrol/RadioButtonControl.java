/*
 * Builds a labelled radio group with one button per comma-separated default value and colors it
 * from MainActivity.pb when set, or else from stored preferences. It registers the bean in
 * cnt.saControlBean and adds the row to root, hiding it when visibility is "N". When the activity
 * is editing, the option whose text matches the validated default, ignoring case, is checked;
 * otherwise the first option is. getControlValue reads the checked button through the layout kept
 * by createControls, so it works only after createControls has run.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

@SuppressWarnings("serial")
public class RadioButtonControl extends ControlBean {
	private transient LinearLayout layout;
	private transient LinearLayout view;

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	public void createControls(final MainActivity cnt, final ControlBean value, final ViewGroup root, final int index) {

		// Inflated without a parent and attached to root only after all its buttons are built.
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_radio, null);
		this.layout = view;
		view.setTag("layout" + value.getControlId());

		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);

		TextView textViewLabel = MainActivity.setTextViewOrientation(view,
				MainActivity.formBean.getTextViewLabelOrientation());
		textViewLabel.setTag(value.getLevelTagName());
		textViewLabel.setText(value.getControlCaption());

		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}
		ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);

		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		radioGroup.setTag(value.getControlTagName());
		// The group takes the control id, which getControlValue uses to find it again inside
		// layout.
		radioGroup.setId(value.getControlId());

		System.out.println("value.getLevelTagName() " + value.getLevelTagName());
		System.out.println("value.getControlTagName() " + value.getControlTagName());

		// Each comma piece becomes a button text as it is, e.g. "Yes,No" gives buttons "Yes" and
		// "No"; spaces around commas stay in the text.
		String[] expectedValuesInArray = value.getControlDefaultValues().split(",");
		for (int j = 0; j < expectedValuesInArray.length; j++) {
			RadioButton radioButton = new RadioButton(cnt);
			// Button ids are the positions 0 to n-1, and tags are the control tag plus the
			// position, e.g. tag "q1" gives "q10" and "q11".
			radioButton.setId(j);
			String tagName = value.getControlTagName() + j;
			radioButton.setTag(tagName);
			radioButton.setText(expectedValuesInArray[j]);
			System.out.println("tagName " + tagName + " expectedValuesInArray[j]:  " + expectedValuesInArray[j]);

			if (MainActivity.pb != null) {
				radioButton.setTextColor(MainActivity.pb.getLabelTextColor());
			} else {
				radioButton.setTextColor(MainActivity.sharedPrefClassForColors.getLabelTextColor());

			}

			radioGroup.addView(radioButton);

			if (cnt.isActivityStartedForEditing) {

				String setDfaultValue = cnt.validateDefaultValues(value);
				// A null default checks nothing, so no option is selected and getControlValue
				// returns "".
				if (setDfaultValue != null && radioButton.getText().toString().equalsIgnoreCase(setDfaultValue)) {
					System.out.println("radioText13: " + radioButton.getText().toString());

					radioButton.setChecked(true);
				}
			} else {

				// A new entry defaults to the first option.
				if (j == 0) {
					System.out.println("radioText123: " + radioButton.getText().toString());

					radioButton.setChecked(true);
				}
			}
		}

		// Registered under its control id before the row is shown.
		cnt.saControlBean.append(value.getControlId(), value);

		root.addView(view);

		if (value.getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the text of the checked option, not its index or tag; "" when no option is checked
	 * (a saved value that matches none of them).
	 */
	public String getControlValue() {
		RadioGroup radioGroup = ((RadioGroup) layout.findViewById(getControlId()));
		RadioButton radioButton = ((RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));

		return radioButton == null ? "" : radioButton.getText().toString();
	}

}
