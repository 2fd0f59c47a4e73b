package com.fentalix.com.mobi.uicontrol;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;

/**
 * Form control that reads a bar code or QR code through an outside scanner app. The scan intent
 * uses the control id as request code; MainActivity.onActivityResult passes the "SCAN_RESULT"
 * extra back to setBarQrScannedValue.
 */
@SuppressWarnings("serial")
public class BarQrCodeReaderControl extends ControlBean {

	private transient ViewGroup view;
	private transient EditText scannedValue;

	public int createControl(final AppCompatActivity cnt, ViewGroup root) {
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_rfid_scan, root, false);

		TextView caption = (TextView) view.findViewById(R.id.download_caption);
		caption.setText(getControlCaption());

		Button scanButton = (Button) view.findViewById(R.id.scan_button);
		scanButton.setText("SCAN CODE");
		Button clearButton = (Button) view.findViewById(R.id.clear_button);
		scannedValue = (EditText) view.findViewById(R.id.downloadFileName);
		scannedValue.setHint(" Scan Bar/QR Code");
		// The value comes from the scanner only.
		scannedValue.setKeyListener(null);

		// As in RFIDControl, the button takes the control id and carries the text field as tag.
		scanButton.setId(getControlId());
		scanButton.setTag(R.id.SERVER_CONTROL_ID, this);
		scanButton.setTag(R.id.SECONDARY_VIEW, scannedValue);

		scanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					cnt.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), getControlId());
				} catch (ActivityNotFoundException e) {
					Toast.makeText(cnt, "No Bar/QR code scanner app found", Toast.LENGTH_SHORT).show();
				}
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scannedValue.setText("");
			}
		});

		root.addView(view);

		if (getVisibility().equalsIgnoreCase("N")) view.setVisibility(View.GONE);

		return getControlId();
	}

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	/**
	 * Returns the scanned text, or null when nothing has been scanned.
	 */
	public String readValue() {
		if (scannedValue == null) return null;
		String value = scannedValue.getText().toString();
		return value.length() == 0 ? null : value;
	}

	/**
	 * Shows the value returned by the scanner. A null value (no result) leaves the field as it is.
	 */
	public void setBarQrScannedValue(String value) {
		System.out.println("BAR/QR SCANNED VALUE :: " + value);
		if (value != null && scannedValue != null) {
			scannedValue.setText(value);
		}
	}
}
