/*
 * Collects registration details, validates them, and sends them to a server on a background task.
 * It then watches incoming SMS for a one-time code and sends that code back for validation. A
 * button press runs validate, which builds registerUserData, then Registration. Registration
 * registers the SMS receiver, starts a two-minute countdown thread and calls registerUserOTP. The
 * receiver extracts the code and starts OTPValidation; on success, registerInBackground sends the
 * device id and opens FirstScreenActivity. If the countdown expires while the status is still
 * "RNV", ValidateOTP opens instead. registerUserData, alertDialog, mReceiver, timerThread,
 * errorMessage and detectingOtp are shared by the UI thread, the receiver and the timer thread.
 */
package com.fentalix.datadesignstudio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.Register;
import com.fentalix.util.UUIDGenrator;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

public class RegisterActivity extends AppCompatActivity {
	private EditText registerName;
	private EditText registerMobileNo;
	private Button registerButton;
	/**
	 * Rebuilt by each successful validate; the receiver later adds the code, and the tasks and
	 * timer thread set and read its status.
	 */
	private Register registerUserData;
	private Spinner registerCountry;
	private EditText registerEmailId;
	private EditText registerPassword;
	private SharedPrefClass sharedPref;
	private TextView messageTextView;
	private Spinner registerState;
	/**
	 * Progress dialog shared across tasks: Registration stores its dialog here, so the receiver
	 * and the timer thread dismiss that same one; registerInBackground replaces it.
	 */
	private AlertDialog alertDialog;
	private boolean permission;
	/**
	 * Non-null only while the SMS receiver is registered; every path that unregisters it also sets
	 * it to null, so a later path skips a second unregister.
	 */
	private BroadcastReceiver mReceiver;
	private Thread timerThread;
	/**
	 * Selects the status prefix in messageHandler: false while the registration request runs, true
	 * once the server has accepted it and the code is awaited.
	 */
	private boolean detectingOtp;
	/**
	 * Non-null after Registration fails; messageHandler then shows this text instead of the
	 * countdown.
	 */
	private String errorMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		userInterfaceAndDesign();
	}
	
	private void createSharedPrefObjects() {
		sharedPref = new SharedPrefClass(getApplicationContext());
	}
	
	
	// creates user interface objects
	private void userInterfaceAndDesign() {
		// Must run before the name and mobile fields are prefilled from sharedPref below.
		createSharedPrefObjects();
		ControlColors
				.setActionBarColor(getApplicationContext(), null, getSupportActionBar());
		messageTextView = (TextView) findViewById(R.id.time_laps_text_view1);
		registerName = (EditText) findViewById(R.id.register_name);
		registerMobileNo = (EditText) findViewById(R.id.register_mobile);
		registerButton = (Button) findViewById(R.id.register);
		registerEmailId = (EditText) findViewById(R.id.register_email);
		registerPassword = (EditText) findViewById(R.id.register_password);
		registerCountry = (Spinner) findViewById(R.id.country_spinner);
		registerState = (Spinner) findViewById(R.id.country_state);
		
		registerName.setText(sharedPref.getOTPRegisteredName());
		registerMobileNo.setText(sharedPref.getOTPRegisteredMobile());
		ControlColors.setEditTextColors(getApplicationContext(), registerMobileNo);
		ControlColors.setEditTextColors(getApplicationContext(), registerName);
		ControlColors.setEditTextColors(getApplicationContext(), registerEmailId);
		ControlColors.setEditTextColors(getApplicationContext(), registerPassword);
		ControlColors.setButtonBackground(getApplicationContext(), registerButton);
		setSpinnerAdapter();  // set Adapter to the spinners
		
		registerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The state spinner is shown only for India, and its selection resets to position
				// 0, which validate treats as no state chosen.
				if (!parent.getSelectedItem().toString().equalsIgnoreCase("India")) {
					registerState.setVisibility(View.GONE);
				} else {
					registerState.setVisibility(View.VISIBLE);
					registerState.setSelection(0);
					registerCountry.requestFocus();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		
		requestPermission();  //take permission if version of android is above mashmellow
	}
	
	// Set values to spinner from String.xml
	private void setSpinnerAdapter() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String countryCodeValue = tm.getNetworkCountryIso();
		System.out.println("country ::: " + countryCodeValue);
		
		ArrayAdapter<String> adapterCountry = new ArrayAdapter<String>(this,
				R.layout.layout_spinner_item,
				getResources().getStringArray(R.array.country));
		
		ArrayAdapter<String> indiaState = new ArrayAdapter<String>(this,
				R.layout.layout_spinner_item,
				getResources().getStringArray(R.array.india_state));
		
		registerCountry.setAdapter(adapterCountry);
		registerState.setAdapter(indiaState);
	}
	
	// Method for completing registration and sending OTP to server
	public void registerAndOTPValidation(View v) {
		//hide keypad
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		// validate fills registerUserData only when it returns true, and Registration sends that
		// object.
		if (validate()) {
			// if internet is not available then creating connectivity alert
			if (CheckNetworkConnection.isConnectingToInternet(this)) {
				try {
					// The button stays disabled until Registration.onPostExecute re-enables it, or
					// until execute throws here.
					registerButton.setEnabled(false);
					new Registration().execute();
				} catch (Exception ie) {
					registerButton.setEnabled(true);
					ie.printStackTrace();
				}
				
			} else {
				CheckNetworkConnection.internetNotAvailable(RegisterActivity.this);
			}
		}
	}
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure, marking that field and
	 * focusing it; a Register is built only when every check passes. For example, a filled name
	 * with mobile "98765" fails the length check before email is looked at.
	 */
	private boolean validate() {
		String name = registerName.getText().toString();
		String mobileNo = registerMobileNo.getText().toString();
		String emailId = registerEmailId.getText().toString();
		String password = registerPassword.getText().toString();
		String country = registerCountry.getSelectedItem().toString();
		// Read even when the spinner is hidden, so the selected item is stored for every country.
		String state = registerState.getSelectedItem().toString();
		
		if (name.equalsIgnoreCase("")) {
			registerName.setError("Name is Empty");
			registerName.requestFocus();
			return false;
		} else if (mobileNo.equalsIgnoreCase("")) {
			registerMobileNo.setError("Mobile No. is Empty");
			registerMobileNo.requestFocus();
			return false;
		} else if (mobileNo.length() != 10) {
			registerMobileNo.setError("Mobile No. is Not correct");
			registerMobileNo.requestFocus();
			return false;
		} else if (emailId.equalsIgnoreCase("")) {
			registerEmailId.setError("EmailId is Empty");
			registerEmailId.requestFocus();
			return false;
		} else if (!isValidEmail(emailId)) {
			registerEmailId.setError("Email Id is not correct");
			registerEmailId.requestFocus();
			return false;
		} else if (password.equalsIgnoreCase("")) {
			registerPassword.setError("Password is Empty");
			registerPassword.requestFocus();
			return false;
		} else if (password.length() < 6) {
			registerPassword.setError("Password is less than 6 character");
			registerPassword.requestFocus();
			return false;
		} else if (country.equalsIgnoreCase("india") && registerState.getSelectedItemPosition() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_SHORT).show();
			registerState.requestFocus();
			return false;
		}
		
		registerUserData = new Register();
		registerUserData.setEmail(emailId);
		registerUserData.setMobileNo(mobileNo);
		registerUserData.setPassword(password);
		registerUserData.setState(state);
		registerUserData.setCountry(country);
		registerUserData.setUserName(name);
		// Prefixes the OS release, e.g. release "9" gives "Android_9".
		registerUserData.setSource("Android_" + Build.VERSION.RELEASE);
		//Getting  Device IMEI Number here
		registerUserData.setImei(UUIDGenrator.getDeviceIMEINumber(getApplicationContext()));
		
		return true;
	}
	
	// method to check that entered email is valid email or not
	private boolean isValidEmail(CharSequence target) {
		// The empty check runs before the pattern, so an empty or null input returns false without
		// matching.
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	// display message to screen as kind of Toast message
	private void showToastMessage(String message, int displayTime) {
		Toast.makeText(this, message, displayTime).show();
	}
	
	// show error message as dialog
	private void showAlertDialogMessage(String message, final boolean isActivityFinish) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Registration!");
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isActivityFinish) {
					finish();
				}
			}
		});
		alertDialog.show();
	}
	
	private void updateUI(final String msg) {
		messageTextView.setText(msg);
	}
	
	/**
	 * Registered by the Registration constructor. Each PDU is handled separately, and a body
	 * without "is" followed by digits is skipped. A match stores the code, dismisses the progress
	 * dialog and starts OTPValidation, whose onPreExecute unregisters this receiver.
	 */
	private class OTPDetectionBroadCasteReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				
				Bundle bundle = intent.getExtras();        //---get the SMS message passed in---
				SmsMessage[] msgs = null;
				
				if (bundle != null) {
					//---retrieve the SMS message received---
					
					try {
						Object[] pdus = (Object[]) bundle.get("pdus");
						// A missing "pdus" extra gives a zero-length array, so the loop does
						// nothing.
						msgs = new SmsMessage[pdus != null ? pdus.length : 0];
						for (int i = 0; i < msgs.length; i++) {
							// From Android M on, the "format" extra is passed to createFromPdu
							// with each PDU.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								String format = bundle.getString("format");
								msgs[i] = SmsMessage.createFromPdu((byte[]) (pdus != null ? pdus[i] : null), format);
							} else {
								msgs[i] = SmsMessage.createFromPdu((byte[]) (pdus != null ? pdus[i] : null));
							}
							String msgBody = msgs[i].getMessageBody();
							
							// The OTP is the number after the word "is" ("Your OTP is 123456"); other messages are not OTPs.
							Matcher otpMsg = Pattern.compile("\\bis\\s+(\\d+)").matcher(msgBody);
							if (!otpMsg.find()) {
								continue;
							}
							// The word boundary stops the "is" inside "this" from matching, so
							// "this 55" is skipped, while "code is 7781" stores 7781; find takes
							// the first match only.
							registerUserData.setOtp(otpMsg.group(1));
							
							if (alertDialog != null && alertDialog.isShowing()) {
								// Made cancelable before dismissing so the dialog can be closed.
								alertDialog.setCancelable(true);
								alertDialog.dismiss();
							}
							if (CheckNetworkConnection.isConnectingToInternet(RegisterActivity.this)) {
								// OTPValidation sends the code stored in registerUserData above.
								new OTPValidation().execute(msgBody);
							} else {
								CheckNetworkConnection.internetNotAvailable(RegisterActivity.this);
							}
							//---display the new SMS message---
							Toast.makeText(context, msgBody, Toast.LENGTH_LONG).show();
							Log.i("Message body", "OTP received");
							
						}  // end for  loop
					} catch (Exception e) {
						Log.d("Exception caught", e.getMessage());
					}
				}
			}
		}
		
	}
	
	
	/**
	 * Runs after a verified code. It sends the stored device id, the stored mobile number and
	 * project id "24" through sendRegistrationIdToBackend. Whatever the outcome, it then opens
	 * FirstScreenActivity and finishes this activity.
	 */
	private void registerInBackground() {
		alertDialog = new SpotsDialog(RegisterActivity.this, R.style.Custom);
		
		new AsyncTask<Void, Void, String>() {
			
			Exception exception;
			String deviceId = "";
			boolean result;
			String projectId = "";
			
			@Override
			protected void onPreExecute() {
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Window window = alertDialog.getWindow();
				if (window != null) {
					window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				}
				
				alertDialog.show();
			}
			
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					deviceId = sharedPref.getDeviceUniqueId();
					System.out.println("Device Id = " + deviceId);
					
					// With an empty device id no call is made and result stays false.
					if (!deviceId.equalsIgnoreCase("")) {
						projectId = "24";
						Downloads downloads = new Downloads(getApplicationContext());
						result = downloads.sendRegistrationIdToBackend(deviceId, "" + sharedPref.getOTPRegisteredMobile(), projectId);
					}
				} catch (Exception e) {
					exception = e;
					e.printStackTrace();
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(String msg) {
				alertDialog.dismiss();
				// There are three outcomes: success saves the id with flag true; a true result
				// with a nonempty exception or empty id shows the registered toast; anything else
				// shows the failure toast. Tracing the empty-id case: result stays false, so the
				// failure toast is shown.
				if (exception == null && result && !deviceId.equalsIgnoreCase("")) {  // check for deviceId is successfully received or not
					// save the device Id to preference
					sharedPref.saveDeviceUniqueId(deviceId, true);
					
				} else if (result) {
					Toast.makeText(getApplicationContext(), "DeviceID Registered Server", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "Unable to send Device Id on Server", Toast.LENGTH_LONG).show();
				}
				
				// Navigation happens in every branch above.
				Intent intent = new Intent(RegisterActivity.this, FirstScreenActivity.class);
				startActivity(intent);
				finish();
			}
		}.execute(null, null, null);
	}
	
	/**request permission*/
	private void requestPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readPhoneStatePermission = ActivityCompat
					.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_PHONE_STATE);
			int readSMSStatePermission = ActivityCompat
					.checkSelfPermission(RegisterActivity.this, Manifest.permission.RECEIVE_SMS);
			int accessLocation = ActivityCompat
					.checkSelfPermission(RegisterActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
			int accessFineLocation = ActivityCompat
					.checkSelfPermission(RegisterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
			int readDisk = ActivityCompat
					.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
			int writeDisk = ActivityCompat
					.checkSelfPermission(RegisterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			
			List<String> permissions = new ArrayList<String>();
			/** asking user one by one for the permission*/
			if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (readSMSStatePermission != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.RECEIVE_SMS);
			}
			if (accessLocation != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (accessFineLocation != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			
			if (readDisk != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}
			
			if (writeDisk != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			
			if (!permissions.isEmpty()) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
			}
			
		} else {
			permission = true;
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// Only the first result counts, which is the first missing permission in the list
				// requestPermission built. For example, if phone state was granted earlier, the
				// RECEIVE_SMS answer decides.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					
					permission = true;
					Toast.makeText(getApplicationContext(), "Permission Granted, Now you can Proceed", Toast.LENGTH_SHORT).show();

				} else {
					
					permission = false;
					// Denial shows a dialog whose OK finishes the activity.
					showAlertDialogMessage("You Can't Proceed Without giving Permission. Press OK to close Application.", true);
				}
				return;
			}
			
		}
	}
	
	/**
	 * One instance per button press. The constructor runs on the UI thread before execute and
	 * registers the SMS receiver before the request is sent, so a code arriving while the request
	 * is in flight is still caught.
	 */
	public class Registration extends AsyncTask<Void, Void, String> {
		/**
		 * Assigns both this field and the activity's alertDialog, so the receiver and the timer
		 * thread dismiss this same dialog.
		 */
		final AlertDialog alertDialog = RegisterActivity.this.alertDialog = new SpotsDialog(RegisterActivity.this, R.style.Custom);  // show pop up group, dismissed when the OTP arrives
		String result = "";
		
		Registration() {
			errorMessage = null;
			//register receiver to receive OTP automatically, OTP detection from message
			mReceiver = new OTPDetectionBroadCasteReceiver();
			RegisterActivity.this.registerReceiver(mReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		}
		
		@Override
		protected void onPreExecute() {
			detectingOtp = false;

			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = alertDialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
			alertDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... data) {
			
			//Loading OTP sending waiting time
			timerThread = createTimerThread();
			timerThread.start();
			
			try {
				Downloads downloads = new Downloads(RegisterActivity.this.getApplicationContext());
				result = downloads.registerUserOTP(registerUserData);
			} catch (HttpResponseException e) {
				errorMessage = "Desired response is not coming from server.";
				e.printStackTrace();
			} catch (IOException e) {
				errorMessage = "Faild to connect with server. Network is unreachable";
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				errorMessage = "Error occured while parsing response.";
				e.printStackTrace();
			} catch (Exception e) {
				errorMessage = "Response error! Try after some time.";
				e.printStackTrace();
			}
			return result;
		}
		
		// OnProgressUpdate method
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			registerButton.setEnabled(true);
			// On error, stops the countdown and posts a message; because errorMessage is set, the
			// handler shows errorMessage rather than msg.obj. It also unregisters the receiver.
			if (errorMessage != null) {
				timerThread.interrupt();
				Message msg = messageHandler.obtainMessage();
				msg.obj = errorMessage + ", Try After some time";
				messageHandler.sendMessage(msg);
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
					mReceiver = null;
				}
				alertDialog.dismiss();
			} else {
				// The response has the form "code#text": any code other than "0" is a rejection
				// whose text is shown in a toast and a dialog, and the form stays open.
				String[] regRegResponse = result.split("#");
				
				if (!regRegResponse[0].equalsIgnoreCase("0")) {
					timerThread.interrupt();
					alertDialog.dismiss();
					if (mReceiver != null) {
						unregisterReceiver(mReceiver);
						mReceiver = null;
					}
					
					showToastMessage(regRegResponse[1], Toast.LENGTH_SHORT);
					showAlertDialogMessage(regRegResponse[1], false);
				} else {
					// On "0", the dialog, receiver and countdown stay active. The status "RNV" is
					// saved, which the timer thread's timeout check requires.
					detectingOtp = true;
					registerUserData.setStatus("RNV");  // OTP Not Verified
					sharedPref.saveOTPVerifiedData(registerUserData.getUserName(),
							registerUserData.getMobileNo(),
							registerUserData.getImei(),
							registerUserData.getStatus(),
							registerUserData.getEmail(),
							registerUserData.getPassword(),
							registerUserData.getCountry(),
							registerUserData.getState());
				}
			}
		}
	}
	
	//for OTP Validation
	public class OTPValidation extends AsyncTask<String, Void, String> {
		
		/**
		 * Uses its own dialog, not the shared field. doInBackground sends the stored mobile
		 * number, code, IMEI and project id 24 to validateOTP.
		 */
		final AlertDialog alertDialog = new SpotsDialog(RegisterActivity.this, R.style.Custom);  // show pop up group here
		
		@Override
		protected void onPreExecute() {
			try {
				// Unregistering first stops further SMS from starting a second validation.
				if (mReceiver != null) {
					unregisterReceiver(mReceiver);
					mReceiver = null;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = alertDialog.getWindow();
			if (window != null) {
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			}
			alertDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String s = "";
			try {
				int projectId = 24;
				
				Downloads dw = new Downloads(getApplicationContext());
				s = dw.validateOTP(registerUserData.getMobileNo(),
						registerUserData.getOtp(),
						registerUserData.getImei(),
						projectId);
				
			} catch (Exception e) {
				// An exception's message becomes the response, so a null or a text without '#'
				// leads to the connectivity toast below.
				s = e.getMessage();
			}
			return s;
		}
		
		@Override
		protected void onPostExecute(String s) {
			alertDialog.dismiss();
			
			// Stops the countdown so the timeout cannot open ValidateOTP after validation has
			// answered.
			if (timerThread.isAlive()) {
				timerThread.interrupt();
			}
			// A response needs at least two '#'-separated parts: "0#text" saves the status as
			// Verified and registers the device, while any other code shows the text in a dialog.
			if (s == null || s.split("#").length < 2) {
				Toast.makeText(getApplicationContext(),
						"Connectivity error : unable to validate otp, Try after some time", Toast.LENGTH_LONG)
						.show();
			} else {
				String[] regRegResponse = s.split("#");
				showToastMessage(regRegResponse[1], Toast.LENGTH_LONG);
				if (regRegResponse[0].equalsIgnoreCase("0")) {
					registerUserData.setStatus("Verified"); // OTP Verified Successfully
					sharedPref.saveOTPVerifiedData(registerUserData.getUserName(),
							registerUserData.getMobileNo(),
							registerUserData.getImei(),
							registerUserData.getStatus(),
							registerUserData.getEmail(),
							registerUserData.getPassword(),
							registerUserData.getCountry(),
							registerUserData.getState()
					);
					// register the device Id with the backend server
					registerInBackground();
				}
				// show Dialog message to the user
				else {
					showAlertDialogMessage(regRegResponse[1], false);
				}
			}
			
		}
	}    // end of OTPValidation Class
	
	/**
	 * Counts down 120 seconds, one tick per second, posting the remaining time to messageHandler.
	 * Tracing the format: time 119 gives 1 minute and 59 seconds, i.e. "Please Wait : 01 Min 59
	 * Sec"; time 5 gives "Please Wait : 05 Sec".
	 */
	private Thread createTimerThread() {
		
		return new Thread() {
			volatile boolean isInterrupted;
			
			@Override
			public void run() {
				try {
					long time = 2 * 60;
					// The flag is set only in the catch; an outside interrupt() wakes sleep with
					// InterruptedException, which ends the loop.
					while (time != 0 && !isInterrupted) {
						Thread.sleep(1000);
						time--;
						Message msg = messageHandler.obtainMessage();
						msg.obj = "Please Wait : " + (time / 60 != 0 ? "0" + time / 60 + " Min " : "") + (time % 60 < 10 ? (("0" + time % 60)) : time % 60) + " Sec";
						messageHandler.sendMessage(msg);
					}
					// The timeout path runs only after all 120 ticks, and only while the status is
					// "RNV", which Registration sets once the server accepts. It runs on the timer
					// thread, not the UI thread.
					if (time == 0
							&& !registerUserData.getStatus()
							.equalsIgnoreCase("Verified")
							&& registerUserData.getStatus()
							.equalsIgnoreCase("RNV")) {
						try {
							if (alertDialog.isShowing()) {
								alertDialog.dismiss();
							}
						} catch (NullPointerException e) {
						}
						try {
							if (mReceiver != null) {
								unregisterReceiver(mReceiver);
								mReceiver = null;
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						// Hands over to ValidateOTP with the "verifyOtp" extra and closes this
						// screen.
						Intent validateOtpIntent = new Intent(RegisterActivity.this, ValidateOTP.class);
						validateOtpIntent.putExtra("verifyOtp", "verifyOtp");
						startActivity(validateOtpIntent);
						finish();
					}
				} catch (InterruptedException e) {
					// Records the interruption and restores the thread's interrupt status.
					isInterrupted = true;
					interrupt();
				}
			}
		};
	}
	
	/**
	 * Bound to the main looper, so text posted from the timer thread and from onPostExecute
	 * updates the view on the UI thread. errorMessage takes priority; otherwise the prefix follows
	 * detectingOtp, e.g. "Registering, Please Wait : 01 Min 59 Sec".
	 */
	private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String remainingTime = "";
			if (errorMessage == null) {
				if (detectingOtp)
				{
					remainingTime = "Detecting Otp, " + msg.obj.toString();
				}
				else
				{
					remainingTime = "Registering, " + msg.obj.toString();
				}
			} else {
				remainingTime = errorMessage;
			}
			updateUI(remainingTime);
		}
	};
	
}
