package com.fentalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.java_beans.FileNamePopulation;

import java.util.List;

/**
 * Lists the saved files by name and keeps the positions selected in the list's action mode.
 * The row layout is a LinearLayout whose first child is a LinearLayout whose first child is the
 * name TextView (PendingFileList reads the row the same way).
 */
public class PendingFileListAdapter extends ArrayAdapter<FileNamePopulation> {

	private int resource;
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public PendingFileListAdapter(Context context, int resource, List<FileNamePopulation> files) {
		super(context, resource, files);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		TextView fileName = (TextView) ((LinearLayout) ((LinearLayout) row).getChildAt(0)).getChildAt(0);
		fileName.setText(getItem(position).getFileName());
		row.setBackgroundColor(mSelectedItemsIds.get(position) ? Color.LTGRAY : Color.TRANSPARENT);
		return row;
	}

	public void toggleSelection(int position) {
		if (mSelectedItemsIds.get(position)) {
			mSelectedItemsIds.delete(position);
		} else {
			mSelectedItemsIds.put(position, true);
		}
		notifyDataSetChanged();
	}

	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}
}
