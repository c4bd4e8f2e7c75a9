package jaltero.lms.eep.ui;

import jaltero.lms.eep.datamodels.ServiceResponse;

/**
 * Servis yanıtını alan arayüzdür.
 *
 * @see ServiceResponse
 */
public interface ServiceResponseListener {
    /**
     * Called with the response of a service request.
     */
    void onResponse(ServiceResponse response);
}
