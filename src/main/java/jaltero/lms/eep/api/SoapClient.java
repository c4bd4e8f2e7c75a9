/*
 * Posts a SOAP request for one named operation of the application's default web service and
 * returns the text of that operation's Result element. The constructor records the method name,
 * the context and the decoded target namespace from string resources. invoke appends the web
 * service key, applicationID and OSType to the caller's parameters. sendRequest builds the
 * envelope, chooses the endpoint and makes a blocking call through a client from
 * WebApi.createClient. Exceptions come back as the "12345Exception" sentinel, which
 * AuthServiceCalls.callService maps to "", and a reply without the Result element comes back as
 * "".
 */
package jaltero.lms.eep.api;

import android.content.Context;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.utils.helpers.AppHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

public class SoapClient {

    private Context context;
    private String methodName = "";
    private String namespace = "";
    private String soapAction = "";
    /**
     * The field is static, so all instances share it. Every invoke overwrites it with the
     * still-encoded resource value, which is decoded only when the property is built.
     */
    private static String webServiceKey = "";

    /**
     * Chooses between two string resources by the running package name: a fixed set of four
     * package names gets one resource and every other package gets the other. The returned text is
     * still encoded and is decoded in sendRequest.
     */
    private String resolveNamespace(String methodName) {

        String packageName = EEPApp.getInstance().getPackageName();
        String myenoctaUrl = context.getResources().getString(R.string.myenocta);
        String customUrl = context.getResources().getString(R.string.custom);

        if (packageName.equalsIgnoreCase("jaltero.lms.eep") || packageName.equalsIgnoreCase("jaltero.lms.eepdev") || packageName.equalsIgnoreCase("com.jaltero.sample") || packageName.equalsIgnoreCase("com.yh.ustam2")) {
            return myenoctaUrl;
        } else {
            return customUrl;
        }
    }

    /**
     * Uses the same package-name test as resolveNamespace to pick the service path resource.
     * sendRequest appends this value to the namespace value to form the default endpoint.
     */
    private String resolveServiceName(String methodName) {

        String packageName = EEPApp.getInstance().getPackageName();
        String myenoctaString = context.getResources().getString(R.string.art_service);
        String customString = context.getResources().getString(R.string.custom_service);

        if (packageName.equalsIgnoreCase("jaltero.lms.eep") || packageName.equalsIgnoreCase("jaltero.lms.eepdev") || packageName.equalsIgnoreCase("com.jaltero.sample") || packageName.equalsIgnoreCase("com.yh.ustam2")) {
            return myenoctaString;
        } else
            return customString;


    }

    /**
     * Reads resources through the given Context, so the Context must be non-null. The decoded
     * namespace is later written as the operation element's xmlns in buildEnvelope.
     */
    public SoapClient(String methodName, Context c) {

        this.soapAction = c.getResources().getString(R.string.SOAP_ACTION);
        this.namespace = AppHelper.decodeHexString(c.getResources().getString(R.string.WSDL_TARGET_NAMESPACE));
        String createdSoapAction = AppHelper.decodeHexString(soapAction) + "/" + methodName;
        this.methodName = methodName;
        this.context = c;

    }

