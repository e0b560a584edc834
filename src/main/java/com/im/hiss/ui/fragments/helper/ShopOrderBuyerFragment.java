/*
 * Shows a paged pull-to-refresh list of JSON records, fetched by searchActivityWithMe for the
 * current member with type 1. Tapping a row opens FunDetailFragment with that record's JSON text.
 * initPull2RefreshListview keeps activityArray and the adapter across view re-creations, and
 * schedules one automatic refresh only the first time. Pull-down sets the shared counter logPageNo
 * to 1 and pull-up increments it; each then starts an AsyncTask whose background step calls
 * searchActivityWithMe. The main-thread reply handler clears the list for a page-1 reply, then
 * appends the page's rows. The adapter and activityArray must therefore stay the same list
 * instance.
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

public class ShopOrderBuyerFragment extends BaseFragment{
    private final static String TAG = ShopOrderBuyerFragment.class.getSimpleName();

    HomeActivity homeActivity;
    /**
     * Created once and reused on later onCreateView calls. It wraps the same activityArray
     * instance that the reply handler fills.
     */
    MainActivityAdapter mainActivityAdapter;
    /**
     * The factory stores the FragmentBundle in the arguments, so it survives Android recreating
     * the fragment.
     */
    public static ShopOrderBuyerFragment newInstance(FragmentBundle fb) {
        ShopOrderBuyerFragment nextFragment  = new ShopOrderBuyerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        nextFragment.setArguments(bundle);
        return nextFragment;
    }

    /**
     * basic methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_helper_activity_of_mine_part1, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Throws ClassCastException when the host is not a HomeActivity. Row clicks rely on this
        // reference to show the detail page.
        homeActivity = (HomeActivity)getActivity();

        // pullToRefreshListView is filled by the bind call above, so this call must come after it.
        initPull2RefreshListview(pullToRefreshListView);
        return rootView;
    }

    /**
     * init for UI
     */

    @BindView(R.id.id_activity_PullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    /**
     * Backing list for the adapter. It is null until the first initPull2RefreshListview, and that
     * null state is what triggers the automatic first refresh.
     */
    ArrayList<JSONObject> activityArray;
    private void initPull2RefreshListview(final PullToRefreshListView p2rListView) {
        boolean refreshAuto = false;

        // On a later view re-creation, the existing rows are reused and no automatic refresh is
        // scheduled.
        if(activityArray == null){
            activityArray = new ArrayList<>();
            refreshAuto = true;
        }

        // Reusing the adapter keeps it bound to the same activityArray. A new adapter over a new
        // list would not see rows appended by pending replies.
        if(mainActivityAdapter == null){
            mainActivityAdapter = new MainActivityAdapter(getActivity(), activityArray);
        }

        p2rListView.setAdapter(mainActivityAdapter);
        // Set a listener to be invoked when the list should be refreshed.
        p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // OnRefreshListener2 reports pull-down and pull-up separately. Pull-up can only happen
        // once the mode includes the end, which refreshMyListView sets to BOTH.
        p2rListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try{
                    // The label shows date and time with abbreviated names, formatted for the
                    // device locale.
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Page 1 makes the reply handler drop existing rows before appending. For
                    // example, 20 rows shown plus a 10-row reply leaves 10 rows.
                    logPageNo = 1;
                    // An AsyncTask instance can execute only once, so each pull creates a new one.
                    new RefreshTotalPage().execute();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try{
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // The counter moves before the request is sent. It stays advanced when the
                    // request errors or returns no rows, so the next pull-up asks for the page
                    // after it.
                    logPageNo ++;
                    new LoadNextPage().execute();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        p2rListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last item is only logged. Paging is driven by pull-up, not by this
                // event.
                Log.e(TAG, "at last!!!!!!!!!!!");
            }
        });

        p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "list item position = " + position + " is clicked");
                Bundle data = new Bundle();
                // The click position counts one ahead of activityArray, so position 1 reads index
                // 0. The record is passed as its JSON text under KEY_MAIN_DETAIL.
                data.putString("KEY_MAIN_DETAIL", activityArray.get(position - 1).toString());
                // The detail fragment receives a FragmentBundle with null as its first argument
                // and the Bundle as its second, and HomeActivity shows it.
                homeActivity.showOutsideFragment(FunDetailFragment.newInstance(new FragmentBundle(null, data)));
            }
        });

        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<>(getActivity());
        p2rListView.setOnPullEventListener(soundListener);

        // Only on the first initialisation, when activityArray was just created.
        if(refreshAuto){
            // The Handler is created in onCreateView on the main thread, so the refresh runs there
            // 1000 ms later.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshMyListView(p2rListView);
                }
            }, 1000);
        }
    }

    private void refreshMyListView(PullToRefreshListView p2rListView){
        try {
            // Resets the page for this automatic refresh as well, so the first reply clears and
            // fills from page 1.
            logPageNo = 1;
            // PULL_FROM_START is in effect while setRefreshing starts the refresh at the top. BOTH
            // is set afterwards so later gestures can also pull from the end for the next page.
            p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            p2rListView.setRefreshing();
            p2rListView.setMode(PullToRefreshBase.Mode.BOTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * interfaces of Applicaiton
     */

    private int logPageNo = 1;
    /**
     * Requests page logPageNo for the member id from BaseApplication.getID(), with type "1". The
     * callback reads logPageNo when the reply arrives, not when the request was sent, so a pull in
     * between changes how that reply is treated.
     */
    private void searchActivityWithMe(){
        try {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("memberId", BaseApplication.getID());
            paramsMap.put("type", "1");
            // The page is sent as an Integer in the Object-valued map.
            paramsMap.put("page", logPageNo);
            HissNetworkInterface.getInstance().searchActivityWithMe(paramsMap)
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
                                if(jsonObj != null){
                                    LongLog.Logout(jsonObj.toString(4));
                                    if(jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                        JSONArray dataArray = jsonObj.getJSONArray("data");
                                        // Only a page-1 reply replaces the list. With 20 rows
                                        // shown, a page-1 reply of 10 leaves 10 rows, while a
                                        // page-2 reply of 10 gives 30. An empty list skips the
                                        // clear.
                                        if(activityArray != null && activityArray.size() != 0 && logPageNo == 1){
                                            activityArray.clear();
                                            mainActivityAdapter.notifyDataSetChanged();
                                        }

                                        // Rows are appended in reply order. A non-object element
                                        // makes getJSONObject throw, and rows added before it
                                        // stay.
                                        for ( int i = 0 ; i < dataArray.length() ; i++) {
                                            JSONObject obj = dataArray.getJSONObject(i);
                                            activityArray.add(obj);
                                        }

                                        // An empty later page means the end has been reached; an
                                        // empty first page is silent.
                                        if(dataArray.length() == 0){
                                            if(logPageNo != 1) {
                                                BaseApplication.showToast(getString(R.string.str_fun_already_last_page));
                                            }
                                        }else{
                                            // Notifies only when rows were added. After a page-1
                                            // clear with an empty reply, the notify at the clear
                                            // already refreshed the list.
                                            mainActivityAdapter.notifyDataSetChanged();
                                        }
                                        // Both sizes are logged on every success reply to trace
                                        // paging.
                                        Log.e(TAG, "dataArray.length() = " + dataArray.length());
                                        Log.e(TAG, "activityArray.size() = " + activityArray.size());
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

    /**
     * Used for pull-up paging with the page already incremented. onPostExecute runs on the main
     * thread and ends the pull indicator.
     */
    private class LoadNextPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The network work runs on the IO scheduler chosen inside searchActivityWithMe. This
            // background step only subscribes.
            searchActivityWithMe();
            return null;
        }

        @Override
        protected void onPostExecute(Void v){
            super.onPostExecute(v);
            // The null check covers a view field that has already been cleared, as after
            // unbinding.
            if(pullToRefreshListView != null)
                pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Same flow as LoadNextPage, but used for pull-down with the page reset to 1. It also swallows
     * any exception from onRefreshComplete.
     */
    private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Subscribes the request for page 1. The reply clears the list before appending.
            searchActivityWithMe();
            return null;
        }

        @Override
        protected void onPostExecute(Void v){
            super.onPostExecute(v);
            // Any exception from onRefreshComplete is silently ignored here, unlike in
            // LoadNextPage.
            try {
                if (pullToRefreshListView != null)
                    pullToRefreshListView.onRefreshComplete();
            }catch (Exception e){}
        }
    }
}
