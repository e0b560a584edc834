/*
 * Runs the first step of changing the account phone number. The user enters a number, which is
 * checked locally and then by the server before the second step opens. onNextClick validates the
 * format with Schecker.isMobileNO, hides the keyboard and calls checkPhone, which posts phoneNum
 * through checkPhone on the network interface. A success reply opens
 * ChangePhonenumberSecondFragment with the number in its bundle; any other reply shows the
 * server's message when it has one. initTitleBar makes root taps and the send or Enter key dismiss
 * the keyboard, and sets the title and back action.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更改號碼页面第一步
 */

public class ChangePhonenumberFirstFragment extends BaseFragment {

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.et_phone_number)
    EditText phoneNumber;

    private HomeActivity homeActivity;

    private String TAG = ChangePhonenumberFirstFragment.class.getSimpleName();

    public static ChangePhonenumberFirstFragment newInstance(FragmentBundle fb) {
        ChangePhonenumberFirstFragment changePhonenumberFirstFragment = new ChangePhonenumberFirstFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        changePhonenumberFirstFragment.setArguments(args);
        return changePhonenumberFirstFragment;
    }

    @OnClick(R.id.bt_next)
    public void onNextClick() {

        // The raw text is passed without trimming, so leading or trailing spaces reach isMobileNO
        // as typed.
        boolean isPhone = Schecker.isMobileNO(phoneNumber.getText().toString());
        if (isPhone) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

            checkPhone();
        } else {
            // A rejected number gets only this toast: no request is sent and the keyboard stays
            // open.
            BaseApplication.showToast("请填写正确的手机号");
        }
    }

    /**
     * Sends the number currently in the field under the key phoneNum; nothing happens until the
     * reply arrives.
     */
    private void checkPhone() {
        HashMap map = new HashMap<>();
        map.put("phoneNum", phoneNumber.getText().toString());

        HissNetworkInterface.getInstance().checkPhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors are only logged; the user sees no toast.
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    Bundle bundle = new Bundle();
                                    // The field is read again when the reply arrives, so an edit
                                    // made while the request was in flight is what the second step
                                    // receives.
                                    bundle.putString("phoneNumber", String.valueOf(phoneNumber.getText()));
                                    FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
                                    // Uses the activity cached in onCreate to open the second
                                    // step.
                                    homeActivity.showOutsideFragment(ChangePhonenumberSecondFragment.newInstance(fragmentBundle));

                                } else if (jsonObj.has("message") && jsonObj.getString("message").length() > 0) {
                                    BaseApplication.showToast(jsonObj.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs a HomeActivity host, since the success path calls showOutsideFragment on
        // it.
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_phonenumber_first, container, false);
        unbinder = ButterKnife.bind(this, view);
        initTitleBar();
        return view;
    }


    private void initTitleBar() {

        // Root taps are wired by hand here and simply hide the keyboard.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // Returns true for the send action or any Enter key event, so the editor skips its
                // default handling. Only the keyboard is hidden; onNextClick is not triggered.
                // Every other action returns false.
                if (i == EditorInfo.IME_ACTION_SEND || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });

        titleBar.title.setText("更换号码");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the cached activity without hiding the keyboard first.
                homeActivity.onBackPressed();
            }
        });
        titleBar.hideOption();
    }
}
