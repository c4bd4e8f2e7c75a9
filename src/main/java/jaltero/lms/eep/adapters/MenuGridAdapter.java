/*
 * Fills a grid of fixed menu entries, with each cell showing an icon chosen by the entry's type id
 * and a label taken from its type name. Items arrive as a list of Object and are cast to
 * FixedMenuItems when drawn, so every element must be of that type. Cells are reused through a
 * ViewHolder kept in the view tag.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.FixedMenuItems;
import jaltero.lms.eep.uiobjects.EncTextView;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {

	Context context;
	List<Object> items;

	public MenuGridAdapter(Context context, List<Object> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item lookup or id is offered; a caller that needs the entry must read it from its own
		// list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (row == null) {

			row = inflater.inflate(R.layout.catalog_top_item, parent, false);

			holder = new ViewHolder();
			holder.icon = (ImageView) row.findViewById(R.id.catalog_top_item_icon);
			holder.label = (EncTextView) row.findViewById(R.id.ctlg_top_item_label);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Only type ids 0, 2, 4 and 5 map to an icon; for any other id this code sets no
		// background on the icon.
		if(((FixedMenuItems) items.get(position)).getTypeId() == 0){
			holder.icon.setBackgroundResource(R.drawable.ipad_katalog_icons_0000);
		}else if(((FixedMenuItems) items.get(position)).getTypeId() == 2){
			holder.icon.setBackgroundResource(R.drawable.ipad_katalog_icons_0001);
		}else if(((FixedMenuItems) items.get(position)).getTypeId() == 4){
			holder.icon.setBackgroundResource(R.drawable.ipad_katalog_icons_0002);
		}else if(((FixedMenuItems) items.get(position)).getTypeId() == 5){
			holder.icon.setBackgroundResource(R.drawable.ipad_katalog_icons_0003);
		}
		String label = ((FixedMenuItems) items.get(position)).getTypeName();

		holder.label.setText(label);
		

		return row;
	}

	static class ViewHolder {
		public ImageView icon;
		public EncTextView label;
	}
}
