/*
 * Shows a list of notification rows, each with a label and image taken from parallel arrays by
 * position, and opens the notification screen for the tapped row's project. The row count comes
 * from gridValues alone, so all three collections must line up index by index. Holder forwards
 * both short and long clicks to the listener installed during binding, and that listener stores
 * the chosen project in shared preferences before starting NotificationView.
 */
package com.fentalix.datadesignstudio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.IUVBean;

import java.util.ArrayList;

// Used Adapter for Notification Page
public class LinearLayoutAdapter extends ImageAdapter {
    private Context activity;
    /**
     * getItemCount uses this array's length, so bitmap and iuvBeanArrayList need at least as many
     * entries or binding or clicking goes out of range.
     */
    private final String[] gridValues;
    private final Bitmap[] bitmap;
    ArrayList<IUVBean> iuvBeanArrayList;
    SharedPrefClass sharedPrefClass;
    String projectType;

    public LinearLayoutAdapter(Context context, String[] gridValues, Bitmap[] bitmap, ArrayList<IUVBean> iuvBeanArrayList, String projType) {
        this.activity = context;
        this.gridValues = gridValues;
        this.iuvBeanArrayList = iuvBeanArrayList;
        this.sharedPrefClass = new SharedPrefClass(this.activity);
        this.bitmap = bitmap;
        this.projectType = projType;
    }

    @Override
    public ImageAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity)
                .inflate(R.layout.notification_item_list, parent, false);
        Holder dataObjectHolder = new Holder(view);
        return dataObjectHolder;
    }
    @Override
    public void onBindViewHolder(ImageAdapterViewHolder holder, int position) {
        Holder rowHolder = (Holder) holder;
        rowHolder.textView.setText(this.gridValues[position]);
        rowHolder.imageView.setImageBitmap(this.bitmap[position]);
        // Each rebind of a recycled row replaces the previous listener, and the position passed in
        // comes from the holder at click time rather than the bind-time parameter.
        rowHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                view.setTag(iuvBeanArrayList.get(position)); // get bean

                // The bean is stored in the clicked view's tag and read straight back, so the tag
                // ends up holding the last selected project.
                IUVBean selectedIUVProject = (IUVBean) view.getTag();

                // Save Selected Project Name in shared preferences
                sharedPrefClass.saveProjectID(selectedIUVProject.getProjectId());
                sharedPrefClass.saveSelectedProjectName(selectedIUVProject.getApplicationName());
                sharedPrefClass.saveUserCategory(selectedIUVProject.getUserCategory());

                Intent notification = new Intent(activity, NotificationView.class);
                // Because the ID is read back from preferences just after being saved, the extra
                // carries the tapped project's ID.
                notification.putExtra("SelectedProject",
                        sharedPrefClass.getProjectID());
                activity.startActivity(notification);
            }
        });
    }
    @Override
    public int getItemCount() {
        return this.gridValues.length;
    }

    public class Holder extends ImageAdapterViewHolder {
        public ImageView imageView;
        public TextView textView;
        private ItemClickListener clickListener;

        public Holder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView2);
            textView = (TextView) view.findViewById(R.id.textView2);

        }

        public void setClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Relies on onBindViewHolder having installed clickListener before any click arrives.
            clickListener.onClick(v, getPosition(), false);

        }

        @Override
        public boolean onLongClick(View v) {
            // The listener above ignores isLongClick, so a long press opens the same screen, and
            // returning true consumes the event.
            clickListener.onClick(v, getPosition(), true);
            return true;
        }
    }
}
