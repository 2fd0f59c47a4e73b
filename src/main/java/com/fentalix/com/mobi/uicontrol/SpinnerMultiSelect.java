package com.fentalix.com.mobi.uicontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner that opens a multi-choice dialog on click and shows the checked texts joined by ", ".
 * An item "--SelectAll--" checks or unchecks all the other items and is never returned.
 */
public class SpinnerMultiSelect extends Spinner {

	private static final String SELECT_ALL = "--SelectAll--";

	private String title = "";
	private List<String> items = new ArrayList<String>();
	private boolean[] selected = new boolean[0];

	public SpinnerMultiSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDisplay();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Replaces the items and clears the selection.
	 */
	public void setItems(List<String> items) {
		this.items = new ArrayList<String>(items);
		this.selected = new boolean[items.size()];
		refreshDisplay();
	}

	/**
	 * Returns the checked texts in item order, without "--SelectAll--".
	 */
	public List<String> getSelectedStrings() {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			if (selected[i] && !SELECT_ALL.equals(items.get(i))) {
				result.add(items.get(i));
			}
		}
		return result;
	}

	@Override
	public boolean performClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(title);
		builder.setMultiChoiceItems(items.toArray(new String[items.size()]), selected,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						selected[which] = isChecked;
						if (SELECT_ALL.equals(items.get(which))) {
							for (int i = 0; i < selected.length; i++) {
								selected[i] = isChecked;
								((AlertDialog) dialog).getListView().setItemChecked(i, isChecked);
							}
						}
					}
				});
		builder.setPositiveButton("OK", null);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				refreshDisplay();
			}
		});
		builder.show();
		return true;
	}

	private void refreshDisplay() {
		StringBuilder text = new StringBuilder();
		for (String s : getSelectedStrings()) {
			if (text.length() > 0) text.append(", ");
			text.append(s);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, new String[] { text.toString() });
		setAdapter(adapter);
	}
}
