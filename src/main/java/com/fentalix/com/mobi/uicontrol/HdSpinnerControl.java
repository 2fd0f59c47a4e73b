/*
 * Builds a single-choice spinner for a form and registers it with MainActivity. createControls
 * gets the values from getAllParentPoleIDs and a default from getParentPoleID, using the
 * activity's SQLite helper with the project user and form id. It fills the spinner, picks the
 * default, and records the control in the activity's lookup and validation arrays, setting static
 * and activity fields along the way. readControlValue later finds the label and the spinner by
 * their tags, appends "caption = selection" to the activity's content text, and stores the
 * selection in sparseArray and, when the dropdown flag is set, in
 * HDropDownListDefaultValuesBean.parentPoleID.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.hdropdowncontrol.HDropDownListDefaultValuesBean;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FormControlForValidation;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.xml.parser.XMLParser;

import java.util.ArrayList;
import java.util.Arrays;

public class HdSpinnerControl extends ControlBean {

	/**
	 * Root layout of the most recent createControls call; each call replaces it.
	 */
	private transient LinearLayout view;

	public void createControls(final MainActivity cnt,
			ControlBean controlBeanObject, ViewGroup root, int seq) {
		// Static field, so it holds the id of whichever control was built last.
		HDropDownListDefaultValuesBean.controlID = String
				.valueOf(controlBeanObject.getControlId());
		cnt.ASSOCIATED_CONTROL = controlBeanObject.getAssociatedControl();
		cnt.CHILD_COUNT_CONTROL = controlBeanObject.getChildCountControl();
		// code to get stored values of this control
		String[] defaultarray = cnt.sqliteDB.getAllParentPoleIDs(MainActivity.sharedPrefClass
						.getProjectWiseUser(MainActivity.selectedProjectId),String.valueOf(controlBeanObject.getFormId()),
				cnt.isActivityStartedForEditing, XMLParser.TRANSACTIONID);

		String setDfaultSelection = cnt.sqliteDB.getParentPoleID(MainActivity.sharedPrefClass
				.getProjectWiseUser(MainActivity.selectedProjectId), String.valueOf(controlBeanObject.getFormId()));
		System.out.println("setDfaultSelection " + setDfaultSelection);

		// With neither values nor a default, a 0 from checkIsSurveyCompleted starts a new survey;
		// any other result marks the survey completed and shows the activity's dialog. In both
		// cases the list holds a single entry of two spaces.
		if (setDfaultSelection == null && defaultarray == null) {
			defaultarray = new String[1];
			if (cnt.sqliteDB.checkIsSurveyCompleted(MainActivity.sharedPrefClass
					.getProjectWiseUser(MainActivity.selectedProjectId), String
					.valueOf(controlBeanObject.getFormId())) == 0) {
				defaultarray[0] = "  ";
				cnt.showToastMessage("You have started new survey ...");

			} else {
				cnt.isHdropDownSurveyCompleted = true;
				cnt.ShowDialogForhdropDownSurveyCompleted();
				defaultarray[0] = "  ";
			}
		} else if (defaultarray == null) {
			defaultarray = new String[] { "  " };
		}

		view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_spinner, null);
		// The tag "layout" + id, e.g. "layout15", lets other code find this row.
		view.setTag("layout" + controlBeanObject.getControlId());

		View v = view.findViewById(R.id.horizontal_line_view);


		TextView tv = MainActivity.setTextViewOrientation(view, MainActivity.formBean.getTextViewLabelOrientation());

		// readControlValue finds the label by this level tag and the spinner by the control tag,
		// taking the first view with each tag under its parent.
		tv.setTag(controlBeanObject.getLevelTagName());
		tv.setText(controlBeanObject.getControlCaption());
		// Colours come from the loaded project bean, or else from the saved colour preferences.
		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			v.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundColor());
			v.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}
		ControlColors.setLabelText(cnt, MainActivity.pb, tv);

		Spinner spiner = (Spinner) view.findViewById(R.id.spinner1);
		spiner.setId(controlBeanObject.getControlId());
		cnt.saControlBean
				.append(controlBeanObject.getControlId(), controlBeanObject);
		spiner.setTag(controlBeanObject.getControlTagName());
		cnt.hdripDownSpinner = spiner;
		ArrayList<String> arList = new ArrayList<>(Arrays.asList(defaultarray));
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(cnt,
				R.layout.layout_spinner_item, arList);
		spiner.setAdapter(spinnerAdapter);
		root.addView(view);
		// When editing, validateDefaultValues gives the default and only the text before the first
		// comma is used: "P12,3" selects "P12". A two-space value locks the spinner so it cannot
		// be changed.
		if (cnt.isActivityStartedForEditing) {
			setDfaultSelection = cnt.validateDefaultValues(controlBeanObject);
			if (setDfaultSelection != null) {

				String[] breakValues = setDfaultSelection.split(",");
				int defaulstSelectionPosition = spinnerAdapter
						.getPosition(breakValues[0]);
				spiner.setSelection(defaulstSelectionPosition);

				HDropDownListDefaultValuesBean.previousParentPoleID = breakValues[0];

				if (breakValues[0].equals("  ")) {

					spiner.setEnabled(false);
					spiner.setClickable(false);

					System.out.println("default selection ************* "
							+ breakValues[0]);
				}
			}
		} else {
			// For a new entry, the stored default from getParentPoleID is selected by its position
			// in the adapter.
			if (setDfaultSelection != null) {
				int defaulstSelectionPosition = spinnerAdapter
						.getPosition(setDfaultSelection);
				spiner.setSelection(defaulstSelectionPosition);
			}
		}

		// Add views to sparse array for validations
		FormControlForValidation formControlForValidation = new FormControlForValidation();
		formControlForValidation.setCaption(controlBeanObject
				.getControlCaption());
		formControlForValidation.setView(spiner);
		formControlForValidation.setType("Spinner");
		// Keyed by seq as the caller passes it, so a later control with the same seq replaces this
		// one.
		cnt.viewsOnForm.append(seq, formControlForValidation);
		cnt.isHDROPDOWNLIST_ADDED = true;
		// hide control when it is marked not visible
		if (controlBeanObject.getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns the whole content string built up so far, not just this control's part: the caption
	 * "Pole" with "P12" selected appends "{Pole = P12}" and a newline.
	 */
	@Override
	public String readControlValue(MainActivity context, ViewGroup parent,
			ControlBean controlBeanObject) {

		TextView tv = (TextView) parent.findViewWithTag(controlBeanObject
				.getLevelTagName());
		Spinner sp = (Spinner) parent.findViewWithTag(controlBeanObject
				.getControlTagName());

		context.content = context.content + "{" + tv.getText() + " = " + sp.getSelectedItem() + "}\n";

		// sparseArray maps each control id to the text of its selected item.
		context.sparseArray.append(controlBeanObject.getControlId(), sp
				.getSelectedItem().toString());
		if (context.isHDROPDOWNLIST_ADDED) {
			HDropDownListDefaultValuesBean.parentPoleID = sp.getSelectedItem()
					.toString();
		}
		return context.content;

	}

}
