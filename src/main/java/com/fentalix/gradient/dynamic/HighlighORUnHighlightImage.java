/*
 * Switches five smiley buttons between unselected and selected faces. Each button's text works as
 * a marker: 0 when unselected, and its position from 1 to 5 when selected.
 */
package com.fentalix.gradient.dynamic;

import android.widget.Button;

import com.fentalix.dds_Bijlee.R;

public class HighlighORUnHighlightImage {

    /**
     * Resets all five buttons to their unselected faces and text 0; clearing with 0 first drops
     * the old background before the new one is set.
     */
    public void setViewInActive(Button smiley1,Button smiley2,Button smiley3,Button smiley4,Button smiley5)
    {
        smiley1.setBackgroundResource(0);
        smiley1.setBackgroundResource(R.drawable.tango_face_crying_unselected);
        smiley1.setText("0");

        smiley2.setBackgroundResource(0);
        smiley2.setBackgroundResource(R.drawable.tango_face_happy_unselected);
        smiley2.setText("0");

        smiley3.setBackgroundResource(0);
        smiley3.setBackgroundResource(R.drawable.tango_face_laughing_unselected);
        smiley3.setText("0");

        smiley4.setBackgroundResource(0);
        smiley4.setBackgroundResource(R.drawable.tango_face_sad_unselected);
        smiley4.setText("0");

        smiley5.setBackgroundResource(0);
        smiley5.setBackgroundResource(R.drawable.tango_face_tongue_unselected);
        smiley5.setText("0");
    }

    public void setViewActive(Button v){
        // Only the five smiley ids are handled; any other button is left with no background and
        // its text unchanged.
        v.setBackgroundResource(0);
        switch (v.getId()){

            // Each id maps to a fixed face and number; for example, smileButton3 gets text 3 and
            // the laughing face.
            case  R.id.smileButton1 :
                v.setText("1");
                v.setBackgroundResource(R.drawable.tango_face_crying);
                break;

            case R.id.smileButton2 :
                v.setText("2");
                v.setBackgroundResource(R.drawable.tango_face_happy);
                break;

            case R.id.smileButton3 :
                v.setText("3");
                v.setBackgroundResource(R.drawable.tango_face_laughing);
                break;

            case R.id.smileButton4 :
                v.setText("4");
                v.setBackgroundResource(R.drawable.tango_face_sad);
                break;

            case R.id.smileButton5 :
                v.setText("5");
                v.setBackgroundResource(R.drawable.tango_face_tongue);
                break;

        }
    }

}
