/*
 * Shows the screen for people who have signed up. It inflates fragment_main_signed_people, binds
 * the three title bar views through ButterKnife, stores the HomeActivity host and configures the
 * title bar. The back arrow is hidden but still wired to the activity's back handling, and the
 * option text shows a publish label whose click raises a toast. getAllExam sends stored
 * credentials through the network layer and logs the reply, using the same pattern as
 * PublishmentTypeSelectionFragment.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.im.hiss.ui.adapter.MainFunEnrolledPeopleAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignedPeopleFragment extends BaseFragment{
    /**
     * 内置Fragment的TAG
     */
    private static final String TAG = SignedPeopleFragment.class.getSimpleName();
    /**
     * HomeActivity的实例
     */
    HomeActivity homeActivity;
    /**
     * 适配器
     */
    MainFunEnrolledPeopleAdapter adapter;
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
     * 创建实例 ,保存参数
     */
    public static SignedPeopleFragment newInstance(FragmentBundle fb) {
        SignedPeopleFragment fragment = new SignedPeopleFragment();
        Bundle args = new Bundle();
        // The caller's FragmentBundle is saved in the arguments under DATA_FROME_PARENT, so it
        // survives when the system recreates the fragment.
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
        View view = inflater.inflate(R.layout.fragment_main_signed_people, container, false);
        // The Unbinder is kept in the BaseFragment field, and its unbind nulls the three title bar
        // fields.
        unbinder = ButterKnife.bind(this, view);
        // Throws ClassCastException unless the host is a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        return view;
    }


    private void initTitleBar(){
        // Because the arrow is hidden, its listener below runs only if something makes the arrow
        // visible again.
        ivTitleBack.setVisibility(View.GONE);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The title reuses the home tab's string, and the option text reuses the publish label.
        tvTitle.setText(getString(R.string.str_ha_bottom1_home));
        tvTitleOption.setText(getString(R.string.str_main_l1_publish));
        tvTitleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking publish only shows a toast and opens no screen.
                BaseApplication.showToast("点击了发布");
            }
        });
    }


    /*******
     * 测试接口
     */
    private void getAllExam(){
        HashMap<String, String> map = new HashMap<>();
        // The student id and token come from the HISS_SPORTS_TEST_SETTINGS preferences.
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // Work runs on the io scheduler and results are delivered on the main thread.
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
                                LongLog.Logout(jsonObj.toString(4));
                                // Only a reply whose type is success goes on to read data; a
                                // missing or non-object data throws inside the try and is printed.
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
