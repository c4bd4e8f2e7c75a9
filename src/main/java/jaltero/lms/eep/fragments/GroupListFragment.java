/*
 * Shows the user's social groups as a grid on tablets or as a pull-to-refresh list on phones,
 * loading them through WebApi.getSocialGroups on background AsyncTasks. Both tasks refill the
 * shared groups list that the adapter is built over, then notify that adapter. LoadMoreGroupsTask
 * creates the adapter on its first result, while RefreshGroupsTask only notifies an existing one.
 * pageLimit grows by 100 as scrolling nears the end, and each load-more asks for that many groups.
 * After a refresh, social rights are fetched until one response arrives.
 */
package jaltero.lms.eep.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.markupartist.android.widget.PullToRefreshListView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.GroupListAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.EEPListItem;
import jaltero.lms.eep.datamodels.UserSocialRights;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class GroupListFragment extends BaseFragment {

	private PullToRefreshListView pullToRefreshList;
	private View rootView;
	private Context context;
	private EEPApp app;
	private EncTextView emptyMessage;
	private ProgressBar footerProgress, loadingProgress;
	/**
	 * Only set on tablets; on phones the adapter is read back from the list instead.
	 */
	GroupListAdapter gridAdapter;
	
	/**
	 * Passed to the tasks as forceRefresh: true for pull-to-refresh and the startup refresh, false
	 * for page loads.
	 */
	private Boolean isRefreshing = false;
	/**
	 * The adapter wraps this same list object, so tasks clear and refill it in place and then call
	 * notifyDataSetChanged, rather than assigning a new list.
	 */
	ArrayList<EEPListItem> groups = new ArrayList<EEPListItem>();
	private GridView gridView;
	
	/**
	 * Group count requested by load-more and the most items a refresh keeps; it starts at 100 and
	 * only grows.
	 */
	private int pageLimit = 100;
	/**
	 * Set after any rights response, even one that failed to parse, so later refreshes just hide
	 * the progress.
	 */
	private boolean rightsLoaded = false;

	/**
	 * On phones the list hands back a HeaderViewListAdapter, so the GroupListAdapter inside it is
	 * unwrapped. Returns null until LoadMoreGroupsTask has set an adapter.
	 */
	private GroupListAdapter getCurrentAdapter() {
		if (EEPApp.getInstance().isTablet()) {
			return this.gridAdapter;
		}
		HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) pullToRefreshList.getAdapter();
		if (hAdapter != null) {
			return (jaltero.lms.eep.adapters.GroupListAdapter) hAdapter.getWrappedAdapter();
		}
		return null;
	}
	/**
	 * A parse error is only printed and leaves the stored rights unchanged. A network failure
	 * leaves rightsLoaded false, so the next refresh asks again.
	 */
	private void fetchUserRights() {
		if (EEPApp.getInstance().isNetworkConnected()) {
			showProgress();
			WebApi.getSocialRightList(getContext(), new ResponseCallback() {

				@Override
				public void onResponse(String body) {
					UserSocialRights rights = null;
					try{
						Gson gson = new Gson();
						rights = gson.fromJson(body, UserSocialRights.class);
						EEPApp.getInstance().setSocialRights(rights);
					}catch(Exception e1){
						e1.printStackTrace();
					}
					rightsLoaded = true;
					hideProgress();
				}
				
				@Override
				public void onFailure(IOException e, String errMsg) {
					hideProgress();
				}
			});
		}
		
		else {
			hideProgress();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(R.string.my_groups);
		
		// If a tab item is identified as "groupsTab", the title becomes the name of the first
		// original menu entry whose value is 3; otherwise the string resource title stays.
		for (int i = 0; i < DatabaseHelper.getInstance().getTabItems().size(); i++) {
			if (DatabaseHelper.getInstance().getOriginalMenuNames() != null && DatabaseHelper.getInstance().getOriginalMenuNames().size() != 0) {
				if (DatabaseHelper.getInstance().getTabItems().get(i) != null) {
					if (DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier != null) {
						if (DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier.equalsIgnoreCase("groupsTab")) {
							if (DatabaseHelper.getInstance().getOriginalMenuNames().size() > 0) {
								for (int j = 0; j < DatabaseHelper.getInstance().getOriginalMenuNames().size(); j++) {
									if (DatabaseHelper.getInstance().getOriginalMenuNames().get(j).getMenuValue() == 3) {
										setTitle(DatabaseHelper.getInstance().getOriginalMenuNames().get(j).getMenuName());
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Loads only when nothing is shown yet, so returning to this fragment keeps the current
		// list and page limit.
		if (groups.size() == 0) {
            refreshList(false);
        }
	}
	
	private EEPListItem getListItem(int position){
		if (EEPApp.getInstance().isTablet()) {
			return this.groups.get(position);
		}
		// Phone list positions sit one ahead of adapter positions, so position 1 maps to item 0.
		return getCurrentAdapter().getItem(position - 1);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and kept across view recreation, but the listeners below
		// are attached again on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.group_list, container, false);
			mainActivity = (MainActivity) getActivity();
			app = EEPApp.getInstance();
			footerProgress = new ProgressBar(app,null,android.R.attr.progressBarStyleSmall );
			context = mainActivity.getApplicationContext();
			emptyMessage = (EncTextView) rootView.findViewById(R.id.empty_group_msg);
			emptyMessage.setVisibility(View.INVISIBLE);
			
		}
		if (EEPApp.getInstance().isTablet()) {
			loadingProgress = (ProgressBar) rootView.findViewById(R.id.grp_loading);
			gridView = (GridView) rootView.findViewById(R.id.group_grid_view);
			
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
					v.setSelected(true);
					
					int groupId = groups.get(position).getListItemId();
					
					// Resets GroupNewsFragment's static last-opened id before a group is opened
					// from the grid.
					GroupNewsFragment.lastOpenedObjectId = -1;
					
					((BaseFragment)getParentFragment()).replaceFragment(
							GroupNewsFragment.newInstance(groupId,getListItem(position).getListItemTitle(),getListItem(position).getListItemDetail()),true);
					
				}
			});
			gridView.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
		            int count = view.getLastVisiblePosition();
		            
		            // The limit grows by 100 before the task starts, so later scroll events in the
		            // same range don't start more tasks. Example: when the last visible position
		            // reaches 99, the limit becomes 200 and the task asks for 200 groups.
		            if(count >= pageLimit - 1) {
		            	pageLimit = pageLimit + 100;
		            	isRefreshing = false;
		            	loadingProgress.setVisibility(View.VISIBLE);
						new LoadMoreGroupsTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
		            } 
				}
			});
		} else {
			pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
			pullToRefreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
					v.setSelected(true);
					
					int groupId = getListItem(position).getListItemId();
					((BaseFragment)getParentFragment()).replaceFragment(
							GroupNewsFragment.newInstance(groupId,getListItem(position).getListItemTitle(),getListItem(position).getListItemDetail()),true);
					
				}
			});
			pullToRefreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
	
				@Override
				public void onRefresh() {
					isRefreshing = true;
					// The full progress indicator appears only when no groups are shown yet.
					if (groups.size() == 0) {
						showProgress();
			        }
					new RefreshGroupsTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
				}
			});
			
			pullToRefreshList.setOnScrollListener(new OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
		            int count = view.getLastVisiblePosition();
		            
		            // The phone threshold is pageLimit itself rather than pageLimit - 1: with a
		            // limit of 100, the load starts when the last visible position reaches 100 and
		            // asks for 200. The footer spinner added here is removed when the task
		            // finishes.
		            if(count >= pageLimit ) {
		            	pageLimit = pageLimit + 100;
		            	isRefreshing = false;
		            	pullToRefreshList.addFooterView(footerProgress);
						new LoadMoreGroupsTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, isRefreshing);
		            } 
				}
			});
		}
		
		mainActivity.setTitle(R.string.title_grouplist);

		return rootView;
	}
	
	/**
	 * Queues a LoadMoreGroupsTask with false, then, if online, a RefreshGroupsTask with true. Both
	 * use SERIAL_EXECUTOR, so the page load finishes first and creates the adapter, and the
	 * refresh result then replaces the list contents.
	 */
	public void refreshList(Boolean forceRefresh){
		showProgress();
		isRefreshing = false;
		new LoadMoreGroupsTask().executeOnExecutor(
				AsyncTask.SERIAL_EXECUTOR, isRefreshing);
		if (EEPApp.getInstance().isNetworkConnected()) {
			isRefreshing = true;
			if (groups.size() == 0) {
				showProgress();
	        }
			new RefreshGroupsTask().executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, isRefreshing);
		}
		else{
			hideProgress();
		}
		
	}
	/**
	 * Requests groups with a limit of -1, then keeps at most the first pageLimit results.
	 */
	class RefreshGroupsTask extends AsyncTask<Boolean, Void, ArrayList<EEPListItem>> {
    	protected ArrayList<EEPListItem> doInBackground(Boolean... forceRefresh) {
            return WebApi.getSocialGroups(context,forceRefresh[0],-1);
        }
        protected void onPostExecute(ArrayList<EEPListItem> result) {
            super.onPostExecute(result);
            if (isAdded()) {
            	
            	groups.clear();
            	// Example: 250 results with pageLimit 100 keep items 0 to 99; 30 results keep all
            	// 30.
            	for (int i = 0; i < pageLimit; i++) {
            		if (i >= result.size()) {
            			break;
            		}
            		groups.add(result.get(i));
            	}
                
            	// A null adapter means the list is refilled but not yet shown; a later
            	// LoadMoreGroupsTask builds the adapter over it.
            	ArrayAdapter adapter = getCurrentAdapter();
            	
            	if (adapter != null) {
            		adapter.notifyDataSetChanged();
                }
            	
            	if(!EEPApp.getInstance().isTablet()){
            		pullToRefreshList.onRefreshComplete();
	            }
            	
                if(result.size() == 0){
                	emptyMessage.setVisibility(View.VISIBLE);
	            }
	            else{
	            	emptyMessage.setVisibility(View.INVISIBLE);
	            }
            }
            // Runs even when the fragment is no longer added, so the first refresh still triggers
            // the rights request.
            if (rightsLoaded) {
            	hideProgress();
			} else{
				fetchUserRights();
			}
            
        }
 }	
	/**
	 * pageLimit is read on the background thread, so the request uses the value at run time,
	 * including any growth made after the task was queued.
	 */
	class LoadMoreGroupsTask extends AsyncTask<Boolean, Void, ArrayList<EEPListItem>> {
    	protected ArrayList<EEPListItem> doInBackground(Boolean... forceRefresh) {
            return WebApi.getSocialGroups(context,forceRefresh[0],pageLimit);
        }
        protected void onPostExecute(ArrayList<EEPListItem> result) {
            super.onPostExecute(result);
            if (isAdded()) {
            	
            	
            	groups.clear();
            	groups.addAll(result);
            	
                
			    ArrayAdapter adapter = getCurrentAdapter();
            	
            	if (adapter != null) {
            		adapter.notifyDataSetChanged();
                }
            	else{
            		// The first result builds the adapter over groups. The grid keeps it in
            		// gridAdapter, while the phone list wraps it and getCurrentAdapter unwraps it
            		// later.
            		GroupListAdapter newAdapter = new GroupListAdapter(context, groups);
            		
            		if (EEPApp.getInstance().isTablet()) {
            			gridAdapter = newAdapter;
            			gridView.setAdapter(newAdapter);
            		}else{
            			pullToRefreshList.setAdapter(newAdapter);
            		}
            	}
            	// An empty result leaves the main progress showing until the refresh path or the
            	// rights request hides it.
            	if (groups.size() > 0) {
            		hideProgress();
    			}
            	if (EEPApp.getInstance().isTablet()) {
                	loadingProgress.setVisibility(View.GONE);
    			}else{
    				pullToRefreshList.removeFooterView(footerProgress);
    			}
               
                // The empty message follows this page's result size, so a later refresh can change
                // it again.
                if(result.size() == 0){
                	emptyMessage.setVisibility(View.VISIBLE);
	            }
	            else{
	            	emptyMessage.setVisibility(View.INVISIBLE);
	            }
            }
        }
 }	
}
