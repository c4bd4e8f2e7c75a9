/*
 * Shows a user's collection as list rows and opens a row's course when its start button is tapped.
 * getView fills each row from the shared items list: an icon or remote picture, a lesson-status
 * image, the title, and a download-progress control that asks the registered
 * CollectionActionListener to pause or resume. The start button stores the row in the static
 * selectedItem and runs CourseDetailLoader, which loads the course details off the main thread and
 * hands the matching one to handleCourseClick. handleCourseClick picks an activity, web page, PDF
 * download or native player from the course format. When a PDF download finishes, this adapter
 * opens the viewer as the download's listener.
 */
package jaltero.lms.eep.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.logging.Logger;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.CourseWebViewActivity;
import jaltero.lms.eep.activities.MediaPlayerActivity;
import jaltero.lms.eep.activities.PDFViewerActivity;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.CourseContentDownloads;
import jaltero.lms.eep.datamodels.CourseDetail;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.DownloadFile;
import jaltero.lms.eep.datamodels.Downloads;
import jaltero.lms.eep.datamodels.UnitType;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.uiobjects.CirclesDrawingView;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.ImageLoader;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.NativePlayerHandler;
import jaltero.lms.eep.utils.helpers.PictureUrls;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class CollectionAdapter extends ArrayAdapter<CourseContentDownloads> implements
DownloadFile.DownloadFileListener {
	/**
	 * Static and shared by the start button, CourseDetailLoader and handleCourseClick, so it must
	 * be set before the loader runs; handleCourseClick later replaces it with the database record
	 * for the course.
	 */
	public static CourseContentDownloads selectedItem;
	Context context;
	private CollectionActionListener actionListener;
	public DownloadFile.DownloadFileListener downloadFileListener;
	EEPApp app = EEPApp.getInstance();
	/**
	 * Read once when the adapter is built, so getView builds picture URLs from the user who was
	 * current at that point.
	 */
	private User user = app.getCurrentUser();
	private NativePlayerHandler nativePlayerHandler;
	/**
	 * The same list given to the superclass; getView and the click handlers index it directly by
	 * position.
	 */
	List<CourseContentDownloads> items;
	/**
	 * Declaring stable ids lets list views keep row identity across data changes, using the unit
	 * id from getItemId.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	/**
	 * Loads course details for selectedItem on a worker thread, then resolves the matching one on
	 * the main thread.
	 */
	class CourseDetailLoader extends AsyncTask<Boolean, Void, ArrayList<CourseDetail>> {
		@Override
		protected void onPostExecute(ArrayList<CourseDetail> result) {
			super.onPostExecute(result);
			// Each detail whose inner object reference id equals the selected unit id is attached
			// to selectedItem and opened; a result with no match opens nothing.
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).getInnerObject().getObjectRefID() == selectedItem.getUnitId()) {
					selectedItem.setCrsDetail(result.get(i));
					handleCourseClick(result.get(i));
				}
			}
		}
		@Override
		protected ArrayList<CourseDetail> doInBackground(Boolean... fullData) {
			// Reads selectedItem when the task runs, not when it was created, so a later tap
			// before this runs changes which unit is looked up.
			return LocalDbHelper.getInstance().getCourseDetailsByRef(selectedItem.getUnitId());
		}
	}

	public CollectionAdapter(Context context, List<CourseContentDownloads> items) {
		super(context, R.layout.collection_list_item, items);
		this.context = context;
		this.items = items;
	}
	/**
	 * Launches the web course screen with the detail's link, its mobile flag and the current
	 * user's base URL, started from the current activity because the intent is built on the
	 * application context.
	 */
	private void openCourse(CourseDetail courseItem) {
		Intent activityIntent = new Intent(app, CourseWebViewActivity.class);
		activityIntent.putExtra("link", courseItem.getButtonLink());
		activityIntent.putExtra("isMobile", courseItem.getAllowForMobile());
		activityIntent.putExtra("activeuserurl", app.getCurrentUser().GetEEPUrl());
		app.getCurrentActivity().startActivity(activityIntent);
	}

	/**
	 * Returns the content's unit id, or 0 when the row has no content, so all content-less rows
	 * share id 0.
	 */
	@Override
	public long getItemId(int position) {
		Contents content = getItem(position).getContent();
		return content != null ? content.getUnitID() : 0;
	}

	/**
	 * Builds or reuses a row; tablet and phone layouts differ in which holder fields exist, and
	 * the shared tail fills status, title and download state for both.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		boolean isTablet = EEPApp.getInstance().isTablet();
		View rowView = convertView;
		final ImageView img;
		final CollectionViewHolder viewHolder;
		Boolean translucentVersion = false;
		// Only the tablet branch looks up the start button and course-data panel, so those holder
		// fields stay null on phones.
		if (isTablet) {
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new CollectionViewHolder();
				rowView = inflater.inflate(R.layout.collection_list_item, parent, false);
				viewHolder.img = ((EncImageView) rowView.findViewById(R.id.collection_list_item_img));
				viewHolder.statusImage = ((ImageView) rowView.findViewById(R.id.collection_list_item_status_img));
				viewHolder.label = ((EncTextView) rowView.findViewById(R.id.collection_list_item_label));
				viewHolder.taskTypeLabel = ((EncTextView) rowView.findViewById(R.id.collection_list_item_task_type_label));
				viewHolder.progressView = ((CirclesDrawingView) rowView.findViewById(R.id.download_progress));
				viewHolder.downloadedIcon = ((ImageView) rowView.findViewById(R.id.downloaded_icon));
				viewHolder.startButton = ((EncTextView) rowView.findViewById(R.id.btn_start_course));
				viewHolder.courseData = ((LinearLayout) rowView.findViewById(R.id.ly_course_data));
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (CollectionViewHolder) rowView.getTag();
			}
			viewHolder.taskTypeLabel.setVisibility(View.GONE);
			viewHolder.courseData.setVisibility(View.GONE);
			String userEEPUrl = user.GetEEPUrl();
			// Task and exam rows use fixed icons; any other unit type loads a remote picture built
			// from the content's image id, which must parse as an integer.
			if (items.get(position).getContent().getUnitType() == UnitType.TASK.getTypeCode()) {
				viewHolder.img.setImageResource(R.drawable.ikonlar_gorev_mavi_mobil_android);
				viewHolder.taskTypeLabel.setVisibility(View.VISIBLE);
				viewHolder.taskTypeLabel.setText(items.get(position).getContent()
						.getTaskTypeName());
			} else if (items.get(position).getContent().getUnitType() == UnitType.EXAM.getTypeCode()) {
				viewHolder.img.setImageResource(R.drawable.ikonlar_sinav_mavi_mobil_android);
			} else {
				String url = PictureUrls.buildPictureUrl(userEEPUrl,
						Integer.parseInt(items.get(position).getContent().getImageId()),
						translucentVersion);
				img = viewHolder.img;
				ImageLoader.getInstance().loadImageWithFallback(context, url, img,
						R.drawable.egitim_dummy);

			}
			// The listener captures this row's position; selectedItem is assigned on tap so the
			// loader and handleCourseClick act on the tapped row.
			viewHolder.startButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectedItem = items.get(position);
					AppHelper.logAnalyticsEvent("Collection",
							"Start Button Tapped", Integer.toString(selectedItem.getContent().getUnitID()), null, app);
					new CourseDetailLoader().execute(true);
				}
			});
		}
		else {
			// The phone holder leaves startButton and courseData unset, so phone rows have no
			// start-button handler here.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewHolder = new CollectionViewHolder();
				rowView = inflater.inflate(R.layout.collection_list_item, parent, false);
				viewHolder.img = ((EncImageView) rowView.findViewById(R.id.collection_list_item_img));
				viewHolder.statusImage = ((ImageView) rowView.findViewById(R.id.collection_list_item_status_img));
				viewHolder.label = ((EncTextView) rowView.findViewById(R.id.collection_list_item_label));
				viewHolder.taskTypeLabel = ((EncTextView) rowView.findViewById(R.id.collection_list_item_task_type_label));
				viewHolder.progressView = ((CirclesDrawingView) rowView.findViewById(R.id.download_progress));
				viewHolder.downloadedIcon = ((ImageView) rowView.findViewById(R.id.downloaded_icon));
				rowView.setTag(viewHolder);
			} else {
				viewHolder = (CollectionViewHolder) rowView.getTag();
			}
			viewHolder.taskTypeLabel.setVisibility(View.GONE);
			rowView.setBackgroundResource(R.drawable.list_selector1);
			String userEEPUrl = user.GetEEPUrl();
			if (items.get(position).getContent().getUnitType() == UnitType.TASK.getTypeCode()) {
				viewHolder.img.setImageResource(R.drawable.ikonlar_gorev_mavi_mobil_android);
				viewHolder.taskTypeLabel.setVisibility(View.VISIBLE);
				viewHolder.taskTypeLabel.setText(items.get(position).getContent()
						.getTaskTypeName());
			} else if (items.get(position).getContent().getUnitType() == UnitType.EXAM.getTypeCode()) {
				viewHolder.img.setImageResource(R.drawable.ikonlar_sinav_mavi_mobil_android);
			} else {
				// Phones request the course-type picture and draw it with corner radius 15,
				// falling back to the placeholder drawable if loading fails.
				String url = PictureUrls.buildPictureUrlForType(userEEPUrl,
						Integer.parseInt(items.get(position).getContent().getImageId()),
						translucentVersion, "course");
				img = viewHolder.img;
				ImageLoader.getInstance().loadRoundedImage(context, url, img,
						R.drawable.egitim_dummy,
						15);

			}
		}
		// An empty status skips parsing; any other value must be an integer, and codes other than
		// 1, 5 and 6 leave whatever image a reused row already shows.
		String lessonStatus = items.get(position).getContent().getLessonStatus();
		if (!"".equals(lessonStatus)) {
			int lesson_status = Integer.parseInt(lessonStatus);
			if (lesson_status == 1) {
				viewHolder.statusImage.setImageResource(R.drawable.ic_dolu);
			}
			else if(lesson_status == 5){
				viewHolder.statusImage.setImageResource(R.drawable.ic_bos);
			}
			else if(lesson_status == 6){
				viewHolder.statusImage.setImageResource(R.drawable.ic_yari_dolu);
			}
		}

		viewHolder.label.setText(AppUtils.unescapeHtml(items.get(position).getContent().getContentName()));
		// Looked up on each call, not stored in the holder, so each new click listener fades the
		// icons of the row it is bound to.
		final ImageView pause = (ImageView)rowView.findViewById(R.id.animation_pause);
		final ImageView play = (ImageView)rowView.findViewById(R.id.animation_play);

		// The click acts on the row's current download record: an active download is asked to
		// pause, a paused one to resume, and any other state does nothing.
		viewHolder.progressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Downloads actualDownload = items.get(position).getDownload();
				if(actualDownload != null){
					// Downloading, pending and auto-paused all count as active; the pause icon
					// fades out over one second before the listener is told.
					if (actualDownload.getDownloadState() == EEPApp.DownloadState.DOWNLOADING.ordinal()
							|| actualDownload.getDownloadState() == EEPApp.DownloadState.PENDING
							.ordinal() || actualDownload.getDownloadState() ==
							EEPApp.DownloadState.AUTOPAUSED.ordinal()) {
						Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
						animation.setDuration(1000);
						pause.startAnimation(animation);
						if (actionListener != null) {
							actionListener.onPauseRequested(items.get(position));
						}
					} else if (actualDownload.getDownloadState() == EEPApp.DownloadState.PAUSED
							.ordinal()) {

						// Resuming needs a network that AppUtils accepts for this content's type
						// id; otherwise the toast tells apart being connected but not allowed
						// (settings_3g_warning_msg) from having no connection at all.
						if(AppUtils.isNetworkAvailable(app,items.get(position).getContent().getTypeId())){
							Animation animation = new AlphaAnimation(1,0); // Change alpha from fully visible to invisible
							animation.setDuration(1000);
							play.startAnimation(animation);
							if (actionListener != null) {
								actionListener.onResumeRequested(items.get(position));
							}
						}else {
							Toast toast;
							if(AppUtils.isConnected(app)){
								 toast = Toast.makeText(app, R.string.settings_3g_warning_msg, Toast.LENGTH_LONG);
								}
							else{
								toast = Toast.makeText(app, R.string.warningHeaderForNoInternet, Toast.LENGTH_LONG);
								}
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

				}
			}
		});

		// The progress circle shows only for states other than initial, complete and error.
		Downloads downloads = items.get(position).getDownload();
		if (downloads != null && downloads.getDownloadState() != EEPApp.DownloadState.INITIAL
				.ordinal() && downloads.getDownloadState() != EEPApp.DownloadState.COMPLETE.ordinal
				() && downloads.getDownloadState() != EEPApp.DownloadState.ERROR.ordinal()) {
			viewHolder.progressView.setVisibility(View.VISIBLE);
			float angle = 0.0f;
			if (downloads.getFilesize() > 0) {
				// The angle is the downloaded share of 360 degrees; the float cast keeps the
				// fraction, e.g. 250 of 1000 bytes gives 90 degrees, and a file size of 0 keeps
				// the angle at 0 instead of dividing by zero.
				angle = 360.0f * ((float) downloads.getDownloadAmount() / downloads.getFilesize());
			}
			// Converts the stored state back to the enum by ordinal, so stored states must stay
			// valid ordinals of EEPApp.DownloadState.
			viewHolder.progressView.setProgress(angle, EEPApp.DownloadState.values()[downloads.getDownloadState()]);
		} else {
			viewHolder.progressView.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout doesn't shift
		// between downloaded and not downloaded.
		if (downloads != null && downloads.getDownloadState() == EEPApp.DownloadState.COMPLETE
				.ordinal()) {
			viewHolder.downloadedIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.downloadedIcon.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}

	/**
	 * Holds the looked-up row views in the row's tag so reused rows skip findViewById.
	 */
	public static class CollectionViewHolder {
		public EncImageView img;
		public ImageView statusImage;
		public EncTextView label;
		public EncTextView taskTypeLabel;
		public EncTextView startButton;
		public LinearLayout courseData;
		public CirclesDrawingView progressView;
		public ImageView downloadedIcon;
	}

	@Override
	public void onStarted(Download download) {
		Logger.wtf("Download onStarted");
	}

	@Override
	public void onPending(Download pendingDownload) {

	}

	@Override public void updateProgress(Download download) {
	}

	@Override public void onSizeChanged(Download download) {

	}

	@Override public void onDownloadPause(Download pausedDownload) {

	}

	@Override public void onDownloadCancel(Download pausedDownload) {

	}

	@Override public void onDownloadResume(Download pausedDownload) {
	}

	@Override
	public void onNetworkError(Download error) {

	}

	@Override
	public void fileDownloaded(Download completedDownload, int courseFormat) {
		Logger.wtf("Download fileDownloaded");
		// Only course format 5 opens the PDF viewer here, matching the format downloadFile passes
		// when it builds the DownloadFile.
		if (courseFormat == 5) {
			int unitId = completedDownload.getUnitID();
			openPdfViewer(unitId);
		}
	}

	@Override
	public void onError(Download errorDownload) {

	}

	/**
	 * Implemented by the screen that owns the downloads; the adapter only reports which row's
	 * download to pause or resume.
	 */
	public interface CollectionActionListener {
		void onPauseRequested(CourseContentDownloads downloads);
		void onResumeRequested(CourseContentDownloads downloads);
	}

	public void setActionListener(final CollectionActionListener listener) {
		this.actionListener = listener;
	}

	// Opens the selected course according to its course format
	private void handleCourseClick(CourseDetail item) {
		// Format and course id are read from selectedItem before it is replaced below, so this
		// order must be kept.
		int typeId = Integer.parseInt(selectedItem.getCrsDetail().getCourseFormat());
		int courseID = selectedItem.getCrsDetail().getCourseId();
		String pdfURL = item.getButtonLink();
		int unitID = Integer.parseInt(item.getUnitID());
		// Three checks in turn: completed or continue sets true, not started sets false, and any
		// other status keeps the first result, e.g. a continue status ends as true.
		boolean isCompleted = item.getCompletionStatus().equals(context.getString(R.string
						.crs_completed))
				? true : false;
		isCompleted = item.getCompletionStatus().equals(context.getString(R.string
				.crs_continue))
				? true : isCompleted;
		isCompleted = item.getCompletionStatus().equals(context.getString(R.string
				.not_started))
				? false : isCompleted;

		// Stays empty when the unit has no download record, and case 5 checks file existence with
		// that name.
		String fileName = "";
		LocalDbHelper db = LocalDbHelper.getInstance();
		Downloads downloads = db.getDownload(unitID);
		if (downloads != null) {
			fileName = downloads.getLocalFileName();
		}
		CollectionAdapter.selectedItem = db.getCourseContentDownloads(courseID);
		// With a stored record whose download amount is 0 and no network connection, the course
		// can't be opened, so a toast is shown and nothing is launched.
		if (CollectionAdapter.selectedItem != null && CollectionAdapter.selectedItem.getDownload()
				.getDownloadAmount() == 0 && !EEPApp.getInstance().isNetworkConnected()) {
			Toast.makeText(app,
					context.getString(R.string.download_error_content), Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			switch (typeId) {
				case 2:
					// An empty evid id opens the web course; otherwise the media player gets the
					// unit and its position among earlier rows of the same type.
					if(item.getEvidId().length()==0) {
						openCourse(item);
						break;
					}else
					{
						Intent intent = new Intent(app, MediaPlayerActivity.class);
						intent.putExtra("typeId", typeId);
						intent.putExtra("unitId", unitID);
						AppHelper.logAnalyticsEvent("CourseDetail","Video", Integer.toString(unitID),null,
								app);
						// The index counts rows before this unit whose content type id equals the
						// course format, e.g. two earlier format-2 rows give index 2.
						int precedingCount = countPrecedingOfType(unitID, typeId);
						intent.putExtra("catalogId", typeId);
						intent.putExtra("isCollection", false);
						intent.putExtra("currentIndex", precedingCount);
						intent.putExtra("title", app.getCurrentActivity().getTitle());
						intent.putExtra("comingFrom", "course");
						intent.putExtra("courseID", unitID);
						app.getCurrentActivity().startActivity(intent);
						break;

					}
				case 3:
					Toast toast = Toast.makeText(app, context.getString(R.string
							.dosya_egitim_indirme_basladi), Toast
							.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// The page is loaded with caching off and JavaScript on; a download from the
					// page opens the detail's button link in an external viewer, and in-page
					// navigation stays in this WebView.
					WebView webPage = new WebView(app);
					webPage.setWebChromeClient(new WebChromeClient());
					webPage.loadUrl(pdfURL);
					webPage.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					webPage.getSettings().setJavaScriptEnabled(true);
					webPage.setDownloadListener(new DownloadListener() {
						@Override
						public void onDownloadStart(String url, String s1, String s2, String s3,
								long l) {
							Uri webUrl = Uri.parse(pdfURL);
							Intent intent = new Intent(Intent.ACTION_VIEW, webUrl);
							app.getCurrentActivity().startActivity(intent);
						}
					});
					webPage.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {

							// Make the relative AICC address absolute using the user's EEP URL
							url = url.replace("AICC_URL=aicc2.aspx",
									"AICC_URL=" + app.getCurrentUser().GetEEPUrl() + "" +
											"aicc2" + "" + ".aspx");
							view.loadUrl(url);

							return true;
						}

					});
					break;
				case 4:
					if(item.getEvidId().length()==0) {
						openCourse(item);
						break;
					}else
					{
						Intent intent = new Intent(app, MediaPlayerActivity.class);
						intent.putExtra("typeId", typeId);
						intent.putExtra("unitId", unitID);
						AppHelper.logAnalyticsEvent("CourseDetail","Audio", Integer.toString(unitID),null,
								app);
						int precedingCount = countPrecedingOfType(unitID, typeId);
						intent.putExtra("catalogId", typeId);
						intent.putExtra("isCollection", false);
						intent.putExtra("currentIndex", precedingCount);
						intent.putExtra("title", app.getCurrentActivity().getTitle());
						intent.putExtra("comingFrom", "course");
						intent.putExtra("courseID", unitID);
						app.getCurrentActivity().startActivity(intent);
						break;

					}
				case 5:
					// Branches on whether the database holds a record for the course: without one,
					// a missing file is downloaded when online or reported when offline; with one,
					// only an existing file in download state 3 opens directly.
					boolean fileExist = AppUtils.fileExists(fileName);
					if (selectedItem == null) {
						if (app.isNetworkConnected()) {
							if (!fileExist) {
								Toast.makeText(app, R.string.download_pdf_warning, Toast
										.LENGTH_SHORT).show();
								downloadFile(item.getPdfSourcePath(), fileName, unitID);
							} else {
								openPdfViewer(unitID);
							}
						} else {
							if (!fileExist) {
								Toast.makeText(app,
										context.getString(R.string.pdf_download_error), Toast
												.LENGTH_LONG).show();
							} else {
								openPdfViewer(unitID);
							}
						}
					} else {
						if (fileExist && selectedItem.getDownload().getDownloadState() == 3) {
							openPdfViewer(unitID);
						} else if ((fileExist && selectedItem.getDownload().getDownloadState() == 3)
								|| !app.isNetworkConnected()) {
							Toast.makeText(app,
									context.getString(R.string.pdf_download_error), Toast
											.LENGTH_LONG).show();
						} else {
							Toast.makeText(app, context.getString(R.string.open_pdf_error), Toast
									.LENGTH_LONG).show();
						}
					}
					break;
				// A nativePlayer value other than "-1" or "1" opens the web course, unless mobile
				// use is not allowed (0). Those two values launch the native player. This case
				// reads allowForMobile from item, as case 0 does.
				case 6:
					if (!item.getNativePlayer().equals("-1") && !item.getNativePlayer().equals("1")) {
						AppHelper.logAnalyticsEvent("Course","CourseOpen", "" + unitID,null,
								app);
						if (item.getAllowForMobile() == 0) {
							break;
						}
						openCourse(item);
					} else {
						AppHelper.logAnalyticsEvent("Course","CourseOpen", "" + unitID,null,
								app);
						launchNativePlayer(item, isCompleted);
					}
					break;
				// Handled the same way as case 6.
				case 0 :
				if (!item.getNativePlayer().equals("-1") && !item.getNativePlayer().equals("1")) {
					AppHelper.logAnalyticsEvent("Course","CourseOpen", "" + unitID,null,
							app);
					if (item.getAllowForMobile() == 0) {
						break;
					}
					openCourse(item);
				} else {
					AppHelper.logAnalyticsEvent("Course","CourseOpen", "" + unitID,null,
							app);
					launchNativePlayer(item, isCompleted);
				}
				break;
					default:
						break;
			}
		}
	}

	// Positions passed here are 1-based
	private CourseContentDownloads getItemAt(int position) {
		return getItem(position - 1);
	}

	/**
	 * Builds a DownloadFile with this adapter as listener when the local file is absent; an
	 * unparseable path is only printed, and an existing file shows an alert instead.
	 */
	public void downloadFile(String path, String localFileName, int unitID) {
		URL docURL;
		DownloadFile m_downloadFile;
		boolean fileExist = AppUtils.fileExists(localFileName);

		if (!fileExist) {
			try {
				docURL = new URL(path);
				// Passes course format 5, which fileDownloaded checks before opening the PDF
				// viewer.
				m_downloadFile = new DownloadFile(docURL, app, unitID,0,5);
				m_downloadFile.setDownloadFileListener(this);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showAlert(context, "", context.getString(R.string.downloadFileExist));
		}

	}

	private void launchNativePlayer(CourseDetail item, boolean isCompleted) {
		// Points the app's activity at the current one before the handler is built from the
		// activity unit found by unit id and activity id.
		app.setActivity(app.getCurrentActivity());
		nativePlayerHandler = new NativePlayerHandler(app, DatabaseHelper.getInstance().getActivityUnit(Integer.parseInt(item.getUnitID()), item.getActivityID()));
		nativePlayerHandler.getCourseDataAndStartNP();
	}
	/**
	 * Passes the unit id both as unitId and as courseID, and marks the source as the collection.
	 */
	private void openPdfViewer(int unitId) {
		Intent activityIntent = new Intent(app.getCurrentActivity(), PDFViewerActivity.class);
		AppHelper.logAnalyticsEvent("Catalog","Pdf", Integer.toString(unitId),null,
				app);
		activityIntent.putExtra("unitId", unitId);
		activityIntent.putExtra("comingFrom", "collection");
		activityIntent.putExtra("courseID", unitId);
		app.getCurrentActivity().startActivity(activityIntent);
	}

	/**
	 * Walks the rows from the first, counting those of typeId until the row with unitID is
	 * reached; if no row matches, every row of that type is counted.
	 */
	private int countPrecedingOfType(int unitID, int typeId) {
		int count = getCount();
		int counter = 0;
		// Runs 1 to count inclusive because getItemAt subtracts one.
		for (int i = 1; i < count + 1; i++) {
			int currentUnitID = getItemAt(i).getContent().getUnitID();
			int currentTypeId = getItemAt(i).getContent().getTypeId();
			if (currentUnitID == unitID) {
				break;
			}
			if (currentTypeId == typeId) {
				counter += 1;
			}
		}
		return counter;

	}
}
