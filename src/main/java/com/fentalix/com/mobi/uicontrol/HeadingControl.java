/*
 * Builds a read-only heading row for a form control and can later replace its caption with data.
 * createControls inflates the heading layout, colours it from the active palette, sets the
 * caption, registers the bean with the activity by control id and adds the row to the parent. It
 * then applies optional SIZE, COLOR, STYLE and ANIMATION settings parsed from the default-values
 * string. The two populateControl overloads set the caption to the first value of the first data
 * row. The one-argument form reaches the text through the layout field, so createControls must
 * have run on the same instance first.
 */
package com.fentalix.com.mobi.uicontrol;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

public class HeadingControl extends ControlBean {

    private transient LinearLayout view;
    /**
     * Holds the same inflated row as view, exposed so the one-argument populateControl can find
     * the heading text by id.
     */
    public transient LinearLayout layout;

    public void createControls(final MainActivity cnt, ControlBean value, ViewGroup root, int index) {

        view = (LinearLayout) LayoutInflater.from(cnt).inflate(
                R.layout.layout_heading, null);
        layout = view;
        // The "layout" + id tag lets other code find this row by control id, while the text view
        // itself gets the bare id below.
        view.setTag("layout" + value.getControlId());

        View headingView = view.findViewById(R.id.heading_view);

        // A loaded palette bean takes priority over the saved preference colours. The row gets the
        // fill colour and the inner heading view gets the stroke colour.
        if(MainActivity.pb != null) {
            view.setBackgroundColor(MainActivity.pb.getCntlBgColor());
            headingView.setBackgroundColor(MainActivity.pb.getCntlBgStrokeColor());
        }else{
            view.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundColor());
            headingView.setBackgroundColor(MainActivity.sharedPrefClassForColors.getControlBackgroundStorkeColor());
        }

        TextView headingTextView = (TextView) view.findViewById(R.id.headingTextView);
        headingTextView.setVisibility(View.VISIBLE);

        String label = value.getControlCaption();

        SpannableString spanString = new SpannableString(label);

        // A caption equal to "anyType{}", ignoring case, leaves the text as the layout defines it.
        if (!label.equalsIgnoreCase("anyType{}")) {
            headingTextView.setText(spanString);
        }

        ControlColors.setLabelText(cnt, MainActivity.pb, headingTextView);
        // Giving the text view the control id is what lets both populateControl overloads look it
        // up later.
        headingTextView.setId(value.getControlId());
        headingTextView.setTag(value.getControlTagName());

        cnt.saControlBean.append(value.getControlId(), value);  // Append the Control bean object to SparseArray

        root.addView(view);  //layout is added to the root layout

