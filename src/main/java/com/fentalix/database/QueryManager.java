/*
 * Runs saved offline queries against the local tables and marks chosen records as used. Both
 * methods look up query definitions in shared preferences by the event's query id. queryOffline
 * replaces control-bound values with the selected item and returns each row as an id-to-value
 * pair. updateOffline uses such pairs to find the id of a selected item and set ISUSED to "Y" on
 * that record.
 */
package com.fentalix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentalix.java_beans.ControlBeanEvent;
import com.fentalix.java_beans.Query;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryManager {

    /**
     * Nothing in this class assigns these lists, so they reach OfflineDB's constructor as they
     * stand and replace its shared static schema.
     */
    ArrayList<String> type;
    ArrayList<Integer> length;
    ArrayList<String> field;

    public ArrayList<LinkedHashMap<String, String>> queryOffline(Context ctx, ControlBeanEvent valueEvent, String selectedItem) {

        ArrayList<LinkedHashMap<String, String>> dataTableResult = new ArrayList<>();
        SharedPrefClass sharedPrefClass = new SharedPrefClass(ctx);
        ArrayList<Query> query = sharedPrefClass.getQueryDb();
        for (int i = 0; i < query.size(); i++) {

            // Only definitions whose id matches the event's query id are run. If several match,
            // their rows are appended to one result list in order.
            if (query.get(i).getQueryId() == valueEvent.getQueryId()) {
                ArrayList<String> selCol = query.get(i).getColumn();
                ArrayList<String> conCol = query.get(i).getConColumn();
                ArrayList<String> conOp = query.get(i).getOperator();
                ArrayList<String> conType = query.get(i).getType();
                ArrayList<String> conVal = query.get(i).getConValue();
                System.out.println("queryVAl: " + conVal);
                for (int j = 0; j < conType.size(); j++) {
                    // Conditions of type CONTROL take the user's current selection as their value,
                    // and all other conditions keep their stored values.
                    if (conType.get(j).equalsIgnoreCase("CONTROL")) {

                        conVal.set(j, selectedItem);
                        System.out.println("spinnerQuery: " + selectedItem);
                    }
                }


                String nameTable = query.get(i).getTable();

                System.out.println("queryVAl: " + conVal + "--" + selCol + "--" + nameTable);
                // A helper is built only to reach the shared database file, and the query itself
                // always uses nameTable.
                OfflineDB Offdb = new OfflineDB(ctx, nameTable, field, type, length);
                Cursor cur = Offdb.QueryDb(nameTable, selCol, conCol, conOp, conVal);
                System.out.println("queryID: " + valueEvent.getQueryId() + " ControlID: " + valueEvent.getControlId());
                if (cur != null) {
                    if (cur.moveToFirst()) {
                        do {

                            LinkedHashMap<String, String> relationMappingOfSingleRecord = new LinkedHashMap<>();

                            // The first selected column is read as the id and the second as the
                            // display value, so a row (17, "Ward A") becomes {"17": "Ward A"}. At
                            // least two columns must therefore be selected.
                            String dataId = cur.getString(0);
                            String dataValue = cur.getString(1);

                            relationMappingOfSingleRecord.put(dataId, dataValue);
                            dataTableResult.add(relationMappingOfSingleRecord);

                        } while (cur.moveToNext());
                    }
                    cur.close();
                }
                Offdb.close();
            }
        }
        return dataTableResult;
    }

    /**
     * Sets ISUSED to "Y" on every record whose value in data matches selectedItem, ignoring case,
     * in the table of the matching query.
     */
    public void updateOffline(Context ctx, ControlBeanEvent valueEvent, String selectedRadio, String selectedItem, ArrayList<LinkedHashMap<String, String>> data) {
        SharedPrefClass sharedPrefClass = new SharedPrefClass(ctx);
        ArrayList<Query> query = sharedPrefClass.getQueryDb();

        String nameOffTable = "";
        ContentValues cntValue = new ContentValues();
        cntValue.put("ISUSED", "Y");

        for (int i = 0; i < query.size(); i++) {
            if (valueEvent.getQueryId() == query.get(i).getQueryId()) {
                // A table is chosen only when its name contains the selected radio text. Otherwise
                // nameOffTable keeps its earlier value.
                if (query.get(i).getTable().contains(selectedRadio)) {
                    nameOffTable = query.get(i).getTable();
                }
                // The "--Select--" placeholder means nothing was chosen, so no record is updated.
                if (!selectedItem.equalsIgnoreCase("--Select--")) {

                    //search selectedItem in whole LinkedHashMap for getting ID
                    for (int j = 0; j < data.size(); j++) {
                        LinkedHashMap<String, String> itemValues = data.get(j);
                        for (Map.Entry<String, String> iterator : itemValues.entrySet()) {
                            // With data [{"17": "Ward A"}] and "Ward A" selected, updateRecord
                            // runs with id "17". Every entry holding an equal value is updated.
                            if (iterator.getValue().equalsIgnoreCase(selectedItem)) {
                                OfflineDB Offdb = new OfflineDB(ctx, nameOffTable, field, type, length);
                                Offdb.updateRecord(nameOffTable, cntValue, iterator.getKey().toString());

                            }
                        }
                    }
                }
            }
        }
    }

}
