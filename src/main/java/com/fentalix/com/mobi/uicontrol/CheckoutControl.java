/*
 * Builds a checkout button that, when clicked, collects an order id and an amount and opens
 * CheckoutActivity with them as the "orderid" and "amount" extras. For form type "C", the form is
 * processed and then uploaded through MainActivity's UploadSurveyData task, and the two values are
 * read from the stored cart info once that upload succeeds. For other types, they are read
 * straight from two on-screen text views whose ids are listed in the default values.
 * readControlValue returns null, so the button adds no value of its own to the form.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.CheckoutActivity;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CheckoutControl extends ControlBean {
	private transient LinearLayout view;
	/**
	 * Set to an empty list when the control is created, then replaced with the stored cart for the
	 * current project on each type "C" click.
	 */
	ArrayList<LinkedHashMap<String, String>> arrayList;

	public void createControls(final MainActivity cnt, final ControlBean value, final ViewGroup root, int i) {
		
		/* Inflate Layout File */
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(
				R.layout.layout_buttons, null);
		view.setTag("layout" + value.getControlId());
		 View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
		 if(MainActivity.pb != null){
			 horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		 } else{
			 horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
		 }
		/* Set up checkout button */
		Button checkoutButton = (Button) view
				.findViewById(R.id.save_button1);

		// The button takes the control id, and onClick passes v.getId() so form processing knows
		// which control started it.
		checkoutButton.setId(value.getControlId());

		/* save control bean and id in array */
		cnt.saControlBean.append(value.getControlId(), value);

		checkoutButton.setTag(value.getLevelTagName());
		checkoutButton.setText(value.getControlCaption());
		
		arrayList = new ArrayList<>();
		
		checkoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(cnt,CheckoutActivity.class);
				// The form type is compared ignoring case; any value other than "C" takes the
				// text-view path below.
				if(value.getFormType().equalsIgnoreCase("C")){
					arrayList = MainActivity.sharedPrefClass.getAddCart(MainActivity.sharedPrefClass.getProjectID());
					SurveyDataBean surveyDataBean =	 cnt.processFormDataAndSendResuletToServer(v.getId());
					// A missing mandatory value was already shown on the form; nothing is uploaded.
					if (surveyDataBean == null) {
						return;
					}
					// The upload runs in the background. Only after the server took the form
					// (RESULT 1) are the order id and amount it stored read and the checkout
					// started; a failed upload is reported by UploadSurveyData and opens nothing.
					cnt.new UploadSurveyData() {
						@Override
						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							if (result != null && result.contains("RESULT: 1")) {
								// The cart info is looked up by MainActivity.selectedProjectId; a
								// missing key gives a null extra.
								HashMap<String,String> hashMap = MainActivity.sharedPrefClass.getCartInfo(MainActivity.selectedProjectId);
								intent.putExtra("orderid",hashMap.get("orderid"));
								intent.putExtra("amount",hashMap.get("amount"));
								cnt.startActivity(intent);
							}
						}
					}.execute(surveyDataBean,null);
					// Returning here keeps the startActivity call at the end from running, so for
					// type "C" the checkout opens only from onPostExecute.
					return;
				}else{
					LinkedList<String> linkedList = new LinkedList<>();
					// For example, "101,102" sends the text of view 101 as orderid and of view 102
					// as amount; each entry must parse as an integer id of a TextView under root,
					// and at least two are needed.
					String[] controlIds = value.getControlDefaultValues().split(",");
					for (String controlid : controlIds) {
						TextView  editTextView = (TextView) root.findViewById(Integer.parseInt(controlid));
						linkedList.add(editTextView.getText().toString());
					}
					intent.putExtra("orderid",linkedList.get(0));
					intent.putExtra("amount",linkedList.get(1));
				}
				// Reached only by the non-"C" path, which opens the checkout at once with no
				// upload.
				cnt.startActivity(intent);
			}
		});
	
		/* Apply button background */
		ControlColors.setButtonBackground(cnt, MainActivity.pb, checkoutButton);
		/* Add control in root layout */
		root.addView(view);
		// A visibility of "N" (case ignored) hides the button after it has been added to root.
		if (value.getVisibility().equalsIgnoreCase("N")) {
            view.setVisibility(View.GONE);
		}
	}

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		
		return null;
	}

}
