/*
 * Collects map markers and polygons from form row data and later draws them onto a GoogleMap.
 * createControl clears the shared static state and adds a labelled button that starts MapsActivity
 * for a result. The populate methods then parse each row into the static marker and polygon lists.
 * placeMarkersOnMap and placePolygonOnMap draw those lists and record each drawn shape's map id
 * against its bean, so getMarkerById and getPolygonById work only after drawing. Because every
 * field is static, all MapControl instances and the map screen share one set of shapes and one
 * camera target.
 */
package com.fentalix.com.mobi.uicontrol;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.datadesignstudio.MapsActivity;
import com.fentalix.dds_Bijlee.R;
import com.fentalix.java_beans.ControlBean;
import com.fentalix.java_beans.MarkerBean;
import com.fentalix.java_beans.PolygonBean;
import com.fentalix.util.control.colors.ControlColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapControl extends ControlBean {


    /**
     * Created on the first add, so these stay null until some row yields a shape; entries are kept
     * in row order and duplicates are not removed.
     */
    private static ArrayList<PolygonBean> polygonsList;
    private static ArrayList<MarkerBean> markerList;

    /**
     * Keyed by the id the GoogleMap gives each drawn Marker or Polygon; filled only by the place
     * methods, not by parsing.
     */
    private static HashMap<String, PolygonBean> polygonHash;
    private static HashMap<String, MarkerBean> markerHash;

    /**
     * Camera target: overwritten by each parsed marker, so the last marker wins; if no marker set
     * it, placePolygonOnMap uses the first polygon's first point.
     */
    private static LatLng latLng;

    public MapControl() {

    }

    private void addPolygonToList(String FORM_ID, String DATA_ID, String BOUNDARY_COLOR, String AREA_COLOR,
                                  String POLYGON) {

        if (polygonsList == null) {
            polygonsList = new ArrayList<PolygonBean>();
        }

        PolygonBean polygonBean = new PolygonBean(FORM_ID, DATA_ID, BOUNDARY_COLOR, AREA_COLOR,
                POLYGON);
        polygonsList.add(polygonBean);

    }

    private void addMarkerToList(String FORM_ID, String DATA_ID, String INFO, String LOCATION) {

        if (markerList == null) {
            markerList = new ArrayList<MarkerBean>();
        }

        MarkerBean markerBean = new MarkerBean(FORM_ID, DATA_ID, INFO, LOCATION);

        markerList.add(markerBean);
        // LOCATION must be "lat,lng", e.g. "12.5,77.25" gives LatLng(12.5, 77.25); text after a
        // second comma is ignored, a value with no comma throws ArrayIndexOutOfBoundsException and
        // a non-number throws NumberFormatException.
        String markerLocation[] = LOCATION.split(",");
        latLng = new LatLng(Double.parseDouble(markerLocation[0]), Double.parseDouble(markerLocation[1]));

    }


    /**
     * Unknown keys are ignored and missing ones stay empty; one row can give a marker, a polygon,
     * both or neither, and both shapes carry the same FORM_ID and DATA_ID.
     */
    private void addMarkerOrPolygon(LinkedHashMap<String, String> itemValues) {

        String FORM_ID = "", DATA_ID = "", INFO = "", LOCATION = "", BOUNDARY_COLOR = "", AREA_COLOR = "", POLYGON =
                "";

        for (Map.Entry<String, String> entry : itemValues.entrySet()) {

            String data_key = entry.getKey().toString();
            String data_value = entry.getValue().toString();

            switch (data_key) {
                case "FORM_ID":
                    FORM_ID = data_value;
                    break;

                case "DATA_ID":
                    DATA_ID = data_value;
                    break;

                case "INFO":
                    INFO = data_value;
                    break;

                case "LOCATION":
                    LOCATION = data_value;
                    break;

                case "BOUNDARY_COLOR":
                    BOUNDARY_COLOR = data_value;
                    break;

                case "AREA_COLOR":
                    AREA_COLOR = data_value;
                    break;

                case "POLYGON":
                    POLYGON = data_value;
                    break;

            }

        }

        if (!LOCATION.isEmpty()) {
            addMarkerToList(FORM_ID, DATA_ID, INFO, LOCATION);

        }

        // Not an else: a row holding both LOCATION and POLYGON adds one marker and one polygon.
        if (!POLYGON.isEmpty()) {
            addPolygonToList(FORM_ID, DATA_ID, BOUNDARY_COLOR, AREA_COLOR, POLYGON);

        }
    }

    /**
     * Same row rules as addMarkerOrPolygon, but each column holds a list and only its first
     * element is read.
     */
    private void addMarkerOrPolygonV2(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer) {
        for (LinkedHashMap<String, ArrayList<String>> itemValues : gridDataContainer) {
            // Each row starts empty, so a key a row lacks takes nothing from the row before.
            String FORM_ID = "", DATA_ID = "", INFO = "", LOCATION = "", BOUNDARY_COLOR = "", AREA_COLOR = ""
                    , POLYGON = "";

            for (Map.Entry<String, ArrayList<String>> entry : itemValues.entrySet()) {

                System.out.println("Entry :: key = " + entry.getKey() + " :: value = " + entry.getValue());

                String data_key = entry.getKey();
                // An empty list for any column throws IndexOutOfBoundsException here.
                String data_value = entry.getValue().get(0);

                switch (data_key) {
                    case "FORM_ID":
                        FORM_ID = data_value;
                        break;

                    case "DATA_ID":
                        DATA_ID = data_value;
                        break;

                    case "INFO":
                        INFO = data_value;
                        break;

                    case "LOCATION":
                        LOCATION = data_value;
                        break;

                    case "BOUNDARY_COLOR":
                        BOUNDARY_COLOR = data_value;
                        break;

                    case "AREA_COLOR":
                        AREA_COLOR = data_value;
                        break;

                    case "POLYGON":
                        POLYGON = data_value;
                        break;
                }
            }
            if (!LOCATION.isEmpty()) {
                addMarkerToList(FORM_ID, DATA_ID, INFO, LOCATION);
            }

            if (!POLYGON.isEmpty()) {
                addPolygonToList(FORM_ID, DATA_ID, BOUNDARY_COLOR, AREA_COLOR, POLYGON);
            }
        }

    }

    @Override
    public String readControlValue(MainActivity context, ViewGroup parent, ControlBean controlBeanObject) {
        // The map control contributes no value when the form is read, so callers get null.
        return null;
    }


    /**
     * Lists and hashes are emptied rather than dropped, and latLng is reset so the next drawing
     * derives a fresh camera target.
     */
    public  static  void  clearMarkerAndPolygon(){
            if(polygonsList != null) polygonsList.clear();
            if(markerList != null) markerList.clear();
            if(polygonHash != null) polygonHash.clear();
            if(markerHash != null) markerHash.clear();
            if(latLng != null) latLng = null;
    }


    /**
     * Calling this twice without clearing draws every marker again and adds the new map ids
     * alongside the old ones.
     */
    public static void placeMarkersOnMap(GoogleMap googleMap) {

        if (markerList != null) {
            Iterator<MarkerBean> iteratorOfMarkers = markerList.iterator();
            while (iteratorOfMarkers.hasNext()) {
                MarkerBean markerBean = iteratorOfMarkers.next();
                Marker marker = googleMap.addMarker(markerBean.getMarkerOptions());
                String markerId = marker.getId();
                if (markerHash == null) {
                    markerHash = new HashMap<String, MarkerBean>();
                }
                markerHash.put(markerId, markerBean);
            }

            if (latLng != null) {
                // Zoom level 13 around the target; the camera moves only when markerList exists.
                final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 13);
                googleMap.animateCamera(update);
            }
        }

    }


    public static void placePolygonOnMap(GoogleMap googleMap) {


        if (polygonsList != null) {

            Iterator<PolygonBean> iteratorOfPolygons = polygonsList.iterator();
            while (iteratorOfPolygons.hasNext()) {
                PolygonBean polygonBean = iteratorOfPolygons.next();
                Polygon polygon = googleMap.addPolygon(polygonBean.getPolygonOptions());

                String polyId = polygon.getId();
                if (polygonHash == null) {
                    polygonHash = new HashMap<String, PolygonBean>();
                }
                polygonHash.put(polyId, polygonBean);
                // Clickable so the map reports polygon clicks, which can be resolved through
                // getPolygonById.
                polygon.setClickable(true);
                // Assigned only while null, so the first polygon's first point wins and a
                // marker-derived target is kept.
                if (latLng == null) latLng = polygonBean.getFirstLatLng();
            }
            if (latLng != null) {
                final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 13);
                googleMap.animateCamera(update);
            }
        }

    }

    /**
     * Returns null for an id not drawn by placePolygonOnMap.
     */
    public static PolygonBean getPolygonById(String ID) {
        return polygonHash.get(ID);

    }

    public static MarkerBean getMarkerById(String ID) {
        return markerHash.get(ID);

    }


    /**
     * Only gridDataContainer is read; rows are parsed in list order, and an empty list adds
     * nothing.
     */
    public void populateControl(final ViewGroup root, final int id, final ArrayList<LinkedHashMap<String, String>>
            gridDataContainer, final MainActivity context) {

        if (gridDataContainer.size() != 0) {

            for (int i = 0; i < gridDataContainer.size(); i++) {
                LinkedHashMap<String, String> itemValues = gridDataContainer.get(i);
                addMarkerOrPolygon(itemValues);

            }

        }

    }


    public void populateControlV2(ArrayList<LinkedHashMap<String, ArrayList<String>>> gridDataContainer){
        System.out.println("  00gridDataContainer   "+gridDataContainer);
        addMarkerOrPolygonV2(gridDataContainer);
    }
    /**
     * Returns the control id, which is also the button id and the request code the map result
     * comes back with.
     */
    public int createControl(final AppCompatActivity cnt, ViewGroup root) {
        // A new map form starts with none of the shapes an earlier one queued.
        clearMarkerAndPolygon();

        final LinearLayout view = (LinearLayout) LayoutInflater.from(cnt)
                .inflate(R.layout.layout_map_view, root, false);


        TextView tb = (TextView) view.findViewById(R.id.map_disp);
        ControlColors.setLabelText(cnt, MainActivity.pb, tb);

        ImageButton bt = (ImageButton) view.findViewById(R.id.map_button);
        bt.setId(getControlId());

        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //Launch Map


                android.content.Intent mapIntent = new android.content.Intent(cnt
                        .getApplicationContext(), MapsActivity.class);


                // Using the control id as request code lets onActivityResult tell which map
                // control launched the screen.
                cnt.startActivityForResult(mapIntent, getControlId());

            }
        });
        root.addView(view);

        // "N" in any case hides the view with GONE, so it takes no layout space though it stays in
        // root.
        if (getVisibility().equalsIgnoreCase("N")) view.setVisibility(view.GONE);


        return getControlId();
    }


}
