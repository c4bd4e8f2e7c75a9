/*
 * Backs a list of MobFacilities rows: each row shows the facility name and, in a second text view,
 * the word "check" when the item reports itself selected, otherwise empty text. setCities swaps
 * the whole list and triggers a redraw. getCount and getItem read the current list directly, so it
 * must be non-null.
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
import jaltero.lms.eep.datamodels.survey.MobFacilities;

import java.util.ArrayList;

public class CityListAdapter2 extends BaseAdapter {
	private ArrayList<MobFacilities> cities;
	private LayoutInflater inflater;
	View rowView;

	public CityListAdapter2(Activity c, ArrayList<MobFacilities> cities) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cities = cities;
	}



	/**
	 * Replaces the backing list and notifies observers, so the attached list view asks again for
	 * its count and rows.
	 */
	public void setCities(ArrayList<MobFacilities> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public MobFacilities getItem(int i) {
		return cities.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position serves as the item id, so ids follow list order rather than the
		// facility.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		rowView = inflater.inflate(R.layout.survey_mob_cities_satir, null);

		TextView textView = (TextView) rowView.findViewById(R.id.cityName);
		textView.setTextSize(13);

		TextView chk = (TextView) rowView.findViewById(R.id.cityCheckTextView);
		chk.setTextSize(13);
		chk.setText("");
		MobFacilities city = cities.get(i);
		textView.setText(city.getName());
		
		if (city.isSelected()) {
			chk.setText("check");
		} else {
			chk.setText("");
		}

		return rowView;
	}

}
