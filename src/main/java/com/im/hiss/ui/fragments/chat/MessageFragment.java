/*
 * Shows the logged-in user's recent conversations, read from the local database, in a list that
 * the search bar can filter by name. onCreateView binds the views, wires the search bar and the
 * chat screen's change listener, then loads the rows and attaches the adapter. The adapter holds
 * the same activityArray that refreshLog clears and refills, so a reload shows up after
 * notifyDataSetChanged. The static instance lets the static refreshRecentLog reach the live
 * fragment from listeners; it is set once the adapter exists and cleared in onDestroy.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.DbRecentlyUserDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissSearchBar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.ChatMessageAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    private final static String TAG = MessageFragment.class.getSimpleName();
    @BindView(R.id.id_chat_message_PullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.id_chat_main_search_bar)
    HissSearchBar searchBar;

    /**
     * Static so that refreshRecentLog, which has no fragment reference, can reload the list; it is
     * null before onCreateView finishes and after onDestroy.
     */
    private static MessageFragment instance;

    /**
     * The adapter is given this exact list object, so refreshLog must clear and refill it rather
     * than assign a new list, or the adapter would keep drawing stale rows.
     */
    private ArrayList<DbRecentlyUser> activityArray;

    private ChatMessageAdapter chatMessageAdapter;

    /**
     * An empty value means no filtering; the search bar's onSearch and onCancel set it before each
     * reload.
     */
    private String filterText = "";

    HomeActivity homeActivity;

    /**
     * doInBackground does no work; onPostExecute only ends the pull-to-refresh indicator.
     */
    private class LoadNextPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    private class RefreshTotalPage extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    public MessageFragment() {
    }

    /**
     * The FragmentBundle is stored as a Parcelable under "DATA_FROME_PARENT" in the fragment
     * arguments.
     */
    public static MessageFragment newInstance(FragmentBundle fb) {
        MessageFragment fragment = new MessageFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        // The @BindView fields stay null until this call, so every init call below must come after
        // it.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initSearchView();
        initLogRefreshListener();
        // This calls refreshLog before building the adapter, which creates activityArray so the
        // adapter never receives a null list.
        initPull2RefreshListview(pullToRefreshListView);
        // Set only after the adapter exists, so refreshRecentLog never reaches this fragment with
        // a null chatMessageAdapter.
        instance = this;
        return view;
    }

    private void initLogRefreshListener() {
        // When a chat screen reports a change, the list is reloaded through the static entry point
        // instead of through this object.
        RecyclerViewChatActivity.setListener(new RecyclerViewChatActivity.OnLogChangedListener() {
            @Override
            public void onLogChanged() {
                refreshRecentLog();
            }
        });
    }

    /**
     * Does nothing while no fragment is alive. Any exception from the query or JSON parsing is
     * printed and swallowed; by then refreshLog may already have cleared activityArray, and the
     * adapter is not notified.
     */
    public static void refreshRecentLog() {
        try {
            if (instance != null) {
                instance.refreshLog();
                instance.chatMessageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the current rows; the data is not reloaded from the database here.
        if (chatMessageAdapter != null) {
            chatMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cleared first, so refreshes triggered after destruction become no-ops.
        instance = null;
        super.onDestroy();
    }

    private void initSearchView() {
        searchBar.setOnSearchAction(new HissSearchBar.OnSearchAction() {
            @Override
            public void onSearch() {
                // Both actions reload from the database; onCancel empties the filter so every row
                // returns.
                filterText = searchBar.getEditText().getText().toString();
                refreshRecentLog();
            }

            @Override
            public void onCancel() {
                filterText = "";
                refreshRecentLog();
            }

            @Override
            public void onFocused() {

            }

            @Override
            public void onLoseFocus() {

            }
        });

        searchBar.setHintText("搜索");
    }

    /**
     * Returns the input list unchanged when filterText is empty. Otherwise it builds a new list of
     * rows whose name contains filterText as a case-sensitive substring. Type "0" rows match
     * against the real name of the stored student JSON; every other type matches against the group
     * name of the stored group JSON. Example: with filterText "Li", a student "Li Wei" is kept and
     * a group "li club" is dropped.
     */
    private List<DbRecentlyUser> filterAction(List<DbRecentlyUser> beforeFilter) {
        if (!TextUtils.isEmpty(filterText)) {
            List<DbRecentlyUser> afterFilter = new ArrayList<>();
            // One Gson instance is reused to parse every row.
            Gson gson = new Gson();
            for (DbRecentlyUser user : beforeFilter) {
                if (user.getType().equals("0")) {//单人聊天
                    String studentStr = user.getDbGetStudentStr();
                    DbGetStudent student = gson.fromJson(studentStr, DbGetStudent.class);
                    if (student.getRealName().contains(filterText)) {
                        afterFilter.add(user);
                    }
                } else {//群聊
                    String groupStr = user.getDbGetChatGroupsStr();
                    DbGetChatGroups group = gson.fromJson(groupStr, DbGetChatGroups.class);
                    if (group.getGroupName().contains(filterText)) {
                        afterFilter.add(user);
                    }
                }
            }
            beforeFilter = afterFilter;
        }

        return beforeFilter;
    }

    /**
     * Loads the current user's rows newest RecentTime first, moves one pinned row to the top, then
     * filters. Because pinning happens before filtering, the pinned row is chosen from all rows,
     * and it is dropped if its name fails the filter.
     */
    private void refreshLog() {
        if (activityArray == null) activityArray = new ArrayList<>();
        if (activityArray.size() > 0) activityArray.clear();

        DbRecentlyUserDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbRecentlyUserDao();
        List<DbRecentlyUser> list = dao.queryBuilder().where(DbRecentlyUserDao.Properties.LoginUserId.eq(BaseApplication.getID())).orderDesc(DbRecentlyUserDao.Properties.RecentTime).list();
        activityArray.addAll(filterAction(upSort(list)));
    }

    // Moves the first pinned conversation to the top of the list
    private List<DbRecentlyUser> upSort(List<DbRecentlyUser> list) {
        // Only the first row with topFlag set moves; the rest keep their time order. The list is
        // changed in place and also returned. Example: A, B(pinned), C(pinned) becomes B, A, C.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTopFlag()) {

                // Removing index i and inserting at 0 shifts the rows that were before i down by
                // one place.
                DbRecentlyUser upOne = list.get(i).clone();
                list.remove(i);
                list.add(0, upOne);

                break;
            }
        }
        return list;
    }

    private void initPull2RefreshListview(PullToRefreshListView p2rListView) {
        refreshLog();
        // Built once per fragment object; when the view is recreated, the existing adapter, still
        // holding activityArray, is attached again.
        if (chatMessageAdapter == null) {
            chatMessageAdapter = new ChatMessageAdapter(getActivity(), activityArray, homeActivity);
        }
        p2rListView.setAdapter(chatMessageAdapter);

        // DISABLED turns off pull gestures in both directions.
        p2rListView.setMode(PullToRefreshBase.Mode.DISABLED);

        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
        p2rListView.setOnPullEventListener(soundListener);

        p2rListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are only logged here with their list position.
                Log.e(TAG, "list item position = " + position + " is clicked");
            }
        });
    }

}
