/*
 * Lists the notifications stored for the project id received in the "SelectedProject" extra, or
 * shows a toast when none are stored. The action bar is first themed from the stored detail of
 * project "24" and then given the stored action bar background color.
 */
package com.fentalix.datadesignstudio;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.adapter.NotificationBaseAdapter;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.database.SharedPrefClassForColors;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.NotificationBean;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;

public class NotificationView extends AppCompatActivity {

    String projectId ="";
    ProjectBean pb;
    SharedPrefClass spc;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);

        SharedPrefClassForColors objSharedPref = new SharedPrefClassForColors(getApplicationContext());
        projectId = getIntent().getStringExtra("SelectedProject");
        spc = new SharedPrefClass(getBaseContext());
        // The detail is read for the fixed id "24", the same id LoginActivity selects, not for the
        // id from the extra.
        pb = spc.getProjectDetail("24");

        ControlColors.setActionBarColor(getApplicationContext(), pb, getSupportActionBar());
        // Runs after setActionBarColor, so this stored color is the background that remains.
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(objSharedPref.getAppActionBarBackgroundColor()));

        listView = (ListView) findViewById(R.id.notification_list_view);
        ArrayList<NotificationBean> notificationBeanArrayList  = new ArrayList<NotificationBean>() ;
        // The empty list is replaced by the stored one; null means nothing is stored and leads to
        // the toast.
        notificationBeanArrayList = spc.getNotificationBeanArrayList(projectId);

        if(notificationBeanArrayList!=null){
            NotificationBaseAdapter nba = new NotificationBaseAdapter(getApplicationContext(),notificationBeanArrayList,projectId);
            listView.setAdapter(nba);

        }else{
            Toast.makeText(getApplicationContext(),"Notifications Not Available",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notification_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