    private String sendRequest(ArrayList<PropertyInfo> properties) {

        OkHttpClient client = WebApi.createClient(context);

        String envelope = buildEnvelope(properties);

        RequestBody body = RequestBody.create(MediaType.parse("text/xml"), envelope);

        try {

            //Servisin namespace ine göre adres belirlendi
            String safeResolvedNamespace = resolveNamespace(methodName);
            // Decoding happens after the resource is chosen, so both candidate resources hold
            // encoded text.
            safeResolvedNamespace = AppHelper.decodeHexString(safeResolvedNamespace);
            String safeResolvedServiceName = resolveServiceName(methodName);
            safeResolvedServiceName = AppHelper.decodeHexString(safeResolvedServiceName);

            String requestUrl = "";
            //Eğer şirketin kodda tanımlı bir soap adresi varsa onu kullan yoksa varsayılanı kullan
            if (EEPApp.getInstance().getCompanyServiceUrl() != null) {
                // An app-wide company service URL, when it is non-null on EEPApp, replaces the
                // resource-based address for every SoapClient call, even if it is empty. Both
                // branches pass the address through AppHelper.addHttpScheme before it is used.
                requestUrl = EEPApp.getInstance().getCompanyServiceUrl();
                requestUrl = AppHelper.addHttpScheme(requestUrl, true);
            } else {
                requestUrl = safeResolvedNamespace + safeResolvedServiceName;
                requestUrl = AppHelper.addHttpScheme(requestUrl, true);
            }

            Request.Builder newRequest;
            String x = "close"; //Bağlantının işi bitince hemen kapanmasını sağlar.
            newRequest = new Request.Builder().addHeader("Connection", x);
            newRequest.addHeader("Content-Type", "text/xml");
            newRequest.url(requestUrl);
            newRequest.post(body);

            //Sonuç çekilip string olarak döndürülüyor
            String result = client.newCall(newRequest.build()).execute().body().string();

            // Uses the same extraction as LmsServiceClient: the text between "<methodResult>" and
            // "</methodResult>" is unescaped and returned, so GetApiUrl looks for GetApiUrlResult.
            // Everything before the first opening tag is discarded, and a reply without that tag
            // gives "".
            if (result != null && !result.isEmpty()) {
                String[] resultArr = result.split(String.format("<%sResult>", methodName));
                if (resultArr != null && resultArr.length > 1) {
                    resultArr = resultArr[1].split(String.format("</%sResult>", methodName));
                    if (resultArr != null && resultArr.length > 0) {
                        result = AppHelper.unescapeHtml(resultArr[0]);
                        return result;
                    }
                }
            }

            return "";

        } catch (Exception e) {
            // Exceptions from resolving the address, making the call or reading the body all land
            // here. Each one yields the sentinel after an analytics event and a toast.
            e.printStackTrace();

            AppHelper.logAnalyticsEvent("ArtService","Error", e.getMessage(), null, context);
            AppHelper.showToast(context, e.toString(), 3, 1);

            e.printStackTrace();
            return "12345Exception";
        }


    }

    /**
     * Elements appear in list order. Each entry becomes an element named by its name field. A null
     * getValue() gives an empty element; otherwise the value's toString() goes inside CDATA.
     */
    private String buildEnvelope(ArrayList<PropertyInfo> properties) {

        // Unlike the LmsServiceClient version, tags are written as "<name >" and "</name >".
        // Whitespace before '>' is valid XML, so both forms parse the same. For example,
        // WebServiceKey with value k becomes "<WebServiceKey ><![CDATA[k]]></WebServiceKey >".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
        stringBuilder.append(" <soap:Body>\n");
        stringBuilder.append(" <" + methodName + " xmlns=\"" + namespace + "\">\n");

        for (int v = 0; v < properties.size(); v++) {
            stringBuilder.append(" <");
            stringBuilder.append(properties.get(v).name);
            stringBuilder.append(" >");
            if (properties.get(v).getValue() != null) {
                stringBuilder.append("<![CDATA[");
                // A "]]>" inside the value would end the CDATA section early
                stringBuilder.append(properties.get(v).getValue().toString().replace("]]>", "]]]]><![CDATA[>"));
                // Closes the CDATA section opened above. The replace before it splits any inner
                // "]]>" across two sections, so the value survives intact.
                stringBuilder.append("]]>");
            }
            stringBuilder.append("</");
            stringBuilder.append(properties.get(v).name);
            stringBuilder.append(" >");
        }
        stringBuilder.append(" </" + methodName + ">\n </soap:Body>\n </soap:Envelope>");
        return stringBuilder.toString();
    }

    /**
     * Appends WebServiceKey, applicationID and OSType after the caller's parameters, so those
     * three always end the element list. A null array sends only the three. The result is whatever
     * sendRequest returns.
     */
    public String invoke(PropertyInfo... propertiesParam) {
        ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

        if (propertiesParam != null) {
            for (int t = 0; t < propertiesParam.length; t++)
                properties.add(propertiesParam[t]);
        }

        webServiceKey = context.getResources().getString(R.string.WebServiceKey);

        PropertyInfo propNameAv = new PropertyInfo();
        propNameAv.setName("WebServiceKey");
        propNameAv.setType(String.class);

        propNameAv.setValue(AppHelper.decodeHexString(webServiceKey));
        properties.add(propNameAv);

        PropertyInfo propMail = new PropertyInfo();
        propMail.setName("applicationID");
        propMail.setType(Integer.class);

        // applicationID and OSType are both fixed at 1 and are written through toString() as "1".
        propMail.setValue(1);
        properties.add(propMail);

        PropertyInfo propOS = new PropertyInfo();
        propOS.setName("OSType");
        propOS.setType(Integer.class);

        propOS.setValue(1);
        properties.add(propOS);

        return this.sendRequest(properties);
    }


}
