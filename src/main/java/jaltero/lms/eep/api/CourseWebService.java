/*
 * Calls named operations of the LMS SOAP service for the current user. Each method packs its
 * arguments into ksoap2 PropertyInfo objects and passes them through callWebService, which invokes
 * LmsServiceClient and normalises the reply. getCourseData encodes outgoing putParam data and
 * decodes every reply with StringCodec. syncOfflineData sends the locally stored AICC records as
 * one JSON batch, then clears them once the server answers. Callers passing a Context must supply
 * the EEPApp instance, because getCourseData and syncOfflineData cast it to read the current user.
 */
package jaltero.lms.eep.api;

import android.content.Context;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.OfflineAicc;
import jaltero.lms.eep.datamodels.OfflineAiccFormat;
import jaltero.lms.eep.datamodels.OfflineAiccValue;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.StringCodec;

import java.util.ArrayList;
import java.util.Arrays;

import org.ksoap2.serialization.PropertyInfo;

public class CourseWebService {

    /**
     * An InvalidToken reply (any case) calls clearAppData and yields an empty string, and so does
     * the exact 12345Exception text. The ksoap2 empty-object text anyType{} becomes the JSON array
     * [], so Gson callers parse it as no items. Any other reply is trimmed.
     */
    private static String callWebService(User user, String name, PropertyInfo[] params, Context context) {
        LmsServiceClient serviceClient = new LmsServiceClient(user, name, context);
        String response = serviceClient.invoke(params);
        if (response.equalsIgnoreCase("InvalidToken")) {
            EEPApp.getInstance().clearAppData();
            return "";
        }
        if (response.equals("12345Exception")) {
            return "";
        }
        if (response.equals("anyType{}")) {
            return "[]";
        } else {
            return response.trim();
        }
    }

    public static String getMobileSsoToken(EEPApp context, User user) {
        PropertyInfo param = new PropertyInfo();
        param.setName("userCode");
        param.setType(String.class);
        param.setValue(user.getUserID());
        PropertyInfo[] params = {param};
        String name = "GetMobileSSOToken";
        return CourseWebService.callWebService(user, name, params, context);
    }

    /**
     * unitId, interactionId and interactionType arrive as strings but are declared as Integer
     * parameters. The reply is passed through StringCodec.decode, and GetAiccData parses the
     * result as JSON.
     */
    public static String getCourseData(Context context, String unitId, String interactionId, String command, String data, String interactionType) {
        User user = ((EEPApp) context).getCurrentUser();

        ArrayList <PropertyInfo> parameterList = new ArrayList<PropertyInfo>();

        PropertyInfo param = new PropertyInfo();
        param.setName("unitID");
        param.setType(Integer.class);
        param.setValue(unitId);
        parameterList.add(param);

        param = new PropertyInfo();
        param.setName("aicc_sid");
        param.setType(Integer.class);
        param.setValue(interactionId);
        parameterList.add(param);

        param = new PropertyInfo();
        param.setName("command");
        param.setType(String.class);
        param.setValue(command);
        parameterList.add(param);

        param = new PropertyInfo();
        param.setName("aicc_data");
        param.setType(String.class);
        // Only putParam payloads are encoded before sending; getParam data goes out as given.
        if (command.equals("putParam")) {
            param.setValue(new StringCodec().encode(data));
        } else {
            param.setValue(data);
        }
        parameterList.add(param);

        param = new PropertyInfo();
        param.setName("interactionType");
        param.setType(Integer.class);
        param.setValue(interactionType);
        parameterList.add(param);

        PropertyInfo[] params = parameterList.toArray(new PropertyInfo[0]);
        String name = "GetCourseDataEnc";
        String encryptedResult = CourseWebService.callWebService(user, name, params, context);

        StringCodec stringCodec = new StringCodec();
        return stringCodec.decode(encryptedResult);
    }

