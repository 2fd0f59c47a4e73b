/*
 * Picasso fetches the URL from the "urlImage" extra into the layout's single image view, showing
 * an animated placeholder while it loads and a fallback icon if the load fails.
 */
package com.fentalix.datadesignstudio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.fentalix.dds_Bijlee.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the image given by the "urlImage" extra in full screen.
 */
public class FullScreenImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fullscreenimage);
        String url= getIntent().getStringExtra("urlImage");

        ImageView fullImage= (ImageView) findViewById(R.id.fullImage);

        Picasso.with(this).
                load(url).
                placeholder(R.drawable.progress_animation).
                error(R.drawable.ic_error_fallback_icon).
                into(fullImage);
    }
}
