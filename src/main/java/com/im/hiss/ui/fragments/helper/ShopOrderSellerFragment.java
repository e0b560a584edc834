/*
 * Shows a paged list for the stored member in a PullToRefreshListView inside HomeActivity.
 * Creating the view sets up the adapter and listeners, and on the first creation schedules an
 * automatic refresh. Each pull changes logPageNo and starts an AsyncTask that calls
 * searchActivityWithMe. That method requests the page for BaseApplication.getID(); on a "success"
 * reply it clears the rows for page 1 and appends the "data" items. The listeners, the tasks and
 * the network callback share activityArray, mainActivityAdapter and logPageNo, and tapping a row
 * opens FunDetailFragment with that row's JSON.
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

/**
 * Seller order list built on pull-to-refresh: pulling down reloads from page 1 and pulling up
 * increments the page.
 */
public class ShopOrderSellerFragment extends BaseFragment {

    private static final String TAG =
            ShopOrderSellerFragment.class.getSimpleName();

    /**
     * The FragmentBundle is kept under "DATA_FROME_PARENT" in the arguments, so it survives
     * recreation.
     */
    public static ShopOrderSellerFragment newInstance(FragmentBundle fb)
    {
        ShopOrderSellerFragment fragment = new ShopOrderSellerFragment();

        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    HomeActivity homeActivity;

    /**
     * Non-private so ButterKnife can assign it when onCreateView binds the view.
     */
    @BindView(R.id.id_activity_PullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * The row list given to mainActivityAdapter; network results are added here and the adapter is
     * then notified.
     */
    ArrayList<JSONObject> activityArray;
    /**
     * One-based page number sent as "page": reset to 1 on a pull-down or automatic refresh and
     * incremented on each pull-up.
     */
    private int logPageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout
                        .fragment_helper_activity_of_mine_part2
                ,container
                ,false);
        unbinder = ButterKnife.bind(this,view);

        homeActivity = (HomeActivity) getActivity();

        initPull2RefreshListview(pullToRefreshListView);

        return view;
    }

