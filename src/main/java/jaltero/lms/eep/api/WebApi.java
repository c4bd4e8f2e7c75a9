package jaltero.lms.eep.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.constants.SystemVariables2;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.datamodels.CatalogInfo;
import jaltero.lms.eep.datamodels.CompanyFeature;
import jaltero.lms.eep.datamodels.CourseContentDownloads;
import jaltero.lms.eep.datamodels.DataResult;
import jaltero.lms.eep.datamodels.EEPListItem;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.TopTenUpper;
import jaltero.lms.eep.datamodels.UpperList;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.postdatamodels.SetNotificationSettings;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.LaunchTask;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.TripleDesCipher;

import i.b0;
import i.d0;
import i.g0;
import i.h0;
import i.i0;
import i.j_2;
import i.k_2;
import i.z;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static calls to the LMS web API.
 */
public class WebApi {
    static d0 client;

    /** Media type of the JSON request bodies. */
    public static final b0 jsonMediaType
            = b0.b("application/json; charset=utf-8");

    /**
     * Returns the shared HTTP client; the listed packages get one built with the given context.
     */
    public static d0 createClient(Context context) {
        if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.ziraat") ||
                EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.ttakademi") ||
                EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.finarmoni")) {
            return HttpClientHolder.getInstance2().getClient(context);
        } else {
            return HttpClientHolder.getInstance2().getDefaultClient();
        }
    }

    public static void cancelUserActivity(Context context, Object request, ResponseCallback callback) {
        postJson(context, "activities/AddUserCancelRequest", request, callback);
    }

    public static void getAuthToken(Context context, ResponseCallback callback) {
        WebApi.postJsonToUrl(context, EEPApp.getInstance().baseUrl + "auth/token?clientId=" +
                EEPApp.getInstance().clientId + "&nonce=" + AppHelper.randomAlphanumeric(10) + "&redirectUri=http://npevid", null, callback);
    }

    /**
     * Requests a new web API token for the current user; a 401 answer clears the app data.
     */
    public static void requestToken(Context context, ResponseCallback callback) {
        EEPApp app = EEPApp.getInstance();
        if (app.getCurrentUser() == null) {
            return;
        }
        String userIdHash = new TripleDesCipher("ZS5XZThBcDE=")
                .encrypt(app.getCurrentUser().getUserID() + "|" + AppHelper.getFormattedDate("dd MM yyyy HH:mm:ss")).replaceAll("\n", "");
        client = createClient(context);
        String webApiURL = app.getCurrentUser().getWebApiURL();
        String url = z.e((!webApiURL.startsWith("http://") && !webApiURL.startsWith("https://") ? "https://" + webApiURL
                : webApiURL) + "token").i().a().toString();

        HashMap<String, Object> request = new HashMap<>();
        request.put("userIdHash", userIdHash);
        request.put("companyCode", app.getCurrentUser().getCompanyUniqueName());

        h0 body = h0.a(jsonMediaType, AppHelper.getGson().toJson(request));

        g0.a requestBuilder = new g0.a();
        requestBuilder.a("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.a("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.a("Mobile-App", "1");
        requestBuilder.b(url);
        requestBuilder.b(body);
        g0 request2 = requestBuilder.a();

        client.a(request2).a(new k_2() {
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void a(j_2 call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, null);
                    }
                });
            }

            @Override
            public void a(j_2 call, i0 response) throws IOException {
                if (response.m() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    EEPApp.getInstance().clearAppData();
                } else {
                    final String text = response.k().p();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text);
                        }
                    });
                }
            }
        });
    }

    public static void getWithMobileApp(Context context, String subPath, Map<String, String> params,
                                        String mobileApp, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        }
        String url = app.getCurrentUser().getWebApiURL() + subPath;

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        z.a urlBuilder = z.e(url).i();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.b(entry.getKey(), entry.getValue());
            }
        }

        g0.a requestBuilder = new g0.a();
        requestBuilder.a("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.a("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.a("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.a("Mobile-App", mobileApp);
        requestBuilder.a("Content-Type", "application/json;charset=utf-8");
        requestBuilder.a(urlBuilder.a());
        requestBuilder.b();
        g0 request = requestBuilder.a();

        client.a(request).a(new MapRequestCallback(responseCallback, subPath, context, params, mobileApp));
    }

    public static void get(Context context, String subPath, Map<String, String> params, ResponseCallback responseCallback) {
        getWithMobileApp(context, subPath, params, "1", responseCallback);
    }

    public static void postJsonToUrl(Context context, String url, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);

        h0 body = h0.a(jsonMediaType, AppHelper.getGson().toJson(request));

        String requestUrl = url;
        if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
            requestUrl = "https://" + requestUrl;
        }

        g0.a requestBuilder = new g0.a();
        requestBuilder.a("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.a("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.a("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.a("Mobile-App", "1");
        requestBuilder.b(requestUrl);
        requestBuilder.b();
        g0 request2 = requestBuilder.a();
        client.a(request2).a(new StringRequestCallback(url, responseCallback, context, request));

    }

    public static void postJson(Context context, String subPath, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        String url = EEPApp.getInstance().getServiceEndpoint();
        if (url != null && url != "") {
            url = url + subPath;
        } else if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        } else {
            url = app.getCurrentUser().getWebApiURL() + subPath;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        h0 body = h0.a(jsonMediaType, AppHelper.getGson().toJson(request));

        String finalUrl = url;
        g0 request2;
        if (app.getCurrentUser() == null) {
            g0.a requestBuilder = new g0.a();
            requestBuilder.a("Content-Type", "application/json;charset=utf-8");
            requestBuilder.b(finalUrl);
            requestBuilder.b(body);
            request2 = requestBuilder.a();
        } else {
            g0.a requestBuilder = new g0.a();
            requestBuilder.a("Access-Token", app.getCurrentUser().getUserWebApiToken());
            requestBuilder.a("Company-Code", app.getCurrentUser().getCompanyUniqueName());
            requestBuilder.a("Mobile-App", "1");
            requestBuilder.b(finalUrl);
            requestBuilder.b(body);
            request2 = requestBuilder.a();
        }

        client.a(request2).a(new BodyRequestCallback(responseCallback, subPath, context, request));

    }

    public static void postJsonAuthenticated(Context context, String subPath, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        }
        String url = app.getCurrentUser().getWebApiURL() + subPath;

        h0 body = h0.a(jsonMediaType, AppHelper.getGson().toJson(request));

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        g0.a requestBuilder = new g0.a();
        requestBuilder.a("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.a("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.a("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.a("Mobile-App", "1");
        requestBuilder.b(url);
        requestBuilder.a(body);
        g0 request2 = requestBuilder.a();
        client.a(request2).a(new JsonRequestCallback(subPath, responseCallback, context, request));

    }

    public static void postJsonLocalized(Context context, String subPath, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        }
        String url = app.getCurrentUser().getWebApiURL() + subPath;

        h0 body = h0.a(jsonMediaType, AppHelper.getGson().toJson(request));

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        g0.a requestBuilder = new g0.a();
        requestBuilder.a("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.a("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.a("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.a("Mobile-App", "1");
        requestBuilder.b(url);
        requestBuilder.c(body);
        g0 request2 = requestBuilder.a();
        client.a(request2).a(new TextRequestCallback(subPath, responseCallback, context, request));

    }

    static final class BodyRequestCallback implements k_2 {
        final ResponseCallback callback;
        final String path;
        final Context context;
        final Object body;
        Handler handler;

        BodyRequestCallback(ResponseCallback callback, String path, Context context, Object body) {
            this.callback = callback;
            this.path = path;
            this.context = context;
            this.body = body;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void a(j_2 call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        @Override
        public void a(j_2 call, i0 response) throws IOException {
            final String body = response.k().p();
            final boolean isSuccessful = response.p();

            if (EEPApp.getInstance().debugMode) {
                m.a.a.c("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new BodyResponseTask(this, isSuccessful, body, response));
        }

        final class BodyResponseTask implements Runnable {
            final BodyRequestCallback owner;
            final boolean successful;
            final String text;
            final i0 response;

            BodyResponseTask(BodyRequestCallback owner, boolean successful, String text, i0 response) {
                this.owner = owner;
                this.successful = successful;
                this.text = text;
                this.response = response;
            }

            @Override
            public void run() {
                if (successful) {
                    owner.callback.onResponse(text);
                } else {
                    switch (response.m()) {
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            requestToken(owner.context, new BodyTokenRetryCallback(this));
                            break;
                        case 429:
                            owner.callback.onFailure(new IOException(), "409");
                            break;
                        default:
                            owner.callback.onResponse(null);
                            break;
                    }
                }
            }

            final class BodyTokenRetryCallback implements ResponseCallback {
                final BodyResponseTask task;

                BodyTokenRetryCallback(BodyResponseTask task) {
                    this.task = task;
                }

                @Override
                public void onFailure(IOException e, String error) {
                    task.owner.callback.onFailure(e, null);
                }

                public void onResponse(String response) {
                    boolean retry = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Token") != null) {
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                        } else {
                            retry = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        retry = false;
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    if (retry) {
                        WebApi.postJson(task.owner.context, task.owner.path, task.owner.body, task.owner.callback);

                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    static final class JsonRequestCallback implements k_2 {
        final String path;
        final ResponseCallback callback;
        final Context context;
        final Object body;
        Handler handler;

        JsonRequestCallback(String path, ResponseCallback callback, Context context, Object body) {
            this.path = path;
            this.callback = callback;
            this.context = context;
            this.body = body;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void a(j_2 call, i0 response) throws IOException {
            final String body = response.k().p();
            final boolean isSuccessful = response.p();

            if (EEPApp.getInstance().debugMode) {
                m.a.a.c("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new JsonResponseTask(this, isSuccessful, body, response));
        }

        @Override
        public void a(j_2 call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        final class JsonResponseTask implements Runnable {
            final JsonRequestCallback owner;
            final boolean successful;
            final String text;
            final i0 response;

            JsonResponseTask(JsonRequestCallback owner, boolean successful, String text, i0 response) {
                this.owner = owner;
                this.successful = successful;
                this.text = text;
                this.response = response;
            }

            @Override
            public void run() {
                if (successful) {
                    owner.callback.onResponse(text);
                } else {
                    if (response.m() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        requestToken(owner.context, new JsonTokenRetryCallback(this));
                    }
                }
            }

            final class JsonTokenRetryCallback implements ResponseCallback {
                final JsonResponseTask task;

                JsonTokenRetryCallback(JsonResponseTask task) {
                    this.task = task;
                }

                @Override
                public void onFailure(IOException e, String error) {
                    task.owner.callback.onFailure(e, null);
                }

                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        return;
                    }
                    WebApi.postJsonAuthenticated(task.owner.context, task.owner.path, task.owner.body, task.owner.callback);
                }
            }
        }
    }

    static final class StringRequestCallback implements k_2 {
        final String path;
        final ResponseCallback callback;
        final Context context;
        final Object body;
        Handler handler;

        StringRequestCallback(String path, ResponseCallback callback, Context context, Object body) {
            this.path = path;
            this.callback = callback;
            this.context = context;
            this.body = body;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void a(j_2 call, i0 response) throws IOException {
            final String body = response.k().p();

            if (EEPApp.getInstance().debugMode) {
                m.a.a.c("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new StringResponseTask(this, response, body));
        }

        @Override
        public void a(j_2 call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        final class StringResponseTask implements Runnable {
            final StringRequestCallback owner;
            final i0 response;
            final String text;

            StringResponseTask(StringRequestCallback owner, i0 response, String text) {
                this.owner = owner;
                this.response = response;
                this.text = text;
            }

            @Override
            public void run() {
                if (response.p()) {
                    owner.callback.onResponse(text);
                } else {
                    if (response.m() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        requestToken(owner.context, new StringTokenRetryCallback(this));
                    }
                }
            }

            final class StringTokenRetryCallback implements ResponseCallback {
                final StringResponseTask task;

                StringTokenRetryCallback(StringResponseTask task) {
                    this.task = task;
                }

                @Override
                public void onFailure(IOException e, String error) {
                    task.owner.callback.onFailure(e, null);
                }

                public void onResponse(String response) {
                    boolean retry = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Token") != null) {
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                        } else {
                            retry = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        retry = false;
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    if (retry) {
                        WebApi.postJsonToUrl(task.owner.context, task.owner.path, task.owner.body, task.owner.callback);

                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    static final class TextRequestCallback implements k_2 {

        final String path;
        final ResponseCallback callback;
        final Context context;
        final Object body;
        Handler handler;

        TextRequestCallback(String path, ResponseCallback callback, Context context, Object body) {
            this.path = path;
            this.callback = callback;
            this.context = context;
            this.body = body;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void a(j_2 call, i0 response) throws IOException {
            final String body = response.k().p();

            if (EEPApp.getInstance().debugMode) {
                m.a.a.c("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new TextResponseTask(this, response, body));
        }

        @Override
        public void a(j_2 call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        final class TextResponseTask implements Runnable {
            final TextRequestCallback owner;
            final i0 response;
            final String text;

            TextResponseTask(TextRequestCallback owner, i0 response, String text) {
                this.owner = owner;
                this.response = response;
                this.text = text;
            }

            @Override
            public void run() {
                if (response.p()) {
                    owner.callback.onResponse(text);
                } else {
                    if (response.m() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        requestToken(owner.context, new TextTokenRetryCallback(this));
                    }
                }
            }

            final class TextTokenRetryCallback implements ResponseCallback {
                final TextResponseTask task;

                TextTokenRetryCallback(TextResponseTask task) {
                    this.task = task;
                }

                @Override
                public void onFailure(IOException e, String error) {
                    task.owner.callback.onFailure(e, null);
                }

                public void onResponse(String response) {
                    boolean retry = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Token") != null) {
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                        } else {
                            retry = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        retry = false;
                    }
                    if (retry) {
                        WebApi.postJsonLocalized(task.owner.context, task.owner.path, task.owner.body, task.owner.callback);

                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    static final class MapRequestCallback implements k_2 {

        final ResponseCallback callback;
        final String path;
        final Context context;
        final Map params;
        final String appType;
        Handler handler;

        MapRequestCallback(ResponseCallback callback, String path, Context context, Map params, String appType) {
            this.callback = callback;
            this.path = path;
            this.context = context;
            this.params = params;
            this.appType = appType;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void a(j_2 call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    e.fillInStackTrace();
                    callback.onFailure(e, null);
                }
            });
        }

        @Override
        public void a(j_2 call, i0 response) throws IOException {
            final String body = response.k().p();
            final boolean isSuccessful = response.p();

            if (EEPApp.getInstance().debugMode) {
                m.a.a.c("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new MapResponseTask(this, isSuccessful, body, response));
        }

        final class MapResponseTask implements Runnable {
            final MapRequestCallback owner;
            final boolean successful;
            final String text;
            final i0 response;

            MapResponseTask(MapRequestCallback owner, boolean successful, String text, i0 response) {
                this.owner = owner;
                this.successful = successful;
                this.text = text;
                this.response = response;
            }

            @Override
            public void run() {
                if (successful) {
                    owner.callback.onResponse(text);
                } else if (response.m() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    requestToken(owner.context, new MapTokenRetryCallback(this));
                } else {
                    owner.callback.onFailure(new IOException(), text);
                }
            }

            final class MapTokenRetryCallback implements ResponseCallback {
                final MapResponseTask task;

                MapTokenRetryCallback(MapResponseTask task) {
                    this.task = task;
                }

                @Override
                public void onFailure(IOException e, String error) {
                    task.owner.callback.onFailure(e, null);
                }

                public void onResponse(String response) {
                    boolean retry = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Token") != null) {
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                        } else {
                            retry = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        retry = false;
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    if (retry) {
                        WebApi.getWithMobileApp(task.owner.context, task.owner.path, task.owner.params, task.owner.appType, task.owner.callback);

                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    public static void searchKeyword(Context context, String keyword, int page, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("keyword", keyword);
        urlParams.put("skip", String.valueOf((page - 1) * 20));
        urlParams.put("take", String.valueOf(20));
        get(context, "searchResults", urlParams, responseCallback);
    }

    public static void searchSuggest(Context context, String keyword, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("keyword", keyword);
        urlParams.put("suggest", "true");
        get(context, "searchResults", urlParams, responseCallback);
    }

    public static void getTextTemplates(Context context, Object request, ResponseCallback responseCallback) {
        get(context, "system/GetTextTemplates", null, responseCallback);
    }

    public static void getCustomizationsForUser(Context context, Object request, User user, ResponseCallback responseCallback) {
        EEPApp app = EEPApp.getInstance();
        client = createClient(context);

        String url = user.getWebApiURL() + "system/GetSystemCustomizations";

        h0 body = h0.a(jsonMediaType, AppHelper.getGson().toJson(request));

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        g0.a requestBuilder = new g0.a();
        requestBuilder.a("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.a("Access-Token", user.getUserWebApiToken());
        requestBuilder.a("Company-Code", user.getCompanyUniqueName());
        requestBuilder.a("Mobile-App", "1");
        requestBuilder.b(url);
        requestBuilder.b(body);
        g0 request2 = requestBuilder.a();

        client.a(request2).a(new CustomizationRequestCallback(responseCallback, context, request));

    }

    static final class CustomizationRequestCallback implements k_2 {
        final ResponseCallback callback;
        final Context context;
        final Object body;
        Handler handler;

        CustomizationRequestCallback(ResponseCallback callback, Context context, Object body) {
            this.callback = callback;
            this.context = context;
            this.body = body;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void a(j_2 call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CustomizationRequestCallback.this.callback.onFailure(e, null);
                }
            });
        }

        @Override
        public void a(j_2 call, i0 response) throws IOException {
            final String body = response.k().p();
            final boolean isSuccessful = response.p();

            if (EEPApp.getInstance().debugMode) {
                m.a.a.c("RESPONSE system/GetSystemCustomizations BODY: \n" + body);
            }
            handler.post(new CustomizationResponseTask(this, isSuccessful, body, response));
        }

        final class CustomizationResponseTask implements Runnable {
            final CustomizationRequestCallback owner;
            final boolean successful;
            final String text;
            final i0 response;

            CustomizationResponseTask(CustomizationRequestCallback owner, boolean successful, String text, i0 response) {
                this.owner = owner;
                this.successful = successful;
                this.text = text;
                this.response = response;
            }

            @Override
            public void run() {
                if (successful) {
                    owner.callback.onResponse(text);
                } else if (response.m() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    requestToken(owner.context, new CustomizationTokenRetryCallback(this));
                }
            }

            final class CustomizationTokenRetryCallback implements ResponseCallback {
                final CustomizationResponseTask task;

                CustomizationTokenRetryCallback(CustomizationResponseTask task) {
                    this.task = task;
                }

                @Override
                public void onFailure(IOException e, String error) {
                    task.owner.callback.onFailure(e, null);
                }

                public void onResponse(String response) {
                    boolean retry = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Token") != null) {
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                        } else {
                            retry = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        retry = false;
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    if (retry) {
                        postJson(task.owner.context, "system/GetSystemCustomizations", task.owner.body, task.owner.callback);
                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    public static void sendMessageToInstructor(Context context, Object request, ResponseCallback responseCallback) {
        postJson(context, "messages/SendMessageToInstructor", request, responseCallback);
    }

    public static void getSession(Context context, int activityID, int unitID, int sessionNo, String locationInfo, ResponseCallback responseCallback) {
        if (locationInfo == null || locationInfo.isEmpty()) {
            locationInfo = "";
        }
        postJsonLocalized(context, "Sessions?activityID=" + activityID + "&unitID=" + unitID + "&sessionNo=" + sessionNo + "&locationInfo=" + locationInfo, null, responseCallback);
    }

    public static void getSessions(Context context, int activityID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        if (activityID != -1) {
            urlParams.put("unitID", String.valueOf(activityID));
        }
        get(context, "sessions/", urlParams, responseCallback);
    }

    public static void getBudgetSurvey(Context context, int objectID, ResponseCallback responseCallback) {
        get(context, "survey/budget?activityID=" + objectID, null, responseCallback);
    }

    public static void getSocialRight(Context context, int groupID, ResponseCallback responseCallback) {
        get(context, "socialRight?groupID=" + groupID, null, responseCallback);
    }

    public static void getSessionArchives(Context context, int activityID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        if (activityID != -1) {
            urlParams.put("unitID", String.valueOf(activityID));
        }
        get(context, "SessionArchives/", urlParams, responseCallback);
    }

    public static void getUnansweredPolls(Context context, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("notAnswered", "true");
        urlParams.put("activeTab", "notYetAnswered");
        get(context, "Polls", urlParams, responseCallback);
    }

    public static void getAnsweredPolls(Context context, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("notAnswered", "false");
        urlParams.put("activeTab", "againAnswer");
        get(context, "Polls", urlParams, responseCallback);
    }

    public static void getSocialRightList(Context context, ResponseCallback responseCallback) {
        get(context, "socialright", null, responseCallback);
    }

    public static void getInstructors(Context context, int userID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("userID", String.valueOf(userID));
        get(context, "Instructors/", urlParams, responseCallback);
    }

    public static void getUnit(Context context, int unitID, int courseID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        if (unitID == -1) {
            urlParams.put("course", String.valueOf(courseID));
        }
        get(context, "units/" + unitID, urlParams, responseCallback);
    }

    public static void getSocialGroupUsers(Context context, String groupCode, String searchText, String take, String skip, String sortBy, String sortDirection, ResponseCallback responseCallback) {
        get(context, "users/GetSocialGroupUser?groupCode=" + groupCode + "&searchText=" + searchText + "&take=" + take + "&skip=" + skip + "&sortBy=" + sortBy + "&sortDirection=" + sortDirection, null, responseCallback);
    }

    public static void getExamInfo(Context context, int examID, int unitID, int activityID, long remainingDuration, long examDuration, String browserType, ResponseCallback responseCallback) {
        get(context, "exams/GetExamInfos?examID=" + examID + "&activityID=" + unitID + "&unitID=" + activityID + "&userTime=" + remainingDuration + "&timeLeft=" + examDuration + "&browserType=" + browserType, null, responseCallback);
    }

    public static void getSurvey(Context context, int examID, int unitID, int activityID, long operationType, ResponseCallback responseCallback) {
        get(context, "survey?surveyID=" + examID + "&activityID=" + unitID + "&unitID=" + activityID + "&operationType=" + operationType, null, responseCallback);
    }

    public static void getCancelReasons(Context context, ResponseCallback responseCallback) {
        get(context, "activities/GetCancelReasons", null, responseCallback);
    }

    public static void getActivityLists(Context context, ResponseCallback responseCallback) {
        get(context, "activityLists", null, responseCallback);
    }

    public static void getCourse(Context context, int courseID, ResponseCallback responseCallback) {
        postJsonLocalized(context, "courses/" + courseID, null, responseCallback);

    }

    public static void getCourseInfo(Context context, int userID, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("temp", "temp");
        postJson(context, "courses/" + userID, request, responseCallback);
    }

    public static void getActivity(Context context, int activityID, int objectID, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        postJsonAuthenticated(context, "activities/" + activityID + "?unitID=" + objectID, request, responseCallback);
    }

    public static void getCourseDetail(Context context, int activityID, ResponseCallback responseCallback) {
        get(context, "courses/" + activityID, null, responseCallback);
    }

    public static void getUnitById(Context context, int lmsObjectID, ResponseCallback responseCallback) {
        get(context, "units/" + lmsObjectID, null, responseCallback);
    }

    public static void getActivityById(Context context, int lmsObjectID, ResponseCallback responseCallback) {
        get(context, "activities/" + lmsObjectID, null, responseCallback);
    }

    public static void getActivityInUnit(Context context, int lmsObjectID, int unitID, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("unitID", String.valueOf(unitID));
        postJsonAuthenticated(context, "activities/" + lmsObjectID, request, responseCallback);
    }

    public static void getObjectById(Context context, int lmsObjectID, String lmsObjectType, ResponseCallback responseCallback) {
        postJsonLocalized(context, "objects/" + lmsObjectID + "/" + lmsObjectType, null, responseCallback);

    }

    public static void reportComplaint(Context context, String complaint, int objectID, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("", complaint);
        postJsonLocalized(context, "objects/" + objectID + "/complain", request, responseCallback);
    }

    public static void postReply(Context context, int objectID, int repliesToID, String text, ResponseCallback responseCallback) {
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> commentObj = new HashMap<>();
        commentObj.put("objectID", objectID + "");
        commentObj.put("commentBody", text + "");
        commentObj.put("repliesTo", repliesToID + "");
        request.put("comment", commentObj);

        postJson(context, "Comments/", request, responseCallback);
    }

    public static void postComment(Context context, int objectID, String text, ResponseCallback responseCallback) {
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> commentObj = new HashMap<>();
        commentObj.put("objectID", objectID + "");
        commentObj.put("commentBody", text + "");
        request.put("comment", commentObj);

        postJson(context, "Comments/", request, responseCallback);
    }

    public static void deleteComment(Context context, int commentID, ResponseCallback responseCallback) {
        postJsonAuthenticated(context, "Comments/" + commentID, null, responseCallback);
    }

    public static void postCommentOrReply(Context context, int objectID, int repliesToID, String text, int commentID, ResponseCallback responseCallback) {
        if (repliesToID != 0) {
            Map<String, Object> request = new HashMap<>();
            Map<String, Object> commentObj = new HashMap<>();
            commentObj.put("objectID", objectID + "");
            commentObj.put("commentBody", text + "");
            commentObj.put("repliesTo", repliesToID + "");
            request.put("comment", commentObj);

            postJsonLocalized(context, "Comments/" + commentID, request, responseCallback);
        } else {
            Map<String, Object> request = new HashMap<>();
            Map<String, Object> commentObj = new HashMap<>();

            commentObj.put("commentBody", text + "");
            request.put("comment", commentObj);

            postJsonLocalized(context, "Comments/" + commentID, request, responseCallback);
        }
    }

    public static void getComments(Context context, int lmsObjectID, int limit, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("objectID", String.valueOf(lmsObjectID));
        urlParams.put("limit", String.valueOf(limit));
        get(context, "Comments/", urlParams, responseCallback);
    }

    public static void getActivities(Context context, int listID, int page, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("listId", String.valueOf(listID));
        urlParams.put("skip", String.valueOf((page - 1) * 20));
        urlParams.put("take", String.valueOf(20));
        getWithMobileApp(context, "Activities", urlParams, "2", responseCallback);
    }


    public static void postExamLog(Context context, HashMap<String, String> request, ResponseCallback responseCallback) {
        postJson(context, "exams/ExamLog", request, responseCallback);
    }

    public static void getPushSettings(Context context, Object request, ResponseCallback responseCallback) {
        get(context, "pushNotification/Settings", null, responseCallback);
    }

    public static void getPasswordSettings(Context context, Object request, ResponseCallback responseCallback) {
        get(context, "users/GetPasswordSettings", null, responseCallback);
    }


    public static void getEmbedCode(Context context, String link, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("link", link);
        get(context, "system/GetEmbedCode", urlParams, responseCallback);
    }

    public static void getSsoUrl(Context context, Object request, int userID, ResponseCallback responseCallback) {
        postJson(context, "Users/" + userID + "/Sso/80851", request, responseCallback);
    }

    public static void getSsoUrlDefault(Context context, Object request, int userID, ResponseCallback responseCallback) {
        postJson(context, "Users/" + userID + "/Sso/1001", request, responseCallback);
    }

    public static void getSsoUrlByVariable(Context context, Object request, int userID, ResponseCallback responseCallback) {
        String ssoVariable = AppPreferences.getEncryptedValue(EEPApp.getInstance().getCurrentActivity(), String.valueOf(SystemVariables2.SystemVariables_SSO.getCode()));
        if (ssoVariable == null || ssoVariable.isEmpty()) {
            postJson(context, "Users/" + userID + "/Sso/80451", request, responseCallback);
        } else {
            postJson(context, "Users/" + userID + "/Sso/80576", request, responseCallback);
        }

    }

    public static void getSystemCustomizations(Context context, Object request, ResponseCallback responseCallback) {
        postJson(context, "system/GetSystemCustomizations", request, responseCallback);
    }

    public static void getSystemVariables(Context context, Object request, ResponseCallback responseCallback) {
        postJson(context, "system/GetSystemVariables", request, responseCallback);
    }

    public static void getMobileMenu(Context context, ResponseCallback responseCallback) {
        get(context, "MobileMenu", null, responseCallback);
    }

    public static void finishExam(Context context, HashMap<String, String> params, ResponseCallback responseCallback) {
        postJson(context, "exams/FinishExam", params, responseCallback);
    }

    public static void checkSurvey(Context context, ResponseCallback responseCallback) {
        get(context, "survey/CheckAnySurvey", null, responseCallback);
    }

    public static void setNotificationSettings(Context context, int userID, int status, boolean value, ResponseCallback responseCallback) {
        SetNotificationSettings[] request = new SetNotificationSettings[1];
        SetNotificationSettings notificationSettings = new SetNotificationSettings();
        notificationSettings.setStatus(value);
        notificationSettings.setMessageType(status);
        notificationSettings.setUserID(userID);

        request[0] = notificationSettings;
        postJson(context, "pushNotification/SetNotifications", request, responseCallback);
    }

    public static void getNotifications(Context context, ResponseCallback responseCallback) {
        get(context, "pushNotification/GetNotifications", null, responseCallback);
    }

    public static void beginExam(Context context, int examID, int unitID, int objectID, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("examID", examID + "");
        request.put("activityID", unitID + "");
        request.put("unitID", objectID + "");
        postJson(context, "exams/BeginExam", request, responseCallback);
    }

    public static void getToken(Context context, ResponseCallback responseCallback) {
        postJsonAuthenticated(context, "Token", null, responseCallback);
    }

    public static void validateTwoFactorCode(Context context, String code, ResponseCallback responseCallback) {
        get(context, "system/ValidateTwoFactorValidationCode?code=" + code, null, responseCallback);
    }

    public static void sendTwoFactorCode(Context context, ResponseCallback responseCallback) {
        get(context, "system/SendTwoFactorValidationCode", null, responseCallback);
    }

    public static void postSurvey(Context context, HashMap<String, Object> request, ResponseCallback responseCallback) {
        postJson(context, "Survey", request, responseCallback);
    }

    public static void postSurveyAnswer(Context context, HashMap<String, Object> request, int activityID, ResponseCallback responseCallback) {
        postJson(context, "Survey?activityID=" + activityID, request, responseCallback);
    }

    public static void forgotPassword(Context context, String userCode, String email, String gsm, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("apiKey", AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey)));
        request.put("userCode", userCode);
        request.put("email", email);
        request.put("phone", gsm);
        postJson(context, "password/ForgotPassword", request, responseCallback);
    }

    public static void requestOneTimePassword(Context context, String userCode, String email, String phone, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("apiKey", AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey)));
        request.put("userCode", userCode);
        request.put("email", email);
        request.put("phone", phone);
        request.put("mobileUUID", AppHelper.getAndroidId(context));
        postJson(context, "password/OneTimePassword", request, responseCallback);
    }

    public static void changePassword(Context context, String oldPassword, String newPassword, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("OldPassword", oldPassword);
        request.put("NewPassword", newPassword);
        postJson(context, "users", request, responseCallback);
    }

    public static void setUserOperation(Context context, int objectID, String opType, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("objectID", String.valueOf(objectID));
        urlParams.put("opType", opType);
        get(context, "users", urlParams, responseCallback);
    }

    public static void getCustomizationsBeforeLogin(Context context, ResponseCallback responseCallback) {
        HashMap<String, Object> request = new HashMap<>();
        request.put("apiKey", AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey)));
        postJson(context, "configuration/CustomizationListBeforeLogin", request, responseCallback);
    }


    public static void updateClickTime(Context context, String pushNotificationID, ResponseCallback responseCallback) {
        postJson(context, "pushNotification/UpdateClickTime?pushNotificationID=" + pushNotificationID, null, responseCallback);

    }

    public static void downloadVideo(Context context, String fileID, String id, ResponseCallback responseCallback) {
        String url = EEPApp.getInstance().baseUrl + "video/" + fileID + "/download?token=" + id;
        postJsonToUrl(context, url, null, responseCallback);

    }


    public static void sendLoginData(Context context, Boolean isLogin, ResponseCallback responseCallback) {
        m.a.a.f("SendUserLoginData \u00e7a\u011f\u0131r\u0131ld\u0131 isLogin: " + isLogin);
        postJsonLocalized(context, "Users/AccessLogin/?isLogin=" + isLogin, null, responseCallback);
    }


    /*===================== LMS WebApi Service Methods =====================*/

    public static Boolean updateUserMobileUuid(Context context) {
        ArrayList<k.d.a.a> propertys = new ArrayList<>();

        k.d.a.a mobileUuid = new k.d.a.a();
        mobileUuid.a("mobileUUID");
        mobileUuid.a(String.class);
        mobileUuid.b(AppHelper.getAndroidId(context));
        propertys.add(mobileUuid);

        String response = invokeLmsService(EEPApp.getInstance().getCurrentUser(), "UpdateUserMobileUUID", propertys.toArray(new k.d.a.a[]{}), context);
        if (response != null && !response.isEmpty()) {
            return Boolean.valueOf(response);
        }
        return false;
    }

    public static CatalogInfo getCatalogMenu(Context context, Boolean connectionAvailable, int companyID) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        CatalogInfo catalogInfo = new CatalogInfo();
        User user = EEPApp.getInstance().getCurrentUser();

        if (connectionAvailable) {
            String response = invokeLmsService(user, "GetCatalogMenu", null, context);
            if (response != "") {
                catalogInfo = localDbHelper.parseCatalogInfo(response, companyID);
            } else {
                catalogInfo = localDbHelper.loadCatalogInfo(companyID);
            }
        } else {
            catalogInfo = localDbHelper.loadCatalogInfo(companyID);
        }
        return catalogInfo;
    }


    public static ArrayList<CourseContentDownloads> getCatalogMenuItems(Context context, Boolean connectionAvailable, int collectionID, int catalogID, Boolean searchedKeyword, String keyword, int companyID, int fromIndex, int recordCount) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<CourseContentDownloads> contents = new ArrayList<>();
        User user = EEPApp.getInstance().getCurrentUser();

        if (connectionAvailable && recordCount != 0) {
            if (searchedKeyword) {
                fromIndex = 0;
            }
            ArrayList<k.d.a.a> propertys = new ArrayList<>();

            k.d.a.a mainMenuId = new k.d.a.a();
            mainMenuId.a("collectionID");
            mainMenuId.a(Integer.class);
            mainMenuId.b(catalogID);
            propertys.add(mainMenuId);

            k.d.a.a subMenuId = new k.d.a.a();
            subMenuId.a("typeID");
            subMenuId.a(Integer.class);
            subMenuId.b(collectionID);
            propertys.add(subMenuId);

            k.d.a.a startIndex = new k.d.a.a();
            startIndex.a("startIndex");
            startIndex.a(Integer.class);
            startIndex.b(fromIndex);
            propertys.add(startIndex);

            k.d.a.a endIndex = new k.d.a.a();
            endIndex.a("endIndex");
            endIndex.a(String.class);
            endIndex.b(recordCount);
            propertys.add(endIndex);


            String response = invokeLmsService(user, "GetCatalogMenuItems", propertys.toArray(new k.d.a.a[]{}), context);
            if (response != "") {
                contents = localDbHelper.parseCatalogItems(response, collectionID, catalogID, searchedKeyword, keyword, companyID, fromIndex);
            } else {
                contents = localDbHelper.loadCatalogItems(collectionID, catalogID, companyID);
            }
        } else {
            contents = localDbHelper.loadCatalogItems(collectionID, catalogID, companyID);
        }
        return contents;
    }


    public static String deletePost(Context context, int idOfDelete) {
        ArrayList<k.d.a.a> propertys = new ArrayList<>();
        k.d.a.a lastPageIdProp = new k.d.a.a();
        lastPageIdProp.a("idOfDelete");
        lastPageIdProp.a(Integer.class);
        lastPageIdProp.b(idOfDelete);
        propertys.add(lastPageIdProp);

        User user = EEPApp.getInstance().getCurrentUser();
        String result = invokeLmsService(user, "DeletePost", propertys.toArray(new k.d.a.a[]{}), context);

        UpperList res = new Gson().fromJson(result, UpperList.class);
        if (res == null) {
            return "";
        }
        return (String) res.getMyList().get(0);
    }


    public static ArrayList<EEPListItem> getSocialGroups(Context context, Boolean connectionAvailable, int companyID) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<EEPListItem> groups = new ArrayList<>();
        User user = EEPApp.getInstance().getCurrentUser();

        if (connectionAvailable) {
            String response = invokeLmsService(user, "GetGroupsList", null, context);
            if (response != "") {
                groups = localDbHelper.parseListItems(response, "SOCIALGROUP", companyID);
            } else {
                groups = localDbHelper.loadListItems("SOCIALGROUP", companyID);
            }
        } else {
            groups = localDbHelper.loadListItems("SOCIALGROUP", companyID);
        }
        return groups;
    }


    public static LMSObjectMobile addNewPost(Context context, int groupId, String message, byte[] imageData, String embeddedCode) {
        ArrayList<k.d.a.a> propertys = new ArrayList<>();

        k.d.a.a groupIdProp = new k.d.a.a();
        groupIdProp.a("groupId");
        groupIdProp.a(Integer.class);
        groupIdProp.b(groupId);
        propertys.add(groupIdProp);

        k.d.a.a messageProp = new k.d.a.a();
        messageProp.a("message");
        messageProp.a(String.class);
        messageProp.b(message);
        propertys.add(messageProp);

        if (imageData != null) {
            k.d.a.a imageDataProp = new k.d.a.a();
            imageDataProp.a("imageData");
            imageDataProp.b(k.c.a.a.a(imageData));
            propertys.add(imageDataProp);
        }

        k.d.a.a embeddedCodeProp = new k.d.a.a();
        embeddedCodeProp.a("wallPostEmbedCode");
        embeddedCodeProp.a(String.class);
        embeddedCodeProp.b(embeddedCode);
        propertys.add(embeddedCodeProp);

        User user = EEPApp.getInstance().getCurrentUser();
        String response = invokeLmsService(user, "AddNewPost", propertys.toArray(new k.d.a.a[]{}), context);

        Gson gson = new Gson();
        try {
            return gson.fromJson(response, LMSObjectMobile.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static ArrayList<LMSObjectMobile> getGroupNews(Context context, Boolean connectionAvailable, int lastPage, int take, int groupID, int companyID) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<LMSObjectMobile> groupNews = new ArrayList<>();
        User user = EEPApp.getInstance().getCurrentUser();

        if (connectionAvailable) {
            ArrayList<k.d.a.a> propertys = new ArrayList<>();

            k.d.a.a lastPageIdProp = new k.d.a.a();
            lastPageIdProp.a("page");
            lastPageIdProp.a(Integer.class);
            lastPageIdProp.b(0);
            propertys.add(lastPageIdProp);

            k.d.a.a startIndex = new k.d.a.a();
            startIndex.a("start");
            startIndex.a(Integer.class);
            startIndex.b(lastPage);
            propertys.add(startIndex);

            k.d.a.a count = new k.d.a.a();
            count.a("limit");
            count.a(Integer.class);
            count.b(take);
            propertys.add(count);

            k.d.a.a groupId = new k.d.a.a();
            groupId.a("groupId");
            groupId.a(Integer.class);
            groupId.b(groupID);
            propertys.add(groupId);

            String response = invokeLmsService(user, "GetGroupsNews", propertys.toArray(new k.d.a.a[]{}), context);
            if (response != "" && response != null) {
                groupNews = localDbHelper.parseGroupNews(response, groupID, "SOCIALGROUPNEWS", companyID);
            } else {
                groupNews = localDbHelper.loadGroupNews(groupID, "SOCIALGROUPNEWS", companyID);
            }
        } else {
            groupNews = localDbHelper.loadGroupNews(groupID, "SOCIALGROUPNEWS", companyID);
        }
        return groupNews;
    }


    public static TopTenUpper getTopTenUpper(Context context, Boolean connectionAvailable) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        TopTenUpper upperList = new TopTenUpper();
        User user = EEPApp.getInstance().getCurrentUser();

        String response = invokeLmsService(user, "GetUserCustomRanking", null, context);
        if (response != "" && response != "12345Exception") {
            upperList = localDbHelper.parseTopTenUpper(response);
        } else {
            upperList = localDbHelper.loadTopTenUpper();
        }
        return upperList;
    }


    public static String addComment(Context context, int socialGroupID, int type, String comment) {
        ArrayList<k.d.a.a> propertys = new ArrayList<>();

        k.d.a.a socialGroupIdProp = new k.d.a.a();
        socialGroupIdProp.a("socialGroupId");
        socialGroupIdProp.a(Integer.class);
        socialGroupIdProp.b(socialGroupID);
        propertys.add(socialGroupIdProp);

        k.d.a.a commentProp = new k.d.a.a();
        commentProp.a("comment");
        commentProp.a(String.class);
        commentProp.b(comment);
        propertys.add(commentProp);

        k.d.a.a typeProp = new k.d.a.a();
        typeProp.a("commentedObjId");
        typeProp.a(Integer.class);
        typeProp.b(type);
        propertys.add(typeProp);

        k.d.a.a type2 = new k.d.a.a();
        type2.a("type");
        type2.a(Integer.class);
        type2.b(socialGroupID == 0 ? 0 : 1);
        propertys.add(type2);

        User user = EEPApp.getInstance().getCurrentUser();
        String response = invokeLmsService(user, "AddComment", propertys.toArray(new k.d.a.a[]{}), context);

        return response.contains("\"error\"") ? "" : response;
    }


    public static DataResult getCompanyFeatureData(Context context, Boolean connectionAvailable, int lmsObjectType, int lmsObjectID, String propertyName) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<LMSObjectMobile> lmsObjectMobiles = new ArrayList<>();
        User user = EEPApp.getInstance().getCurrentUser();
        DataResult dataResult = new DataResult();

        CompanyFeature companyFeature = user.getCompanyFeature(propertyName);
        dataResult.setVersionControl(companyFeature.getFeatureStatus());

        if (companyFeature.getFeatureStatus() == -1) {
            if (connectionAvailable) {
                ArrayList<k.d.a.a> propertys = new ArrayList<>();
                k.d.a.a propertyIntParam = new k.d.a.a();
                if (propertyName.equals("GetNewsDetail")) {
                    propertyIntParam.a("newsId");
                } else {
                    propertyIntParam.a("objectId");
                }
                propertyIntParam.a(Integer.class);
                propertyIntParam.b(lmsObjectID);
                propertys.add(propertyIntParam);

                String response = invokeLmsService(user, propertyName, propertys.toArray(new k.d.a.a[]{}), context);
                if (response != "" && !response.equalsIgnoreCase("null")) {
                    lmsObjectMobiles = localDbHelper.parseObjectDetails(response, lmsObjectType, lmsObjectID, "SOCIALGROUPNEWSDETAIL");
                } else {
                    lmsObjectMobiles = localDbHelper.loadObjectDetails(lmsObjectType, lmsObjectID, "SOCIALGROUPNEWSDETAIL");
                }
            } else {
                lmsObjectMobiles = localDbHelper.loadObjectDetails(lmsObjectType, lmsObjectID, "SOCIALGROUPNEWSDETAIL");
            }

        }
        dataResult.setResultData(lmsObjectMobiles);
        return dataResult;
    }

    public static String applyDislike(Context context, int socialGroupID, int commentedObjID, int type) {

        ArrayList<k.d.a.a> propertys = new ArrayList<>();

        k.d.a.a typeProp = new k.d.a.a();
        typeProp.a("type");
        typeProp.a(Integer.class);
        typeProp.b(type);
        propertys.add(typeProp);

        k.d.a.a socialGroupIdProp = new k.d.a.a();
        socialGroupIdProp.a("socialGroupId");
        socialGroupIdProp.a(Integer.class);
        socialGroupIdProp.b(socialGroupID);
        propertys.add(socialGroupIdProp);

        k.d.a.a commentedObjectId = new k.d.a.a();
        commentedObjectId.a("idOfDislike");
        commentedObjectId.a(Integer.class);
        commentedObjectId.b(commentedObjID);
        propertys.add(commentedObjectId);

        User user = EEPApp.getInstance().getCurrentUser();
        String response = invokeLmsService(user, "ApplyDislike", propertys.toArray(new k.d.a.a[]{}), context);

        return response;
    }


    /*===================== WebApi Service Methods End =====================*/


    private static String invokeLmsService(User user, String method, k.d.a.a[] params, Context context) {

        LmsServiceClient client = new LmsServiceClient(user, method, context);
        String result = client.invoke(params);
        if (result.equalsIgnoreCase("InvalidToken")) {
            EEPApp.getInstance().clearAppData();
            return "";
        }
        if (result.equals("12345Exception")) {
            return "";
        }
        if (result.trim().equals("anyType{}")) {
            return "";
        }
        return result;
    }
}
