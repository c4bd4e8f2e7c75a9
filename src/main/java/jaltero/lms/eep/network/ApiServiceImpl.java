package jaltero.lms.eep.network;

import i.d0;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import l.n;
import l.q.a.h_2;

@Singleton
public class ApiServiceImpl implements ApiService {
    private static l.n retrofit = null;

    @Inject
    public ApiServiceImpl() {
        // The client is static, so only the first instance builds it. Its URL is fixed here rather
        // than read from EEPApp as in RetrofitProvider.
        if (retrofit == null) {
            d0.b_2 builder = new d0.b_2();
            builder.c(60, TimeUnit.SECONDS);
            builder.b(60, TimeUnit.SECONDS);
            d0 client = builder.a();
            n.b_2 retrofitBuilder = new n.b_2();
            retrofitBuilder.a("https://lms.example/EvidTestEkibi/api/");
            retrofitBuilder.a(l.r.a.a.a());
            retrofitBuilder.a(h_2.a());
            retrofitBuilder.a(client);
            retrofit = retrofitBuilder.a();
        }
    }
}
