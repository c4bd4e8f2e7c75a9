/*
 * Plays one course unit's video or audio in a VideoView and reports the learner's progress through
 * an AiccInteraction. onCreate reads the intent extras and calls prepareContents to build the
 * contents list. hasPlayableDownload then picks the source: a usable local download starts
 * startVideo at once; otherwise, when online, buildAuthUrl fetches a token and fetchVideoUri
 * fetches the stream address before startVideo runs. Once the source is prepared, startPlayback
 * sends getParam and callBack seeks to the saved location and starts the periodic update timer. A
 * one-second session timer counts seconds into aiccInteraction.sessionTime, and progress is saved
 * and sent as putParam on pause, on completion and on each update tick. A connectivity receiver
 * keeps isNetworkConnected current; together with isOnlineAtStart it decides whether requests go
 * out directly or are also queued as OfflineAicc rows.
 */
package jaltero.lms.eep.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.CollectionAdapter;
import jaltero.lms.eep.api.HttpHelper;
import jaltero.lms.eep.ui.ServiceResponseListener;
import jaltero.lms.eep.datamodels.AiccData;
import jaltero.lms.eep.datamodels.AiccInteraction;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.CourseContentDownloads;
import jaltero.lms.eep.datamodels.CourseDetail;
import jaltero.lms.eep.datamodels.Downloads;
import jaltero.lms.eep.datamodels.EvidToken;
import jaltero.lms.eep.datamodels.OfflineAicc;
import jaltero.lms.eep.datamodels.ServiceResponse;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;
import jaltero.lms.eep.utils.helpers.AppHelper;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 
 * @description Plays the video or audio content of a course and reports
 *              the learner's progress over AICC
 * 
 */
public class MediaPlayerActivity extends Activity
{
	/**
	 * Assigned only in startVideo; callBack, saveProgress, onPause and the update task read its
	 * position and duration from it.
	 */
	private VideoView videoView;

	/**
	 * Runs saveProgress plus a putParam every updateIntervalMs; set to null whenever it is
	 * cancelled, so null means no periodic reporting is active.
	 */
	Timer updateTimer;
	/**
	 * Ticks once a second to count session seconds; onPause cancels it and sets it to null, and
	 * onResume or startVideo builds a new one.
	 */
	Timer sessionTimer;
	// Whether onPause found the update timer running, so that onResume starts it again.
	private boolean updateTimerPaused;
	// Set by an error's retry and cleared once the source is prepared, so a source that keeps
	// failing is retried once.
	private boolean retryingAfterError;

	private EncImageView courseImage;
	private EncTextView courseTitleView;

	/**
	 * Starts as the extra but is overwritten by hasPlayableDownload and loadContentInfo with the
	 * selected content's unit id; it keys the download lookup, AICC rows, lesson status and
	 * analytics.
	 */
	int unitId;
	/**
	 * Content kind from the extras; the branches treat 4 as audio and 2 as video.
	 */
	int typeId;
	Boolean isCollection;
	String catalogId;
	/**
	 * For the collection and detail sources it selects the contentsList entry; every other source
	 * always reads entry 0.
	 */
	int currentIndex;
	/**
	 * Name of the starting screen; it selects the branch in prepareContents and whether entries
	 * are read at currentIndex.
	 */
	private String comingFrom;
	
	private ArrayList<Contents> contentsList;
	private MediaController mediaController;
	/**
	 * Set on completion so the next save stores location "0" instead of the end position; cleared
	 * once a save has used it.
	 */
	private Boolean isPlaybackFinished = false;
	/**
	 * Created anew by each startVideo; holds the lesson status, score, last location (whole
	 * seconds as text) and session seconds that are reported.
	 */
	private AiccInteraction aiccInteraction;
	
	private int courseId;
	private String localFileName;
	ProgressDialog progressDialog;
	/**
	 * Delay before the first update tick and the period between later ones.
	 */
	private int updateIntervalMs;

	TimerTask updateTask;
	TimerTask sessionTask;

	private EEPApp eepApp;
	/**
	 * Snapshot taken once in onCreate; unlike isNetworkConnected it never changes, and the pair
	 * chooses the direct or queued reporting paths.
	 */
	private boolean isOnlineAtStart;
	private boolean isNetworkConnected;

	private CourseContentDownloads courseContentDownloads;

