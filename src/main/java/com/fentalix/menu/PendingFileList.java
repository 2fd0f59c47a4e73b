/*
 * Lists the saved survey files of one form, taken from an outbox folder and a sent folder, and
 * lets the user view, delete or edit them. listingOfflineFiles turns each matching file name into
 * a display key and maps it to the file's absolute path in a LinkedHashMap. The list rows are
 * built from that map's keys in the same order, so a row position, its key and its path line up.
 * Tapping a row opens the details screen with every path and the row's position. The contextual
 * action mode deletes the checked files, or, when exactly one is checked, reads its XML on a
 * background task and hands the saved values to MainActivity. EDITABLE_FILE_MODE is chosen from
 * the row's status line before each delete or read, and it is passed on when editing.
 */
package com.fentalix.menu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.adapter.PendingFileListAdapter;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.enums.SavedFileLocationStatus;
import com.fentalix.file.rw.XMLFileDelete;
import com.fentalix.file.rw.XMLFileUtil;
import com.fentalix.files.offline.ShowOfflineFileDetails;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.FileNamePopulation;
import com.fentalix.java_beans.FormBean;
import com.fentalix.java_beans.ProjectBean;
import com.fentalix.progressbar.ProgressBarHandler;
import com.fentalix.util.control.colors.ControlColors;
import com.fentalix.xml.parser.XMLParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PendingFileList extends AppCompatActivity {

    /**
     * Backing rows for the adapter, one per map key, added in key order in onCreate.
     */
    private final List<FileNamePopulation> fileNameWordPopulationArrayList = new ArrayList<>();
    private ListView listView;
    private PendingFileListAdapter listViewAdapter;
    private ArrayList<FormBean> formBeanArrayList;
    private ArrayList<ControlBean> controlBeanArrayList;
    /**
     * Set from the selected row's status just before XMLFileDelete or ReadXMLDataFromExistingFile
     * runs. The background read and editExistingFile both use the value left here, so it must be
     * assigned before execute is called.
     */
    private SavedFileLocationStatus EDITABLE_FILE_MODE;
    private SharedPrefClass sharedPrefClass;
    private ProjectBean pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pending_file_list);
        Intent intent = getIntent();

        sharedPrefClass = new SharedPrefClass(getApplicationContext());
        pb = sharedPrefClass.getProjectDetail("24");
        ControlColors.setActionBarColor(getApplicationContext(), pb, getSupportActionBar());


        // The launching intent must carry a FormName extra; without extras this line throws before
        // any list is built.
        String formName = intent.getExtras().get("FormName").toString();
        controlBeanArrayList = (ArrayList) intent.getSerializableExtra("CONTROL_BEAN_ARRAYLIST");
        formBeanArrayList = (ArrayList) intent.getSerializableExtra("FORMS_BEAN_ARRAYLIST");
        listView = (ListView) findViewById(R.id.listView1);


        // Keys are the display texts shown in the rows and values are absolute paths. Outbox files
        // come first, then sent files.
        final Map<String, String> offlineFileList = listingOfflineFiles(formName);

        ArrayList<String> fileNameList = new ArrayList<>(offlineFileList.keySet());

        for (int i = 0; i < fileNameList.size(); i++) {
            FileNamePopulation wordPopulation = new FileNamePopulation(fileNameList.get(i));
            fileNameWordPopulationArrayList.add(wordPopulation);
        }
        listView = (ListView) findViewById(R.id.listView1);
        listViewAdapter = new PendingFileListAdapter(PendingFileList.this, R.layout.pending_file_list_items, fileNameWordPopulationArrayList);
        listView.setAdapter(listViewAdapter);


        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // The title uses the ListView's own checked count, while the adapter keeps a
                // separate selection that is toggled here and read by the menu actions.
                final int checkedCount = listView.getCheckedItemCount();
                mode.setTitle(checkedCount + " Selected");
                listViewAdapter.toggleSelection(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                boolean returnValue = true;
                SparseBooleanArray selected;

                //noinspection SimplifiableIfStatement
                if (item.getItemId() == R.id.action_menu_delete) {
                    selected = listViewAdapter.getSelectedIds();
                    boolean isFileDeleted = false;
                    FileNamePopulation selectedItem;
                    // Walks the selection from the highest key down, so removing a row never
                    // shifts the position of a row that is still waiting to be read.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        if (selected.valueAt(i)) {
                            selectedItem = listViewAdapter.getItem(selected.keyAt(i));
                            // Every key ends with its status line, so "Status : SENT" selects the
                            // online mode and "Status : Offline" selects the offline mode.
                            EDITABLE_FILE_MODE = selectedItem.getFileName().endsWith("SENT") ? SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE : SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE;
                            // Only the file name is passed on; XMLFileDelete is given the
                            // application name and the mode. The row and its map entry are dropped
                            // only when that call returns true.
                            if (XMLFileDelete.deleteFileFromInternalStorage(getBaseContext(), pb.getApplicationName(), new File(offlineFileList.get(selectedItem.getFileName())).getName(), EDITABLE_FILE_MODE)) {
                                listViewAdapter.remove(selectedItem);
                                // Rows and map values stay in the same order, so a later tap's position still finds its file.
                                offlineFileList.remove(selectedItem.getFileName());
                                isFileDeleted = true;
                            }
                        }
                    }
                    if (isFileDeleted) {
                        showToastMessage("File deleted.");
                    }
                    // Ending the mode runs onDestroyActionMode, which clears the adapter
                    // selection.
                    mode.finish();
                } else if (item.getItemId() == R.id.action_menu_edit) {

                    // Edit works on a single file; with two or more checked, a toast is shown and
                    // the mode stays open.
                    if ((listView.getCheckedItemCount()) == 1) {
                        selected = listViewAdapter.getSelectedIds();
                        FileNamePopulation selectedItem = listViewAdapter.getItem(selected.keyAt(0));
                        EDITABLE_FILE_MODE = selectedItem.getFileName().endsWith("SENT") ? SavedFileLocationStatus.SAVE_AND_EDIT_ONLINE : SavedFileLocationStatus.SAVE_AND_EDIT_OFFLINE;
                        // The task gets the bare file name, reads it with the mode set on the line
                        // above, and continues in editExistingFile.
                        new ReadXMLDataFromExistingFile().execute(new File(offlineFileList.get(selectedItem.getFileName())).getName());
                        mode.finish();
                    } else {
                        showToastMessage("You can not edit more then one file on the same time");
                    }

                } else {
                    returnValue = false;
                }
                return returnValue;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                // Inflate a menu resource providing context menu items
                MenuInflater menuInflater = mode.getMenuInflater();
                menuInflater.inflate(R.menu.pending_file_action_items, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                listViewAdapter.removeSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {

                // The row view must be a LinearLayout whose first child is a LinearLayout whose
                // first child is the TextView holding the key; any other row layout makes these
                // casts fail.
                LinearLayout myLayout = (LinearLayout) v;//v is nothing but the rel linear's view you get it by using onClick event
                LinearLayout myLayout1 = (LinearLayout) myLayout.getChildAt(0);//to get the linear layout
                TextView tv = (TextView) myLayout1.getChildAt(0);//to get the text View
                System.out.println(tv.getText().toString());
                String selectedFileFromList = tv.getText().toString();
                // The row text is the map key, so this gives the absolute path of the tapped file.
                String selectedFile = offlineFileList.get(selectedFileFromList);

                SparseArray<String> formsControlsMapping = XMLParser.savedXmlControlIdValueMapping(sharedPrefClass.getOTPRegisteredMobile(),selectedFile);
                // The first entry of the parsed mapping must hold a numeric form id; a non-numeric
                // value makes parseInt throw.
                int formId = Integer.parseInt(formsControlsMapping.valueAt(0));

                ArrayList<ControlBean> controlBeanArrayList = sharedPrefClass.getControlBeanArrayList(formId);
                Iterator<ControlBean> cbIterator = controlBeanArrayList.iterator();
                String result = "";
                while (cbIterator.hasNext()) {
                    ControlBean cb = cbIterator.next();
                    int controlId = cb.getControlId();
                    String controlName = cb.getControlCaption();
                    String value = formsControlsMapping.get(controlId);
                    result = result + controlName + " = " + value + "\n";
                }

                Intent i = new Intent(PendingFileList.this, ShowOfflineFileDetails.class);
                // passing array list
                i.putStringArrayListExtra("offlineFileLists", new ArrayList<>(offlineFileList.values()));
                i.putExtra("position", position);
                startActivity(i);
            }
        });
    }

    private void editExistingFile(final String selectedItemValue, final HashMap<Integer, String> savedFormDataControlBean) {
        // Group 2 is the shortest text between the first two underscores; for "x_Survey_y.xml" it
        // is "Survey". Only that text is compared against the form names.
        final Pattern pattern = Pattern.compile("(\\_)(.*?)(\\_)");
        final Matcher matcher = pattern.matcher(selectedItemValue);

            /*
                To Check Regular Expression is find or not
             */

        if (matcher.find()) {
            Toast.makeText(getBaseContext(), matcher.group(2), Toast.LENGTH_LONG).show();

            Iterator<FormBean> it = formBeanArrayList.iterator();
            System.out.println("formBeanArrayList " + formBeanArrayList.size());
            while (it.hasNext()) {
                FormBean value = it.next();

                // The first FormBean whose name equals the matched text wins; if none matches,
                // nothing happens and the activity stays open.
                if (value.getFormName().equals(matcher.group(2))) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("SELECTED_FROM", value);
                    intent.putExtra("FORMS_BEAN_ARRAYLIST", formBeanArrayList);
                    intent.putExtra("CONTROL_BEAN_ARRAYLIST", controlBeanArrayList);
                    intent.putExtra("SAVED_FROM_DATA_CONTROL_BEAN", savedFormDataControlBean);
                    intent.putExtra("START_ACTIVITY_FLAG", true);
                    intent.putExtra("EDITABLE_FILE_MODE", EDITABLE_FILE_MODE);
                    startActivity(intent);
                    leftToRight();
                    // Finishing removes this list, so going back from MainActivity does not return
                    // to a stale listing.
                    this.finish();
                    /*
                        To Break Loop if match is find
                     */
                    break;
                }
            }
        } else {
            Toast.makeText(getBaseContext(), "Match Not Found", Toast.LENGTH_LONG).show();
        }

    }

    private void showToastMessage(final String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse transition is applied after super, once the activity has started to finish.
        rightToLeft();
    }

    public void leftToRight() {
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_right_out);
    }

    public void rightToLeft() {
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_left_out);
    }

    private Map<String, String> listingOfflineFiles(final String selectedFormName) {

        // Both folder paths come from XMLFileUtil and depend on the project's application name.
        File folderOutBox = new File(XMLFileUtil.getOfflineFiles(pb.getApplicationName()));
        File folderSent = new File(XMLFileUtil.getOfflineSentFiles(pb.getApplicationName()));

        File[] listOfFiles = folderOutBox.listFiles();
        String fileName;
        String _selectedFormName = selectedFormName.replace(" ", "_");
        // Insertion order is kept, and list positions rely on it. Keys from the two folders cannot
        // collide because their status lines differ.
        Map<String, String> offlineFiles = new LinkedHashMap<>();
        String key;

        // listFiles returns null when the folder does not exist, so a missing folder adds nothing.
        if (listOfFiles != null) {
            for (File listOfFile : listOfFiles) {
                if (listOfFile.isFile()) {

                    fileName = listOfFile.getName();
                    key = fileNameToFormattedText(fileName, _selectedFormName, "Offline");
                    // An empty key means the file name does not contain the form name, and the
                    // file is left out of the list.
                    if (!key.equalsIgnoreCase("")) {
                        offlineFiles.put(key, listOfFile.getAbsolutePath());
                    }
                } else if (listOfFile.isDirectory()) {
                    System.out.println("Directory " + listOfFile.getName());
                }
            }
        }
        listOfFiles = folderSent.listFiles();
        if (listOfFiles != null) {
            for (File listOfFile : listOfFiles) {
                if (listOfFile.isFile()) {
                    fileName = listOfFile.getName();
                    key = fileNameToFormattedText(fileName, _selectedFormName, "SENT");

                    if (!key.equalsIgnoreCase("")) {
                        offlineFiles.put(key, listOfFile.getAbsolutePath());
                    }
                } else if (listOfFile.isDirectory()) {
                    System.out.println("Directory " + listOfFile.getName());
                }
            }
        }
        return offlineFiles;
    }

    /**
     * Builds a four-line label from a name shaped like Form_Name_ followed by 14 digits and
     * ".xml". For "Site_Visit_12345678901234.xml" the result is "Form :Site Visit", "DATE -
     * 78/56/1234", "Time - 90:12:34" and "Status : Offline". The form name is returned with an
     * empty label if it is not found.
     */
    private String fileNameToFormattedText(final String fileName, final String _selectedFormName, final String sentOrOffline) {
        int lastIndex = 0;
        String formName;
        String key = "";
        // Any name that contains the form name anywhere is accepted, so a form called "Visit" also
        // picks up files of "Site Visit".
        if (fileName.contains(_selectedFormName)) {
            lastIndex = fileName.lastIndexOf("_");
            formName = fileName.substring(0, lastIndex);
            lastIndex = fileName.lastIndexOf(".xml");
            // The 14 characters just before ".xml" are read as the stamp. A name with no ".xml" or
            // fewer characters makes substring throw.
            int dateLastIndex = lastIndex - 14;
            String dateString = fileName.substring(dateLastIndex, lastIndex);
            key = "Form :" + formName.replace("_", " ") + "\nDATE - ";
            // The stamp is laid out as four year digits, two month digits and two day digits,
            // followed by the time digits; the label shows the day first.
            key = key + dateString.substring(6, 8) + "/" + dateString.substring(4, 6) + "/" + dateString.substring(0, 4);
            key = key + "\nTime - " + dateString.substring(8, 10) + ":" + dateString.substring(10, 12) + ":" + dateString.substring(12, 14);
            // The status goes last so that the delete and edit handlers can tell sent files apart
            // with endsWith("SENT").
            key = key + "\nStatus : " + sentOrOffline;
        }

        return key;
    }


    /**
     * Reads a saved XML file off the UI thread while a progress bar is shown, then passes the
     * resulting control-id-to-value map to editExistingFile.
     */
    class ReadXMLDataFromExistingFile extends AsyncTask<String, Void, HashMap<Integer, String>> {

        private String errorMessage;
        private String selectedItemValue;
        ProgressBarHandler progressBarHandler;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarHandler = new ProgressBarHandler(PendingFileList.this);
            progressBarHandler.showProgressBar();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(final String... params) {
            HashMap<Integer, String> result = null;
            // Kept for onPostExecute, which passes it to editExistingFile to find the form name.
            selectedItemValue = params[0];
            try {
                // EDITABLE_FILE_MODE is read at this point, after the action handler has set it.
                result = XMLParser.ReadXMLFILE(pb.getApplicationName(), selectedItemValue, EDITABLE_FILE_MODE);
            } catch (FileNotFoundException e) {
                errorMessage = "FileNotFoundException";
            } catch (ParserConfigurationException e) {
                errorMessage = "ParserConfigurationException";
            } catch (SAXException e) {
                errorMessage = "SAXException";
            } catch (IOException e) {
                errorMessage = "IOException";
            } catch (final Exception e) {
                // do nothing
            }
            // Null whenever any exception was caught; errorMessage names only the four checked
            // exception types.
            return result;
        }

        @Override
        protected void onPostExecute(final HashMap<Integer, String> result) {
            super.onPostExecute(result);
            progressBarHandler.hideProgressBar();
            // The progress bar is hidden on both paths, and a failed read only shows the message.
            if (result == null) {
                showToastMessage(errorMessage);
            } else {
                editExistingFile(selectedItemValue, result);
            }
        }
    }


}
