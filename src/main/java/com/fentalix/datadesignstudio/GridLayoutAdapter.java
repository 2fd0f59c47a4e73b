/*
 * Shows project tiles in a grid and, on a tap, opens LoginActivity for that project, using the
 * project detail cached in shared preferences or fetching it in the background first.
 * onBindViewHolder fills each Holder from parallel arrays and attaches a listener, and the Holder
 * forwards taps and long presses to it with the adapter position. The listener stores the chosen
 * project's ID, name and user category in SharedPrefClass, and every later step reads them back
 * from there, so that save must come first. DownloadProjectDetail fetches and caches the detail
 * off the main thread, and offlineProjectDetail opens the cached copy.
 */
package com.fentalix.datadesignstudio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.IUVBean;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.ws.network.error.CheckNetworkConnection;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description: This Class Used To extend the image Adapter Class
 */


public class GridLayoutAdapter extends ImageAdapter {

    /**
     * Tile labels; their count sets getItemCount, so bitmap and iuvBeanArrayList must hold at
     * least as many entries, at matching indexes.
     */
    private final String[] gridValues;
    private final Bitmap[] bitmap;
    private Context activity;
    ArrayList<IUVBean> iuvBeanArrayList;
    SharedPrefClass sharedPrefClass;
    Bitmap[] bitmapArrayArray = null;
    ArrayList<Bitmap> bitmapArrayList = null;
    /**
     * Version of the last tapped project, set on each click and passed on as the "curVersion"
     * extra when LoginActivity starts.
     */
    String curVersion;
    /**
     * Written by DownloadProjectDetail's background work; the click listener declares and uses its
     * own local ProjectBean instead.
     */
    ProjectBean projectBean;
    /**
     * Tab type given by the caller, forwarded to LoginActivity as the "notifyProject" extra.
     */
    String projectType;

    public GridLayoutAdapter(Context activity, String[] gridValues, Bitmap[] bitmap, ArrayList<IUVBean> iuvBeanArrayList, String projcttype){
        this.activity= activity;
        this.gridValues= gridValues;
        this.iuvBeanArrayList=iuvBeanArrayList;
        sharedPrefClass = new SharedPrefClass(activity);
        this.bitmap= bitmap;
        this.projectType=projcttype;
    }

