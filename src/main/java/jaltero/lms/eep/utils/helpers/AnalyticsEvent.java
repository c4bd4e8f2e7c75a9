/*
 * Holds analytics event parameters in an Android Bundle, filled through a fluent Builder that
 * writes fixed keys for category, label, action and value. Each setter returns the same Builder so
 * calls can be chained, and build() wraps the finished Bundle.
 */
package jaltero.lms.eep.utils.helpers;

import android.os.Bundle;

public class AnalyticsEvent {
	private Bundle bundle;
	/**
	 * Takes the Builder's Bundle as is, so later setter calls on that Builder also change this
	 * event.
	 */
	private AnalyticsEvent(Builder builder) {
		this.bundle = builder.bundle;
	}
	public static class Builder {
		private Bundle bundle;
		public Builder() {
			bundle = new Bundle();
		}
		public Builder setCategory(String category) {
			bundle.putString("event_category", category);
			return this;
		}
		public Builder setLabel(String label) {
			bundle.putString("event_label", label);
			return this;
		}
		public Builder setAction(String action) {
			bundle.putString("event_action", action);
			return this;
		}
		/**
		 * The Long is unboxed for putLong, so passing null throws NullPointerException.
		 */
		public Builder setValue(Long value) {
			bundle.putLong("event_value", value);
			return this;
		}
		public AnalyticsEvent build() {
			return new AnalyticsEvent(this);
		}
	}
	public Bundle getBundle() {
		return bundle;
	}
}
