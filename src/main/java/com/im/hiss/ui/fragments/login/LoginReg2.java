/*
 * Second step of the register or forgot-password flow: collects a student number, an optional
 * six-character card suffix and a phone number, validates them, and stores them on the activity's
 * shared student object. The purpose string that onCreate reads from the parent bundle sets the
 * title and decides which server check next() sends. onCreateView must run before next(), because
 * it sets loginActivity and needCardId, which next() and both request methods read. On a "success"
 * response either request opens LoginReg3 with the same purpose; otherwise the server's message is
 * shown as a toast.
 */
package com.im.hiss.ui.fragments.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.LoginActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册流程2：学号+学生绑定信息
 */

public class LoginReg2 extends BaseFragment {
    private static final String TAG = LoginReg2.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_login_location_university_name)
    TextView tvLocation;
    @BindView(R.id.id_login_back_to_main_directly)
    TextView tvLogin;
    @BindView(R.id.id_school_num)
    EditText etSchoolNum;
    @BindView(R.id.id_ID)
    EditText etSchoolID;
    @BindView(R.id.id_phone)
    EditText etPhone;
    @BindView(R.id.id_next)
    TextView btnNext;
    //使用本地变量可用于区分此界面服务于 【注册】还是【忘记密码】
    private String purpose;
    /**
     * Copied from the selected university in onCreateView. When false, the card row is hidden,
     * both card checks in next() are skipped, and the requests send a fixed tempPassword instead
     * of the card number.
     */
    private boolean needCardId;

    /**
     * Host activity, cast in onCreateView. It holds the shared student object and the selected
     * university that this step reads and writes.
     */
    LoginActivity loginActivity;

    @OnClick(R.id.id_login_back_to_main_directly)
    void back2main() {
        loginActivity.goBack2GeneralDirectly();
    }

    @OnClick(R.id.id_next)
    public void next() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears:
        // empty student number, empty card (only if needed), empty phone, phone format, then card
        // length. Example: with needCardId true, card "12345" and a valid phone pass the first
        // four checks and fail only at the length check.
        if (etSchoolNum.getText().toString().trim().equals("")) {
            BaseApplication.showToast(getString(R.string.str_login_2_student_num_not_null));
        } else if (etSchoolID.getText().toString().trim().equals("") && needCardId) {
            BaseApplication.showToast(getString(R.string.str_login_2_id_last6_not_null));
        } else if (etPhone.getText().toString().trim().equals("")) {
            BaseApplication.showToast(getString(R.string.str_login_2_phone_not_null));
        } else if (!Schecker.isMobileNO(etPhone.getText().toString())) {
            BaseApplication.showToast("请输入正确的手机号");
        } else if (etSchoolID.getText().toString().trim().length() != 6 && needCardId) {
            BaseApplication.showToast(getString(R.string.str_login_2_id_last6_please));
        } else {
            // Values are stored trimmed on the shared student before any request; both request
            // methods and the later steps read them back from there. The card number is stored
            // even when needCardId is false.
            loginActivity.getStudent().setStudentNo(etSchoolNum.getText().toString().trim());
            loginActivity.getStudent().setCardNo(etSchoolID.getText().toString().trim());
            loginActivity.getStudent().setPhone(etPhone.getText().toString().trim());
            // purpose must be non-null here. A value other than the two known strings makes the
            // click send no request.
            if (purpose.equals("PURPOSE_REGISTER")) {
                checkStudentAccount();
            } else if (purpose.equals("PURPOSE_FORGET_PW")) {
                forgetPassword_android();
            }
        }
    }

    /**
     * Puts the FragmentBundle into the arguments under "DATA_FROME_PARENT"; onCreate then reads
     * the purpose from the inherited dataFromParent.
     */
    public static LoginReg2 newInstance(FragmentBundle fb) {
        LoginReg2 fragment = new LoginReg2();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without dataFromParent, purpose stays null, and initTitleBar and next() both call equals
        // on it.
        if (null != dataFromParent)
            purpose = dataFromParent.getBundle().getString("LOGIN_PURPOSE_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: binding fills the view fields, and the activity cast sets loginActivity.
        // initTitleBar, the university lookups and initViews below use both.
        View v = inflater.inflate(R.layout.fragment_login_reg2, container, false);
        unbinder = ButterKnife.bind(this, v);
        loginActivity = (LoginActivity) getActivity();
        initTitleBar();
        tvLocation.setText(loginActivity.getSelectedUniversity().getName());
        needCardId = loginActivity.getSelectedUniversity().getNeedCardId();
        // Hides the whole card_layout container, not only etSchoolID.
        if (!needCardId) {
            v.findViewById(R.id.card_layout).setVisibility(View.GONE);
        }
        initViews();
        Log.e(TAG, "onCreateView");
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
    }

    /**
     * The title text follows purpose. The back arrow goes to the activity's back handling, and the
     * option button is hidden.
     */
    private void initTitleBar() {
        if (purpose.equals("PURPOSE_REGISTER")) {
            titleBar.title.setText(getString(R.string.str_login_register));
        } else if (purpose.equals("PURPOSE_FORGET_PW")) {
            titleBar.title.setText(getString(R.string.str_login_forget_pw));
        }
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "backAction pressed");
                loginActivity.onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    private void initViews() {
        // Limits the card field to the digits and uppercase 'X'; NumberKeyListener drops any other
        // typed character, lowercase 'x' included. TYPE_CLASS_PHONE asks for a phone-style keypad.
        etSchoolID.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '0', '3', '4', '5', '6', '7', '8', '9', 'X'};
                return numberChars;
            }
        });
        etPhone.setKeyListener(new DigitsKeyListener(false, true));
    }

    /**
     * Builds the form from the shared student and the selected university. tempPassword is the
     * card number when needCardId is true, otherwise a fixed string.
     */
    private void checkStudentAccount() {
        HashMap<String, String> map = new HashMap<>();
        map.put("studentNo", loginActivity.getStudent().getStudentNo());
        map.put("universityId", loginActivity.getSelectedUniversity().getId());

        if (needCardId) {
            map.put("tempPassword", loginActivity.getStudent().getCardNo());
        } else {
            map.put("tempPassword", "123456");
        }
        map.put("phoneNum", loginActivity.getStudent().getPhone());

        // The request runs on the io scheduler and the callbacks run on the main thread. That is
        // why onHttpNext can show toasts and swap fragments directly.
        HissNetworkInterface.getInstance().checkStudentAccount(map)
                .subscribeOn(Schedulers.io())//定制工作线程
                .observeOn(AndroidSchedulers.mainThread())//定制订阅者所在工作线程
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors are only logged; the user sees no toast and stays on this step.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            LongLog.Logout(jsonObj.toString(4));
                            // Success needs a "type" key equal to "success". Any other reply takes
                            // the else branch, where a missing "message" key makes getString throw
                            // JSONException, and the catch below only prints it.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                Bundle bundle = new Bundle();
                                // The same purpose is passed on so that LoginReg3 takes the
                                // matching branch.
                                bundle.putString("LOGIN_PURPOSE_KEY", purpose);
                                loginActivity.showOutsideFragment(LoginReg3.newInstance(new FragmentBundle(LoginReg2.this, bundle)));
                            } else {
                                Log.e(TAG, "失败信息：" + jsonObj.getString("message"));
                                BaseApplication.showToast(jsonObj.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the same form as checkStudentAccount to the forgot-password endpoint, and handles the
     * response the same way: on success it also opens LoginReg3.
     */
    private void forgetPassword_android() {
        HashMap<String, String> map = new HashMap<>();
        map.put("studentNo", loginActivity.getStudent().getStudentNo());
        map.put("universityId", loginActivity.getSelectedUniversity().getId());

        if (needCardId) {
            map.put("tempPassword", loginActivity.getStudent().getCardNo());
        } else {
            map.put("tempPassword", "123456");
        }
        map.put("phoneNum", loginActivity.getStudent().getPhone());

        HissNetworkInterface.getInstance().forgetPassword_android(map)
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
                                Bundle bundle = new Bundle();
                                bundle.putString("LOGIN_PURPOSE_KEY", purpose);
                                loginActivity.showOutsideFragment(LoginReg3.newInstance(new FragmentBundle(LoginReg2.this, bundle)));
                            } else {
                                Log.e(TAG, "失败信息：" + jsonObj.getString("message"));
                                BaseApplication.showToast(jsonObj.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
