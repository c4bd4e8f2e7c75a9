/*
 * Lazily creates one shared tracker around the FirebaseAnalytics instance and forwards named
 * events with the parameters carried by an AnalyticsEvent.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
	private static AnalyticsTracker instance = null;
	private FirebaseAnalytics firebaseAnalytics;
	private AnalyticsTracker(Context context) {
		// Uses the application context, so the singleton never holds on to the Activity or other
		// context it was first asked with.
		firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
	}
	/**
	 * Synchronized so two threads can't both see null and create two trackers; later calls ignore
	 * the context they pass.
	 */
	public static synchronized AnalyticsTracker getInstance(Context context) {
		if (instance == null) instance = new AnalyticsTracker(context);
		return instance;
	}
	public void logEvent(String eventName, AnalyticsEvent analyticsEvent) {
		// A null event logs the name with no parameters instead of failing.
		Bundle bundle = analyticsEvent == null ? null : analyticsEvent.getBundle();
		firebaseAnalytics.logEvent(eventName, bundle);
	}
}
