/*
 * Adds a button row whose button becomes cnt.saveButton, takes the control id and is registered in
 * cnt.saControlBean. A click is refused with a toast when there is no connection and the form's
 * online mode is "Y". Otherwise, if the survey-completed flag is set, that dialog is shown. If
 * not, the form data is gathered for the button's id, and a confirmation dialog carrying the id
 * and the bean is shown when that yields a bean.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.AlertDialogWorkedFor;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.SurveyDataBean;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.ws.network.error.CheckNetworkConnection;

@SuppressWarnings("serial")
public class SaveButtonControl extends ControlBean{

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	public void createControls(final MainActivity cnt, final ControlBean value, final ViewGroup root, final int index){

		LinearLayout view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_buttons, null);
		view.setTag("layout"+value.getControlId());
		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
		// The divider uses the button stroke color when MainActivity.pb is set, and otherwise the
		// stored control stroke color.
		if (MainActivity.pb != null) {
			horizontalDivider.setBackgroundColor(MainActivity.pb.getBtnStrokeColor());
		} else {
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
		}

		cnt.saveButton = (Button) view.findViewById(R.id.save_button1);
		// Giving the button the control id is what lets v.getId() in the listener pass that id on.
		cnt.saveButton.setId(value.getControlId());
		cnt.saControlBean.append(value.getControlId(), value);
		cnt.saveButton.setTag(value.getLevelTagName());
		cnt.saveButton.setText(value.getControlCaption());
		ControlColors.setButtonBackground(cnt,MainActivity.pb,cnt.saveButton);

		cnt.saveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Both conditions must hold to block: being offline in any other mode, or online
				// in mode "Y", goes on to save.
				if (!CheckNetworkConnection.isConnectingToInternet(cnt) && MainActivity.sharedPrefClass.getOnlineMode(MainActivity.formBean.getFormId()).equalsIgnoreCase("Y")) {
					{
						Toast.makeText(cnt, "Data cannot be save offline.Please open internet connection.",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (cnt.isHdropDownSurveyCompleted) {
					cnt.ShowDialogForhdropDownSurveyCompleted();
				} else {
					SurveyDataBean dataBean = cnt.processFormDataAndSendResuletToServer(v.getId());
					// A null bean shows no dialog, so the click ends there.
					if (dataBean != null) {
						cnt.showAlertDialog("Do you want to save this data.",
								AlertDialogWorkedFor.ALERT_DIALOG_DISPLAY_FOR_SHOWING_VARIFICATION_DIALOG, v.getId(),
								dataBean);
					}
				}
			}
		});
		
		root.addView(view);
		if(value.getVisibility().equalsIgnoreCase("N")){
			view.setVisibility(View.GONE);
		}
	}
}
