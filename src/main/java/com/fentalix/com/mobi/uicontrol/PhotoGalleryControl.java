/*
 * Shows a list of photos with caption lines in a ListView, where tapping a photo opens it full
 * screen. createControls inflates the layout, gives the ListView the control id and registers the
 * bean with the activity. populateControl takes rows of strings, finds the list by tag and id, and
 * sets a GalleryAdapter on the UI thread; the list-valued overload uses the stored layout directly
 * with GalleryAdapterV2. Both adapters read each row by position: the third value is the image URL
 * and the fourth onward become caption lines.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.datadesignstudio.FullScreenImageActivity;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PhotoGalleryControl extends ControlBean {

    /**
     * Both refer to the same inflated layout; the list-valued populateControl uses layout, so it
     * needs createControls to have run first.
     */
    private transient LinearLayout view, layout;

    @Override
    public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
        return null;
    }

    public void createControls(final MainActivity cnt, final ControlBean value,
                               ViewGroup root, int rowindex) {
        view = (LinearLayout) LayoutInflater.from(cnt).inflate(R.layout.layout_photo_gallery, null);
        layout = view;
        view.setTag("layout" + value.getControlId());
        ListView gallery = (ListView) view.findViewById(R.id.gallery);
        // The ListView takes the control id so the populate methods can find it with
        // findViewById(id).
        gallery.setId(value.getControlId());
        cnt.saControlBean.append(value.getControlId(), value);
        gallery.setTag(value.getLevelTagName());

        root.addView(view);

        if (value.getVisibility().equalsIgnoreCase("N")) view.setVisibility(view.GONE);

    }

    /**
     * root must already hold the layout this control built for the same id; an empty list leaves
     * the gallery as it was.
     */
    public void populateControl(final ViewGroup root, final int id, final ArrayList<LinkedHashMap<String, String>>
            gridDataContainer, final MainActivity context) {

        if (gridDataContainer.size() != 0) {


            // The adapter is set inside runOnUiThread, since views may only be changed on the UI
            // thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout galleryLayout = (LinearLayout) root.findViewWithTag("layout" + id);
                    ListView gallery = (ListView) galleryLayout.findViewById(id);
                    gallery.setAdapter(new GalleryAdapter(context, gridDataContainer));
                }
            });
        }
    }

    /**
     * Switches no thread, so it must be called on the UI thread, after createControls on this same
     * instance.
     */
    public void populateControl(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer){

        int id = getControlId();

        ListView gallery = (ListView) layout.findViewById(id);
        gallery.setAdapter(new GalleryAdapterV2(layout.getContext(), gridDataContainer));

    }

    /**
     * Rows map column names to value lists; only the first element of each list is used, in
     * insertion order.
     */
    public static class GalleryAdapterV2 extends BaseAdapter {

        Context context;
        ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer;

        public GalleryAdapterV2(Context cnt, ArrayList<LinkedHashMap<String, ArrayList<String>>> gridData) {
            context = cnt;
            gridDataContainer = gridData;
        }

        @Override
        public int getCount() {
            return gridDataContainer.size();
        }

        @Override
        public Object getItem(int i) {
            // Items are never looked up by position or id, so these return fixed placeholders.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Holder holder;
            String galleryText = "";
            View gridView = view;

            LinkedHashMap<String, ArrayList<String>> itemValues = gridDataContainer.get(i);
            String[] galleryVal = new String[itemValues.size()];

            int j = 0;
            for (Map.Entry<String, ArrayList<String>> entry : itemValues.entrySet()) {
                // An empty value list throws IndexOutOfBoundsException here.
                galleryVal[j++] = entry.getValue().get(0);
            }

            // A recycled row keeps its Holder in the tag, so findViewById runs only when a row
            // view is first inflated.
            if (gridView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                gridView = mInflater.inflate(R.layout.itemlist_photogallery, null);

                holder = new Holder();
                holder.imageIcon = (ImageView) gridView.findViewById(R.id.pic);
                holder.textTitle = (TextView) gridView.findViewById(R.id.text);
                gridView.setTag(holder);
            } else {
                holder = (Holder) gridView.getTag();

            }

            System.out.println("loop gallery: " + i);

            // Values from index 3 on become caption lines, each ending in a newline; e.g. 5
            // columns give indices 3 and 4, two lines, while 3 or fewer columns give an empty
            // caption.
            int textSize = itemValues.values().size() - 3;
            for (int k = 0; k < textSize; k++) {
                galleryText += galleryVal[k + 3] + "\n";
            }

            holder.textTitle.setText(galleryText);

            // Full width, and 40% of screen height, e.g. 800 pixels on a 2000-pixel-tall screen.
            holder.imageIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().heightPixels * 0.4)));


            // The list loads the URL with "&TYPE=TI" appended, while a tap passes the plain URL to
            // the full-screen view.
            Picasso.with(context)
                    .load(galleryVal[2] + "&TYPE=TI")
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.ic_error_fallback_icon)
                    .into(holder.imageIcon);

            // A new listener on each bind, so a recycled row opens the image of the row it now
            // shows.
            holder.imageIcon.setOnClickListener(new OnImageClickListener(galleryVal[2]));


            return gridView;
        }

        class OnImageClickListener implements View.OnClickListener {

            String url;

            public OnImageClickListener(String _url) {
                url = _url;
            }

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("urlImage", url);
                context.startActivity(intent);

            }
        }

        static class Holder {
            ImageView imageIcon;
            TextView textTitle;
        }
    }

    /**
     * Rows map column names to single strings, copied into an array in the map's insertion order.
     */
    public static class GalleryAdapter extends BaseAdapter {

        Context context;

        ArrayList<LinkedHashMap<String, String>> gridDataContainer;

        public GalleryAdapter(Context cnt, ArrayList<LinkedHashMap<String, String>> gridData) {
            context = cnt;
            gridDataContainer = gridData;
        }

        @Override
        public int getCount() {
            return gridDataContainer.size();
        }

        @Override
        public Object getItem(int i) {

            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Holder holder;
            String galleryText = "";
            View gridView = view;

            LinkedHashMap<String, String> itemValues = gridDataContainer.get(i);

            String[] galleryVal = new String[itemValues.values().size()];

            itemValues.values().toArray(galleryVal);

            if (gridView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Uses the itemlist layout and its own view ids, not the layout of
                // GalleryAdapterV2.
                gridView = mInflater.inflate(R.layout.itemlist, null);

                holder = new Holder();
                holder.imageIcon = (ImageView) gridView.findViewById(R.id.imageViewnew);
                holder.textTitle = (TextView) gridView.findViewById(R.id.textViewnew);
                gridView.setTag(holder);
            } else {
                holder = (Holder) gridView.getTag();

            }


            System.out.println("loop gallery: " + i);

            // Same caption rule as GalleryAdapterV2: values from index 3 on, one per line.
            int textSize = itemValues.values().size() - 3;
            for (int k = 0; k < textSize; k++) {
                galleryText += galleryVal[k + 3] + "\n";
            }


            holder.textTitle.setText(galleryText);


            // LinearLayout params here, where GalleryAdapterV2 uses RelativeLayout params; the
            // height is again 40% of the screen.
            holder.imageIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)
                    (context.getResources().getDisplayMetrics().heightPixels * 0.4))
            );

            Picasso.with(context)
                    .load(galleryVal[2] + "&TYPE=TI")
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.ic_error_fallback_icon)
                    .into(holder.imageIcon);

            holder.imageIcon.setOnClickListener(new OnImageClickListener(galleryVal[2]));


            return gridView;
        }

        class OnImageClickListener implements View.OnClickListener {

            String url;

            public OnImageClickListener(String _url) {
                url = _url;
            }

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("urlImage", url);
                // Start new Intent
                context.startActivity(intent);

            }
        }

        static class Holder {
            ImageView imageIcon;
            TextView textTitle;
        }


    }

}
