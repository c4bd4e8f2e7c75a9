/*
 * Receives a request's outcome: the response text on success, or the IOException together with
 * response text on failure.
 */
package jaltero.lms.eep.api;

import java.io.IOException;

public interface ResponseCallback {
    void onResponse (String response);
    void onFailure(IOException e, String response);
}
