package com.fentalix.paymentUtility.paymentActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the payment result passed in the "transStatus" extra.
 */
public class StatusActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView status = new TextView(this);
		status.setGravity(Gravity.CENTER);
		status.setTextSize(20);
		status.setText(getIntent().getStringExtra("transStatus"));
		setContentView(status);
	}
}
