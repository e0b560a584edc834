/*
 * Runs the last step of the login flow, where the user types a new password twice and it is sent
 * to the server. onCreate reads a purpose string from the parent's data, and every later step
 * branches on it: in register mode changeLoginPw sends the password under the student's id, and in
 * forgot-password mode updateLoginPw sends it under the student number and the selected
 * university's id. Both requests run on the io scheduler and report back on the main thread, and a
 * response whose "type" is "success" ends the flow through loginActivity.goBack2GeneralDirectly.
 * onCreate must run before onCreateView, because initTitleBar reads purpose.
 */
package com.im.hiss.ui.fragments.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
 * Fragment whose bound views are filled in by LoginReg4_ViewBinding when onCreateView calls
 * ButterKnife.bind.
 */
public class LoginReg4 extends BaseFragment {
    private static final String TAG = LoginReg4.class.getSimpleName();
    @BindView(R.id.id_login4_new_pw)
    EditText etPw;
    @BindView(R.id.id_login4_new_pw_again)
    EditText etPwAgain;

    /**
     * Host activity, cast in onCreateView; the student, the selected university and all navigation
     * come from it, so it must be set before any request or dialog.
     */
    LoginActivity loginActivity;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_login_location_university_name)
    TextView tvLocation;
    @BindView(R.id.id_login_back_to_main_directly)
    TextView tvLogin;
    /**
     * Expected to be "PURPOSE_REGISTER" or "PURPOSE_FORGET_PW"; any other value leaves the title
     * unset and makes a valid submit send nothing.
     */
    private String purpose;

    /**
     * Bound to the tvLogin view and also called after a successful request and from the dialog's
     * confirm button.
     */
    @OnClick(R.id.id_login_back_to_main_directly)
    void back2main() {
        loginActivity.goBack2GeneralDirectly();
    }

    /**
     * Checks run in order (first field empty, second field empty, mismatch), and only the first
     * failure is shown; trimming means "abc " and "abc" count as equal, and a spaces-only entry
     * counts as empty.
     */
    @OnClick(R.id.id_change_pw)
    void uploadNewPw() {
        String pw1 = etPw.getText().toString().trim();
        String pw2 = etPwAgain.getText().toString().trim();
        if (pw1.length() == 0) {
            BaseApplication.showToast(getString(R.string.str_login_4_new_pw_please));
            return;
        } else if (pw2.length() == 0) {
            BaseApplication.showToast(getString(R.string.str_login_4_new_pw_again_please));
            return;
        } else if (!pw1.equals(pw2)) {
            BaseApplication.showToast(getString(R.string.str_login_4_pw_mismatch));
        } else {
            if (purpose.equals("PURPOSE_REGISTER")) {
                changeLoginPw(pw1);
            } else if (purpose.equals("PURPOSE_FORGET_PW")) {
                updateLoginPw(pw1);
            }
        }
    }

    public static LoginReg4 newInstance(FragmentBundle fb) {
        LoginReg4 fragment = new LoginReg4();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class has not set dataFromParent, purpose stays null.
        if (dataFromParent != null){
            purpose = dataFromParent.getBundle().getString("LOGIN_PURPOSE_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_reg4, container, false);
        // The binder is kept in unbinder, a field declared outside this file, so the bindings can
        // be released later.
        unbinder = ButterKnife.bind(this,view);

        // Must come before initTitleBar and the tvLocation line, since both use loginActivity.
        loginActivity = (LoginActivity) getActivity();
        initTitleBar();
        tvLocation.setText(loginActivity.getSelectedUniversity().getName());
        return view;
    }

    private void initTitleBar() {
        if (purpose.equals("PURPOSE_REGISTER")) {
            titleBar.title.setText(getString(R.string.str_login_register));
            // In register mode the skip dialog appears each time the view is created.
            showAlertDialog();
        } else if (purpose.equals("PURPOSE_FORGET_PW")) {
            titleBar.title.setText(getString(R.string.str_login_forget_pw));
        }
        // The back arrow goes through the activity's normal back handling, unlike tvLogin, which
        // jumps straight to the main screen.
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "backAction pressed");
                loginActivity.onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    /**
     * Register mode: the request is keyed by the current student's id, with the password as the
     * only other entry.
     */
    void changeLoginPw(String pw){
        HashMap map = new HashMap<>();
        map.put("studentId", loginActivity.getStudent().getId());
        map.put("password", pw);
        // Subscribing on io and observing on the main thread lets the success toast and navigation
        // touch the UI.
        HissNetworkInterface.getInstance().editStudentPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request is only logged; the user sees no message and stays on
                        // this screen.
                        Log.e(TAG,e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            LongLog.Logout(jsonObj.toString(4));
                            // Only an explicit "type" of "success" moves on; any other reply is
                            // logged and ignored, and JSON errors are caught below.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")){
                                Log.e(TAG,"修改登录密码成功");
                                BaseApplication.showToast("修改登录密码成功");
                                back2main();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Forgot-password mode: the student is identified by student number plus university id rather
     * than by student id.
     */
    void updateLoginPw(String pw){
        HashMap map = new HashMap<>();
        map.put("studentNo", loginActivity.getStudent().getStudentNo());
        map.put("universityId", loginActivity.getSelectedUniversity().getId());
        map.put("password", pw);
        HissNetworkInterface.getInstance().updatePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG,e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            LongLog.Logout(jsonObj.toString(4));
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")){
                                Log.e(TAG,"更新密码成功");
                                BaseApplication.showToast("更新密码成功");
                                back2main();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showAlertDialog() {
        // Confirm skips straight to the main screen; cancel only closes the dialog so the user can
        // still set a password.
        AlertDialog dialog = new AlertDialog.Builder(loginActivity)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_login_4_dialog_content))
                .setPositiveButton(getString(R.string.str_login_4_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        back2main();
                    }
                })
                .setNegativeButton(getString(R.string.str_login_4_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
        // Applied after show(); it stops outside taps from closing the dialog, but the back key
        // can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
    }
}