    @Override
    public ImageAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(activity)).inflate(R.layout.itemlist, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final ImageAdapterViewHolder holder, int position) {
        Holder gridHolder=(Holder)holder;
        gridHolder.textView.setText(gridValues[position]);
        gridHolder.imageView.setImageBitmap(bitmap[position]);
        ((Holder) holder).setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                // The project is looked up by the position Holder passes at click time, so
                // iuvBeanArrayList must be in the same order as gridValues.
                view.setTag(iuvBeanArrayList.get(position));
                IUVBean selectedIUVProject = (IUVBean) view.getTag();

                // These saves come first because offlineProjectDetail and DownloadProjectDetail
                // read the project ID, name and category back from shared preferences, not from
                // the bean.
                sharedPrefClass.saveProjectID(selectedIUVProject.getProjectId());
                sharedPrefClass.saveSelectedProjectName(selectedIUVProject.getApplicationName());
                sharedPrefClass.saveUserCategory(selectedIUVProject.getUserCategory());
                curVersion = selectedIUVProject.getVersion();
                ProjectBean projectBean = sharedPrefClass.getProjectDetail(sharedPrefClass.getProjectID());

                // Offline, only a cached detail can be opened. Online, the cached detail is reused
                // only when the tapped version equals, ignoring case, what getProjectVersion
                // returns for this project and a detail exists; otherwise it is downloaded. For
                // example, a stored "2.0" against a tapped "2.1" forces a download.
                if(!CheckNetworkConnection.isConnectingToInternet(activity)){
                    if(projectBean!=null) {
                        Toast.makeText(activity, "shown offline save project when network is not available. ", Toast.LENGTH_LONG).show();
                        offlineProjectDetail();
                    }else{
                        Toast.makeText(activity, "This Project is not configured offline." , Toast.LENGTH_LONG).show();
                    }
                }else{
                    if (curVersion.equalsIgnoreCase(sharedPrefClass.getProjectVersion(selectedIUVProject.getProjectId()))) {
                        if(sharedPrefClass.isProjectDetailExist(sharedPrefClass.getProjectID())) {
                            Toast.makeText(activity, "Project version is same as previous version.", Toast.LENGTH_LONG).show();
                            offlineProjectDetail();
                        } else {
                            Toast.makeText(activity, "downloading project detail for the first time.", Toast.LENGTH_LONG).show();
                            new DownloadProjectDetail().execute();
                        }
                    } else {
                        Toast.makeText(activity, "downloading project detail.", Toast.LENGTH_LONG).show();
                        new DownloadProjectDetail().execute();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return gridValues.length;
    }

    /**
     * Holds one tile's views; clicks and long presses on the whole item view go to the listener
     * that onBindViewHolder sets on each bind.
     */
    public class Holder extends ImageAdapterViewHolder{
        public ImageView imageView;
        public TextView textView;
        private ItemClickListener clickListener;
        public Holder(View itemView) {
            super(itemView);
            this.imageView=(ImageView) itemView.findViewById(R.id.imageViewnew);
            this.textView=(TextView) itemView.findViewById(R.id.textViewnew);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            this.clickListener.onClick(v, getPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click; the listener in onBindViewHolder ignores isLongClick and treats both alike.
            this.clickListener.onClick(v, getPosition(), true);
            return true;
        }

    }

    /**
     * Starts LoginActivity only if a detail is stored for the current project ID; otherwise it
     * does nothing, leaving the user on the grid after any toast the caller showed.
     */
    public void offlineProjectDetail() {
        if (sharedPrefClass.isProjectDetailExist(sharedPrefClass.getProjectID())) {
            sharedPrefClass.getProjectDetail(sharedPrefClass.getProjectID());
            bitmapArrayArray = null;
            bitmapArrayList = null;
            System.gc();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("projectid", sharedPrefClass.getProjectID());
            intent.putExtra("appName", sharedPrefClass.getSelectedProjectName());
            intent.putExtra("notifyProject", projectType);
            intent.putExtra("curVersion", curVersion);
            // The "projectType" extra carries the user category, while the adapter's own
            // projectType travels as "notifyProject".
            intent.putExtra("projectType", sharedPrefClass.getUserCategory());
            activity.startActivity(intent);
        }
    }

    public class DownloadProjectDetail extends AsyncTask<String, Integer, ProjectBean> {
        /**
         * Spinner dialog, shown untitled on a transparent background in onPreExecute and dismissed
         * in onPostExecute, both on the main thread.
         */
        AlertDialog progressDialog = new SpotsDialog(activity, R.style.Custom);

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }

        /**
         * Returns the bean only when it reports isDownloded; the detail is then stored under the
         * current project ID and its menu icon cached through ImageManager.saveIuvImage, which
         * skips icons already stored. Any exception or Error is printed and turns into null, so a
         * failure while caching the icon returns null even though the detail was already saved.
         */
        protected ProjectBean doInBackground(String... params) {
            try {
                Downloads dim = new Downloads(activity);
                projectBean = dim.getProjectDetails(sharedPrefClass.getProjectID(), sharedPrefClass.getOTPRegisteredMobile(), sharedPrefClass.getOTPRegisteredIMEI(), "android", sharedPrefClass.getUserCategory());
                if(projectBean!=null && projectBean.isDownloded()) {
                    sharedPrefClass.saveProjectDetail(sharedPrefClass.getProjectID(), projectBean);
                    String icon = projectBean.getMenuUrl();

                    if (icon != null) {
                        ImageManager.saveIuvImage(icon, sharedPrefClass, activity);
                    }
                    return projectBean;
                } else {
                    // When the download did not succeed, null is returned and onPostExecute opens
                    // the cached detail, if present, on the main thread.
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error er) {
                er.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(ProjectBean projectBeanData) {
            super.onPostExecute(projectBeanData);
            progressDialog.dismiss();
            // A null result means the download failed or threw; the toast is followed by
            // offlineProjectDetail, which opens a cached detail if one exists.
            if(projectBeanData!=null) {
                try {
                    bitmapArrayArray=null;
                    bitmapArrayList=null;
                    System.gc();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("projectid", sharedPrefClass.getProjectID());
                    intent.putExtra("appName", sharedPrefClass.getSelectedProjectName());
                    intent.putExtra("projectType", sharedPrefClass.getUserCategory());
                    intent.putExtra("notifyProject",projectType);
                    intent.putExtra("curVersion",curVersion);
                    activity.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "Network is weak, Please try after sometime.", Toast.LENGTH_LONG).show();
                offlineProjectDetail();
            }
        }
    }
}
