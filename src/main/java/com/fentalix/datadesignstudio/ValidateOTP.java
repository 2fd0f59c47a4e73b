/*
 * An activity that checks the one-time password the user types by sending it, with the
 * registration details, to the server from a background task. On success it saves the verified
 * details and sends the device id before opening FirstScreenActivity. The registration data comes
 * from the launching Intent's "userData" extra, or is rebuilt from SharedPrefClass when that is
 * missing. The click handlers use the views and the sharedPref that userInterfaceAndDesign sets up
 * in onCreate. registerInBackground starts only after OTPValidation gets a reply with code "0".
 */
package com.fentalix.datadesignstudio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.Register;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;

public class ValidateOTP extends AppCompatActivity {

	private EditText otpEditText;
	private Button otpValidateButton;
	private Register registerUserData;
	private String regid;
	private SharedPrefClass sharedPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_otp);
		ControlColors.setActionBarColor(getApplicationContext(), null,
				getSupportActionBar());

		// Any failure reading the extra, such as no extras bundle or a wrong type, leaves
		// registerUserData null, and getRegisterUserData later fills it from preferences.
		try {
			registerUserData = (Register) getIntent().getExtras().getSerializable(
					"userData");
		} catch (Exception e) {
			registerUserData = null;
		}
	
		userInterfaceAndDesign();
	}

	private void userInterfaceAndDesign() {
		sharedPref = new SharedPrefClass(getApplicationContext());
		otpEditText = (EditText) findViewById(R.id.otp_validate);
		otpValidateButton = (Button) findViewById(R.id.otp_validate_button);
	
		// Changes colors of EditText Box
		ControlColors.setEditTextColors(getApplicationContext(), otpEditText);
		ControlColors.setButtonBackground(getApplicationContext(),
				otpValidateButton);
	}

	/**
	 * An empty OTP only puts an error on the field. Otherwise the OTP is stored on
	 * registerUserData, and validation starts only when a connection is reported.
	 */
	public void validateOTPWithoutDetect(View v) {
		String otp = otpEditText.getText().toString();
		// This must run before setOtp, because registerUserData may still be null here.
		getRegisterUserData(); // Get Register User Data
		// Validation about details
		if (otp.equalsIgnoreCase("")) {
			otpEditText.setError("OTP not provided");
			otpEditText.requestFocus();
		} else {
			registerUserData.setOtp(otp);

			if (CheckNetworkConnection.isConnectingToInternet(this))
				new OTPValidation().execute();
			else
				CheckNetworkConnection.internetNotAvailable(this);
		}
	}

	/**
	 * Finishing here removes this screen from the back stack once RegisterActivity opens.
	 */
	public void anotherOtpRequest(View v) {
		Intent registerIntent = new Intent(this, RegisterActivity.class);
		startActivity(registerIntent);
		finish();
	}
	
	/**
	 * The object is rebuilt only when it is null, so data passed through the Intent is never
	 * overwritten by preference values.
	 */
	private void getRegisterUserData(){
		if(registerUserData == null){
			registerUserData = new Register();
			registerUserData.setImei(sharedPref.getOTPRegisteredIMEI());
			registerUserData.setUserName(sharedPref.getOTPRegisteredName());
			registerUserData.setMobileNo(sharedPref.getOTPRegisteredMobile());
			registerUserData.setStatus(sharedPref.getRegistrationStatus());
			registerUserData.setEmail(sharedPref.getOTPRegisteredEmail());
			registerUserData.setPassword(sharedPref.getOTPRegisteredPassword());
			registerUserData.setCountry(sharedPref.getOTPRegisteredCountry());
			registerUserData.setState(sharedPref.getOTPRegisteredState());
		}
	}
	
	/**
	 * This is called only from OTPValidation after a code "0" reply. Whatever the outcome, it ends
	 * by opening FirstScreenActivity and finishing this activity.
	 */
	private void registerInBackground() {
	    new AsyncTask<Void,Void,String>() {
	    	
	    	ProgressDialog pBar;
	    	String deviceId = "";
	    	String projectId = "";
	    	boolean result;
	    	Exception exception;
	    	
        @Override
        protected void onPreExecute() {
        	pBar = new ProgressDialog(ValidateOTP.this);
    		pBar.setTitle("Configuring Application");
    		pBar.setCancelable(false);
    		pBar.setMessage("OTP Registration success, finalizing registration");
    		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		pBar.show();
        }
        @Override
        protected String doInBackground(Void... params) {
        	String msg = "";
        	try { 
        		  deviceId = sharedPref.getDeviceUniqueId();
        		System.out.println("Device Id = " + deviceId);
        		// An empty stored device id skips the send, so result stays false and the failure
        		// toast is shown.
        		if (!deviceId.equalsIgnoreCase("")) {
        			projectId = "24";
                    Downloads downloads=new Downloads(getApplicationContext());
                    result = downloads.sendRegistrationIdToBackend(deviceId, sharedPref.getOTPRegisteredMobile()+"", projectId);
                    
                }
               
            } catch (Exception ex) {
                
                ex.printStackTrace();
                exception=ex;
            }
            // The returned string is always empty, so onPostExecute works from the fields
            // deviceId, result and exception instead.
            return msg;
       }
        
        @Override
        protected void onPostExecute(String msg) {
        	pBar.cancel();
        	
        	// The device id is saved with the true flag only when the send returned true without
        	// an exception and the id is non-empty.
        	if (exception == null && result && !deviceId.equalsIgnoreCase("")) {
        		sharedPref.saveDeviceUniqueId(deviceId, true);
			} else {
				if (result)
					Toast.makeText(getApplicationContext(),
							"DeviceID Registered Server", Toast.LENGTH_LONG)
							.show();
				else
					Toast.makeText(getApplicationContext(),
							"Unable to send Device Id on Server",
							Toast.LENGTH_LONG).show();
				
			}
        	startActivity(new Intent(ValidateOTP.this,FirstScreenActivity.class));
        	finish();
        }
    }.execute(null, null, null);
}
	

