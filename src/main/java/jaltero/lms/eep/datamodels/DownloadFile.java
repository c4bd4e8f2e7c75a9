/*
 * Fetches one stored Download record over HTTP into a local file on a background thread, reports
 * progress to an optional listener and persists state through DatabaseHelper. The constructor
 * loads the record by activity and unit, registers with the app-wide DownloadQueue and starts the
 * thread only when the network check passes. run() ends at once as pending when the queue gave it
 * a positive order. Threads coordinate through the record's status: pause() and cancel() change it
 * from outside, and the copy loop stops as soon as it is no longer DOWNLOADING. error(), cancel(),
 * pause(), and completed() when still downloading, each remove the object from the queue, which
 * lets the queue start the next waiting download.
 */
package jaltero.lms.eep.datamodels;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.api.HttpClientHolder;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import timber.log.Timber;

public class DownloadFile implements Runnable {
	/**
	 * Worker started by download(); stopThread() interrupts it and clears the field.
	 */
	Thread thread;
	private EEPApp eepApp;
	private Download download;
	// The downloaded RandomAccessFile to store the network file
	RandomAccessFile file = null;
	private DownloadFileListener listener;

	private int userId;
	private int companyId;
	private String courseName;
	/**
	 * Progress is saved to the database each time it passes another 10 percent mark;
	 * nextCheckPoint holds the next mark to pass.
	 */
	private final int checkPointInterval = 10; 
	private int nextCheckPoint = 10;
	/**
	 * Copy of the record's content format, used to choose the file extension and in the network
	 * check after a failure.
	 */
	int mTypeId;
	
	public interface DownloadFileListener {
		void updateProgress(Download download);

		void onSizeChanged(Download download);

		void onStarted(Download download);

		void fileDownloaded(Download download, int materialTypeId);

		void onPending(Download download);

		void onError(Download download);

		void onNetworkError(Download download);

		void onDownloadCancel(Download download);

		void onDownloadPause(Download download);

		void onDownloadResume(Download download);

	}

	/**
	 * Largest chunk, in bytes, read from the stream per loop pass.
	 */
	private static final int MAX_BUFFER_SIZE = 1024;

	/*
	 * Constructor; the arguments are not used and no download is attached
	 */
	public DownloadFile(URL url, EEPApp eepApp2, int dataModelId,int unitId, int activityID) {
	}

