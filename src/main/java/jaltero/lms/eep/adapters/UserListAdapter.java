/*
 * Shows users as rows with their full name and photo. ArrayAdapter holds the list itself, and each
 * row uses this adapter's own layout.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.UserListObject;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.uiobjects.RoundedImageView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class UserListAdapter extends ArrayAdapter<UserListObject> {
	public UserListAdapter(Context context, ArrayList<UserListObject> users) {
		// Passes resource 0 because getView inflates its own layout, so ArrayAdapter never builds
		// its default view.
		super(context, 0, users);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UserListObject user = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.like_dislike_user, parent, false);
		}
		EncTextView userName = (EncTextView) convertView
				.findViewById(R.id.tv_username);

		// Joins name and surname with one space, so name Jane and surname Doe give "Jane Doe".
		userName.setText(user.getName() + " " + user.getSurname());
		RoundedImageView userPhoto = (RoundedImageView) convertView
				.findViewById(R.id.img_user_photo);
		// Loads the user's photo with the dummy avatar as placeholder.
		AppHelper.loadImageWithPlaceholder(
				EEPApp.getInstance(), user.getPhotoURL(), userPhoto,
				R.drawable.avatar_dummy);
		return convertView;
	}
}
