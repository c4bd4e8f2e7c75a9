/*
 * Feeds a list view with one row per city, showing the city's name and a check mark text when that
 * city is flagged as selected. The adapter reads from whatever list it currently holds, and
 * setCities replaces that list wholesale before telling the view to redraw.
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
import jaltero.lms.eep.datamodels.survey.MobCity;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter  {

    private LayoutInflater inflater;
    private ArrayList<MobCity> cities;
    View rowView;

    public CityListAdapter(Activity activity, ArrayList<MobCity> cities){
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cities = cities;
    }

    /**
     * Swaps in a new list and calls notifyDataSetChanged so the attached list view asks getCount
     * and getView again against it.
     */
    public void setCities(ArrayList<MobCity> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        rowView = inflater.inflate(R.layout.survey_mob_cities_satir, null);
        TextView cityName = (TextView) rowView.findViewById(R.id.cityName);
        cityName.setTextSize(13);
        TextView checkMarkView = (TextView) rowView.findViewById(R.id.cityCheckTextView);
        checkMarkView.setTextSize(13);
        checkMarkView.setText("");
        // Position i must lie within the current list; the list view only asks for positions below
        // getCount.
        MobCity city = cities.get(i);
        cityName.setText(city.getName());
        if(city.isSelected()){
            checkMarkView.setText("check");
        }else{
            checkMarkView.setText("");
        }
        return rowView;
    }

    @Override
    public MobCity getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
