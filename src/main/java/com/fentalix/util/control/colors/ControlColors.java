/*
 * Applies the app's color theme to buttons, edit texts, labels, the support action bar and frame
 * layouts. Each overload that takes a ProjectBean uses the bean's colors when the bean is non-null
 * and isDownloded() is true, and otherwise uses colors read from SharedPrefClassForColors built
 * from the context. If reading or applying bean colors throws, the catch block falls back to the
 * preference colors. No state is kept between calls, and each call creates its own preference
 * reader.
 */
package com.fentalix.util.control.colors;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.gradient.dynamic.DynamicGradientColor;
import com.fentalix.java_beans.ProjectBean;

public class ControlColors {

	/**
	 * It applies default colors to setTextColor() and setBackground()
	 * 
	 * @param context the current context for the activity that has the button
	 * @param bt the Button to apply color theme settings to
	 */
	public static void setButtonBackground(Context context, Button bt) {
		// A fresh preference reader is built on every call, so colors changed in preferences take
		// effect the next time a button is styled.
		SharedPrefClassForColors spColors = new SharedPrefClassForColors(context);
		// setBackground(Drawable) exists only from API 16 (Jelly Bean), so older devices take the
		// else branch.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
			// Arguments are positional: the selected color twice, the unselected color twice, then
			// 1, the stroke color and 0; their meaning is defined by DynamicGradientColor, so keep
			// this order when editing.
			bt.setBackground(DynamicGradientColor.applyDynamicGradientButtonColor(spColors.getButtonBackgroundSelectedColor(),
					spColors.getButtonBackgroundSelectedColor(),
					spColors.getButtonBackgroundUnselectedColor(),
					spColors.getButtonBackgroundUnselectedColor(),
					1, 
					spColors.getButtonStorkeColor(), 0));
		}else {
			// Below API 16 the button gets only the flat unselected color, with no selected state
			// or stroke.
			bt.setBackgroundColor(spColors.getButtonBackgroundUnselectedColor());
		}
		bt.setTextColor(spColors.getButtonTextColor());
	}

	/**
	 * Preference colors only; this is also the fallback target of the three-argument overload when
	 * bean colors fail.
	 */
	public static void setEditTextColors(Context context, EditText editText) {
		SharedPrefClassForColors spColors = new SharedPrefClassForColors(context);
		editText.setTextColor(spColors.getEditTextViewTextColor());
		editText.setHintTextColor(spColors.getEditTextViewTextHintColor());
	}


	/**
	 * It applies colors from the ProjectBean if the project is downloaded 
	 * otherwise it applies default colors to setTextColor() and setBackground()
	 * 
	 * @param cnt the current context for the activity that has the button
	 * @param pb the ProjectBean for the current project
	 * @param bt the Button to apply color theme settings to
	 */

	public static void setButtonBackground(Context cnt, ProjectBean pb, Button bt){
		// A null bean, or one that is not downloaded, skips straight to preference colors.
		if (pb != null && pb.isDownloded()) {
			try {
				// Text color is set before the background, so if a later step throws, the catch
				// must still overwrite it; the fallback below does that.
				bt.setTextColor(pb.getBtnTextColor());

				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
					bt.setBackground(DynamicGradientColor.applyDynamicGradientButtonColor(pb.getBtnBgSelStateColor(),
							pb.getBtnBgSelStateColor(),
							pb.getBtnBgUnselStateColor(),
							pb.getBtnBgUnselStateColor(),
							1, 
							pb.getBtnStrokeColor(), 0));
				}else {
					bt.setBackgroundColor(pb.getBtnBgUnselStateColor());
				}

			}catch (Exception e){
				// Delegates to the two-argument overload, which resets both background and text
				// color from preferences, replacing anything already applied from the bean.
				setButtonBackground(cnt, bt);
			}
		}else {
			SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
				bt.setBackground(DynamicGradientColor.applyDynamicGradientButtonColor(spColors.getButtonBackgroundSelectedColor(),
						spColors.getButtonBackgroundSelectedColor(),
						spColors.getButtonBackgroundUnselectedColor(),
						spColors.getButtonBackgroundUnselectedColor(),
						1, 
						spColors.getButtonStorkeColor(), 0));
			}else{
				// Unlike the two-argument overload, pre-API 16 devices here still get the gradient
				// drawable, through setBackgroundDrawable.
				bt.setBackgroundDrawable(DynamicGradientColor.applyDynamicGradientButtonColor(spColors.getButtonBackgroundSelectedColor(),
						spColors.getButtonBackgroundSelectedColor(),
						spColors.getButtonBackgroundUnselectedColor(),
						spColors.getButtonBackgroundUnselectedColor(),
						1, 
						spColors.getButtonStorkeColor(), 0));
			}
			bt.setTextColor(spColors.getButtonTextColor());
		}
	}

	public static void setEditTextColors(Context cnt, ProjectBean pb, EditText editText){
		if (pb != null && pb.isDownloded()) {
			try {
				editText.setTextColor(pb.getTextboxTextColor());
				// If this throws after the text color was already set, the fallback below
				// reapplies both text and hint colors from preferences.
				editText.setHintTextColor(pb.getTextboxTextHintColor());
			}catch (Exception e){
				setEditTextColors(cnt, editText);
			}
		}else {
			SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
			editText.setTextColor(spColors.getEditTextViewTextColor());
			editText.setHintTextColor(spColors.getEditTextViewTextHintColor());
		}
	}

	/**
	 * Only the text color is touched; the background is left as is.
	 */
	public static void setButtonText(Context cnt, ProjectBean pb, Button bt){
		if (pb != null && pb.isDownloded()) {
			try {
				bt.setTextColor(pb.getBtnTextColor());
			}catch (Exception e){
				SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
				bt.setTextColor(spColors.getButtonTextColor());
			}
		}else {
			SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
			bt.setTextColor(spColors.getButtonTextColor());
		}
	}

	public static void setLabelText(Context cnt, ProjectBean pb, TextView tw){
		if (pb != null && pb.isDownloded()) {
			try {
				tw.setTextColor(pb.getLabelTextColor());
			}catch (Exception e){
				SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
				tw.setTextColor(spColors.getLabelTextColor());
			}
		}else {
			SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
			tw.setTextColor(spColors.getLabelTextColor());
		}
	}

	/**
	 * Colors are wrapped in a ColorDrawable because ActionBar.setBackgroundDrawable takes a
	 * Drawable, not a color int.
	 */
	public static void setActionBarColor(Context cnt, ProjectBean pb, ActionBar actionBar){
		if (pb != null && pb.isDownloded()) {
			try {
				actionBar.setBackgroundDrawable(new ColorDrawable(pb.getActBarBgColor()));
			}catch (Exception e){
				SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
				actionBar.setBackgroundDrawable(new ColorDrawable(spColors.getAppActionBarBackgroundColor()));
			}
		}else{
			SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
			actionBar.setBackgroundDrawable(new ColorDrawable(spColors.getAppActionBarBackgroundColor()));
		}
	}

	/**
	 * Sets a flat background color from the bean's app background, falling back to the preference
	 * app background color.
	 */
	public static void setLayoutBAckground(Context cnt, ProjectBean pb, FrameLayout frameLayout){
		if (pb != null && pb.isDownloded()) {
			try {
				frameLayout.setBackgroundColor(pb.getAppBgColor());
			}catch (Exception e){
				SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
				frameLayout.setBackgroundColor(spColors.getAppBackgroundColor());
			}
		}else {
			SharedPrefClassForColors spColors = new SharedPrefClassForColors(cnt);
			frameLayout.setBackgroundColor(spColors.getAppBackgroundColor());
		}
	}


}
