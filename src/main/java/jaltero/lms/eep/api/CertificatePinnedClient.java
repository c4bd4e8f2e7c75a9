/*
 * Builds one OkHttpClient whose TLS trust is limited to certificates bundled as raw resources, and
 * whose connections to several host patterns must also match SHA-256 public-key pins. The
 * constructor picks the certificate files by the running app's package name and turns them into an
 * X509TrustManager through a fresh in-memory KeyStore. It wraps that trust manager in a TLS
 * SSLContext, then sets timeouts, protocol, pins and connection specs. All of this happens once
 * per instance, and getHttpClient hands out the finished client. Any GeneralSecurityException
 * during setup surfaces as a RuntimeException from the constructor.
 */
package jaltero.lms.eep.api;

import android.content.Context;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertificatePinnedClient {

    private final OkHttpClient httpClient;
    private final Context context;

    public CertificatePinnedClient(Context context) {
        this.context = context;

        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;
        try {
            trustManager = createTrustManager(loadCertificateStreams());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the trust manager argument is supplied, so server chains are checked against
            // the bundled certificates rather than the platform's CA store.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }

        // Pins apply on top of the trust manager. For a host matching a pattern, the handshake
        // succeeds only if some certificate in the chain has one of that pattern's pins. Hosts
        // that match no pattern are checked by the trust manager alone.
        CertificatePinner.Builder certificatePinnerBuilder = new CertificatePinner.Builder();

        //SUNUCU SSL PINNING AYARLARI

        certificatePinnerBuilder.add("*.customer-one.example", "sha256/uBkFZOOeg5LOHce4T/bQ+udLUOdku9uM/rSic6IHZuI=");
        // A pattern with two pins accepts a chain that contains either key. A leading "*." covers
        // exactly one extra label, so deeper names match only a pattern written for them, as with
        // the portal entry below that reuses the same pin.
        certificatePinnerBuilder.add("*.customer-one.example", "sha256/hLUN1tKiDYsVeV518gda+byD0dnOjdXi9ss/s1D4PfU=");
        certificatePinnerBuilder.add("*.customer-two.example", "sha256/1FOXoZkNJOb95L+H6GxSoDHpsgXCvIE7Y/xBsjT/5gk=");
        certificatePinnerBuilder.add("*.portal.customer-two.example", "sha256/1FOXoZkNJOb95L+H6GxSoDHpsgXCvIE7Y/xBsjT/5gk=");
        certificatePinnerBuilder.add("*.customer-three.example", "sha256/xRVHIVIiGa3HwezeNdFWquSGGX35t4lNTtPYquW7Q1A=");
        certificatePinnerBuilder.add("*.customer-four.example", "sha256/MTRVfhvItB+i0GpminNPSDwHASvGqFLGI8075uwTSS0=");

        CertificatePinner certificatePinner = certificatePinnerBuilder.build();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // Limiting the list to HTTP/1.1 turns off HTTP/2 negotiation for this client.
        builder.protocols(Arrays.asList(Protocol.HTTP_1_1));
        builder.certificatePinner(certificatePinner);

        // No CLEARTEXT spec is listed, so this client refuses plain http URLs. The three TLS specs
        // differ in the protocol versions and cipher suites they allow.
        builder.connectionSpecs(Arrays.asList(
                ConnectionSpec.MODERN_TLS,
                ConnectionSpec.RESTRICTED_TLS,
                ConnectionSpec.COMPATIBLE_TLS
        ));

        httpClient = builder.build();

    }

    /**
     * Opens one raw certificate resource for each of two known package names and two resources for
     * a third. For any other package name it returns null. The streams are handed back open, and
     * createTrustManager closes them.
     */
    private List<InputStream> loadCertificateStreams() {

        if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.ttakademi")) {
            return Collections.singletonList(context.getResources().openRawResource(R.raw.ttakademi));
        } else if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.ziraat")) {
            return Arrays.asList(
                    context.getResources().openRawResource(R.raw.ziraat_eski),
                    context.getResources().openRawResource(R.raw.ziraat_yeni)
            );
        } else if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.finarmoni")) {
            return Arrays.asList(
                    context.getResources().openRawResource(R.raw.finarmoni)
            );
        } else
            return null;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Reads every X.509 certificate from each stream, where one stream may hold several. All
     * streams are closed in the finally block even when parsing fails. The certificates are then
     * stored as trusted entries in an empty KeyStore, and the default TrustManagerFactory builds a
     * manager over that store. Example: two streams holding one certificate each yield aliases "0"
     * and "1".
     */
    private X509TrustManager createTrustManager(List<InputStream> in)
            throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        List<Certificate> certificates = new ArrayList<>();
        try {
            for (InputStream stream : in) {
                certificates.addAll(certificateFactory.generateCertificates(stream));
            }
        } finally {
            for (InputStream stream : in) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }

        // An empty store would make the trust manager reject every server, so setup fails here
        // with a clear message.
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        char[] password = "password".toCharArray();
        KeyStore keyStore = createKeyStore(password);

        int index = 0;
        // Sequential numeric aliases keep the entries distinct; setting an existing alias again
        // would replace the earlier certificate.
        for (Certificate certificate : certificates) {
            String certificateAlias = Integer.toString(index);
            keyStore.setCertificateEntry(certificateAlias, certificate);
            index++;
        }

        KeyManagerFactory keyManagerFactory = KeyManagerFactory
                .getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is required because the same object goes to SSLContext.init
        // and to OkHttp's sslSocketFactory.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Loading with a null stream initialises an empty keystore, so the IOException branch is not
     * expected and is rethrown as an AssertionError.
     */
    private KeyStore createKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}
