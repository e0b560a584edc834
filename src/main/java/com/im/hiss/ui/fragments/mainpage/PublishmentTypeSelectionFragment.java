/*
 * Shows a screen where the user picks which kind of item to publish, then opens the publish form
 * for that choice. onCreateView inflates the layout and binds the views and click methods through
 * ButterKnife. It then stores the host HomeActivity and sets up the title bar. Each of the two
 * option rows builds a Bundle that holds a FunTypeEnum value under KEY_MAIN_PUBLISH_TYPE and opens
 * PublishActivityFragment through homeActivity.showOutsideFragment. The back arrow and the close
 * text both leave through the activity's back handling. getAllExam sends stored credentials to the
 * network layer and logs the reply.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.FunTypeEnum;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishmentTypeSelectionFragment extends BaseFragment{
    /**
     * 内置Fragment的TAG
     */
    private static final String TAG = PublishmentTypeSelectionFragment.class.getSimpleName();
    /**
     * HomeActivity的实例
     */
    HomeActivity homeActivity;
    /**
     * 标题栏返回键
     */
    @BindView(R.id.id_main_titlebar_back)
    ImageView ivTitleBack;
    /**
     * 标题栏标题
     */
    @BindView(R.id.id_main_titlebar_title)
    TextView tvTitle;
    /**
     * 标题栏选项
     */
    @BindView(R.id.id_main_titlebar_option)
    TextView tvTitleOption;
    /**
     * 布局样式
     */
    @BindView(R.id.id_publishment_lo1)
    LinearLayout linearLayoutActivity1;
    /**
     * Second option row, bound to publicActivity2 by the binding class.
     */
    @BindView(R.id.id_publishment_lo2)
    LinearLayout linearLayoutActivity2;
    /**
     * Close text; its clicks are routed to close().
     */
    @BindView(R.id.id_publishment_close)
    TextView tvClose;
    /**
     * 发起活动
     */
    @OnClick(R.id.id_publishment_lo1)
    void publicActivity1(){
        // Both option handlers use homeActivity, which is set only in onCreateView after binding,
        // so they rely on the view having been created before any click arrives.
        Bundle bundle = new Bundle();
        // This value is the only difference between the two handlers; the target fragment gets it
        // as the second FragmentBundle argument, with null as the first.
        bundle.putString("KEY_MAIN_PUBLISH_TYPE", FunTypeEnum.ActivityRecruit.getValue());
        homeActivity.showOutsideFragment(PublishActivityFragment.newInstance(new FragmentBundle(null, bundle)));
    }
    /**
     * 寻找好友
     */
    @OnClick(R.id.id_publishment_lo2)
    void publicActivity2(){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_MAIN_PUBLISH_TYPE", FunTypeEnum.FriendRecruit.getValue());
        homeActivity.showOutsideFragment(PublishActivityFragment.newInstance(new FragmentBundle(null, bundle)));
    }
    /**
     * 关闭
     */
    @OnClick(R.id.id_publishment_close)
    void close(){
        // Goes through the activity's back handling rather than removing this fragment directly,
        // so what happens depends on HomeActivity and its back stack.
        getActivity().onBackPressed();
    }
    /**
     * 创建实例 ,保存参数
     */
    public static PublishmentTypeSelectionFragment newInstance(FragmentBundle fb) {
        PublishmentTypeSelectionFragment fragment = new PublishmentTypeSelectionFragment();
        Bundle args = new Bundle();
        // The FragmentBundle is stored as a Parcelable under DATA_FROME_PARENT. Because it sits in
        // the arguments, the system restores it whenever it recreates the fragment.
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
        View view = inflater.inflate(R.layout.fragment_main1_publishment_type_selection, container, false);
        // Keeps the Unbinder returned by bind; its unbind clears the bound view fields and
        // detaches the click listeners.
        unbinder = ButterKnife.bind(this, view);
        // Throws ClassCastException if this fragment is hosted by any activity other than
        // HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        return view;
    }
    private void initTitleBar(){
        // The back arrow does the same thing as the close text.
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        tvTitle.setText(getString(R.string.str_publishment_selection_title));
        // The option text is hidden because this screen has no title action.
        tvTitleOption.setVisibility(View.GONE);
    }

    /*******
     * 测试接口
     */
    private void getAllExam(){
        HashMap<String, String> map = new HashMap<>();
        // Both values are read from the HISS_SPORTS_TEST_SETTINGS preference store, and the
        // request is sent with whatever HissSpManager returns when a key is missing.
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // The request runs on the io scheduler and its callbacks arrive on the Android main
        // thread.
        HissNetworkInterface.getInstance().getAllExam(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if(jsonObj!=null){
                            try {
                                // toString(4) pretty-prints the reply with an indent of 4 spaces
                                // before it is logged.
                                LongLog.Logout(jsonObj.toString(4));
                                // The data lookup runs only when type equals success;
                                // getJSONObject throws JSONException if data is absent or is not
                                // an object, and the catch below just prints the trace.
                                if(jsonObj.has("type") && jsonObj.getString("type").equals("success")){
                                    jsonObj.getJSONObject("data");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

}
