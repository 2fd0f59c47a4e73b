/*
 * Shows a change-password form whose colours all come from SharedPrefClassForColors, checks that
 * no field is blank, and sends the user id, old password and new password to the SOAP operation
 * ResetPasswordA on a background task. The task shows the shared dialog pd while it runs, then
 * toasts either the first property of the server's reply or a fixed message chosen by the kind of
 * exception caught. The reset button empties the fields, and back or any menu item closes the
 * screen with a slide animation. onDestroy and the task both reach pd, so the activity nulls it on
 * destroy and the task checks for null before dismissing.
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

public class ChangePassword extends ActionBarActivity {
	
	/**
	 * Assigned in onCreate, then read by the submit listener and clearFields, so both rely on
	 * onCreate having run first.
	 */
	private EditText useridEditText,old_PasswordEditText,new_PasswordEditText;
	/**
	 * Built once in onCreate and reused by every submission; the task shows it and dismisses it,
	 * and onDestroy dismisses it and sets it to null.
	 */
	private ProgressDialog pd;
	private SharedPrefClassForColors sharedPrefClassForColors;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Every colour applied below, including the action bar background, is read from this
		// object.
		sharedPrefClassForColors=new SharedPrefClassForColors(getBaseContext());
		// The Up arrow enabled here arrives at onOptionsItemSelected, which treats it as back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefClassForColors.getAppActionBarBackgroundColor()));
		LinearLayout rootLayout=(LinearLayout)findViewById(R.id.activity_change_pwd_root_layout);
		useridEditText=(EditText)findViewById(R.id.userid);
		old_PasswordEditText=(EditText)findViewById(R.id.oldPassword);
		new_PasswordEditText=(EditText)findViewById(R.id.newPassword);
		Button submitButton=(Button)findViewById(R.id.submitbutton);
		Button resetbutton=(Button)findViewById(R.id.resetbutton);
		TextView changePasswordTitle=(TextView)findViewById(R.id.textView1);
		
		rootLayout.setBackgroundColor(sharedPrefClassForColors.getAppBackgroundColor());
		changePasswordTitle.setTextColor(sharedPrefClassForColors.getFormHeadingColor());
		useridEditText.setTextColor(sharedPrefClassForColors.getEditTextViewTextColor());
		useridEditText.setHintTextColor(sharedPrefClassForColors.getEditTextViewTextHintColor());
		
		old_PasswordEditText.setTextColor(sharedPrefClassForColors.getEditTextViewTextColor());
		old_PasswordEditText.setHintTextColor(sharedPrefClassForColors.getEditTextViewTextHintColor());
		
		new_PasswordEditText.setTextColor(sharedPrefClassForColors.getEditTextViewTextColor());
		new_PasswordEditText.setHintTextColor(sharedPrefClassForColors.getEditTextViewTextHintColor());
		
		// Both buttons get identical arguments: the selected colour twice, the unselected colour
		// twice, then 1, the stroke colour and 15.0f. Changing the look of one button therefore
		// means editing both calls.
		submitButton.setBackgroundDrawable(DynamicGradientColor.applyDynamicGradientButtonColor(
				sharedPrefClassForColors.getButtonBackgroundSelectedColor(), sharedPrefClassForColors.getButtonBackgroundSelectedColor(), 
				sharedPrefClassForColors.getButtonBackgroundUnselectedColor(), sharedPrefClassForColors.getButtonBackgroundUnselectedColor(),
				1, sharedPrefClassForColors.getButtonStorkeColor(), 15.0f));
		submitButton.setTextColor(sharedPrefClassForColors.getButtonTextColor());
		
		resetbutton.setBackgroundDrawable(DynamicGradientColor.applyDynamicGradientButtonColor(
				sharedPrefClassForColors.getButtonBackgroundSelectedColor(), sharedPrefClassForColors.getButtonBackgroundSelectedColor(), 
				sharedPrefClassForColors.getButtonBackgroundUnselectedColor(), sharedPrefClassForColors.getButtonBackgroundUnselectedColor(),
				1, sharedPrefClassForColors.getButtonStorkeColor(), 15.0f));
		resetbutton.setTextColor(sharedPrefClassForColors.getButtonTextColor());
		
		pd=new ProgressDialog(this);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are checked in screen order and only the first empty one gets the error
				// and focus. The user id is sent trimmed; the passwords keep their spaces.
				if(useridEditText.getText().toString().trim().length()==0){
					useridEditText.setError("Please enter your user id");
					useridEditText.requestFocus();
				}
				else if(old_PasswordEditText.getText().toString().trim().length()==0){
					old_PasswordEditText.setError("Please enter your old password");
					old_PasswordEditText.requestFocus();
				}else if(new_PasswordEditText.getText().toString().trim().length()==0){
					new_PasswordEditText.setError("Please enter your new password");
					new_PasswordEditText.requestFocus();
				}else{
					// Passed by position, so doInBackground reads params[0] as user id, params[1]
					// as old password and params[2] as new password. For example "  u1 " is sent
					// as "u1", while an old password of " pw " is sent as " pw ".
					new changePasswordDataSender().execute(useridEditText.getText().toString().trim(),
							old_PasswordEditText.getText().toString(),new_PasswordEditText.getText().toString());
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
	
	/**
	 * Removes the text and any error left by the submit checks. It does not affect a request that
	 * is already running.
	 */
	private void clearFields(){
		useridEditText.setText("");
		old_PasswordEditText.setText("");
		new_PasswordEditText.setText("");
		
		useridEditText.setError(null);
		old_PasswordEditText.setError(null);
		new_PasswordEditText.setError(null);
	}
	
	/**
	 * An inner, non-static class, so it can use the activity's pd field and getBaseContext
	 * directly.
	 */
	class changePasswordDataSender extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait while your request is being process");
			// With this off, the user cannot close the dialog with back or an outside tap while
			// the request runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// This default is returned unchanged when HttpResponseException is caught, because
			// that catch block assigns nothing.
			String resultMessage="Desired response is not coming from server.";
			try{
				// The namespace and operation name must agree with the SOAPAction string passed to
				// call below.
				SoapObject request = new SoapObject("http://tempuri.org/",
													 "ResetPasswordA");

				//user_id
				PropertyInfo propertyID=new PropertyInfo();
				// Each property becomes a child element of the request, in the order the
				// properties are added.
				propertyID.setName("loginId");
				propertyID.setValue(params[0]);
				propertyID.setType(String.class);
				request.addProperty(propertyID);
				
				//old_password
				PropertyInfo propertyOldPwd=new PropertyInfo();
				propertyOldPwd.setName("OldPassword");
				propertyOldPwd.setValue(params[1]);
				propertyOldPwd.setType(String.class);
				request.addProperty(propertyOldPwd);
				
				//new_password 
				PropertyInfo propertyNewPwd=new PropertyInfo();
				propertyNewPwd.setName("NewPassword");
				propertyNewPwd.setValue(params[2]);
				propertyNewPwd.setType(String.class);
				request.addProperty(propertyNewPwd);
				
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Serializes the request in the style that .NET web services expect.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE htpttpTransportSE=new HttpTransportSE(WSURLConstants.getSoapAddress());
				htpttpTransportSE.call("http://tempuri.org/ResetPasswordA",envelope);
				// Only the first property of the reply is used as the message. A reply with no
				// properties makes getProperty(0) throw, and the generic catch then supplies the
				// message.
				SoapObject response=(SoapObject) envelope.bodyIn;
				System.out.println("SOAP RESPONSE "+response.getProperty(0).toString());
				resultMessage=response.getProperty(0).toString();
			
			}catch(HttpResponseException httpResponseException){
			}catch(IOException ioException){
				// Covers connection and transport failures raised by HttpTransportSE.call.
				resultMessage="Faild to connect with server. Network is unreachable";
				
			}catch(XmlPullParserException parserException){
				resultMessage="Error occured while parsing response.";
			}catch(Exception exception){
				resultMessage="Response error! Try after some time.";
			}
			return resultMessage;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onDestroy may already have dismissed the dialog and cleared the field.
			if(pd!=null){
				pd.dismiss();
			}
			if(result!=null){
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish runs before super.onBackPressed, and rightToLeft comes after both.
		// overridePendingTransition only affects the closing animation when it is called right
		// after finish.
		finish();
		super.onBackPressed();
		rightToLeft();
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item goes through the same back handling, not only the home item.
		onBackPressed();
		return true;
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismissing here stops the dialog outliving its window. Nulling the field lets a task
		// that finishes late skip the dismiss.
		super.onDestroy();
		if(pd!=null){
			pd.dismiss();
			pd=null;
		}
	}
	public void rightToLeft() {
        // Sets the closing animation: the incoming screen enters from the right and this one
        // leaves to the left.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
    }
}
