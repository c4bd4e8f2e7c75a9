package mobile.jaltero.com.nativeplayer.utils.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import i.d0;
import i.g0;
import i.i0;
import i.j_2;
import i.k_2;
import i.p;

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


            d0.b_2 okHttpClientBuilder = new d0.b_2();

            okHttpClientBuilder.b(60L, TimeUnit.SECONDS);
            okHttpClientBuilder.c(60L, TimeUnit.SECONDS);
            okHttpClientBuilder.d(60L, TimeUnit.SECONDS);

            okHttpClientBuilder.a(Arrays.asList(p.g, p.h));



            d0 par = okHttpClientBuilder.a();

            g0.a requestBuilder = new g0.a();
            requestBuilder.b(url);
            requestBuilder.b();
            g0 request = requestBuilder.a();

            par.a(request).a(new k_2() {
                private Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void a(j_2 call, IOException e) {
                    Log.wtf(HttpClient.class.getName(), call.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(new ServiceResponse(true, -1, ""));
                        }
                    });

                }

                @Override
                public void a(j_2 call, i0 response) throws IOException {
                    final String body;
                    final boolean success = response.p();
                    final int m = response.m();
                    body = response.k().p();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(success) callback.onResponse(new ServiceResponse(false, m, body));
                            else callback.onResponse(new ServiceResponse(true, m, body));
                        }
                    });

                }
            });

        } catch (Exception xe){
            throw new RuntimeException(xe);
        }
    }
}
