/*
 * Returns half the default display's width in pixels, read into a new DisplayMetrics through the
 * activity's window manager; a 1080-pixel-wide display gives 540.
 */
package com.fentalix.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenDensity
{
	public static int getDeviceMeasuredWidth( Activity context ) {
		DisplayMetrics dimension = getDisplayXY( context );
		return dimension.widthPixels/2;

	}

	private static DisplayMetrics getDisplayXY(Activity context) {
		DisplayMetrics dimension = new DisplayMetrics();
		Display display = context.getWindowManager().getDefaultDisplay();
		display.getMetrics( dimension );
		return dimension;
	}
}
