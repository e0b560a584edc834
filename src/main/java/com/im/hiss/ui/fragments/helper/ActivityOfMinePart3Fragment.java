/*
 * Shows a pull-to-refresh list of JSON records for the current student, fetched page by page from
 * feedContentRecent with ten rows per page. A pull-down resets logPageNo to 1 and a pull-up
 * advances it; each then starts an AsyncTask whose background step calls getMyCommentDatas. The Rx
 * callback fills activityArray on the main thread and notifies MyAdapter. activityArray and
 * MyAdapter outlive the view, so only the first view build loads data on its own, one second after
 * setup. logPageNo is shared by the listeners and the callback, and the callback moves it back
 * when a page fails or comes back empty.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.LongLog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MyCommentOrFriendCircleAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityOfMinePart3Fragment extends BaseFragment {
    private static final String TAG = ActivityOfMinePart3Fragment.class.getSimpleName();

    HomeActivity homeActivity;
    @BindView(R.id.id_activity_PullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Created once and reused when the view is rebuilt, so the records already loaded stay in the
     * list.
     */
    private MyCommentOrFriendCircleAdapter MyAdapter;

    /**
     * Records shown in the list, in server order. Page 1 replaces them and later pages append to
     * them. This stays null only until the first view build, which is how that build knows to load
     * on its own.
     */
    ArrayList<JSONObject> activityArray;
    /**
     * 1-based page number sent as "page". It is moved back on error or on an empty page, so it
     * matches the last page actually shown.
     */
    private int logPageNo = 1;
    /**
     * Page size, sent as "rows".
     */
    private int rows = 10;

    /**
     * Stores the parent's FragmentBundle as a parcelable argument under the key
     * "DATA_FROME_PARENT".
     */
    public static ActivityOfMinePart3Fragment newInstance(FragmentBundle fb) {
        ActivityOfMinePart3Fragment fragment = new ActivityOfMinePart3Fragment();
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
        View view = inflater.inflate(R.layout.fragment_helper_activity_of_mine_part3, container, false);
        // Binding has to happen before initPull2RefreshListview, which uses the bound
        // pullToRefreshListView. The unbinder goes into the inherited field.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initPull2RefreshListview(pullToRefreshListView);
        return view;
    }

    //设置下拉刷新属性
    private void initPull2RefreshListview(final PullToRefreshListView p2rListView) {
        // True only when activityArray did not exist yet, which means the first view build. That
        // choice sets the starting mode and the delayed automatic load below.
        boolean refreshAuto = false;
        if (activityArray == null) {
            activityArray = new ArrayList<>();
            refreshAuto = true;
        }
        if (MyAdapter == null) {
            MyAdapter = new MyCommentOrFriendCircleAdapter(getContext(), activityArray);
        }
        // Mode starts as pull-down only on the first build; it becomes BOTH after refreshMyListView
        // has run, which enables pull-up paging, and later builds reattach with BOTH.
        p2rListView.setAdapter(MyAdapter);
        p2rListView.setMode(refreshAuto ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
        p2rListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always starts again from page 1, so the callback clears the old
                // records before adding new ones.
                logPageNo = 1;
                new RefreshTotalPage().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page moves forward before the request is made. getMyCommentDatas moves it
                // back if the page fails or holds nothing, for example from 3 to 2 when page 3 is
                // empty.
                logPageNo++;
                new LoadNextPage().execute();
            }
        });
        if (refreshAuto) {
            // Starts the first load one second after setup through refreshMyListView, which shows
            // the header refresh and reloads page 1.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshMyListView(p2rListView);
                }
            }, 1000);
        }
    }

    /**
     * Both tasks run the same request, and the page comes from logPageNo as the listener set it
     * beforehand. doInBackground only starts the Rx request; its result arrives later on the main
     * thread.
     */
    private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getMyCommentDatas();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The list field can be null here if the view is no longer bound when the task
            // finishes.
            if (pullToRefreshListView != null) {
                pullToRefreshListView.onRefreshComplete();
            }
        }
    }

    private class LoadNextPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getMyCommentDatas();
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
     * 刷新列表
     */
    private void refreshMyListView(PullToRefreshListView p2rListView) {
        try {
            // The mode is narrowed to pull-from-start so that setRefreshing runs as a pull-down,
            // which loads page 1. BOTH is then restored so pull-up paging works.
            logPageNo = 1;
            p2rListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            p2rListView.setRefreshing();
            p2rListView.setMode(PullToRefreshBase.Mode.BOTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  我评论的
    private void getMyCommentDatas() {
        // Request parameters are the student id and token from BaseApplication, plus the current
        // page and page size as strings.
        HashMap map = new HashMap();
        map.put("studentId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        map.put("page", String.valueOf(logPageNo));
        map.put("rows", String.valueOf(rows));
        // The request runs on an IO thread and both callbacks run on the main thread, so
        // activityArray and MyAdapter are only changed there.
        HissNetworkInterface.getInstance().feedContentRecent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        // A failed pull-up moves the page back, so the next pull-up asks for the
                        // same page again. Page 1 never drops below 1.
                        if (logPageNo > 1) {
                            logPageNo--;
                        }
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                // Replies whose type is not "success" are logged but leave the
                                // list unchanged.
                                if (jsonObj.has("type")) {
                                    if (jsonObj.getString("type").equals("success")) {
                                        JSONArray dataArray = jsonObj.getJSONArray("data");
                                        // Page 1 replaces the old records; any later page appends
                                        // to them.
                                        if (activityArray != null && activityArray.size() != 0 && logPageNo == 1) {
                                            activityArray.clear();
                                        }
                                        //把Feed动态信息加入容器中

                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject obj = dataArray.getJSONObject(i);
                                            activityArray.add(obj);
                                        }
                                        //数据为空
                                        if (dataArray.length() == 0) {
                                            MyAdapter.notifyDataSetChanged();
                                            //非第一页则提示已是最后一页
                                            if (logPageNo != 1) {
                                                logPageNo--;
                                                BaseApplication.showToast(getString(R.string.str_fun_already_last_page));
                                            }
                                        } else {
                                            MyAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A reply without a data array throws before anything is cleared,
                                // so the list stays as it was.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
