/*
 * Shows the settings screen: it displays the decrypted login name, four rows open further screens
 * through the host HomeActivity, and two switches show a toast for their new state. onCreateView
 * inflates the layout, binds the views with ButterKnife, then sets up the title bar and the rows,
 * so every bound field is set before any listener is attached. getAllExam requests exam data with
 * the stored member id and token on the io scheduler and handles the reply on the main thread.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.cryption.HissAES;
import com.rey.material.widget.Switch;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsFragment extends BaseFragment {
    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Set in onCreateView by casting the host activity, so attaching this fragment to any other
     * activity type throws ClassCastException; the row listeners use it to open their screens.
     */
    HomeActivity homeActivity;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_more_settings_phone_num_btn)
    LinearLayout phoneNum;
    @BindView(R.id.id_more_settings_phone_num_shower)
    TextView phoneNumShower;

    @BindView(R.id.id_more_settings_change_pw_btn)
    LinearLayout changPw;

    @BindView(R.id.switch_validation)
    Switch switchValidation;

    @BindView(R.id.switch_three_pics)
    Switch switchThreePics;

    @BindView(R.id.id_more_settings_feedback_btn)
    LinearLayout feedBack;

    @BindView(R.id.id_more_settings_about_us_btn)
    LinearLayout aboutUs;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the given FragmentBundle as a Parcelable argument under "DATA_FROME_PARENT", the same
     * key SportFragment1 uses. The public empty constructor lets the system recreate the fragment
     * and restore these arguments.
     */
    public static SettingsFragment newInstance(FragmentBundle fb) {
        SettingsFragment fragment = new SettingsFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more_settings, container, false);
        // Binding must come before initTitleBar and initViews, because both use the annotated view
        // fields; the returned Unbinder is kept in the base class field unbinder.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        initViews();
        return view;
    }

    /**
     * Sets the title text "设置" and hides the option control. The back control calls the activity's
     * onBackPressed, so it acts like a hardware back press.
     */
    private void initTitleBar() {
        titleBar.title.setText("设置");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    private void initViews() {
        // The stored login name is AES-encrypted and hex-encoded
        String loginNameEncoded = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_NAME");
        // Turns the stored hex string back into bytes, decrypts them with HissAES under a fixed
        // key string, and builds the shown text from the result using the platform default
        // charset.
        phoneNumShower.setText(new String(HissAES.decrypt(HissAES.parseHexStr2Byte(loginNameEncoded), "AES_KEY_PLACEHOLDER")));

        // Each row opens its target screen through HomeActivity.showOutsideFragment with a
        // FragmentBundle of two nulls, so no row passes data to the screen it opens.
        phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.showOutsideFragment(SettingPhoneFragment.newInstance(new FragmentBundle(null, null)));
            }
        });
        changPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.showOutsideFragment(ChangePasswordFirstFragment.newInstance(new FragmentBundle(null, null)));
            }
        });
        // Both switches only toast "打开" when checked and "关闭" when unchecked. The checked value is
        // not stored here, so it is not kept when the view is rebuilt.
        switchValidation.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if (checked) {
                    BaseApplication.showToast("打开");
                } else {
                    BaseApplication.showToast("关闭");
                }
            }
        });
        switchThreePics.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                if (checked) {
                    BaseApplication.showToast("打开");
                } else {
                    BaseApplication.showToast("关闭");
                }
            }
        });
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.showOutsideFragment(SettingFeedbackFragment.newInstance(new FragmentBundle(null, null)));
            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.showOutsideFragment(SettingAboutUsFragment.newInstance(new FragmentBundle(null, null)));

            }
        });
    }

    /**
     * Sends studentId and token, read from the same preference group as the login name. The
     * request runs on the io scheduler and the callbacks run on the main thread.
     */
    private void getAllExam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        params.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        HissNetworkInterface.getInstance().getAllExam(params)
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
                            if (jsonObj != null) {
                                // The reply is pretty-printed with an indent of 4 before it is
                                // logged.
                                LongLog.Logout(jsonObj.toString(4));

                                // Only a reply whose "type" is exactly "success" reaches the
                                // "data" lookup. getJSONObject throws JSONException when "data" is
                                // absent or is not an object, and the catch below prints that
                                // exception.
                                if (jsonObj.has("type")) {
                                    if (jsonObj.getString("type").equals("success")) {
                                        jsonObj.getJSONObject("data");
                                    }

                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
