package com.fentalix.datadesignstudio;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the project list adapters (grid and linear), so either can be set on the RecyclerView.
 */
public abstract class ImageAdapter extends RecyclerView.Adapter<ImageAdapterViewHolder> {
}