public class OTPValidation extends AsyncTask<String, Void, String> {
	ProgressDialog pBar;

	@Override
	protected void onPreExecute() {
		pBar = new ProgressDialog(ValidateOTP.this);
		pBar.setTitle("OTP Validation");
		pBar.setCancelable(false);
		pBar.setMessage("Validating OTP : " + registerUserData.getOtp());
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// A caught exception's message becomes the reply. A message without '#', or a null one,
		// leads onPostExecute to the connectivity toast.
		String s = null;
		try {
			// string project id
			int projectId = 24;
			Downloads downloads = new Downloads(getApplicationContext());
			// sending user data for validation
			s = downloads.validateOTP(registerUserData.getMobileNo(),
					registerUserData.getOtp(),registerUserData.getImei(),projectId);
		} catch (Exception e) {
			s = e.getMessage();
		}
		return s;
	}

	@Override
	protected void onPostExecute(String s) {
		pBar.cancel();
		// Responses without "code#message" form cannot be read
		if (s == null || s.split("#").length < 2)
			Toast.makeText(
					getApplicationContext(),
					"Connectivity error : unable to validate otp, Try after some time",
					Toast.LENGTH_LONG).show();
		else {
			// For example, a reply of "0#Verified" splits into code "0" and the message
			// "Verified". The message is always shown as a toast, and any code other than "0"
			// shows it again in a dialog that keeps the user on this screen.
			String[] regRegResponse = s.split("#");
			// Show message
			showToastMessage(regRegResponse[1], Toast.LENGTH_SHORT);
			if (regRegResponse[0].equalsIgnoreCase("0")) {
				// The status is set before saving so that the stored copy records the
				// verification.
				registerUserData.setStatus("Verified");
				sharedPref.saveOTPVerifiedData(registerUserData.getUserName(),
						registerUserData.getMobileNo(),
						registerUserData.getImei(),
						registerUserData.getStatus(),
						registerUserData.getEmail(),
						registerUserData.getPassword(),
						registerUserData.getCountry(),
						registerUserData.getState());
				registerInBackground();
				 
			} else
				showAlertDialogMessage(regRegResponse[1], false);
		}
	}
}

private  void showToastMessage(String message, int displayTime) {
	Toast.makeText(ValidateOTP.this, message, displayTime).show();
}

/**
 * When isActivityFinish is true, pressing OK finishes the activity. The only caller in this class
 * passes false.
 */
public  void showAlertDialogMessage(String message,
final boolean isActivityFinish) {
// Alert Dialog
AlertDialog.Builder alertDialog = new AlertDialog.Builder(
ValidateOTP.this);
alertDialog.setTitle("Registration!");
alertDialog.setMessage(message);
alertDialog.setPositiveButton("OK",
new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int which) {

 // Finish the Activity if requested.
if (isActivityFinish) {
ValidateOTP.this.finish();
}
}
});
// Showing Alert Message
alertDialog.show();
}

	
}
