/*
 * Pages through a set of top-ten rankings held in TopTenUpper, one ListView page per ranking.
 * instantiateItem inflates a page, wires up its header, its optional footer and a
 * TopTenListAdapter, and returns the page view itself, which isViewFromObject relies on. The
 * header, footer, list and text fields are overwritten on each instantiation, so they refer only
 * to the most recently built page. Because getItemPosition always reports POSITION_NONE, any data
 * change makes the ViewPager discard and rebuild every page.
 */
package jaltero.lms.eep.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.TopTen;
import jaltero.lms.eep.datamodels.TopTenList;
import jaltero.lms.eep.datamodels.TopTenUpper;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.PictureUrls;

public class TopTenPagerAdapter extends PagerAdapter {

	private Activity activity;
	private TopTenUpper objectives;
	private LinearLayout headerView;

	private LinearLayout footerView;
	private EncTextView rankText;
	private EncTextView pointText;
	private TextView titleText;
	private ListView listView;
	private String description = null;
	private EncTextView pageNumText;
	private boolean hasEntry = false;

	private EEPApp app;

	public TopTenPagerAdapter(EEPApp eepApp, Activity activity, TopTenUpper objectives) {
		this.activity = activity;

		this.objectives = objectives;
		this.app = eepApp;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	/**
	 * Removes the page object from the pager; the object is cast to ViewFlipper, so the page
	 * layout's root has to be one.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((ViewFlipper) view);
	}

	@Override
	public float getPageWidth(int position) {
		float size = 1;

		// on tablets several pages are shown side by side
		if (EEPApp.getInstance().isTablet()) {
			// With 3 or more rankings each page takes 1/2.5 = 0.4 of the width, with 2 rankings it
			// takes 0.5, and with 1 it fills the pager; phones always use full width.
			if (objectives.getObjectives_ArrayList().size() >= 3) {
				size = 2.5f;
			}
			else {
				size = objectives.getObjectives_ArrayList().size();
			}

		}

		return 1f / size;
	}

	public int getCount() {
		return objectives.getObjectives_ArrayList().size();
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public Object instantiateItem(View container, final int position) {

		View view = LayoutInflater.from(app).inflate(R.layout.toptenlist, null);

		// On tablets the header is part of the page layout; on phones it is inflated separately
		// and later attached as a list header.
		if(EEPApp.getInstance().isTablet()){
			headerView = (LinearLayout) view.findViewById(R.id.top_ten_header);
		}else{
			headerView = (LinearLayout) View.inflate(app, R.layout.topten_header, null);
		}

		footerView = (LinearLayout) View.inflate(app, R.layout.topten_footer, null);

		if(EEPApp.getInstance().isTablet()){
			// Even pages get more left padding and odd pages more right padding: page 0 gets 15
			// left and 7 right, page 1 gets 8 left and 15 right.
			if (position % 2 == 0) {
                footerView.setPadding(15, 15, 7, 0);
            }
            else{
                footerView.setPadding(8, 15, 15, 0);
            }

		}

		listView = (ListView) view.findViewById(R.id.top_ten_list);
		ImageButton description_image = (ImageButton) headerView.findViewById(R.id.description_topten_image);
		pageNumText = (EncTextView) headerView.findViewById(R.id.description_page_num);

		// The listener uses the captured position rather than the shared fields, so each page's
		// button shows its own ranking's description even after later pages are built.
		description_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				AppHelper.logAnalyticsEvent("TopTen", "Desciption", Integer.toString(position), null, app);

				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setMessage(objectives.getObjectives_ArrayList().get(position).getDesc());
				alert.setCancelable(true);
				alert.setPositiveButton(app.getCurrentActivity().getString(R.string.close),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				AlertDialog alert1 = alert.create();
				alert1.show();

			}
		});

		TopTen topten = objectives.getObjectives_ArrayList().get(position);

		if (EEPApp.getInstance().isTablet()) {
			pageNumText.setText("");
		} else {
			// On phones the second of five pages reads 2/5.
			pageNumText.setText((position + 1) + "/" + getCount());
		}

		if (topten == null) {
			return view;
		}

		description = topten.getDesc();

		// A missing or empty description hides the info button but keeps its space, because
		// INVISIBLE is used rather than GONE.
		if (description == null || description.equals("")) {
			description_image.setVisibility(View.INVISIBLE);
		}

		listView.setDivider(null);

		if (!EEPApp.getInstance().isTablet()) {
			// Removing the header before adding it keeps it from being attached to the list twice.
			listView.removeHeaderView(headerView);
			listView.addHeaderView(headerView);
		}

		titleText = (TextView) headerView.findViewById(R.id.description_topten);

		titleText.setText(topten.getTitle());

		hasEntry = false;

		// Stops at the first entry whose user id equals the current user's id.
		for (int index = 0; index < topten.getTopTenList_arraylist().size(); index++) {
			if (topten.getTopTenList_arraylist().get(index).getUserId() == app.getCurrentUser().getUserID()) {
				hasEntry = true;
				break;
			}
		}

		// The footer is removed first, so a page never carries it twice and carries none when the
		// user is already ranked.
		listView.removeFooterView(footerView);

		// the current user is not in the list, so show their own score in the footer
		if (!hasEntry) {
			rankText = (EncTextView) footerView.findViewById(R.id.degree);

			pointText = (EncTextView) footerView.findViewById(R.id.text_point);
			pointText.setText(topten.getMeasure());
			EncImageView user_picture = (EncImageView) footerView.findViewById(R.id.imageView1);

			String picture_url = PictureUrls.buildPictureUrl(app.getCurrentUser().GetEEPUrl(), app.getCurrentUser().getUserID(), true);

			if (EEPApp.getInstance().isTablet()) {
				ImageLoader.getInstance().loadImageWithFallback(activity, picture_url, user_picture, R.drawable.avatar_dummy);
			} else {
				user_picture.loadImage(picture_url, "user");
			}

			((EncTextView) footerView.findViewById(R.id.text1)).setText(app.getCurrentUser().getUserName() + " "
					+ app.getCurrentUser().getUserSurname());

			EncTextView point = (EncTextView) footerView.findViewById(R.id.point_topten);

			// Empty score or rank strings are shown as "-".
			if (topten.getUserScore().length() > 0) {
				point.setText(topten.getUserScore());
			} else {
				point.setText("-");
			}

			if (topten.getUserRank().length() > 0) {
				rankText.setText(topten.getUserRank());
			} else {
				rankText.setText("-");
			}

			listView.addFooterView(footerView);
		}

		// Each page gets its own list adapter, built from this ranking's entries and measure, with
		// the page position passed in as rowParity.
		TopTenListAdapter topTenLisadapterItem = new TopTenListAdapter(app, topten.getTopTenList_arraylist(), topten.getMeasure());
		topTenLisadapterItem.rowParity = position;

		listView.setAdapter(topTenLisadapterItem);
		((ViewPager) container).addView(view, 0);

		return view;
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable p, ClassLoader cl) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState above ignores whatever it receives.
		return null;
	}

	@Override
	public int getItemPosition(Object object) {

		// POSITION_NONE tells ViewPager that the page is gone after notifyDataSetChanged, so it
		// destroys the page and calls instantiateItem again.
		return POSITION_NONE;
	}

}
