/*
 * Builds a labelled rating bar and colors it from MainActivity.pb when set, or else from stored
 * preferences. It registers the bean in cnt.saControlBean, sets the rating from the validated
 * default and adds the row to root, hiding it when visibility is "N".
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

@SuppressWarnings("serial")
public class RatingControl extends ControlBean {

	@Override
	public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
		return null;
	}

	private transient LinearLayout view;

	public void createControls(final MainActivity cnt, final ControlBean value, final ViewGroup root, final int index) {

		view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_rating_control, null);
		view.setTag("layout" + value.getControlId());

		View horizontalDivider = view.findViewById(R.id.horizontal_line_view);

		TextView textViewLabel = MainActivity.setTextViewOrientation(view,
				MainActivity.formBean.getTextViewLabelOrientation());
		textViewLabel.setTag(value.getLevelTagName());
		textViewLabel.setText(value.getControlCaption());

		if (MainActivity.pb != null) {
			view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
			horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
		} else {
			view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
			horizontalDivider.setBackgroundColor(MainActivity.sharedPrefClassForColors
					.getControlBackgroundStorkeColor());
		}
		ControlColors.setLabelText(cnt, MainActivity.pb, textViewLabel);

		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar1);
		ratingBar.setTag(value.getControlTagName());
		// The bar takes the control id and tag name, replacing the layout's own id.
		ratingBar.setId(value.getControlId());

		cnt.saControlBean.append(value.getControlId(), value);

		// The validated default is parsed as a float, e.g. "3.5" sets three and a half stars. A
		// null default leaves the layout's rating; a non-numeric string makes parseFloat throw
		// NumberFormatException before the row is added.
		String setDfaultValue = cnt.validateDefaultValues(value);
		System.out.println("setDfaultValue for Rating..." + setDfaultValue);

		if (setDfaultValue != null)
			ratingBar.setRating(Float.parseFloat(setDfaultValue));

		root.addView(view);

		if (value.getVisibility().equalsIgnoreCase("N")) {
			view.setVisibility(View.GONE);
		}

	}

}