    private void initPull2RefreshListview(final PullToRefreshListView p2rListView) {
        boolean refreshAuto = false;
        // activityArray is already set only when onCreateView runs again on the same instance; its
        // rows are then reused and no automatic refresh is scheduled.
        if (activityArray == null) {
            activityArray = new ArrayList<>();
            refreshAuto = true;
        }
        // The adapter is created once per instance and reattached to each new list view.
        if (mainActivityAdapter == null) {
            mainActivityAdapter = new MainActivityAdapter(getActivity(),
                    activityArray);
        }
        p2rListView.setAdapter(mainActivityAdapter);
        // On a first creation pull-up is enabled only later in refreshMyListView, so no next page
        // can be asked for before the first load.
        p2rListView.setMode(refreshAuto ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);

        p2rListView.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView>
                                                    refreshView) {
                try {
                    // The label is the current date and time in abbreviated form, shown as the
                    // last-updated text of the loading header.
                    String label = DateUtils
                            .formatDateTime(getActivity(), System
                                            .currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_ABBREV_ALL);

                    refreshView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(label);
                    // The page is reset before the task starts, so the reply is treated as page 1
                    // and replaces the old rows.
                    logPageNo = 1;
                    new RefreshTotalPage().execute();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView>
                                                  refreshView) {
                try {
                    String label = DateUtils
                            .formatDateTime(getActivity(), System
                                            .currentTimeMillis(),
                                    DateUtils.FORMAT_SHOW_TIME
                                            | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel(label);
                    // Example: after the first load logPageNo is 1; a pull-up makes it 2, and page
                    // 2 is appended below the existing rows.
                    logPageNo++;
                    new LoadNextPage().execute();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        p2rListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Reaching the last item only logs; loading more happens through pull-up.
                Log.e(TAG, "at last!!!!!!!!!!!");

            }
        });
        p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id)
            {
                Log.e(TAG, "list item position = " + position + " is clicked");
                Bundle bundle = new Bundle();
                bundle.putString("KEY_MAIN_DETAIL",
                        activityArray.get(position - 1).toString());
                // The tapped row's JSON is passed as a string under "KEY_MAIN_DETAIL" to
                // FunDetailFragment, which is shown through homeActivity.
                homeActivity.showOutsideFragment(FunDetailFragment.newInstance(
                        new FragmentBundle(
                                null,
                                bundle)));
            }
        });

        SoundPullEventListener<ListView> soundListener = new
                SoundPullEventListener<ListView>(getActivity());
        p2rListView.setOnPullEventListener(soundListener);


        if (refreshAuto) {
            // Call onRefresh
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Do work to refresh the list here.
                    refreshMyListView(p2rListView);
                }
            }, 1000);
        }
    }
    /**
     * setRefreshing starts a refresh in the current mode, so the mode is set to PULL_FROM_START
     * first to make it call onPullDownToRefresh. Switching to BOTH afterwards enables pull-up for
     * later pages.
     */
    private void refreshMyListView(PullToRefreshListView p2rListView) {
        try {
            logPageNo = 1;
            p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            p2rListView.setRefreshing();
            p2rListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shared by the list view and the network callback, which notifies it after each change to
     * activityArray.
     */
    MainActivityAdapter mainActivityAdapter;
    /**
     * Like RefreshTotalPage, it calls searchActivityWithMe off the main thread; onPostExecute then
     * ends the refresh indicator on the main thread.
     */
    private class LoadNextPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... v) {

            searchActivityWithMe();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Ends the indicator only while the bound list field is non-null.
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }
    private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... v) {

            searchActivityWithMe();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }

    private void searchActivityWithMe(){
        try {

            HashMap<String, String> map = new HashMap<>();
            // The member id comes from BaseApplication.getID(), and the page number is sent as a
            // decimal string.
            map.put("memberId", BaseApplication.getID());
            map.put("page", String.valueOf(logPageNo));

            // subscribe returns as soon as the request is scheduled; the reply is handled later on
            // the main thread.
            HissNetworkInterface.getInstance()
                    .searchActivityWithMe(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetApiCallback<JSONObject>() {
                        @Override
                        public void onError(ApiException e) {
                            Log.e(TAG, e.getMessage());
                        }

                        @Override
                        public void onHttpNext(JSONObject jsonObj) {
                            try {
                                if (jsonObj != null) {

                                    LongLog.Logout(jsonObj.toString(4));

                                    if (jsonObj.has("type") &&
                                            jsonObj.getString("type")
                                                    .equals("success")) {
                                        JSONArray dataArray =
                                                jsonObj.getJSONArray("data");
                                        // Old rows are cleared only for a page-1 reply when rows
                                        // exist; for example, a refresh over 10 rows that returns
                                        // 8 leaves exactly those 8.
                                        if (activityArray != null &&
                                                activityArray.size() != 0 &&
                                                logPageNo == 1) {
                                            activityArray.clear();
                                            // The adapter is notified right after clearing,
                                            // because an empty reply skips the notification below.
                                            mainActivityAdapter
                                                    .notifyDataSetChanged();
                                        }
                                        for (int i = 0; i < dataArray.length();
                                             i++)
                                        {
                                            JSONObject obj =
                                                    dataArray.getJSONObject(i);

                                            // Items are appended in the order the server returned
                                            // them.
                                            activityArray.add(obj);
                                        }

                                        // An empty page after page 1 shows the last-page toast;
                                        // the adapter was already notified of any clearing.
                                        if (dataArray.length() == 0) {
                                            if (logPageNo != 1) {
                                                BaseApplication.showToast(
                                                        getString(R.string
                                                                .str_fun_already_last_page));
                                            }
                                        }
                                        else {
                                            // A single notification covers the whole batch of
                                            // appended rows.
                                            mainActivityAdapter
                                                    .notifyDataSetChanged();
                                        }

                                        Log.e(TAG,
                                                "dataArray.length() = "
                                                        +
                                                        dataArray.length());
                                        Log.e(TAG,
                                                "activityArray.size() = " +
                                                        activityArray.size());
                                    }
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


}
