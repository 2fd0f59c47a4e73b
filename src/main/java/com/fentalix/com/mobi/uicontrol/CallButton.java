/*
 * Adds a button that places a phone call to the number stored as the control's default value, and
 * shows a toast when no number is set.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

public class CallButton extends ControlBean {

	private transient LinearLayout view;


	public void createControls(final MainActivity cnt, ControlBean value, ViewGroup root, int formId) {
		
		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_buttons, null);
		// The row tag is the caption followed by the id, so "Call" and 3 give "Call3".
		view.setTag(String.valueOf(value.getControlCaption()+value.getControlId()));
		View horizontalDivider=view.findViewById(R.id.horizontal_line_view);
		if(MainActivity.pb != null){
			horizontalDivider
					.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		} else{
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
		}
		
		Button callButton = (Button) view.findViewById(R.id.save_button1);
		callButton.setId(value.getControlId());
		// The default value kept as the tag is the number read on click.
		callButton.setTag(value.getControlDefaultValues());
		callButton.setText(value.getControlCaption());
		ControlColors.setButtonBackground(cnt, MainActivity.pb, callButton);	
		
		callButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once rather than opening the dialer, which Android permits
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				
				Object phoneTag = v.getTag();
				// Without a tag, the toast is shown and no activity is started.
				String str_phone = phoneTag != null ? phoneTag.toString() : null;
				if (str_phone != null) {
					intent.setData(Uri.parse("tel:" + str_phone));
					intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
					cnt.startActivity(intent);
				} else {
					Toast.makeText(cnt, "Mobile/Phone No not available",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Unlike the other controls, no visibility check follows, so this row is always shown.
		root.addView(view);
	}

	@SuppressWarnings("static-access")
	@Override
	public String readControlValue(MainActivity context, final ViewGroup parent, ControlBean controlBeanObject) {
		// Returns null, so the call button reports no form value.
		return null;
	}
}
