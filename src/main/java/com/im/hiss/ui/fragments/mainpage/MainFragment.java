/*
 * Shows a filterable, paged list of activities fetched from the server, and lets the user open one
 * or start publishing a new one. onCreateView binds the views, fills the two spinners with
 * FunTypeEnum and FunStatusEnum labels, and sets up the pull-to-refresh list. A spinner change or
 * the first creation calls refreshMyListView, which starts a pull-down refresh. Pull-down resets
 * logPageNo to 1 and pull-up advances it; both then run searchActivity, which builds the request
 * from the spinner selections and logPageNo. The reply is written into activityArray, the same
 * list the adapter holds, so notifyDataSetChanged is enough to redraw it.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.graphics.Color;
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
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.HissPara;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.FunStatusEnum;
import com.im.hiss.model.FunTypeEnum;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MainActivityAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.HashmapPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainFragment extends BaseFragment {
	private final static String TAG = MainFragment.class.getSimpleName();
	@BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;
	@BindView(R.id.id_spinner_activity_type) NiceSpinner spinnerType;
	@BindView(R.id.id_spinner_activity_status) NiceSpinner spinnerStatus;
	@BindView(R.id.id_activity_PullToRefreshListView) PullToRefreshListView pullToRefreshListView;
	/**
	 * Built only while null, so it is kept across view recreation; it wraps activityArray
	 * directly.
	 */
	MainActivityAdapter mainActivityAdapter;
	/**
	 * Spinner labels, whose indices must line up with spinner positions, because searchActivity
	 * looks up the selected label by its index.
	 */
	List<String> funTypesArray;
	List<String> funStatusArray;
	HomeActivity homeActivity;
	/**
	 * Rows of the current result, one JSONObject per activity; a page 1 reply replaces its
	 * contents and later pages append to it.
	 */
	ArrayList<JSONObject> activityArray;
	/**
	 * 1-based number of the last requested page; it is set before a request and stepped back when
	 * a later page fails or comes back empty.
	 */
	private int logPageNo = 1;

	/**
	 * The FragmentBundle is stored in the arguments under "DATA_FROME_PARENT", so it survives
	 * fragment recreation.
	 */
	public static MainFragment newInstance(FragmentBundle fb) {
		MainFragment fragment = new MainFragment();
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
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Binding must come first, because initTitleBar, the spinner setup and the list setup all
		// use the bound views.
		unbinder = ButterKnife.bind(this, view);
		homeActivity = (HomeActivity) getActivity();
		initTitleBar();
		// Must run before initSpinner, because it creates the label lists the spinners are given.
		initData();
		initSpinner(spinnerType, funTypesArray);
		initSpinner(spinnerStatus, funStatusArray);
		initPull2RefreshListview(pullToRefreshListView);
		return view;
	}
	private void initTitleBar() {
		titleBar.title.setText(getString(R.string.str_ha_bottom1_home));
		titleBar.hideBack();
		titleBar.optionText.setText(getString(R.string.str_main_l1_publish));
		titleBar.optionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}
	/**
	 * Replaces both label lists with new ones built from FunTypeEnum and FunStatusEnum; any old
	 * lists are emptied first.
	 */
	void initData() {
		getResources();
		if (funTypesArray != null && funTypesArray.size() != 0) {
			funTypesArray.clear();
		}
		if (funStatusArray != null && funStatusArray.size() != 0) {
			funStatusArray.clear();
		}
		funTypesArray = FunTypeEnum.getTextArray(getActivity());
		funStatusArray = FunStatusEnum.getTextArray(getActivity());
	}
	/**
	 * Any selection change restarts the list at page 1 through refreshMyListView, so rows from an
	 * earlier filter are replaced, not mixed in.
	 */
	void initSpinner(NiceSpinner spinner, List<String> dataset) {
		spinner.attachDataSource(dataset);
		spinner.setTextColor(Color.parseColor("#FF0071B5"));
		spinner.setBackgroundColor(Color.parseColor("#FFFDFDFE"));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e(TAG, "onItemSelected~~~~~~~~~~~~~~~~~~~~position = " + position);
				refreshMyListView(pullToRefreshListView);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.e(TAG, "onNothingSelected~~~~~~~~~~~~~~~~~~~~");
			}
		});
	}

	private void initPull2RefreshListview(final PullToRefreshListView p2rListView) {
		// On the first call activityArray is null, so it is created and refreshAuto schedules an
		// initial load; when the view is rebuilt later, the old rows and adapter are reused and
		// nothing is reloaded.
		boolean refreshAuto = false;
		if (activityArray == null) {
			activityArray = new ArrayList<JSONObject>();
			refreshAuto = true;
		}
		if (mainActivityAdapter == null) {
			mainActivityAdapter = new MainActivityAdapter(getActivity(), activityArray);
		}
		p2rListView.setAdapter(mainActivityAdapter);
		// Only pull-down is allowed until refreshMyListView widens the mode to BOTH, so no next
		// page can be asked for before page 1 has been requested.
		p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		p2rListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Page 1 makes searchActivity clear the old rows once the reply arrives.
				logPageNo = 1;
				new RefreshTotalPage().execute();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Advanced before the request and stepped back on failure. Example: page 2 is
				// shown, a pull-up asks for page 3, and a failed request sets logPageNo back to 2
				// in onError.
				logPageNo++;
				new LoadNextPage().execute();
			}
		});
		p2rListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Log.e(TAG, "at last!!!!!!!!!!!");
			}
		});
		p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Log.e(TAG, "list item position = " + position + " is clicked");
				Bundle bundle = new Bundle();
				// The position is shifted by one because the refreshable list places one row ahead
				// of the data, so position 1 maps to activityArray index 0. The row goes to
				// FunDetailFragment as a JSON string under "KEY_MAIN_DETAIL".
				bundle.putString("KEY_MAIN_DETAIL", activityArray.get(position - 1).toString());
				homeActivity.showOutsideFragment(FunDetailFragment.newInstance(new FragmentBundle(null, bundle)));
			}
		});
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<>(getActivity());
		p2rListView.setOnPullEventListener(soundListener);
		if (refreshAuto) {
			// The first load waits 1000 ms. The Handler is created in onCreateView, so the
			// Runnable runs on the main thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshMyListView(p2rListView);
				}
			}, 1000);
		}
	}
	/**
	 * Starts a pull-down refresh from code. The mode is narrowed to PULL_FROM_START so that
	 * setRefreshing fires onPullDownToRefresh, then widened to BOTH so the user can pull up for
	 * later pages.
	 */
	private void refreshMyListView(PullToRefreshListView p2rListView) {
		logPageNo = 1;
		p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		p2rListView.setRefreshing();
		p2rListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	private void searchActivity() {
/*
参数为：
params:{
1,发起人(memberId)
2,状态(status)
3,类型(type)
}
* */
		final int numType = spinnerType.getSelectedIndex();
		final int numStatus = spinnerStatus.getSelectedIndex();
		Log.e(TAG, "spinnerType = " + numType + " ; spinnerStatus = " + numStatus);
		// A spinner index of 0 adds no filter. Type is sent as the index minus one, so index 3
		// gives "2"; status is looked up from the selected label through
		// FunStatusEnum.getNumByText. memberId is always sent.
		HashMap paras = new HashMap();
		if (spinnerStatus.getSelectedIndex() != 0) {
			String selectStautsString = funStatusArray.get(spinnerStatus.getSelectedIndex());
			paras.put("status", FunStatusEnum.getNumByText(getActivity(), selectStautsString));
		}
		if (spinnerType.getSelectedIndex() != 0) {
			paras.put("type", "" + (spinnerType.getSelectedIndex() - 1));
		}
		paras.put("memberId", BaseApplication.getID());
		// The outer request carries page (the 1-based logPageNo), rows (the page size from
		// HissPara) and params (the filter map).
		HashMap map = new HashMap();
		map.put("page", logPageNo);
		map.put("rows", HissPara.ACTIVITY_PAGE_SIZE);
		map.put("params", paras);
		HashmapPrinter.print(map);
		// The request runs on the IO scheduler and the callbacks come back on the main thread,
		// where the list and the adapter may be changed.
		HissNetworkInterface.getInstance().searchActivity(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new NetApiCallback<JSONObject>() {
					@Override
					public void onError(ApiException e) {
						Log.e(TAG, e.getMessage());
						// A failed later page undoes the pull-up increment, so the next pull-up
						// asks for the same page again; page 1 stays at 1.
						if (logPageNo > 1) {
							logPageNo--;
						}
					}
					@Override
					public void onHttpNext(JSONObject jsonObj) {
						try {
							if (jsonObj != null) {
								LongLog.Logout(jsonObj.toString(4));
								// Only a reply whose type is "success" changes the list; any other
								// reply is logged and ignored.
								if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
									JSONArray dataArray = jsonObj.getJSONObject("data").getJSONArray("aaData");

									// On page 1 the old rows are cleared before the new ones are
									// appended, so a refresh replaces the list instead of
									// extending it.
									if (activityArray != null && activityArray.size() != 0 && logPageNo == 1) {
										activityArray.clear();
									}
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject obj = dataArray.getJSONObject(i);
										activityArray.add(obj);
									}
									// An empty page 1 leaves the list empty. An empty later page
									// shows a toast, and logPageNo steps back to the last loaded page.
									if (dataArray.length() == 0) {
										if (logPageNo == 1) {
											activityArray.clear();
										} else {
											logPageNo--;
											BaseApplication.showToast(getString(R.string.str_fun_already_last_page));
										}
									}
									mainActivityAdapter.notifyDataSetChanged();
									Log.e(TAG, "dataArray.length() = " + dataArray.length());
									Log.e(TAG, "activityArray.size() = " + activityArray.size());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Runs searchActivity off the main thread for a pull-down; onPostExecute runs on the main
	 * thread and ends the refresh indicator.
	 */
	private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			searchActivity();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Does the same work as RefreshTotalPage, but is started by a pull-up after logPageNo has been
	 * advanced.
	 */
	private class LoadNextPage extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			searchActivity();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pullToRefreshListView.onRefreshComplete();
		}
	}
	/**
	 * ButterKnife binds this to clicks on id_main_titlebar_option; it opens
	 * PublishmentTypeSelectionFragment through the host HomeActivity.
	 */
	@OnClick(R.id.id_main_titlebar_option)
	void publish () {
		Bundle bundle = new Bundle();
		bundle.putString("FRAGMENT_ON_MAIN_ACTIVITY", "HissPara.FRAGMENT_ON_MAIN_ACTIVITY");
		homeActivity.showOutsideFragment(PublishmentTypeSelectionFragment.newInstance(new FragmentBundle(null, null)));
	}
}
