/*
 * Feeds a list of ActivityCancelReason items to a list view, showing each reason's name and the
 * marker text "check" when that reason is selected. setReasons swaps the whole backing list and
 * asks the view to redraw. getView then reads the new list by position.
 */
package jaltero.lms.eep.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.activity.ActivityCancelReason;

import java.util.ArrayList;

public class CancelReasonAdapter extends BaseAdapter {

    /**
     * Holds only the most recently built row, because each getView call overwrites it.
     */
    View currentView;
    private LayoutInflater inflater;
    private ArrayList<ActivityCancelReason> reasons;

    public CancelReasonAdapter(Activity a, ArrayList<ActivityCancelReason> array) {
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reasons = array;
    }

    /**
     * Replaces the backing list by reference, then notifyDataSetChanged makes the list view query
     * getCount and getView again.
     */
    public void setReasons(ArrayList<ActivityCancelReason> array) {
        reasons = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public ActivityCancelReason getItem(int index) {
        return reasons.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view argument goes unused, so no
        // text carries over from a previous reason.
        currentView = inflater.inflate(R.layout.cancel_reason_satir, null);

        TextView tvReasonName = (TextView) currentView.findViewById(R.id.reasonName);
        tvReasonName.setTextSize(13);

        TextView tvCheck = (TextView) currentView.findViewById(R.id.reasonCheckTextView);
        tvCheck.setTextSize(13);
        tvCheck.setText("");

        ActivityCancelReason currentReason = reasons.get(index);
        tvReasonName.setText(currentReason.getReasonName());

        if (currentReason.isSelected())
            tvCheck.setText("check");
        else
            tvCheck.setText("");

        return currentView;
    }
}
