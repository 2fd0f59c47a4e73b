package com.fentalix.ws.network.error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

/**
 * A class that is used to check internet connection with current context
 *
 */
public class CheckNetworkConnection {

    /**
     * Check Internet connection
     *
     * @param cnt current context
     * @return true if connected to internet, false otherwise
     */
    public static boolean isConnectingToInternet(Context cnt) {
        // Stays false on every path that does not reach the assignment below. This includes a null
        // context, whose NullPointerException is swallowed.
        boolean networkConnectivity = false;

        try {
            ConnectivityManager connectivity = (ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only an active network reported as available counts. No request is made, so a
            // reachable server is not checked.
            if (connectivity != null
                    && connectivity.getActiveNetworkInfo() != null
                    && connectivity.getActiveNetworkInfo().isAvailable()) {
                networkConnectivity = true;
            }
        } catch (NullPointerException npe) {
        }

        return networkConnectivity;
    }

    /**
     * Construct and display {@link AlertDialog#show()} for network error
     *
     * @param context current context
     */
    public static void internetNotAvailable(Context context) {

        // Showing a dialog needs a context that can host a window, such as an Activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Connectivity Error");
        alertDialog.setMessage("Please open internet connection and try");

        // The listener does nothing because the dialog closes by itself when the button is
        // pressed.
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }
}
