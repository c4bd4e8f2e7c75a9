/*
 * Backs a list of exam filters: each row shows the filter name plus a second text view that reads
 * "check" when that filter is selected and is empty otherwise. setFilters swaps the whole backing
 * list and triggers a redraw. Count, item and row lookups all read that current list by position.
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
import jaltero.lms.eep.datamodels.exam.ExamFilters;

import java.util.ArrayList;

public class FilterListAdapter extends BaseAdapter {
	private ArrayList<ExamFilters> filters;
	private LayoutInflater inflater;
	View rowView;

	public FilterListAdapter(Activity c, ArrayList<ExamFilters> filters) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.filters = filters;
	}



	public void setFilters(ArrayList<ExamFilters> filters) {
		this.filters = filters;
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public ExamFilters getItem(int i) {
		return filters.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position itself is the item id, so ids follow list order rather than the filter.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		rowView = inflater.inflate(R.layout.filter_exam_result_satir, null);

		TextView textView = (TextView) rowView.findViewById(R.id.filterName);
		textView.setTextSize(13);

		TextView chk = (TextView) rowView.findViewById(R.id.filterCheckTextView);
		chk.setTextSize(13);
		chk.setText("");
		
		ExamFilters filter = filters.get(i);
		textView.setText(filter.getFilterName());
		
		if (filter.isSelected()) {
			chk.setText("check");
		} else {
			chk.setText("");
		}

		return rowView;
	}

}
