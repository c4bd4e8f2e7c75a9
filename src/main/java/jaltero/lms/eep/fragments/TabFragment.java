/*
 * Turns one entry of the stored tab list into a screen. The entry is chosen by the "tab_index"
 * argument. Its identifier decides the result: three identifiers each open their own alert with
 * the entry's SSO link, and any other inflates a base layout and loads the entry's fragment class
 * into it. An entry identified "logout" also logs out through the hosting MainActivity.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.ui.AlertDialogHelper;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.ArrayList;

public class TabFragment extends BaseFragment {

    /**
     * Stays 0 when no arguments are set, so the first tab entry is used.
     */
    private int tabIndex;
    private View tabView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<FTabObject> tabItems = DatabaseHelper.getInstance().getTabItems();
        FTabObject fTabObject = tabItems.get(tabIndex);
        // String switches match case-sensitively and throw a NullPointerException on a null
        // identifier. For the three alert cases tabView is never assigned, so this method returns
        // null for them.
        switch (fTabObject.tabIdentifier) {
            case "kurumsalTubeTab":
                AlertDialogHelper.getInstance().showKurumsalTubeAlert(getActivity(), fTabObject.menuSSOLink);
                break;
            case "Portal":
                AlertDialogHelper.getInstance().showPortalAlert(getActivity(), fTabObject.menuSSOLink);
                break;
            case "EEP":
                AlertDialogHelper.getInstance().showEepAlert(getActivity(), fTabObject.menuSSOLink);
                break;
            default:
                // The base layout is inflated and the tab's fragment loaded only on the first view
                // creation; later calls return the cached view.
                if (tabView == null) {
                    tabView = inflater.inflate(R.layout.fragment_tab_base, container, false);
                    if (fTabObject.fragmentClass != null) {
                        replaceFragmentByName(fTabObject.fragmentClass, false);
                    }
                }
                // Logout runs on every onCreateView call, not just the first. The cast requires
                // getActivity() to return a MainActivity.
                if (fTabObject.tabIdentifier.equalsIgnoreCase("logout")) {
                    MainActivity mainActivity = ((MainActivity) getActivity());
                    mainActivity.logout();
                }

        }
        return tabView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("tab_index");
        }
    }
}
