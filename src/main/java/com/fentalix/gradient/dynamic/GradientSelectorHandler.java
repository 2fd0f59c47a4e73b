/*
 * Builds a state-dependent button background from two gradient pairs that share one stroke and
 * corner radius.
 */
package com.fentalix.gradient.dynamic;

import android.graphics.drawable.StateListDrawable;

public class GradientSelectorHandler {

    /*
     * builds a StateListDrawable with gradient drawables for the
     * focused, pressed and default states
      */
    public StateListDrawable GradientSelector(GradientColor normalGradient, GradientColor focusedGradient
            ,int storke, int storkeColor, float cornerRadius){

        // StateListDrawable uses the first state set that matches, so focused is checked before
        // pressed. The pressed and focused states both draw the first pair, and the state that is
        // neither pressed nor focused draws the second pair.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // focused selector
        stateListDrawable.addState(new int[] { android.R.attr.state_focused}, DynamicGradientColor.applyDynamicGradientColor(normalGradient, storke,
                storkeColor, cornerRadius));
        //pressed selector
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed}, DynamicGradientColor.applyDynamicGradientColor(normalGradient, storke,
                storkeColor, cornerRadius));
        // default
        stateListDrawable.addState(new int[] {-android.R.attr.state_pressed,-android.R.attr.state_focused}, DynamicGradientColor.applyDynamicGradientColor(focusedGradient,
                storke, storkeColor, cornerRadius));

        return stateListDrawable;

    }

}
