/*
 * Runs the second step of a change-password flow. It shows the phone number from the previous
 * step, counts down on the resend label, and checks the typed verification code before moving on.
 * onCreateView reads phoneNumber and activateCode from the parent bundle, then initTitleBar posts
 * the first countdown message. The handler lowers reclen once a second; at zero it turns the label
 * into a resend button that requests a new code and restarts the count. onNext compares the MD5 of
 * the typed code with activateCode, opens the third step on a match, and onDestroy drops any
 * queued tick.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.cryption.MD5;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更改密碼页面第二步
 */

public class ChangePasswordSecondFragment extends BaseFragment {

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.phone_number)
    TextView tv_phone_number;
    @BindView(R.id.send_again)
    TextView tv_send_again;
    @BindView(R.id.et_activate_code)
    EditText et_activate_code;

    private HomeActivity homeActivity;

    private String phoneNumber;
    /**
     * Set from the parent bundle in onCreateView and replaced by the data field of a successful
     * resend reply; onNext expects it to equal the MD5 of the code the user types.
     */
    private String activateCode;

    /**
     * Seconds left on the countdown. Each tick subtracts one before showing it, so starting from
     * 60 the first label, one second after initTitleBar, reads 59秒.
     */
    private int reclen = 60;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    reclen--;
                    // After unbind the label is null, so a late tick does no UI work and also
                    // stops rescheduling, which ends the countdown.
                    if (tv_send_again != null) {
                        tv_send_again.setText(reclen + "秒");
                        tv_send_again.setVisibility(View.VISIBLE);
                        // While time remains, the next tick is queued one second out; at zero the
                        // label reads 重发 and becomes a resend action.
                        if (reclen > 0) {
                            Message message = handler.obtainMessage(1);
                            handler.sendMessageDelayed(message, 1000);
                        } else {
                            tv_send_again.setText("重发");
                            tv_send_again.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HissNetworkInterface.getInstance()
                                            .getActivateCode(phoneNumber)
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
                                                            // Only a reply whose type is success replaces
                                                            // activateCode; with any other reply, the earlier
                                                            // code stays the one onNext accepts.
                                                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                                                activateCode = jsonObj.getString("data");

                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });
                                    // Set to 59 so the first tick after a resend shows 58秒, and
                                    // counting then continues down to zero as before.
                                    reclen = 59;
                                    Message message = handler.obtainMessage(1);
                                    handler.sendMessageDelayed(message, 1000);

                                    // Blocks taps while counting; when the count next reaches
                                    // zero, setOnClickListener makes the label clickable again.
                                    tv_send_again.setClickable(false);
                                }
                            });
                        }
                    }
                default:
                    break;
            }
        }
    };

    public static ChangePasswordSecondFragment newInstance(FragmentBundle fb) {
        ChangePasswordSecondFragment changePasswordSecondFragment = new ChangePasswordSecondFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        changePasswordSecondFragment.setArguments(args);
        return changePasswordSecondFragment;
    }


    /**
     * Tapping the root layout hides the soft keyboard using the decor view's window token, so it
     * works whichever field has focus.
     */
    @OnClick(R.id.ll_main)
    public void onMainClick() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The entered code is trimmed and MD5-hashed before the compare, so surrounding spaces are
     * ignored and activateCode must hold the hashed form.
     */
    @OnClick(R.id.bt_next)
    public void onNext() {
        //验证验证码
        if (activateCode.equals(MD5.GetMD5Code(et_activate_code.getText().toString().trim()))) {
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            // Only the phone number goes on to the third step; the code does not.
            FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
            homeActivity.showOutsideFragment(ChangePasswordThirdFragment.newInstance(fragmentBundle));
        } else {
            BaseApplication.showToast("填写的验证码不正确");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs a HomeActivity host; onNext uses this reference to open the next step.
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password_second, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The parent bundle must carry phoneNumber and activateCode; these reads come before
        // initTitleBar, which displays the number.
        phoneNumber = dataFromParent.getBundle().getString("phoneNumber");
        activateCode = dataFromParent.getBundle().getString("activateCode");
        initTitleBar();
        return view;
    }


    private void initTitleBar() {
        tv_phone_number.setText(phoneNumber);
        // 开启60秒倒计时
        Message message = handler.obtainMessage(1);
        // The first tick arrives after one second, so until then the label keeps its layout text.
        handler.sendMessageDelayed(message, 1000);

        titleBar.title.setText("更改密码");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                getActivity().onBackPressed();
            }
        });

        titleBar.hideOption();
    }

    @Override
    public void onDestroy() {
        // Clearing every queued message stops the countdown and any further rescheduling once the
        // fragment is gone.
        super.onDestroy();
        // 销毁
        handler.removeCallbacksAndMessages(null);

    }
}
