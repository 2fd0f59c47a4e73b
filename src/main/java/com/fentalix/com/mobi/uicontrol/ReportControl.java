/*
 * Offers a choice of "HTML" or "PDF" in a labelled spinner and registers it in cnt.saControlBean
 * and in cnt.viewsOnForm at the given index. populateControl stores the first value of the first
 * data row in MainActivity.html. createInputXml reads the selected type from a parent spinner,
 * sets context.reportType and appends a parent entry, in two string formats, to context.parentNode
 * and context.NewparentNode. getControlValue maps this control's own selection to "PDF" or "HTML".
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
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FormControlForValidation;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class ReportControl extends ControlBean {

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	private transient LinearLayout view;

	public void populateControl(ViewGroup root, int controlID,
			ArrayList<LinkedHashMap<String, String>> gridDataContainer, MainActivity context) {
		System.out.println("in populate data......in Report PDF View");
		String value;

		// get(0) throws IndexOutOfBoundsException on an empty list; only the first row is read.
		LinkedHashMap<String, String> reportValues = gridDataContainer.get(0);
		Iterator<Map.Entry<String, String>> entryIterator = reportValues.entrySet().iterator();
		// Only the first entry of the row is used; an empty row leaves MainActivity.html
		// unchanged.
		if (entryIterator.hasNext()) {
			Map.Entry<String, String> entry = entryIterator.next();
			value = entry.getValue().toString();

			MainActivity.html = value;

		}
	}

	public String createInputXml(MainActivity context, ViewGroup parent, int parentControlIdForEvent) {

		// The parent spinner is looked up by the id passed in, not by this control's id.
		Spinner ddlParentSpinner = (Spinner) parent.findViewById(parentControlIdForEvent);
		String selectedReportType = (String) ddlParentSpinner.getSelectedItem();

		// Matching ignores case but stores the upper-case form; any other selection leaves
		// reportType as it was.
		if (selectedReportType.equalsIgnoreCase("PDF")) {
			context.reportType = "PDF";
		}
		if (selectedReportType.equalsIgnoreCase("HTML")) {
			context.reportType = "HTML";
		}
		// Appends rather than replaces, so repeated calls add up; e.g. id 12 with "PDF" adds a
		// Parent element with Control_Id 12 and Value PDF.
		context.parentNode = context.parentNode + "<Parent Control_Id=\"" + parentControlIdForEvent + "\" Value=\""
				+ selectedReportType + "\" />";

		// Each call appends a complete PARENTS block with an empty DATASOURCEID.
		context.NewparentNode = context.NewparentNode + "<PARENTS><PARENT><ID>" + parentControlIdForEvent
				+ "</ID><VALUE>" + selectedReportType + "</VALUE><DATASOURCEID></DATASOURCEID></PARENT></PARENTS>";

		return context.parentNode;
	}

	private transient LinearLayout layout;

	public void createControls(final MainActivity cnt, final ControlBean value, final ViewGroup root, final int index) {

		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_spinner, null);
		// layout keeps the same view so getControlValue can search it later.
		this.layout = view;

		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);

		view.setTag("layout" + value.getControlId());
		TextView textViewLabel = MainActivity.setTextViewOrientation(view,
				MainActivity.formBean.getTextViewLabelOrientation());

		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}
		ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);

		textViewLabel.setTag(value.getLevelTagName());
		textViewLabel.setText(value.getControlCaption());

		final Spinner spinner = (Spinner) view.findViewById(R.id.spinner1);
		spinner.setId(value.getControlId());

		cnt.saControlBean.append(value.getControlId(), value);

		spinner.setTag(value.getControlTagName());

		// The choices are fixed, with "HTML" first and "PDF" second.
		ArrayList<String> lt = new ArrayList<String>();

		lt.add("HTML");
		lt.add("PDF");

		ArrayAdapter<String> adapter = cnt.setSpinnerAdapter(lt);

		spinner.setAdapter(adapter);

		root.addView(view);

		System.out.println("Drop Down List values " + value.getControlDefaultValues());

		cnt.validateDefaultValues(value);
		FormControlForValidation formControlForValidation = new FormControlForValidation();
		formControlForValidation.setCaption(value.getControlCaption());
		formControlForValidation.setView(spinner);
		// Registered under the form index with its caption, the spinner and the type "Spinner".
		formControlForValidation.setType("Spinner");

		cnt.viewsOnForm.append(index, formControlForValidation);

	}

	public String getControlValue() {
		String reportType = null;
		Spinner dropDownSpinner = (Spinner) layout.findViewById(getControlId());
		String selectedReportType = (String) dropDownSpinner.getSelectedItem();
		// Returns null when the selection matches neither name.
		if (selectedReportType.equalsIgnoreCase("PDF")) {
			reportType = "PDF";
		}
		if (selectedReportType.equalsIgnoreCase("HTML")) {
			reportType = "HTML";
		}
		return reportType;
	}
}
