/*
 * Shows the signed-in user's profile page: photo, full name, company and user code, plus an
 * optional change-password row. onAttach stores the context, and because onAttach runs before
 * onCreateView, the context is available there for image loading. onCreateView binds the views and
 * fills them from the current user. onResume sets the title and decides whether the
 * change-password row is shown.
 */
package jaltero.lms.eep.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.PasswordSettings;
import jaltero.lms.eep.datamodels.SystemCustomization;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.util.ArrayList;

public class ProfilePageFragment extends BaseFragment {
    Unbinder unbinder;
    LinearLayout linearLayPersonalInfoChangePassword;
    private EEPApp app;
    RoundedImageView imageView_personal_info_user_image;
    EncTextView tvPersonalInfoUserName;
    EncTextView tvPersonalInfoCompanyAndUserCode;
    /**
     * Set in onAttach and used by the image loader and the password settings lookup.
     */
    Context context;

    public ProfilePageFragment(){
        ArrayList<String> pages = new ArrayList<String>();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.personal_information);

        DatabaseHelper dbhelper = DatabaseHelper.getInstance();
        ArrayList<FTabObject> tabsArray = dbhelper.getTabItems();
        // The loop only runs when the stored original menu names list is non-null and non-empty.
        // If several tabs have the identifier "personalInfoTab", the last one sets the title.
        for (int i = 0; i < tabsArray.size() && dbhelper.getOriginalMenuNames() != null && dbhelper.getOriginalMenuNames().size() != 0; i++) {
            if (tabsArray != null && tabsArray.get(i) != null && tabsArray.get(i).tabIdentifier != null && tabsArray.get(i).tabIdentifier.equalsIgnoreCase("personalInfoTab")) {
                setTitle(tabsArray.get(i).title);
            }
        }

        if (linearLayPersonalInfoChangePassword != null) {
            final SystemCustomization systemCustomization = DatabaseHelper.getInstance().getSystemCustomizationByCode(272);
            final PasswordSettings passwordSettings = AppPreferences.getPasswordSettings(context);
            // The row is shown only when customization 272 has value "0", password settings exist,
            // the user is logged in and the settings allow updating the password. In every other
            // case it is hidden.
            if (systemCustomization != null && systemCustomization.getValue().equalsIgnoreCase("0") && passwordSettings != null && EEPApp.getInstance().isLoggedIn()) {
                linearLayPersonalInfoChangePassword.setVisibility(passwordSettings.isCanUpdatePassword() ? View.VISIBLE : View.GONE);
            } else {
                linearLayPersonalInfoChangePassword.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the app's current activity when the host is not a MainActivity. If neither
        // is one, mainActivity keeps whatever value it had before.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }else if(EEPApp.getInstance().getCurrentActivity() instanceof MainActivity){
            mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();
        }

        app = EEPApp.getInstance();
        View view = inflater.inflate(R.layout.fragment_profile_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        User user = app.getCurrentUser();
        // With no current user, the image and text views stay as the layout set them.
        if (user != null) {
            String profileImageUrl = PictureUrls.buildPictureUrl(user.GetEEPUrl(), user.getUserID(), true);
            ImageLoader.getInstance().loadImage(context, profileImageUrl, imageView_personal_info_user_image);
            tvPersonalInfoUserName.setText(String.format("%s %s", user.getUserName(), user.getUserSurname()));
            tvPersonalInfoCompanyAndUserCode.setText(String.format("%s\n%s", user.getCompanyUniqueName(), user.getUserCode()));

        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("ProfilePage", getActivity());
    }

    /**
     * Assumes the parent fragment is a BaseFragment and asks it to replace its content with
     * ChangePasswordFragment by class name.
     */
    public void onClick_linearLay_personal_info_change_password() {
        ((BaseFragment) getParentFragment()).replaceFragmentByName(ChangePasswordFragment.class.getName(), true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
