/*
 * Lists the sessions of a unit and the instructors and watchers assigned to each. onCreate reads
 * the unit, activity and message-subject arguments. onCreateView builds the list, binding an
 * adapter to the shared sessions list, and starts loadSessions. loadSessions fetches one JSON
 * object with "sessions" and "instructors" arrays. It parses both, stamps each session with its
 * unit and activity ids, and turns the instructor ids inside each session into Instructor objects
 * from the instructors array. It then toggles the empty view and refreshes the adapter.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.SessionListAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.Instructor;
import jaltero.lms.eep.datamodels.activity.ActivitySession;
import jaltero.lms.eep.uiobjects.EncTextView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionsFragment extends BaseFragment {
    private int unitId = 0;
    private int activityId = 0;
    private String messageSubject = "";
    /**
     * This same list object is handed to SessionListAdapter, so it is cleared and refilled in
     * place rather than replaced, and notifyDataSetChanged is enough to show new data.
     */
    private ArrayList<ActivitySession> sessions = new ArrayList<>();
    /**
     * Serves as the lookup pool when session instructor and watcher ids are resolved.
     */
    private ArrayList<Instructor> instructors = new ArrayList<>();
    private View rootView;
    private ListView sessionList;
    private EncTextView emptyView;
    private SessionListAdapter sessionAdapter;

    private void loadSessions() {
        // When offline, nothing is requested and no progress is shown, so the list and empty view
        // keep whatever visibility the layout gives them.
        if (!EEPApp.getInstance().isNetworkConnected())
            return;

        showProgress();

        WebApi.getSessions(getContext(), unitId, new ResponseCallback() {
            @Override
            public void onFailure(IOException ex, String url) {
                hideProgress();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject sessionLists = new JSONObject(response);

                    JSONArray sessionArray;
                    JSONArray instructorArray;

                    // If the response has no "sessions" key, the previous sessions are kept and
                    // the checks below run on them.
                    if (sessionLists.has("sessions")) {
                        sessionArray = sessionLists.getJSONArray("sessions");
                        sessions.clear();

                        for(int index = 0; index < sessionArray.length(); index++) {
                            final Gson gson = new Gson();
                            ActivitySession session = gson.fromJson(sessionArray.getJSONObject(index).toString(), ActivitySession.class);
                            // The ids are set from this fragment's arguments, not from the
                            // response, so every session carries the unit and activity it was
                            // requested for.
                            session.setActivityID(activityId);
                            session.setUnitID(unitId);
                            sessions.add(session);
                        }
                    }

                    // The empty view and the list are swapped so exactly one of them is visible.
                    if (sessions.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        sessionList.setVisibility(View.VISIBLE);
                    }
                    else {
                        emptyView.setVisibility(View.VISIBLE);
                        sessionList.setVisibility(View.GONE);
                    }

                    if  (sessionLists.has("instructors")) {
                        instructorArray = sessionLists.getJSONArray("instructors");
                        instructors.clear();

                        for(int index2 = 0; index2 < instructorArray.length(); index2++) {
                            final Gson gson = new Gson();
                            instructors.add(gson.fromJson(instructorArray.getJSONObject(index2).toString(), Instructor.class));
                        }
                    }

                    // Each id is matched to the first Instructor with the same id, and ids with no
                    // match are skipped. For example, instructor ids [3, 7] against a pool holding
                    // ids 3 and 5 add only the id-3 object. Watchers are resolved against the same
                    // pool.
                    for (ActivitySession session : sessions) {
                        if (session.getInstructorArrayList() == null)
                            session.setInstructorArrayList(new ArrayList<Instructor>());

                        if (session.getWatchersArrayList() == null)
                            session.setWatchersArrayList(new ArrayList<Instructor>());

                        for (int instructor : session.getInstructors())
                            for (Instructor instructorObj : instructors)
                                if (instructor == instructorObj.getId()) {
                                    session.getInstructorArrayList().add(instructorObj);
                                    break;
                                }

                        for (int instructor : session.getWatchers())
                            for (Instructor instructorObj : instructors)
                                if (instructor == instructorObj.getId()) {
                                    session.getWatchersArrayList().add(instructorObj);
                                    break;
                                }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs after a JSON error too, so the adapter is refreshed with whatever was
                // parsed before the error and the progress indicator is always hidden.
                sessionAdapter.notifyDataSetChanged();
                hideProgress();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The title is set only on non-tablet devices.
        if (!EEPApp.getInstance().isTablet())
            setTitleRes(R.string.oturumlar);
    }

    public static SessionsFragment newInstance(int unitId, int activityId, String messageSubject) {
        SessionsFragment fragment = new SessionsFragment();
        Bundle args = new Bundle();
        args.putInt("UnitID", unitId);
        args.putInt("ActivityID", activityId);
        args.putString("MessageSubject", messageSubject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            unitId = getArguments().getInt("UnitID");
            activityId = getArguments().getInt("ActivityID");
            messageSubject = getArguments().getString("MessageSubject");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unit_detail_sessions, container, false);

            emptyView = (EncTextView) rootView.findViewById(R.id.tv_inclass_course_without_session);
            sessionList = (ListView) rootView.findViewById(R.id.lv_sessions);
            // The adapter receives the messageSubject argument together with the shared sessions
            // list.
            sessionAdapter = new SessionListAdapter(getContext(), sessions, messageSubject);
            sessionList.setAdapter(sessionAdapter);
            loadSessions();
        }

        return rootView;
    }

}
