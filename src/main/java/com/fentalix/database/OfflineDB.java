/*
 * Builds and fills local SQLite tables so forms can run offline, with one table per entry in a
 * column definition saved in shared preferences. Each table's schema goes into static fields
 * through the constructor, and createTable reads those fields. CreateDb is a background task that
 * downloads rows for the current form, recreates every table unless the database is already marked
 * as created, and inserts the downloaded rows. QueryDb and updateRecord then read and update those
 * tables. An instance must be constructed with a table's schema before onCreate or onUpgrade is
 * allowed to build that table.
 */
package com.fentalix.database;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.fentalix.datadesignstudio.Downloads;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.java_beans.Offline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineDB extends SQLiteOpenHelper {

    /**
     * These four fields are static, so every OfflineDB instance shares them, and each constructor
     * call replaces the schema that createTable uses. The three lists are read in parallel by
     * index, so they must have the same length.
     */
    private static String table_Offline;
    private static ArrayList<String> list_field;
    private static ArrayList<String> list_type;
    private static ArrayList<Integer> list_length;

    public OfflineDB(Context context, String TABLE_OFFLINE, ArrayList<String> field, ArrayList<String> type, ArrayList<Integer> length) {

        // Every instance opens the same database file at version 1, so all tables share one file,
        // and onCreate runs only when that file is first created.
        super(context, "OfflineDB", null, 1);

        table_Offline = TABLE_OFFLINE;
        list_field = field;
        list_type = type;
        list_length = length;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        createTable(db, table_Offline);

    }

    public void createTable(SQLiteDatabase db, String table) {
        // Example: fields [NAME, CODE], types [VARCHAR, INTEGER] and lengths [50, 10] give "CREATE
        // TABLE IF NOT EXISTS T ( NAME VARCHAR(50), CODE INTEGER(10), validate TEXT)".
        String CREATE_OFFLINE_TABLE = "CREATE TABLE IF NOT EXISTS " + table + " ( ";
        for (int i = 0; i < list_field.size(); i++) {
            CREATE_OFFLINE_TABLE += list_field.get(i) + " " + list_type.get(i) + "(" + String.valueOf(list_length.get(i)) + "), ";
        }
        // The fixed validate column follows the trailing comma left by the loop and closes the
        // column list, so the statement stays valid even when there are no fields.
        CREATE_OFFLINE_TABLE += "validate TEXT)";

        db.execSQL(CREATE_OFFLINE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table first discards its rows, so onCreate rebuilds it empty from whatever
        // schema the static fields currently hold.
        db.execSQL("DROP TABLE IF EXISTS " + table_Offline);

        onCreate(db);
        db.close();
    }

    public void addOffline(String table, ContentValues v) {

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(table, null, v);
        db.close();
    }

    /**
     * Builds a parameterised query in which each condition column is joined to its operator and a
     * "?" placeholder. The values in val are bound to those placeholders by position, so val must
     * supply one value per condition.
     */
    public Cursor QueryDb(String TableName, ArrayList<String> col, ArrayList<String> condition, ArrayList<String> op, ArrayList<String> val) {
        SQLiteDatabase db = this.getReadableDatabase();

        String[] columns = new String[col.size()];

        for (int i = 0; i < col.size(); i++) {
            columns[i] = col.get(i);
        }

        String condtn = "";
        String[] value = new String[val.size()];

        for (int i = 0; i < condition.size(); i++) {
            if (i > 0)
                condtn += " AND ";
            // Operators are joined with no spaces. Conditions [STATE, ISUSED] with operators ["=",
            // "="] give "STATE=? AND ISUSED=?".
            condtn += condition.get(i) + op.get(i) + "?";
        }
        for (int j = 0; j < val.size(); j++) {
            value[j] = val.get(j);
        }
        System.out.println("conditionSQL: " + condtn);

        // The database is left open because the returned Cursor reads from it, and the caller must
        // close the cursor.
        return db.query(TableName, columns, condtn, value, null, null, null, null);

        // 1st argument - Table name
        // 2nd argument - Column names which need to be retrieved
        // 3rd argument - Columns for where clause (columns that we are searching for(name))
        // 4th argument - Values for where clause
        // 5th argument - whether to add group by clause
        // 6th argument - whether to add having clause
        // 7th argument - Column name for order by clause
        // 8th argument - limit the number of returned rows
    }


    public int updateRecord(String table, ContentValues values,String ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched on the DATA_ID column, and the return value is the number of rows
        // changed.
        int i = db.update(table, values, "DATA_ID = ?", new String[]{ID});
        System.out.println("RecordUpdated!!");
        db.close();
        return i;
    }

    /**
     * Runs as an inner class because it assigns new OfflineDB instances into the activity. The
     * spinner is shown on the UI thread, the database work runs in the background, and preference
     * flags are written once the task finishes.
     */
    public class CreateDb extends AsyncTask<Void, Void, Void> {
        MainActivity context;
        ProgressDialog progressDialog;
        boolean isDownloadFailed;

        public CreateDb(MainActivity cnt) {
            this.context = cnt;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user stays on this screen until the tables
            // are ready.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing DB...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A failed download marks nothing, so the form prepares its database again when next opened.
            if (!isDownloadFailed) {
                context.sharedPrefClass.saveIsOffline(true, context.formBean.getFormId());
                context.sharedPrefClass.saveDbCreate(true);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Downloads downloads = new Downloads(context);
            LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> addTables = null;
            /* Retrieving DB from Shared preference */
            LinkedHashMap<String, ArrayList<Offline>> tables = context.sharedPrefClass.getCreateDb();

            try {
                // If the download fails, addTables stays null. The tables below are still
                // recreated, but no rows are inserted into them.
                addTables = downloads.tableAdd(context.selectedProjectId, context.sharedPrefClass.getUserID(), context.formBean.getFormId());
            } catch (Exception e) {
                e.printStackTrace();
                isDownloadFailed = true;
            }
            for (Map.Entry<String, ArrayList<Offline>> iteratorDb : tables.entrySet()) {
                //iteratorDb.getKey() return Name of Table and iteratorDb.getValue() return its column definitions.
                ArrayList<Offline> offData = iteratorDb.getValue();
                System.out.println("inside create");
                context.type = new ArrayList<>();
                context.field = new ArrayList<>();
                context.length = new ArrayList<>();
                // getName supplies each column name, getField its SQL type and getLength its size,
                // in the parallel-list order that createTable expects.
                for (int i = 0; i < offData.size(); i++) {
                    context.type.add(offData.get(i).getField());
                    context.field.add(offData.get(i).getName());
                    context.length.add(Integer.valueOf(offData.get(i).getLength()));
                }
                // Constructing the helper installs this table's schema into the shared static
                // fields. After the loop, context.Offdb holds the instance for the last table.
                context.Offdb = new OfflineDB(context, iteratorDb.getKey(), context.field, context.type, context.length);
                // Until the database is marked as created, each table is dropped and rebuilt. On a
                // new file, getWritableDatabase may first run onCreate for this same table.
                if (!context.sharedPrefClass.getDbCreate()) {
                    context.Offdb.onUpgrade(context.Offdb.getWritableDatabase(), 1, 2);
                }
            }

            if (addTables == null) {
                return null;
            }

            for (Map.Entry<String, ArrayList<LinkedHashMap<String, String>>> iteratorDB : addTables.entrySet()) {

                //iteratorDB.getKey() return Name of Table and iteratorDB.getValue() return Data in table.
                ArrayList<LinkedHashMap<String, String>> tableData = iteratorDB.getValue();
                ContentValues values = new ContentValues();
                System.out.println(" Inserting Value: " + tableData);
                // Each row is inserted into the table named by the map key, and addOffline opens
                // and closes the database for every row.
                for (int i = 0; i < tableData.size(); i++) {
                    LinkedHashMap<String, String> data = tableData.get(i);
                    for (Map.Entry<String, String> iterate : data.entrySet()) {
                        values.put(iterate.getKey(), iterate.getValue());
                    }
                    context.Offdb.addOffline(iteratorDB.getKey(), values);
                }
            }
            return null;
        }
    }

}
