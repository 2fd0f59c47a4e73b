/*
 * Shows a scan panel with a caption, a scan button, a clear button and a text field, and drives
 * one UHF reader kept in static fields shared by every instance. createControl gets the reader
 * and, unless the static flag says it is ready, frees it and runs InitTask in the background; when
 * that succeeds, the scan button is enabled. When the default values are "CHAINWAY_SCAN", the
 * button toggles a continuous inventory. In that mode TagThread polls the reader buffer, adds EPCs
 * to a synchronized set and signals the handler to redraw the set. In any other mode, each press
 * reads one tag. killTreads and releaseRFHardware stop and free the reader.
 */
package com.fentalix.com.mobi.uicontrol;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.fentalix.util.uhf.StringUtils;
import com.rscja.deviceapi.RFIDWithUHF;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public class RFIDControl extends ControlBean {

	/**
	 * Synchronized: TagThread adds to it while the UI thread shows or clears it.
	 */
	private transient Set<String> scannedRFIDs;
	private transient ViewGroup view;
	private transient Handler handler;
	/**
	 * Static, so every RFIDControl uses the same reader; releaseRFHardware frees it for all of
	 * them.
	 */
	public transient static RFIDWithUHF mReader;

	/**
	 * This is TagThread's loop condition. Only setting it false ends the polling loop, because an
	 * InterruptedException during the sleep is only printed.
	 */
	boolean scan;
	private transient Thread tagThread;
	/**
	 * Static flag set by InitTask from the reader's init result; while false, createControl and a
	 * failed scan start free and re-initialize the reader.
	 */
	static boolean rfIdReaderInitialize = false;

	public ViewGroup getView() {
		return view;
	}

	/**
	 * Stops inventory, then clears scan so TagThread leaves its loop, then drops the thread so a
	 * later scan starts a fresh one.
	 */
	public void killTreads() {
		if (mReader != null)
			mReader.stopInventory();

		this.scan = false;
		if (tagThread != null && tagThread.isAlive()) {
			tagThread.interrupt();
			tagThread = null;
		}
	}

	public int createControl(final AppCompatActivity cnt, ViewGroup root) {
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_rfid_scan, root, false);

		TextView caption = (TextView) view.findViewById(R.id.download_caption);
		caption.setText(getControlCaption());

		final Button scanButton = (Button) view.findViewById(R.id.scan_button);
		// Stays disabled until the reader reports power on, either in enableScanButton below or
		// after InitTask succeeds.
		scanButton.setEnabled(false);

		Button clearButton = (Button) view.findViewById(R.id.clear_button);
		final EditText downloadFileName = (EditText) view.findViewById(R.id.downloadFileName);
		downloadFileName.setHint(" Point and Scan RFIF");

		// The scan button takes the control id and carries the text field as a tag; readValue,
		// setRFID and enableScanButton reach both through this id.
		scanButton.setId(getControlId());
		scanButton.setTag(R.id.SERVER_CONTROL_ID, this);
		scanButton.setTag(R.id.SECONDARY_VIEW, downloadFileName);

		scanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The default-values string picks the mode: "CHAINWAY_SCAN" gives continuous
				// inventory, and any other value gives a single-tag read per press.
				if (getControlDefaultValues().equalsIgnoreCase("CHAINWAY_SCAN")) {
						// The button label holds the toggle state: "STOP SCAN" means inventory is
						// running, and "SCAN RFID" means it is idle.
						if (scanButton.getText().toString().equalsIgnoreCase("STOP SCAN")) {
							mReader.stopInventory();
							scan = false;

							scanButton.setText("SCAN RFID");

							// Writes the set's toString form, e.g. "[E2001, E2002]", which
							// readValue later strips to a comma list.
							String rfIds = scannedRFIDs.toString();
							System.out.println("SCANNED RFIDS :: " + scannedRFIDs);
							downloadFileName.setText(rfIds);

							// STOP SCANNER THREAD :::::::::::::::::::::::begin
							if (tagThread != null && tagThread.isAlive()) {
								tagThread.interrupt();
								tagThread = null;
							}
							// STOP SCANNER THREAD :::::::::::::::::::::::end
						}

						else if (scanButton.getText().toString().equalsIgnoreCase("SCAN RFID")) {

							// Up to three tries. First, start inventory; if that fails on a
							// powered reader, stop any running inventory and retry. If it still
							// fails or power is off, clear the flag, free the reader, wait on a
							// new InitTask and try once more.
							boolean startInventroy = mReader.startInventoryTag((byte) 0, (byte) 0);
							if (!startInventroy && mReader != null && mReader.isPowerOn()) {
								mReader.stopInventory();
								startInventroy = mReader.startInventoryTag((byte) 0, (byte) 0);
							}
							if (!startInventroy || mReader == null || !mReader.isPowerOn()) {

								rfIdReaderInitialize = false;
								mReader.free();
								
								try {
									// get() blocks until init finishes, so the retry below runs
									// against the re-initialized reader; any exception leaves
									// startInventroy unchanged.
									new InitTask().execute().get();
									startInventroy = mReader.startInventoryTag((byte) 0, (byte) 0);
								} catch (Exception e) {
									System.out.println("Initialization fail");
								}
							}

							if (startInventroy) {
								scanButton.setText("STOP SCAN");

								scan = true;
								// The sleep between buffer reads comes from parsing "10" with
								// fallback 0.
								tagThread = new TagThread(
										StringUtils.toInt("10", 0));
								tagThread.start();
							} else {
								Toast.makeText(RFIDControl.this.view.getContext(), "Device Oepn Failure, ",
										Toast.LENGTH_SHORT).show();
							}
						}
				} else {

					// In single-tag mode, a UII read is converted to its EPC and shown; an empty
					// result leaves the text as it is and only changes the hint.
					String strUII = mReader.inventorySingleTag();
					if (!TextUtils.isEmpty(strUII)) {
						String strEPC = mReader.convertUiiToEPC(strUII);
						downloadFileName.setText(strEPC);
						mReader.stopInventory();
					} else {
						downloadFileName.setHint("Fail to scan");

					}
				}
			}
		});

		try {
			mReader = RFIDWithUHF.getInstance();
		} catch (Exception ex) {
			Toast.makeText(cnt.getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Skipped while the static flag is set, so a reader that is already initialized is not
		// reset; execute() returns at once, so init runs while the view is still being built.
		if (mReader != null && !rfIdReaderInitialize) {
			mReader.free();
			new InitTask().execute();
		}

		// Must run after the button id is set; if the reader is not powered yet, the button stays
		// disabled until InitTask succeeds.
		enableScanButton();

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the set as well as the text keeps the next stop or redraw from bringing
				// old EPCs back.
				if (!scannedRFIDs.isEmpty())
					scannedRFIDs.clear();

				downloadFileName.setText("");
			}
		});

		// Handler that shows the scanned RFIDs in the text field
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				String[] strs = (msg.obj + "").split("@");

				System.out.println("MYRES :: " + strs);

				// Each message redraws the whole set, so the field lists every distinct EPC read
				// so far.
				setRFID(scannedRFIDs);
			}
		};
		// Duplicate reads of one EPC collapse into a single entry.
		scannedRFIDs = Collections.synchronizedSet(new HashSet<String>());

		root.addView(view);

		return getControlId();
	}

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	public String readValue() {

		// Finds the scan button by control id and takes the text field from its tag.
		EditText scannedRfIdes = (EditText) view.findViewById(getControlId()).getTag(R.id.SECONDARY_VIEW);

		// Turns the set text into a comma list, e.g. "[E2001, E2002]" becomes "E2001,E2002";
		// spaces inside values are removed too.
		return scannedRfIdes.getText().toString().replace("[", "").replace("]", "").replace(" ", "");
	}

	private void setRFID(Set<String> scannedRFIDs) {
		EditText downloadFileName = (EditText) view.findViewById(getControlId()).getTag(R.id.SECONDARY_VIEW);
		downloadFileName.setText(scannedRFIDs.toString());
	}

	class TagThread extends Thread {

		private int mBetween = 80;

		public TagThread(int iBetween) {
			mBetween = iBetween;
		}

		public void run() {
			while (scan) {

				// res[0] is the TID, res[1] the UII that is converted to an EPC, and res[2] is
				// appended after "@". A null result means nothing is buffered, and the loop just
				// sleeps.
				String[] res = mReader.readTagFromBuffer();
				if (res != null) {
					String strTid = res[0];
					String strResult;

					// A TID made only of zeros, at either of these two lengths, is treated as
					// absent, so the message starts directly with "EPC:".
					if (strTid.equals("0000000000000000") || strTid.equals("000000000000000000000000")) {
						strResult = "";
					} else {
						strResult = "TID:" + strTid + "\n";
					}

					Message msg = handler.obtainMessage();

					msg.obj = strResult + "EPC:" + mReader.convertUiiToEPC(res[1]) + "@" + res[2];
					System.out.println("Result : " + mReader.convertUiiToEPC(res[1]));
					// The EPC is added before the message is sent, so the handler's redraw already
					// includes it.
					scannedRFIDs.add(mReader.convertUiiToEPC(res[1]));

					handler.sendMessage(msg);
				}
				try {
					this.sleep(mBetween);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (!scan) {
				boolean stopInventory = mReader.stopInventory();
				if (stopInventory) {
					this.interrupt();
				}
			}
		}
	}

	public class InitTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Skips init when the static flag is already true and reports success.
			if (rfIdReaderInitialize) {
				return true;
			} else {
				rfIdReaderInitialize = mReader.init();
				return rfIdReaderInitialize;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On failure the panel view is disabled; on success the scan button is enabled if the
			// reader is now powered.
			if (!result) {
				Toast.makeText(RFIDControl.this.view.getContext(),
						"RF device Initialization fail. Please restart Application.", Toast.LENGTH_SHORT).show();
				RFIDControl.this.view.setEnabled(false);
			} else {
				Toast.makeText(RFIDControl.this.view.getContext(), "Initialization Success", Toast.LENGTH_SHORT).show();

				enableScanButton();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Frees the shared reader and clears the flag, so the next createControl re-initializes it.
	 */
	public static void releaseRFHardware() {
		if (mReader != null) {
			mReader.free();
			
		}
		rfIdReaderInitialize = false;
		
	}

	public void enableScanButton() {
		// Enables the scan button only when a reader exists and is powered on; otherwise the
		// button keeps its current state.
		if (mReader != null && mReader.isPowerOn()) {
			getView().findViewById(getControlId()).setEnabled(true);
		}
	}

}
