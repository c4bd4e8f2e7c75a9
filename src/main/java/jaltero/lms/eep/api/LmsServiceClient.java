package jaltero.lms.eep.api;

import android.content.Context;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.utils.helpers.AppHelper;

import i.b0;
import i.d0;
import i.g0;
import i.h0;
import i.j_2;

import java.util.ArrayList;

/**
 * SOAP client for the user's company service URL. Each request carries owner password, user
 * identifier, app code and user token after the caller's elements. On failure it returns the same
 * "12345Exception" sentinel as SoapClient, including when no usable URL is set.
 */
public class LmsServiceClient {

    private Context context;
    private String methodName = "";
    /**
     * These initializers run before the constructor body and call instance methods that touch no
     * fields.
     */
    private String namespace = getNamespaceRoot();
    private String soapAction = getNamespacePrefix();
    private String userToken = "";
    private String companyServicePswd  = ""; //Kurum Servis Şifresi (Eğer girilmiş ise)
    private String companyServiceUrl = ""; //Kurum Servis Url'i (Eğer gönderilmiş ise)
    private String userIdentifier = "";

    /**
     * Any exception here, such as a null user, is only printed. The URL then stays "", so
     * sendRequest returns the sentinel without making a network call.
     */
    public LmsServiceClient(User user, String methodName, Context c) {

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


    private String buildEnvelope(ArrayList<k.d.a.a> arrayList2) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\n");
        stringBuilder.append(" <soap:Body>\n");
        stringBuilder.append(" <" + methodName + " xmlns=\"" + namespace + "\">\n");

        for (int v = 0; v < arrayList2.size(); v++) {
            stringBuilder.append(" <");
            stringBuilder.append(arrayList2.get(v).b);
            stringBuilder.append(">");
            if (arrayList2.get(v).a() != null) {
                stringBuilder.append("<![CDATA[");
                // A "]]>" inside the value would end the CDATA section early
                stringBuilder.append(arrayList2.get(v).a().toString().replace("]]>", "]]]]><![CDATA[>"));
                stringBuilder.append("]]>");
            }
            stringBuilder.append("</");
            stringBuilder.append(arrayList2.get(v).b);
            stringBuilder.append(">");
        }

        stringBuilder.append(" </" + methodName + ">\n </soap:Body>\n </soap:Envelope>");

        return stringBuilder.toString();
    }

    /**
     * The value sent as userCode is the user code for CanUserLogin and the numeric user ID for
     * every other method.
     */
    public String invoke(k.d.a.a... propertiesParam) {

        ArrayList<k.d.a.a> arrayList2 = new ArrayList<k.d.a.a>();

        if (propertiesParam != null) {
            for (k.d.a.a property : propertiesParam)
                arrayList2.add(property);
        }


        k.d.a.a propNameAv = new k.d.a.a();
        propNameAv.a("OwnerPassword");
        propNameAv.a(String.class);
        propNameAv.b(this.companyServicePswd);
        arrayList2.add(propNameAv);

        k.d.a.a propUserCode = new k.d.a.a();
        propUserCode.a("userCode");
        propUserCode.a(String.class);
        propUserCode.b(this.userIdentifier);
        arrayList2.add(propUserCode);

        k.d.a.a propAppCode = new k.d.a.a();
        propAppCode.a("appCode");
        propAppCode.a(String.class);
        propAppCode.b(1);
        arrayList2.add(propAppCode);

        k.d.a.a propUserTok = new k.d.a.a();
        propUserTok.a("userToken");
        propUserTok.a(String.class);
        propUserTok.b(this.userToken);
        arrayList2.add(propUserTok);


        return this.sendRequest(arrayList2);

    }

    private String sendRequest(ArrayList<k.d.a.a> arrayList2) {

        //Eğer şirketi servis url'si tanımlamamış ise servis çağrısına izin verilmez
        if (companyServiceUrl != null && !companyServiceUrl.isEmpty() && companyServiceUrl.contains("http")) {

            d0 client = WebApi.createClient(context);

            String envelope = buildEnvelope(arrayList2);

            if (EEPApp.getInstance().verboseLogging) {
                m.a.a.c("Request BODY: \n" + envelope);
            }

            h0 body = h0.a(b0.b("text/xml"), envelope);

            if (!companyServiceUrl.startsWith("http://") && !companyServiceUrl.startsWith("https://")) {
                companyServiceUrl = "https://" + companyServiceUrl;
            }

            g0.a newRequest;
            String x = "close"; //Bağlantının işi bitince hemen kapanmasını sağlar.
            newRequest = new g0.a().a("Connection", x);
            newRequest.a("Content-Type", "text/plain; charset=UTF-8");
            newRequest.b(companyServiceUrl);
            newRequest.b(body);

            g0 request = newRequest.a();

            try {

                j_2 call = client.a(request);

                //Sonuç çekilip string olarak döndürülüyor
                String result = call.execute().k().p();

                if (result != null && !result.isEmpty()) {
                    // split treats the method name as a regular expression. The second split
                    // leaves only the Result element's content.
                    String[] resultArr = result.split(String.format("<%sResult>", methodName));
                    if (resultArr != null && resultArr.length > 0) {
                        resultArr = resultArr[1].split(String.format("</%sResult>", methodName));
                        if (resultArr != null && resultArr.length > 0) {
                            result = AppHelper.unescapeXml(resultArr[0]);
                            if (EEPApp.getInstance().verboseLogging) {
                                m.a.a.c("RESPONSE BODY: \n" + result);
                            }
                            return result;
                        }
                    }
                }

                // An empty body returns "", the same value as an empty result.
                return "";

            } catch (Exception e) {
                // Any exception is sent to analytics and mapped to the sentinel.
                AppHelper.logAnalyticsEvent("LmsService","Error", e.getMessage(), null, context);
                AppHelper.unusedLoadHook(context, e.toString(), 3, 1);

                e.printStackTrace();
                return "12345Exception";
            }
        } else {

            m.a.a.f(" CallService : URL boş yada hatalı");
            return "12345Exception";

        }



    }


}
