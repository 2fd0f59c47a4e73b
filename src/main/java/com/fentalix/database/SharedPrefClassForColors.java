/*
 * Reads the app's theme colours from a private preferences file. Each getter returns the stored
 * int colour for its key, or the matching colour resource when that key is absent. No method in
 * this class writes these keys.
 */
package com.fentalix.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.dds_Bijlee.R;

//shared preferences for saving theme colors
public class SharedPrefClassForColors {

    /**
     * These are the preference keys for the stored colours. The submenu and grid keys have no
     * getter in this class.
     */
    private final String TAG_AppBackgroundColor = "appBackgroundColor";
    private final String TAG_AppActionBarBackgroundColor = "appActionBarBackgroundColor";
    private final String TAG_FormHeadingColor = "formHeadingColor";
    private final String TAG_ButtonTextColor = "buttonTextColor";
    private final String TAG_ButtonBackgroundUnselectedColor = "buttonBackgroundUnselectedColor";
    private final String TAG_ButtonBackgroundSelectedColor = "buttonBackgroundSelectedColor";
    private final String TAG_ButtonStorkeColor = "buttonStorkeColor";
    private final String TAG_ControlBackgroundColor = "controlBackgroundColor";
    private final String TAG_ControlBackgroundStorkeColor = "controlBackgroundStorkeColor";
    private final String TAG_EditTextViewTextColor = "editTextViewTextColor";
    private final String TAG_EditTextViewTextHintColor = "editTextViewTextHintColor";
    private final String TAG_LabelTextColor = "labelTextColor";
    private final String TAG_SUBMENU_BUTTON = "SUBMENU_COLOR";
    private final String TAG_GRID_BACKGROUND_COLOR = "GRID_BACKGROUND_COLOR";
    /**
     * The preferences file is opened once in the constructor. The context is kept so fallback
     * colours can be resolved from resources on each call.
     */
    private SharedPreferences sharedPrefAppColors;
    private Context context;

    public SharedPrefClassForColors(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sharedPrefAppColors = context.getSharedPreferences("sharedPrefAppColors", Context.MODE_PRIVATE);
        this.context = context;
    }

    public int getAppBackgroundColor() {

        // The colour resource is resolved on every call, even when a stored value exists. If the
        // key holds a non-int value, getInt throws ClassCastException.
        return sharedPrefAppColors.getInt(TAG_AppBackgroundColor, context.getResources().getColor(R.color.app_background_color));
    }

    public int getAppActionBarBackgroundColor() {

        return sharedPrefAppColors.getInt(TAG_AppActionBarBackgroundColor, context.getResources().getColor(R.color.app_actionbar_bg_color));
    }

    public int getFormHeadingColor() {

        return sharedPrefAppColors.getInt(TAG_FormHeadingColor, context.getResources().getColor(R.color.form_title_text_color));
    }

    public int getButtonTextColor() {

        return sharedPrefAppColors.getInt(TAG_ButtonTextColor, context.getResources().getColor(R.color.button_text_color));
    }

    public int getButtonBackgroundUnselectedColor() {

        // The unselected and selected button backgrounds use separate keys and defaults, so each
        // state can be themed on its own.
        return sharedPrefAppColors.getInt(TAG_ButtonBackgroundUnselectedColor, context.getResources().getColor(R.color.button_unselected_color));
    }

    public int getButtonBackgroundSelectedColor() {

        return sharedPrefAppColors.getInt(TAG_ButtonBackgroundSelectedColor, context.getResources().getColor(R.color.button_selected_color));
    }

    public int getButtonStorkeColor() {

        // The stored key keeps the "Storke" spelling, so it has to be read back under that exact
        // key.
        return sharedPrefAppColors.getInt(TAG_ButtonStorkeColor, context.getResources().getColor(R.color.button_storke_color));
    }

    public int getControlBackgroundColor() {

        return sharedPrefAppColors.getInt(TAG_ControlBackgroundColor, context.getResources().getColor(R.color.control_bg_color));
    }

    public int getControlBackgroundStorkeColor() {

        return sharedPrefAppColors.getInt(TAG_ControlBackgroundStorkeColor, context.getResources().getColor(R.color.control_storke_color));
    }

    public int getEditTextViewTextColor() {

        return sharedPrefAppColors.getInt(TAG_EditTextViewTextColor, context.getResources().getColor(R.color.edittextview_text_color));
    }

    public int getEditTextViewTextHintColor() {

        return sharedPrefAppColors.getInt(TAG_EditTextViewTextHintColor, context.getResources().getColor(R.color.edittextview_hint_text_color));
    }

    public int getLabelTextColor() {

        return sharedPrefAppColors.getInt(TAG_LabelTextColor, context.getResources().getColor(R.color.textview_text_color));
    }

}
