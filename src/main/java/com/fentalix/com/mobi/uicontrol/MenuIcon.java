/*
 * Builds a menu tile whose image, when tapped, opens another form in a new MainActivity.
 * createControls inflates the tile, colours its divider and caption, and loads the image with
 * Picasso. The click handler searches MainActivity.formBeanArrayList for the form matching the
 * bean's NAVIGATE_FORM_ID, then starts MainActivity with that form, the whole form list and
 * edit-mode extras. All settings come from the value bean passed in, not from this instance.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FormBean;
import com.fentalix.util.control.colors.ControlColors;
import com.squareup.picasso.Picasso;

public class MenuIcon extends ControlBean {
    /**
     * transient keeps the inflated layout out of Java serialization of the bean; it holds the most
     * recently built tile.
     */
    private transient LinearLayout view;

    @Override
    public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
        return null;
    }

    public void createControls(final MainActivity cnt, final ControlBean value,
                               ViewGroup root, int rowindex) {
        view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_menu_icon_control, null);
        // The tag lets the tile be found later with findViewWithTag("layout" + controlId).
        view.setTag("layout" + value.getControlId());
        View horizontalDivider = view.findViewById(R.id.horizontal_line_view);
        // Uses the theme in MainActivity.pb when present, otherwise the stroke colour stored in
        // shared preferences.
        if (MainActivity.pb != null) horizontalDivider.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
        else horizontalDivider.setBackgroundColor(MainActivity
                .sharedPrefClassForColors.getControlBackgroundStorkeColor());

        LinearLayout linearLayoutMenuIcon = (LinearLayout) view.findViewById(R.id.menu_icon_linear_layout);
        linearLayoutMenuIcon.setTag(value.getLevelTagName());
        final ImageView imageView = (ImageView) view.findViewById(R.id.menu_icon_imageView1);

        TextView imageCaptionTextView = (TextView) view.findViewById(R.id.menu_icon_textView1);
        imageCaptionTextView.setText(value.getControlCaption());
        ControlColors.setLabelText(cnt, MainActivity.pb, imageCaptionTextView);

        // A null URL is replaced by an empty string, and the change is written back into the bean.
        if(value.getIMAGE_URL()==null)
        value.setIMAGE_URL("");

        // Picasso shows the fallback icon while loading and on failure, and scales the image to
        // 200 by 150 pixels.
        Picasso.with(cnt)
                .load(value.getIMAGE_URL())
                .placeholder(R.drawable.ic_error_fallback_icon)
                .error(R.drawable.ic_error_fallback_icon)
                .resize(200, 150)
                .into(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FormBean formBeanObject = null;
                // Linear search where the first match wins; if no form matches, the tap does
                // nothing.
                for (FormBean fb : MainActivity.formBeanArrayList) {
                    if (fb.getFormId() == value.getNAVIGATE_FORM_ID()) {
                        formBeanObject = fb;
                        break;
                    }
                }

                if (formBeanObject != null) {

                    if (formBeanObject.getFormId() == value.getNAVIGATE_FORM_ID()) {
                        Intent intent = new Intent(cnt, MainActivity.class);
                        intent.putExtra("SELECTED_FROM", formBeanObject);
                        intent.putExtra("FORMS_BEAN_ARRAYLIST", MainActivity.formBeanArrayList);
                        intent.putExtra("START_ACTIVITY_FLAG", false);
                        intent.putExtra("EDITABLE_FILE_MODE", SavedFileLocationStatus.SAVE_DATA_ON_ACTUAL_STATE);
                        cnt.startActivity(intent);
                        // Finishing after the start means Back does not return to this screen. The
                        // new activity gets the full form list and loads the form's own controls.
                        cnt.finish();

                    } else {
                        cnt.showToastMessage("Could not found navigate path");
                    }
                }

            }
        });

        root.addView(view);

        // "N" in any case hides the tile with GONE after it has been added.
        if (value.getVisibility().equalsIgnoreCase("N")) view.setVisibility(view.GONE);

    }


}
