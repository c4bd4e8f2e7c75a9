/*
 * Builds an About screen whose view is inflated once and then reused by later onCreateView calls.
 * On that first inflation, onCreateView reads system variables from the database helper to tint
 * the texts and background and to pick a logo URL. It then fills the title and description from
 * stored text templates, falling back first to resources chosen by package name and then to
 * generic resources. onResume sets the toolbar title, replaces it with a server menu name when an
 * "aboutTab" tab exists, and logs the view. The continue button calls popBackStackIfAny and, only
 * when that returns false, MainActivity.goBackTab.
 */
package jaltero.lms.eep.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.constants.SystemVariables2;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.datamodels.SystemVariable;
import jaltero.lms.eep.datamodels.SystemVariables;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

public class AboutFragment extends BaseFragment {

    /**
     * Cached across view recreations: onCreateView inflates and binds only while this is null, so
     * later calls return the same view with the colors and texts it got the first time.
     */
    View rootView;
    EncTextView aboutText;
    ImageView companyLogo;
    RelativeLayout aboutContainer;
    EncTextView versionText;
    EncTextView titleText;
    Button continueButton;

    @Override
    public void onResume() {
        super.onResume();
        // The resource title is set first, so it stays when the scan below finds no matching tab
        // or menu entry.
        setTitleRes(R.string.about);

        DatabaseHelper dbInstance = DatabaseHelper.getInstance();
        // Scans every tab item for an identifier equal to "aboutTab", ignoring case, and on a
        // match uses the name of the first original menu entry whose menu value is 8. The break at
        // the end only leaves the inner loop, so each further "aboutTab" entry repeats the lookup.
        // When there are no menu names the outer loop exits on its first pass.
        for (int i = 0; i < DatabaseHelper.getInstance().getTabItems().size(); i++) {
            if (dbInstance.getOriginalMenuNames() == null || dbInstance.getOriginalMenuNames().size() == 0)
                break;
            if (dbInstance.getTabItems() != null) {
                if (dbInstance.getTabItems().get(i) != null) {
                    if (dbInstance.getTabItems().get(i).tabIdentifier != null) {
                        if (dbInstance.getTabItems().get(i).tabIdentifier.equalsIgnoreCase("aboutTab")) {
                            if (dbInstance.getOriginalMenuNames().size() > 0) {
                                for (int j = 0; j < dbInstance.getOriginalMenuNames().size(); j++) {
                                    if (dbInstance.getOriginalMenuNames().get(j).getMenuValue() == 8) {
                                        setTitle(dbInstance.getOriginalMenuNames().get(j).getMenuName());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        AppHelper.logViewItem("About", getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
            EEPApp application = (EEPApp) (getActivity().getApplication());
            aboutContainer = rootView.findViewById(R.id.about_container);
            aboutText = rootView.findViewById(R.id.tv_about);
            companyLogo = rootView.findViewById(R.id.img_company_logo);
            versionText = rootView.findViewById(R.id.tv_version);
            titleText = rootView.findViewById(R.id.tv_about_title);
            continueButton = (EncButton) rootView.findViewById(R.id.btn_about_continue);
            // Stored about title and description
            String storedTitle = AppPreferences.getTextTemplate(getContext(), 227);

            // Template 228 holds the description that goes with the title from template 227.
            // Either one may be null or blank, and the fallbacks further down handle that case.
            String storedMessage = AppPreferences.getTextTemplate(getContext(), 228);
            DatabaseHelper dbh = DatabaseHelper.getInstance();

            // Wraps the database rows in a SystemVariables holder so they can be iterated. Each
            // row is matched by comparing its code, ignoring case, with the string form of a
            // SystemVariables2 constant's code.
            SystemVariables var = new SystemVariables();
            var.setSystemVariables(dbh.getSystemVariables());

            String tempImageLogoUrl = null;
            // The instruction color tints both the title and the description, the background color
            // fills the container, and the logo value is remembered. Color values are upper-cased
            // before Color.parseColor, so "#1a2b3c" becomes "#1A2B3C"; they must be in a form that
            // method accepts. Blank colors are skipped, but a logo value is kept even when blank.
            // If a code appears in more than one row, the last row wins.
            for (SystemVariable sysVar : var.getSystemVariables()) {
                if (sysVar.getCode().equalsIgnoreCase(String.valueOf(SystemVariables2.SystemVariables_Company_Instruction_Color_Code.getCode()))) {
                    if (sysVar.getValue() != null && !sysVar.getValue().trim().isEmpty()) {
                        titleText.setTextColor(Color.parseColor(sysVar.getValue().toUpperCase()));
                        aboutText.setTextColor(Color.parseColor(sysVar.getValue().toUpperCase()));
                    }
                }

                if (sysVar.getCode().equalsIgnoreCase(String.valueOf(SystemVariables2.SystemVariables_Company_Background_Color_Code.getCode()))) {
                    if (sysVar.getValue() != null && !sysVar.getValue().trim().isEmpty()) {
                        aboutContainer.setBackgroundColor(Color.parseColor(sysVar.getValue().toUpperCase()));
                    }
                }
                if (sysVar.getCode().equalsIgnoreCase(String.valueOf(SystemVariables2.SystemVariables_Company_Logo_URL.getCode()))) {
                    if (sysVar.getValue() != null) {
                        tempImageLogoUrl = sysVar.getValue();
                    }

                }
            }


            // tempImageLogoUrl is still null here when no logo row exists; the login logo drawable
            // is passed as the placeholder argument.
            AppHelper.loadImageOrPlaceholder(getActivity().getApplicationContext(), tempImageLogoUrl, companyLogo, R.drawable.login_emobil_logo);


            // The brand step compares the app package name against three fixed names and uses that
            // brand's title and description resources. Null and whitespace-only values both count
            // as missing. For example, if the package is the first of these names and template 227
            // is "  ", the title becomes R.string.about_fragment_title_finarmoni.
            if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.finarmoni")) {
                if (storedTitle == null || storedTitle != null && storedTitle.trim().length() < 1) {
                    storedTitle = getResources().getString(R.string.about_fragment_title_finarmoni);
                }
                if (storedMessage == null || storedMessage != null && storedMessage.trim().length() < 1) {
                    storedMessage = getResources().getString(R.string.about_fragment_description_finarmoni);
                }

            } else if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.vakifakademi")) {
                if (storedTitle == null || storedTitle != null && storedTitle.trim().length() < 1) {
                    storedTitle = getResources().getString(R.string.about_fragment_title_vakifakademi);
                }
                if (storedMessage == null || storedMessage != null && storedMessage.trim().length() < 1) {
                    storedMessage = getResources().getString(R.string.about_fragment_description_vakifakademi);
                }

            } else if (EEPApp.getInstance().getPackageName().equalsIgnoreCase("com.jaltero.araskademi")) {
                if (storedTitle == null || storedTitle != null && storedTitle.trim().length() < 1) {
                    storedTitle = getResources().getString(R.string.about_fragment_title_arasakademi);
                }
                if (storedMessage == null || storedMessage != null && storedMessage.trim().length() < 1) {
                    storedMessage = getResources().getString(R.string.about_fragment_description_arasakademi);
                }

            }


            // Runs for every package: whatever is still missing after the brand step gets the
            // generic resource, including when the package matched none of the three names.
            // Neither text is null when it is set below.
            if (storedMessage == null || storedMessage != null && storedMessage.trim().length() < 1) {
                storedMessage = getResources().getString(R.string.about_fragment_description);
            }
            if (storedTitle == null || storedTitle != null && storedTitle.trim().length() < 1) {
                storedTitle = getResources().getString(R.string.about_fragment_title);
            }

            titleText.setText(storedTitle);
            aboutText.setText(storedMessage);
            // The version label is a fixed string and number formatted as name(number), giving
            // "2.4.4(179)"; nothing is read from the package info.
            versionText.setText(String.format("%s(%s)", "2.4.4", 179));
            // Runs only inside the first-inflation branch, so the click listener is attached once
            // per cached view.
            setupContinueButton();

        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }


    /**
     * Must run after continueButton has been bound in onCreateView. Each click logs the
     * "About"/"ContinueClick" analytics event. The host activity must be a MainActivity, because
     * it is cast before goBackTab is used as the fallback to a back-stack pop.
     */
    public void setupContinueButton() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppHelper.logAnalyticsEvent("About", "ContinueClick", null, null, getActivity().getApplicationContext());
                MainActivity activity = (MainActivity) getActivity();
                if (!popBackStackIfAny()) {
                    activity.goBackTab();
                }

            }
        });
    }
}
