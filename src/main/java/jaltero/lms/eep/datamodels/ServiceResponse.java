/*
 * Carries the outcome of a service call: an error flag, a status code and the response text, set
 * together by the constructor, plus an error trace that only its setter fills.
 */
package jaltero.lms.eep.datamodels;

public class ServiceResponse {
    /**
     * The fields are package-private, so code in the same package can read or change them directly
     * without the setters. errorTrace stays null unless setErrorTrace is called, because the
     * constructor does not take it.
     */
    String errorTrace;
    boolean error;
    int statusCode;
    String responseString;

    public ServiceResponse(boolean error, int statusCode, String responseString) {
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
