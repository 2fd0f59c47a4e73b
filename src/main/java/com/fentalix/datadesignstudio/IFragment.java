/*
 * Builds one tab of the start screen from the projects cached in shared preferences, chosen by the
 * "ProjectType" argument. onCreateView merges the I, U and V project lists, in that order, and
 * builds parallel arrays of names and cached icons. It shows them as a two-column grid for "Apps"
 * or a vertical list for "Notifications" and "Task", and for "Files" it shows a browsable file
 * list starting at DirectoryStructure.ROOT_DIR_LOCATION. openFileLocation rebuilds that list on
 * every folder tap, keeping item and pathnew aligned by index.
 */
package com.fentalix.datadesignstudio;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentalix.com.mobi.uicontrol.GridControl;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.java_beans.IUVBean;
import com.fentalix.java_beans.IUVProject;
import com.fentalix.java_beans.ProjectBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IFragment extends Fragment {
    ArrayList<String> projectNames=null;
    ArrayList<Bitmap> bitmapArrayList=null;
    String[] projectName =null;
    Bitmap[] bitmapArrayArray =null;
    ProjectBean projectBean;
    ArrayList<IUVBean> iuvBeanArrayList;
    ArrayList<IUVBean> iuvBeanArrayListI;
    ArrayList<IUVBean> iuvBeanArrayListU;
    ArrayList<IUVBean> iuvBeanArrayListV;
    IUVProject iuvProject;
    ListView listView;
    ListView listView2;
    String projectType="";
    Downloads dim;
    SharedPrefClass sharedPrefClass;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    private List<String> pathnew=null;
    private List<String> item=null;
    private String roots;
    LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        iuvProject=new IUVProject();
        projectBean=new ProjectBean();
        dim=new Downloads(getActivity());
        iuvBeanArrayList=new ArrayList<IUVBean>();
        iuvBeanArrayListI=new ArrayList<IUVBean>();
        iuvBeanArrayListU=new ArrayList<IUVBean>();
        iuvBeanArrayListV=new ArrayList<IUVBean>();
        sharedPrefClass = new SharedPrefClass(getActivity());
        // The fragment must be created with arguments holding "ProjectType"; a missing key gives
        // null, and the equalsIgnoreCase checks below would then throw.
        projectType = this.getArguments().getString("ProjectType");
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_firstcreen,null);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(false);
        // The I, U, V order fixes each project's position, and the adapters index names, icons and
        // beans by that same position.
        iuvBeanArrayListI = sharedPrefClass.getIProjects();
        iuvBeanArrayListU = sharedPrefClass.getUProjects();
        iuvBeanArrayListV = sharedPrefClass.getVProjects();
        iuvBeanArrayList.addAll(iuvBeanArrayListI);
        iuvBeanArrayList.addAll(iuvBeanArrayListU);
        iuvBeanArrayList.addAll(iuvBeanArrayListV);
        listView = (ListView) root.findViewById(R.id.list_view);
        listView2 = (ListView) root.findViewById(R.id.fileListView);
        linearLayout = (LinearLayout) root.findViewById(R.id.base_layout);
        projectNames = new ArrayList<String>();
        bitmapArrayList = new ArrayList<Bitmap>();
        Bitmap bitmap=null;
        // iuvBeanArrayList is created above, so this branch always runs and projectName becomes an
        // array even with no projects, an empty one giving an empty grid or list.
        if(iuvBeanArrayList!=null) {
            for (Iterator<IUVBean> iterator = iuvBeanArrayList.iterator(); iterator.hasNext(); ) {
                IUVBean iuvbeanFromIterator = iterator.next();
                projectNames.add(iuvbeanFromIterator.getApplicationName());
                String icon = iuvbeanFromIterator.getIcon();
                // Icons come only from the cache; getIuvImage gives the default drawable for
                // uncached icons and null on errors, which leaves that tile without an image.
                bitmap = ImageManager.getIuvImage(icon, sharedPrefClass, getActivity());
                bitmapArrayList.add(bitmap);
            }
            projectName = projectNames.toArray(new String[projectNames.size()]);
            bitmapArrayArray = bitmapArrayList.toArray(new Bitmap[bitmapArrayList.size()]);
        }
        if(projectName!=null){
            // A type matching none of the four names leaves the recycler view without an adapter,
            // so nothing is listed.
            if(projectType.equalsIgnoreCase("Apps")) {
                listView.setVisibility(View.GONE);
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(new GridLayoutAdapter(getActivity(),projectName,bitmapArrayArray,iuvBeanArrayList,projectType));
            }
            else if(projectType.equalsIgnoreCase("Files")){
                listView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                // roots is kept so openFileLocation can tell the top folder, which gets no Back
                // entry, from subfolders.
                roots = DirectoryStructure.ROOT_DIR_LOCATION;
                openFileLocation(roots);
            }
            else if(projectType.equalsIgnoreCase("Notifications")){
                mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(new LinearLayoutAdapter(getActivity(),projectName,bitmapArrayArray,iuvBeanArrayList,projectType));
            }
            else if(projectType.equalsIgnoreCase("Task")){
                mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(new LinearLayoutAdapter(getActivity(),projectName,bitmapArrayArray,iuvBeanArrayList,projectType));
            }
        }
        return root;
    }

    /**
     * Lists one folder in listView2, skipping hidden and unreadable entries. Each shown name is
     * added to item at the same index as its path in pathnew, which the click handler uses to find
     * the file. A null listFiles result, as for a missing folder, gives an empty list apart from
     * any Back entry.
     */
    private void openFileLocation(String dirPath) {
        item = new ArrayList<String>();
        pathnew = new ArrayList<String>();
        File f = new File(dirPath);
        File[] files = f.listFiles();

        if(!dirPath.equals(roots))
        {
            // Back goes into both lists together so the indexes stay aligned; its path is a fixed
            // folder, not derived from dirPath.
            item.add("Back");
            pathnew.add("/storage/emulated/0/APP_SAVY/");
        }

        if(files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];

                if (!file.isHidden() && file.canRead()) {
                    pathnew.add(file.getPath());
                    if (file.isDirectory()) {
                        item.add(file.getName());
                    } else {
                        item.add(file.getName());
                    }
                }
            }
        }

        ArrayAdapter<String> fileList1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, item);
        listView2.setAdapter(fileList1);

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Readable folders open in place through openFileLocation, which installs a new
            // adapter and listener; unreadable folders raise a dialog. Plain files go to
            // GridControl.openDownlodedFile, and the cast requires the hosting activity to be an
            // AppCompatActivity.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                File file = new File(pathnew.get(position));
                if (file.isDirectory()) {
                    if (file.canRead()) {
                        openFileLocation(pathnew.get(position));
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setIcon(R.drawable.appsavylogo)
                                .setTitle("[" + file.getName() + "] folder can't be read!")
                                .setPositiveButton("OK", null).show();
                    }
                } else {
                    GridControl.openDownlodedFile(file.getAbsolutePath(), (AppCompatActivity)getActivity());
                }
            }
        });
    }
}
