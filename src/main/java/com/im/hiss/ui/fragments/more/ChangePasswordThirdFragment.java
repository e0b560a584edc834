/*
 * Runs the third step of the change-password flow: the user types a new password twice, and it is
 * sent to the server once local checks pass. onCompleteClick hides the keyboard and checks, in
 * order, that both fields are filled, that the length is 6 to 16, that the password differs from
 * the stored login password, and that the confirmation matches. The first check that fails shows a
 * toast and stops. Otherwise it posts studentId and password through editStudentPassword, and a
 * success reply shows a toast and calls kickedOut on HomeActivity.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
import com.im.hiss.util.cryption.HissAES;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更改密碼页面第三步
 */

public class ChangePasswordThirdFragment extends BaseFragment {

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.et_password)
    EditText password;
    @BindView(R.id.et_password_confirm)
    EditText password_confirm;

    private HomeActivity homeActivity;

    private String phoneNumber;

    private String TAG = ChangePasswordThirdFragment.class.getSimpleName();

    public static ChangePasswordThirdFragment newInstance(FragmentBundle fb) {
        ChangePasswordThirdFragment changePasswordThirdFragment = new ChangePasswordThirdFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        changePasswordThirdFragment.setArguments(args);
        return changePasswordThirdFragment;
    }


    @OnClick(R.id.ll_main)
    public void onMainClick() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick(R.id.bt_complete)
    public void onCompleteClick() {
        //隐藏软键盘
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        // Emptiness is checked on both fields before length, so an empty field gets the 请输入密码
        // toast rather than the length toast.
        if (password.getText().toString().equals("")
                || password_confirm.getText().toString().equals("")) {
            BaseApplication.showToast("请输入密码");
        } else if (password.getText().length() < 6 || password.getText().length() > 16) {
            BaseApplication.showToast("您的密码不符合要求，请重新设置");
        } else {
            // The saved login password is hex text in shared preferences; it is parsed to bytes
            // and AES-decrypted so the new password can be compared with the old one as plain
            // text.
            String loginPwEncoded = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_PW");
            String loginPassword = new String(HissAES.decrypt(HissAES.parseHexStr2Byte(loginPwEncoded), "AES_KEY_PLACEHOLDER"));
            // This runs before the confirm match, so reusing the old password is reported even
            // when the two fields differ.
            if (password.getText().toString().equals(loginPassword)) {
                BaseApplication.showToast("新密码不能与原密码相同");
            } else if (password.getText().toString().equals(password_confirm.getText().toString())) {
                //两次输入密码一致
                HashMap map = new HashMap<>();
                // studentId comes from the stored member id, not from the phone number passed in
                // from the second step.
                map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
                map.put("password", password.getText().toString());
                HissNetworkInterface.getInstance().editStudentPassword(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NetApiCallback<JSONObject>() {
                            @Override
                            public void onError(ApiException e) {
                                // A failed request is only logged; the user sees no toast.
                                Log.e(TAG, e.getMessage());
                            }

                            @Override
                            public void onHttpNext(JSONObject jsonObj) {
                                if (jsonObj != null) {
                                    try {
                                        LongLog.Logout(jsonObj.toString(4));
                                        // Any reply whose type is not success, including one with
                                        // no type, shows the failure toast; a null reply shows
                                        // nothing.
                                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                            BaseApplication.showToast("请使用新密码登陆");

                                            // After the toast, control passes to
                                            // HomeActivity.getInstance().kickedOut(); this
                                            // fragment does nothing further.
                                            HomeActivity.getInstance().kickedOut();

                                        } else {
                                            BaseApplication.showToast("更改密码失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            } else {
                BaseApplication.showToast("两次输入的密码不一致");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password_third, container, false);
        // Binding must come first because initTitleBar uses titleBar.
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        return view;
    }

    private void initTitleBar() {
        // ChangePasswordSecondFragment.onNext puts this value in the bundle under the phoneNumber
        // key.
        phoneNumber = dataFromParent.getBundle().getString("phoneNumber");

        titleBar.title.setText("重置密码");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous step.
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

}
