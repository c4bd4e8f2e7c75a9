/*
 * Renders a list of EEPListItem entries as rows with a picture and a title, reusing row views
 * through a ViewHolder kept in the view tag. The current user is read once at construction and
 * supplies the base URL for every picture. On tablets the picture loads plainly with a fallback
 * drawable. On phones it loads with rounded corners, and rows alternate between two background
 * selectors.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.EEPListItem;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<EEPListItem> {

	Context context;
	List<EEPListItem> items;
	private User user;

	public GroupListAdapter(Context context, List<EEPListItem> items) {
		super(context, R.layout.group_list_item, items);
		this.context = context;
		this.items = items;
		user = EEPApp.getInstance().getCurrentUser();
	}

	@Override
	public long getItemId(int position) {
		EEPListItem item = getItem(position);
		// Stable ids come from the item's own list id, so the list can track rows across data
		// changes; a null item maps to 0.
		return item != null ? item.getListItemId() : 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (row == null) {

			row = inflater.inflate(R.layout.group_list_item, parent, false);

			holder = new ViewHolder();
			holder.image = (EncImageView) row.findViewById(R.id.group_list_item_img);
			holder.label = (EncTextView) row.findViewById(R.id.group_list_item_label);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Even positions get list_selector1 and odd ones list_selector2, so position 3 gets
		// list_selector2; only the phone branch applies it.
		int picState = position % 2 == 0 ? R.drawable.list_selector1 : R.drawable.list_selector2;

		String pictureUrl = PictureUrls.buildPictureUrlForType(user.GetEEPUrl(), items.get(position).getListItemImageCode(), false, "course");
		if (EEPApp.getInstance().isTablet()) {
			ImageLoader.getInstance().loadImageWithFallback(context, pictureUrl, holder.image, R.drawable.sosyal_dummy);
		} else {
			ImageLoader.getInstance().loadRoundedImage(context, pictureUrl, holder.image, R.drawable.sosyal_dummy, 16);
			row.setBackgroundResource(picState);
		}

		// Html.fromHtml followed by toString keeps the title's text and drops its markup.
		String text = Html.fromHtml(items.get(position).getListItemTitle()).toString();
		holder.label.setText(text);

		return row;
	}

	static class ViewHolder {
		public EncImageView image;
		public EncTextView label;
	}
}
