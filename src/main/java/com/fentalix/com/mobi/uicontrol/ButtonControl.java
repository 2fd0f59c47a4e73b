/*
 * Adds a plain captioned button row to a form, registers the control bean in cnt.saControlBean and
 * applies the theme colors.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

public class ButtonControl extends ControlBean{

	
	private transient LinearLayout view;
	
	public void createControls(MainActivity cnt, ControlBean value, ViewGroup root, int formId) {
		
		// Captions Call, call100, call sho and Map, in any letter case, get no view from this
		// class; only other captions are inflated.
		if(!value.getControlCaption().equalsIgnoreCase("Call")&&!value.getControlCaption().equalsIgnoreCase("call100")&&!value.getControlCaption().equalsIgnoreCase("call sho")&&!value.getControlCaption().equalsIgnoreCase("Map")){
			
			view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_buttons, null);
			view.setTag("layout"+String.valueOf(value.getControlId()));
			View horizontalDivider=view.findViewById(R.id.horizontal_line_view);
			
			
			//divider color
			if (MainActivity.pb != null) {
				horizontalDivider
						.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
			} else
				horizontalDivider
						.setBackgroundColor(MainActivity.sharedPrefClassForColors
								.getControlBackgroundStorkeColor());

			
			
			Button saveButton = (Button) view.findViewById(R.id.save_button1);
			// The view id is the control id, so handlers that match on v.getId() find this button.
			saveButton.setId(value.getControlId());
			
			cnt.saControlBean.append(value.getControlId(), value);
			saveButton.setTag(value.getLevelTagName());
			saveButton.setText(value.getControlCaption());
			
			// A button captioned Update is built but hidden, while its row stays visible.
			if(value.getControlCaption().equalsIgnoreCase("Update")){
				saveButton.setVisibility(View.GONE);
			}
			
			
			ControlColors.setButtonBackground(cnt, MainActivity.pb, saveButton);
			
			root.addView(view);
			if(value.getVisibility().equalsIgnoreCase("N"))
				view.setVisibility(View.GONE);
		}	
	}

	@SuppressWarnings("static-access")
	@Override
	public String readControlValue(MainActivity context, final ViewGroup parent, ControlBean controlBeanObject) {
		// Always returns null, since a button holds no form value.
		return null;
	}

}