	/**
	 * Stream address set by fetchVideoUri from the response's VideoUri field; stays null when a
	 * local download is played.
	 */
	private String videoUri;
	/**
	 * Token from the auth response, appended to the video request in fetchVideoUri.
	 */
	String token;
	String nonce;
	/**
	 * Taken from the first CourseDetail for courseId in prepareContents and used as the path
	 * segment of the video request.
	 */
	String evidId;

	/**
	 * Hands the current user's language code to LocaleContextWrapper, or "en" when there is no
	 * current user, before the activity uses its context.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		if (EEPApp.getInstance().getCurrentUser() != null)
			super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
		else
			super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, "en"));
	}

	/**
	 * Mirrors each connectivity change into isNetworkConnected and
	 * aiccInteraction.instant_network_status. While aiccInteraction is still null, the first write
	 * throws and the catch only logs, so isNetworkConnected keeps its old value.
	 */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE"))
			{
				try {
					if(EEPApp.getInstance().isNetworkConnected())
					{
						aiccInteraction.instant_network_status = true;
						isNetworkConnected = true;
					}
					else
					{
						aiccInteraction.instant_network_status = false;
						isNetworkConnected = false;
					}	
				} catch (Exception e) {
					e.printStackTrace();
                    app.logging.Logger.verbose(e.getMessage());
				}
			}
		}
	};
	
	public void callBack()
	{
		// lastLocation holds whole seconds as text, so "75" seeks to 75000 ms; an empty location
		// skips the seek. The update timer is started in both cases.
		if(!aiccInteraction.lastLocation.equals(""))
		{
			videoView.seekTo((int) (Float.parseFloat(aiccInteraction.lastLocation)*1000));
			videoView.requestFocus();
			videoView.start();
		}

		startUpdateTimer();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before anything else so connectivity changes during setup are seen; onDestroy
		// unregisters it.
		registerReceiver(networkReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		eepApp = EEPApp.getInstance();
		isOnlineAtStart = EEPApp.getInstance().isNetworkConnected();
		isNetworkConnected = isOnlineAtStart;
		Bundle bundle = getIntent().getExtras();

		try
		{
			// Get the extras (if there are any)
			unitId = bundle.getInt("unitId");
			typeId = bundle.getInt("typeId");
			isCollection = bundle.getBoolean("isCollection");
			catalogId = bundle.getString("catalogId");
			currentIndex = bundle.getInt("currentIndex");
			comingFrom = bundle.getString("comingFrom");
			courseId = bundle.getInt("courseID");
			courseContentDownloads = (CourseContentDownloads) bundle
					.getSerializable("downloadobject");
		} catch (Exception e)
		{
			e.printStackTrace();
            Logger.verbose(e.getMessage());
		}

		// The extra is lowered by one before prepareContents, and most of that method's branches
		// set currentIndex again.
		currentIndex--;
		String title = bundle.getString("title");
		// 600000 ms, so a putParam goes out every 10 minutes while the update timer runs.
		updateIntervalMs = 600000;// 10 dk

		// create a control for the video
		mediaController = new MediaController(this);

		setContentView(R.layout.media_player);
		courseImage = (EncImageView) findViewById(R.id.course_photo);
		courseTitleView = (EncTextView) findViewById(R.id.course_title);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

		try
		{
			// prepareContents must run first because hasPlayableDownload reads the contentsList it
			// builds.
			prepareContents();

			Boolean hasLocalVideo = hasPlayableDownload();

			// A playable local file starts at once; otherwise, when online, a progress dialog
			// shows while the token and then the stream address are fetched; with neither, a toast
			// is shown and the activity closes.
			if(hasLocalVideo){
				startVideo();
			} else if (eepApp.isNetworkConnected()) {
				// Async Http request
				showProgress();

				HttpHelper.fetchAsync(buildAuthUrl(),new ServiceResponseListener() {
					@Override
					public void onResponse(ServiceResponse serviceResponse) {
						if(serviceResponse.isError()){
							Toast.makeText(eepApp,R.string.error_ocured_during_fetching_video_data,Toast.LENGTH_SHORT).show();
							finish();
						} else  {
							Gson gson = new Gson();
							// Only the Token field of the response is used; fetchVideoUri chains
							// the second request with it.
							EvidToken response = gson.fromJson(serviceResponse.getResponseString(), EvidToken.class);
							token = response.Token;
							fetchVideoUri();
						}
					}
				});
			} else {
				Toast.makeText(eepApp, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
				finish();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
            Logger.verbose(e.getMessage());
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	/**
	 * Closes the session by storing the current position, saving progress and reporting putParam,
	 * then stops both timers so no tick runs while paused.
	 */
	@Override
	protected void onPause()
	{
		try
		{
			/*
			 * pause event to close the session.
			 */
			if(isPlaybackFinished){
				aiccInteraction.lastLocation = "0";
				isPlaybackFinished = false;
			}
			else
			{
				// Position in milliseconds cut to whole seconds, e.g. 83450 ms is stored as "83".
				aiccInteraction.lastLocation = String.valueOf(this.videoView.getCurrentPosition() / 1000);
			}

			// Started online and still online: report directly. The else branch runs in every
			// other case except a unit that started offline and has since come online, which
			// queues nothing.
			if(isOnlineAtStart && isNetworkConnected){
				saveProgress();
				sendAiccRequest("putParam");
			}
			else if(isOnlineAtStart || !isNetworkConnected)
			{
				AiccData aiccData = new AiccData();
				LocalDbHelper dbHelper = LocalDbHelper.getInstance();
				aiccData = dbHelper.getAiccData(unitId);
				OfflineAicc offlineAicc = new OfflineAicc();

				// Both alternatives reduce to the network being down now; the AICC data already
				// stored for the unit are then queued as a getParam row.
				if((!isOnlineAtStart && !isNetworkConnected) || (isOnlineAtStart && !isNetworkConnected))
				{
					offlineAicc.setAccountId(eepApp.getCurrentUser().getAccountId());
					offlineAicc.setAicc_data(aiccData.getAicc_data());
					offlineAicc.setAicc_sid(aiccData.getAicc_sid());
					offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
					offlineAicc.setRequestType("getParam");
					offlineAicc.setUnitId(unitId);

					dbHelper.insertOfflineAicc(offlineAicc);
				}
				saveProgress();
				// After the call, the session seconds are reset, and the interaction's current
				// data are queued as a putParam row.
				aiccInteraction.aiccCommunication(this,"putParam");
				aiccInteraction.sessionTime = 0;

				offlineAicc.setAccountId(eepApp.getCurrentUser().getAccountId());
				offlineAicc.setAicc_data(aiccInteraction.aiccData);
				offlineAicc.setAicc_sid(aiccInteraction.aiccSid);
				offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
				offlineAicc.setRequestType("putParam");
				offlineAicc.setUnitId(unitId);

				dbHelper.insertOfflineAicc(offlineAicc);

				ArrayList<OfflineAicc> offlineAiccList = dbHelper.getOfflineAiccList();
				int accountId = offlineAiccList.get(0).getAccountId();
			}
			videoView.destroyDrawingCache();
			// The timers are cancelled and dropped here; onResume and startVideo create new ones. The
			// update timer is already gone once playback has completed.
			updateTimerPaused = updateTimer != null;
			if(updateTimer != null)
			{
				updateTimer.cancel();
				updateTimer.purge();
				updateTimer = null;
			}
			sessionTimer.cancel();
			sessionTimer.purge();
			sessionTimer = null;
		} catch (Exception e)
		{
			e.printStackTrace();
            Logger.verbose(e.getMessage());
		}
		// Placed after the try so the superclass call still runs when any step above throws.
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		eepApp.setActivity(this);
		// After a pause, the session timer ticks again, and the update timer reports again if it
		// was running. A TimerTask runs on one timer only, so a new task calls the old one's run.
		if(aiccInteraction != null && sessionTimer == null)
		{
			// The block runs only when startVideo has already made aiccInteraction and onPause has
			// dropped the timer. The wrapper's first tick comes after 1 s, then one follows every
			// second.
			final TimerTask tick = sessionTask;
			sessionTimer = new Timer();
			sessionTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					tick.run();
				}
			}, 1000, 1000);
			if(updateTimerPaused)
				startUpdateTimer();
		}
	}

	/**
	 * Reselects the content the same way hasPlayableDownload does and refreshes unitId,
	 * localFileName and the header views just before a source is chosen in startVideo.
	 */
	private void loadContentInfo()
	{
		Contents content = null;

		if(comingFrom.equals("collection") || comingFrom.equals("detail"))
			content = contentsList.get(currentIndex);
		else
			content = contentsList.get(0);

		unitId = content.getUnitID();

		// Content whose own type id is 2 skips this, so localFileName keeps the value
		// hasPlayableDownload found.
		if(content.getTypeId() != 2)
		{
			LocalDbHelper dbHelper = LocalDbHelper.getInstance();
			Downloads download = dbHelper.getDownload(content.getUnitID());

			if (download != null) {
				localFileName = download.getLocalFileName();
			}


			// The header choice follows the activity's typeId from the extras, not the content's
			// own type id.
			if(typeId == 4) // Audio
			{
				String eep = eepApp.getCurrentUser().GetEEPUrl();
				// A missing or non-numeric image id becomes -1, and only positive ids load the
				// course image.
				int image = AppUtils
						.parseIntOrDefault(content.getImageId(), -1);

				if (image > 0) {
					courseImage.loadCourseImage(eep,
							eepApp.getCurrentUser().getUserCompanyID(),
							image,
							false, 5, "course");
				}

				courseTitleView.setText(content.getContentName());
			}
			else // Video
			{
				courseImage.setVisibility(View.GONE);
				courseTitleView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * getParam goes out before callBack reads lastLocation and starts the update timer.
	 */
	private void startPlayback()
	{
		sendAiccRequest("getParam");

		callBack();
	}

	/**
	 * Builds a one-entry contentsList for the source named by comingFrom. The collection, detail
	 * and collectionList sources, and any unknown source, copy the first CourseDetail stored for
	 * courseId; downloads takes the content of courseContentDownloads; downloadscourse rebuilds
	 * one from its course record. An empty detail list throws at get(0), and onCreate's catch only
	 * logs it, so playback never starts.
	 */
	private void prepareContents()
	{
		ArrayList<CourseDetail> courseDetails = new ArrayList<CourseDetail>();
		LocalDbHelper dbHelper = LocalDbHelper.getInstance();

		// Falls back to the stored download record for the unit when the intent carried none.
		if (courseContentDownloads == null)
			courseContentDownloads = dbHelper.getCourseContentDownloads(unitId);

		if (comingFrom.equals("collection") || comingFrom.equals("detail")
				|| (comingFrom.equals("collectionList")))
		{
		    courseDetails = new ArrayList<CourseDetail>();
			courseDetails = dbHelper.getCourseDetailsByRef(courseId);
			evidId = courseDetails.get(0).getEvidId();

            Contents contents = new Contents();
			contents.setAccountId(courseDetails.get(0).getAccountId());
			contents.setAiccSystemId(courseDetails.get(0).getAiccSystemId());
			contents.setCatalogId("false");
			contents.setContentName(courseDetails.get(0).getCourseName());
			contents.setDeleted(courseDetails.get(0).getDeleted());
			contents.setEvidId(courseDetails.get(0).getEvidId());
			contents.setImageId(courseDetails.get(0).getCourseIconCode());
			contents.setInteractionId(courseDetails.get(0).getInteractionId());
			contents.setIsCollection(true);
			contents.setInteractionType(courseDetails.get(0).getInteractionType());
			contents.setKalturaAdress(courseDetails.get(0).getKalturaAdress());
			contents.setLastContent(1);
			contents.setPartnerId(courseDetails.get(0).getPartnerId());
			contents.setPdfSourcePath(courseDetails.get(0).getPdfSourcePath());
			contents.setScore(courseDetails.get(0).getScore());
			contents.setSourcePath(courseDetails.get(0).getSourcePath());
			// Course format and unit id are stored as text; a non-numeric value throws
			// NumberFormatException here.
			contents.setTypeId(Integer.parseInt(courseDetails.get(0).getCourseFormat()));
			contents.setUnitID(Integer.parseInt(courseDetails.get(0).getUnitID()));
			contents.setVideoFlavorId(courseDetails.get(0).getVideoFlavorId());
			// With a single entry, index 0 is the only valid value for the collection and detail
			// reads below.
			currentIndex = 0;

			contentsList = new ArrayList<>();
			contentsList.add(0, contents);

		} else if (comingFrom.equals("collectionList"))
		{
			contentsList = new ArrayList<>();
			contentsList = dbHelper.getContentsList(typeId, isCollection, catalogId);

			if (contentsList != null && contentsList.size() == 0)
				contentsList.add(CollectionAdapter.selectedItem.getContent());
		}
		else if (comingFrom.equals("downloads"))
		{
			contentsList = new ArrayList<Contents>();
			// The downloads source always reads entry 0, so this value does not select anything.
			currentIndex = -1;

			// Without a download record the list stays empty, and the later get(0) throws.
			if (courseContentDownloads != null)
				contentsList.add(0, courseContentDownloads.getContent());
		} else if (comingFrom.equals("downloadscourse"))
		{


			Contents contents = new Contents();
			contents.setAccountId(courseContentDownloads.getCourse().getAccountId());
			contents.setAiccSystemId(courseContentDownloads.getCourse().getAiccSystemID());
			contents.setCatalogId("false");
			contents.setContentName(courseContentDownloads.getCourse().getListItemTitle());
			contents.setDeleted(courseContentDownloads.getCourse().getDeleted());
			contents.setEntryId(courseContentDownloads.getCourse().getVideoEntryID());
			// The empty-string concatenation turns the numeric course fields into the strings
			// Contents expects.
			contents.setImageId("" + courseContentDownloads.getCourse().getListItemImageCode());
			contents.setInteractionId("" + courseContentDownloads.getCourse().getInteractionId());
			contents.setIsCollection(false);
			contents.setInteractionType("" + courseContentDownloads.getCourse().getInteractionType());
			contents.setKalturaAdress(courseContentDownloads.getCourse().getVideoKalturaServiceURL());
			contents.setLastContent(1);
			contents.setPartnerId(courseContentDownloads.getCourse().getVideoPartnerID());
			contents.setPdfSourcePath(courseContentDownloads.getCourse().getPdfSourcePath());
			contents.setTypeId(courseContentDownloads.getCourse().getCourseFormat());
			// The unit id comes from the extras, not from the course record.
			contents.setUnitID(unitId);
			contents.setVideoFlavorId(courseContentDownloads.getCourse().getVideoFlavorID());

			contentsList = new ArrayList<Contents>();

			contentsList.add(0, contents);
		}
		else
		{
		    courseDetails = new ArrayList<CourseDetail>();
			evidId = EEPApp.getInstance().clientId;
			courseDetails = dbHelper.getCourseDetailsByRef(courseId);
			evidId = courseDetails.get(0).getEvidId();

            Contents contents = new Contents();
			contents.setAccountId(courseDetails.get(0).getAccountId());
			contents.setAiccSystemId(courseDetails.get(0).getAiccSystemId());
			contents.setCatalogId("false");
			contents.setContentName(courseDetails.get(0).getCourseName());
			contents.setDeleted(courseDetails.get(0).getDeleted());
			contents.setEvidId(courseDetails.get(0).getEvidId());
			contents.setImageId(courseDetails.get(0).getCourseIconCode());
			contents.setInteractionId(courseDetails.get(0).getInteractionId());
			contents.setIsCollection(false);
			contents.setInteractionType(courseDetails.get(0).getInteractionType());
			contents.setKalturaAdress(courseDetails.get(0).getKalturaAdress());
			contents.setLastContent(1);
			contents.setPartnerId(courseDetails.get(0).getPartnerId());
			contents.setPdfSourcePath(courseDetails.get(0).getPdfSourcePath());
			contents.setScore(courseDetails.get(0).getScore());
			contents.setSourcePath(courseDetails.get(0).getSourcePath());
			contents.setTypeId(Integer.parseInt(courseDetails.get(0).getCourseFormat()));
			contents.setUnitID(Integer.parseInt(courseDetails.get(0).getUnitID()));
			contents.setVideoFlavorId(courseDetails.get(0).getVideoFlavorId());
			currentIndex = -1;

			contentsList = new ArrayList<>();
			contentsList.add(0, contents);
		}

		Contents cn = null;

		if(comingFrom.equals("collection") || comingFrom.equals("detail"))
			cn = contentsList.get(currentIndex);
		else
			cn = contentsList.get(0);

		if(cn.getTypeId() == 2 || cn.getTypeId() == 4)
		{
			ArrayList<CourseDetail> courses = new ArrayList<CourseDetail>();
			courses = dbHelper.getCourseDetailsByRef(courseId);
			CourseDetail cd = courses.get(0);

		}
	}

	/**
	 * Wires the player listeners, creates a new AiccInteraction and session timer, chooses a
	 * stream or local source and starts playback. It is entered from onCreate, fetchVideoUri, an
	 * audio replay on completion and an error retry.
	 */
	private void startVideo()
	{
		videoView = (VideoView)findViewById(R.id.mediaView);

		// assign the controller to the video
		videoView.setMediaController(mediaController);

		// Marks the unit complete with score 100 and reports it, then stops the update timer.
		// Online audio from a collection restarts through startVideo; every other case queues a
		// getParam row when offline and leaves the screen.
		MediaPlayer.OnCompletionListener listener = new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlaybackFinished = true;
				aiccInteraction.lastLocation = "0";
				aiccInteraction.lessonStatus = "C";
				aiccInteraction.score = 100;
				// saveProgress sees isPlaybackFinished, stores location "0" and clears the flag.
				// It only raises the score, so 100 is kept, and 100 ≥ 95 keeps status C.
				saveProgress();
				sendAiccRequest("putParam");

				if(updateTimer != null)
				{
					updateTimer.cancel();
					updateTimer.purge();
					updateTimer = null;
				}

				if(typeId == 4 && isNetworkConnected && (comingFrom.equals("collection") || comingFrom.equals("collectionList")))
				{
					startVideo();
				}
				else
				{
					// Online from start to finish: nothing needs queueing.
					if(isNetworkConnected && isOnlineAtStart){

					}
					else
					{
						AiccData aiccData = new AiccData();
						LocalDbHelper dbHelper = LocalDbHelper.getInstance();
						aiccData = dbHelper.getAiccData(unitId);
						OfflineAicc offlineAicc = new OfflineAicc();

						// Reduces to the network being down now, as in onPause.
						if((!isOnlineAtStart && !isNetworkConnected) || (isOnlineAtStart && !isNetworkConnected))
						{
							offlineAicc.setAccountId(eepApp.getCurrentUser().getAccountId());
							offlineAicc.setAicc_data(aiccData.getAicc_data());
							offlineAicc.setAicc_sid(aiccData.getAicc_sid());
							offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
							offlineAicc.setRequestType("getParam");
							offlineAicc.setUnitId(unitId);

							dbHelper.insertOfflineAicc(offlineAicc);
						}
					}

					onBackPressed();
				}
			}
		};

		// Fires once the source is ready. It closes any progress dialog, clears the retry flag,
		// loads the AICC data for entry currentIndex (0 after startVideo) and then begins
		// playback.
		MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				dismissProgress();
				retryingAfterError = false;
				aiccInteraction.initializeAiccData();

				Contents cn = contentsList.get(currentIndex);

				aiccInteraction.setAiccData(cn.getInteractionId(), cn.getUnitID(), isOnlineAtStart);
				startPlayback();
			}
		};

		MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {


				// Audio errors in a collection retry through startVideo with no dialog and no
				// analytics event, once: a second error before the source is prepared shows the
				// dialog.
				if(typeId == 4 && comingFrom.equals("collection") && !retryingAfterError)
				{
					retryingAfterError = true;
					startVideo();
					return true;
				}
				// Records the failure with the unit id, labelled Video for typeId 2 and Audio
				// otherwise.
				AppHelper
						.logAnalyticsEvent(
								(typeId == 2) ? "Video" : "Audio",
								"error",
								Integer.toString(unitId),
								null,
								eepApp);
				// A fixed message per content type; its only button closes the dialog and leaves
				// the screen.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( MediaPlayerActivity.this);
				if(typeId == 4)
					alertDialogBuilder.setMessage("Ses İçeriği Yüklenemedi");
				else
					alertDialogBuilder.setMessage("Hata Video Yüklenemedi");
				alertDialogBuilder.setCancelable(true);
				alertDialogBuilder.setPositiveButton("KAPAT",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						onBackPressed();
					}
				});
				AlertDialog ad = alertDialogBuilder.create();
				ad.show();

				// Returning true marks the error as handled, so VideoView neither shows its own
				// error dialog nor calls the completion listener.
				return true;
			}
		};

		videoView.setOnCompletionListener(listener);
		videoView.setOnPreparedListener(preparedListener);
		videoView.setOnErrorListener(errorListener);

		// A new instance per start, so score, status and location from an earlier play are not
		// carried over.
		aiccInteraction = new AiccInteraction(typeId);

		// Each tick posts the increment to the UI thread rather than changing the counter on the
		// timer thread.
		sessionTask = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						aiccInteraction.sessionTime++;
					}
				});
			}
		};

		// A replay after completion comes here with the last session timer still running.
		if(sessionTimer != null)
		{
			sessionTimer.cancel();
			sessionTimer.purge();
		}
		sessionTimer = new Timer();
		// First tick at once, then one per second; the counter is zeroed right after.
		sessionTimer.schedule(sessionTask, 0, 1000);
		aiccInteraction.sessionTime = 0;
		if(updateTimer != null)
		{
			updateTimer.cancel();
			updateTimer.purge();
			updateTimer = null;
		}
		// Always plays the first entry, so a replay repeats the same content.
		currentIndex = 0;

		if (currentIndex < contentsList.size() || videoUri != null)
		{
			loadContentInfo();
			// Stops any current playback before a new source is set, which matters on a replay or
			// an error retry.
			videoView.stopPlayback();
			boolean isFileExist = AppUtils.fileExists(localFileName);

			// With a download record: no file and online streams; file, online and state not 3
			// streams; file, offline and state not 3 plays the file; file with state 3 plays the
			// file; no file and offline returns without starting. Without a record, the media
			// streams when online and otherwise returns.
			if(courseContentDownloads != null)
			{
				if(!isFileExist && AppUtils.isConnected(eepApp)) //file doesn't exist but connected
				{
					Uri uri = Uri.parse(videoUri);
					videoView.setVideoURI(uri);
				}
				else if(isFileExist && AppUtils.isConnected(eepApp) && courseContentDownloads.getDownload().getDownloadState() != 3)
				{
					Uri uri = Uri.parse(videoUri);
					videoView.setVideoURI(uri);
				}
				else if(isFileExist && !AppUtils.isConnected(eepApp) && courseContentDownloads.getDownload().getDownloadState() != 3)
				{
					videoView.setVideoPath(localFileName);
				}
				else if(isFileExist && courseContentDownloads.getDownload().getDownloadState() == 3)
				{
					videoView.setVideoPath(localFileName);
				}
				else if(!isFileExist && !AppUtils.isConnected(eepApp))
				{
					return ;
				}
			}
			else
			{
				if(AppUtils.isConnected(eepApp))
				{
					Uri uri = Uri.parse(videoUri);
					videoView.setVideoURI(uri);
				}
				else
				{
					return;
				}
			}

			videoView.requestFocus();
		}
		videoView.start();
	}

	/**
	 * Percent watched uses integer division, e.g. 45000 of 60000 ms gives 75. A duration of 0
	 * throws ArithmeticException, and currentPos*100 overflows int past 21474836 ms.
	 */
	private void saveProgress()
	{
		LocalDbHelper dbHelper = LocalDbHelper.getInstance();
		int currentPos = this.videoView.getCurrentPosition();
		int total = this.videoView.getDuration();
		int position = Math.round(currentPos * 100 / total);

		if(position > 100)
			position = 100;

		if(isPlaybackFinished){
			aiccInteraction.lastLocation = "0";
			isPlaybackFinished = false;
		}
		else
		{
			aiccInteraction.lastLocation = String.valueOf(this.videoView.getCurrentPosition() / 1000);
		}

		// The score only rises: with a stored 80 and a position of 60, 80 is kept.
		if(position > aiccInteraction.score)
			aiccInteraction.score = position;

		if(aiccInteraction.score > 100)
			aiccInteraction.score = 100;

		// A score of 95 or more counts as complete (C, stored as "1"); anything lower is
		// incomplete (I, stored as "6").
		if(aiccInteraction.score >= 95)
		{
			aiccInteraction.lessonStatus = "C";
			dbHelper.updateLessonStatus("1", eepApp.getCurrentUser().getAccountId(), unitId, typeId);
		}
		else
		{
			aiccInteraction.lessonStatus = "I";
			dbHelper.updateLessonStatus("6", eepApp.getCurrentUser().getAccountId(), unitId, typeId);
		}
		if(isPlaybackFinished)
		{
			aiccInteraction.score = 100;

		}

		// Logs the session seconds counted since the last reset, so each event covers one
		// reporting span.
		if (typeId == 2 || typeId == 4)
		{
			AppHelper
					.logAnalyticsEvent(
							"ContentTime",
							(typeId == 2) ? "Video" : "Audio",
							Integer
									.toString(unitId),
							Long.valueOf(aiccInteraction.sessionTime),
							eepApp);
		}
	}

	/**
	 * Creates a fresh timer and task on each call; the first tick comes one interval after the
	 * start, and the task runs on the timer thread, not the UI thread.
	 */
	private void startUpdateTimer()
	{
		updateTask = new TimerTask() {
			@Override
			public void run() {
				if(isPlaybackFinished){
					aiccInteraction.lastLocation = "0";
				}
				else
				{
					aiccInteraction.lastLocation = String.valueOf(MediaPlayerActivity.this.videoView.getCurrentPosition() / 1000);
				}

				saveProgress();
				sendAiccRequest("putParam");
			}
		};

		updateTimer = new Timer();
		updateTimer.schedule(this.updateTask, this.updateIntervalMs,this.updateIntervalMs);
	}
	
	/**
	 * Requests the stream address with evidId and token, then starts playback with it. Service
	 * errors and unparsable responses both show a toast and close the activity.
	 */
	public void fetchVideoUri(){
		HttpHelper.fetchAsync(eepApp.baseUrl + "video/" + evidId + "?token=" + token , new ServiceResponseListener() {
			@Override
			public void onResponse(ServiceResponse response) {
				if(response.isError()){
					Toast.makeText(eepApp,R.string.error_ocured_during_fetching_video_data,Toast.LENGTH_SHORT).show();
					finish();
				} else {
					try {
						JSONObject json = new JSONObject(response.getResponseString());
						videoUri  = json.getString("VideoUri");

						startVideo();
					} catch(Exception e) {
						e.printStackTrace();
						Logger.verbose(e.getMessage());
						dismissProgress();
						Toast.makeText(eepApp,R.string.error_ocured_during_fetching_video_data,Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			}
		});
	}
	
	/**
	 * Exceptions are swallowed, including the null dialog left when showProgress never ran on the
	 * local-file path.
	 */
	public void dismissProgress(){
		try
		{
			progressDialog.dismiss();
		} catch (Exception e)
		{
			e.printStackTrace();
            Logger.verbose(e.getMessage());
		}
	}
	
	/**
	 * Each call creates a new dialog and overwrites the previous reference.
	 */
	public void showProgress(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Lütfen bekleyiniz");
		progressDialog.show();
	}
	
	/**
	 * Stores a fresh 8-character nonce on each call and builds the token URL from clientId, that
	 * nonce and a fixed redirectUri.
	 */
	public String buildAuthUrl(){
		nonce = AppUtils.randomString(8);
		return eepApp.baseUrl  + "auth/token?clientId=" + eepApp.clientId + "&nonce=" + nonce + "&redirectUri=http://npevid";
	}	

	/**
	 * Returns true only when a download row names a file, the file exists, courseContentDownloads
	 * is set, and the device is either offline or the download state is 3. When online with any
	 * other state it returns false, so the stream is used. It also sets unitId, localFileName and
	 * the header views as side effects.
	 */
	public boolean hasPlayableDownload(){
		Contents contents = null;
		
		if(comingFrom.equals("collection") || comingFrom.equals("detail"))				
			contents = contentsList.get(currentIndex);				
		else
			contents = contentsList.get(0);

		unitId = contents.getUnitID();

		LocalDbHelper dbHelper = LocalDbHelper.getInstance();
		Downloads download = dbHelper.getDownload(contents.getUnitID());
		this.localFileName = null;
		
		if (download != null) {
			localFileName = download.getLocalFileName();
		}

		if(typeId == 4) // Audio
		{
			String eep = eepApp.getCurrentUser().GetEEPUrl();
			int image = AppUtils
					.parseIntOrDefault(contents.getImageId(), -1);
			if (image > 0) {
				courseImage.loadCourseImage(eep,
						eepApp.getCurrentUser().getUserCompanyID(),
						image,
						false, 5, "course");
			}
			courseTitleView.setText(contents.getContentName());
		}
		else{
			courseImage.setVisibility(View.GONE);
			courseTitleView.setVisibility(View.GONE);
		}
		if(this.localFileName == null)
			return false;
		
		boolean isFileExist = AppUtils.fileExists(localFileName);

		if(courseContentDownloads != null && isFileExist)
		{
			if(isFileExist && AppUtils.isConnected(eepApp) && courseContentDownloads.getDownload().getDownloadState() != 3)
			{
				return false;
			}
			else if(isFileExist && !AppUtils.isConnected(eepApp) && courseContentDownloads.getDownload().getDownloadState() != 3)
			{
				return true;
			}
			else if(isFileExist && courseContentDownloads.getDownload().getDownloadState() == 3)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Sends the request and then zeroes the session seconds, so each report carries the seconds
	 * since the previous one. Started online and still online sends any method; a unit that
	 * started offline still sends getParam; putParam is sent in every case. Only a getParam after
	 * going offline from an online start is dropped.
	 */
	private void sendAiccRequest(String method)
	{
		if(isOnlineAtStart && isNetworkConnected)
		{
			aiccInteraction.aiccCommunication(this,method);
			aiccInteraction.sessionTime = 0;
		}
		else if(!isOnlineAtStart && method.equals("getParam"))
		{
			aiccInteraction.aiccCommunication(this,method);
			aiccInteraction.sessionTime = 0;
		}
		else if(method.equalsIgnoreCase("putparam"))
		{
			aiccInteraction.aiccCommunication(this,method);
			aiccInteraction.sessionTime = 0;
		}
	}
}
