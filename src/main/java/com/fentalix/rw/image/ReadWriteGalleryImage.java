/*
 * Loads logo_image.jpg from the app's external cache directory as a Bitmap, and returns null when
 * the file is missing or decoding fails.
 */
package com.fentalix.rw.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.File;

public class ReadWriteGalleryImage {
	private static String imageName = "logo_image.jpg" ;
	public static Bitmap getLogoImage(Context pContext){

		Bitmap bitmap = null;

		try {
			File sdcard_location = pContext.getExternalCacheDir();
			// An unreadable directory shows a short toast. Any exception, including one from a
			// null directory, is swallowed and yields null.
			if (sdcard_location.canRead()) {
				File mFile = new File(sdcard_location + File.separator, imageName);
				if(mFile.exists())
				{
					bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());

				}
			}else {
				Toast.makeText(pContext, "Could not load profile image from sd card.", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception ex) {
			// failures leave the bitmap null
		}
		return bitmap;

	}
}
