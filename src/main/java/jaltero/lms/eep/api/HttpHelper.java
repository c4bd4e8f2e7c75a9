/*
 * Performs a one-off asynchronous HTTP GET and delivers the outcome to a ServiceResponseListener
 * on the Android main thread. fetchAsync builds a new OkHttpClient with 60-second timeouts, adds a
 * scheme to the URL if it has none, and enqueues the call. It posts one ServiceResponse through a
 * main-looper Handler in each of these cases: a network failure, a body read error, any HTTP
 * status, or an exception while building the request.
 */
package jaltero.lms.eep.api;

import android.os.Handler;
import android.os.Looper;

import jaltero.lms.eep.datamodels.ServiceResponse;
import jaltero.lms.eep.ui.ServiceResponseListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpHelper {


    public static void fetchAsync(String url, ServiceResponseListener mServiceResponseListener) {
        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(httpUrlBuilder.build());
            requestBuilder.get();

            Request request = requestBuilder.build();

            client.newCall(request).enqueue(new Callback() {

                // The Handler is bound to the main looper, so every listener call runs on the UI
                // thread even though OkHttp invokes this callback on a background thread.
                Handler mHandler = new Handler(Looper.getMainLooper());

                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // There is no HTTP status on this path, so the code is -1 and the
                            // first argument is true, the same shape the outer catch produces.
                            mServiceResponseListener.onResponse(
                                    new ServiceResponse(true, -1, "")
                            );
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String myResponse;
                    try {
                        // string() reads the body and closes it. A read failure is routed to
                        // onFailure, so the listener still receives a single -1 response.
                        myResponse = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    // The flag and code are captured before posting. isSuccessful is true only for
                    // codes 200 to 299, so a 404, for example, arrives with true as the first
                    // argument but still carries its code and body.
                    final boolean myResponseOk = response.isSuccessful();
                    final int myResponseCode = response.code();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (myResponseOk) {
                                mServiceResponseListener.onResponse(
                                        new ServiceResponse(false, myResponseCode, myResponse)
                                );
                            } else {
                                mServiceResponseListener.onResponse(
                                        new ServiceResponse(true, myResponseCode, myResponse)
                                );
                            }
                        }

                    });

                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mServiceResponseListener.onResponse(
                            new ServiceResponse(true, -1, "")
                    );
                }
            });
        }
    }


}
