/*
 * Shows a paged pull-to-refresh list of JSON items fetched from the network, and opens a detail
 * screen when an item is tapped. After binding, initPull2RefreshListview registers two handlers:
 * pull-down sets the page counter to 1, and pull-up increments it. Each handler then starts an
 * AsyncTask whose background step calls searchActivityWithMe. That request carries the member id
 * and page, but no type field. Its main-thread callback clears the shared list on page 1 or
 * appends to it, then always notifies the adapter. The first view built triggers refreshMyListView
 * after a one-second delay, which starts the first load.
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

public class ShopPart2Fragment extends BaseFragment {
    private static final String TAG = ShopPart2Fragment.class.getSimpleName();

    @BindView(R.id.id_activity_PullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * The adapter is constructed around this exact list, so the reply handler updates the screen
     * by mutating the list and then calling notifyDataSetChanged. The list survives view
     * recreation because it is an instance field.
     */
    ArrayList<JSONObject> activityArray;
    MainActivityAdapter mainActivityAdapter;

    HomeActivity homeActivity;

    /**
     * Shared page counter. It is read when the request map is built and again when the reply
     * decides whether to clear. It returns to 1 only on pull-down or refreshMyListView.
     */
    private int logPageNo = 1;

    public static ShopPart2Fragment newInstance(FragmentBundle fb) {
        ShopPart2Fragment fragment = new ShopPart2Fragment();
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
        // Must run before initPull2RefreshListview, because it assigns pullToRefreshListView from
        // the inflated view.
        unbinder = ButterKnife.bind(this, view);

        // The cast throws unless the host is a HomeActivity. The reference opens FunDetailFragment
        // on item taps.
        homeActivity = (HomeActivity) getActivity();

        initPull2RefreshListview(pullToRefreshListView);

        return view;
    }

    private void initPull2RefreshListview(PullToRefreshListView p2rListView) {
        boolean refreshAuto = false;

        // The list is null only on the fragment's first view, which is the case that schedules an
        // automatic load. A rebuilt view keeps its rows and does not reload.
        if (activityArray == null) {
            activityArray = new ArrayList<JSONObject>();
            refreshAuto = true;
        }

        if (mainActivityAdapter == null) {
            mainActivityAdapter = new MainActivityAdapter(getActivity(), activityArray);
        }

        p2rListView.setAdapter(mainActivityAdapter);

        // Pull-up stays disabled until refreshMyListView switches the mode to BOTH. That switch
        // happens only on the automatic first load.
        p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        p2rListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    //refresh total page
                    logPageNo = 1;
                    // The task's background step only subscribes, and the request runs on the io
                    // scheduler. onPostExecute may therefore stop the spinner before the reply
                    // reaches the list.
                    new ShopPart2Fragment.RefreshTotalPage().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    //load next page
                    logPageNo++;
                    // Example: after page 1 is shown, a pull-up makes the counter 2 and the
                    // reply's items are appended after page 1's rows.
                    new ShopPart2Fragment.LoadNextPage().execute();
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

        p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.e(TAG, "list item position = " + position + " is clicked");
                // position 0 is the list header, so position 1 is the first item

                Bundle bundle = new Bundle();
                // Example: tapping position 1 sends list index 0 as a JSON string under
                // KEY_MAIN_DETAIL to the detail fragment.
                bundle.putString("KEY_MAIN_DETAIL", activityArray.get(position - 1).toString());
                homeActivity.showOutsideFragment(FunDetailFragment.newInstance(new FragmentBundle(null, bundle)));
            }
        });

        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
        p2rListView.setOnPullEventListener(soundListener);

        if (refreshAuto) {
            // The Handler is built on the thread running onCreateView, the main thread, so
            // refreshMyListView runs there one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMyListView(p2rListView);
                }
            }, 1000L);
        }

    }// end initPull2RefreshListview

    private void refreshMyListView(PullToRefreshListView p2rListview) {
        try {
            logPageNo = 1;//reset pageNo
            // The refresh is triggered while the mode is pull-from-start only, so the header
            // indicator shows. The mode is then opened to BOTH to enable pull-up paging.
            p2rListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            p2rListview.setRefreshing();
            p2rListview.setMode(PullToRefreshBase.Mode.BOTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            //get data
            searchActivityWithMe();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Call onRefreshComplete when the list has been refreshed.

            if (pullToRefreshListView != null)
                pullToRefreshListView.onRefreshComplete();
        }
    }

    private class LoadNextPage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            //get data
            searchActivityWithMe();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Call onRefreshComplete when the list has been refreshed.

            if (pullToRefreshListView != null)
                pullToRefreshListView.onRefreshComplete();
        }
    }

    private void searchActivityWithMe() {
        try {
            // The page is captured as a string now, so a later change to logPageNo does not alter
            // this request. Unlike the other request variants, no type entry is sent.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("memberId", BaseApplication.getID());
            hashMap.put("page", String.valueOf(logPageNo));

            HissNetworkInterface.getInstance().searchActivityWithMe(hashMap).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    Log.e(TAG, e.getMessage());
                }

                @Override
                public void onHttpNext(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            LongLog.Logout(jsonObject.toString(4));
                            // Only a success reply is applied. A missing data array makes
                            // getJSONArray throw, which is caught below and leaves the list
                            // unchanged.
                            if (jsonObject.has("type") &&
                                    jsonObject.getString("type").equals("success")) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                //if total refresh, need clear data
                                if (
                                        activityArray != null &&
                                                activityArray.size() != 0 &&
                                                logPageNo == 1) {
                                    // The clear depends on logPageNo at reply time being 1, so
                                    // pull-down replaces the list while later pages add to it.
                                    activityArray.clear();
                                }

                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject item = dataArray.getJSONObject(i);
                                    activityArray.add(item);
                                }

                                // if dataArray.length() == 0 , it means the last page
                                if (dataArray.length() == 0) {
                                    // An empty page past page 1 shows the last-page toast, but
                                    // logPageNo is not rolled back. For example, an empty page 4
                                    // leaves the counter at 4, so the next pull-up requests page
                                    // 5.
                                    if (logPageNo != 1) {
                                        BaseApplication.showToast(getString(R.string.str_fun_already_last_page));
                                    }
                                }
                                // Notifying in every success case also covers a page-1 reply with
                                // no items, which has just cleared the list.
                                mainActivityAdapter.notifyDataSetChanged();

                                Log.e(TAG, "dataArray.length() = " + dataArray.length());
                                Log.e(TAG, "activityArray.size() = " + activityArray.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
