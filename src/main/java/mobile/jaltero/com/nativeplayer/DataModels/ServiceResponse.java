/*
 * Holds the outcome of a service call: an error flag, a status code, the response body text and an
 * optional error trace. Each value can be read and replaced through its getter and setter.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

public class ServiceResponse {
    boolean error;
    int statusCode;
    String responseString;
    String errorTrace;

    /**
     * The trace is not set here, so getErrorTrace returns null until setErrorTrace is called.
     */
    public ServiceResponse(boolean error, int statusCode, String responseString)
    {
        this.error = error;
        this.statusCode = statusCode;
        this.responseString = responseString;
    }
    public String getErrorTrace() {
        return errorTrace;
    }

    public String getResponseString() {
        return responseString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setErrorTrace(String errorTrace) {
        this.errorTrace = errorTrace;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
