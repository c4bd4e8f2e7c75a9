/*
 * Receives a ServiceResponse once an HttpClient GET finishes or fails.
 */
package mobile.jaltero.com.nativeplayer.callbacks;

import mobile.jaltero.com.nativeplayer.DataModels.ServiceResponse;

public interface ResponseCallback {
    void onResponse(ServiceResponse response);
}
