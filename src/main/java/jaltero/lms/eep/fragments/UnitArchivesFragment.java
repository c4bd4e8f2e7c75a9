/*
 * Fetches the session archives of one unit from the web API and lists them, or shows an
 * empty-state layout when there are none. The unit comes from the "UnitID" argument. The view is
 * inflated once, and loading starts only then, so a recreated view reuses the fetched list without
 * a new request. In the response, each element of the "sessionArchives" array becomes one
 * SessionArchiveItem.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.SessionArchiveAdapter;
import jaltero.lms.eep.datamodels.SessionArchiveItem;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitArchivesFragment extends BaseFragment {

    private View rootView;
    private RecyclerView archivesRecyclerView;
    private RelativeLayout emptyLayout;
    private ArrayList<SessionArchiveItem> archives;
    private SessionArchiveAdapter archivesAdapter;
    /**
     * Stays 0 when no arguments are set and is then sent to the API as it is.
     */
    private int unitId = 0;

    private void loadArchives() {
        // Without a network nothing is requested and neither the progress indicator nor the
        // empty-state layout is changed.
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.getSessionArchives(getContext(), unitId, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String error401) {
                    // On failure only the progress indicator is hidden; the list and empty-state
                    // views keep their layout defaults.
                    hideProgress();
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // The views are looked up here from rootView, which onCreateView assigned
                        // before it called loadArchives.
                        emptyLayout = rootView.findViewById(R.id.rl_no_archive);
                        archives = new ArrayList<>();
                        archivesRecyclerView = rootView.findViewById(R.id.rv_archives);
                        // An adapter exists before parsing, so archivesAdapter.notifyDataSetChanged() below always
                        // has one, even when the key is missing or the response is not JSON.
                        archivesAdapter = new SessionArchiveAdapter(getActivity(), archives, UnitArchivesFragment.this);
                        JSONObject jsonObject = new JSONObject(response);
                        // With no "sessionArchives" key, archives stays empty, so the empty-state
                        // layout is shown and the RecyclerView gets no adapter.
                        if (jsonObject.has("sessionArchives")) {
                            JSONArray sessionArchivesJsonArray = jsonObject.getJSONArray("sessionArchives");
                            archives.clear();
                            for (int i = 0; i < sessionArchivesJsonArray.length(); i++) {
                                JSONObject sessionRJsonObject = sessionArchivesJsonArray.getJSONObject(i);
                                // Each element is turned back into JSON text and mapped by Gson
                                // onto SessionArchiveItem.
                                SessionArchiveItem currentItem = new Gson().fromJson(sessionRJsonObject.toString(), SessionArchiveItem.class);
                                archives.add(currentItem);
                            }
                            // Replaces the adapter made before parsing with one over the same
                            // list; only this one is attached to the RecyclerView.
                            archivesAdapter = new SessionArchiveAdapter(getActivity(), archives, UnitArchivesFragment.this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            archivesRecyclerView.setLayoutManager(linearLayoutManager);
                            archivesRecyclerView.setAdapter(archivesAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty-state layout follows the list size: 0 items shows it, any other
                    // count hides it.
                    if (archives.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    archivesAdapter.notifyDataSetChanged();
                    hideProgress();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EEPApp.getInstance().isTablet()) {
            // The title is set only on phones.
            setTitleRes(R.string.oturum_arsivleri);
        }
    }

    /**
     * Both IDs go into the arguments, so they survive recreation of the fragment.
     */
    public static UnitArchivesFragment newInstance(int unitID, int activityID) {
        UnitArchivesFragment fragmentSessionArchives = new UnitArchivesFragment();
        Bundle args = new Bundle();
        args.putInt("UnitID", unitID);
        args.putInt("ActivityID", activityID);
        fragmentSessionArchives.setArguments(args);
        return fragmentSessionArchives;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            unitId = getArguments().getInt("UnitID");
            int activityId = getArguments().getInt("ActivityID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unit_detail_archives, container, false);
            ListView oturumlarListView = rootView.findViewById(R.id.lv_sessions);

            loadArchives();
        }

        return rootView;
    }
}
