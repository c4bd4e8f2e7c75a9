/*
 * Wraps four SOAP operations of the authentication service as static calls that each take a
 * Context. Every public method packs its arguments into ksoap2 PropertyInfo entries, turns the
 * list into an array and passes it with a fixed operation name to callService. callService runs a
 * SoapClient synchronously and reduces the reply to a string. Several calls also attach the
 * device's Android ID as mobileUUID and the app version name, both read through AppHelper. Because
 * SoapClient.invoke performs a blocking HTTP call, these methods must run off the main thread.
 */
package jaltero.lms.eep.api;

import android.content.Context;

import jaltero.lms.eep.R;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

public class AuthServiceCalls {

    
    /**
     * Returns the trimmed text of the operation's Result element, or "" when SoapClient reports
     * failure with its "12345Exception" sentinel. A reply that has no Result element also arrives
     * as "", so callers see the same value in both cases.
     */
    private static String callService(String methodName, PropertyInfo[] params, Context context) {
        SoapClient sc = new SoapClient(methodName, context);
        String returnResult = sc.invoke(params);

        String result = "";

        if(returnResult.equals("12345Exception"))
            result = "";
        else
            result = returnResult.trim();

        return result;
    }

    public static String checkSsoToken(Context context, String userToken) {

        // Entries become XML elements in list order, so this call sends userToken, appVersion and
        // mobileUUID in that order. SoapClient then appends its own WebServiceKey, applicationID
        // and OSType elements after them.
        ArrayList<PropertyInfo> params = new ArrayList<>();

        PropertyInfo paramUserToken = new PropertyInfo();
        paramUserToken.setName("userToken");
        paramUserToken.setType(String.class);
        paramUserToken.setValue(userToken);
        params.add(paramUserToken);

        PropertyInfo paramAppVersion = new PropertyInfo();
        paramAppVersion.setName("appVersion");
        paramAppVersion.setType(String.class);
        paramAppVersion.setValue(AppHelper.getAppVersionName(context));
        params.add(paramAppVersion);

        PropertyInfo paramTmpUUID = new PropertyInfo();
        paramTmpUUID.setName("mobileUUID");
        paramTmpUUID.setType(String.class);
        paramTmpUUID.setValue(AppHelper.getAndroidId(context));
        params.add(paramTmpUUID);

        PropertyInfo[] PARAMS = params.toArray(new PropertyInfo[0]);

        String result = callService("CheckSSOToken", PARAMS, context);
        return result;

    }

    public static String getApiUrl(Context context) {

        // The key is kept as an encoded string resource and is decoded through AppHelper before it
        // is placed in the request.
        String webServiceKey = AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey));

        ArrayList<PropertyInfo> params = new ArrayList<>();

        PropertyInfo paramWebServiceKey = new PropertyInfo();
        paramWebServiceKey.setName("WebServiceKey");
        paramWebServiceKey.setType(String.class);
        paramWebServiceKey.setValue(webServiceKey);
        params.add(paramWebServiceKey);

        PropertyInfo[] PARAMS = params.toArray(new PropertyInfo[0]);

        // The value returned is whatever the service puts in its GetApiUrlResult element, trimmed,
        // or "" on failure.
        String result = callService("GetApiUrl", PARAMS, context);
        return result;
    }

    //KURUM KODU, KURUM LİSTESİ KONTROLÜ
    public static String checkCompanyExists(Context context, String companyCode) {
        // The order here is company code, mobileUUID, appVersion, which differs from
        // checkSsoToken; the envelope keeps exactly this order.
        ArrayList<PropertyInfo> params = new ArrayList<>();

        PropertyInfo paramCompanyMobileCode = new PropertyInfo();
        paramCompanyMobileCode.setName("CompanyMobileCode");
        paramCompanyMobileCode.setType(String.class);
        paramCompanyMobileCode.setValue(companyCode);
        params.add(paramCompanyMobileCode);

        PropertyInfo paramTmpUUID = new PropertyInfo();
        paramTmpUUID.setName("mobileUUID");
        paramTmpUUID.setType(String.class);
        paramTmpUUID.setValue(AppHelper.getAndroidId(context));
        params.add(paramTmpUUID);

        PropertyInfo paramAppVersion = new PropertyInfo();
        paramAppVersion.setName("appVersion");
        paramAppVersion.setType(String.class);
        paramAppVersion.setValue(AppHelper.getAppVersionName(context));
        params.add(paramAppVersion);

        PropertyInfo[] PARAMS = params.toArray(new PropertyInfo[0]);
        String result = callService("CheckIfCompanyExists", PARAMS, context);
        return result;

    }

    public static String checkUserExists(Context context, String userCode, String userPswd, String companyCode) {

        // Five elements are sent in this order: userCode, userPassword, userCompany, mobileUUID,
        // appVersion. A null argument becomes an empty element, because buildEnvelope writes no
        // CDATA for null values.
        ArrayList<PropertyInfo> params = new ArrayList<>();

        PropertyInfo paramUserCode = new PropertyInfo();
        paramUserCode.setName("userCode");
        paramUserCode.setType(String.class);
        paramUserCode.setValue(userCode);
        params.add(paramUserCode);

        PropertyInfo paramUserPswd = new PropertyInfo();
        paramUserPswd.setName("userPassword");
        paramUserPswd.setType(String.class);
        paramUserPswd.setValue(userPswd);
        params.add(paramUserPswd);

        PropertyInfo paramUserCompany = new PropertyInfo();
        paramUserCompany.setName("userCompany");
        paramUserCompany.setType(String.class);
        paramUserCompany.setValue(companyCode);
        params.add(paramUserCompany);

        PropertyInfo paramTmpUUID = new PropertyInfo();
        paramTmpUUID.setName("mobileUUID");
        paramTmpUUID.setType(String.class);
        paramTmpUUID.setValue(AppHelper.getAndroidId(context));
        params.add(paramTmpUUID);

        PropertyInfo paramAppVersion = new PropertyInfo();
        paramAppVersion.setName("appVersion");
        paramAppVersion.setType(String.class);
        paramAppVersion.setValue(AppHelper.getAppVersionName(context));
        params.add(paramAppVersion);

        PropertyInfo[] PARAMS = params.toArray(new PropertyInfo[0]);

        // The CheckIfUserExists result is returned as received, apart from trimming; interpreting
        // it is left to the caller.
        String result = callService("CheckIfUserExists", PARAMS, context);

        return result;

    }

}
