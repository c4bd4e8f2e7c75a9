package jaltero.lms.eep.api;

import android.os.Handler;
import android.os.Looper;

import jaltero.lms.eep.datamodels.ServiceResponse;
import jaltero.lms.eep.ui.ServiceResponseListener;

import i.d0;
import i.g0;
import i.i0;
import i.j_2;
import i.k_2;
import i.z;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpHelper {


    public static void fetchAsync(String url, ServiceResponseListener mServiceResponseListener) {
        try {

            d0.b_2 builder = new d0.b_2();
            builder.b(60, TimeUnit.SECONDS);
            builder.c(60, TimeUnit.SECONDS);
            builder.d(60, TimeUnit.SECONDS);
            d0 client = builder.a();

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            z httpUrl = z.e(url);
            z.a httpUrlBuilder = httpUrl.i();
            g0.a requestBuilder = new g0.a();
            requestBuilder.a(httpUrlBuilder.a());
            requestBuilder.b();

            g0 request = requestBuilder.a();

            client.a(request).a(new k_2() {

                Handler mHandler = new Handler(Looper.getMainLooper());

                @Override
                public void a(j_2 call, IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mServiceResponseListener.onResponse(
                                    new ServiceResponse(true, -1, "")
                            );
                        }
                    });
                }

                @Override
                public void a(j_2 call, i0 response) throws IOException {
                    // The body is read here on the callback thread; only the finished string is
                    // posted to the main thread.
                    final String myResponse = response.k().p();
                    final boolean myResponseOk = response.p();
                    final int myResponseCode = response.m();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Non-success codes still deliver the body, with error = true.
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
        }
    }


}
