/*
 * Renders group news posts, with separate row binding for tablets and phones. A ViewHolder kept in
 * the row tag is filled on first inflation with only the views that branch uses, and the same
 * isTablet check then picks the binding branch, so the two must agree for a reused row. Tablet
 * rows highlight the post that matches the static last-opened id in GroupNewsFragment, and they
 * turn like and dislike counts into sentences from string resources. Phone rows show raw counts
 * and pick like and dislike icons from the post's like status. The current user, read at
 * construction, supplies the base URL for poster pictures.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.LMSObjectMobile;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.fragments.GroupNewsFragment;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.util.List;

public class NewsListAdapter extends ArrayAdapter<LMSObjectMobile> {

	private Context context;
	List<LMSObjectMobile> items;
	private User user;

	public NewsListAdapter(Context context, int resourceId, List<LMSObjectMobile> items) {
		super(context, R.layout.group_news_item, items);
		this.context = context;
		this.items = items;
		user = EEPApp.getInstance().getCurrentUser();
	}

	@Override
	public void add(LMSObjectMobile object) {
		super.add(object);
	}

	@Override
	public long getItemId(int position) {
		LMSObjectMobile item = getItem(position);
		// The id is the post's container group id, or 0 for a null item; hasStableIds below
		// declares these ids stable.
		return item != null ? item.getInnerObject().getContainerGroupID() : 0;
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

			row = inflater.inflate(R.layout.group_news_item, parent, false);

			holder = new ViewHolder();

			// Tablet rows capture the container and the poster image. Phone rows capture the like
			// and dislike buttons, the comment count and icon, and the detail image. Fields a
			// branch does not capture stay null for that row.
			if (EEPApp.getInstance().isTablet()) {
				holder.body = (EncTextView) row.findViewById(R.id.group_news_item_body);
				holder.userName = (EncTextView) row.findViewById(R.id.group_news_item_user);
				holder.date = (EncTextView) row.findViewById(R.id.group_news_item_date);
				holder.likeCount = (EncTextView) row.findViewById(R.id.group_news_cnt_like);
				holder.dislikeCount = (EncTextView) row.findViewById(R.id.group_news_cnt_dislike);
				holder.posterImage = (ImageView) row.findViewById(R.id.group_news_poster_img);
				holder.container = (RelativeLayout) row.findViewById(R.id.list_item_news_container);
			}
			else {
				holder.body = (EncTextView) row.findViewById(R.id.group_news_item_body);
				holder.userName = (EncTextView) row.findViewById(R.id.group_news_item_user);
				holder.date = (EncTextView) row.findViewById(R.id.group_news_item_date);
				holder.likeButton = (ImageView) row.findViewById(R.id.group_news_action_like);
				holder.dislikeButton = (ImageView) row.findViewById(R.id.group_news_action_dislike);
				holder.likeCount = (EncTextView) row.findViewById(R.id.group_news_cnt_like);
				holder.dislikeCount = (EncTextView) row.findViewById(R.id.group_news_cnt_dislike);
				holder.commentCount = (EncTextView) row.findViewById(R.id.group_news_cmnt_count);
				holder.commentIcon = (ImageView) row.findViewById(R.id.group_news_cmnt_count_img);
				holder.newsDetailImage = (EncImageView) row.findViewById(R.id.news_detail_img);

			}
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// This is checked again on each bind and must match the check made when the holder was
		// filled, because only that branch's fields are set.
		if (EEPApp.getInstance().isTablet()) {
			LMSObjectMobile lmsObjectMobile = items.get(position);

			// highlight the news item that is currently opened
			if (lmsObjectMobile.getInnerObject().getObjectID() == GroupNewsFragment.lastOpenedObjectId) {
				holder.container.setBackgroundResource(R.color.titleback);
				holder.body.setTextColor(ContextCompat.getColor(this.context, R.color.white));
				holder.likeCount.setTextColor(ContextCompat.getColor(this.context, R.color.white));
				holder.dislikeCount.setTextColor(ContextCompat.getColor(this.context, R.color.white));
				holder.date.setTextColor(ContextCompat.getColor(this.context, R.color.white));
				holder.userName.setTextColor(ContextCompat.getColor(this.context, R.color.white));
			}

			else {
				// Both branches set the background and all five text colours, so a recycled row
				// that was highlighted goes back to the normal look.
				holder.container.setBackgroundResource(R.drawable.shadow_layer_list);
				holder.body.setTextColor(ContextCompat.getColor(this.context, R.color.comment_light_gray));
				holder.likeCount.setTextColor(ContextCompat.getColor(this.context, R.color.comment_light_gray));
				holder.dislikeCount.setTextColor(ContextCompat.getColor(this.context, R.color.comment_light_gray));
				holder.date.setTextColor(ContextCompat.getColor(this.context, R.color.comment_light_gray));
				holder.userName.setTextColor(ContextCompat.getColor(this.context, R.color.comment_light_gray));
			}

			int userId = lmsObjectMobile.getInnerObject().getOwner().getUserID();

			// The picture URL is built from the user's base URL and the post owner's user id, with
			// avatar_dummy passed as the fallback.
			String pictureUrl = PictureUrls.buildPictureUrl(user.GetEEPUrl(), userId, true);

			ImageLoader.getInstance().loadImageWithFallback(context, pictureUrl, holder.posterImage, R.drawable.avatar_dummy);

			// fromHtml followed by toString keeps the description text without its markup.
			String text = Html.fromHtml(lmsObjectMobile.getInnerObject().getDescription()).toString();
			holder.body.setText(text);

			if(lmsObjectMobile.getInnerObject().getOwner() != null)
				holder.userName.setText(lmsObjectMobile.getInnerObject().getOwner().getName() + " " + lmsObjectMobile.getInnerObject().getOwner().getSurname());

			holder.date.setText(lmsObjectMobile.getPrettyDate());
			// These raw counts are written first and then overwritten below by the status
			// sentences, so on tablets the count views end up showing sentences.
			holder.likeCount.setText(lmsObjectMobile.getInnerObject().getLikeCount() + "");
			holder.dislikeCount.setText(lmsObjectMobile.getInnerObject().getDislikeCount() + "");

			String likeStatus;
			String dislikeStatus;

			// Status 1 is the state that phone rows draw as a selected like, and this text counts
			// the user in: a like count of 1 gives comment_sadece_sen_begendin, while a count of 3
			// gives comment_sen_dahil + " 3 " + comment_kisi_begendi.
			if (lmsObjectMobile.getLikeStatus() == 1) {

				if (lmsObjectMobile.getInnerObject().getLikeCount() == 1) {
					likeStatus = context.getString(R.string.comment_sadece_sen_begendin);
				} else {
					likeStatus = context.getString(R.string.comment_sen_dahil) + " " + lmsObjectMobile.getInnerObject().getLikeCount() + " "
							+ context.getString(R.string.comment_kisi_begendi);
				}

				if (lmsObjectMobile.getInnerObject().getDislikeCount() == 0) {
					dislikeStatus = context.getString(R.string.comment_kisi_begenmeyen_olmadı);

				} else {
					dislikeStatus = lmsObjectMobile.getInnerObject().getDislikeCount() + " " + context.getString(R.string.comment_kisi_begenmedi);
				}
			} else if (lmsObjectMobile.getLikeStatus() == 0) {

				// Status 0 mirrors status 1 on the dislike side. The like text is
				// comment_begenen_olmadı at zero or the plain count otherwise, and a dislike count
				// of 1 gives comment_sadece_sen_begenmedin.
				if (lmsObjectMobile.getInnerObject().getLikeCount() == 0) {
					likeStatus = context.getString(R.string.comment_begenen_olmadı);
				} else {
					likeStatus = lmsObjectMobile.getInnerObject().getLikeCount() + " " + context.getString(R.string.comment_kisi_begendi);
				}

				if (lmsObjectMobile.getInnerObject().getDislikeCount() == 1) {
					dislikeStatus = context.getString(R.string.comment_sadece_sen_begenmedin);

				} else {
					dislikeStatus = context.getString(R.string.comment_sen_dahil) + " " + lmsObjectMobile.getInnerObject().getDislikeCount() + " "
							+ context.getString(R.string.comment_kisi_begenmedi);
				}
			} else {
				// Any other status, including 2, counts nobody as the user. Zero picks
				// comment_begenen_olmadı or comment_kisi_begenmeyen_olmadı, and larger counts give
				// the number followed by comment_kisi_begendi or comment_kisi_begenmedi.
				if (lmsObjectMobile.getInnerObject().getLikeCount() == 0) {
					likeStatus = context.getString(R.string.comment_begenen_olmadı);
				} else {
					likeStatus = lmsObjectMobile.getInnerObject().getLikeCount() + " " + context.getString(R.string.comment_kisi_begendi);
				}

				if (lmsObjectMobile.getInnerObject().getDislikeCount() == 0) {
					dislikeStatus = context.getString(R.string.comment_kisi_begenmeyen_olmadı);

				} else {
					dislikeStatus = lmsObjectMobile.getInnerObject().getDislikeCount() + " " + context.getString(R.string.comment_kisi_begenmedi);
				}
			}

			holder.likeCount.setText(likeStatus);
			holder.dislikeCount.setText(dislikeStatus);

		}

		else {

			// Every phone row uses the same list_selector1 background, unlike the alternating
			// backgrounds in the group list.
			row.setBackgroundResource(R.drawable.list_selector1);

			LMSObjectMobile lmsObjectMobile = items.get(position);

			int userId = lmsObjectMobile.getInnerObject().getOwner().getUserID();

			String pictureUrl = PictureUrls.buildPictureUrl(user.GetEEPUrl(), userId, true);

			ImageLoader.getInstance().loadImageWithFallback(context, pictureUrl, holder.newsDetailImage, R.drawable.avatar_dummy);

			String text = Html.fromHtml(lmsObjectMobile.getInnerObject().getDescription()).toString();
			holder.body.setText(text);

			if(lmsObjectMobile.getInnerObject().getOwner() != null)
				holder.userName.setText(lmsObjectMobile.getInnerObject().getOwner().getName() + " " + lmsObjectMobile.getInnerObject().getOwner().getSurname());

			holder.date.setText(lmsObjectMobile.getPrettyDate());
			holder.likeCount.setText(lmsObjectMobile.getInnerObject().getLikeCount() + "");
			holder.dislikeCount.setText(lmsObjectMobile.getInnerObject().getDislikeCount() + "");
			// Counts become plain text by string concatenation, so 4 becomes "4".
			holder.commentCount.setText(lmsObjectMobile.getInnerObject().getCommentCount() + "");

			// Status 1 selects the like icon, 0 selects the dislike icon and 2 selects neither;
			// other values change neither icon.
			if (lmsObjectMobile.getLikeStatus() == 1) {
				holder.likeButton.setImageResource(R.drawable.detay_like_selected_small);
				holder.dislikeButton.setImageResource(R.drawable.detay_dislike_small);

			} else if (lmsObjectMobile.getLikeStatus() == 0) {

				holder.dislikeButton.setImageResource(R.drawable.detay_dislike_small_selected);
				holder.likeButton.setImageResource(R.drawable.detay_like_small);
			}

			else if (lmsObjectMobile.getLikeStatus() == 2) {
				holder.dislikeButton.setImageResource(R.drawable.detay_dislike_small);
				holder.likeButton.setImageResource(R.drawable.detay_like_small);
			}
		}

		return row;

	}

	/**
	 * Holds the views of both layouts together; each row fills only the subset its device branch
	 * needs.
	 */
	private static class ViewHolder {

		private EncTextView body;
		private EncTextView userName;
		private EncTextView date;
		private ImageView likeButton;
		private ImageView posterImage;
		private ImageView dislikeButton;
		private ImageView commentIcon;
		private EncTextView likeCount;
		private EncTextView dislikeCount;
		private EncTextView commentCount;
		private RelativeLayout container;
		private EncImageView newsDetailImage;

	}
}
