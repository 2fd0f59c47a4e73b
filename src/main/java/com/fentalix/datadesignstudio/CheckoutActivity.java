/*
 * Collects customer details for an order and starts payment. The order id and amount are prefilled
 * from intent extras. On each button press the fields go into an ordered map, which is saved
 * locally, validated and sent as XML by the saveCustomerDetail task; the click waits for that
 * task's result. Only a server status of "1" continues, and the spinner text then picks between
 * the Obronex device flow and WebViewActivity with billing and shipping extras. Results with
 * request code 10001 start a card transaction after device initialisation, and request code 10007
 * passes the transaction id and status to updateCheckoutData, which finishes the screen. The
 * orderId and amountVal captured in onClick are reused by these later callbacks.
 */
package com.fentalix.datadesignstudio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.fentalix.actionbar.home.icon.ActionBarHomeIcon;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.file.rw.XMLFileWriter;
import com.fentalix.paymentUtility.paymentActivity.WebViewActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity implements View.OnClickListener {

    Button checkoutButton;
    EditText orderid, amount, name, mobile, emailid, address, state, city, pin;
    /**
     * Refreshed from the fields on every click; orderId and amountVal keep the last submitted
     * values for onActivityResult and updateCheckoutData.
     */
    private String orderId, amountVal, nameVal, mobileVal, emailId, addressVal, stateVal, cityVal, pinVal, paymentMode;
    SharedPrefClass sharedPrefClass;
    /**
     * Insertion order keeps the keys in form order for the XML; the exact key strings, such as
     * "Email Id" with its space, are the ones read back when building the payment intent.
     */
    public LinkedHashMap<String, String> linkedHashMap;
    Downloads downloads;
    Spinner spinner;
    private int Mode;

    String order_id, amount_val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefClass = new SharedPrefClass(getBaseContext());
        downloads = new Downloads(CheckoutActivity.this);
        setContentView(R.layout.activity_checkout);
        getSupportActionBar().setTitle(sharedPrefClass.getSelectedProjectName());
        ActionBarHomeIcon.setActionBarHomeIcon(getBaseContext(), getSupportActionBar());
        checkoutButton = (Button) findViewById(R.id.proceedtocheckout);
        orderid = (EditText) findViewById(R.id.editText_orderid);
        amount = (EditText) findViewById(R.id.editText_amount);
        name = (EditText) findViewById(R.id.editText_name);
        mobile = (EditText) findViewById(R.id.editText_mobile);
        emailid = (EditText) findViewById(R.id.editText_mailid);
        address = (EditText) findViewById(R.id.editText_address);
        state = (EditText) findViewById(R.id.editText_state);
        city = (EditText) findViewById(R.id.editText_city);
        pin = (EditText) findViewById(R.id.editText_pin);
        spinner = (Spinner) findViewById(R.id.edit_spinner);
        checkoutButton.setOnClickListener(this);
        Mode = spinner.getSelectedItemPosition();

        // These extras only prefill the fields; onClick reads the order id and amount back from
        // the EditTexts, so the submitted values are whatever the fields hold at that moment.
        order_id = getIntent().getStringExtra("orderid");
        amount_val = getIntent().getStringExtra("amount");

        orderid.setText(order_id);
        amount.setText(amount_val);
    }

    @Override
    public void onClick(View view) {
        // A fresh map per click, so keys from an earlier submission cannot carry over.
        linkedHashMap = new LinkedHashMap<String, String>();
        orderId = orderid.getText().toString();
        amountVal = amount.getText().toString();
        nameVal = name.getText().toString();
        mobileVal = mobile.getText().toString();
        emailId = emailid.getText().toString();
        addressVal = address.getText().toString();
        stateVal = state.getText().toString();
        cityVal = city.getText().toString();
        pinVal = pin.getText().toString();
        // The selected item's text is later compared case-insensitively with "Obronex" and
        // "Payment Gateway" to choose the payment path.
        paymentMode = spinner.getSelectedItem().toString();

        linkedHashMap.put("OrderId", orderId);
        linkedHashMap.put("Amount", amountVal);
        linkedHashMap.put("PaymentMode", paymentMode);
        linkedHashMap.put("Name", nameVal);
        linkedHashMap.put("Mobile", mobileVal);
        linkedHashMap.put("Email Id", emailId);
        linkedHashMap.put("Address", addressVal);
        linkedHashMap.put("State", stateVal);
        linkedHashMap.put("City", cityVal);
        linkedHashMap.put("Pin", pinVal);

        // Stored under the current project id together with the entered order id.
        sharedPrefClass.saveCustomerData(linkedHashMap, sharedPrefClass.getProjectID(), orderId);

        if (validate()) {
            try {
                // get() blocks until doInBackground returns its status. The null second argument
                // becomes a second varargs element, which the task never reads because it only
                // uses index 0.
                String status = new saveCustomerDetail().execute(linkedHashMap, null).get();
                // Comparing from the literal side means a null status from a failed upload is
                // simply treated as "not 1". Any other status, or a mode matching neither string,
                // ends the click with no further action.
                if ("1".equalsIgnoreCase(status) && paymentMode.equalsIgnoreCase("Obronex")) {
                    Obronex.initObronex(CheckoutActivity.this);
                } else if ("1".equalsIgnoreCase(status) && paymentMode.equalsIgnoreCase("Payment Gateway")) {
                    redirectToCCAVENUE();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with no "response" extra are ignored entirely, whatever their request or result
        // code.
        if (data != null && data.hasExtra("response")) {
            switch (requestCode) {
                // Device initialisation result: the card transaction starts only when the JSON
                // "status" equals "success" in any case, using the order id and amount from the
                // last click; a JSON parse error is printed and nothing else happens.
                case 10001:
                    try {
                        JSONObject jsonObject = new JSONObject(data.getStringExtra("response"));
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            Toast.makeText(CheckoutActivity.this, "Device Initialized Successfully", Toast.LENGTH_LONG).show();
                            System.out.println("Obronex response:init " + data.getStringExtra("response"));
                            Obronex.cardTransaction(orderId, amountVal, CheckoutActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Transaction result: only RESULT_OK is handled. The id is read from the path
                // result.txn.txnId, so {"status":"success","result":{"txn":{"txnId":"T1"}}} yields
                // transactionid "T1" and status "success". Any parse failure is caught, and then
                // no update is sent.
                case 10007:
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (resultCode == RESULT_OK) {
                        try {
                            JSONObject resObj = new JSONObject(data.getStringExtra("response"));
                            String transactionid = resObj.getJSONObject("result").getJSONObject("txn").getString("txnId");
                            String status = resObj.getString("status");
                            map.put("transactionid", transactionid);
                            map.put("status", status);
                            Toast.makeText(this, "Transaction successful", Toast.LENGTH_LONG).show();
                            new updateCheckoutData().execute(map, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }

    }


    /**
     * The checks run in a fixed order and stop at the first failure, putting the error and focus
     * on that field only. Address, state and city are read but not checked. Mobile must be exactly
     * 10 characters and pin exactly 6, by length alone, so "98765" fails with "Mobile No. is Not
     * correct".
     */
    private boolean validate() {
        boolean validation = false;
        nameVal = name.getText().toString();
        mobileVal = mobile.getText().toString();
        emailId = emailid.getText().toString();
        addressVal = address.getText().toString();
        stateVal = state.getText().toString();
        cityVal = city.getText().toString();
        pinVal = pin.getText().toString();

        if (nameVal.equalsIgnoreCase("")) {
            name.setError("Name is Empty");
            name.requestFocus();
        } else if (mobileVal.equalsIgnoreCase("")) {
            mobile.setError("Mobile No. is Empty");
            mobile.requestFocus();
        } else if (!(mobileVal.length() == 10)) {
            mobile.setError("Mobile No. is Not correct");
            mobile.requestFocus();
        } else if (emailId.equalsIgnoreCase("")) {
            emailid.setError("EmailId is Empty");
            emailid.requestFocus();
        } else if (!isValidEmail(emailId)) {
            emailid.setError("Email Id is not correct");
            emailid.requestFocus();
        } else if (!(pinVal.length() == 6)) {
            pin.setError("Pin Number is not correct");
            pin.requestFocus();
        } else {
            validation = true;
        }
        return validation;
    }

    private boolean isValidEmail(CharSequence target) {
        // The empty check runs first, so the email pattern is only applied to non-empty text.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Copies the map's values into the web payment activity, using the same name, address, city,
     * state, pin and mobile for both billing and shipping. Currency is fixed to "INR" and country
     * to "India".
     */
    private void redirectToCCAVENUE() {
        Intent intent = new Intent(CheckoutActivity.this, WebViewActivity.class);
        intent.putExtra("order_id", linkedHashMap.get("OrderId"));
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", linkedHashMap.get("Amount"));
        intent.putExtra("access_code", "YOUR_ACCESS_CODE");
        intent.putExtra("merchant_id", "YOUR_MERCHANT_ID");
        // The base host can be overridden through the "dds.payment.address" system property; the
        // redirect, cancel and RSA key URLs are all built on the same host.
        String host = System.getProperty("dds.payment.address", "http://203.0.113.10");
        intent.putExtra("redirect_url", host + "/ddstest/PaymentGetaway/ccavResponseHandler.aspx");
        intent.putExtra("cancel_url", host + "/ddstest/PaymentGetaway/ccavResponseHandler.php");
        intent.putExtra("rsa_key_url", host + "/ddstest/PaymentGetaway/GetRSA.aspx");

        intent.putExtra("shipping_name", linkedHashMap.get("Name"));
        intent.putExtra("billing_name", linkedHashMap.get("Name"));
        intent.putExtra("billing_address", linkedHashMap.get("Address"));
        intent.putExtra("shipping_address", linkedHashMap.get("Address"));
        intent.putExtra("billing_city", linkedHashMap.get("City"));
        intent.putExtra("shipping_city", linkedHashMap.get("City"));
        intent.putExtra("billing_state", linkedHashMap.get("State"));
        intent.putExtra("shipping_state", linkedHashMap.get("State"));
        intent.putExtra("billing_zip", linkedHashMap.get("Pin"));
        intent.putExtra("shipping_zip", linkedHashMap.get("Pin"));
        intent.putExtra("billing_country", "India");
        intent.putExtra("shipping_country", "India");
        intent.putExtra("billing_tel", linkedHashMap.get("Mobile"));
        intent.putExtra("shipping_tel", linkedHashMap.get("Mobile"));
        intent.putExtra("billing_email", linkedHashMap.get("Email Id"));
        startActivity(intent);
    }

    //Will Store Transaction Details and Status
    public class updateCheckoutData extends AsyncTask<HashMap<String, String>, Integer, String> {
        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            String status;
            HashMap<String, String> hm = params[0];
            String transactionId = hm.get("transactionid");
            if (hm.get("status").equalsIgnoreCase("success")) {
                status = "Y";
            } else {
                status = "N";
            }
            try {
                downloads.UpdateCheckOutData(orderId, MainActivity.selectedProjectId, status, transactionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The screen closes once the update attempt ends, whether or not the upload succeeded.
            finish();
        }
    }

    /**
     * Turns the customer map into XML with XMLFileWriter.xmlForCheckout and uploads it; the status
     * field stays null when either step throws, and that null is returned.
     */
    public class saveCustomerDetail extends AsyncTask<LinkedHashMap<String, String>, Integer, String> {
        String status = null;

        @Override
        protected String doInBackground(LinkedHashMap<String, String>... linkedHashMaps) {
            // Rebinds the activity's map to the one passed in, which is the same map built in
            // onClick.
            linkedHashMap = linkedHashMaps[0];
            try {
                String str = XMLFileWriter.xmlForCheckout(linkedHashMap);
                status = downloads.saveCustomerDetail(str, MainActivity.selectedProjectId);
                System.out.println("status:" + status);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            return;
        }
    }

}
