/*
 * Shows the "more" menu as a grid of DatabaseHelper's more items and routes each tap to a dialog,
 * a logout, or a screen opened in the parent fragment. On tablets the grid gets two columns, and
 * its margins and spacing all come from one dimension. When the view is first built, app-wide
 * flags may open the change-password screen or the about screen straight away. The view is
 * inflated once and reused, so that flag check runs only on the first inflation per fragment
 * instance.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.ListItemAdapter;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.ListType;
import jaltero.lms.eep.ui.AlertDialogHelper;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {


    /**
     * Kept so that later onCreateView calls return the same grid without rebuilding the adapter or
     * repeating the flag checks.
     */
    private View rootView;
    private GridView gridView;

    public MoreFragment() {
        // Required empty public constructor
    }


    @Override
    public void onStart() {
        super.onStart();
        setTitleRes(R.string.more);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more, container, false);


            gridView = (GridView) rootView.findViewById(R.id.gridView);

            if (EEPApp.getInstance().isTablet()) {
                // One generalMargin value serves as the outer margin and as both spacings. The
                // cast assumes the grid sits in a LinearLayout.
                int spacing = (int) getResources().getDimension(R.dimen.generalMargin);
                gridView.setNumColumns(2);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                params.setMargins(spacing, spacing, spacing, spacing);
                gridView.setLayoutParams(params);
                gridView.setVerticalSpacing(spacing);
                gridView.setHorizontalSpacing(spacing);
            }

            // The list is passed as a raw ArrayList, so getMoreItems must return an ArrayList at
            // runtime or the cast fails.
            ListItemAdapter lia = new ListItemAdapter(getContext(), (ArrayList)DatabaseHelper.getInstance().getMoreItems(), ListType.MORE_LIST);
            gridView.setAdapter(lia);
            setupItemClickListener();

            // Scans items in list order and stops after the first navigation, so at most one
            // screen opens per inflation.
            for (int i = 0; i < DatabaseHelper.getInstance().getMoreItems().size(); i++) {
                FTabObject tab = DatabaseHelper.getInstance().getMoreItems().get(i);

                // When passwordExpiredLock or openChangePasswordOnMore is set, the first item with a non-null
                // identifier opens ChangePasswordFragment in the parent fragment. Only
                // openChangePasswordOnMore is reset afterwards.
                if (tab.tabIdentifier != null && (EEPApp.getInstance().passwordExpiredLock || EEPApp.getInstance().openChangePasswordOnMore)) {
                    ((BaseFragment) getParentFragment()).replaceFragmentByName(ChangePasswordFragment.class.getName(), true);
                    // passwordExpiredLock is left set here, so while it stays set, every fresh
                    // inflation of this view opens the change-password screen again.
                    EEPApp.getInstance().openChangePasswordOnMore = false;
                    break;
                } else if (tab.tabIdentifier.equalsIgnoreCase("aboutTab") && EEPApp.getInstance().openAboutOnMore) {
                    ((BaseFragment) getParentFragment()).replaceFragmentByName(tab.fragmentClass, true);
                    // Cleared after use so the about screen opens automatically only once per
                    // raised flag.
                    EEPApp.getInstance().openAboutOnMore = false;
                    break;
                }
            }
        }

        return rootView;
    }

    private void setupItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The analytics event is logged before branching. The three SSO identifiers are
                // matched case-sensitively and show a dialog with the item's link. Otherwise, any
                // item with a fragmentClass opens in the parent fragment on the back stack, and
                // "logout" is reached only by an item without a fragmentClass. The parent fragment
                // must be a BaseFragment for the cast to succeed.
                List<FTabObject> moreItems = DatabaseHelper.getInstance().getMoreItems();
                if(moreItems != null && moreItems.size() >= position){
                    FTabObject tab = DatabaseHelper.getInstance().getMoreItems().get(position);

                    AppHelper.logAnalyticsEvent("More","ListItem Selected",tab.title,null,getActivity().getApplicationContext());
                    if (tab.tabIdentifier.equals("kurumsalTubeTab")) {
                        AlertDialogHelper.getInstance().showKurumsalTubeAlert(getActivity(), tab.menuSSOLink);
                    } else if(tab.tabIdentifier.equals("Portal")) {
                        AlertDialogHelper.getInstance().showPortalAlert(getActivity(), tab.menuSSOLink);
                    }else if(tab.tabIdentifier.equals("EEP")){
                        AlertDialogHelper.getInstance().showEepAlert(getActivity(), tab.menuSSOLink);
                    }else if (tab.fragmentClass != null) {
                        ((BaseFragment) getParentFragment()).replaceFragmentByName(tab.fragmentClass, true);
                    } else if(tab.tabIdentifier.equalsIgnoreCase("logout")){
                        ((MainActivity)getActivity()).logout();
                    }
                }
            }
        });
    }
}
