/*
 * Inflates the fragment_more_pw_input layout, binds its title bar and sets a fixed title with a
 * back arrow and no option button. Binding in onCreateView must come before initTitleBar because
 * that method dereferences titleBar. getAllExam sends the stored member id and token to the
 * getAllExam endpoint and logs the JSON reply on the main thread.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPhonePwChangeFragment extends BaseFragment {
    private static final String TAG = SettingPhonePwChangeFragment.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;
    /**
     * Set in onCreateView by casting getActivity(); if the host is any other activity, that cast
     * throws ClassCastException.
     */
    HomeActivity homeActivity;
    /**
     * Stores the bundle under DATA_FROME_PARENT as a Parcelable argument, the key shared with the
     * other fragments in this package.
     */
    public static SettingPhonePwChangeFragment newInstance(FragmentBundle fb) {
        SettingPhonePwChangeFragment fragment = new SettingPhonePwChangeFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT",fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_pw_input, container, false);
        // titleBar is filled here, before initTitleBar reads it; the Unbinder is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this,view);
        homeActivity = ((HomeActivity) getActivity());
        initTitleBar();
        return view;
    }

    private void initTitleBar(){
        titleBar.title.setText("重置密码");
        // Back hands off to the activity's onBackPressed, so it pops the same back stack as the
        // system back key.
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    /**
     * The request fields studentId and token are read from the HISS_SPORTS_TEST_SETTINGS
     * preferences under KEY_MEMBER_ID and KEY_TOKEN.
     */
    private void getAllExam(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("studentId",HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS",
                "KEY_MEMBER_ID"));
        hashMap.put("token",HissSpManager.getStringValue(getActivity(),"HISS_SPORTS_TEST_SETTINGS",
                "KEY_TOKEN"));

        // Subscription runs on the IO scheduler and delivers its results on the Android main
        // thread.
        HissNetworkInterface.getInstance().getAllExam(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG,e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {

                        if(jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                // If the reply has no type key, it stops here after the dump
                                // above.
                                if( !jsonObj.has("type") )
                                    return;

                                // data is only read when type is exactly "success"; if data is
                                // missing or is not an object, the JSONException is printed by the
                                // catch.
                                if(jsonObj.getString("type").equals("success") ) {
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
