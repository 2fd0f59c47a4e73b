package com.fentalix.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.fentalix.backgroundservice.BackgroundDataSenderService;
import com.fentalix.database.AESHelper;
import com.fentalix.database.SharedPrefClass;
import com.fentalix.datadesignstudio.Downloads;
import com.fentalix.datadesignstudio.SurveyTypes;
import com.fentalix.file.rw.XMLFileReader;
import com.fentalix.file.rw.XMLFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.ksoap2.transport.HttpResponseException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uploads the given files one by one and re-saves each one after its upload. The context must be
 * SurveyTypes: it is cast to Activity for dialogs, the Downloads helper and saving, and its dialog 0
 * shows the progress.
 */
public class UploadUnsyncData extends AsyncTask<List<File>, String, String> {

    private Context context;
    private String errorMessage;
    private String userLoginID;

    public void stopMyService(Context context) {
        context.stopService(new Intent(context, BackgroundDataSenderService.class));
    }

    /**
     * The background sender service is stopped as soon as the task is constructed, before execute
     * is called.
     */
    public UploadUnsyncData(final Context context, final String userLoginID) {
        super();
        this.context = context;
        this.userLoginID = userLoginID;
        stopMyService(context);
    }

    @Override
    protected void onPreExecute() {
        ((Activity) context).showDialog(0);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        // Progress arrives as a percent string, for the dialog that showDialog(0) made on SurveyTypes.
        SurveyTypes.pDialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected String doInBackground(final List<File>... sData) {
        int count = 0;
        int total;
        try {

            List<File> fileList = sData[0];
            Downloads downloads = new Downloads((Activity) context);

            Iterator<File> it = fileList.iterator();
            total = fileList.size();
            File file;
            String xmlContent;
            Map<String, String> result;
            String resultText;
            String fileName;
            while (it.hasNext()) {
                file = it.next();
                xmlContent = XMLFileReader.xmlFromFile(file);
                // Saved files are encrypted (FileOperations); the server is sent the XML they hold.
                result = downloads.uploadSurvey(AESHelper.decrypt(SharedPrefClass.seedValue, xmlContent), "");
                // remove() takes the values out of the result map. A missing key shows as "null"
                // in the text.
                resultText = "RESULT: " + result.remove("RESULT") + "\nMESSAGE: " + result.remove("RESULTMESSAGE");
                // Only a survey the server took (1) or already holds (2) is moved to sent and counted,
                // as MyTimer deletes only those from outbox.
                if (resultText.startsWith("RESULT: Success\n") || resultText.startsWith("RESULT: Already_Exist\n")) {
                    fileName = file.getName();
                    XMLFileWriter.saveFileInBackground((Activity) context, xmlContent, userLoginID, fileName, fileName);
                    // Integer percent: count 1 of total 3 gives 33.
                    publishProgress("" + ((++count * 100) / total));
                }
            }

            return "" + count;
        } catch (HttpResponseException e) {
            e.printStackTrace();
            errorMessage = "Desired response is not coming from server.";
        } catch (IOException e) {
            e.printStackTrace();
            errorMessage = "Faild to connect with server. Network is unreachable";
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            errorMessage = "Error occured while parsing response.";
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "Response error! Try after some time.";
        }
        // The first exception stops the remaining files, and the message is returned instead of
        // the count.
        return errorMessage;
    }

    @Override
    protected void onPostExecute(String result) {
        ((Activity) context).dismissDialog(0);
        // Success is decided by errorMessage being null, not by the returned string.
        if (errorMessage == null) {
            Toast.makeText(context, "Uploded Files : " + result, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

}
