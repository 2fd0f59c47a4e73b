/*
 * Screen where a user enters a user id to request a forgotten password. onCreate colours the
 * action bar, background, title, input field and both buttons from SharedPrefClassForColors.
 * Submit rejects a blank id; otherwise it starts forgetPasswordDataSender, an AsyncTask that shows
 * the shared progress dialog, sends the id in a SOAP call on a background thread, and toasts the
 * server's reply or an error message. Reset clears the field and its error, while back and the
 * action bar item both close the screen with a slide transition.
 */
package com.fentalix.menu;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.gradient.dynamic.DynamicGradientColor;
import com.fentalix.ws.network.error.WSURLConstants;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ForgetPassword extends ActionBarActivity{
	
	private EditText useridEditText;
	private SharedPrefClassForColors sharedPrefClassForColors;
	/**
	 * Created once in onCreate and reused by every request. It is dismissed in onPostExecute, and
	 * again in onDestroy when the activity goes away first.
	 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		// The colour store is built before any view is styled, because every colour call below
		// reads from it.
		sharedPrefClassForColors = new SharedPrefClassForColors(getBaseContext());
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// apply dynamic color at activity title bar 
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefClassForColors.getAppActionBarBackgroundColor()));
		
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.activity_forget_pwd_root_layout);
		useridEditText=(EditText)findViewById(R.id.userid);
		Button submitButton=(Button)findViewById(R.id.submitbutton);
		Button resetbutton=(Button)findViewById(R.id.resetbutton);
		TextView forgetPasswordTitle = (TextView)findViewById(R.id.textView1);
		
		// apply dynamic color for root Layout 
		rootLayout.setBackgroundColor(sharedPrefClassForColors.getAppBackgroundColor());
		
		// apply dynamic Color at title Text field 
		forgetPasswordTitle.setTextColor(sharedPrefClassForColors.getFormHeadingColor());
		
		
		// apply dynamic Color at EditTextField 
		useridEditText.setTextColor(sharedPrefClassForColors.getEditTextViewTextColor());
		useridEditText.setHintTextColor(sharedPrefClassForColors.getEditTextViewTextHintColor());
		
		 //Get progress Dialog instance..
	    pd= new ProgressDialog(this);
		
		// apply dynamic Color at submitButton  
		submitButton.setBackgroundDrawable(DynamicGradientColor.applyDynamicGradientButtonColor(sharedPrefClassForColors.getButtonBackgroundSelectedColor(),
				sharedPrefClassForColors.getButtonBackgroundSelectedColor(),
				sharedPrefClassForColors.getButtonBackgroundUnselectedColor(),
				sharedPrefClassForColors.getButtonBackgroundUnselectedColor(), 1, sharedPrefClassForColors.getButtonStorkeColor(),
				15));
		submitButton.setTextColor(sharedPrefClassForColors.getButtonTextColor());
		
		// apply dynamic Color at resetButton 
		resetbutton.setBackgroundDrawable(DynamicGradientColor.applyDynamicGradientButtonColor(sharedPrefClassForColors.getButtonBackgroundSelectedColor(),
				sharedPrefClassForColors.getButtonBackgroundSelectedColor(),
				sharedPrefClassForColors.getButtonBackgroundUnselectedColor(),
				sharedPrefClassForColors.getButtonBackgroundUnselectedColor(), 1, sharedPrefClassForColors.getButtonStorkeColor(),
				15));
		resetbutton.setTextColor(sharedPrefClassForColors.getButtonTextColor());
		
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The user id is checked and sent trimmed.
				if(useridEditText.getText().toString().trim().length()==0)
				{
					useridEditText.setError("Please enter your user id");
					useridEditText.requestFocus();
				}

				else{
				forgetPasswordDataSender forgetPwdSender = new forgetPasswordDataSender();		
				// A fresh task is created on each click because an AsyncTask instance can only be
				// executed once. The non-cancelable dialog blocks further clicks until the reply
				// arrives.
				forgetPwdSender.execute(useridEditText.getText().toString().trim());
				}	
			}
		});
		
		resetbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearFields();
			}
		});
		
		}
				
	private void clearFields(){
		useridEditText.setText("");
		// Clearing the error removes the message left by an earlier blank submit, not only the
		// text.
		useridEditText.setError(null);
		
	}
	
	@Override
	public void onBackPressed() {
		// finish() comes first, and the transition is overridden after super.onBackPressed() so
		// the slide applies to this closing screen.
		finish();
		super.onBackPressed();
		rightToLeft();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the home/up button, is treated as back, and returning true
		// marks the event as handled.
		this.onBackPressed();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity if it is destroyed
		// mid-request.
		if(pd != null)
			pd.dismiss();
	}
	public void rightToLeft() {
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
	}
	
	class forgetPasswordDataSender extends AsyncTask<String,Void,String>{
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground. Because the dialog is non-cancelable,
			// it stays up until onPostExecute dismisses it.
			pd.setMessage("Please wait while your request is being process");
		    pd.setCancelable(false);
		    pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			 String result="";
			try {
				final String METHOD_NAME = "ForgetPasswordA";
				String NAMESPACE = "http://tempuri.org/";
				String SOAP_ACTION = NAMESPACE + METHOD_NAME;

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("EmailId");
				// The trimmed user id from the click handler is sent under the EmailId parameter
				// name.
				pi.setValue(params[0]);
				pi.setType(String.class);
				request.addProperty(pi);

				SoapSerializationEnvelope sse = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				sse.dotNet = true;
				sse.setOutputSoapObject(request);
				HttpTransportSE trans = new HttpTransportSE(
						WSURLConstants.getSoapAddress());
				trans.call(SOAP_ACTION, sse);
				// The raw body is read instead of getResponse(), and its first property is taken
				// as the server's message and shown as-is. A null body throws, which ends in the
				// generic error text.
				SoapObject soapResponse = (SoapObject) sse.bodyIn;
				System.out.println("SOAP RESPONSE "+soapResponse.getProperty(0).toString());
				result =  soapResponse.getProperty(0).toString();
				
			} catch (HttpResponseException httpe) {
				httpe.printStackTrace();
				result = "Desired response is not coming from server.";
			} catch (IOException ioe) {
				ioe.printStackTrace();
				result = "Faild to connect with server. Network is unreachable";
			} catch (XmlPullParserException pe) {
				pe.printStackTrace();
				result = "Error occured while parsing response.";
			} catch (Exception e) {
				e.printStackTrace();
				result = "Response error! Try after some time.";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Dismissed before the toast, so the dialog closes whether the result is a server
			// reply or an error message.
			pd.dismiss();
			if (result != null) {
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
			}		
	}
	}
}
