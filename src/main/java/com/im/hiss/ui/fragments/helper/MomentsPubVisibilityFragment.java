/*
 * Builds the screen for choosing who can see a notebook post: a title bar and an expandable list
 * of four groups, each listing the same three names. onCreateView inflates the layout and binds
 * the views first, because initTitleBar and initExpandableListView both use the bound views.
 * Tapping a group expands it unless its child list is empty, and tapping a child shows a toast
 * with its position and name. getAllExam sends a request with credentials kept in shared
 * preferences and logs the JSON reply on the main thread.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MomentsVisibilityExpandableListViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 笔记本发布权限.
 */

public class MomentsPubVisibilityFragment extends BaseFragment {
    /**
     * Log tag for the request error callback, taken from the simple class name.
     */
    private static final String TAG = MomentsPubVisibilityFragment.class.getSimpleName();

    /**
     * Set in onCreateView by casting the host activity, so it stays null until the view is
     * created.
     */
    HomeActivity    homeActivity;
    @BindView(R.id.id_main_titlebar_back)
    ImageView ivTitleBack;
    @BindView(R.id.id_main_titlebar_title)
    TextView tvTitle;
    @BindView(R.id.id_main_titlebar_option)
    ImageView tvTitleOption;
    @BindView(R.id.id_moments_visibility_expendlist)
    ExpandableListView expandableListView;


    /**
     * Built with only the activity, so this fragment does not hand its name and icon lists to it
     * here.
     */
    private MomentsVisibilityExpandableListViewAdapter adapter;
    // 组元素列表
    private List<String> group_list;
    // 条目元素列表
    private List<List<String>> item_list;
    // 条目元素列表
    private List<String> item_lt;
    // 条目图片列表
    private List<List<Integer>> item_list2;
    // 组图片列表
    private List<List<Integer>> gr_list2;

    /**
     * The FragmentBundle goes into the arguments Bundle under "DATA_FROME_PARENT", so it is kept
     * if the system recreates the fragment; code that reads it must use that exact spelling.
     */
    public static MomentsPubVisibilityFragment newInstance(FragmentBundle fb) {
        MomentsPubVisibilityFragment frag = new MomentsPubVisibilityFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_publishment_visibility, container, false);
        // Binding has to come before initTitleBar and initExpandableListView, since both use the
        // bound fields; the unbinder is kept in the field inherited from BaseFragment.
        unbinder = ButterKnife.bind(this, view);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        initExpandableListView();
        return view;
    }

    private void initTitleBar() {
        // The back button is hidden, but its listener is still attached; a view that is GONE gets
        // no clicks, so the listener only runs if the view is made visible again.
        ivTitleBack.setVisibility(View.GONE);
        // 返回键
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The title comes from a string resource rather than a literal, so it follows the device
        // locale.
        tvTitle.setText(getString(R.string.str_ha_bottom5_more));

        tvTitleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.showToast("点击了设置");
            }
        });
    }

    /**
     * 初始化 ExpandableListView
     */
    private void initExpandableListView() {
        // 组元素
        group_list = new ArrayList<String>();
        // The order of these adds fixes groupPosition 0 to 3, which the click listeners use as
        // indexes into item_list.
        group_list.add("我的好友");
        group_list.add("我的家人");
        group_list.add("兄弟姐妹");
        group_list.add("我的同学");
        // 条目元素
        item_lt = new ArrayList<String>();
        item_lt.add("张三丰");
        item_lt.add("董存瑞");
        item_lt.add("李大钊");
        // item_list holds the same item_lt object four times, so every group shares one three-name
        // child list and a change to it shows in all four groups.
        item_list = new ArrayList<List<String>>();
        item_list.add(item_lt);

        item_list.add(item_lt);
        item_list.add(item_lt);
        item_list.add(item_lt);

        // 图片
        List<Integer> item_lt2 = new ArrayList<Integer>();
        item_lt2.add(R.drawable.arrow);
        item_lt2.add(R.drawable.arrow);
        item_lt2.add(R.drawable.arrow);
        item_lt2.add(R.drawable.arrow);
        // Like item_list, each of the four entries is the same list of four arrow drawable ids.
        item_list2 = new ArrayList<List<Integer>>();
        item_list2.add(item_lt2);
        item_list2.add(item_lt2);
        item_list2.add(item_lt2);
        item_list2.add(item_lt2);
        //组图片
        List<Integer> gr_lt2 = new ArrayList<Integer>();
        gr_lt2.add(R.drawable.hiss_launcher);
        gr_lt2.add(R.drawable.hiss_launcher);
        gr_lt2.add(R.drawable.hiss_launcher);
        gr_lt2.add(R.drawable.hiss_launcher);
        // Four references to one list of four launcher icon ids, one reference for each group.
        gr_list2 = new ArrayList<List<Integer>>();
        gr_list2.add(gr_lt2);
        gr_list2.add(gr_lt2);
        gr_list2.add(gr_lt2);
        gr_list2.add(gr_lt2);

        // 去掉左边默认带的箭头
        expandableListView.setGroupIndicator(null);
        // 给组添加监听
        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    // True consumes the click so the group does not expand; false lets the list
                    // expand or collapse it. Every group currently has three children, so
                    // groupPosition 2 gives isEmpty() false and the group expands.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // 没有条目的组消费点击事件,不展开
                        return item_list.get(groupPosition).isEmpty();
                    }
                });
        // 给条目(标题条目，二级条目)添加监听
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        // Tapping the first child of group 1 shows "group=1---child=0---" followed
                        // by the first name. Both positions are indexes into item_list, so the
                        // adapter must not report more than four groups or three children per
                        // group, or get throws IndexOutOfBoundsException.
                        BaseApplication.showToast("group="+groupPosition+"---child="+childPosition+"---"+item_list.get(groupPosition).get(childPosition));

                        // False reports the click as not handled, so the list's default
                        // child-click handling still runs.
                        return false;
                    }
                });
        adapter = new MomentsVisibilityExpandableListViewAdapter(getActivity());
        expandableListView.setAdapter(adapter);
    }
    private void getAllExam() {
        // The member id and token are read from the "HISS_SPORTS_TEST_SETTINGS" preferences on
        // each call, so the values saved most recently are sent.
        HashMap apiParams = new HashMap<>();
        apiParams.put("studentId", HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        apiParams.put("token", HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // callbacks may touch views.
        HissNetworkInterface.getInstance().getAllExam(apiParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject obj) {
                        // A null reply is ignored without logging.
                        if (obj != null) {
                            try {
                                LongLog.Logout(obj.toString(4));
                                // The reply counts as successful only when "type" equals
                                // "success"; getJSONObject then throws JSONException if "data" is
                                // missing or is not an object.
                                if (obj.has("type") && obj.getString("type").equals("success")) {
                                    obj.getJSONObject("data");
                                }
                            } catch (Exception e) {
                                // Any parsing or formatting failure is printed here instead of
                                // reaching onError, so onError sees only failures reported by
                                // NetApiCallback.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
