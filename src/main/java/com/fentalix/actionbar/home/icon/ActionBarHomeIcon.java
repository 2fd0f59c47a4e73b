/*
 * Scales a logo bitmap to the action bar's current height and sets it as the bar's logo, after
 * turning on the home button and logo display. The scaled bitmap is cached in a static field. It
 * is computed on the first call, and later calls reuse it even if the bar height has changed. The
 * source image comes from ReadWriteGalleryImage, with a bundled drawable used when that returns
 * null.
 */
package com.fentalix.actionbar.home.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.fentalix.dds_Bijlee.R;
import com.fentalix.rw.image.ReadWriteGalleryImage;

public class ActionBarHomeIcon {

	private static Bitmap resizedBitmap = null;

	public static ActionBar setActionBarHomeIcon(Context con, ActionBar actionBar){

		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);

		int actionBarHeight = getActionBarHeight(con, actionBar);

		if(resizedBitmap == null){
			Bitmap bitmapOrg = ReadWriteGalleryImage.getLogoImage(con);

			if(bitmapOrg == null)
			{
				bitmapOrg = BitmapFactory.decodeResource(con.getResources(), R.drawable.error_logo2);
			}

			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int newWidth = actionBarHeight+30;
			// The target is 30 px wider and 5 px shorter than the bar, so a 56 px bar gives an
			// 86x51 logo.
			int newHeight = actionBarHeight-5;

			// calculate the scale
			float scaleWidth = ((float) newWidth) / width;
			// Width and height are scaled separately, so the logo is stretched to the target box
			// rather than keeping its aspect ratio.
			float scaleHeight = ((float) newHeight) / height;

			// createa matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);

			// recreate the new Bitmap
			resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
					width, height, matrix, false);
		}

		BitmapDrawable resizedDrawable = new BitmapDrawable(con.getResources(), resizedBitmap);
		actionBar.setLogo(resizedDrawable);

		return actionBar;
	}

	private static int getActionBarHeight(Context con, ActionBar actionBar){

		int actionBarHeight;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			actionBarHeight = actionBar.getHeight();
		else
			actionBarHeight = ((ActionBarActivity)con).getSupportActionBar().getHeight();

		return actionBarHeight;
	}
}
