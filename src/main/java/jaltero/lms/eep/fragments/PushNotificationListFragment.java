/*
 * Lists push notifications in a RecyclerView with pull-to-refresh and an unseen-only filter.
 * Opening the view cancels every notification this app has on display, and each onResume and each
 * swipe reloads the list through WebApi. The response is parsed into two parallel lists:
 * allNotifications keeps every item, and visibleNotifications is what the adapter shows. The
 * filter button refills visibleNotifications from allNotifications. ButterKnife.bind injects the
 * views in onCreateView, and onDestroyView releases them.
 */
package jaltero.lms.eep.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.logging.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.PushNotificationListAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.Notification;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PushNotificationListFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView; unbinding it in onDestroyView sets the injected
     * view fields back to null.
     */
    Unbinder unbinder;
    RecyclerView rvNotifications;
    Button btn_filter;
    private View rootView;
    private PushNotificationListAdapter notificationAdapter;
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place and
     * then notificationAdapter.notifyDataSetChanged() is called.
     */
    private List<Notification> visibleNotifications = new ArrayList<>();
    /**
     * The full list from the last successful load, and the source for both filter states.
     */
    private List<Notification> allNotifications = new ArrayList<>();
    SwipeRefreshLayout swipeContainer;
    TextView tvEmptyNotificationList;

    /**
     * Changed only by the filter button. It persists across reloads, and loadNotifications applies
     * it again to each new response.
     */
    boolean filterActive = false;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, including the first one after onCreateView, so no separate
        // initial load is needed.
        loadNotifications();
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
        // mainActivity is set here and later read by the filter and the network callbacks, so the
        // host must be a MainActivity.
        mainActivity = (MainActivity) getActivity();

        rootView = inflater.inflate(R.layout.fragment_push_notification_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app is showing as soon as the list screen opens.
        notificationManager.cancelAll();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each branch of loadNotifications turns the refresh indicator off again.
                swipeContainer.setRefreshing(true);
                loadNotifications();
            }
        });

        return rootView;
    }

    /**
     * Called by the binding's debounced click listener. For example, with five loaded items of
     * which two are unseen, the first click shows the two and gives the button its active style. A
     * second click shows all five again with the inactive style. Each time, the empty label
     * follows the count being shown.
     */
    void onClick_btn_filter() {
        if (!filterActive) {
            visibleNotifications.clear();
            for (int i = 0; i < allNotifications.size(); i++) {
                if (!allNotifications.get(i).isSeen())
                    visibleNotifications.add(allNotifications.get(i));

            }
            if (visibleNotifications.size() < 1)
                tvEmptyNotificationList.setVisibility(View.VISIBLE);
            else
                tvEmptyNotificationList.setVisibility(View.GONE);
            notificationAdapter.notifyDataSetChanged();
            btn_filter.setBackground(mainActivity.getResources().getDrawable(R.drawable.cornered_button_detail));
            btn_filter.setTextColor(mainActivity.getResources().getColor(R.color.white));
            filterActive = true;
        } else {
            btn_filter.setBackground(mainActivity.getResources().getDrawable(R.drawable.cornered_exam_time_left_white));
            btn_filter.setTextColor(mainActivity.getResources().getColor(R.color.gray));
            filterActive = false;
            if (allNotifications.size() < 1)
                tvEmptyNotificationList.setVisibility(View.VISIBLE);
            else
                tvEmptyNotificationList.setVisibility(View.GONE);
            visibleNotifications.clear();
            visibleNotifications.addAll(allNotifications);
            notificationAdapter.notifyDataSetChanged();

        }
    }

    /**
     * progress is shown first and every path hides it. Offline, only the indicators stop, and the
     * list already on screen stays as it is.
     */
    void loadNotifications() {
        showProgress();

        if (EEPApp.getInstance().isNetworkConnected()) {
            WebApi.getNotifications(getContext(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, final String potentialErrorMessage) {
                    // Progress is hidden before the null check, so it clears even when the
                    // response arrives after onDestroyView has nulled the views.
                    hideProgress();
                    if (swipeContainer == null)
                        return;
                    Logger.debug(potentialErrorMessage);
                    swipeContainer.setRefreshing(false);
                    AppHelper.showMessageDialog(mainActivity, mainActivity.getResources().getString(R.string.api_default_error));
                    btn_filter.setVisibility(View.INVISIBLE);
                    tvEmptyNotificationList.setVisibility(View.VISIBLE);

                }

                @Override
                public void onResponse(String response_base) {
                    try {
                        Logger.error(response_base);

                        hideProgress();
                        swipeContainer.setRefreshing(false);
                        // Both lists are cleared before parsing, so a malformed response leaves
                        // them empty instead of holding stale items.
                        visibleNotifications.clear();
                        allNotifications.clear();
                        if (notificationAdapter != null)
                            notificationAdapter.notifyDataSetChanged();

                        // The response must be a JSON array of objects. Gson parses each element
                        // twice, so the two lists hold separate Notification instances with equal
                        // content.
                        JSONArray notificationsArray = new JSONArray(response_base);

                        for (int i = 0; i < notificationsArray.length(); i++) {

                            visibleNotifications.add(new Gson().fromJson(notificationsArray.getJSONObject(i).toString(), Notification.class));
                            allNotifications.add(new Gson().fromJson(notificationsArray.getJSONObject(i).toString(), Notification.class));
                        }
                        // The filter button follows the full count; the empty label is checked
                        // again once the filter is reapplied.
                        // The filter button stays visible even when every item is already seen.
                        if (visibleNotifications.size() < 1) {
                            btn_filter.setVisibility(View.INVISIBLE);
                            tvEmptyNotificationList.setVisibility(View.VISIBLE);
                        } else {
                            tvEmptyNotificationList.setVisibility(View.GONE);
                            btn_filter.setVisibility(View.VISIBLE);
                        }

                        // Re-apply the unseen filter to the freshly loaded list
                        if (filterActive) {
                            visibleNotifications.clear();
                            for (int i = 0; i < allNotifications.size(); i++) {
                                if (!allNotifications.get(i).isSeen())
                                    visibleNotifications.add(allNotifications.get(i));

                            }
                            if (visibleNotifications.size() < 1)
                                tvEmptyNotificationList.setVisibility(View.VISIBLE);
                        }

                        // A new adapter and layout manager are created on every successful
                        // response. The adapter wraps visibleNotifications, the instance that the
                        // filter toggle later changes in place.
                        notificationAdapter = new PushNotificationListAdapter(mainActivity, visibleNotifications);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(EEPApp.getInstance().getCurrentActivity(), LinearLayoutManager.VERTICAL, false);
                        rvNotifications.setLayoutManager(mLayoutManager);
                        rvNotifications.setAdapter(notificationAdapter);


                    } catch (Exception e) {
                        // Any exception, including malformed JSON, is printed and reported like a
                        // failure. Progress and the refresh indicator were already stopped above.
                        e.printStackTrace();
                        if (tvEmptyNotificationList != null) {
                            AppHelper.showMessageDialog(mainActivity, mainActivity.getResources().getString(R.string.api_default_error));
                            btn_filter.setVisibility(View.INVISIBLE);
                            tvEmptyNotificationList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            // Offline, no request is made; only the progress and refresh indicators stop.
            hideProgress();
            swipeContainer.setRefreshing(false);
        }
    }

}
