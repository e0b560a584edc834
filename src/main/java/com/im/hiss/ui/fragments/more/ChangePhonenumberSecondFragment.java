/*
 * Second step of a phone-number change. The fragment reads the new number from its parent data and
 * requests an activation code for it. It stores the response's "data" value in activateCode, and
 * onCompleteClick compares that value with the MD5 of what the user typed. On a match it posts the
 * update request, and a "success" reply shows a toast and calls
 * HomeActivity.getInstance().kickedOut(). A Handler counts down in one-second messages until the
 * "重发" label lets the user request a new code. onDestroy removes any pending tick.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.cryption.MD5;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePhonenumberSecondFragment extends BaseFragment {
    //获取类名 提供给Log使用
    private String TAG = ChangePhonenumberSecondFragment.class.getSimpleName();
    /**
     * Set in onCreate by casting getActivity(), so a host that is not a HomeActivity throws
     * ClassCastException there; it is used only for the title bar's back action.
     */
    private HomeActivity homeActivity;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    private String phoneNumber;
    /**
     * Stays null until a code request returns "success"; each resend overwrites it, so only the
     * latest code can match.
     */
    private String activateCode;
    @BindView(R.id.phone_number)
    TextView tv_phone_number;
    @BindView(R.id.send_again)
    TextView tv_send_again;
    /**
     * Seconds left on the resend countdown. It is decremented before display, so with 60 the first
     * tick shows "59秒"; after resetData sets 59, the first tick shows "58秒".
     */
    private int reclen = 60;

    @BindView(R.id.et_activate_code)
    EditText et_activate_code;
    /**
     * 新建一个Fragment实例时调用的方法
     */
    //FragmentBundle fb携带了Fragment所需要的数据
    public static ChangePhonenumberSecondFragment newInstance(FragmentBundle fb) {
        //新建一个Fragment对象
        ChangePhonenumberSecondFragment fragment = new ChangePhonenumberSecondFragment();
        //新建Bundle
        Bundle args = new Bundle();
        //把fb携带数据的携入args
        args.putParcelable("DATA_FROME_PARENT", fb);
        //args设置到fragment中
        fragment.setArguments(args);
        //返回Fragment对象
        return fragment;
    }

    /**
     * 点击输入框以外键盘消失
     */
    @OnClick(R.id.ll_main)
    public void onMainClick() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick(R.id.bt_complete)
    public void onCompleteClick() {
        // The null check makes every attempt show the wrong-code toast until a code has arrived.
        // The input is trimmed and then MD5-hashed, so surrounding spaces do not cause a mismatch.
        if (activateCode != null && activateCode.equals(MD5.GetMD5Code(et_activate_code.getText().toString().trim()))) {
            HashMap map = new HashMap();
            map.put("studentNo", BaseApplication.getBeanStudent().getStudentNo());
            map.put("phoneNum", phoneNumber);
            // Reads the university id from the "HISS_SPORTS_TEST_SETTINGS" preferences under the
            // key "UNIVERSITY_ID".
            map.put("universityId", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID"));
            map.put("studentId", BaseApplication.getID());
            map.put("token", BaseApplication.getToken());
            HissNetworkInterface.getInstance()
                    .updatePhoneNo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetApiCallback<JSONObject>() {
                        @Override
                        protected void onError(ApiException ex) {

                        }

                        @Override
                        public void onHttpNext(JSONObject jsonObj) {
                            if (jsonObj != null) {
                                try {
                                    LongLog.Logout(jsonObj.toString(4));
                                    // Only a reply whose "type" is exactly "success" changes the
                                    // UI; any other reply is just logged by the line above.
                                    if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                        BaseApplication.showToast("号码更换成功，请使用新的手机号登陆");
                                        HomeActivity.getInstance().kickedOut();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            BaseApplication.showToast("填写的验证码不正确");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_phonenumber_second, container, false);
        // Views must be bound before initTitleBar() runs, because it writes to tv_phone_number,
        // ll_main and titleBar.
        unbinder = ButterKnife.bind(this, view);
        //获取从第一个fragment传输过来的手机号码
        phoneNumber = dataFromParent.getBundle().getString("phoneNumber");
        //设置titleBar header
        initTitleBar();
        //获取激活码
        getActiviteCode();
        return view;
    }

    private void initTitleBar() {
        tv_phone_number.setText(phoneNumber);
        //点击输入框以外键盘消失
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });

        // Schedules the first countdown tick one second after the view is built.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);

        titleBar.title.setText("更改手机");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeActivity.onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every queued message stops the countdown from re-posting itself once the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //计时器
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        reclen--;
                        // When the bound view is gone, a tick does nothing and posts no new
                        // message, which ends the countdown.
                        if (tv_send_again != null) {
                            tv_send_again.setText(reclen + "秒");
                            tv_send_again.setVisibility(View.VISIBLE);
                            // While time remains, each tick queues the next one a second later,
                            // e.g. 59 → 58 … → 1 → 0; at 0 the label switches to "重发".
                            if (reclen > 0) {
                                Message message = handler.obtainMessage(1);
                                handler.sendMessageDelayed(message, 1000);
                            } else {
                                tv_send_again.setText("重发");
                                // setOnClickListener also makes the view clickable again, which
                                // undoes the setClickable(false) from the last resetData().
                                tv_send_again.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A resend requests a fresh code and restarts the
                                        // countdown.
                                        getActiviteCode();
                                        resetData();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //重新计时
    private void resetData() {
        // Starting at 59 rather than 60 makes the restarted countdown begin its display at 58.
        reclen = 59;
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
        // Blocks further resend taps until the countdown reaches 0 again and the listener is set
        // anew.
        tv_send_again.setClickable(false);
    }

    private void getActiviteCode() {
        // The request runs on the IO scheduler and delivers its result on the main thread, so the
        // callback can safely write activateCode.
        HissNetworkInterface.getInstance()
                .getActivateCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    // getString throws if "data" is absent; the catch below then
                                    // leaves the previous activateCode unchanged.
                                    String activate = jsonObj.getString("data");
                                    activateCode = activate;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });

    }


}
