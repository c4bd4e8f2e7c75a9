/*
 * Performs the three network steps for CompanyCodePresenter and reports each result to a
 * CompanyListener. The company lookup and the API URL lookup run as AsyncTasks: AuthServiceCalls
 * does the work in the background, and onPostExecute hands the result to the listener on the main
 * thread. Customizations go through WebApi with a callback that passes the body on success and
 * null on failure.
 */
package jaltero.lms.eep.login;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.api.AuthServiceCalls;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.company.Company;

import java.io.IOException;

public class CompanyFetcher {

    private CompanyListener listener;


    public CompanyFetcher(CompanyListener listener) {
        this.listener = listener;

    }

    public void fetchCompany(String code) {
        new CompanyLookupTask().execute(code);
    }

    public void fetchApiUrl() {
        new ApiUrlTask().execute();
    }

    void fetchCustomizations(Context context) {
        WebApi.getCustomizationsBeforeLogin(context, new ResponseCallback() {
            @Override
            public void onFailure(IOException exception, String message) {
                listener.onCustomizationFound(null);
            }

            @Override
            public void onResponse(String resultString) {
                listener.onCustomizationFound(resultString);
            }
        });
    }

    private class CompanyLookupTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return AuthServiceCalls.checkCompanyExists(EEPApp.getInstance(), params[0]);
        }

        @Override
        protected void onPostExecute(String resultJson) {

            // An empty body means no company was found; resultJson must be non-null here.
            if (resultJson.length() <= 0) {
                //TODO: sirket bulunamamış hatasi gosterilecek
                listener.onCompanyFound(null);
                return;
            }

            GsonBuilder builder = new GsonBuilder();
            // Dates in the response are parsed with this pattern, which has no time zone and no
            // fractional seconds.
            builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = builder.create();

            Company company = gson.fromJson(resultJson, Company.class);
            Integer v = company.getCompanyID();

            // A company counts as found only with a non-empty service URL. Otherwise the listener
            // gets null, which the presenter counts as a failed attempt.
            if (company.getCompanyServiceURL() != null) {

                if (company.getCompanyServiceURL().length() <= 0) {
                    listener.onCompanyFound(null);
                } else {
                    listener.onCompanyFound(company);
                }

            } else {
                listener.onCompanyFound(null);
            }
        }
    }

    private class ApiUrlTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Needs no input from the caller; params are ignored.
            return AuthServiceCalls.getApiUrl(EEPApp.getInstance());
        }

        @Override
        protected void onPostExecute(String apiUrl) {
            // A null URL is passed through unchanged; the presenter treats it as an invalid code.
            listener.onApiUrlFound(apiUrl);
        }


    }
}
