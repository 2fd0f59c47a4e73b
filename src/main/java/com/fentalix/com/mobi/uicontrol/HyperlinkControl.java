/*
 * Builds a tappable label row whose caption opens the control's default value as a link.
 * createControls inflates the label layout, lets MainActivity pick the label text view for the
 * form's label orientation, colours the row and adds it to the parent. A click handler is attached
 * only when the default value is non-empty, and it starts an ACTION_VIEW intent for that value.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

public class HyperlinkControl extends ControlBean {

    /**
     * Holds the inflated row; its "layout" + id tag lets the row be found by control id.
     */
    private transient LinearLayout view;

    /**
     * A link carries no user input, so reading always returns null.
     */
    @Override
    public String readControlValue(MainActivity context, ViewGroup root, ControlBean controlBeanObject) {
        return null;
    }

    public void createControls(final MainActivity cnt, final ControlBean value, ViewGroup root, int index) {

        view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_label_textview, null);
        view.setTag("layout" + value.getControlId());

        View horizontalView = view.findViewById(R.id.horizontal_line_view);

        // Which label view is returned depends on the form's label orientation setting.
        TextView lblTxtView = MainActivity.setTextViewOrientation(view, MainActivity.formBean.getTextViewLabelOrientation());
        lblTxtView.setTag(value.getLevelTagName());
        lblTxtView.setText(value.getControlCaption());


        // A loaded palette bean takes priority over the saved preference colours for the row and
        // its divider line.
        if(MainActivity.pb != null) {
            view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
            horizontalView.setBackgroundColor(MainActivity.pb.getBtnStrokeColor());
        }else{
            view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
            horizontalView.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
        }

        ControlColors.setLabelText(cnt, MainActivity.pb, lblTxtView);

        final String defaultHyperlink = value.getControlDefaultValues();

        // Without a link value the label is still shown, but taps do nothing.
        if(defaultHyperlink != null && !defaultHyperlink.equals("")) {
            lblTxtView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The URL is read from the bean at tap time, not from defaultHyperlink. If no
                    // app handles the URI (or it has no scheme), the user is told so.
                    try {
                        cnt.startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(value.getControlDefaultValues())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(cnt, "No app found to open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        root.addView(view);

        // A hidden row is still added to the parent and only set to GONE.
        if(value.getVisibility().equalsIgnoreCase("N")) {
            view.setVisibility(View.GONE);
        }
    }

}
