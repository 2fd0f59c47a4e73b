/*
 * Builds rounded rectangle drawables filled with a top-to-bottom linear gradient. It also wraps
 * two such gradients in a StateListDrawable for buttons, through GradientSelectorHandler.
 */
package com.fentalix.gradient.dynamic;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DynamicGradientColor extends GradientDrawable {

    /*
    * applying dynamic gradient colors on button
    * from selected gradient colors
    */

    public static GradientDrawable applyDynamicGradientColor(GradientColor gc, int storke, int storkeColor, float cornerRadius){

        // The start color is drawn at the top and the end color at the bottom, and the stroke
        // width is in pixels.
        GradientDrawable gd  = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,new int[] {gc.getStartColor(),gc.getEndColor()});
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setStroke(storke,storkeColor);
        gd.setCornerRadius(cornerRadius);
        gd.setShape(GradientDrawable.RECTANGLE);
        return gd;
    }

    public static StateListDrawable applyDynamicGradientButtonColor(int startColorNormal, int endColorNormal, int startColorOnPressed , int endColorOnPressed
    ,int storke, int storkeColor, float cornerRadius) {
        // Each color pair becomes a GradientColor, and the second pair is passed as the handler's
        // focusedGradient parameter.
        GradientColor normalGradient = new GradientColor(startColorNormal,endColorNormal);
        GradientColor focusedGradient= new GradientColor(startColorOnPressed,endColorOnPressed);
        GradientSelectorHandler gradientSelectorHandler = new GradientSelectorHandler();
        return gradientSelectorHandler.GradientSelector(normalGradient, focusedGradient, storke, storkeColor
                , cornerRadius);
    }
}