	/*
	 * Constructor: loads the stored download and queues it
	 */
	public DownloadFile(int activityID, int unitId) {
		eepApp = EEPApp.getInstance();
		companyId = eepApp.getCurrentUser().getUserCompanyID();
		userId = eepApp.getCurrentUser().getUserID();
		// The record must already exist in the database for this activity and unit, since its url
		// is read right away.
		download = DatabaseHelper.getInstance().getDownload(activityID,unitId);
		
		String url_str = download.getDownloadUrl();
		String[] split = url_str.split("/");
		// The last path segment of the url becomes part of the local file name, e.g.
		// "files/intro.pdf" gives "intro.pdf".
		courseName = split[split.length - 1];
		mTypeId = download.getContentFormat();
		
		download.setDownloadStartDate(AppHelper.getCurrentDateTime());
		// getFileName() reads courseName and mTypeId, so it must run after the lines above set
		// them.
		download.setFileName(getFileName());

		// adding to queue
		int queueOrder = eepApp.downloadQueue.AddDownload(this);

		// AddDownload returns -1 when an active slot was free, or the 1-based waiting position
		// otherwise; this value decides whether run() downloads or only marks the record pending.
		download.setQueueOrder(queueOrder);
		download.setStatus(EEPApp.DownloadState.DOWNLOADING.ordinal());

		// When the network check fails no thread starts, and the toast text depends on whether
		// eepApp reports any connection at all.
		if (AppUtils.isNetworkAvailable(eepApp,download.getContentFormat()))
			this.download();
		else {
			Toast toast;
			if (eepApp.isNetworkConnected())
				toast = Toast.makeText(eepApp,
						R.string.settings_3g_warning_msg, Toast.LENGTH_LONG);
			else
				toast = Toast.makeText(eepApp,
						R.string.warningHeaderForNoInternet,
						Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void completed() {
		AppHelper.logAnalyticsEvent("Download", "Complete", Integer.toString(download.getUnitID()), null, eepApp);
		// The guard keeps a paused or cancelled transfer, whose loop also ends by calling this
		// method, from being recorded as complete.
		if (this.getStatus() == EEPApp.DownloadState.DOWNLOADING) {
			download.setStatus(EEPApp.DownloadState.COMPLETE.ordinal());
			download.setDownloadEndDate(AppUtils.currentDateTime());
			// Sets the amount to the full size instead of keeping the running total.
			download.setDownloadAmount(download.getFilesize());
			DatabaseHelper.getInstance().saveDownload(download);
			
			if (this.listener != null) {
				this.listener.fileDownloaded(download, mTypeId);
			}
			// Removing from the queue may promote and resume the next waiting download.
			eepApp.downloadQueue.RemoveDownload(this);
			
		}
		this.stopThread();
	}

	/*
	 * Method to start downloading the file
	 */
	private void download() {
		thread = new Thread(this);
		thread.start();
	}

	private void error() {
		AppHelper.logAnalyticsEvent("Download", "Error", Integer.toString(download.getUnitID()), null, eepApp);
		
		// remove from queue
		eepApp.downloadQueue.RemoveDownload(this);

		// delete downloaded
		DatabaseHelper.getInstance().deleteDownload(this.download);

		if (this.listener != null) {
			this.listener.onError(download);
		}
		this.stopThread();
	}

	/*
	 * Method to return the local file path for the download
	 */
	private String getFileName() {

		String filesDir = eepApp.getFilesDir().getPath();

		// Format 3 gets no course name or extension, e.g. filesDir/7_12_3_9. For other formats,
		// mTypeId 5 with courseName "intro" gives filesDir/7_12_3_9_intro.pdf, while "intro.pdf"
		// gets no second extension; 2 and 4 always get ".mp4".
		if (download.getContentFormat() == 3)

		{
			return  filesDir + "/" + companyId
					+ "_" + userId
					+ "_" + download.getActivityID()
					+ "_" + download.getUnitID();
		} else {

			String extension = "";
			if (mTypeId == 2 ||  mTypeId == 4)
				extension = ".mp4";
				
			else if (mTypeId == 5 && !courseName.contains(".pdf")  && !courseName.contains(".PDF"))
				extension = ".pdf";
			
			String fileName = companyId
					+ "_" + userId
					+ "_" + download.getActivityID()
					+ "_" + download.getUnitID()
					+ "_" + courseName + extension;
			
			return filesDir + "/" + fileName;
		}
	}

	private void isCheckPoint() {
		// Example: size 2000 and amount 220 give 11 percent, which passes the mark of 10, so the
		// record is saved and the mark becomes 20. The mark moves one step per call, so a large
		// jump is caught up over the following chunks.
		float downloadPercentage = (float) download.getDownloadAmount() / download
				.getFilesize() * 100;
		
		if(downloadPercentage > nextCheckPoint) {
			DatabaseHelper.getInstance().saveDownload(download);
			nextCheckPoint = nextCheckPoint+ checkPointInterval;
		}
	}
	/*
	 * Method to cancel downloading the file
	 */
	public void cancel() {
		AppHelper.logAnalyticsEvent("Download", "Cancel", Integer.toString(download.getUnitID()), null, eepApp);
		// The loop in run() tests status on each pass, so the status change below is what ends it.
		this.stopThread();
		eepApp.downloadQueue.RemoveDownload(this);

		download.setStatus(EEPApp.DownloadState.CANCEL.ordinal());

		// delete downloaded
		DatabaseHelper.getInstance().deleteDownload(this.download);

		if (this.listener != null) {
			listener.onDownloadCancel(this.download);
		}

	}

	public Download getDownload() {
		return download;
	}

	/*
	 * Method to return the download amount with respect to existing file.
	 */
	public int getDownloadAmount() {
		if (download != null)
			return download.getDownloadAmount();
		else
			return -1;
	}

	public RandomAccessFile getFile() {
		return this.file;
	}

	/*
	 * Method to return the size of file in bytes
	 */
	public int getSize() {

		// Zero or unset sizes are reported as -1, which run() uses to decide whether to store the
		// server's length.
		if (download != null && download.getFilesize() > 0)
			return download.getFilesize();
		else
			return -1;
	}

	/*
	 * Method to return the status of download operation
	 */
	public EEPApp.DownloadState getStatus() {
		// Turns the stored ordinal back into the enum; without a record it reports INITIAL.
		if (download != null)
			return EEPApp.DownloadState.values()[download.getStatus()];
		else
			return EEPApp.DownloadState.INITIAL;
	}

	public int getUnitId() {
		return download.getUnitID();
	}

	/*
	 * Method to return the URL string
	 */
	public String getUrl() {
		return download.getDownloadUrl();
	}

	public void pause() {
		AppHelper.logAnalyticsEvent("Download", "Pause", Integer.toString(download.getUnitID()), null, eepApp);
	
		// Pause saves the record with its amount, so a later resume seeks past those bytes; the
		// running loop ends when it sees PAUSED.
		eepApp.downloadQueue.RemoveDownload(this);
		download.setStatus(EEPApp.DownloadState.PAUSED.ordinal());
		DatabaseHelper.getInstance().saveDownload(getDownload());
		if (this.listener != null) {
			listener.onDownloadPause(this.download);
		}
	}

	/*
	 * Runnable class method implementation
	 */
	@Override
	public void run() {

		// A positive queue order means the active slots are full, so the thread only saves PENDING
		// and ends. DownloadQueue later sets the order to -1 and calls resume().
		if (download.getQueueOrder() > 0) {
			download.setStatus(EEPApp.DownloadState.PENDING.ordinal());
			DatabaseHelper.getInstance().saveDownload(download);
			if (this.listener != null) {
				this.listener.onPending(this.download);
			}
			return;
		}
		File filePat = new File(getFileName());
		InputStream stream = null;

		try {

			String url = download.getDownloadUrl();

			// Urls without a scheme are fetched over https.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "https://" + url;
			}

			URL lastNewUrl = new URL(url);
			// open connection to url
			OkHttpClient client = HttpClientHolder.getInstance().getDefaultClient();
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(lastNewUrl);
			Response response = client.newCall(requestBuilder.build()).execute();
			// Any status outside 200–299 fails and the record is deleted through error(), e.g. 404
			// / 100 gives 4.
			if (response.code() / 100 != 2) {
				response.close();
				error();
				Timber.d(
						"Make sure response code is in the 200 range. connection.getResponseCode(): %s",
						response.code());
				return;
			}

			// get Content Length of download. Useful for Progress Bar display
			int fileSize = (int) (response.body().contentLength());

			if (fileSize < 1) {
				response.close();
				error();
				Timber.d("Check for valid content length.");
				return;
			}

			// The size is stored only the first time; a resumed record keeps its saved size.
			if (getSize() <= 0) {
				// set file size
				download.setFilesize(fileSize);
				if (listener != null)
					listener.onSizeChanged(download);

				DatabaseHelper.getInstance().saveDownload(download);
			}

			// create the local file and open it as a RandomAccessFile
			if (!filePat.exists()) {
				try {
					filePat.createNewFile();
				} catch (IOException e) {
				}
			}
			file = new RandomAccessFile(filePat, "rw");

			// A new download starts writing at byte 0 and a resumed one after its saved bytes.
			file.seek(getDownloadAmount());

			if (listener != null)
				listener.onStarted(download);

			// get the input stream of the response body
			stream = response.body().byteStream();

			// buffer for reading incoming bytes
			byte buf[];

			while (this.getStatus() == EEPApp.DownloadState.DOWNLOADING) {
				
				// A cancelling download URL equal to this url stops the download: it is reset to ""
				// and the record deleted, without calling completed().
				if((EEPApp.getInstance().getCancellingDownloadUrl().equals(download.getDownloadUrl()))) {
					EEPApp.getInstance().setCancellingDownloadUrl("");
					DatabaseHelper.getInstance().deleteDownload(download);	
					return;
				} else {	
					
				// size buffer according to how much of the file is left to
				// download
				if ((getSize() - getDownloadAmount()) > MAX_BUFFER_SIZE) {
					buf = new byte[MAX_BUFFER_SIZE];
				} else {
					buf = new byte[(getSize() - getDownloadAmount())];
				}
	
				// write buffer read from stream to RandomAccessFile
				int read = stream.read(buf);
	
				if (read > 0) {
					// write buffer to "raf" RandomAccessFile
					file.write(buf, 0, read);
					download.setDownloadAmount(download.getDownloadAmount() + read);
	
					if (listener != null) {
						if (eepApp.isTablet()) {
							// On tablets progress is sent only when the amount mod 1000 is under
							// 100, e.g. at 5050 bytes but not at 5400, which cuts the number of UI
							// updates.
							if (getDownloadAmount() % 1000 < 100) {
								listener.updateProgress(download);
							}
						} else
							listener.updateProgress(download);
					}
					
					isCheckPoint();		
					
					Intent intent = new Intent("RefreshDownloads");
					intent.putExtra("downloadUrl", download.getDownloadUrl());
					intent.putExtra("totalSize", download.getFilesize());
					intent.putExtra("downloadedSize", download.getDownloadAmount());
					intent.putExtra("status", download.getStatus());
				} else {
					break;
				}
				}
			}
			
			// Reached both when the stream ends and when pause or cancel changed the status;
			// completed() finalises only the first case.
			completed();
			 
			 
			 // send message to fragment
			Intent intent = new Intent("RefreshDownloads");
			intent.putExtra("downloadUrl", download.getDownloadUrl());
			intent.putExtra("totalSize", download.getFilesize());
			intent.putExtra("downloadedSize", download.getDownloadAmount());
			intent.putExtra("status", download.getStatus());
			// Screens listening for "RefreshDownloads" receive the final size, amount and status.
			LocalBroadcastManager.getInstance(EEPApp.getInstance()).sendBroadcast(intent);
			
		} catch (Exception e_) {
			// Any exception marks the record AUTOPAUSED, deletes it from the database and reports
			// onNetworkError, whatever the network state.
			e_.printStackTrace();
			if (AppUtils.isNetworkAvailable(eepApp, mTypeId)) {
				download.setStatus(EEPApp.DownloadState.AUTOPAUSED.ordinal());
				DatabaseHelper.getInstance().deleteDownload(download);
				if (listener != null)
					listener.onNetworkError(this.download);

			} else {
				download.setStatus(EEPApp.DownloadState.AUTOPAUSED.ordinal());
				DatabaseHelper.getInstance().deleteDownload(download);
				if (listener != null)
					listener.onNetworkError(this.download);
			}
		} finally {
			// close file and input stream
			if (file != null) {
				try {
					file.close();
				} catch (Exception e) {
				}
			}
			if (stream != null)
				try {
					stream.close();
				} catch (Exception e) {
				}
		}
	}

	public void resume() {
		AppHelper.logAnalyticsEvent("Download", "Resume", Integer.toString(download.getUnitID()), null, eepApp);
		download.setStatus(EEPApp.DownloadState.DOWNLOADING.ordinal());
		DatabaseHelper.getInstance().saveDownload(download);
		// Each call starts a fresh Thread; the record is saved as DOWNLOADING first so that the
		// new run() enters the copy loop.
		this.download();
		if (this.listener != null) {
			listener.onDownloadResume(this.download);
		}
	}

	public void setDownload(Download download) {
		this.download = download;
	}

	public void setDownloadFileListener(DownloadFileListener listener) {
		this.listener = listener;

	}

	/**
	 * Interrupts only a live or already-interrupted thread and then drops the reference; any other
	 * thread reference is kept.
	 */
	void stopThread() {
		if (thread == null)
			return;
		if (thread.isInterrupted() || thread.isAlive()) {
			thread.interrupt();
			thread = null;
		}
	}
}
