/*
 * Shows the user's push notification preferences in a divided vertical list. The view first loads
 * the stored Settings, falling back to a new one with cellular off. Only when the network is up
 * does it request the push settings; the response is parsed into items, reduced to one per message
 * type and handed to PushSettingsAdapter along with this fragment. When offline, when the request
 * fails, or when the response cannot be parsed, the list is left without an adapter.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.PushSettingsAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.PushSettingsItem;
import jaltero.lms.eep.datamodels.Settings;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationsSettingsFragment extends BaseFragment {

    private View rootView;
    private Settings settings;
    private RecyclerView recyclerView;
    private PushSettingsAdapter adapter;
    private ArrayList<PushSettingsItem> items;
    public PushNotificationsSettingsFragment() {
        // Created here so the list exists before any response arrives.
        items = new ArrayList<>();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppHelper.logViewItem("Settings", getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity)getActivity();
        rootView = inflater.inflate(R.layout.fragment_push_notifications_settings, container, false);
        settings = DatabaseHelper.getInstance().getSettings();
        if (settings == null) {
            settings = new Settings();
            settings.setCellularActive(false);
        }

        if(EEPApp.getInstance().isNetworkConnected()) {
            WebApi.getPushSettings(getContext(), null, new ResponseCallback() {
                @Override
                public void onResponse(String result) {
                    try {
                        // Emptied first so a second response does not append to the entries of an
                        // earlier one.
                        items.clear();
                        JSONArray pushSettingsArray = new JSONArray(result);
                        for (int i = 0; i < pushSettingsArray.length(); i++) {
                            JSONObject pushSettingObject = pushSettingsArray.getJSONObject(i);
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto PushSettingsItem.
                            items.add(new Gson().fromJson(pushSettingObject.toString(), PushSettingsItem.class));
                        }
                        // one item per message type; type 14 is dropped when type 13 is present
                        Map<Integer, PushSettingsItem> filterItems = new LinkedHashMap<>();
                        for(PushSettingsItem item : items) {
                            // A repeated type replaces the earlier item but keeps the earlier
                            // position: types 3, 13, 3, 14 give keys 3, 13, 14 with the second
                            // type-3 item first, and removing 14 leaves that item and the type-13
                            // one.
                            filterItems.put(item.getMessageType(), item);
                        }
                        if(filterItems.containsKey(13)) {
                            filterItems.remove(14);
                        }
                        items = new ArrayList<>(filterItems.values());
                        // The list is looked up and wired only once data has arrived, through the
                        // rootView kept from onCreateView.
                        recyclerView = (RecyclerView)rootView.findViewById(R.id.rv_notifications);
                        adapter = new PushSettingsAdapter(items, PushNotificationsSettingsFragment.this);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);

                        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
                        recyclerView.addItemDecoration(itemDecoration);
                    }
                    catch(Exception e) {
                        // Any parse or mapping error lands here and is only printed, so a failure
                        // part-way leaves the list without the new adapter.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IOException e, String responseString) {

                }
            });
        }
        return rootView;
    }
}
