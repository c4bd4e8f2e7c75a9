/*
 * Performs a GET with OkHttp and delivers the result as a ServiceResponse on the Android main
 * thread. A new client is built for every call with 60-second connect, read and write timeouts and
 * the modern or compatible TLS connection specs. Transport failures become a response with status
 * -1 and an empty body. HTTP replies carry their status and body text, and the first constructor
 * argument marks whether the status was outside 2xx. Exceptions during setup are rethrown to the
 * caller of get as RuntimeException.
 */
package mobile.jaltero.com.nativeplayer.utils.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import mobile.jaltero.com.nativeplayer.DataModels.ServiceResponse;
import mobile.jaltero.com.nativeplayer.callbacks.ResponseCallback;

public class HttpClient {

    public static void get(String url, final ResponseCallback callback) {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { }
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { }
                public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
            }};
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            sslContext.getSocketFactory();


            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            okHttpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(60L, TimeUnit.SECONDS);

            okHttpClientBuilder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS));



            OkHttpClient par = okHttpClientBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.get();
            Request request = requestBuilder.build();

            // enqueue runs the call on OkHttp's threads, so get returns at once; the handler bound
            // to the main looper posts each callback back to the UI thread.
            par.newCall(request).enqueue(new Callback() {
                private Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.wtf(HttpClient.class.getName(), call.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(new ServiceResponse(true, -1, ""));
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the background thread before posting, because string()
                    // blocks on I/O and consumes the body.
                    final String body;
                    // isSuccessful is true for statuses 200 to 299; any other status is passed
                    // with true as the first argument.
                    final boolean success = response.isSuccessful();
                    final int statusCode = response.code();
                    body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(success) callback.onResponse(new ServiceResponse(false, statusCode, body));
                            else callback.onResponse(new ServiceResponse(true, statusCode, body));
                        }
                    });

                }
            });

        } catch (Exception xe){
            throw new RuntimeException(xe);
        }
    }
}
