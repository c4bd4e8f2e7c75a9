/*
 * Callbacks that CompanyFetcher uses to return each lookup result; null signals a failed or empty
 * result.
 */
package jaltero.lms.eep.login;

import jaltero.lms.eep.datamodels.company.Company;

public interface CompanyListener {

    void onApiUrlFound(String apiUrl);

    void onCompanyFound(Company company);

    void onCustomizationFound(String json);
}
