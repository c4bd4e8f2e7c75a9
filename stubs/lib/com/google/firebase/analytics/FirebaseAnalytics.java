/*
 * Stands in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served
 * here). Only the members the app calls: getInstance(Context), setUserId, logEvent. Nothing is
 * sent anywhere; events go to the Android log under the tag "FirebaseAnalytics".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " user=" + userId + " " + params);
    }
}
