/*
 * Third step of the register or forgot-password flow: asks the server to send a code to the phone
 * saved in the previous step, runs a 60-second countdown on the getter button, and checks the
 * typed code before moving on. The server's data string is kept in identifyingCode, and
 * nextFragment compares it, ignoring case, with the MD5 of the trimmed input. On a match,
 * registration calls activeUser, which stores the returned id on the shared student and then opens
 * LoginReg4. A forgotten password opens LoginReg4 directly, passing on the same purpose.
 */
package com.im.hiss.ui.fragments.login;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.LoginActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.cryption.MD5;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册流程3：获取识别码
 */

public class LoginReg3 extends BaseFragment {
    private static final String TAG = LoginReg3.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_login_location_university_name)
    TextView tvLocation;
    @BindView(R.id.id_login_back_to_main_directly)
    TextView tvLogin;
    @BindView(R.id.id_identifying_code)
    EditText etIdentifyingCodeInput;
    @BindView(R.id.id_identifying_code_getter)
    TextView etIdentifyingCodeGetter;
    @BindView(R.id.id_previous)
    Button btnPrevious;
    @BindView(R.id.id_next)
    TextView btnNext;
    //使用本地变量可用于区分此界面服务于 【注册】还是【忘记密码】
    private String purpose;
    /**
     * Null until getActivateCode answers with success. nextFragment refuses to compare while it is
     * null, and each later successful request replaces it.
     */
    private String identifyingCode = null;

    LoginActivity loginActivity;

    @OnClick(R.id.id_login_back_to_main_directly)
    void back2main() {
        loginActivity.goBack2GeneralDirectly();
    }

    /**
     * Static, so it outlives this fragment instance: a countdown started by one LoginReg3 still
     * blocks new requests from another until it ends.
     */
    private static Thread idcodeWaitThread;
    /**
     * Countdown length in seconds, one tick for each sleep(1000).
     */
    private static final int WAIT_TIME = 60;

    @OnClick(R.id.id_identifying_code_getter)
    void getIdentifyingcode() {
        // A new code is requested only if no countdown thread exists or the last one has finished,
        // so taps during the countdown do nothing.
        if (idcodeWaitThread == null || !idcodeWaitThread.isAlive()) {
            idcodeWaitThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int i = WAIT_TIME;
                    try {
                        // The test runs before the decrement, which gives 60 ticks showing 59 down
                        // to 0. Example: i starts at 60, passes the test, becomes 59, and "59"
                        // appears after the first second.
                        while (i-- > 0) {
                            sleep(1000);
                            // The check skips the text update once unbind has nulled the view, but
                            // the loop keeps sleeping until the count runs out.
                            if (etIdentifyingCodeGetter != null) {
                                final String tipContent = String.format(LoginReg3.this.getResources().getString(R.string.str_login_3_identifying_code_wait), "" + i);
                                // setText must run on the main thread, so each tick is posted
                                // there with the text already formatted from the wait resource.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            etIdentifyingCodeGetter.setText(tipContent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                        // After the last tick the button always shows the
                        // get_identifying_code_failed text, whatever the request's outcome.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    etIdentifyingCodeGetter.setText(getString(R.string.str_login_3_get_identifying_code_failed));
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The thread starts before the request is sent, so the countdown runs even if the
            // request fails.
            idcodeWaitThread.start();

            //请求服务器发送短信验证码
            identifyingCode();
        }
    }

    @OnClick(R.id.id_previous)
    void previousFragment() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.id_next)
    void nextFragment() {
        // The checks go in order: empty input, no code received yet, then the digest match.
        // Example: " 1234 " is trimmed to "1234", and its MD5 is compared with identifyingCode,
        // ignoring case.
        if (etIdentifyingCodeInput.getText().toString().trim().length() == 0) {
            BaseApplication.showToast(getString(R.string.str_login_3_please_input_identifying_code));
        } else if (identifyingCode == null) {
            BaseApplication.showToast(getString(R.string.str_login_3_identifying_code_order_failed));
        } else if ((identifyingCode.equalsIgnoreCase(MD5.GetMD5Code(etIdentifyingCodeInput.getText().toString().trim())))) {
            if (purpose.equals("PURPOSE_REGISTER")) {
                activeUser();
            } else if (purpose.equals("PURPOSE_FORGET_PW")) {
                go2Login4();//如果是“忘记密码”，跳转重设登录密码
            }
        } else { // 验证码输入错误
            BaseApplication.showToast(getString(R.string.str_login_3_identifying_code_mismatch));
        }
    }

    public static LoginReg3 newInstance(FragmentBundle fb) {
        LoginReg3 fragment = new LoginReg3();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without dataFromParent, purpose stays null, and initTitleBar and nextFragment both call
        // equals on it.
        if (null != dataFromParent)
            purpose = dataFromParent.getBundle().getString("LOGIN_PURPOSE_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding and the activity cast must come before initTitleBar and getIdentifyingcode,
        // which read titleBar, etIdentifyingCodeGetter and loginActivity. Each new view therefore
        // starts a countdown and a request, unless a countdown is still running.
        View v = inflater.inflate(R.layout.fragment_login_reg3, container, false);
        unbinder = ButterKnife.bind(this, v);
        loginActivity = (LoginActivity) getActivity();
        initTitleBar();
        tvLocation.setText(loginActivity.getSelectedUniversity().getName());

        //启动倒计时线程并请求一次短信验证码
        getIdentifyingcode();

        return v;
    }

    private void initTitleBar() {
        if (purpose.equals("PURPOSE_REGISTER")) {
            titleBar.title.setText(getString(R.string.str_login_register));
        } else if (purpose.equals("PURPOSE_FORGET_PW")) {
            titleBar.title.setText(getString(R.string.str_login_forget_pw));
        }
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    /**
     * Asks the server to send a code to the phone stored by LoginReg2, and on success keeps the
     * response's data string for nextFragment. A non-success reply or an error leaves
     * identifyingCode unchanged and shows the user nothing.
     */
    private void identifyingCode() {
        String phoneNum = loginActivity.getStudent().getPhone();

        HissNetworkInterface.getInstance().getActivateCode(phoneNum)
                .subscribeOn(Schedulers.io())//定制工作线程
                .observeOn(AndroidSchedulers.mainThread())//定制订阅者所在工作线程
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                //请求激活码：获取数据
                                identifyingCode = jsonObj.getString("data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Activates the account for the stored student number and university, with the phone as
     * loginName. On success the returned data is saved as the student id before LoginReg4 opens;
     * otherwise a generic failure toast appears, and errors are only logged.
     */
    void activeUser() {
        HashMap<String, String> map = new HashMap<>();
        map.put("studentNo", loginActivity.getStudent().getStudentNo());
        map.put("universityId", loginActivity.getSelectedUniversity().getId());
        map.put("loginName", loginActivity.getStudent().getPhone());

        HissNetworkInterface.getInstance().activate(map)
                .subscribeOn(Schedulers.io())//定制工作线程
                .observeOn(AndroidSchedulers.mainThread())//定制订阅者所在工作线程
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            LongLog.Logout(jsonObj.toString(4));
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                String studengID = jsonObj.getString("data");
                                loginActivity.getStudent().setId(studengID);
                                go2Login4();
                            } else {
                                BaseApplication.showToast(getString(R.string.str_login_3_active_user_failed));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Passes purpose to LoginReg4 so that it follows the same branch, for both the registration
     * path and the forgot-password path.
     */
    void go2Login4() {
        Bundle bundle = new Bundle();
        bundle.putString("LOGIN_PURPOSE_KEY", purpose);
        loginActivity.showOutsideFragment(LoginReg4.newInstance(new FragmentBundle(this, bundle)));
    }
}
