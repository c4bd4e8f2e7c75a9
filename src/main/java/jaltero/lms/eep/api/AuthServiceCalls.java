package jaltero.lms.eep.api;

import android.content.Context;

import jaltero.lms.eep.R;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

/**
 * Static wrappers around SoapClient. Each one lists its parameters in the order their elements
 * appear in the envelope. SoapClient appends its own key, application and OS elements after them.
 */
public class AuthServiceCalls {

    
    /**
     * Maps the failure sentinel to "" and trims every other result. A failed call and an empty
     * answer therefore both reach callers as "".
     */
    private static String callService(String methodName, k.d.a.a[] params, Context context) {
        SoapClient sc = new SoapClient(methodName, context);
        String returnResult = sc.invoke(params);

        String result = "";

        if(returnResult.equals("12345Exception"))
            result = "";
        else
            result = returnResult.trim();

        return result;
    }

    /**
     * Sends the token together with the installed version name and the Android ID as mobileUUID.
     */
    public static String checkSsoToken(Context context, String userToken) {

        ArrayList<k.d.a.a> params = new ArrayList<>();

        k.d.a.a paramUserToken = new k.d.a.a();
        paramUserToken.a("userToken");
        paramUserToken.a(String.class);
        paramUserToken.b(userToken);
        params.add(paramUserToken);

        k.d.a.a paramAppVersion = new k.d.a.a();
        paramAppVersion.a("appVersion");
        paramAppVersion.a(String.class);
        paramAppVersion.b(AppHelper.getAppVersionName(context));
        params.add(paramAppVersion);

        k.d.a.a paramTmpUUID = new k.d.a.a();
        paramTmpUUID.a("mobileUUID");
        paramTmpUUID.a(String.class);
        paramTmpUUID.b(AppHelper.getAndroidId(context));
        params.add(paramTmpUUID);

        k.d.a.a[] PARAMS = params.toArray(new k.d.a.a[0]);

        String result = callService("CheckSSOToken", PARAMS, context);
        return result;

    }

    /**
     * The key comes from the same hex resource that SoapClient reads.
     */
    public static String getApiUrl(Context context) {

        String webServiceKey = AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey));

        ArrayList<k.d.a.a> params = new ArrayList<>();

        k.d.a.a paramWebServiceKey = new k.d.a.a();
        paramWebServiceKey.a("WebServiceKey");
        paramWebServiceKey.a(String.class);
        paramWebServiceKey.b(webServiceKey);
        params.add(paramWebServiceKey);

        k.d.a.a[] PARAMS = params.toArray(new k.d.a.a[0]);

        String result = callService("GetApiUrl", PARAMS, context);
        return result;
    }

    //KURUM KODU, KURUM LİSTESİ KONTROLÜ
    public static String checkCompanyExists(Context context, String companyCode) {
        // Element names are sent exactly as written, so they must match the service's parameter
        // names letter for letter.
        ArrayList<k.d.a.a> params = new ArrayList<>();

        k.d.a.a paramCompanyMobileCode = new k.d.a.a();
        paramCompanyMobileCode.a("CompanyMobileCode");
        paramCompanyMobileCode.a(String.class);
        paramCompanyMobileCode.b(companyCode);
        params.add(paramCompanyMobileCode);

        k.d.a.a paramTmpUUID = new k.d.a.a();
        paramTmpUUID.a("mobileUUID");
        paramTmpUUID.a(String.class);
        paramTmpUUID.b(AppHelper.getAndroidId(context));
        params.add(paramTmpUUID);

        k.d.a.a paramAppVersion = new k.d.a.a();
        paramAppVersion.a("appVersion");
        paramAppVersion.a(String.class);
        paramAppVersion.b(AppHelper.getAppVersionName(context));
        params.add(paramAppVersion);

        k.d.a.a[] PARAMS = params.toArray(new k.d.a.a[0]);
        String result = callService("CheckIfCompanyExists", PARAMS, context);
        return result;

    }

    /**
     * mobileUUID and appVersion are read at call time, so each request reflects the current
     * Android ID and installed version.
     */
    public static String checkUserExists(Context context, String userCode, String userPswd, String companyCode) {

        ArrayList<k.d.a.a> params = new ArrayList<>();

        k.d.a.a paramUserCode = new k.d.a.a();
        paramUserCode.a("userCode");
        paramUserCode.a(String.class);
        paramUserCode.b(userCode);
        params.add(paramUserCode);

        k.d.a.a paramUserPswd = new k.d.a.a();
        paramUserPswd.a("userPassword");
        paramUserPswd.a(String.class);
        paramUserPswd.b(userPswd);
        params.add(paramUserPswd);

        k.d.a.a paramUserCompany = new k.d.a.a();
        paramUserCompany.a("userCompany");
        paramUserCompany.a(String.class);
        paramUserCompany.b(companyCode);
        params.add(paramUserCompany);

        k.d.a.a paramTmpUUID = new k.d.a.a();
        paramTmpUUID.a("mobileUUID");
        paramTmpUUID.a(String.class);
        paramTmpUUID.b(AppHelper.getAndroidId(context));
        params.add(paramTmpUUID);

        k.d.a.a paramAppVersion = new k.d.a.a();
        paramAppVersion.a("appVersion");
        paramAppVersion.a(String.class);
        paramAppVersion.b(AppHelper.getAppVersionName(context));
        params.add(paramAppVersion);

        k.d.a.a[] PARAMS = params.toArray(new k.d.a.a[0]);

        String result = callService("CheckIfUserExists", PARAMS, context);

        return result;

    }

}
