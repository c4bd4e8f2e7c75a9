/*
 * A ListView that tracks which activity list it shows and which page to request. updateListView
 * and refreshData reset paging to page 1. getActivitiesForListID asks WebApi for the current page
 * of a list and parses the JSON reply into an ActivityMaster. InsertAndPrepareActivities clears
 * the locally stored list on a background thread when the first page is handled.
 */
package jaltero.lms.eep.uiobjects.ListViewItems;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.activity.ActivityMaster;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;

import java.io.IOException;

public class ListViewForActivities extends ListView implements AdapterView.OnItemClickListener {

    private Context context;
    private int listID;
    /**
     * Page numbers start at 1, and page 1 marks a fresh load.
     */
    private int page = 1;

    public ListViewForActivities(Context context) {
        super(context);
        this.context = context;
    }

    public ListViewForActivities(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ListViewForActivities(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Inner class, so doInBackground reads the enclosing view's page and listID as they are at the
     * moment it runs on the worker thread.
     */
    class InsertAndPrepareActivities extends AsyncTask<ActivityMaster, Void, Void> {

        @Override
        protected Void doInBackground(ActivityMaster... activityMasters) {

            if (page == 1) {
                LocalDbHelper.getInstance().removeActivityList(listID);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
        }

    }

    private void getActivitiesForListID(int listID) {
        WebApi.getActivities(getContext(), listID, page, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Gson throws a JsonSyntaxException if the reply is not valid JSON for
                // ActivityMaster.
                ActivityMaster activities = new Gson().fromJson(response, ActivityMaster.class);

            }

            @Override
            public void onFailure(IOException exception, String errorMessage) {

            }
        });
    }

    public void refreshData() {
        page = 1;


    }

    public void updateListView(int listIDConstantCode) {
        listID = listIDConstantCode;
        page = 1;

    }


}
