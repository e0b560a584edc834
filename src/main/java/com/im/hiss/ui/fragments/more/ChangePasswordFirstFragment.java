/*
 * First step of a password change: the user enters a phone number that must be 11 digits and equal
 * to the decrypted login name kept in shared preferences. On a match it requests an activation
 * code and opens ChangePasswordSecondFragment with the number and code. The keyboard is hidden on
 * a background tap, on Next, on back, and on the send or Enter key. homeActivity, cast in
 * onCreate, is used only to open the next step.
 */
package com.im.hiss.ui.fragments.more;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.im.hiss.util.cryption.HissAES;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordFirstFragment extends BaseFragment {

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;//标题栏
    @BindView(R.id.et_phone_number)
    EditText phoneNumber;//输入手机号码

    /**
     * Set in onCreate from the host, which must be a HomeActivity or the cast throws.
     */
    private HomeActivity homeActivity;

    public static ChangePasswordFirstFragment newInstance(FragmentBundle fb) {
        ChangePasswordFirstFragment fragment = new ChangePasswordFirstFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Hides the keyboard using the decor view's window token, which works whichever field holds
     * focus.
     */
    @OnClick(R.id.ll_main)
    public void onMainClick() {
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
    @OnClick(R.id.bt_next)
    public void onNextClick() {//跳转到第二页的点击事件
        InputMethodManager inputManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        // With matches() the pattern must cover the whole text, so together with the length test:
        // "12345678901" passes, "1234567890a" fails the pattern and "1234567890" fails the length;
        // empty text matches the pattern but fails the length.
        Pattern pattern1 = Pattern.compile("[0-9]*");
        Matcher matcher1 = pattern1.matcher(phoneNumber.getText());
        // The login name is stored as a hex string; it is turned into bytes, decrypted with the
        // key, and built into a String, all before the number is checked.
        String loginName=HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS","KEY_LOGIN_NAME");
        String loginName1=new String(HissAES.decrypt(HissAES.parseHexStr2Byte(loginName),"AES_KEY_PLACEHOLDER"));
        if (matcher1.matches() && phoneNumber.getText().length() == 11) {
            // A well-formed number that is not the account's login name only shows a toast and
            // sends nothing.
            if(!phoneNumber.getText().toString().equals(loginName1)){
                BaseApplication.showToast("不是当前账号的绑定手机");
            }else {
                HissNetworkInterface.getInstance().getActivateCode(phoneNumber.getText().toString())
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
                                        // Only a success reply moves on; the code taken from data
                                        // travels to the second step in the bundle.
                                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                           Bundle bundle = new Bundle();
                                            // The number is read from the field when the reply
                                            // arrives, not when Next was pressed.
                                            bundle.putString("phoneNumber",String.valueOf(phoneNumber.getText()));
                                            bundle.putString("activateCode",jsonObj.getString("data"));
                                            FragmentBundle fragmentBundle = new FragmentBundle(null, bundle);
                                            homeActivity.showOutsideFragment(ChangePasswordSecondFragment.newInstance(fragmentBundle));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }else{
            BaseApplication.showToast("请填写正确的手机号码");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeActivity = (HomeActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password_first,container,false);
        // Binding must come before initTitleBar, which uses phoneNumber and titleBar.
        unbinder = ButterKnife.bind(this,view);//用来绑定视图的
        initTitleBar();
        return view;
    }


    /**
     * Besides the title bar, this wires the keyboard action of the phone field.
     */
    private void initTitleBar() {
        phoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Catches the IME send action or an Enter key event; event is null for
                // soft-keyboard actions, hence the null check. It only hides the keyboard and does
                // not submit.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

                    // Returning true stops the default handling of that action.
                    consumed = true;
                }
                return consumed;
            }
        });
        titleBar.title.setText("更改密码");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                InputMethodManager inputManager =
                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

}
