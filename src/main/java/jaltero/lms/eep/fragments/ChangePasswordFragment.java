/*
 * Lets a signed-in user change their password. The screen holds the current and new password
 * fields, the password rules taken from the stored PasswordSettings, a save button and a logout
 * button. Saving checks that both fields are filled, calls WebApi.changePassword and parses the
 * JSON reply, and the reply's message goes into the app-wide pendingMessage. On success it clears
 * passwordExpiredLock and openChangePasswordOnMore, shows the message, and runs
 * PasswordChangeTask, which fetches the user again with the new password and stores it in EEPApp
 * and the database. On failure it fetches fresh password settings, redraws the rules, and then
 * either unlocks and leaves the screen or shows an error whose length has been checked. Saving and
 * logging out do nothing unless the host is a MainActivity.
 */
package jaltero.lms.eep.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.api.AuthServiceCalls;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.PasswordSettings;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncEditText;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment
{
    /**
     * Application singleton, assigned in onCreateView; the success path reads pendingMessage from
     * it.
     */
    private EEPApp app;
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView, so they hold views only while the fragment's view exists.
     */
    @BindView(R.id.et_change_password_current_password)
    EncEditText etChangePasswordCurrentPassword;
    @BindView(R.id.et_change_password_new_password)
    EncEditText etChangePasswordNewPassword;
    @BindView(R.id.tv_password_requirements_change_password)
    EncTextView tvPasswordRequirementsChangePassword;
    @BindView(R.id.btn_save_password)
    EncButton btnSavePassword;
    @BindView(R.id.btn_logout)
    EncButton btn_logout;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it, and a second unbind on the
     * same binding throws.
     */
    Unbinder binding;

    /**
     * Host context saved in onAttach and used for strings, stored preferences and both web calls,
     * so all of these need the fragment to have been attached first.
     */
    Context context;

    public ChangePasswordFragment()
    {
        // Required empty public constructor
    }

    /**
     * Factory with no arguments; the fragment reads nothing from an arguments bundle.
     */
    public static ChangePasswordFragment newInstance()
    {
        return new ChangePasswordFragment();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields so nothing reaches the destroyed views through them.
        binding.unbind();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // context is already set here, since onAttach runs before onResume.
        setTitle(context.getString(R.string.change_password));

        // The null check skips clearing when no view is bound, and both fields are bound together,
        // so one check covers both. Each resume empties both fields, so passwords typed earlier
        // are gone when the user comes back.
        if(etChangePasswordCurrentPassword != null)
        {
            etChangePasswordCurrentPassword.setText("");
            etChangePasswordNewPassword.setText("");
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Logs a view event under the name "ProfilePage" each time the fragment starts.
        AppHelper.logViewItem("ProfilePage", getActivity());
    }

    /**
     * Rebuilds the rules text from the PasswordSettings saved in preferences; when nothing is
     * saved the text is left unchanged. Each requirement is followed by two newlines, so
     * requirements A and B give "A", two newlines, "B", two newlines. An empty list sets empty
     * text.
     */
    void updatePasswordRequirements()
    {
        PasswordSettings passwordSettings = AppPreferences.getPasswordSettings(context);

        if(passwordSettings != null)
            {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < passwordSettings.getPasswordRequirements().size(); i++)
                {
                    stringBuilder.append(passwordSettings.getPasswordRequirements().get(i));
                    stringBuilder.append("\n\n");
                }
                tvPasswordRequirementsChangePassword.setText(stringBuilder.toString());
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The activity is taken from getActivity() when that is a MainActivity, otherwise from the app's
        // current activity. If neither is a MainActivity, mainActivity keeps its previous value.
        if(getActivity() instanceof MainActivity)
            mainActivity = (MainActivity) getActivity();
        else if(EEPApp.getInstance().getCurrentActivity() instanceof MainActivity)
            mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();
        // Assigned before the view is built because the save callbacks read app.pendingMessage.
        app = EEPApp.getInstance();

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        // Binding has to happen before the listeners below are set, because they use the bound
        // buttons and fields.
        binding = ButterKnife.bind(this, view);

        User user = app.getCurrentUser();
        // Fills the rules text from stored settings when the view is created; the failure path
        // calls it again after saving new settings.
        updatePasswordRequirements();

        btnSavePassword.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Passes the current text of both fields; the empty checks happen
                                // inside attemptPasswordChange.
                                attemptPasswordChange(etChangePasswordCurrentPassword.getText().toString(), etChangePasswordNewPassword.getText().toString());
                            }
                        });

        btn_logout.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Logout only acts when getActivity() is a MainActivity. Otherwise the tap
                                // does nothing.
                                if (getActivity() instanceof MainActivity)
                                    {
                                        ((MainActivity) getActivity()).logout();
                                    }
                            }
                        });

        return view;
    }

    /**
     * Nothing happens at all unless getActivity() is a MainActivity. An empty current or new password shows
     * the fill-all message and sends no request.
     */
    void attemptPasswordChange(String currentPassword,String newPassword)
    {
        if (getActivity() instanceof MainActivity)
            {
                final MainActivity activity = (MainActivity) getActivity();

                if (currentPassword.isEmpty())
                    {
                        activity.showErrorResource(R.string.login_fill_all_message);
                        return;
                    }
                if (newPassword.isEmpty())
                    {
                        activity.showErrorResource(R.string.login_fill_all_message);
                        return;
                    }

                // The keyboard is hidden and loading shown only after both fields pass; each
                // outcome handled below, success or failure, calls hideLoading.
                activity.hideKeyboard();
                activity.showLoading();

                // The callbacks capture activity and newPassword; on success newPassword is passed
                // on to PasswordChangeTask.
                WebApi.changePassword(context, currentPassword, newPassword, new ResponseCallback()
                {
                    @Override
                    public void onFailure(IOException e, String errorMessage)
                    {
                        // A network or IO failure shows the generic error string, with no text
                        // from the server.
                        activity.hideLoading();
                        activity.showErrorResource(R.string.hata);
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        // A null or empty body goes to the else branch at the end and is shown as
                        // the generic error.
                        if (response != null && !response.isEmpty())
                            {
                                try
                                    {
                                        JSONObject json = new JSONObject(response);
                                        // optString gives "" for a missing key, never null, so
                                        // pendingMessage is always replaced by this response's
                                        // message, possibly with an empty one.
                                        String message = json.optString("message");
                                        if(message != null) {
                                            // Line break tags from the server are dropped before the message is shown
                                            EEPApp.getInstance().pendingMessage = message.replace("<br>", "").replace("</br>", "").replace("<br/>", "");
                                        }

                                        // optBoolean gives false for a missing key, so such
                                        // replies take the failure branch.
                                        if (json.optBoolean("isSuccess"))
                                            {
                                                activity.hideLoading();
                                                EEPApp.getInstance().debugBuild = true;
                                                EEPApp.getInstance().passwordExpiredLock = false;
                                                EEPApp.getInstance().openChangePasswordOnMore = false;
                                                ((MainActivity) getActivity()).showSuccessMessage(app.pendingMessage);

                                                // Runs in the background with the user code as
                                                // param[0] and the new password as param[1]; the
                                                // stored user is replaced when it finishes.
                                                PasswordChangeTask checkUserInBackground  = new PasswordChangeTask();
                                                checkUserInBackground.execute(EEPApp.getInstance().getCurrentUser().getUserCode(), newPassword);

                                            }
                                        else
                                            {
                                                // On failure the password settings are fetched
                                                // again, so that the rules text and the can-update
                                                // flag match the server before an error is chosen.
                                                WebApi.getPasswordSettings(context, null, new ResponseCallback()
                                                {
                                                    @Override
                                                    public void onFailure(IOException e, String errorMessage)
                                                    {
                                                        activity.hideLoading();
                                                        activity.showErrorResource(R.string.hata);
                                                    }

                                                    @Override
                                                    public void onResponse(String response)
                                                    {
                                                        // Loading is hidden first, so every branch below
                                                        // ends with it hidden, including a null body and a
                                                        // parse error.
                                                        activity.hideLoading();

                                                        // A null or empty body here shows nothing more to
                                                        // the user.
                                                        if (response != null)
                                                            {
                                                                try
                                                                    {
                                                                        if (!response.isEmpty())
                                                                            {
                                                                                // The parsed settings replace the stored ones, and
                                                                                // updatePasswordRequirements reads them back from
                                                                                // preferences to redraw the rules text.
                                                                                PasswordSettings passwordSettings = new Gson().fromJson(response, PasswordSettings.class);
                                                                                AppPreferences.savePasswordSettings(context, passwordSettings);
                                                                                updatePasswordRequirements();

                                                                                // When the server reports the password can no longer
                                                                                // be updated, the lock is lifted, the tabs are
                                                                                // enabled again and the screen is left with a back
                                                                                // press, with no error shown.
                                                                                if (!passwordSettings.isCanUpdatePassword())
                                                                                    {
                                                                                        EEPApp.getInstance().passwordExpiredLock = false;
                                                                                        activity.enableTabs();
                                                                                        activity.onBackPressed();
                                                                                    }
                                                                                else
                                                                                    {
                                                                                        // Chooses the error text. The server message is used
                                                                                        // when it has at least two characters and fits the
                                                                                        // device limit; otherwise reset_password_failed is
                                                                                        // used. The limit is 130 characters on phones and
                                                                                        // 450 on tablets, so a 200-character message is
                                                                                        // replaced on a phone but shown on a tablet.
                                                                                        String msg = EEPApp.getInstance().pendingMessage;
                                                                                        if(msg == null || msg.length() <= 1) {
                                                                                            msg = activity.getString(R.string.reset_password_failed);
                                                                                        }
                                                                                        else {
                                                                                            if(!EEPApp.getInstance().isTablet()) {
                                                                                                if(msg.length() > 130) {
                                                                                                    msg = activity.getString(R.string.reset_password_failed);
                                                                                                }
                                                                                            } else {
                                                                                                if(msg.length() > 450) {
                                                                                                    msg = activity.getString(R.string.reset_password_failed);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                        activity.showError(msg);
                                                                                    }
                                                                            }
                                                                    }
                                                                catch (Exception e)
                                                                    {
                                                                        // Any failure while parsing or applying the settings
                                                                        // is only printed; loading was hidden above, so the
                                                                        // user sees no error.
                                                                        e.printStackTrace();
                                                                    }
                                                            }
                                                    }
                                                });
                                            }
                                    }
                                catch (JSONException e)
                                    {
                                        // A change reply that is not valid JSON hides loading and
                                        // shows the generic error.
                                        e.printStackTrace();
                                        activity.hideLoading();
                                        activity.showErrorResource(R.string.hata);
                                    }
                            }
                        else
                            {
                                activity.hideLoading();
                                activity.showErrorResource(R.string.hata);
                            }
                    }
                });
            }
    }

    /**
     * Loads the user again with the new password in the background and stores the result.
     */

    private class PasswordChangeTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... param)
        {
            // Uses the application instance as context, which does not depend on the fragment
            // still being attached.
            android.content.Context context = EEPApp.getInstance();
            // The third argument is an empty string; the raw reply is handed to onPostExecute on
            // the main thread.
            String response = AuthServiceCalls.checkUserExists(context, param[0], param[1], "");
            return response;
        }

        @Override
        protected void onPostExecute(String response)
        {
            // A reply equal to "12345Exception" shows the login_exception toast; any other reply
            // is parsed as a user array and stored.
            if (!response.equals("12345Exception"))
                {
                    saveUserFromJson(response);
                }
            else
                {
                    Toast.makeText(EEPApp.getInstance(), R.string.login_exception, Toast.LENGTH_SHORT).show();
                }
        }

    }

    private void saveUserFromJson(String response)
    {
        // Dates are read with the pattern year-month-day, a literal T, then hours:minutes:seconds.
        // The reply must be a JSON array, and only its first user is set in EEPApp and saved to
        // the database.
        User[] users = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(response, User[].class);
        EEPApp.getInstance().setUser(users[0]);
        DatabaseHelper.getInstance().saveUser(users[0]);
    }

}
