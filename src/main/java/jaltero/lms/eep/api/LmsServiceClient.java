/*
 * Sends a SOAP request for one operation to the company service URL stored on the User and returns
 * the text of the operation's Result element. The constructor copies the URL, service password,
 * token and an identifier from the User. invoke appends the caller's parameters plus four fixed
 * elements, and sendRequest builds the envelope, posts it synchronously with a client from
 * WebApi.createClient and cuts the Result element out of the reply. An exception, or a URL that is
 * empty or lacks "http", yields the "12345Exception" sentinel; a reply without the Result element
 * yields "". Because the call blocks, invoke must not run on the main thread.
 */
package jaltero.lms.eep.api;

import android.content.Context;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.utils.helpers.AppHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Call;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import timber.log.Timber;

public class LmsServiceClient {

    private Context context;
    private String methodName = "";
    /**
     * Field initialisers run before the constructor body, so these helpers run before context is
     * set; they only decode fixed literals through AppHelper. The constructor then appends the
     * method name to soapAction.
     */
    private String namespace = getNamespaceRoot();
    private String soapAction = getNamespacePrefix();
    private String userToken = "";
    private String companyServicePswd  = ""; //Kurum Servis Şifresi (Eğer girilmiş ise)
    private String companyServiceUrl = ""; //Kurum Servis Url'i (Eğer gönderilmiş ise)
    private String userIdentifier = "";

