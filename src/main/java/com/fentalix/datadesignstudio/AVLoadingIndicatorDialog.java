package com.fentalix.datadesignstudio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal loading dialog: a spinning indicator on a transparent, non-cancelable window.
 */
public class AVLoadingIndicatorDialog extends Dialog {

	public AVLoadingIndicatorDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		indicator.setIndeterminate(true);
		setContentView(indicator);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
}
