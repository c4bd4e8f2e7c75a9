/*
 * Marker type for the preference store binding; it declares no methods.
 */
package jaltero.lms.eep.storage;

public interface PrefsStore {
}
