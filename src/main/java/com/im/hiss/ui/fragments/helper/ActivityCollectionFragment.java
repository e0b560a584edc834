/*
 * Shows a paged list of collected activity records loaded from the network and filtered by a type
 * spinner. onCreateView binds the views, loads the spinner labels and sets up the pull-to-refresh
 * list, and on the first setup it schedules an automatic pull-down refresh one second later.
 * Pulling down resets logPageNo to 1 and pulling up increments it. Both pulls run an AsyncTask
 * that calls searchStoreActivity, which sends the page, the row count and the filter parameters,
 * then appends the returned JSON objects to activityArray, clearing the list first when on page 1.
 * logPageNo is shared state that the network callbacks step back when a request fails or a later
 * page comes back empty. Tapping a row opens FunDetailFragment with that record's JSON text.
 */
package com.im.hiss.ui.fragments.helper;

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

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.HissPara;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.FunTypeEnum;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MainActivityAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.mainpage.FunDetailFragment;
import com.im.hiss.util.HashmapPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动收藏
 */

public class ActivityCollectionFragment extends BaseFragment {
    // 获取Class的名字
    private final static String TAG = ActivityCollectionFragment.class.getSimpleName();

    /**
     * These view fields are filled by ActivityCollectionFragment_ViewBinding through
     * ButterKnife.bind in onCreateView, and they are set back to null when that binding is
     * unbound.
     */
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_spinner_activity_type)
    NiceSpinner spinnerType;

    @BindView(R.id.id_activity_PullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Spinner labels: index 0 sends no type filter and index n sends type n-1 (see
     * searchStoreActivity).
     */
    List<String> funTypesArray;
    HomeActivity homeActivity;

    MainActivityAdapter mainActivityAdapter;
    /**
     * Backing list shared with mainActivityAdapter. It is created once in initPull2RefreshListview
     * and then reused, so its rows survive a view recreation for as long as this fragment instance
     * lives.
     */
    ArrayList<JSONObject> activityArray;
    /**
     * One-based page number sent as "page". The refresh listeners change it before each request,
     * and the network callbacks roll it back on failure or on an empty later page.
     */
    private int logPageNo = 1;

    /**
     * Stores fb in the arguments under "DATA_FROME_PARENT" so the framework can recreate the
     * fragment with the same arguments.
     */
    public static ActivityCollectionFragment newInstance(FragmentBundle fb) {
        ActivityCollectionFragment fra = new ActivityCollectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fra.setArguments(args);
        return fra;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_collected_activity, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Assumes the host is HomeActivity, since showOutsideFragment is called on it when a row
        // is clicked.
        homeActivity = (HomeActivity) this.getActivity();

        // Order matters: initData must fill funTypesArray before initSpinner attaches it, and the
        // list goes last because its delayed auto-refresh reads the spinner's selection.
        initTitleBar();
        initData();
        initSpinner(spinnerType, funTypesArray);
        initPull2RefreshListview(pullToRefreshListView);

        return view;
    }

    private void initTitleBar() {
        //设置标题文本
        titleBar.title.setText("\u6d3b\u52a8\u6536\u85cf");

        // or set default back event here
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // 或者不要这个按钮
        titleBar.hideOption();
    }

    void initData() {
        getResources();
        //缓存数组
        if (funTypesArray != null && funTypesArray.size() != 0) {
            funTypesArray.clear();
        }
        funTypesArray =  FunTypeEnum.getTextArray(getActivity());
    }

    void initSpinner(NiceSpinner ns, List<String> dataset) {
        ns.attachDataSource(dataset);
        ns.setTextColor(Color.parseColor("#ff0071b5"));
        ns.setBackgroundColor(Color.parseColor("#fffdfdfe"));
        ns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e(TAG, "onItemSelected~~~~~~~~~~~~~~~~~~~~position = " + i);

                // Any selection change reloads from page 1 with the new type filter, going through
                // refreshMyListView.
                refreshMyListView(pullToRefreshListView);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Log.e(TAG, "onNothingSelected~~~~~~~~~~~~~~~~~~~~");
            }
        });
    }

    private void initPull2RefreshListview(final PullToRefreshListView p2rListView) {
        // refreshAuto is true only when activityArray did not exist yet. On later view recreations
        // the existing list and adapter are reattached without an automatic load.
        boolean refreshAuto = false;
        if (activityArray == null) {
            activityArray = new ArrayList<>();
            refreshAuto = true;
        }

        if (mainActivityAdapter == null) {
            mainActivityAdapter = new MainActivityAdapter(getActivity(), activityArray);
        }

        p2rListView.setAdapter(mainActivityAdapter);

        //设置刷新的模式。
        /*
        上拉刷新，pull_up to refresh
        下拉刷新，pull_down to refresh
        可以通过设置PullToRefreshBase.Mode不同的值实现相同的。
         */
        p2rListView.setMode(PullToRefreshBase.Mode.BOTH);

        //监听刷新事件。
        p2rListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    String label = DateUtils.formatDateTime(
                            getActivity(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    // 更新刷新日期
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Resetting to page 1 makes the success callback clear the old rows before
                    // adding the new ones.
                    logPageNo = 1;
                    new RefreshTotalPage().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {

                    String label = DateUtils.formatDateTime(
                            getActivity(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_ABBREV_ALL);

                    // 更新刷新日期
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                    // The page is advanced before the request is sent. For example, on page 3 a
                    // pull-up asks for page 4, and if that request fails or returns no rows the
                    // callbacks set logPageNo back to 3.
                    logPageNo += 1;
                    new LoadNextPage().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reaching the last item is only logged here; further pages load only through a pull-up.
        p2rListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                Log.e(TAG, "at last!!!!!!!!!!!");
            }
        });

        p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "list item position = " + position  + " is clicked");

                Bundle bundle = new Bundle();
                // position counts the list's header row, so subtracting 1 maps it to
                // activityArray: position 1 is element 0. The record's JSON text is passed under
                // "KEY_MAIN_DETAIL".
                bundle.putString("KEY_MAIN_DETAIL", "" + activityArray.get(position-1).toString());

                homeActivity.showOutsideFragment(FunDetailFragment.newInstance(new FragmentBundle(null, bundle)));
            }
        });

        // Plays sounds as the pull state changes.
        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());

        // Add Sound Event Listener
        p2rListView.setOnPullEventListener(soundListener);

        if (refreshAuto) {
            // 首次加载时延迟触发刷新
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMyListView(p2rListView);
                }
            }, 1000);
        }
    }


    /**
     * doInBackground only builds the request and subscribes, because the Rx chain does its own
     * threading. onPostExecute therefore ends the refresh indicator once the subscription is made,
     * not when the response arrives. The null check covers a view already unbound.
     */
    private class LoadNextPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            searchStoreActivity();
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

    /**
     * Same body as LoadNextPage. Which page gets fetched depends only on logPageNo, which the
     * listener sets before running the task.
     */
    private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            searchStoreActivity();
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

    /**
     * setRefreshing shows the header and fires the refresh listener, as a pull-down since the mode
     * is PULL_FROM_START around it. The page is reset here too, so it starts from page 1.
     */
    private void refreshMyListView(final PullToRefreshListView p2rListView) {
        try {
            logPageNo = 1;
            p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            p2rListView.setRefreshing();
            // Mode is set back to BOTH right after the refresh is triggered, so that pull-up
            // paging keeps working.
            p2rListView.setMode(PullToRefreshBase.Mode.BOTH);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request body {page, rows, params{type?, studentId}} and sends it. The callbacks
     * update activityArray and the adapter on the main thread.
     */
    private void searchStoreActivity() {
        try {
            int numType = spinnerType.getSelectedIndex();
            Log.e(TAG, "spinnerType = " + numType);

            HashMap paras = new HashMap();
            // Index 0 sends no "type" key, so no type filter is applied. Otherwise the type is the
            // index minus one, as a string; for example, index 2 sends "1".
            if (spinnerType.getSelectedIndex() != 0) {
                paras.put("type", ""+(spinnerType.getSelectedIndex() - 1));
            }
            // The member id is read from the "HISS_SPORTS_TEST_SETTINGS" preferences under
            // "KEY_MEMBER_ID".
            paras.put("studentId", HissSpManager.getStringValue(this.getActivity(),
                    "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));

            HashMap userData = new HashMap();
            userData.put("page", logPageNo);
            userData.put("rows", HissPara.ACTIVITY_PAGE_SIZE);
            userData.put("params", paras);
            HashmapPrinter.print(userData);

            // The request runs on the io scheduler and its results arrive on the main thread, so
            // activityArray and the adapter are only changed from the UI thread.
            HissNetworkInterface.getInstance().searchStoreActivity(userData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetApiCallback<JSONObject>() {
                        @Override
                        public void onError(ApiException e) {
                            Log.e(TAG, e.getMessage());
                            // A failed request steps the page back, so the next pull-up asks for
                            // the same page again. Page 1 never drops below 1.
                            if (logPageNo > 1) {
                                logPageNo--;
                            }
                        }

                        @Override
                        public void onHttpNext(JSONObject jsonObj) {
                            try {
                                if (jsonObj != null) {
                                    LongLog.Logout(jsonObj.toString(4));

                                    // Only responses whose "type" is "success" change the list;
                                    // anything else is logged and ignored.
                                    if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                        JSONArray dataArray = jsonObj.getJSONArray("data");

                                        // 只有在第一页时，才清空原有内容
                                        if (activityArray != null && activityArray.size() != 0 && logPageNo == 1) {
                                            activityArray.clear();
                                            mainActivityAdapter.notifyDataSetChanged();
                                        }

                                        for (int i=0; i<dataArray.length(); i++) {
                                            JSONObject obj = dataArray.getJSONObject(i);
                                            activityArray.add(obj);
                                        }

                                        // 列表中没有任何数据
                                        if (dataArray.length() == 0) {
                                            // 但不是第一页！toast提示已到达最后一页
                                            // 第一页但列表中没有任何数据，不提示，等待下拉刷新
                                            if (logPageNo != 1) {
                                                // Rolling back means the next pull-up asks for the
                                                // same page again, in case more rows have appeared
                                                // since.
                                                logPageNo--;
                                                BaseApplication.showToast(getString(R.string.str_fun_already_last_page));
                                            }
                                        }
                                        else {
                                            // 列表中有数据，刷新显示
                                            mainActivityAdapter.notifyDataSetChanged();
                                        }


                                        Log.e(TAG, "dataArray.length() = " + dataArray.length());
                                        Log.e(TAG, "activityArray.size() = " + activityArray.size());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
