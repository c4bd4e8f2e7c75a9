/*
 * Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics, not
 * served here). Only the members the app calls: getInstance() and setCustomKey(String, String).
 * The keys are kept in memory; no report is sent.
 */
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;
    private final Map<String, String> customKeys = new HashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }
}
