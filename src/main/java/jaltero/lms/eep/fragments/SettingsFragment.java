/*
 * Shows the settings screen with one checkbox that controls whether cellular data use is allowed,
 * and saves the choice through DatabaseHelper each time it changes. The screen title is taken from
 * the stored tab whose identifier is settingsTab when such a tab exists, and from the settings
 * string resource otherwise.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Settings;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment {

    private View view;
    private Settings settings;

    @Override
    public void onResume() {
        super.onResume();
        // The string resource is the fallback; the loop below replaces it with the title of the
        // stored tab whose identifier matches settingsTab, ignoring case.
        setTitleRes(R.string.settings);
        ArrayList<FTabObject> items = new ArrayList<>();
        DatabaseHelper.getInstance().getTabItems();

        for (int j = 0; j < DatabaseHelper.getInstance().getTabItems().size(); j++) {

            if (DatabaseHelper.getInstance().getTabItems().get(j).tabIdentifier.equalsIgnoreCase("settingsTab")) {
                setTitle(DatabaseHelper.getInstance().getTabItems().get(j).title);
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("Settings", getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        CheckBox switch3g = view.findViewById(R.id.switch_3g);

        // Verileri Getir
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        settings = databaseHelper.getSettings();
        // With no stored settings the box starts unchecked, and nothing is saved until the user
        // toggles it.
        if (settings == null) {
            settings = new Settings();
            settings.setCellularActive(false);
        }

        // Checkbox Durumunu Ayarla
        switch3g.setChecked(settings.isCellularActive());

        // Dinleyiciyi Ayarla
        switch3g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle logs an analytics event and saves the whole settings object, so the
                // stored value follows the box.
                if (isChecked) {
                    AppHelper.logAnalyticsEvent("Settings", "Open3g", "", null, EEPApp.getInstance());
                    settings.setCellularActive(true);
                } else {
                    AppHelper.logAnalyticsEvent("Settings", "Close3g", "", null, EEPApp.getInstance());
                    settings.setCellularActive(false);
                }
                databaseHelper.saveSettings(settings);
            }
        });

        return view;
    }
}
