/*
 * Callback that reports a new checked state as a boolean.
 */
package jaltero.lms.eep.utils.helpers;

public interface ValueChangeListener {
    void onChanged(boolean isChecked);
}
