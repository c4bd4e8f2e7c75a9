/*
 * Describes a company record; Gson binds its ID and service URL to the JSON keys CompanyID and
 * CompanyServiceURL, while companyCode and apiURL keep Gson's default field-name keys.
 */
package jaltero.lms.eep.datamodels.company;

import com.google.gson.annotations.SerializedName;

import jaltero.lms.eep.utils.helpers.AppHelper;

public class Company {
    @SerializedName("CompanyID")
    private int companyID;

    @SerializedName("CompanyServiceURL")
    private String companyServiceURL;

    private String companyCode;
    private String apiURL;

    /**
     * No-argument constructor, so the object can be built empty and then filled field by field.
     */
    public Company(){

    }

    /**
     * Passes the stored value through AppHelper.ensureTrailingSlash on every read; the stored
     * apiURL itself stays as it was set.
     */
    public String getApiURL() {
        return AppHelper.ensureTrailingSlash(apiURL);
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public int getCompanyID() {
        return companyID;
    }

    public String getCompanyServiceURL() {
        return companyServiceURL;
    }

    public void setApiURL(String apiURL) {
        this.apiURL = apiURL;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCompanyServiceURL(String companyServiceURL) {
        this.companyServiceURL = companyServiceURL;
    }

    public Company(int companyID, String companyServiceURL, String companyCode, String apiURL) {
        this.companyID = companyID;
        this.companyServiceURL = companyServiceURL;
        this.companyCode = companyCode;
        this.apiURL = apiURL;
    }
}
