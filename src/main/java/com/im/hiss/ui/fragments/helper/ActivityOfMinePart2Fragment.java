/*
 * Same paged pull-to-refresh list as ActivityOfMinePart1Fragment, but the request sends only
 * memberId and page, and the view comes from the part2 layout. On first entry a 1 s delayed
 * refresh loads page 1 and enables pull-up. Pull-down resets logPageNo to 1 and pull-up increments
 * it; each starts an AsyncTask that subscribes to searchActivityWithMe. The main-thread callback
 * replaces or extends activityArray, which the adapter shares, and then notifies the adapter.
 * Tapping a row sends that row's JSON to FunDetailFragment through HomeActivity.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.LongLog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MainActivityAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.mainpage.FunDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityOfMinePart2Fragment extends BaseFragment {
	private static final String TAG = ActivityOfMinePart2Fragment.class.getSimpleName();	

	@BindView(R.id.id_activity_PullToRefreshListView) PullToRefreshListView pullToRefreshListView;

	
	MainActivityAdapter mainActivityAdapter;
	/**
	 * List object handed to the adapter; a null value means the view is being set up for the first
	 * time and triggers the automatic load.
	 */
	ArrayList<JSONObject> activityArray ;
	
	/**
	 * Current 1-based page; page 1 replaces the list's contents, higher pages append to it.
	 */
	private int logPageNo=1;

	
	HomeActivity homeActivity;
	
	
	/**
	 * Wraps the parent's FragmentBundle in the arguments under "DATA_FROME_PARENT".
	 */
	public static ActivityOfMinePart2Fragment newInstance(FragmentBundle fb) {
		ActivityOfMinePart2Fragment fragment = new ActivityOfMinePart2Fragment();

		Bundle args = new Bundle();
		args.putParcelable("DATA_FROME_PARENT", fb);
		fragment.setArguments(args);

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_helper_activity_of_mine_part2, container, false);
		unbinder = ButterKnife.bind(this, view);
		// homeActivity must be a HomeActivity, or this cast throws; item clicks use it to open the
		// detail page.
		homeActivity = (HomeActivity)getActivity();
		
		this.initPull2RefreshListview(pullToRefreshListView);

		return view;
	}



	private void initPull2RefreshListview(final PullToRefreshListView p2rListView){

		// refreshAuto becomes true only when the list is created here; on a later view creation
		// with rows kept, no automatic load runs.
		boolean refreshAuto=false;		//每次全新进入这个主界面,会自动继续这个刷新
		if (activityArray==null){
			activityArray=new ArrayList<JSONObject>();
			refreshAuto=true;
		}

		if (mainActivityAdapter==null){	
			// The adapter holds the activityArray reference, so clearing or adding rows later
			// needs only a notifyDataSetChanged.
			mainActivityAdapter = new MainActivityAdapter(getActivity(),activityArray);
		} 
		p2rListView.setAdapter(mainActivityAdapter);

		/*
		 * Mode.BOTH, meaning it can do both 'push' and 'pull'.
		 * Mode.PULL_FROM_START - This is the default and allows Pulling from the start of the Adapter View
		 * Mode.PULL_FROM_END - Allows Pulling from the end of the Adapter View
		 *  */
		p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		//set pull and refresh callback
		p2rListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				//Do work to refresh the list here. 
				try {
					String text = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);		//updating text

					// Page 1 makes the response handler clear the existing rows first.
					logPageNo = 1;
					new RefreshTotalPage().execute();					
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}


			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {		//   call when pulling up to load the next page
				try {
					String text = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), 
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(text);		//updating text

					// Incremented before loading; an empty page does not step it back, so each
					// further pull-up requests a higher page.
					logPageNo++;
					new LoadNextPage().execute();									
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});


		p2rListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {  
			@Override  
			public void onLastItemVisible() { 
				Log.e(TAG, "at last!!!!!!!!!!!");  
			}  
		});



		//each item click opens its detail page
		p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Log.e(TAG, "list item position = " + position + " is clicked");		//position 从1开始 , header 为0

				Bundle bundle=new Bundle();
				// position counts the header as 0, so the row at position 2 maps to activityArray
				// index 1.
				bundle.putString("KEY_MAIN_DETAIL", activityArray.get(position-1).toString()); //header position 为0
				homeActivity.showOutsideFragment(FunDetailFragment.newInstance(new FragmentBundle(null,bundle)));
			}
		});


		/*
		 * audio while pulling to refresh
		 * */ 
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
		p2rListView.setOnPullEventListener(soundListener);


		if (refreshAuto){
			// The Handler posts to the main thread, where refreshMyListView must touch the view;
			// it fires after 1000 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshMyListView(p2rListView);
				}
			}, 1000);
		}


	}		//end of initPull2RefreshListview

	





	/**
	 * The background work only subscribes; the request runs on the io scheduler and its result is
	 * applied on the main thread, after this task has finished.
	 */
	private class LoadNextPage extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			searchActivityWithMe();
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			// Stops the refresh animation right after the subscription, independent of whether the
			// response has arrived.
			if (pullToRefreshListView!=null){
				pullToRefreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Same work as LoadNextPage; the pull-down handler sets logPageNo to 1 before starting it.
	 */
	private class RefreshTotalPage extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			searchActivityWithMe();
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			super.onPostExecute(result);
			if (pullToRefreshListView!=null){
				pullToRefreshListView.onRefreshComplete();
			}
		}
	}



	/*
	 * refresh loaded list view
	 * */
	private void refreshMyListView(PullToRefreshListView p2rListView){
		try{
			logPageNo=1;
			p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			// setRefreshing requires pull-from-start to be allowed, hence the mode set just
			// before; BOTH afterwards turns on pull-up paging, which is otherwise off.
			p2rListView.setRefreshing();
			p2rListView.setMode(PullToRefreshBase.Mode.BOTH);		//由于setRefreshing()是模拟setMode(PullFromStart),结束后要变回BOTH模式
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	

	private void searchActivityWithMe(){
		try {
			
			HashMap paramsHashMap = new HashMap<>();
			// Unlike part 1, no type is sent.
			paramsHashMap.put("memberId", BaseApplication.getID());
			paramsHashMap.put("page", logPageNo);
			
			HissNetworkInterface.getInstance().searchActivityWithMe(paramsHashMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
				@Override
				public void onError(ApiException e) {
					// Errors are logged and nothing else changes, including logPageNo.
					Log.e(TAG, e.getMessage());
				}

				@Override
				public void onHttpNext(JSONObject jsonObj) {
					//jsonObj  can be null
					try {
						if (jsonObj != null) {
							LongLog.Logout(jsonObj.toString(4));             
							
							// Rows are used only when the response's "type" equals "success"; any
							// other reply is ignored.
							if ( jsonObj.has("type") && jsonObj.getString("type").equals("success") ){
								
								JSONArray dataArray = jsonObj.getJSONArray("data");
								
								/*
								 * only the first page replaces the list; later pages are appended
								 * */
								if (activityArray!=null && activityArray.size()!=0 && logPageNo==1){
									// The check uses logPageNo at response time, so a pull-down
									// made before an older page arrives causes that older page to
									// replace the list.
									activityArray.clear();
								}

								for (int i=0;i<dataArray.length();i++){
									JSONObject obj = dataArray.getJSONObject(i);
									
									activityArray.add( obj );							//加对象
								}


								// An empty page past page 1 shows the last-page toast; an empty
								// first page still notifies so cleared rows leave the screen.
								if (dataArray.length() ==0) {				//no more data
									if (logPageNo!=1){	//已是最后一页
										// Example: pages 1 and 2 are shown, a pull-up asks for
										// page 3, no rows come back, and this toast appears while
										// the list keeps its rows.
										BaseApplication.showToast(getString(R.string.str_fun_already_last_page));
									}
									mainActivityAdapter.notifyDataSetChanged();
								} else {
									mainActivityAdapter.notifyDataSetChanged();			//加数据源完成后,跟一句刷新显示	
								}
								
								Log.e(TAG,"dataArray.length() = " + dataArray.length());
								Log.e(TAG,"activityArray.size() = " + activityArray.size());
							}
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

}
