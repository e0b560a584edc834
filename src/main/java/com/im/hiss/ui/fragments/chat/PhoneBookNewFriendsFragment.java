/*
 * Lists the current user's friend and group-join requests from the local greenDAO database, newest
 * first, in a ListView. onCreate queries the database into beans before any view exists;
 * onCreateView then builds the adapter over that same list. A static instance lets
 * refreshNewFriendList re-query and redraw from elsewhere until onDestroy clears it. Tapping a row
 * opens PersonalInfoFragment: a row with a group id is treated as a group application of type "3",
 * and a row without one as a friend request of type "1". The accept/refuse purpose is added only
 * when the row's accepted value is neither "11" nor "12".
 */
package com.im.hiss.ui.fragments.chat;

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

import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.PhoneBookNewFriendAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookNewFriendsFragment extends BaseFragment {
    private static final String TAG = PhoneBookNewFriendsFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)HissTitleBar titleBar;
    @BindView(R.id.id_new_friend_list)ListView listView;
    PhoneBookNewFriendAdapter adapter;
    /**
     * refreshData clears and refills this list in place, and initListView hands the same object to
     * the adapter, so a notify is enough to redraw.
     */
    List<DbFriendRequestModel> beans = new ArrayList<>();
    HomeActivity homeActivity;

    public static PhoneBookNewFriendsFragment newInstance(FragmentBundle fb) {
        PhoneBookNewFriendsFragment fragment = new PhoneBookNewFriendsFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading in onCreate means beans is already filled when onCreateView creates the adapter.
        refreshData();
        Log.e(TAG, "好友请求的总个数：list.size() = " + beans.size());
    }

    /**
     * 查询最新的好友请求数据
     */
    void refreshData() {
        // Selects only rows whose LoginUserId is the current user's id, ordered by RequestTime
        // descending; if there are none, beans ends up empty and the list shows no rows.
        DbFriendRequestModelDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbFriendRequestModelDao();
        List<DbFriendRequestModel> data = dao.queryBuilder()
                .where(DbFriendRequestModelDao.Properties.LoginUserId.eq(BaseApplication.getID()))
                .orderDesc(DbFriendRequestModelDao.Properties.RequestTime)
                .list();
        beans.clear();
        beans.addAll(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_new_friends,container,false);
        unbinder = ButterKnife.bind(this,view);
        // Set after binding and before initListView, both on the same thread, so
        // refreshNewFriendList never finds an instance whose adapter is unset.
        instance = this;

        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        initListView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static PhoneBookNewFriendsFragment instance = null;
    /**
     * Re-queries into beans and redraws only while an instance exists; exceptions are printed and
     * swallowed.
     */
    public static void refreshNewFriendList() {
        try {
            if (instance != null) {
                instance.refreshData();
                instance.adapter.notifyDataSetChanged();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing the instance makes later refreshNewFriendList calls do nothing for this
        // fragment.
        instance = null;
        super.onDestroy();
    }

    private void initTitleBar() {
        titleBar.title.setText("新朋友");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBookNewFriendsFragment.this.getActivity().onBackPressed();
            }
        });
        // This screen shows no option button in the title bar.
        titleBar.hideOption();
    }

    private void initListView() {
        Log.e("htp", "beans.size:"+beans.size());
        adapter = new PhoneBookNewFriendAdapter(getActivity(), beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // A row whose type or accepted value is null throws at the equals call below,
                    // and the catch at the end of this handler prints it, so nothing opens.
                    DbFriendRequestModel bean = beans.get(position);
                    // A non-empty group id selects the group application branch; otherwise the row
                    // is handled as a person-to-person friend request.
                    if (!TextUtils.isEmpty(bean.getGroupId())) {// 入群股东
                        if (bean.getType().equals("3")) {// 入群股东
                            if (bean.getAccepted().equals("11")) {// 已通过
                                Bundle bundle = new Bundle();
                                // Group rows identify the applicant by getGroupApplyPersonId, not
                                // by the row id used in the friend branch.
                                bundle.putString("KEY_SCANN_RESULT_ID", bean.getGroupApplyPersonId());
                                HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                            }else if (bean.getAccepted().equals("12")) {// 已拒绝
                                Bundle bundle = new Bundle();
                                bundle.putString("KEY_SCANN_RESULT_ID", bean.getGroupApplyPersonId());
                                HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                            }else {
                                // Any accepted value other than "11" or "12" opens the page with
                                // the group accept/refuse purpose and the whole request parcelled,
                                // so that page has the group application to act on.
                                Bundle bundle = new Bundle();
                                bundle.putString("KEY_SCANN_RESULT_ID", bean.getGroupApplyPersonId());
                                bundle.putString("KEY_PURPOSE", "PURPOSE_GROUP_ACCEPT_REFUSE");
                                bundle.putParcelable("KEY_APPLY_GROUP_MODEL_BEAN", bean);
                                homeActivity.showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                            }
                        }else if (bean.getType().equals("2")) {// 邀请入群
                        }else {
                            Log.e(TAG, "DbFriendRequestModel type类型有误");
                        }
                    }else { // 好友申请
                        if (bean.getType().equals("1")) {
                            if (bean.getAccepted().equals("11")) {// 已通过
                                Bundle bundle = new Bundle();
                                // Friend rows identify the other person by the row's own getId.
                                bundle.putString("KEY_SCANN_RESULT_ID", bean.getId());
                                HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                            }else if (bean.getAccepted().equals("12")) {// 已拒绝
                                Bundle bundle = new Bundle();
                                bundle.putString("KEY_SCANN_RESULT_ID", bean.getId());
                                HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                            }else {
                                // Friend requests in any other accepted state open the page with
                                // the friend accept/refuse purpose, but no request model is
                                // parcelled, unlike the group branch.
                                Bundle bundle = new Bundle();
                                bundle.putString("KEY_SCANN_RESULT_ID", bean.getId());
                                bundle.putString("KEY_PURPOSE", "PURPOSE_FRIEND_ACCEPT_REFUSE");
                                homeActivity.showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                            }
                        }else if (bean.getType().equals("2")) {// 同过程邀请
                        }else {
                            Log.e(TAG, "DbFriendRequestModel type类型有误");
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
