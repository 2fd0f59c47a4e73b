/*
 * Sends survey data and attached files to a SOAP service through ksoap2 and tracks per-file upload
 * state on disk. uploadSurveyNew posts the survey XML, and on a RESULT of "1" it marks every
 * UploadMapping as primary-uploaded and hands them to uploadFile. uploadFile then sends each
 * pending file and records success or failure on that mapping. Both methods share one Set of
 * mappings that saveMappingFile persists as JSON and prunes in place, dropping uploaded entries.
 * callWebServiceForResponse builds the envelope and credentials header, and scanSoapObject
 * flattens each response into a key/value map.
 */
package com.fentalix.files.Operations;

import com.google.gson.Gson;
import com.fentalix.files.structure.DirectoryStructure;
import com.fentalix.java_beans.UploadMapping;
import com.fentalix.ws.network.error.WSURLConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class FileWebDownloadUploadOperation {

    /**
     * Resolved once when the class loads, so every call in this class goes to the same endpoint.
     */
    private static final String soapAddress = WSURLConstants.getSoapAddress();

    /**
     * Returns the flattened service response, or an empty map when the call produced no response.
     */
    public static Map<String, Object> uploadSurveyNew(
            String surveyData, String saveBttnControlId, String uniqueId,
            String projectName, Set<UploadMapping> uploadMappings)
            throws Exception {
        Map<String, Object> parameterValueMap = new HashMap<String, Object>();
        parameterValueMap.put("xmlString", surveyData);
        parameterValueMap.put("EventControlID", saveBttnControlId);

        String operationName = "UploadSurveyDataNewA";

        Map<String, Object> saveResponse = new HashMap<String, Object>();

        // Returns null rather than throwing on transport or XML parse errors, which the null check
        // below relies on.
        SoapObject response = callWebServiceForResponse(operationName, parameterValueMap);

        // Persisted before the response is examined, so pending mappings are on disk even if the
        // survey call fails.
        saveMappingFile(uploadMappings, uniqueId, projectName);

        if (response != null) {

            saveResponse = scanSoapObject(response, saveResponse);
            Iterator<UploadMapping> itUp = uploadMappings.iterator();
            // The response must carry RESULT; if it is absent, get returns null and toString
            // throws, which propagates to the caller.
            if (saveResponse.get("RESULT").toString().equalsIgnoreCase("1")) {

                saveMappingFile(uploadMappings, uniqueId, projectName);

                while (itUp.hasNext()) {

                    // Flagging primary data as uploaded is what makes each mapping eligible in
                    // uploadFile's loop.
                    itUp.next().setPrimaryDataUploded(true);

                }

                saveMappingFile(uploadMappings, uniqueId, projectName);

                // The returned set is the same instance, updated in place, so the result is not
                // needed here.
                uploadFile(uploadMappings, uniqueId, projectName);

            }
        }

        return saveResponse;
    }

    /**
     * Uploads each mapping's file with UploadFileA, marks successes and counts failed attempts. It
     * then persists the set, which drops the uploaded mappings, and returns the same set.
     */
    public static Set<UploadMapping> uploadFile(
            Set<UploadMapping> uploadMapping, String uniqueId,
            String projectName) throws Exception {

        Iterator<UploadMapping> uploadMappingIterator = uploadMapping
                .iterator();

        while (uploadMappingIterator.hasNext()) {
            UploadMapping upload = uploadMappingIterator.next();
            // break ends the whole loop at the first mapping that is already uploaded, lacks
            // primary data, or has more than 2 attempts, so later mappings wait for another call.
            // A mapping at attempt 2 is still tried, and one more failure takes it to 3.
            if (upload.isFileUploded() || !upload.isPrimaryDataUploded()
                    || upload.getUploadAttempt() > 2) {
                break;
            }
            Map<String, Object> parameterValueMap = new HashMap<String, Object>();
            parameterValueMap.put("CONTROL_ID", upload.getControlId());
            parameterValueMap.put("FORM_ID", upload.getFormId());
            parameterValueMap.put("UNIQUEID", upload.getUniqueId());
            parameterValueMap.put("TAG_VALUE", upload.getDocTagValue());
            String filePath = "";
            // An empty stored path means the file is reached through its URI instead.
            if (upload.getFilePath().equalsIgnoreCase("")) {
                filePath = upload.getFileUri().getPath();
            } else {
                filePath = upload.getFilePath();
            }
            File file = new File(filePath);
            byte[] bytes = readByteFromFile(file);
            // A file that is gone or unreadable is left pending and the next mapping is tried.
            if (bytes == null) {
                continue;
            }
            parameterValueMap.put("FILENAME", file.getName());
            // Sent as a byte array; the MarshalBase64 registered on the envelope serializes it as
            // base64.
            parameterValueMap.put("FILEBYTE", bytes);
            String operationName = "UploadFileA";
            Map<String, Object> saveResponse = new HashMap<>();

            SoapObject response = callWebServiceForResponse(operationName,
                    parameterValueMap);
            // With no response, the mapping is left untouched and no attempt is counted.
            if (response != null) {

                saveResponse = scanSoapObject(response, saveResponse);

                System.out.println("Upload  RESPONSE :: " + saveResponse);
                // STATUS "1" means success; any other value records the service's MESSAGE, bumps
                // the attempt count and stamps the date. A response lacking STATUS or MESSAGE
                // throws here.
                if (saveResponse.get("STATUS").toString().equalsIgnoreCase("1")) {
                    upload.setFileUploded(true);
                } else {
                    upload.setErrorInUpload(true);
                    upload.setErrorMessageIfAny(saveResponse.get("MESSAGE")
                            .toString());
                    upload.setUploadAttempt(upload.getUploadAttempt() + 1);
                    upload.setUplodedDate(new Date());
                }
            }

        }

        // Saving also removes the mappings uploaded in this pass from the set the caller holds.
        saveMappingFile(uploadMapping, uniqueId, projectName);
        return uploadMapping;

    }

    /**
     * Each map entry becomes a named request property in the tempuri.org namespace. Entries come
     * from a HashMap, so the order of properties in the request is not fixed.
     */
    private static SoapObject createWebServiceRequest(String operationName,
                                                      Map<String, Object> parameterValueMap) {

        SoapObject request = new SoapObject("http://tempuri.org/", operationName);

        Set<Map.Entry<String, Object>> entries = parameterValueMap.entrySet();
        System.out.println("Operation Name ==  " + operationName);
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();

            PropertyInfo surveyParameterData = new PropertyInfo();
            surveyParameterData.setName(key);
            surveyParameterData.setValue(value);
            // The type comes from the value's runtime class, so a null value would throw here.
            surveyParameterData.setType(value.getClass());

            request.addProperty(surveyParameterData);
        }

        return request;
    }

    /**
     * Sends a SOAP 1.1 call for operationName and returns the body's response object, or null when
     * the call fails with an XML parse or I/O error.
     */
    private static SoapObject callWebServiceForResponse(String operationName,
                                                        Map<String, Object> parameterValueMap)
            throws XmlPullParserException, IOException {

        SoapObject response = null;

        SoapObject request = createWebServiceRequest(operationName,
                parameterValueMap);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapSerializationEnvelope.VER11);

        // Registering MarshalBase64 lets byte[] parameters such as FILEBYTE be encoded as base64,
        // and dotNet switches ksoap2 to the .NET style of encoding.
        new MarshalBase64().register(envelope);// serialization
        envelope.dotNet = true;

        envelope.setOutputSoapObject(request);

        Element[] header = new Element[1];

        header[0] = httpAuthenticateByUserAndPassword();

        // Every request carries the UserCredentials header built below.
        envelope.headerOut = header;

        try {

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    soapAddress);

            // The SOAPAction is the namespace followed by the operation name, matching the
            // namespace used for the request object.
            androidHttpTransport.call("http://tempuri.org/" + operationName,
                    envelope);

            // Cast to SoapObject, since callers read the response as a structure of named
            // properties.
            response = (SoapObject) envelope.getResponse();

        } catch (XmlPullParserException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

        return response;

    }

    /**
     * Builds the UserCredentials header element with userName and password child elements, all in
     * the tempuri.org namespace.
     */
    private static Element httpAuthenticateByUserAndPassword() {

        Element usercreds = new Element().createElement("http://tempuri.org/",
                "UserCredentials");
        Element Username = new Element().createElement("http://tempuri.org/",
                "userName");
        Username.addChild(Node.TEXT, "YOUR_USERNAME");
        usercreds.addChild(Node.ELEMENT, Username);
        Element passwors = new Element().createElement("http://tempuri.org/",
                "password");
        passwors.addChild(Node.TEXT, "YOUR_PASSWORD");
        usercreds.addChild(Node.ELEMENT, passwors);

        return usercreds;

    }

    /**
     * Walks properties in order, copying each primitive property's name and value into resultMap.
     * On the first nested SoapObject it recurses into it and stops at this level, so siblings
     * after it are ignored. For a response holding {RESULT=1, MESSAGE=ok} nested one level down,
     * the map becomes {RESULT=1, MESSAGE=ok}; a repeated name overwrites the earlier value.
     */
    public static Map<String, Object> scanSoapObject(SoapObject result,
                                                     Map<String, Object> resultMap) {
        if (resultMap == null) {
            resultMap = new HashMap<String, Object>();
        }
        for (int i = 0; i < result.getPropertyCount(); i++) {

            if (result.getProperty(i) instanceof SoapObject) {
                resultMap = scanSoapObject(
                        (SoapObject) result.getProperty(i),
                        resultMap);

                break;
            }

            PropertyInfo pi = new PropertyInfo();
            result.getPropertyInfo(i, pi);
            String key = pi.getName();
            Object value = pi.getValue();
            resultMap.put(key, value);

        }

        return resultMap;

    }

    /**
     * Writes pending mappings as JSON to uniqueId.json in the project's uploads folder. It removes
     * uploaded mappings from upm itself and deletes the file once none remain. Returns true for an
     * empty set or after a successful write, and false if writing fails.
     */
    public static boolean saveMappingFile(Set<UploadMapping> upm,
                                          String uniqueId, String projectName) {

        boolean saved = false;

        if (upm.isEmpty()) {
            saved = true;
        } else {
            // fc is appended so the folder path ends with a separator before the file name is
            // joined.
            String directory = DirectoryStructure.getProjectFolder(projectName,
                    DirectoryStructure.PROJECT_DIRECTORIES.uploads)
                    + DirectoryStructure.fc;
            Gson gson = new Gson();
            Iterator<UploadMapping> itr = upm.iterator();
            while (itr.hasNext()) {
                UploadMapping up = itr.next();

                // Removing through the iterator avoids a ConcurrentModificationException and
                // prunes the caller's own set.
                if (up.isFileUploded()) {
                    itr.remove();
                }
            }
            File pendingUploadFile = new File(directory, uniqueId + ".json");
            if (upm.isEmpty()) {

                if (pendingUploadFile.exists()) {

                    // Once nothing is pending, the JSON file is deleted; the delete result is not
                    // checked.
                    pendingUploadFile.delete();

                }

            } else {

                String arrayListToJson = gson.toJson(upm);

                try {
                    if (!pendingUploadFile.exists()) {

                        pendingUploadFile.createNewFile();

                    }

                    FileWriter writer;

                    // FileWriter truncates the file, so the JSON always holds exactly the current
                    // pending set.
                    writer = new FileWriter(pendingUploadFile);

                    writer.write(arrayListToJson);

                    writer.flush();

                    writer.close();

                    saved = true;

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        }

        return saved;
    }

    /**
     * Reads the whole file into a buffer sized by file.length(), cast to int. Any exception, such
     * as a missing file, gives null, which uploadFile treats as skipping that mapping.
     */
    static byte[] readByteFromFile(File file) {
        byte[] bytes = null;
        int length = (int) file.length();
        try {
            BufferedInputStream reader = new BufferedInputStream(
                    new FileInputStream(file));
            bytes = new byte[length];
            reader.read(bytes, 0, length);
            reader.close();
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;

    }

}
