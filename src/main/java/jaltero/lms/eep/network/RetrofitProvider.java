/*
 * Lazily builds one shared Retrofit instance with the same timeouts, Gson converter and RxJava 2
 * adapter setup as ApiServiceImpl, but takes its base URL from the EEPApp singleton.
 */
package jaltero.lms.eep.network;

import jaltero.lms.eep.EEPApp;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        // The base URL is read only on the first call, so EEPApp.getInstance() must already be set
        // by then. A later change to baseUrl has no effect on the cached instance.
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(EEPApp.getInstance().baseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
        }
        return retrofit;
    }
}
