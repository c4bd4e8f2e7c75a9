/*
 * Stands in for io.realm.Realm: Realm is served, but its native library cannot load on a JVM.
 * Only the members the app calls (di/realm/RealmInitializer): init and setDefaultConfiguration,
 * which record the context and the configuration; no database is opened.
 */
package io.realm;

import android.content.Context;

public final class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    /**
     * Must run before a RealmConfiguration.Builder is made. The first call also sets the
     * "default.realm" configuration in the app's files directory.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            setDefaultConfiguration(new RealmConfiguration.Builder().build());
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (Realm.class) {
            defaultConfiguration = configuration;
        }
    }
}
