/*
 * Lists the user's downloads in a grid, opens or deletes finished items and cancels unfinished
 * ones. onCreateView builds the view, adapter and click handling once and keeps them. onResume
 * refills the shared `downloads` list from DatabaseHelper and sets the screen title. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, updates the progress of the
 * entry with the same URL, or reloads the whole list from the database when no entry matches. Each
 * change to `downloads` is followed by an adapter refresh and an empty-view update.
 */
package jaltero.lms.eep.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.PDFViewerActivity;
import jaltero.lms.eep.adapters.DownloadListAdapter;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.enums.ContentFormatType;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;
import jaltero.lms.eep.utils.helpers.NativePlayerHandler;

import java.util.ArrayList;

public class DownloadsFragment extends BaseFragment {
	
	GridView gridView;
	private DownloadListAdapter adapter;
	/**
	 * Starts empty and is replaced in onCreateView by the list returned from the database; after
	 * that it is only cleared, refilled or trimmed in place, so the adapter built on it sees the
	 * changes.
	 */
	private ArrayList<Download> downloads= new ArrayList<Download>();

	/**
	 * Cached so that a second onCreateView returns the same view and keeps the existing adapter
	 * and listeners instead of building them again.
	 */
	private View rootView;
	private EncTextView emptyView;

	// Throttles adapter refreshes while a download is in progress
	private int refreshCounter=500;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The local is used only for the final reload; the title loop below calls getInstance each
		// time.
		DatabaseHelper db=DatabaseHelper.getInstance();
		// Emptied first and refilled only after the title work, so the list is rebuilt from the
		// database on every resume.
		downloads.clear();
		setTitleRes(R.string.downloads);
		// The title from the string resource is overridden if a tab item has tabIdentifier
		// "downloadTab" (case ignored): the first menu entry with menuValue 6 then supplies the
		// title. Null tab items, null identifiers and a null or empty menu list leave the resource
		// title in place.
		int size = DatabaseHelper.getInstance().getTabItems().size();
        for(int i=0;i<size;i++){
            if(DatabaseHelper.getInstance().getOriginalMenuNames() != null && DatabaseHelper.getInstance().getOriginalMenuNames().size() != 0) {
                if (DatabaseHelper.getInstance().getTabItems().get(i) != null && DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier != null){
                    if (DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier.equalsIgnoreCase("downloadTab") && DatabaseHelper.getInstance().getOriginalMenuNames().size() > 0) {
                        int sizeMenu = DatabaseHelper.getInstance().getOriginalMenuNames().size();
                        for (int k = 0; k < sizeMenu; k++) {
                            if (DatabaseHelper.getInstance().getOriginalMenuNames().get(k).getMenuValue() == 6) {
                                setTitle(DatabaseHelper.getInstance().getOriginalMenuNames().get(k).getMenuName());
                                break;
                            }
                        }
                    }
                }
            }
        }
		// Relies on onCreateView having run, since adapter and emptyView are set there; the empty
		// text shows only when no downloads remain.
		downloads.addAll(db.getDownloads());
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(downloads.size()>0? View.GONE:View.VISIBLE);


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
        // Senders must use the action "RefreshDownloads"; the receiver stays registered from
        // onCreate until onDestroy, including while the fragment is paused.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, new IntentFilter("RefreshDownloads"));
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView==null) {
			rootView= inflater.inflate(R.layout.fragment_download, container, false);
			emptyView=(EncTextView)rootView.findViewById(R.id.tv_emptyInfo);
			// Replaces the field's list, and the adapter below is built on this new one.
			downloads=DatabaseHelper.getInstance().getDownloads();
	        gridView=(GridView)rootView.findViewById(R.id.gridView);
			adapter=new DownloadListAdapter(getContext(), downloads);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int position,long id) {
					// Both the Download object and its position are captured now; the delete
					// handlers later remove by this position and delete by this object.
					final Download download = downloads.get(position);
					// Status is stored as an int and compared with the ordinal of COMPLETE.
					// Finished items get an open/delete/dismiss dialog; any other status gets a
					// cancel/dismiss dialog.
					if(download.getStatus()==EEPApp.DownloadState.COMPLETE.ordinal())
					{
						final Dialog dialog = new Dialog(getContext());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.alertview_download_completed_actions);
						EncButton btnAc = (EncButton)dialog.findViewById(R.id.btn_ac);
						btnAc.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
                                int contentFormat = download.getContentFormat();
                                // The stored format is used as an index into values(), so it must
                                // be a valid ordinal; a value outside the range throws
                                // ArrayIndexOutOfBoundsException.
                                ContentFormatType contentFormatType = ContentFormatType.values()[contentFormat];

                                if (contentFormatType == ContentFormatType.ContentFormat_PDF) {
									// Started from the application context, which is why
									// FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag
									// when a non-activity context starts an activity.
									Intent intent = new Intent(EEPApp.getInstance(),PDFViewerActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.putExtra("unitId", download.getUnitID());
									intent.putExtra("activityId", download.getActivityID());
                                    intent.putExtra("aiccId", download.getAiccSystemID());
                                    intent.putExtra("interactionId", download.getInteractionID());
                                    // The courseID extra carries the unit ID, the same value as
                                    // unitId.
                                    intent.putExtra("courseID", download.getUnitID());
									EEPApp.getInstance().startActivity(intent);								
								}
                                else
                                if (contentFormatType == ContentFormatType.ContentFormat_VIDEO || contentFormatType == ContentFormatType.ContentFormat_PODCAST) {

                                    NativePlayerHandler nativePlayerHandler = new NativePlayerHandler(EEPApp.getInstance(), download);
                                    // When online, getCourseDataAndOpenDownloadedFile is called;
                                    // when offline, only openDownloadedFile. Formats other than
                                    // PDF, video and podcast do nothing after the dialog closes.
                                    if (EEPApp.getInstance().isNetworkConnected()) {
                                        nativePlayerHandler.getCourseDataAndOpenDownloadedFile();
                                    }else{
                                        nativePlayerHandler.openDownloadedFile();
                                    }
                                }
							}
						});
						EncButton btnSil = (EncButton)dialog.findViewById(R.id.btn_sil);
						btnSil.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Asks for confirmation before deleting; cancelling this prompt
								// leaves the list and the database unchanged.
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setMessage(R.string.delete_msg)
								       .setPositiveButton(R.string.sil, new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
													// The list entry is removed before the database
													// record so that the adapter refresh and empty check
													// reflect the deletion.
													downloads.remove(position);
									         		DatabaseHelper dh=DatabaseHelper.getInstance();
									         		dh.deleteDownload(download);
									         		adapter.notifyDataSetChanged();
									         		emptyView.setVisibility(downloads.size()>0? View.GONE:View.VISIBLE);
								           }
								       })
								       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	   
								           }
								       }).create();
								builder.show();
							}
						});
						EncButton btnVazgec = (EncButton)dialog.findViewById(R.id.btn_vazgec);
						btnVazgec.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
					else
					{
						final Dialog dialog = new Dialog(getContext());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.alertview_download_downloading_actions);

						EncButton btnSil = (EncButton)dialog.findViewById(R.id.btn_sil);
						btnSil.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setMessage(R.string.indirmeyi_iptal_et_uyari)
								       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
                                               // The download URL is passed to
                                               // setCancellingDownloadUrl before the entry is
                                               // removed from the list and the database.
                                               EEPApp.getInstance().setCancellingDownloadUrl(download.getDownloadUrl());
													downloads.remove(position);
                                               DatabaseHelper dh = DatabaseHelper.getInstance();
                                               dh.deleteDownload(download);
                                               adapter.notifyDataSetChanged();
                                               emptyView.setVisibility(downloads.size() > 0 ? View.GONE : View.VISIBLE);


                                           }
								       })
								       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								           public void onClick(DialogInterface dialog, int id) {
								        	   
								           }
								       }).create();
								builder.show();
							}
						});
						EncButton btnVazgec = (EncButton)dialog.findViewById(R.id.btn_vazgec);
						btnVazgec.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			});
		}
		return rootView;
	}

	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras default to 0, so a broadcast without totalSize skips the in-place
			// update and forces a database reload.
			String downloadUrl=intent.getStringExtra("downloadUrl");
			int totalSizeInBytes = intent.getIntExtra("totalSize", 0);
			int downloadedSizeInBytes = intent.getIntExtra("downloadedSize", 0);
			int downloadStatus = intent.getIntExtra("status", 0);
			boolean tryDB=true;
			// The in-place update runs only when a positive total size is present.
			if(totalSizeInBytes>0)
				for(Download d:downloads)
				{
					// Entries are matched by URL; the first entry with the same URL is updated and
					// the loop stops.
					if(d.getDownloadUrl().equals(downloadUrl)) {
						d.setFilesize(totalSizeInBytes);
						d.setDownloadAmount(downloadedSizeInBytes);
						d.setStatus(downloadStatus);
						// Completion refreshes the grid at once and resets the throttle so that
						// the next download starts with a full count.
						if(downloadStatus==EEPApp.DownloadState.COMPLETE.ordinal()) {
							adapter.notifyDataSetChanged();
							refreshCounter=500;
						}
						else
						{
							// The counter is shared by all downloads. Starting from 500, the grid
							// is redrawn only on the 500th progress broadcast, and the counter
							// then resets; the entry's fields are still updated on every
							// broadcast.
							refreshCounter--;
							if(refreshCounter<=0)
							{
								refreshCounter=500;
								adapter.notifyDataSetChanged();
							}
						}
						// A match means the data is already current, so the database reload below
						// is skipped.
						tryDB=false;
						break;
					}
				}
			// Runs for unknown URLs or broadcasts without a size, rebuilding the list from the
			// database so new or removed downloads appear.
			if(tryDB)
			{
				DatabaseHelper db = DatabaseHelper.getInstance();
				downloads.clear();
				downloads.addAll(db.getDownloads());
				// If no adapter exists yet, one is built on the refilled list and attached to
				// gridView; otherwise the existing adapter is notified.
				if(adapter!=null)
					adapter.notifyDataSetChanged();
				else {
					adapter = new DownloadListAdapter(getContext(), downloads);
					gridView.setAdapter(adapter);
				}
				emptyView.setVisibility(downloads.size()>0? View.GONE:View.VISIBLE);
			}
		}

	};

}
