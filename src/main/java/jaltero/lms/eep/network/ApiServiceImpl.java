/*
 * On first construction, builds a Retrofit client with 60-second read and connect timeouts, a Gson
 * converter and an RxJava 2 call adapter, and keeps it in a static field.
 */
package jaltero.lms.eep.network;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public class ApiServiceImpl implements ApiService {
    /**
     * This field is shared by all instances. Because of the null check in the constructor, later
     * constructions that see it already set skip the whole builder setup.
     */
    private static Retrofit retrofit = null;

    @Inject
    public ApiServiceImpl() {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl("https://lms.example/EvidTestEkibi/api/");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(client);
            retrofit = retrofitBuilder.build();
        }
    }
}