    public LmsServiceClient(User user, String methodName, Context c) {

        // An exception from the User getters is printed and swallowed. Fields assigned before it
        // keep their new values, and later ones keep their defaults. So a null user leaves only
        // soapAction and methodName set, and sendRequest later returns the sentinel because the
        // URL is empty.
        try {

            this.soapAction = soapAction + methodName;
            this.methodName = methodName;

            this.companyServiceUrl = user.getCompanyServiceURL();
            this.companyServicePswd = user.getCompanyServicePswd(); //Kurum Servis Şifresi (Eğer girilmiş ise)
            this.userToken = user.getUserTok_();
            this.context = c;

            //Eğer Can User Login isteğinde ise kullanıcı kodu, diğerlerinde user ID
            if (methodName.equals("CanUserLogin"))
                this.userIdentifier = user.getUserCode();
            else
                this.userIdentifier = String.valueOf(user.getUserID());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getNamespacePrefix() {
        String prefix = "687474703a2f2f7777772e656e6f6374612e636f6d2f";
        return AppHelper.decodeHexString(prefix);
    }

    private String getNamespaceRoot() {
        String prefix = "687474703a2f2f7777772e656e6f6374612e636f6d";
        return AppHelper.decodeHexString(prefix);
    }


    /**
     * The operation element carries the namespace as its default xmlns, and each property becomes
     * a child element in list order. For example, userCode with value 42 becomes
     * "<userCode><![CDATA[42]]></userCode>", while a null value gives "<userCode></userCode>".
     */
    private String buildEnvelope(ArrayList<PropertyInfo> properties) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
        stringBuilder.append(" <soap:Body>\n");
        stringBuilder.append(" <" + methodName + " xmlns=\"" + namespace + "\">\n");

        for (int v = 0; v < properties.size(); v++) {
            stringBuilder.append(" <");
            stringBuilder.append(properties.get(v).name);
            stringBuilder.append(">");
            if (properties.get(v).getValue() != null) {
                stringBuilder.append("<![CDATA[");
                // A "]]>" inside the value would end the CDATA section early
                stringBuilder.append(properties.get(v).getValue().toString().replace("]]>", "]]]]><![CDATA[>"));
                // Example: a value "a]]>b" is written as "a]]]]><![CDATA[>b", which an XML parser
                // reads back as "a]]>b".
                stringBuilder.append("]]>");
            }
            stringBuilder.append("</");
            stringBuilder.append(properties.get(v).name);
            stringBuilder.append(">");
        }

        stringBuilder.append(" </" + methodName + ">\n </soap:Body>\n </soap:Envelope>");

        return stringBuilder.toString();
    }

    /**
     * The caller's parameters come first, then OwnerPassword, userCode, appCode and userToken, so
     * those four always close the element list. A null array sends only the four.
     */
    public String invoke(PropertyInfo... propertiesParam) {

        ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

        if (propertiesParam != null) {
            for (PropertyInfo property : propertiesParam)
                properties.add(property);
        }


        PropertyInfo propNameAv = new PropertyInfo();
        propNameAv.setName("OwnerPassword");
        propNameAv.setType(String.class);
        propNameAv.setValue(this.companyServicePswd);
        properties.add(propNameAv);

        PropertyInfo propUserCode = new PropertyInfo();
        propUserCode.setName("userCode");
        propUserCode.setType(String.class);
        propUserCode.setValue(this.userIdentifier);
        properties.add(propUserCode);

        PropertyInfo propAppCode = new PropertyInfo();
        propAppCode.setName("appCode");
        propAppCode.setType(String.class);
        // An Integer value under a String type; buildEnvelope uses only toString(), so it goes out
        // as "1".
        propAppCode.setValue(1);
        properties.add(propAppCode);

        PropertyInfo propUserTok = new PropertyInfo();
        propUserTok.setName("userToken");
        propUserTok.setType(String.class);
        propUserTok.setValue(this.userToken);
        properties.add(propUserTok);


        return this.sendRequest(properties);

    }

    private String sendRequest(ArrayList<PropertyInfo> properties) {

        //Eğer şirketi servis url'si tanımlamamış ise servis çağrısına izin verilmez
        if (companyServiceUrl != null && !companyServiceUrl.isEmpty() && companyServiceUrl.contains("http")) {

            // The URL check passes only when the URL contains "http" anywhere in the string.
            // Otherwise no network call is made, and the else branch returns the sentinel.
            OkHttpClient client = WebApi.createClient(context);

            String envelope = buildEnvelope(properties);

            if (EEPApp.getInstance().verboseLogging) {
                Timber.d("Request BODY: \n" + envelope);
            }

            RequestBody body = RequestBody.create(MediaType.parse("text/xml"), envelope);

            // This branch runs only for URLs that contain "http" somewhere but do not start with a
            // scheme. The prefixed value is stored back in the field, so later invokes on this
            // instance reuse it.
            if (!companyServiceUrl.startsWith("http://") && !companyServiceUrl.startsWith("https://")) {
                companyServiceUrl = "https://" + companyServiceUrl;
            }

            Request.Builder newRequest;
            String x = "close"; //Bağlantının işi bitince hemen kapanmasını sağlar.
            newRequest = new Request.Builder().addHeader("Connection", x);
            newRequest.addHeader("Content-Type", "text/plain; charset=UTF-8");
            newRequest.url(companyServiceUrl);
            newRequest.post(body);

            Request request = newRequest.build();

            try {

                Call call = client.newCall(request);

                //Sonuç çekilip string olarak döndürülüyor
                String result = call.execute().body().string();

                // Extraction example for methodName CanUserLogin: the text between
                // "<CanUserLoginResult>" and "</CanUserLoginResult>" is passed through
                // AppHelper.unescapeHtml and returned. split takes a regex, so the method name is
                // used as a pattern. A missing or self-closing Result tag falls through to "".
                if (result != null && !result.isEmpty()) {
                    String[] resultArr = result.split(String.format("<%sResult>", methodName));
                    if (resultArr != null && resultArr.length > 1) {
                        resultArr = resultArr[1].split(String.format("</%sResult>", methodName));
                        if (resultArr != null && resultArr.length > 0) {
                            result = AppHelper.unescapeHtml(resultArr[0]);
                            if (EEPApp.getInstance().verboseLogging) {
                                Timber.d("RESPONSE BODY: \n" + result);
                            }
                            return result;
                        }
                    }
                }

                return "";

            } catch (Exception e) {
                // Any exception from the call or the body read, timeouts included, is logged as an
                // analytics event and shown as a toast. It then becomes the sentinel string that
                // callers compare against.
                AppHelper.logAnalyticsEvent("LmsService","Error", e.getMessage(), null, context);
                AppHelper.showToast(context, e.toString(), 3, 1);

                e.printStackTrace();
                return "12345Exception";
            }
        } else {

            Timber.d(" CallService : URL boş yada hatalı");
            return "12345Exception";

        }



    }


}
