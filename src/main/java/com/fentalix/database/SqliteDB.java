/*
 * Keeps pole survey records in one SQLite table and answers the lookups that choose a parent pole
 * and generate the next pole ID for survey forms 17 to 22. Each row links a login and a form to a
 * current pole, its parent, an outgoing count, a surveys-done count, a transaction ID and a
 * top-level parent value. Most queries match that top-level parent against survey-initiate IDs
 * read from SharedPrefClass under the key form number plus login ID: forms 19 and 20 read both the
 * 17 and 18 keys, and form 21 reads the 17 key. All methods share the sqliteDatabase connection,
 * which openDataBaseConnection opens on demand. Several methods close it in their finally blocks,
 * getParentPoleID and dropTableIfExist leave it open, and checkIsSurveyCompleted uses it without
 * opening it, so call order matters. Database errors are shown as toasts posted to the main
 * thread, and the methods then return fallback values.
 */
package com.fentalix.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.widget.Toast;

import com.fentalix.hdropdowncontrol.PowerSectorSurveyForms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SqliteDB extends SQLiteOpenHelper {

    /**
     * Shared connection for every query. openDataBaseConnection replaces it when it is null or
     * closed, and closeDataBaseConnection closes it, so a method running after another method's
     * finally block must open it again.
     */
    private SQLiteDatabase sqliteDatabase;
    /**
     * Supplies the main looper and the toast context for showToastMessage.
     */
    private Context mContext;
    /**
     * Source of the survey-initiate IDs, keyed by form number followed by login ID, that the
     * queries compare with TOPLBL_PARENT.
     */
    private SharedPrefClass sharedPrefClass;

    public SqliteDB(Context context) {
        // Version 42 is compared with the stored version when the database opens. Raising it runs
        // onUpgrade, which drops the table and loses every row.
        super(context, "POLE_SURVEY_MANAGER.db", null, 42);
        this.mContext = context;
        sharedPrefClass = new SharedPrefClass(mContext);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades keep no data: the table is dropped and rebuilt empty by createTable.
        db.execSQL("DROP TABLE IF EXISTS POLE_SURVEY_TABLE");
        onCreate(db);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        db.execSQL("DROP TABLE IF EXISTS POLE_SURVEY_TABLE");
        onCreate(db);
    }


    /**
     * A SQLiteException here is only logged and toasted, so onCreate returns normally and the
     * helper records the version even though the table may be missing.
     */
    private void createTable(SQLiteDatabase sqliteDatabase) {
        try {
            // CURRENT_POLE_ID and TRN_ID are UNIQUE, so inserting a value that already exists in
            // either column fails with a constraint error. NUMBER_OF_SURVEY_DONE defaults to '0'
            // and TOPLBL_PARENT to 'N' only when an insert omits the column, not when it supplies
            // null.
            String CREATE_POLE_SURVEY_TABLE = "CREATE TABLE POLE_SURVEY_TABLE(ID" +
                    " INTEGER  PRIMARY KEY AUTOINCREMENT,LOGIN_ID TEXT NOT NULL,FORM_ID TEXT NOT NULL," +
                    "CONTROL_ID TEXT,PARENT_POLE_ID TEXT," +

                    "CURRENT_POLE_ID TEXT NOT NULL UNIQUE,NUMBER_OF_OUTGOING TEXT NOT NULL," +

                    "NUMBER_OF_SURVEY_DONE TEXT NOT NULL DEFAULT '0'," +

                    "TRN_ID TEXT NOT NULL UNIQUE,TIMESTAMP TEXT NOT NULL," +
                    " TOPLBL_PARENT TEXT DEFAULT 'N')";

            sqliteDatabase.execSQL(CREATE_POLE_SURVEY_TABLE);
            System.out.println("TABLE CREATED SUCCESSFULLY");
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
        }
    }


    /**
     * Returns the CURRENT_POLE_ID of the newest row for this login and form that still has fewer
     * surveys done than outgoing lines and whose TOPLBL_PARENT matches the stored survey-initiate
     * ID. Returns null when nothing matches or on a database error, and leaves the connection
     * open.
     */
    public String getParentPoleID(String userLoginID, String formID) {
        String parentPoleID = null;
        Cursor cursor = null;
        String initialSurveyIDFOrmWise1 = null;
        String initialSurveyIDFOrmWise2 = null;
        boolean checkTypeOfSurveyIsBeing = false;
        // A non-numeric formID makes Integer.parseInt throw NumberFormatException, which is not
        // caught. An int literal plus userLoginID is string concatenation, so 17 + "abc" gives the
        // key "17abc", the same key formID + userLoginID gives for form 17. A form number outside
        // 17 to 22 leaves both IDs null.
        switch (Integer.parseInt(formID)) {
            case 17:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 18:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 19:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                checkTypeOfSurveyIsBeing = true;
                break;
            case 20:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                checkTypeOfSurveyIsBeing = true;
                break;
            case 21:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                break;
            case 22:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;

        }
        openDataBaseConnection();
        try {
            // A missing stored ID becomes "", so the bound query still runs but matches only rows
            // whose TOPLBL_PARENT is the empty string.
            if (initialSurveyIDFOrmWise1 == null)
                initialSurveyIDFOrmWise1 = "";

            if (initialSurveyIDFOrmWise2 == null)
                initialSurveyIDFOrmWise2 = "";
            // The form's own ID filters the rows, while the mapped survey-initiate IDs choose
            // which TOPLBL_PARENT values qualify. Ordering by ID DESC with limit 1 picks the most
            // recently inserted match.
            if (!checkTypeOfSurveyIsBeing) {
                cursor = this.sqliteDatabase.query("POLE_SURVEY_TABLE", new String[]{"FORM_ID", "CURRENT_POLE_ID", "PARENT_POLE_ID"},
                        "LOGIN_ID=? AND FORM_ID=? AND TOPLBL_PARENT =? AND NUMBER_OF_SURVEY_DONE<NUMBER_OF_OUTGOING",
                        new String[]{userLoginID, formID, initialSurveyIDFOrmWise1}, null, null, "ID DESC ", " 1 ");
            } else if (checkTypeOfSurveyIsBeing) {
                cursor = this.sqliteDatabase.query("POLE_SURVEY_TABLE", new String[]{"FORM_ID", "CURRENT_POLE_ID", "PARENT_POLE_ID"}, "LOGIN_ID=? AND FORM_ID=? AND " +
                                "NUMBER_OF_SURVEY_DONE<NUMBER_OF_OUTGOING AND TOPLBL_PARENT IN(?,?)", new String[]{userLoginID, formID, initialSurveyIDFOrmWise1, initialSurveyIDFOrmWise2},
                        null, null, "ID DESC ", " 1 ");
            }

            if (cursor != null) {
                // If the result is empty, moveToFirst returns false, and the count check below
                // keeps the getString calls from running.
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    System.out.println("FormID " + cursor.getString(0));
                    System.out.println("CurrentPoleID " + cursor.getString(1));
                    System.out.println("ParentPoleID " + cursor.getString(2));
                    parentPoleID = cursor.getString(1);
                }
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
            return parentPoleID;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return parentPoleID;

    }


    /**
     * Collects candidate parent poles for a form. When editing, it first adds the PARENT_POLE_ID
     * of the earliest row with the given transaction ID. It then adds the CURRENT_POLE_ID of every
     * row that has outgoing lines and is not yet fully surveyed. Returns null if nothing was
     * found, otherwise the IDs without duplicates, and closes the connection.
     */
    public String[] getAllParentPoleIDs(String userLoginID, String formID, boolean requestIsComingForEdit, String transactionID) {
        openDataBaseConnection();
        Cursor cursor = null;
        ArrayList<String> allParentPoleIdes = new ArrayList<String>();
        allParentPoleIdes.clear();
        String initialSurveyIDFOrmWise1 = null;
        String initialSurveyIDFOrmWise2 = null;
        boolean checkTypeOfSurveyIsBeing = false;
        // formID is rewritten to the parent form or forms whose poles may be chosen: 19 and 20
        // become the list "17,18", 21 becomes "17", and 17, 18 and 22 stay as they are. This text
        // is pasted unbound into the IN(...) clauses, so it must remain a comma-separated list of
        // numbers. An unlisted form number is used as passed.
        switch (Integer.parseInt(formID)) {
            case 17:
                formID = String.valueOf(17);
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 18:
                formID = String.valueOf(18);
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 19:
                formID = String.valueOf(17) + "," + String.valueOf(18);
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                checkTypeOfSurveyIsBeing = true;
                break;
            case 20:
                formID = String.valueOf(17) + "," + String.valueOf(18);
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                checkTypeOfSurveyIsBeing = true;
                break;
            case 21:
                formID = String.valueOf(17);
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 22:
                formID = String.valueOf(22);
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;

        }
        try {
            // transactionID must be non-null when requestIsComingForEdit is true, because it is
            // trimmed before binding. Only the first row's PARENT_POLE_ID is added, so the parent
            // already recorded for that transaction appears among the choices.
            if (requestIsComingForEdit) {
                cursor = this.sqliteDatabase.query("POLE_SURVEY_TABLE", new String[]{"CURRENT_POLE_ID", "PARENT_POLE_ID"},
                        "LOGIN_ID=? AND TRN_ID =? AND FORM_ID IN(" + formID + ")", new String[]{userLoginID,
                                transactionID.trim()}, null, null, "ID ASC ", null);

                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        System.out.println("cursor.getString(0) " + cursor.getString(0));
                        System.out.println("cursor.getString(1) " + cursor.getString(1));
                        allParentPoleIdes.add(cursor.getString(1));
                    }
                }
            }
            if (initialSurveyIDFOrmWise1 == null)
                initialSurveyIDFOrmWise1 = "";

            if (initialSurveyIDFOrmWise2 == null)
                initialSurveyIDFOrmWise2 = "";
            // In the single-form case the bound FORM_ID is the rewritten value, so form 21
            // searches rows stored under form 17.
            if (!checkTypeOfSurveyIsBeing) {
                cursor = this.sqliteDatabase.query("POLE_SURVEY_TABLE", new String[]{"FORM_ID", "CURRENT_POLE_ID", "PARENT_POLE_ID", "NUMBER_OF_OUTGOING", "NUMBER_OF_SURVEY_DONE", "TRN_ID"},
                        "LOGIN_ID=? AND NUMBER_OF_OUTGOING >? AND TOPLBL_PARENT =? AND FORM_ID =? AND NUMBER_OF_SURVEY_DONE<NUMBER_OF_OUTGOING",
                        new String[]{userLoginID, "0", initialSurveyIDFOrmWise1, formID}, null, null, "ID ASC ", null);
            } else if (checkTypeOfSurveyIsBeing) {
                // For forms 19 and 20 both stored IDs are bound. With stored IDs X and Y, a row
                // under form 17 or 18 whose TOPLBL_PARENT is X or Y qualifies.
                cursor = this.sqliteDatabase.query("POLE_SURVEY_TABLE", new String[]{"FORM_ID", "CURRENT_POLE_ID", "PARENT_POLE_ID", "NUMBER_OF_OUTGOING", "NUMBER_OF_SURVEY_DONE", "TRN_ID"},
                        "LOGIN_ID=? AND NUMBER_OF_OUTGOING >? AND FORM_ID IN(" + formID + ") AND "
                                + "NUMBER_OF_SURVEY_DONE<NUMBER_OF_OUTGOING AND TOPLBL_PARENT IN(?,?)",
                        new String[]{userLoginID, "0", initialSurveyIDFOrmWise1, initialSurveyIDFOrmWise2}, null, null, "ID ASC ", null);
            }
            if (cursor != null) {
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    do {
                        System.out.println("**********Start*********************");
                        System.out.println("FormID " + cursor.getString(0));
                        System.out.println("CurrentPoleID " + cursor.getString(1));
                        System.out.println("ParentPoleID " + cursor.getString(2));
                        System.out.println("Number of outGoing " + cursor.getString(3) + " done " + cursor.getString(4));
                        System.out.println("TransID " + cursor.getString(5));
                        allParentPoleIdes.add(cursor.getString(1));
                        System.out.println("**********End*********************");

                    } while (cursor.moveToNext());
                }
            }

            // An empty list gives null rather than an empty array. The HashSet removes repeats and
            // does not keep the query order, e.g. collected IDs A, B, A give a two-element array
            // in no fixed order.
            if ((allParentPoleIdes.toArray(new String[allParentPoleIdes.size()])).length == 0) {
                return null;
            } else {
                Set<String> uniqueParentPoleIDs = new HashSet<String>(allParentPoleIdes);
                return uniqueParentPoleIDs.toArray(new String[uniqueParentPoleIDs.size()]);
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDataBaseConnection();
        }
        // after a database error, return whatever was collected so far
        Set<String> uniqueParentPoleIDs = new HashSet<String>(allParentPoleIdes);
        return uniqueParentPoleIDs.toArray(new String[uniqueParentPoleIDs.size()]);

    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTimeStamp() {
        // Local time in the device's default time zone, in a zero-padded year-first layout that
        // sorts as text in time order.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);

    }


    private void showToastMessage(final  String message) {
        // Posting to a Handler on the main looper lets the toast appear even when the database
        // method runs on a thread without a looper.
        Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void openDataBaseConnection() {
        // A null field means no connection was opened yet, and a closed one means an earlier
        // finally block closed it. In both cases getWritableDatabase supplies an open connection,
        // and on first use it also runs onCreate or onUpgrade.
        if (sqliteDatabase == null) {
            sqliteDatabase = getWritableDatabase();
        } else if (sqliteDatabase != null && !sqliteDatabase.isOpen()) {
            sqliteDatabase = getWritableDatabase();
        }
    }

    private void closeDataBaseConnection() {
        // Closing affects every method that shares the field, so any method that queries
        // afterwards must reopen it first.
        if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
            sqliteDatabase.close();
        }
    }


    /**
     * Builds the next pole ID from the number of matching rows. Forms 17, 18 and 22 count rows
     * under the stored survey-initiate ID, and forms 19, 20 and 21 count existing "-D", "-C" or
     * "-S" poles under the given parent. Returns "" for the first pole of 17, 18 or 22, "INVALID"
     * for an unknown form with no rows and "INVALID-EX" on a SQLiteException, and closes the
     * connection.
     */
    public String getAutoGenratedCustomeIDFromTable(String userLoginID, String formID, String parentPoleID) {

        String pillarSuffix = null;   //current PILLAR_SUFFIX

        Cursor cursor = null;
        try {
            // For forms 17, 18 and 22 the parentPoleID argument is replaced by the stored ID. For
            // 19 to 21 it must be the CURRENT_POLE_ID of an existing row.
            switch (Integer.parseInt(formID)) {

                case 17:
                    parentPoleID = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                    break;

                case 18:
                    parentPoleID = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                    break;

                case 19:
                    pillarSuffix = "-D";
                    break;
                case 20:
                    pillarSuffix = "-C";
                    break;
                case 21:
                    pillarSuffix = "-S";
                    break;
                case 22:
                    parentPoleID = sharedPrefClass.getSurveyInitiateID(22 + userLoginID);
                    break;
            }
            System.out.println("Form ID : " + formID);
            openDataBaseConnection();
            String tempTopLBL_Parent = null;
            if (pillarSuffix == null) {
                cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE LOGIN_ID =? " + "AND FORM_ID =? AND TOPLBL_PARENT =?"
                        , new String[]{userLoginID, formID, parentPoleID});
            } else if (pillarSuffix != null) {
                System.out.println( " parentPoleID+pillarSuffix "+parentPoleID+pillarSuffix);

                // Looks up the TOPLBL_PARENT of the chosen parent pole, which becomes the prefix
                // of the generated ID. A row must exist, because getString on an empty cursor
                // throws an exception that the SQLiteException catch does not handle.
                cursor=sqliteDatabase.rawQuery("SELECT TOPLBL_PARENT FROM POLE_SURVEY_TABLE WHERE CURRENT_POLE_ID =?"
                        , new String[]{parentPoleID});
                cursor.moveToFirst();
                tempTopLBL_Parent= cursor.getString(0);
                // Keeps the text before the first hyphen, e.g. "P12-D001" becomes "P12", so rows
                // are counted against the base pillar ID. The count then matches any
                // CURRENT_POLE_ID that contains the suffix anywhere.
                parentPoleID=parentPoleID.split("-")[0];//original pillar ID
                cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE LOGIN_ID =? " + "AND FORM_ID =? AND TOPLBL_PARENT =? AND CURRENT_POLE_ID LIKE?"
                        , new String[]{userLoginID, formID, parentPoleID, "%"+pillarSuffix+"%"});
            }
            cursor.moveToFirst();
            // COUNT(*) yields exactly one row, so moveToFirst always lands on a row here.
            int numberOfRows = Integer.parseInt(cursor.getString(0));

            System.out.println("ROW COUNT : " + numberOfRows);
            // A zero count means this is the first pole of its kind under that parent.
            if (numberOfRows == 0) {
                switch (Integer.parseInt(formID)) {
                    case 17:
                        return "";
                    case 18:
                        return "";

                    case 19:
                        // Here + 1 is string concatenation, not addition: the character 1 is
                        // appended after getSequenceID(0), which matches the nonzero branches,
                        // where count plus one is appended.
                        return tempTopLBL_Parent + "-D" + PowerSectorSurveyForms.getSequenceID(numberOfRows) + 1;

                    case 20:
                        return tempTopLBL_Parent + "-C" + PowerSectorSurveyForms.getSequenceID(numberOfRows) + 1;

                    case 21:
                        return tempTopLBL_Parent + "-S" + PowerSectorSurveyForms.getSequenceID(numberOfRows) + 1;

                    case 22:
                        // For form 22, the first-pole path still copies the stored last pole
                        // counter into PowerSectorSurveyForms before returning "".
                        PowerSectorSurveyForms.setLastCounterForLTLineSurvey(SharedPrefClass.getLastPoleCounterForLTLineSurvey());
                        return "";

                    default:
                        return "INVALID";
                }
            } else {
                System.out.println("String.valueOf(numberOfRows).length() " + String.valueOf(numberOfRows).length());

                String autoGenratedPoleID = null;
                switch (Integer.parseInt(formID)) {
                    case 17:
                        // Forms 17 and 18 break out of the switch, so the final return appends the
                        // count after the code, e.g. 4 rows give the code for 4 followed by "4".
                        autoGenratedPoleID = PowerSectorSurveyForms.getSequenceCodeIDFor33and11KV(numberOfRows);
                        break;
                    case 18:
                        autoGenratedPoleID = PowerSectorSurveyForms.getSequenceCodeIDFor33and11KV(numberOfRows);
                        break;

                    case 19:
                        // The appended number is the existing count plus one, padded to three
                        // digits, e.g. 2 matching "-D" rows give ...-D003 and 9 give ...-D010.
                        autoGenratedPoleID = "-D" + PowerSectorSurveyForms.getSequenceID(numberOfRows + 1);
                        numberOfRows = numberOfRows + 1;
                        return (tempTopLBL_Parent + autoGenratedPoleID + numberOfRows);

                    case 20:
                        autoGenratedPoleID = "-C" + PowerSectorSurveyForms.getSequenceID(numberOfRows + 1);
                        numberOfRows = numberOfRows + 1;
                        return (tempTopLBL_Parent + autoGenratedPoleID + numberOfRows);

                    case 21:
                        autoGenratedPoleID = "-S" + PowerSectorSurveyForms.getSequenceID(numberOfRows + 1);
                        numberOfRows = numberOfRows + 1;
                        return (tempTopLBL_Parent + autoGenratedPoleID + numberOfRows);

                    case 22:
                        // Form 22's ID depends on the stored counter, not on the row count, and is
                        // returned without anything appended.
                        autoGenratedPoleID = PowerSectorSurveyForms.getSequenceCodeIDForLT_LineSurvey(SharedPrefClass.getLastPoleCounterForLTLineSurvey());
                        return (autoGenratedPoleID);
                    default:
                        autoGenratedPoleID = "INVALID";
                        break;
                }
                // Reached by forms 17 and 18 and by unknown forms. An unknown form yields
                // "INVALID" followed by the count, e.g. "INVALID3".
                return (autoGenratedPoleID + numberOfRows);
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            return "INVALID-EX";
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDataBaseConnection();
        }
    }

    /**
     * Counts every row, finished or not, for this login and the form's own ID whose TOPLBL_PARENT
     * matches the stored survey-initiate ID or IDs, and returns 0 on a database error. It neither
     * opens nor closes the shared connection, so an earlier call such as getParentPoleID or
     * dropTableIfExist must have left it open.
     */
    public int checkIsSurveyCompleted(String userLoginID, String formID) {
        int rowCount = 0;
        Cursor cursor = null;
        String initialSurveyIDFOrmWise1 = null;
        String initialSurveyIDFOrmWise2 = null;
        boolean checkTypeOfSurveyIsBeing = false;
        // Uses the same key mapping as getParentPoleID. Unlike getAllParentPoleIDs, formID is not
        // rewritten, so form 19 counts rows stored under 19.
        switch (Integer.parseInt(formID)) {
            case 17:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 18:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
            case 19:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                checkTypeOfSurveyIsBeing = true;
                break;
            case 20:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoginID);
                checkTypeOfSurveyIsBeing = true;
                break;
            case 21:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoginID);
                break;
            case 22:
                initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoginID);
                break;
        }
        try {
            if (initialSurveyIDFOrmWise1 == null)
                initialSurveyIDFOrmWise1 = "";

            if (initialSurveyIDFOrmWise2 == null)
                initialSurveyIDFOrmWise2 = "";

            if (!checkTypeOfSurveyIsBeing) {
                cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE LOGIN_ID=? AND FORM_ID=? AND TOPLBL_PARENT =?"
                        , new String[]{userLoginID, formID, initialSurveyIDFOrmWise1});
            } else if (checkTypeOfSurveyIsBeing) {
                cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE " +
                        "LOGIN_ID=? AND FORM_ID=? AND TOPLBL_PARENT IN(?,?)", new String[]{userLoginID, formID, initialSurveyIDFOrmWise1, initialSurveyIDFOrmWise2});
            }
            cursor.moveToFirst();
            rowCount = Integer.parseInt(cursor.getString(0));


        } catch (SQLiteException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());

            return rowCount;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return rowCount;


    }


    /**
     * Returns "-E" followed by the count of this login's rows for the pole already suffixed "-E",
     * plus one, e.g. the first repeat gets "-E1" and the next "-E2". Returns
     * null only after a database error.
     */
    public String surveyIsBeingTwice(String userLoginID, String currentPoleID) {
        String s = null;
        Cursor cursor = null;
        try {
            openDataBaseConnection();
            // The pattern is currentPoleID followed by -E and any text, so for "P5" it counts
            // "P5-E1" and "P5-E2" but not "P5" itself. With those two rows the result is "-E3".
            cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE LOGIN_ID=?" + " AND  (CURRENT_POLE_ID LIKE?  )"
                    , new String[]{userLoginID, currentPoleID + "-E%"});
            cursor.moveToFirst();
            if (Integer.parseInt(cursor.getString(0)) < 0) {
                return s;
            } else {


                int counter = Integer.parseInt(cursor.getString(0));
                counter = counter + 1;
                return "-E" + counter;
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
            return s;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDataBaseConnection();
        }


    }


    /**
     * Returns -1 when this login has no rows under the mapped forms and survey-initiate IDs, or on
     * a database error. Otherwise it returns how many of those rows still have fewer surveys done
     * than outgoing lines, e.g. three rows with one unfinished give 1 and three finished rows give
     * 0. Closes the connection.
     */
    public int getPendingSurveyStatus(String userLoingId, String formID) {
        String initialSurveyIDFOrmWise1 = null;
        String initialSurveyIDFOrmWise2 = null;
        int rowCount = -1;
        Cursor cursor = null;
        openDataBaseConnection();
        try {
            // Same rewrite as getAllParentPoleIDs: 19 and 20 search forms 17 and 18, and 21
            // searches form 17. In the single-form cases the second ID stays null and then becomes
            // "", so IN(?,?) tests the one stored ID plus the empty string.
            switch (Integer.parseInt(formID)) {
                case 17:
                    formID = String.valueOf(17);
                    initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoingId);
                    break;
                case 18:
                    formID = String.valueOf(18);
                    initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoingId);
                    break;
                case 19:
                    formID = String.valueOf(17) + "," + String.valueOf(18);
                    initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoingId);
                    initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoingId);
                    break;
                case 20:
                    formID = String.valueOf(17) + "," + String.valueOf(18);
                    initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(17 + userLoingId);
                    initialSurveyIDFOrmWise2 = sharedPrefClass.getSurveyInitiateID(18 + userLoingId);
                    break;
                case 21:
                    formID = String.valueOf(17);
                    initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoingId);
                    break;
                case 22:
                    formID = String.valueOf(22);
                    initialSurveyIDFOrmWise1 = sharedPrefClass.getSurveyInitiateID(formID + userLoingId);
                    break;
            }
            System.out.println("initialSurveyIDFOrmWise1 " + initialSurveyIDFOrmWise1);
            System.out.println("initialSurveyIDFOrmWise2 " + initialSurveyIDFOrmWise2);
            if (initialSurveyIDFOrmWise1 == null)
                initialSurveyIDFOrmWise1 = "";

            if (initialSurveyIDFOrmWise2 == null)
                initialSurveyIDFOrmWise2 = "";
            System.out.println("FORM ID test1 ::::::::::::: " + formID);

            // formID is spliced into the SQL text, so it must be the numeric list built above.
            cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE LOGIN_ID" +
                            " =? " + "AND TOPLBL_PARENT IN(?,?) AND "
                            + "FORM_ID IN(" + formID + ")",
                    new String[]{userLoingId, initialSurveyIDFOrmWise1, initialSurveyIDFOrmWise2});

            cursor.moveToFirst();
            // The second count runs only when the first is positive, which is what separates -1
            // (no rows at all) from 0 (every row finished).
            if (Integer.parseInt(cursor.getString(0)) > 0) {
                cursor = this.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM POLE_SURVEY_TABLE WHERE LOGIN_ID" +
                                " =? " + "AND TOPLBL_PARENT IN(?,?) AND "
                                + "FORM_ID IN(" + formID + ") AND NUMBER_OF_SURVEY_DONE<NUMBER_OF_OUTGOING",
                        new String[]{userLoingId, initialSurveyIDFOrmWise1, initialSurveyIDFOrmWise2});
                cursor.moveToFirst();
                rowCount = Integer.parseInt(cursor.getString(0));
            }
        } catch (SQLiteException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
            return rowCount;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            closeDataBaseConnection();
        }

        return rowCount;
    }


    /**
     * Removes every row by dropping and recreating the table on the shared connection, which stays
     * open afterwards.
     */
    public void dropTableIfExist() {
        openDataBaseConnection();
        this.sqliteDatabase.execSQL("DROP TABLE IF EXISTS POLE_SURVEY_TABLE");
        onCreate(sqliteDatabase);
    }


    /**
     * Inserts one row with TIMESTAMP set to the current local time and returns the new row's ID,
     * or 0 when the insert fails. Closes the connection.
     */
    public int populateTableFromServer(String userLoginID, String formID, String controlID, String parentPoleID, String currentPoleID,
                                       String numberOfOutgoing, String completedOutgoing, String trnID, String topLableParent) {
        openDataBaseConnection();
        int rowInserted = 0;
        try {
            ContentValues values = null;
            sqliteDatabase.beginTransaction();
            values = new ContentValues();
            values.put("LOGIN_ID", userLoginID);
            values.put("FORM_ID", formID);
            values.put("CONTROL_ID", controlID);
            values.put("PARENT_POLE_ID", parentPoleID);
            values.put("CURRENT_POLE_ID", currentPoleID);
            values.put("NUMBER_OF_OUTGOING", numberOfOutgoing);
            values.put("NUMBER_OF_SURVEY_DONE", completedOutgoing);
            values.put("TRN_ID", trnID);
            values.put("TIMESTAMP", getCurrentTimeStamp());
            values.put("TOPLBL_PARENT", topLableParent);

            // insertOrThrow raises an exception on an existing CURRENT_POLE_ID or TRN_ID or on a
            // null in a NOT NULL column, so a failure reaches the catch blocks instead of
            // returning -1. The long row ID is narrowed to int by parsing its text.
            long rowcount = sqliteDatabase.insertOrThrow("POLE_SURVEY_TABLE", null, values);
            rowInserted = Integer.parseInt(String.valueOf(rowcount));


            // Without this call, endTransaction in the finally block rolls the insert back.
            sqliteDatabase.setTransactionSuccessful();
        } catch (SQLiteConstraintException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
            return rowInserted;
        } catch (SQLException ex) {
            ex.printStackTrace();
            showToastMessage(ex.getMessage());
            return rowInserted;
        } finally {
            // endTransaction commits the insert only if setTransactionSuccessful was reached, then
            // the connection is closed.
            sqliteDatabase.endTransaction();
            closeDataBaseConnection();
        }
        return rowInserted;

    }


}
