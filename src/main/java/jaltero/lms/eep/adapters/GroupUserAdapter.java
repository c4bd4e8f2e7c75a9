/*
 * Feeds a ListView of group members, one row per GroupUser, showing the full name and an avatar.
 * Callers add rows with appendUsers or swap the whole set with replaceUsers, and both refresh the
 * list. Rows are recycled, so getView rebinds every view on each call.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.GroupUser;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.util.ArrayList;

public class GroupUserAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GroupUser> items;

	public GroupUserAdapter(Context context) {
		this.items = new ArrayList<GroupUser>();
		this.context = context;

	}

	/**
	 * Adds the new users after the existing rows. Duplicates are not filtered out.
	 */
	public void appendUsers(ArrayList<GroupUser> users) {
		items.addAll(users);
		notifyDataSetChanged();
	}

	public void replaceUsers(ArrayList<GroupUser> users) {
		items.clear();
		items.addAll(users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		// Inflates only when no recycled row is offered. A reused row keeps its layout and is
		// refilled below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_user_list_row,
					parent, false);
		}

		RoundedImageView img = (RoundedImageView) convertView
				.findViewById(R.id.group_user_image);

		EncTextView fullName = (EncTextView) convertView
				.findViewById(R.id.tv_group_user_fullname);

		GroupUser gUser = items.get(pos);
		fullName.setText(gUser.getFullName());

		// set image
		String url = PictureUrls.buildPictureUrlForType(EEPApp
				.getInstance().getCurrentUser().GetEEPUrl(), Integer
				.parseInt(gUser.getUserID()), true, "avatar_dummy");

		// The URL above is built from the signed-in user's EEP URL and the member's ID, which must
		// parse as an integer or parseInt throws. The dummy avatar is the fallback image.
		ImageLoader.getInstance().loadImageWithFallback(context, url,
				img, R.drawable.avatar_dummy);

		return convertView;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public GroupUser getItem(int pos) {
		return items.get(pos);
	}

	/**
	 * Returns the live list, so changes made through it do not call notifyDataSetChanged.
	 */
	public ArrayList<GroupUser> getItems() {
		return items;
	}

	/**
	 * Unlike appendUsers and replaceUsers, this does not call notifyDataSetChanged.
	 */
	public void clearUsers() {
		items.clear();
	}

}
