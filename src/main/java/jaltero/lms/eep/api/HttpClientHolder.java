package jaltero.lms.eep.api;

import android.content.Context;

import i.d0;
import i.j_2;
import i.l0;
import i.m_2;
import i.p;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Holds one shared HTTP client for the process, created lazily on first request.
 */
public class HttpClientHolder implements Serializable {
    private static volatile HttpClientHolder sInstance;

    private static volatile d0 client;


    /**
     * Once the instance exists, a second construction, e.g. through reflection, throws.
     */
    private HttpClientHolder() {
        //Prevent from the reflection api.
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking. sInstance is volatile so other threads never see a half-built
     * holder.
     */
    public static HttpClientHolder getInstance2() {
        if (sInstance == null) {
            synchronized (HttpClientHolder.class) {
                if (sInstance == null) sInstance = new HttpClientHolder ();
            }
        }

        return sInstance;
    }

    private static d0 buildTlsClient() {
        try {
            // Use the platform's default trust managers
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make JSSE use the platform defaults.
            sslContext.init(null, null, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Create a suitable connection specification for the connection
            p spec;


            p.a specBuilder = new p.a(p.h);
            specBuilder.a(l0.TLS_1_2, l0.TLS_1_1, l0.TLS_1_0);
            specBuilder.a(
                    m_2.m, m_2.r,
                    m_2.i, m_2.j);
            spec = specBuilder.a();

            final d0.b_2 builder = new d0.b_2();
            builder.b(60, TimeUnit.SECONDS);
            builder.c(60, TimeUnit.SECONDS);
            builder.d(60, TimeUnit.SECONDS);
            builder.a(sslSocketFactory);
            builder.a(Arrays.asList(p.h,p.g, p.i_4, spec));
            client = builder.a();
            return client;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    /**
     * Both getters share the static client field, so whichever runs first decides what both return
     * later. The context is used only on that first call.
     */
    public d0 getClient(Context context) {
        if (client == null){
            client = new CertificatePinnedClient(context).getHttpClient();
        }
        return client;
    }

    public d0 getDefaultClient() {
        if (client == null) {
            client = buildTlsClient();
        }
        return client;
    }

    /**
     * Does nothing before a client has been built.
     */
    public void cancelAll () {
        if (client != null) {
            for (j_2 call : client.h().b()) {
                call.cancel();
            }

            for (j_2 call : client.h().c()) {
                call.cancel();
            }
        }
    }

}