        if (!value.getControlDefaultValues().equalsIgnoreCase("anyType{}")) {

            // default values are key/value pairs separated by colon (:) or comma (,)

            LinkedList linkedList = new LinkedList();

            // Both separators split the same way, so "SIZE:20,COLOR:#FF0000" yields SIZE, 20,
            // COLOR and #FF0000 in that order.
            StringTokenizer st = new StringTokenizer(value.getControlDefaultValues(), ":,");
            String tokens[] = new String[st.countTokens()];
            for(int i = 0; i < tokens.length; i++) {
                tokens[i] = st.nextToken();
                System.out.println("getControlDefaultValues:tokens"+tokens[i]);
                linkedList.add(tokens[i]);
            }

            LinkedHashMap controlValueMap = new LinkedHashMap();

            if(linkedList.size() != 0) {

                // Each pass consumes two tokens, with ++j taking the value, so the tokens above
                // become SIZE→20 and COLOR→#FF0000. A repeated key keeps its first position in the
                // map but takes the later value.
                for(int j = 0; j < linkedList.size();  j++){

                    String key = linkedList.get(j).toString();
                    String value1 = linkedList.get(++j).toString();


                    controlValueMap.put(key, value1);

                    System.out.println("getControlDefaultValues: adsd" + key + " : " + value1);

                }

                for(Object o : controlValueMap.keySet()){

                    String key = String.valueOf(o);
                    String keyValue = controlValueMap.get(o).toString();

                    // Keys match ignoring case, and any key not listed here is skipped.
                    if(key.equalsIgnoreCase("SIZE")){

                       // setTextSize treats the integer as scaled pixels, and a value that is not
                       // a number throws NumberFormatException.
                       headingTextView.setTextSize(Integer.parseInt(keyValue));

                    }else if(key.equalsIgnoreCase("COLOR")){

                        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException for text it cannot read.
                        headingTextView.setTextColor(Color.parseColor(keyValue));

                    }else if(key.equalsIgnoreCase("STYLE")){

                        // one flag character each for bold, italic and underline
                        String[] strings = keyValue.split("");

                        LinkedList<String> styleList = new LinkedList<>();
                        for(String s : strings){
                            styleList.add(s);
                        }

                        // Positions 0, 1 and 2 mean bold, italic and underline, so "101" gives
                        // bold underlined text.
                        if(styleList.get(0).equalsIgnoreCase("1")){

                            headingTextView.setTypeface(null, Typeface.BOLD);

                        }if(styleList.get(1).equalsIgnoreCase("1")){

                            // with the bold flag as well, bold italic
                            headingTextView.setTypeface(null, styleList.get(0).equalsIgnoreCase("1") ? Typeface.BOLD_ITALIC : Typeface.ITALIC);

                        }if(styleList.get(2).equalsIgnoreCase("1")){

                            // Underline is a paint flag OR-ed onto the existing flags, so it
                            // combines with whichever typeface was set above.
                            headingTextView.setPaintFlags(headingTextView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

                        }

                    }else if(key.equalsIgnoreCase("ANIMATION")){

                        // one flag character each for marquee and blinking
                        String[] strings = keyValue.split("");

                        LinkedList<String> styleList = new LinkedList<>();
                        for(String s : strings){
                            styleList.add(s);
                        }

                        // Position 0 starts the marquee and position 1 the blink, so "01" blinks
                        // without scrolling.
                        if(styleList.get(0).equalsIgnoreCase("1")){

                            // A TextView with marquee ellipsizing scrolls only while it is
                            // selected.
                            headingTextView.setSelected(true);

                        }if(styleList.get(1).equalsIgnoreCase("1")){

                            // Alpha runs from 0 to 1 over 250 ms after a 20 ms offset, then
                            // reverses with no end, so the text keeps fading in and out.
                            final Animation myFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                            myFadeInAnimation.setDuration(250);
                            myFadeInAnimation.setStartOffset(20);
                            myFadeInAnimation.setRepeatMode(Animation.REVERSE);
                            myFadeInAnimation.setRepeatCount(Animation.INFINITE);
                            headingTextView.startAnimation(myFadeInAnimation);

                        }

                    }

                }

            }

        }

        // A hidden heading is still registered and added to the parent and is only set to GONE, so
        // later populate calls still find it.
        if(value.getVisibility().equalsIgnoreCase("N")) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Headings hold no user input, so reading always returns null.
     */
    @Override
    public String readControlValue(MainActivity context, ViewGroup root, ControlBean value) {

        return null;
    }

    /**
     * Posts to the UI thread because it changes a view. With rows [{NAME=Sales, CODE=7}] the
     * heading becomes "Sales". Only the first entry of the first row is used, and an empty list
     * changes nothing.
     */
    public void populateControl(final ViewGroup root, final int controlID, final ArrayList<LinkedHashMap<String, String>> gridDataContainer, final MainActivity context) {

        if(gridDataContainer.size() != 0) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = (TextView) root.findViewById(controlID);

                    LinkedHashMap<String, String> itemValues = gridDataContainer.get(0);

                    Iterator iterator = itemValues.entrySet().iterator();

                    if (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                        textView.setText(entry.getValue().toString());
                    }

                }
            });


        }


    }

    /**
     * Works like the overload above, but each value is a list and its first element is shown, so
     * {TITLE=[Q1, Q2]} shows "Q1". It runs on the calling thread.
     */
    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {

        int controlID;

        controlID = this.getControlId();

        if(gridDataContainer.size() != 0) {

            TextView textView = (TextView) layout.findViewById(controlID);

            LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer.get(0);

            Iterator iterator = itemValues.entrySet().iterator();

            if (iterator.hasNext()) {
                Map.Entry<String, ArrayList<String>> entry = (Map.Entry) iterator.next();
                textView.setText(entry.getValue().get(0).toString());
            }
        }

    }

}
