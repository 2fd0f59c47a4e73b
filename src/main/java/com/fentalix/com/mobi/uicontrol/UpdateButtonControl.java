/*
 * Adds an update button for one form control and stores it in cnt.updateButton, so only the most
 * recently created button is kept there. A click either shows the activity's survey-completed
 * dialog, or processes the form data and asks the user to confirm the update when that processing
 * returns a bean.
 */
package com.fentalix.com.mobi.uicontrol;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.AlertDialogWorkedFor;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.util.control.colors.ControlColors;

public class UpdateButtonControl extends ControlBean{
	private transient LinearLayout view;
	@SuppressLint("InflateParams") public  void createControls(final MainActivity cnt,ControlBean value,ViewGroup root,int i){
		
		 view= (LinearLayout)LayoutInflater.from(cnt).inflate(R.layout.layout_buttons, null);
		view.setTag("layout"+value.getControlId());
		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
		 if(MainActivity.pb!=null)
	     	     {
		horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
	     	     }
			else
			{
				 horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
			}
		// The button takes the control's id, so v.getId() in the click handler identifies this
		// control to the activity.
		cnt.updateButton=(Button)view.findViewById(R.id.save_button1);
		cnt.updateButton.setId(value.getControlId());
		cnt.saControlBean.append(value.getControlId(), value);
		cnt.updateButton.setTag(value.getLevelTagName());
		cnt.updateButton.setText(value.getControlCaption());
		ControlColors.setButtonBackground(cnt,MainActivity.pb,cnt.updateButton);
		cnt.updateButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (cnt.isHdropDownSurveyCompleted){
					cnt.ShowDialogForhdropDownSurveyCompleted();
				}else{
					// A null result means nothing is to be updated, so no confirmation is shown.
					SurveyDataBean dataBean = cnt.processFormDataAndSendResuletToServer(v.getId());
					if(dataBean!=null)
					{
						cnt.showAlertDialog("Do you want to update this data.", AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_SHOWING_VARIFICATION_DIALOG, v.getId(),dataBean);
					}
				}
				
			}
		});
		root.addView(view);
		// Like the text field, the layout is added first and then hidden when visibility is "N".
		if(value.getVisibility().equalsIgnoreCase("N"))
		{
			view.setVisibility(View.GONE);
		}
	}
	@Override
    public String readControlValue(MainActivity context, ViewGroup layout, ControlBean ControlBeanObj){return null;}

}
