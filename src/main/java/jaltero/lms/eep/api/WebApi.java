/*
 * Wraps the learning platform's HTTP and service calls behind static methods. The HTTP side builds
 * OkHttp requests from the current user's web API address, token and company code. Each reply goes
 * to a callback class that reads the body on the network thread and posts the outcome to the main
 * looper. A 401 reply makes that callback fetch a new token with requestToken, store it on the
 * current user and resend the request through a public request method, which rebuilds the
 * Access-Token header. The lower half makes blocking calls through invokeLmsService and falls back
 * to LocalDbHelper's cache when the reply is empty.
 */
package jaltero.lms.eep.api;

import android.content.Context;
import android.net.Uri;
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.serialization.PropertyInfo;
import timber.log.Timber;

/**
 * Static calls to the LMS web API.
 */
public class WebApi {
    /**
     * Shared slot for the HTTP client. Every HTTP request builder here reassigns it from
     * createClient right before enqueuing, so it holds whichever client the most recent call
     * picked.
     */
    static OkHttpClient client;

    /** Media type of the JSON request bodies. */
    public static final MediaType jsonMediaType
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns the shared HTTP client; the listed packages get one built with the given context.
     */
    public static OkHttpClient createClient(Context context) {
        // The app's own package name, taken from the application singleton and not from the passed
        // context, is compared case-insensitively against three fixed package names. Those apps
        // get a client that HttpClientHolder builds from the context; any other package gets the
        // holder's default client.
        if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.ziraat") ||
                EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.ttakademi") ||
                EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.finarmoni")) {
            return HttpClientHolder.getInstance().getClient(context);
        } else {
            return HttpClientHolder.getInstance().getDefaultClient();
        }
    }

    /**
     * Goes through postJson, so the reply is handled by BodyRequestCallback, including the token
     * refresh and resend after a 401.
     */
    public static void cancelUserActivity(Context context, Object request, ResponseCallback callback) {
        postJson(context, "activities/AddUserCancelRequest", request, callback);
    }

    /**
     * Targets the app-level base URL rather than the user's web API address. The nonce is 10 fresh
     * random alphanumeric characters per call. postJsonToUrl reads the current user's token and
     * company code without a null check, so a user must be logged in; its callback repeats this
     * same full URL after a 401.
     */
    public static void getAuthToken(Context context, ResponseCallback callback) {
        WebApi.postJsonToUrl(context, EEPApp.getInstance().baseUrl + "auth/token?clientId=" +
                EEPApp.getInstance().clientId + "&nonce=" + AppHelper.randomAlphanumeric(10) + "&redirectUri=http://npevid", null, callback);
    }

    /**
     * Requests a new web API token for the current user; a 401 answer clears the app data.
     */
    public static void requestToken(Context context, ResponseCallback callback) {
        // Without a logged-in user nothing is sent and the callback is not called, so a caller
        // waiting on it gets no answer.
        EEPApp app = EEPApp.getInstance();
        if (app.getCurrentUser() == null) {
            return;
        }
        // The token request proves identity with the user ID and the current time in the dd MM
        // yyyy HH:mm:ss pattern, joined by a pipe and encrypted with Triple DES under a fixed key.
        // For user 42 the plaintext is 42, a pipe, then the formatted time. Any line breaks in the
        // encrypted text are removed before it goes into the JSON body.
        String userIdHash = new TripleDesCipher("ZS5XZThBcDE=")
                .encrypt(app.getCurrentUser().getUserID() + "|" + AppHelper.formatNow("dd MM yyyy HH:mm:ss")).replaceAll("\n", "");
        client = createClient(context);
        String webApiURL = app.getCurrentUser().getWebApiURL();
        String url = HttpUrl.get((!webApiURL.startsWith("http://") && !webApiURL.startsWith("https://") ? "https://" + webApiURL
                : webApiURL) + "token").newBuilder().build().toString();

        // The body is a two-key JSON object holding the encrypted user hash and the company's
        // unique name.
        HashMap<String, Object> request = new HashMap<>();
        request.put("userIdHash", userIdHash);
        request.put("companyCode", app.getCurrentUser().getCompanyUniqueName());

        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getGson().toJson(request));

        // No Access-Token header is added, since this request is the one that obtains the token.
        // Mobile-App is fixed at '1'.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.addHeader("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.addHeader("Mobile-App", "1");
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request httpRequest = requestBuilder.build();

        client.newCall(httpRequest).enqueue(new Callback() {
            // Created once per token call. OkHttp runs this callback on a background thread, so
            // results are handed to the main looper through this handler before ResponseCallback
            // runs.
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 401 on the token request itself ends the session. The response is closed, app
                // data is cleared, and the callback is not invoked, so any retry chain waiting on
                // it stops here.
                if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    response.close();
                    EEPApp.getInstance().clearAppData();
                } else {
                    // Any other status, server errors included, is passed on as body text through
                    // onResponse, and the retry callbacks then try to parse a Token field from it.
                    // The body is read here, off the main thread, because string() performs
                    // network I/O.
                    final String text = response.body().string();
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

    /**
     * Builds and enqueues a GET to the current user's web API address plus subPath. Entries of
     * params become encoded query parameters, and mobileApp goes in the Mobile-App header.
     * MapRequestCallback keeps every argument so that a 401 can repeat this exact call after a
     * token refresh.
     */
    public static void getWithMobileApp(Context context, String subPath, Map<String, String> params,
                                        String mobileApp, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        // Returns without calling responseCallback when there is no app, no user or no web API
        // address. The shared client is still replaced, because that assignment comes first.
        if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        }
        String url = app.getCurrentUser().getWebApiURL() + subPath;

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        // A subPath that already carries a query, such as 'survey/budget?activityID=5', is parsed
        // here, and entries from params are appended after it.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();

        // A null map adds no query parameters, and an empty map adds none either.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.addHeader("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.addHeader("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.addHeader("Mobile-App", mobileApp);
        requestBuilder.addHeader("Content-Type", "application/json;charset=utf-8");
        requestBuilder.url(urlBuilder.build());
        requestBuilder.get();
        Request request = requestBuilder.build();

        client.newCall(request).enqueue(new MapRequestCallback(responseCallback, subPath, context, params, mobileApp));
    }

    /**
     * GET variant with Mobile-App set to '1'. The simple read calls below go through here, and
     * their replies are handled by MapRequestCallback.
     */
    public static void get(Context context, String subPath, Map<String, String> params, ResponseCallback responseCallback) {
        getWithMobileApp(context, subPath, params, "1", responseCallback);
    }

    public static void postJsonToUrl(Context context, String url, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);

        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getGson().toJson(request));

        String requestUrl = url;
        if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
            requestUrl = "https://" + requestUrl;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Language", AppHelper.getLocaleTag());
        // The current user is read with no null check, so this method needs a logged-in user.
        requestBuilder.addHeader("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.addHeader("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.addHeader("Mobile-App", "1");
        requestBuilder.url(requestUrl);
        requestBuilder.get();
        Request httpRequest = requestBuilder.build();
        client.newCall(httpRequest).enqueue(new StringRequestCallback(url, responseCallback, context, request));

    }

    /**
     * Sends the request object as JSON with POST. The base address is the app's service endpoint
     * when one is set, and otherwise the current user's web API address. BodyRequestCallback
     * handles the reply and resends through this method after a 401.
     */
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

        // Gson turns a null request into the JSON literal null, so callers that pass null still
        // send a body.
        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getGson().toJson(request));

        String finalUrl = url;
        Request httpRequest;
        // A request gets here without a user only when a service endpoint is configured, such as
        // the calls made before login. Such requests carry no token, company or Mobile-App header.
        if (app.getCurrentUser() == null) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Content-Type", "application/json;charset=utf-8");
            requestBuilder.url(finalUrl);
            requestBuilder.post(body);
            httpRequest = requestBuilder.build();
        } else {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Access-Token", app.getCurrentUser().getUserWebApiToken());
            requestBuilder.addHeader("Company-Code", app.getCurrentUser().getCompanyUniqueName());
            requestBuilder.addHeader("Mobile-App", "1");
            requestBuilder.url(finalUrl);
            requestBuilder.post(body);
            httpRequest = requestBuilder.build();
        }

        client.newCall(httpRequest).enqueue(new BodyRequestCallback(responseCallback, subPath, context, request));

    }

    public static void postJsonAuthenticated(Context context, String subPath, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        }
        String url = app.getCurrentUser().getWebApiURL() + subPath;

        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getGson().toJson(request));

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.addHeader("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.addHeader("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.addHeader("Mobile-App", "1");
        requestBuilder.url(url);
        requestBuilder.delete(body);
        Request httpRequest = requestBuilder.build();
        client.newCall(httpRequest).enqueue(new JsonRequestCallback(subPath, responseCallback, context, request));

    }

    /**
     * Same address and header rules as postJsonAuthenticated, but the body goes out with HTTP PUT.
     * TextRequestCallback handles the reply and repeats this method after a 401.
     */
    public static void postJsonLocalized(Context context, String subPath, Object request, ResponseCallback responseCallback) {

        EEPApp app = EEPApp.getInstance();
        client = createClient(context);
        if (app == null || app.getCurrentUser() == null || app.getCurrentUser().getWebApiURL() == null) {
            return;
        }
        String url = app.getCurrentUser().getWebApiURL() + subPath;

        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getGson().toJson(request));

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.addHeader("Access-Token", app.getCurrentUser().getUserWebApiToken());
        requestBuilder.addHeader("Company-Code", app.getCurrentUser().getCompanyUniqueName());
        requestBuilder.addHeader("Mobile-App", "1");
        requestBuilder.url(url);
        requestBuilder.put(body);
        Request httpRequest = requestBuilder.build();
        client.newCall(httpRequest).enqueue(new TextRequestCallback(subPath, responseCallback, context, request));

    }

    /**
     * Reply handler for postJson. It keeps the path and the original body object so that a 401 can
     * replay the same postJson call after a token refresh.
     */
    static final class BodyRequestCallback implements Callback {
        final ResponseCallback callback;
        final String path;
        final Context context;
        final Object body;
        /**
         * Bound to the main looper at construction, so ResponseCallback methods run on the UI
         * thread no matter which OkHttp thread delivered the reply.
         */
        Handler handler;

        BodyRequestCallback(ResponseCallback callback, String path, Context context, Object body) {
            this.callback = callback;
            this.path = path;
            this.context = context;
            this.body = body;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onFailure(Call call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read here, off the main thread, and only once, because OkHttp lets a
            // response body be consumed a single time. The success flag is captured beside it; the
            // Response itself is kept only for its status code.
            final String body = response.body().string();
            final boolean isSuccessful = response.isSuccessful();

            // Full response bodies are logged only while the app's debug mode is on.
            if (EEPApp.getInstance().debugMode) {
                Timber.d("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new BodyResponseTask(this, isSuccessful, body, response));
        }

        /**
         * Runs on the main thread and picks the outcome from the status captured on the network
         * thread.
         */
        final class BodyResponseTask implements Runnable {
            final BodyRequestCallback owner;
            final boolean successful;
            final String text;
            final Response response;

            BodyResponseTask(BodyRequestCallback owner, boolean successful, String text, Response response) {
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
                    // Error codes split three ways. A 401 starts a token refresh and retry, and a
                    // 429 too-many-requests is reported through onFailure with an error string.
                    // Anything else is delivered as onResponse(null), so callers of postJson must
                    // treat null text as an error.
                    switch (response.code()) {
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

            /**
             * Receives the requestToken reply. A network failure is forwarded to the original
             * callback with a null error string. A stored token leads to postJson being repeated
             * with the original context, path, body and callback.
             */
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
                        // JSONObject.getString throws when Token is missing or the text is not
                        // JSON at all, so an error page or other non-JSON reply lands in the catch
                        // block.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Token") != null) {
                            EEPApp.getInstance().getCurrentUser().setUserWebApiToken(jsonObject.getString("Token"));
                        } else {
                            retry = false;
                        }
                    } catch (Exception e) {
                        // On any parse problem, LaunchTask is started on AsyncTask's shared thread
                        // pool and retry is switched off, which clears the app data below.
                        e.printStackTrace();
                        retry = false;
                        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    // The resend goes back through postJson and gets a new BodyRequestCallback. A
                    // further 401 therefore starts another refresh cycle.
                    if (retry) {
                        WebApi.postJson(task.owner.context, task.owner.path, task.owner.body, task.owner.callback);

                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    /**
     * Reply handler for postJsonAuthenticated. Unlike BodyRequestCallback, every error status
     * other than 401 goes to onFailure, with the response body text as the error string.
     */
    static final class JsonRequestCallback implements Callback {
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
        public void onResponse(Call call, Response response) throws IOException {
            // Read on the network thread because string() does I/O and can only be called once per
            // response.
            final String body = response.body().string();
            final boolean isSuccessful = response.isSuccessful();

            if (EEPApp.getInstance().debugMode) {
                Timber.d("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new JsonResponseTask(this, isSuccessful, body, response));
        }

        @Override
        public void onFailure(Call call, IOException e) {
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
            final Response response;

            JsonResponseTask(JsonRequestCallback owner, boolean successful, String text, Response response) {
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
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        requestToken(owner.context, new JsonTokenRetryCallback(this));
                    } else {
                        // The new IOException carries no message, so the server's body text is the
                        // only detail the caller receives.
                        owner.callback.onFailure(new IOException(), text);
                    }
                }
            }

            /**
             * Stores the refreshed token and replays postJsonAuthenticated with the original
             * arguments. If the reply cannot be parsed, it starts LaunchTask and returns. In that
             * case it neither clears app data nor calls the original callback.
             */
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

    /**
     * Reply handler for postJsonToUrl. Its path field holds the full URL that was given to
     * postJsonToUrl, so both the debug log line and the 401 replay use that URL.
     */
    static final class StringRequestCallback implements Callback {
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
        public void onResponse(Call call, Response response) throws IOException {
            // The body is consumed here on the network thread. Only the status is read later, on
            // the main thread.
            final String body = response.body().string();

            if (EEPApp.getInstance().debugMode) {
                Timber.d("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new StringResponseTask(this, response, body));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        final class StringResponseTask implements Runnable {
            final StringRequestCallback owner;
            final Response response;
            final String text;

            StringResponseTask(StringRequestCallback owner, Response response, String text) {
                this.owner = owner;
                this.response = response;
                this.text = text;
            }

            @Override
            public void run() {
                // Success is checked on the kept Response on the main thread; only its status line
                // is used, because the body was already read.
                if (response.isSuccessful()) {
                    owner.callback.onResponse(text);
                } else {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        requestToken(owner.context, new StringTokenRetryCallback(this));
                    } else {
                        owner.callback.onFailure(new IOException(), text);
                    }
                }
            }

            /**
             * After storing the token it replays postJsonToUrl with the original URL, body and
             * callback. A reply without a parsable Token starts LaunchTask and clears the app
             * data.
             */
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

    /**
     * Reply handler for postJsonLocalized, with the same split as JsonRequestCallback. Success
     * passes the text on, a 401 starts a refresh, and any other status goes to onFailure with the
     * body text.
     */
    static final class TextRequestCallback implements Callback {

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
        public void onResponse(Call call, Response response) throws IOException {
            // Consumed once, on the network thread, before the main-thread task is posted.
            final String body = response.body().string();

            if (EEPApp.getInstance().debugMode) {
                Timber.d("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new TextResponseTask(this, response, body));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, null);
                }
            });
        }

        final class TextResponseTask implements Runnable {
            final TextRequestCallback owner;
            final Response response;
            final String text;

            TextResponseTask(TextRequestCallback owner, Response response, String text) {
                this.owner = owner;
                this.response = response;
                this.text = text;
            }

            @Override
            public void run() {
                if (response.isSuccessful()) {
                    owner.callback.onResponse(text);
                } else {
                    if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        requestToken(owner.context, new TextTokenRetryCallback(this));
                    } else {
                        owner.callback.onFailure(new IOException(), text);
                    }
                }
            }

            /**
             * Unlike the other retry callbacks, a parse failure here does not start LaunchTask and
             * only clears the app data. A stored token leads to postJsonLocalized being called
             * again with the original arguments.
             */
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

    /**
     * Reply handler for getWithMobileApp. It stores the query map and the Mobile-App value so that
     * a 401 replay sends the same GET; for example, getActivities keeps its '2' header on retry.
     */
    static final class MapRequestCallback implements Callback {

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
        public void onFailure(Call call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // fillInStackTrace records the stack at this main-thread point, replacing the
                    // trace captured on the network thread, before the exception reaches the
                    // callback.
                    e.fillInStackTrace();
                    callback.onFailure(e, null);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Read on the network thread; the task posted below only uses the captured text, the
            // success flag and the status code.
            final String body = response.body().string();
            final boolean isSuccessful = response.isSuccessful();

            if (EEPApp.getInstance().debugMode) {
                Timber.d("RESPONSE " + path + " BODY: \n" + body);
            }
            handler.post(new MapResponseTask(this, isSuccessful, body, response));
        }

        final class MapResponseTask implements Runnable {
            final MapRequestCallback owner;
            final boolean successful;
            final String text;
            final Response response;

            MapResponseTask(MapRequestCallback owner, boolean successful, String text, Response response) {
                this.owner = owner;
                this.successful = successful;
                this.text = text;
                this.response = response;
            }

            @Override
            public void run() {
                if (successful) {
                    owner.callback.onResponse(text);
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    requestToken(owner.context, new MapTokenRetryCallback(this));
                } else {
                    owner.callback.onFailure(new IOException(), text);
                }
            }

            /**
             * Once the new token is stored on the current user, it replays getWithMobileApp with
             * the original path, params, app type and callback. A parse failure starts LaunchTask
             * and clears the app data.
             */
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

    /**
     * Pages are 1-based with 20 results each. Page 1 asks for skip 0 and take 20, and page 3 asks
     * for skip 40 and take 20. A page below 1 gives a negative skip.
     */
    public static void searchKeyword(Context context, String keyword, int page, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("keyword", keyword);
        urlParams.put("skip", String.valueOf((page - 1) * 20));
        urlParams.put("take", String.valueOf(20));
        get(context, "searchResults", urlParams, responseCallback);
    }

    /**
     * Same endpoint as searchKeyword, but flagged with suggest=true and sent without paging
     * values.
     */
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

        // The path is fixed, which is why CustomizationRequestCallback keeps no path field.
        String url = user.getWebApiURL() + "system/GetSystemCustomizations";

        RequestBody body = RequestBody.create(jsonMediaType, AppHelper.getGson().toJson(request));

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept-Language", AppHelper.getLocaleTag());
        requestBuilder.addHeader("Access-Token", user.getUserWebApiToken());
        requestBuilder.addHeader("Company-Code", user.getCompanyUniqueName());
        requestBuilder.addHeader("Mobile-App", "1");
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request httpRequest = requestBuilder.build();

        client.newCall(httpRequest).enqueue(new CustomizationRequestCallback(responseCallback, context, request));

    }

    /**
     * Reply handler for getCustomizationsForUser. Success passes the text on, a 401 starts a
     * refresh, and other errors go to onFailure with the body text.
     */
    static final class CustomizationRequestCallback implements Callback {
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
        public void onFailure(Call call, IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CustomizationRequestCallback.this.callback.onFailure(e, null);
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Consumed on the network thread; the log line uses the fixed path because none is
            // stored.
            final String body = response.body().string();
            final boolean isSuccessful = response.isSuccessful();

            if (EEPApp.getInstance().debugMode) {
                Timber.d("RESPONSE system/GetSystemCustomizations BODY: \n" + body);
            }
            handler.post(new CustomizationResponseTask(this, isSuccessful, body, response));
        }

        final class CustomizationResponseTask implements Runnable {
            final CustomizationRequestCallback owner;
            final boolean successful;
            final String text;
            final Response response;

            CustomizationResponseTask(CustomizationRequestCallback owner, boolean successful, String text, Response response) {
                this.owner = owner;
                this.successful = successful;
                this.text = text;
                this.response = response;
            }

            @Override
            public void run() {
                if (successful) {
                    owner.callback.onResponse(text);
                } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    requestToken(owner.context, new CustomizationTokenRetryCallback(this));
                } else {
                    owner.callback.onFailure(new IOException(), text);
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
                            // The refreshed token is written to the current user, not to the user
                            // object that sent the first request.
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
                        // The replay uses postJson. After a refresh the request goes to the
                        // service endpoint or the current user's address, with the current user's
                        // headers rather than those of the user given to getCustomizationsForUser.
                        postJson(task.owner.context, "system/GetSystemCustomizations", task.owner.body, task.owner.callback);
                    } else {
                        EEPApp.getInstance().clearAppData();
                    }
                }
            }
        }
    }

    public static void sendMessageToInstructor(Context context, Object request, ResponseCallback responseCallback) {
        // Posted through postJson, with the request object serialized as it is by Gson.
        postJson(context, "messages/SendMessageToInstructor", request, responseCallback);
    }

    public static void getSession(Context context, int activityID, int unitID, int sessionNo, String locationInfo, ResponseCallback responseCallback) {
        // A null location becomes an empty string, so the query always carries a locationInfo key.
        if (locationInfo == null || locationInfo.isEmpty()) {
            locationInfo = "";
        }
        // The four values are concatenated into the path's query, and the call is sent by
        // postJsonLocalized. That makes it a PUT whose body is the JSON literal null.
        postJsonLocalized(context, "Sessions?activityID=" + activityID + "&unitID=" + unitID + "&sessionNo=" + sessionNo + "&locationInfo=" + locationInfo, null, responseCallback);
    }

    public static void getSessions(Context context, int activityID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        // An activityID of -1 sends no filter. Any other value goes out under the query name
        // unitID.
        if (activityID != -1) {
            urlParams.put("unitID", String.valueOf(activityID));
        }
        get(context, "sessions/", urlParams, responseCallback);
    }

    /**
     * The ID is written straight into the path's query, so no params map is passed.
     */
    public static void getBudgetSurvey(Context context, int objectID, ResponseCallback responseCallback) {
        get(context, "survey/budget?activityID=" + objectID, null, responseCallback);
    }

    public static void getSocialRight(Context context, int groupID, ResponseCallback responseCallback) {
        get(context, "socialRight?groupID=" + groupID, null, responseCallback);
    }

    public static void getSessionArchives(Context context, int activityID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        // Same -1 rule as getSessions: -1 leaves the unitID filter out.
        if (activityID != -1) {
            urlParams.put("unitID", String.valueOf(activityID));
        }
        get(context, "SessionArchives/", urlParams, responseCallback);
    }

    public static void getUnansweredPolls(Context context, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        // Both polls calls hit 'Polls', and the notAnswered and activeTab pair picks the list.
        // This call sends true with notYetAnswered; getAnsweredPolls sends false with againAnswer.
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
        // The user ID is the only query parameter; the path keeps its trailing slash.
        urlParams.put("userID", String.valueOf(userID));
        get(context, "Instructors/", urlParams, responseCallback);
    }

    public static void getUnit(Context context, int unitID, int courseID, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        // With unitID -1 the path becomes 'units/-1' and the course ID is added as the course
        // query parameter. Any other unitID is sent with no query.
        if (unitID == -1) {
            urlParams.put("course", String.valueOf(courseID));
        }
        get(context, "units/" + unitID, urlParams, responseCallback);
    }

    /**
     * Only searchText passes through Uri.encode before it is joined in. The group code and the
     * paging and sorting strings are appended as given.
     */
    public static void getSocialGroupUsers(Context context, String groupCode, String searchText, String take, String skip, String sortBy, String sortDirection, ResponseCallback responseCallback) {
        get(context, "users/GetSocialGroupUser?groupCode=" + groupCode + "&searchText=" + Uri.encode(searchText) + "&take=" + take + "&skip=" + skip + "&sortBy=" + sortBy + "&sortDirection=" + sortDirection, null, responseCallback);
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
        // Sent through postJsonLocalized, so this read is an HTTP PUT with a JSON null body, and
        // its reply is handled by TextRequestCallback.
        postJsonLocalized(context, "courses/" + courseID, null, responseCallback);

    }

    public static void getCourseInfo(Context context, int userID, ResponseCallback responseCallback) {
        // The user ID fills the courses/ path. A one-entry map is sent as the POST body through
        // postJson.
        HashMap<String, Object> request = new HashMap<>();
        request.put("temp", "temp");
        postJson(context, "courses/" + userID, request, responseCallback);
    }

    public static void getActivity(Context context, int activityID, int objectID, ResponseCallback responseCallback) {
        // The empty map serializes to {} and goes with DELETE through postJsonAuthenticated; the
        // unit ID travels in the path's query.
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
        // The unit ID is sent as a string inside the DELETE body rather than in the query.
        request.put("unitID", String.valueOf(unitID));
        postJsonAuthenticated(context, "activities/" + lmsObjectID, request, responseCallback);
    }

    public static void getObjectById(Context context, int lmsObjectID, String lmsObjectType, ResponseCallback responseCallback) {
        // Both the ID and the type become path segments; ID 12 with type X gives objects/12/X. It
        // is sent as a PUT with a JSON null body.
        postJsonLocalized(context, "objects/" + lmsObjectID + "/" + lmsObjectType, null, responseCallback);

    }

    public static void reportComplaint(Context context, String complaint, int objectID, ResponseCallback responseCallback) {
        // The complaint text is the single entry of the JSON body, sent by PUT to
        // objects/{id}/complain.
        HashMap<String, Object> request = new HashMap<>();
        request.put("", complaint);
        postJsonLocalized(context, "objects/" + objectID + "/complain", request, responseCallback);
    }

    public static void postReply(Context context, int objectID, int repliesToID, String text, ResponseCallback responseCallback) {
        // Each field is turned into a string by concatenating it with an empty string, so a null
        // text becomes the string 'null'. The fields are nested under a comment key before
        // postJson posts them.
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> commentObj = new HashMap<>();
        commentObj.put("objectID", objectID + "");
        commentObj.put("commentBody", text + "");
        commentObj.put("repliesTo", repliesToID + "");
        request.put("comment", commentObj);

        postJson(context, "Comments/", request, responseCallback);
    }

    public static void postComment(Context context, int objectID, String text, ResponseCallback responseCallback) {
        // Same shape as postReply, without the repliesTo field.
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> commentObj = new HashMap<>();
        commentObj.put("objectID", objectID + "");
        commentObj.put("commentBody", text + "");
        request.put("comment", commentObj);

        postJson(context, "Comments/", request, responseCallback);
    }

    public static void deleteComment(Context context, int commentID, ResponseCallback responseCallback) {
        // A DELETE to Comments/{id} whose body is the JSON literal null.
        postJsonAuthenticated(context, "Comments/" + commentID, null, responseCallback);
    }

    public static void postCommentOrReply(Context context, int objectID, int repliesToID, String text, int commentID, ResponseCallback responseCallback) {
        // Edits comment commentID with a PUT. A non-zero repliesToID sends objectID, the body text
        // and repliesTo; zero sends only the new body text.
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
        // The object ID and limit both go out as decimal strings in the query.
        urlParams.put("objectID", String.valueOf(lmsObjectID));
        urlParams.put("limit", String.valueOf(limit));
        get(context, "Comments/", urlParams, responseCallback);
    }

    public static void getActivities(Context context, int listID, int page, ResponseCallback responseCallback) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("listId", String.valueOf(listID));
        // Same 20-per-page paging as searchKeyword, so page 2 gives skip 20. It is sent with
        // Mobile-App '2' through getWithMobileApp.
        urlParams.put("skip", String.valueOf((page - 1) * 20));
        urlParams.put("take", String.valueOf(20));
        getWithMobileApp(context, "Activities", urlParams, "2", responseCallback);
    }


    public static void postExamLog(Context context, HashMap<String, String> request, ResponseCallback responseCallback) {
        // The map is posted as JSON through postJson, whose callback turns most error statuses
        // into a null onResponse.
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
        // The SSO calls differ only in the fixed numeric segment after Sso/; the user ID and
        // request body are passed through unchanged.
        postJson(context, "Users/" + userID + "/Sso/80851", request, responseCallback);
    }

    public static void getSsoUrlDefault(Context context, Object request, int userID, ResponseCallback responseCallback) {
        postJson(context, "Users/" + userID + "/Sso/1001", request, responseCallback);
    }

    public static void getSsoUrlByVariable(Context context, Object request, int userID, ResponseCallback responseCallback) {
        // Reads the encrypted preference stored under the SSO system variable's code, using the
        // current activity as its context. A null or empty value selects one fixed segment, and
        // anything else selects the other.
        String ssoVariable = AppPreferences.getEncryptedValue(EEPApp.getInstance().getCurrentActivity(), String.valueOf(SystemVariables2.SystemVariables_SSO.getCode()));
        if (ssoVariable == null || ssoVariable.isEmpty()) {
            postJson(context, "Users/" + userID + "/Sso/80451", request, responseCallback);
        } else {
            postJson(context, "Users/" + userID + "/Sso/80576", request, responseCallback);
        }

    }

    public static void getSystemCustomizations(Context context, Object request, ResponseCallback responseCallback) {
        // A POST through postJson; a 401 is handled by BodyRequestCallback rather than by
        // CustomizationRequestCallback.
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
        // One setting is wrapped in a one-element array, so Gson serializes the body as a JSON
        // array. The value argument becomes the status, and the status argument becomes the
        // message type.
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
        // The IDs are sent as strings in the POST body.
        HashMap<String, Object> request = new HashMap<>();
        request.put("examID", examID + "");
        request.put("activityID", unitID + "");
        request.put("unitID", objectID + "");
        postJson(context, "exams/BeginExam", request, responseCallback);
    }

    public static void getToken(Context context, ResponseCallback responseCallback) {
        // Goes through postJsonAuthenticated, so it is a DELETE to 'Token' carrying the current
        // Access-Token. requestToken instead posts to 'token' without one.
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
        // The activity ID rides in the query, while the survey map goes in the POST body.
        postJson(context, "Survey?activityID=" + activityID, request, responseCallback);
    }

    public static void forgotPassword(Context context, String userCode, String email, String gsm, ResponseCallback responseCallback) {
        // The apiKey is the WebServiceKey string resource run through decodeHexString. With no
        // current user, postJson omits the user headers only when a service endpoint is set;
        // otherwise it returns without calling back.
        HashMap<String, Object> request = new HashMap<>();
        request.put("apiKey", AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey)));
        request.put("userCode", userCode);
        request.put("email", email);
        request.put("phone", gsm);
        postJson(context, "password/ForgotPassword", request, responseCallback);
    }

    public static void requestOneTimePassword(Context context, String userCode, String email, String phone, ResponseCallback responseCallback) {
        // Same body as forgotPassword, plus the device's Android ID under mobileUUID.
        HashMap<String, Object> request = new HashMap<>();
        request.put("apiKey", AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey)));
        request.put("userCode", userCode);
        request.put("email", email);
        request.put("phone", phone);
        request.put("mobileUUID", AppHelper.getAndroidId(context));
        postJson(context, "password/OneTimePassword", request, responseCallback);
    }

    public static void changePassword(Context context, String oldPassword, String newPassword, ResponseCallback responseCallback) {
        // Both passwords go in the POST body to 'users'; the Access-Token header of the current
        // user travels with them.
        HashMap<String, Object> request = new HashMap<>();
        request.put("OldPassword", oldPassword);
        request.put("NewPassword", newPassword);
        postJson(context, "users", request, responseCallback);
    }

    public static void setUserOperation(Context context, int objectID, String opType, ResponseCallback responseCallback) {
        // A GET to 'users' whose query carries the object ID and the operation type.
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("objectID", String.valueOf(objectID));
        urlParams.put("opType", opType);
        get(context, "users", urlParams, responseCallback);
    }

    public static void getCustomizationsBeforeLogin(Context context, ResponseCallback responseCallback) {
        // Sends only the decoded apiKey. Without a current user, postJson needs a configured
        // service endpoint; otherwise it returns without a callback.
        HashMap<String, Object> request = new HashMap<>();
        request.put("apiKey", AppHelper.decodeHexString(context.getResources().getString(R.string.WebServiceKey)));
        postJson(context, "configuration/CustomizationListBeforeLogin", request, responseCallback);
    }


    public static void updateClickTime(Context context, String pushNotificationID, ResponseCallback responseCallback) {
        // The notification ID rides in the query, and the body is the JSON literal null.
        postJson(context, "pushNotification/UpdateClickTime?pushNotificationID=" + pushNotificationID, null, responseCallback);

    }

    public static void downloadVideo(Context context, String fileID, String id, ResponseCallback responseCallback) {
        // Uses the app's base URL instead of the user's web API address. The id argument is sent
        // as the token query parameter, and the reply comes back as text through
        // StringRequestCallback.
        String url = EEPApp.getInstance().baseUrl + "video/" + fileID + "/download?token=" + id;
        postJsonToUrl(context, url, null, responseCallback);

    }


    public static void sendLoginData(Context context, Boolean isLogin, ResponseCallback responseCallback) {
        Timber.d("SendUserLoginData \u00e7a\u011f\u0131r\u0131ld\u0131 isLogin: " + isLogin);
        // The Boolean is concatenated into the query, giving isLogin=true, false or null. The call
        // is a PUT with a JSON null body.
        postJsonLocalized(context, "Users/AccessLogin/?isLogin=" + isLogin, null, responseCallback);
    }


    /*===================== LMS WebApi Service Methods =====================*/

    public static Boolean updateUserMobileUuid(Context context) {
        // Sends the Android ID as mobileUUID and parses the reply with Boolean.valueOf, which
        // gives true only for 'true' in any letter case. An empty reply, including the ones
        // invokeLmsService makes from error markers, returns false.
        ArrayList<PropertyInfo> propertys = new ArrayList<>();

        PropertyInfo mobileUuid = new PropertyInfo();
        mobileUuid.setName("mobileUUID");
        mobileUuid.setType(String.class);
        mobileUuid.setValue(AppHelper.getAndroidId(context));
        propertys.add(mobileUuid);

        String response = invokeLmsService(EEPApp.getInstance().getCurrentUser(), "UpdateUserMobileUUID", propertys.toArray(new PropertyInfo[]{}), context);
        if (response != null && !response.isEmpty()) {
            return Boolean.valueOf(response);
        }
        return false;
    }

    /**
     * When online, the catalog menu is fetched, stored by importCatalog, and the stored result is
     * returned. An empty reply or no connection reads the company's cached catalog from
     * LocalDbHelper instead.
     */
    public static CatalogInfo getCatalogMenu(Context context, Boolean connectionAvailable, int companyID) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        CatalogInfo catalogInfo = new CatalogInfo();
        User user = EEPApp.getInstance().getCurrentUser();

        if (connectionAvailable) {
            String response = invokeLmsService(user, "GetCatalogMenu", null, context);
            if (response != "") {
                catalogInfo = localDbHelper.importCatalog(response, companyID);
            } else {
                catalogInfo = localDbHelper.getCatalogInfo(companyID);
            }
        } else {
            catalogInfo = localDbHelper.getCatalogInfo(companyID);
        }
        return catalogInfo;
    }


    public static ArrayList<CourseContentDownloads> getCatalogMenuItems(Context context, Boolean connectionAvailable, int collectionID, int catalogID, Boolean searchedKeyword, String keyword, int companyID, int fromIndex, int recordCount) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<CourseContentDownloads> contents = new ArrayList<>();
        User user = EEPApp.getInstance().getCurrentUser();

        // The service is called only when online and recordCount is non-zero; otherwise the cached
        // contents for the collection, catalog and company are returned.
        if (connectionAvailable && recordCount != 0) {
            if (searchedKeyword) {
                // A keyword search always starts from index 0, and the reset value is also passed
                // to importCatalogItem.
                fromIndex = 0;
            }
            ArrayList<PropertyInfo> propertys = new ArrayList<>();

            PropertyInfo mainMenuId = new PropertyInfo();
            // The service's collectionID field receives the catalogID argument, and its typeID
            // field receives the collectionID argument.
            mainMenuId.setName("collectionID");
            mainMenuId.setType(Integer.class);
            mainMenuId.setValue(catalogID);
            propertys.add(mainMenuId);

            PropertyInfo subMenuId = new PropertyInfo();
            subMenuId.setName("typeID");
            subMenuId.setType(Integer.class);
            subMenuId.setValue(collectionID);
            propertys.add(subMenuId);

            PropertyInfo startIndex = new PropertyInfo();
            startIndex.setName("startIndex");
            startIndex.setType(Integer.class);
            startIndex.setValue(fromIndex);
            propertys.add(startIndex);

            PropertyInfo endIndex = new PropertyInfo();
            endIndex.setName("endIndex");
            endIndex.setType(String.class);
            endIndex.setValue(recordCount);
            propertys.add(endIndex);


            String response = invokeLmsService(user, "GetCatalogMenuItems", propertys.toArray(new PropertyInfo[]{}), context);
            if (response != "") {
                // A non-empty reply is imported into the local tables along with the search flags,
                // and the imported rows are returned.
                contents = localDbHelper.importCatalogItem(response, collectionID, catalogID, searchedKeyword, keyword, companyID, fromIndex);
            } else {
                contents = localDbHelper.getCourseContents(collectionID, catalogID, companyID);
            }
        } else {
            contents = localDbHelper.getCourseContents(collectionID, catalogID, companyID);
        }
        return contents;
    }


    public static String deletePost(Context context, int idOfDelete) {
        // The post ID is sent as the single integer property idOfDelete.
        ArrayList<PropertyInfo> propertys = new ArrayList<>();
        PropertyInfo lastPageIdProp = new PropertyInfo();
        lastPageIdProp.setName("idOfDelete");
        lastPageIdProp.setType(Integer.class);
        lastPageIdProp.setValue(idOfDelete);
        propertys.add(lastPageIdProp);

        User user = EEPApp.getInstance().getCurrentUser();
        String result = invokeLmsService(user, "DeletePost", propertys.toArray(new PropertyInfo[]{}), context);

        // The reply is parsed as an UpperList, and its first list element is returned as a string.
        // Gson yields null for a null or empty reply, which returns an empty string.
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
                // Groups are stored and read under the list type SOCIALGROUP, scoped by company
                // ID.
                groups = localDbHelper.importListItems(response, "SOCIALGROUP", companyID);
            } else {
                groups = localDbHelper.getListItems("SOCIALGROUP", companyID);
            }
        } else {
            groups = localDbHelper.getListItems("SOCIALGROUP", companyID);
        }
        return groups;
    }


    public static LMSObjectMobile addNewPost(Context context, int groupId, String message, byte[] imageData, String embeddedCode) {
        ArrayList<PropertyInfo> propertys = new ArrayList<>();

        PropertyInfo groupIdProp = new PropertyInfo();
        groupIdProp.setName("groupId");
        groupIdProp.setType(Integer.class);
        groupIdProp.setValue(groupId);
        propertys.add(groupIdProp);

        PropertyInfo messageProp = new PropertyInfo();
        messageProp.setName("message");
        messageProp.setType(String.class);
        messageProp.setValue(message);
        propertys.add(messageProp);

        // Image bytes are Base64-encoded and added only when present. The embed code property is
        // added either way, even when its value is null.
        if (imageData != null) {
            PropertyInfo imageDataProp = new PropertyInfo();
            imageDataProp.setName("imageData");
            imageDataProp.setValue(Base64.encode(imageData));
            propertys.add(imageDataProp);
        }

        PropertyInfo embeddedCodeProp = new PropertyInfo();
        embeddedCodeProp.setName("wallPostEmbedCode");
        embeddedCodeProp.setType(String.class);
        embeddedCodeProp.setValue(embeddedCode);
        propertys.add(embeddedCodeProp);

        User user = EEPApp.getInstance().getCurrentUser();
        String response = invokeLmsService(user, "AddNewPost", propertys.toArray(new PropertyInfo[]{}), context);

        Gson gson = new Gson();
        try {
            // The reply is parsed as an LMSObjectMobile. A parse exception returns null, and so
            // does an empty reply.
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
            ArrayList<PropertyInfo> propertys = new ArrayList<>();

            // Paging is offset-based: page is fixed at 0, start takes lastPage and limit takes
            // take, so lastPage 20 with take 10 sends start 20 and limit 10.
            PropertyInfo lastPageIdProp = new PropertyInfo();
            lastPageIdProp.setName("page");
            lastPageIdProp.setType(Integer.class);
            lastPageIdProp.setValue(0);
            propertys.add(lastPageIdProp);

            PropertyInfo startIndex = new PropertyInfo();
            startIndex.setName("start");
            startIndex.setType(Integer.class);
            startIndex.setValue(lastPage);
            propertys.add(startIndex);

            PropertyInfo count = new PropertyInfo();
            count.setName("limit");
            count.setType(Integer.class);
            count.setValue(take);
            propertys.add(count);

            PropertyInfo groupId = new PropertyInfo();
            groupId.setName("groupId");
            groupId.setType(Integer.class);
            groupId.setValue(groupID);
            propertys.add(groupId);

            String response = invokeLmsService(user, "GetGroupsNews", propertys.toArray(new PropertyInfo[]{}), context);
            if (response != "" && response != null) {
                // Replies are cached under SOCIALGROUPNEWS for the group and company. An empty
                // reply or no connection returns the cached news instead.
                groupNews = localDbHelper.importMobileObjectsToTable(response, groupID, "SOCIALGROUPNEWS", companyID);
            } else {
                groupNews = localDbHelper.getMobileObjects(groupID, "SOCIALGROUPNEWS", companyID);
            }
        } else {
            groupNews = localDbHelper.getMobileObjects(groupID, "SOCIALGROUPNEWS", companyID);
        }
        return groupNews;
    }


    public static TopTenUpper getTopTenUpper(Context context, Boolean connectionAvailable) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        TopTenUpper upperList = new TopTenUpper();
        User user = EEPApp.getInstance().getCurrentUser();

        // The ranking reply is imported into the local ranking cache; an empty reply falls back to
        // the stored ranking.
        String response = invokeLmsService(user, "GetUserCustomRanking", null, context);
        if (response != "" && response != "12345Exception") {
            upperList = localDbHelper.importTopTen(response);
        } else {
            upperList = localDbHelper.getTopTenUpper();
        }
        return upperList;
    }


    public static String addComment(Context context, int socialGroupID, int type, String comment) {
        ArrayList<PropertyInfo> propertys = new ArrayList<>();

        PropertyInfo socialGroupIdProp = new PropertyInfo();
        socialGroupIdProp.setName("socialGroupId");
        socialGroupIdProp.setType(Integer.class);
        socialGroupIdProp.setValue(socialGroupID);
        propertys.add(socialGroupIdProp);

        PropertyInfo commentProp = new PropertyInfo();
        commentProp.setName("comment");
        commentProp.setType(String.class);
        commentProp.setValue(comment);
        propertys.add(commentProp);

        PropertyInfo typeProp = new PropertyInfo();
        // The type argument is sent as commentedObjId.
        typeProp.setName("commentedObjId");
        typeProp.setType(Integer.class);
        typeProp.setValue(type);
        propertys.add(typeProp);

        PropertyInfo type2 = new PropertyInfo();
        type2.setName("type");
        type2.setType(Integer.class);
        // The service's type field is derived from the group ID: socialGroupID 0 gives 0, and any
        // other ID, for example 57, gives 1.
        type2.setValue(socialGroupID == 0 ? 0 : 1);
        propertys.add(type2);

        User user = EEPApp.getInstance().getCurrentUser();
        String response = invokeLmsService(user, "AddComment", propertys.toArray(new PropertyInfo[]{}), context);

        // A reply containing the quoted key "error" becomes an empty string. Other replies,
        // including an empty one, are returned as they are.
        return response.contains("\"error\"") ? "" : response;
    }


    public static DataResult getCompanyFeatureData(Context context, Boolean connectionAvailable, int lmsObjectType, int lmsObjectID, String propertyName) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        ArrayList<LMSObjectMobile> lmsObjectMobiles = new ArrayList<>();
        User user = EEPApp.getInstance().getCurrentUser();
        DataResult dataResult = new DataResult();

        // The company feature's status is copied into versionControl. Only a status of -1 loads
        // data, so any other status returns an empty result list.
        CompanyFeature companyFeature = user.getCompanyFeature(propertyName);
        dataResult.setVersionControl(companyFeature.getFeatureStatus());

        if (companyFeature.getFeatureStatus() == -1) {
            if (connectionAvailable) {
                ArrayList<PropertyInfo> propertys = new ArrayList<>();
                PropertyInfo propertyIntParam = new PropertyInfo();
                // GetNewsDetail expects its ID under newsId, and every other method named by
                // propertyName gets objectId. propertyName is also the service method that is
                // invoked.
                if (propertyName.equals("GetNewsDetail")) {
                    propertyIntParam.setName("newsId");
                } else {
                    propertyIntParam.setName("objectId");
                }
                propertyIntParam.setType(Integer.class);
                propertyIntParam.setValue(lmsObjectID);
                propertys.add(propertyIntParam);

                String response = invokeLmsService(user, propertyName, propertys.toArray(new PropertyInfo[]{}), context);
                // Replies that are empty or the text 'null' fall back to rows cached under
                // SOCIALGROUPNEWSDETAIL; others are imported there first.
                if (response != "" && !response.equalsIgnoreCase("null")) {
                    lmsObjectMobiles = localDbHelper.importMobileObjects(response, lmsObjectType, lmsObjectID, "SOCIALGROUPNEWSDETAIL");
                } else {
                    lmsObjectMobiles = localDbHelper.getMobileObjectsByGroup(lmsObjectType, lmsObjectID, "SOCIALGROUPNEWSDETAIL");
                }
            } else {
                lmsObjectMobiles = localDbHelper.getMobileObjectsByGroup(lmsObjectType, lmsObjectID, "SOCIALGROUPNEWSDETAIL");
            }

        }
        dataResult.setResultData(lmsObjectMobiles);
        return dataResult;
    }

    public static String applyDislike(Context context, int socialGroupID, int commentedObjID, int type) {

        ArrayList<PropertyInfo> propertys = new ArrayList<>();

        PropertyInfo typeProp = new PropertyInfo();
        typeProp.setName("type");
        typeProp.setType(Integer.class);
        typeProp.setValue(type);
        propertys.add(typeProp);

        PropertyInfo socialGroupIdProp = new PropertyInfo();
        socialGroupIdProp.setName("socialGroupId");
        socialGroupIdProp.setType(Integer.class);
        socialGroupIdProp.setValue(socialGroupID);
        propertys.add(socialGroupIdProp);

        PropertyInfo commentedObjectId = new PropertyInfo();
        commentedObjectId.setName("idOfDislike");
        commentedObjectId.setType(Integer.class);
        commentedObjectId.setValue(commentedObjID);
        propertys.add(commentedObjectId);

        User user = EEPApp.getInstance().getCurrentUser();
        String response = invokeLmsService(user, "ApplyDislike", propertys.toArray(new PropertyInfo[]{}), context);

        // Returns the reply as invokeLmsService normalized it, so token and exception markers
        // arrive here as an empty string.
        return response;
    }


    /*===================== WebApi Service Methods End =====================*/


    private static String invokeLmsService(User user, String method, PropertyInfo[] params, Context context) {

        // Runs the named service method for the user through LmsServiceClient and returns only
        // after invoke does. Three replies become an empty string: InvalidToken in any case, which
        // also clears the app data; the fixed exception marker; and anyType{} after trimming, an
        // empty ksoap2 value. Callers treat the empty string as the signal to use their local
        // cache.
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
