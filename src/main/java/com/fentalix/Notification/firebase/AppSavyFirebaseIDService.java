/*
 * Keeps the device's push registration token in shared preferences and reports it to a backend
 * once an OTP-registered mobile number is stored. onTokenRefresh fetches the new token into the
 * static field and hands it to sendRegistrationToServer. That method first saves the token with a
 * false flag, then saves it again with true only when the backend call reports success.
 */
package com.fentalix.Notification.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.Downloads;

public class AppSavyFirebaseIDService extends FirebaseInstanceIdService {

    public static String refreshedToken;

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        System.out.println("Refreshed token:" + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        SharedPrefClass spc = new SharedPrefClass(getApplicationContext());

        System.out.println("Refreshed token:" + refreshedToken);
        spc.saveDeviceUniqueId(token, false);

        String otp = spc.getOTPRegisteredMobile();

        // A null or empty token, or an empty stored OTP mobile, skips the backend call, so the
        // token stays saved with the false flag.
        if (token != null && (!token.equalsIgnoreCase("")) && (!otp.equalsIgnoreCase(""))) {
            try {
                String projectId = "24";
                Downloads downloads = new Downloads(getApplicationContext());
                boolean isSend = downloads.sendRegistrationIdToBackend(token, otp, projectId);

                if (isSend) {
                    // The second save marks the token as delivered; a false result or a thrown
                    // exception leaves the earlier false flag in place.
                    spc.saveDeviceUniqueId(token, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
