/*
 * Converts images between Bitmap and Base64 string form and caches project icons in
 * SharedPrefClass, keyed by the text after the last backslash of the icon path. saveIuvImage
 * downloads and stores an icon only when its key is absent, while getIuvImage only reads the
 * cache.
 */
package com.fentalix.datadesignstudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * Converts images to and from Base64 strings and caches project icons.
 */
public class ImageManager {

    //method to convert bitmap to string.
    public static String encodeTobase64(Bitmap image)
    {
        String imageEncoded  = null;
        if(image!=null){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored and decoding the string gives
            // back the same pixels.
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            imageEncoded = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);

        }
        return imageEncoded;
    }

    //method to convert sting to bitmap.
    public static Bitmap decodeToBase64(String imageAsString)
    {
        Bitmap bitmap = null;
        if(imageAsString!=null) {
        	try{
        		byte[] decodedString = Base64.decode(imageAsString, Base64.DEFAULT);
        		// Only OutOfMemoryError is caught, so malformed Base64 throws
        		// IllegalArgumentException to the caller, and bytes that are not an image make
        		// decodeByteArray return null.
        		bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        	} catch (OutOfMemoryError er) {
                er.printStackTrace();
            }
        }
        return bitmap;
    }

    public static boolean saveIuvImage(String urlOfImage, SharedPrefClass sharedPrefClass, Context context){
        boolean flag= true;
        // For example, icons\a.png gives the key "a.png"; with no backslash, lastIndexOf returns
        // -1 and the whole string is the key, so paths ending in the same name share one entry.
        String fileName= urlOfImage.substring(urlOfImage.lastIndexOf("\\") + 1);
        if(!sharedPrefClass.containsIUVImage(fileName)) {
            String imageData = imageDownloader(urlOfImage, context);
            // Only a failed download gives false; an already cached key counts as success without
            // any network call.
            if(imageData==null){
                flag = false;
            } else {
                sharedPrefClass.saveIuvImage(fileName, imageData);
            }
        }
        return flag;
    }

    public static Bitmap getIuvImage(String urlOfImage, SharedPrefClass sharedPrefClass, Context context){
        Bitmap bitmap = null;
        try{
        String fileName= urlOfImage.substring(urlOfImage.lastIndexOf("\\") + 1);
        if(!sharedPrefClass.containsIUVImage(fileName)) {
            try {
                // An uncached icon is not downloaded here; the app's default icon is shown instead.
                bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.iuv_connect);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }		else {
            bitmap= decodeToBase64(sharedPrefClass.getIUVImage(fileName));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String imageDownloader(String imageFile, Context context){
        Bitmap bitmap = null;
        String iconString=null;
        String imageUrl1=null;
        // A null path or the literal "anyType{}" gives the encoded default drawable, and a path of
        // 12 characters or fewer gives null. Any other path has its backslashes turned into
        // slashes and is fetched as a URL, with any failure, including a network call on the main
        // thread, giving null.
        if(imageFile!=null && !imageFile.equalsIgnoreCase("anyType{}")) {
            if (imageFile.length() > 12) {
                imageUrl1 = imageFile.replace('\\', '/');
                try {
                    URL url = new URL(imageUrl1);
                    bitmap = BitmapFactory.decodeStream(url.openStream());
                    iconString = ImageManager.encodeTobase64(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try{
                // The default icon is the app's own drawable, so it is read from the app's resources.
                bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.iuv_connect);
                iconString = ImageManager.encodeTobase64(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return iconString;
    }
    public static Bitmap getStandaloneImage(SharedPrefClass spc){
        // Null when the stored string is null, since decodeToBase64 returns null for null input.
        return decodeToBase64(spc.getStandaloneMenuImage());
    }
}
