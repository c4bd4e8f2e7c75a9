package jaltero.lms.eep.network;

import jaltero.lms.eep.EEPApp;

import i.d0;

import java.util.concurrent.TimeUnit;

import l.n;
import l.q.a.h_2;

public class RetrofitProvider {
    private static l.n retrofit = null;

    /**
     * Builds the shared client on the first call and returns that same instance afterwards, so the
     * base URL from EEPApp is read only once.
     */
    public static l.n getRetrofit() {
        if (retrofit == null) {
            d0.b_2 builder = new d0.b_2();
            // Both settings use the same 60-second value; change them together to keep the limits
            // matched.
            builder.c(60, TimeUnit.SECONDS);
            builder.b(60, TimeUnit.SECONDS);
            d0 client = builder.a();
            n.b_2 retrofitBuilder = new n.b_2();
            retrofitBuilder.a(EEPApp.getInstance().baseUrl);
            retrofitBuilder.a(l.r.a.a.a());
            retrofitBuilder.a(h_2.a());
            retrofitBuilder.a(client);
            retrofit = retrofitBuilder.a();
        }
        return retrofit;
    }
}
