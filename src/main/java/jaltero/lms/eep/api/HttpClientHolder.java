/*
 * Keeps one process-wide OkHttpClient behind a lazily created singleton holder. getClient builds
 * it with CertificatePinnedClient, and getDefaultClient builds a TLS client with platform trust
 * and custom connection specs. Both getters fill the same static field, so whichever is called
 * first decides which client every later caller gets. cancelAll cancels the queued and running
 * calls of that shared client.
 */
package jaltero.lms.eep.api;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.io.Serializable;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientHolder implements Serializable {
    /**
     * Both fields are volatile so the double-checked locking below hands fully built objects to
     * other threads.
     */
    private static volatile HttpClientHolder sInstance;

    private static volatile OkHttpClient client;


    private HttpClientHolder() {
        //Prevent from the reflection api.
        if (sInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static HttpClientHolder getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientHolder.class) {
                if (sInstance == null) sInstance = new HttpClientHolder ();
            }
        }

        return sInstance;
    }

    /**
     * Uses 60-second connect, read and write timeouts. The spec list ends with a custom spec
     * limited to TLS 1.0 to 1.2 and four named cipher suites. This method also writes the client
     * into the static field itself, and any failure is printed and rethrown unchecked.
     */
    private static OkHttpClient buildTlsClient() {
        try {
            // Use the platform's default trust managers
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The same platform default trust manager, handed to OkHttp explicitly: OkHttp cannot
            // look it up from the factory on JDK 9+ hosts.
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // A first trust manager of another type fails this cast, and that failure surfaces as
            // the RuntimeException below.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // Create a suitable connection specification for the connection
            ConnectionSpec spec;


            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA);
            spec = specBuilder.build();

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS,ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.COMPATIBLE_TLS, spec));
            client = builder.build();
            return client;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    public OkHttpClient getClient(Context context) {
        if (client == null){
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new CertificatePinnedClient(context).getHttpClient();
                }
            }
        }
        return client;
    }

    public OkHttpClient getDefaultClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = buildTlsClient();
                }
            }
        }
        return client;
    }

    /**
     * Does nothing before a client exists. Because the dispatcher is shared, calls made through
     * either getter are cancelled.
     */
    public void cancelAll () {
        if (client != null) {
            for (Call call : client.dispatcher().queuedCalls()) {
                call.cancel();
            }

            for (Call call : client.dispatcher().runningCalls()) {
                call.cancel();
            }
        }
    }

}