    /**
     * OSType is fixed to 1 on every call, and the normalised reply is returned without decoding.
     */
    public static String updatePushId(User user, String newPushId, EEPApp context) {
        ArrayList <PropertyInfo> parameterList = new ArrayList<PropertyInfo>();

        PropertyInfo param = new PropertyInfo();
        param.setName("newPushID");
        param.setType(String.class);
        param.setValue(newPushId);
        parameterList.add(param);

        param = new PropertyInfo();
        param.setName("OSType");
        param.setType(Integer.class);
        param.setValue(1);
        parameterList.add(param);
        return CourseWebService.callWebService(user, "UpdateUserMobilPushID", parameterList.toArray(new PropertyInfo[0]), context);
    }

    public static String deleteAccount(EEPApp context, User user) {

        ArrayList<PropertyInfo> parameterList = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("mobileUUID");
        param.setType(String.class);

        String devId = AppHelper.getAndroidId(context);

        param.setValue(devId);
        parameterList.add(param);

        return callWebService(user, "DeleteUserAccount", parameterList.toArray(new PropertyInfo[0]), context);
    }


    /**
     * Returns OK whatever happens, so the return value never shows whether anything was sent or
     * cleared.
     */
    public static String syncOfflineData(Context context) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<OfflineAicc> courseBatchDataArray = localDbHelper.getOfflineAiccList();
        ArrayList<OfflineAiccFormat> offlineAiccFormatList = new ArrayList<OfflineAiccFormat>();

        for(int i = 0; i < courseBatchDataArray.size(); i++){
            OfflineAiccFormat offlineAiccFormat = new OfflineAiccFormat();

            if (courseBatchDataArray.get(i).getAicc_data() != null) {
                offlineAiccFormat.setAicc_data(courseBatchDataArray.get(i).getAicc_data());
            } else {
                offlineAiccFormat.setAicc_data("");
            }
            if (courseBatchDataArray.get(i).getAicc_sid() != null) {
                // A missing sid becomes -1, and non-numeric sid text makes parseInt throw
                // NumberFormatException, which ends the sync before any request is made.
                offlineAiccFormat.setAicc_sid(Integer.parseInt(courseBatchDataArray.get(i).getAicc_sid()));
            } else {
                offlineAiccFormat.setAicc_sid(-1);
            }
            offlineAiccFormat.setCommand(courseBatchDataArray.get(i).getRequestType());
            offlineAiccFormat.setDate(courseBatchDataArray.get(i).getRequestDate());
            // Every batched entry is sent with insertLog true and interactionType 1, whatever the
            // stored record held.
            offlineAiccFormat.setInsertLog(true);
            offlineAiccFormat.setInteractionType(1);
            offlineAiccFormat.setUnitID(courseBatchDataArray.get(i).getUnitId());
            offlineAiccFormatList.add(offlineAiccFormat);
        }

        Gson gson = new Gson();
        String jsonData = gson.toJson(offlineAiccFormatList);

        User user = ((EEPApp) context).getCurrentUser();

        // Call WebService
        ArrayList <PropertyInfo> parameterList = new ArrayList<PropertyInfo>();
        PropertyInfo param = new PropertyInfo();
        param.setName("courseBatchData");
        param.setType(String.class);
        param.setValue(jsonData);
        parameterList.add(param);

        String response = callWebService(user, "GetCourseBatchData", parameterList.toArray(new PropertyInfo[0]), context);

        // An empty reply (invalid token or the exception text) skips this block, so the stored
        // records stay for a later attempt. A reply of [] still enters it: the loop runs zero
        // times and the records are cleared.
        if(!response.isEmpty()){
            OfflineAiccValue[] temp = gson.fromJson(response, OfflineAiccValue[].class);
            ArrayList<OfflineAiccValue> offlineAiccValueArrayList = new ArrayList<OfflineAiccValue>(Arrays.asList(temp));

            for(int j = 0; j < offlineAiccValueArrayList.size(); j++){
                localDbHelper.getAiccData(offlineAiccValueArrayList.get(j).getUnitID());
            }

            // Clearing comes only after every returned unit was processed, so an exception thrown
            // above leaves the records in place.
            localDbHelper.clearOfflineAicc();
        }

        return "OK";
    }
}
