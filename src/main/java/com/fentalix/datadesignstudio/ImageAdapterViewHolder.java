package com.fentalix.datadesignstudio;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base row holder of ImageAdapter. It registers itself as click and long-click listener of the
 * row, so subclasses only implement onClick and onLongClick.
 */
public abstract class ImageAdapterViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnLongClickListener {

	public ImageAdapterViewHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}
}
