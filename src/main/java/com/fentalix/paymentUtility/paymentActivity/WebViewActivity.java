/*
 * Runs a payment checkout inside a WebView. A background task posts the access code, order id and
 * names from the launching Intent to an RSA key URL, then uses the returned key to encrypt the
 * amount and currency. Back on the UI thread it dismisses the progress dialog and wires a
 * JavaScript bridge and a page client to the WebView. It then posts the encrypted value with the
 * billing and shipping fields to the gateway's initTrans endpoint. When the gateway's response
 * handler page finishes loading, its HTML comes back through the bridge, is mapped to a status
 * message and is handed to StatusActivity.
 */
package com.fentalix.paymentUtility.paymentActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fentalix.dds_Bijlee.R;
import com.fentalix.paymentUtility.RSAUtility;
import com.fentalix.paymentUtility.ServiceHandler;
import com.fentalix.paymentUtility.ServiceUtility;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewActivity extends Activity {
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task, so both steps run
	 * on the UI thread.
	 */
	private ProgressDialog dialog;
	Intent mainIntent;
	/**
	 * Set only by the background task when the key request succeeds, and read when the post body
	 * is built in onPostExecute, which runs after doInBackground returns.
	 */
	String encVal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		mainIntent = getIntent();

		// Started after setContentView so that onPostExecute can find R.id.webview in the inflated
		// layout.
		new RenderView().execute();
	}

	public void showToast(String msg) {
		Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
	}

	private class RenderView extends AsyncTask<Void, Void, Void> {

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(WebViewActivity.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Void doInBackground(Void... params) {

			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			List<NameValuePair>	pairs = new ArrayList<NameValuePair>();

			pairs.add(new BasicNameValuePair("access_code", mainIntent.getStringExtra("access_code")));
			pairs.add(new BasicNameValuePair("order_id", mainIntent.getStringExtra("order_id")));
			pairs.add(new BasicNameValuePair("billing_name", mainIntent.getStringExtra("billing_name")));
			pairs.add(new BasicNameValuePair("shipping_name", mainIntent.getStringExtra("shipping_name")));

			String vResponse = sh.makeServiceCall(mainIntent.getStringExtra("rsa_key_url"), ServiceHandler.POST, pairs);

			// A response that chkNull turns into an empty string, or one that contains ERROR
			// anywhere, skips encryption and leaves encVal unset.
			if(!ServiceUtility.chkNull(vResponse).equals("")
					&& ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
				StringBuffer vEncVal = new StringBuffer("");
				vEncVal.append(ServiceUtility.addToPostParams("amount",mainIntent.getStringExtra("amount")));
				vEncVal.append(ServiceUtility.addToPostParams("currency",mainIntent.getStringExtra("currency")));
				// The last character of the built amount and currency string is cut off, and the
				// response text itself is passed to RSAUtility.encrypt as the key.
				encVal = RSAUtility.encrypt(vEncVal.substring(0,vEncVal.length()-1), vResponse);
			}

			return null;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			WebView webview = (WebView) findViewById(R.id.webview);
			webview.getSettings().setJavaScriptEnabled(true);

			class MyJavaScriptInterface {

				@SuppressWarnings("unused")
				@JavascriptInterface
				public void processHTML(String html) {
					// process the html as needed by the apps
					String status = null;
					// The words are checked in this order, so a page holding both Failure and
					// Success is reported as declined, and a page with none of the three words
					// gives Status Not Known.
					if(html.indexOf("Failure")!=-1){
						status = "Transaction Declined!";
					}else if(html.indexOf("Success")!=-1){
						status = "Transaction Successful!";
					}else if(html.indexOf("Aborted")!=-1){
						status = "Transaction Cancelled!";
					}else{
						status = "Status Not Known!";
					}
					// Each call starts a new StatusActivity carrying only the transStatus extra;
					// this activity is not finished here.
					Intent intent = new Intent(getApplicationContext(),StatusActivity.class);
					intent.putExtra("transStatus", status);
					startActivity(intent);

				}
			}

			/*
			 * This line is the key to communication between you Java code in
			 * your Android app and the JavaScript coming in from the loaded
			 * HTML. The first argument is an instance of an object that has
			 * methods that can be called from within JavaScript in the loaded
			 * HTML. The second argument is the name that that object is
			 * assigned within the loaded HTML
			 * */
			webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");


			/*
			 * This line sets the client that will handle certain events
			 * related to loading pages. Our implementation will do special
			 * things in some of those callbacks.
			 * */
			webview.setWebViewClient(new WebViewClient(){
				public void onPageFinished(WebView webview, String url){
					super.onPageFinished(webview, url);

					// Only the gateway's response handler page triggers the bridge; other pages
					// load without it.
					if(url.indexOf("/ccavResponseHandler.aspx")!= -1){
						// Runs script in the page that wraps the document's html innerHTML in head
						// tags and passes it to processHTML through the HTMLOUT name registered
						// above.
						webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
					}
				}

				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
					Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
				}

			});

			StringBuffer params = new StringBuffer();
			params.append(ServiceUtility.addToPostParams("access_code", mainIntent.getStringExtra("access_code")));
			params.append(ServiceUtility.addToPostParams("merchant_id", mainIntent.getStringExtra("merchant_id")));
			params.append(ServiceUtility.addToPostParams("order_id", mainIntent.getStringExtra("order_id")));
			params.append(ServiceUtility.addToPostParams("redirect_url", mainIntent.getStringExtra("redirect_url")));
			params.append(ServiceUtility.addToPostParams("cancel_url", mainIntent.getStringExtra("cancel_url")));
			// encVal is URL-encoded so that its characters cannot break the form-encoded body.
			params.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));
			params.append(ServiceUtility.addToPostParams("shipping_name", mainIntent.getStringExtra("shipping_name")));
			params.append(ServiceUtility.addToPostParams("billing_name", mainIntent.getStringExtra("billing_name")));
			params.append(ServiceUtility.addToPostParams("billing_address", mainIntent.getStringExtra("billing_address")));
			params.append(ServiceUtility.addToPostParams("shipping_address", mainIntent.getStringExtra("shipping_address")));
			params.append(ServiceUtility.addToPostParams("billing_city", mainIntent.getStringExtra("billing_city")));
			params.append(ServiceUtility.addToPostParams("shipping_city", mainIntent.getStringExtra("shipping_city")));
			params.append(ServiceUtility.addToPostParams("billing_state", mainIntent.getStringExtra("billing_state")));
			params.append(ServiceUtility.addToPostParams("shipping_state", mainIntent.getStringExtra("shipping_state")));
			params.append(ServiceUtility.addToPostParams("billing_zip", mainIntent.getStringExtra("billing_zip")));
			params.append(ServiceUtility.addToPostParams("shipping_zip", mainIntent.getStringExtra("shipping_zip")));
			// Country is fixed to India for both addresses instead of being read from the Intent.
			params.append(ServiceUtility.addToPostParams("billing_country", "India"));
			params.append(ServiceUtility.addToPostParams("shipping_country", "India"));
			params.append(ServiceUtility.addToPostParams("billing_tel", mainIntent.getStringExtra("billing_tel")));
			params.append(ServiceUtility.addToPostParams("shipping_tel", mainIntent.getStringExtra("shipping_tel")));
			params.append(ServiceUtility.addToPostParams("billing_email", mainIntent.getStringExtra("billing_email")));

			// Cuts the last character of the joined fields before posting, the same as with the
			// encrypted amount string.
			String vPostParams = params.substring(0,params.length()-1);
			try {
				// The dds.gateway.address system property can override the base address; otherwise
				// the built-in test gateway is used. The body is the UTF-8 bytes of the form
				// string.
				webview.postUrl(System.getProperty("dds.gateway.address", "https://test.ccavenue.com") + "/transaction/initTrans", EncodingUtils.getBytes(vPostParams, "UTF-8"));
			} catch (Exception e) {
				showToast("Exception occured while opening webview.");
			}
		}
	}
}
