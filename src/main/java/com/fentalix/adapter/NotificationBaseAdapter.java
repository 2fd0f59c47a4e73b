/*
 * Backs a list view of the stored notifications for one project. Each row shows its text or, for
 * IMAGE items, an image that Picasso loads from the description. Each row's checkbox marks the
 * item read: checking it disables the box, colours the row blue, sets the bean's read flag and
 * saves the whole list under the adapter's project id. That is the same key the messaging service
 * writes new items to. Rows already read are drawn checked, blue and disabled.
 */
package com.fentalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.NotificationBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationBaseAdapter extends BaseAdapter {

	ArrayList<NotificationBean> nbList;
	Context context;
	String projectId = "";

	/**
	 * The list is held by reference, not copied, so changes to its beans are what gets saved
	 * later.
	 */
	public NotificationBaseAdapter(Context cnt, ArrayList<NotificationBean> nbList, String projId){
		System.out.println(nbList);
		context = cnt;
		this.nbList = nbList;
		projectId = projId;
	}
	@Override
	public int getCount() {
		return nbList.size();
	}

	@Override
	public NotificationBean getItem(int pos) {
		return nbList.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the adapter offers no stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		View cView = v;

		// Row views are recycled, so every state set below is set again for whichever row reuses
		// the view.
		if(cView == null){

			LayoutInflater layoutInflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			cView = layoutInflator.inflate(R.layout.notification_custom_layout, parent, false);

		}
		final TextView header = (TextView)cView.findViewById(R.id.header);
		final CheckBox chkBox = (CheckBox)cView.findViewById(R.id.notified);
		final View cView2 = cView;
		final ImageView imgNoti = (ImageView)cView.findViewById(R.id.imgNotify);

		final NotificationBean nbe = getItem(position);
		// Every row starts as plain text; IMAGE rows then show the image instead.
		imgNoti.setVisibility(View.GONE);
		header.setVisibility(View.VISIBLE);
		try{
			// A null subject throws here; the catch leaves the row in its text-only state.
			if(nbe.getNotificationSubject().equalsIgnoreCase("IMAGE")){
				{
					imgNoti.setVisibility(View.VISIBLE);
					header.setVisibility(View.GONE);
					Picasso.with(context).load(nbe.getNotificationDescription())
							.placeholder(R.drawable.ic_error_fallback_icon)
							.error(R.drawable.ic_error_fallback_icon)
							.into(imgNoti);
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// The text is set even for IMAGE rows, where the header is hidden, so a recycled view
		// turned back to text shows the right content.
		header.setText(nbe.getNotificationDescription());

		// The recycled view's listener belongs to its previous row, so it must not hear the
		// check state set here.
		chkBox.setOnCheckedChangeListener(null);
		if(nbe.isReaden()){
			chkBox.setChecked(true);
			cView.setBackgroundColor(Color.BLUE);
			chkBox.setEnabled(false);
		}else{
			chkBox.setChecked(false);
			cView.setBackgroundColor(Color.TRANSPARENT);
			chkBox.setEnabled(true);
		}

		chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Only checking is handled; the box is disabled at once, so it cannot be unchecked
				// from the list. The full nbList is saved because nbe is the same object as the
				// list element, so the new read flag is included.
				if(isChecked){
					buttonView.setEnabled(false);
					cView2.setBackgroundColor(Color.BLUE);

					nbe.setReaden(true);
					System.out.println(nbList);
					SharedPrefClass spc = new SharedPrefClass(context);
					spc.saveNotificationBeanArrayList(nbList, projectId);
				}
			}
		});

		return cView;
	}

}
