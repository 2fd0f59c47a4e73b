package com.fentalix.progressbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Indeterminate progress bar centred over the activity content. Call from the UI thread.
 */
public class ProgressBarHandler {

	private ProgressBar mProgressBar;

	public ProgressBarHandler(Activity ctx) {
		ViewGroup content = (ViewGroup) ctx.findViewById(android.R.id.content);
		mProgressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleLarge);
		mProgressBar.setIndeterminate(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		content.addView(mProgressBar, params);
		hideProgressBar();
	}

	public void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}
}
