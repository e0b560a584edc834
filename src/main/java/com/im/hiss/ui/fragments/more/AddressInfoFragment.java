/*
 * Shows the signed-in user's delivery addresses in a list, default addresses first, and opens the
 * address editor for a new one. onCreateView binds the views, sets up the title bar and starts a
 * load through HissNetworkInterface using the member id and token read from shared preferences.
 * The reply is split into default and other entries, merged with the defaults first, and handed to
 * a fresh MoreAddressAdapter. A static reference to the live instance lets static callers reload
 * the list through refreshAddressList or refreshListView. The request runs on the io scheduler and
 * the reply is handled on the main thread, where the loading dialog opened before the request is
 * dismissed.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MoreAddressAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressInfoFragment extends BaseFragment {

    private static final String TAG = AddressInfoFragment.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this fragment, so the
     * teardown of an older instance cannot clear a newer one.
     */
    private static AddressInfoFragment instance;
    HomeActivity homeActivity;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_more_address_info_listview)
    ListView mListVIewAddress;
    private MoreAddressAdapter moreAddressAdapter;
    /**
     * Rows the adapter shows; after a successful load it holds every default address followed by
     * the non-default ones.
     */
    ArrayList<JSONObject> scores = new ArrayList<>();
    /**
     * Collects non-default addresses during a load, is appended to scores, and is kept until the
     * next load clears it.
     */
    ArrayList<JSONObject> scores1 = new ArrayList<>();

    @OnClick(R.id.id_more_address_info_layout_btn)
    public void onNewAddressClick() {
        // The editor gets no parent data, only this bundle, whose type flag selects the
        // new-address mode.
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");//新建地址
        FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
        homeActivity.showOutsideFragment(EditAddressFragment.newInstance(fragmentBundle));
    }

    public static AddressInfoFragment newInstance(FragmentBundle fb) {
        AddressInfoFragment fragment = new AddressInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Cast here so homeActivity is set before onCreateView calls initListView, which needs it
        // for the loading dialog; a host that is not a HomeActivity throws ClassCastException.
        homeActivity = (HomeActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_address_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        initListView();
        return view;
    }

    /**
     * Builds a new adapter over scores on each successful load instead of notifying the old one.
     */
    private void showRecyclerView() {
        moreAddressAdapter = new MoreAddressAdapter(getContext(), scores, homeActivity);
        mListVIewAddress.setAdapter(moreAddressAdapter);
    }

    /**
     * Starts a reload through the live instance, does nothing when none exists, and prints any
     * exception instead of passing it to the caller.
     */
    public static void refreshAddressList() {
        try {
            if (instance != null) {
                instance.initListView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is shown first and dismissed from the reply handler, on the success, non-success
     * and exception paths.
     */
    public void initListView() {
        homeActivity.showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("studentId", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        map.put("isDel", "0");
        HissNetworkInterface.getInstance().listAddress(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.e(TAG, ex.getMessage());
                        homeActivity.dismissLoadingDialog();
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    JSONArray mlist = jsonObj.getJSONArray("data");
                                    // Both lists are emptied before refilling so that a repeated
                                    // load does not duplicate rows.
                                    if (scores.size() > 0 || scores1.size() > 0) {
                                        scores1.clear();
                                        scores.clear();
                                    }
                                    for (int i = 0; i < mlist.length(); i++) {
                                        JSONObject info = (JSONObject) mlist.get(i);// 遍历集合中的每一个家长收货地址信息
                                        // Example: entries A, B, C with isDefault 0, 1, 0 put B in
                                        // scores and A, C in scores1, so the list shows B, A, C.
                                        // An entry without isDefault throws JSONException, which
                                        // ends the load in the catch below.
                                        if (info.getString("isDefault").equals("1")) {//1默认
                                            scores.add(info);
                                        } else {
                                            scores1.add(info);
                                        }
                                    }
                                    scores.addAll(scores1);
                                    showRecyclerView();
                                } else {
                                    // A non-success reply shows the server's message and leaves
                                    // the current list on screen.
                                    BaseApplication.showToast(jsonObj.getString("message"));
                                }
                                homeActivity.dismissLoadingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                                homeActivity.dismissLoadingDialog();
                            }
                        }
                    }
                });
    }


    /**
     * notifyDataSetChanged runs at once, before the asynchronous reply, so it redraws the current
     * rows; the new data reaches the screen through showRecyclerView. With no adapter yet, the
     * resulting NullPointerException is caught and printed.
     */
    public static void refreshListView() {
        try {
            if (instance != null) {
                instance.initListView();
                instance.moreAddressAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        titleBar.title.setText("我的地址");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the activity's own back handling, and the option button is
                // hidden below.
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }
}
