/*
 * Shows the signed-in account's phone number and lets the user start a number change. onCreateView
 * inflates the layout, binds the views through ButterKnife, caches the HomeActivity host and then
 * fills the title bar and the number, so binding has to finish before initTitleBar runs. Tapping
 * the phone row opens a one-item action sheet whose only choice pushes
 * ChangePhonenumberFirstFragment through HomeActivity. getAllExam sends the stored member id and
 * token to the getAllExam endpoint and logs the JSON reply; it reads from the same preference file
 * as the login name.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.cryption.HissAES;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPhoneFragment extends BaseFragment {
    private static final String TAG = SettingPhoneFragment.class.getSimpleName();
    @BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;
    @BindView(R.id.phonenumber) TextView phonenumber;
    /**
     * Set in onCreateView by casting getActivity(), so hosting this fragment in any other activity
     * throws ClassCastException there; the action-sheet handler relies on it being set.
     */
    HomeActivity homeActivity;
    /**
     * Stores the bundle as a Parcelable under the key DATA_FROME_PARENT in the fragment arguments,
     * which Android keeps across fragment re-creation; the sibling fragments in this package use
     * the same key.
     */
    public static SettingPhoneFragment newInstance(FragmentBundle fb) {

        SettingPhoneFragment fragment = new SettingPhoneFragment();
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
        View view = inflater.inflate(R.layout.fragment_more_phone, container, false);
        // Binding must come before initTitleBar, which dereferences titleBar and phonenumber; the
        // returned Unbinder goes into the inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = ((HomeActivity) getActivity());
        initTitleBar();
        return view;
    }

    private void initTitleBar(){
        // The stored login name is the phone number, AES-encrypted and hex-encoded
        String phonenum = HissSpManager.getStringValue(getActivity(),
                "HISS_SPORTS_TEST_SETTINGS",
                "KEY_LOGIN_NAME");
        // The hex text becomes raw bytes, which are decrypted with the fixed key; the plaintext
        // bytes are then turned into a String with the platform default charset.
        String pn = new String(HissAES.decrypt(HissAES.parseHexStr2Byte(phonenum),"AES_KEY_PLACEHOLDER"));
        phonenumber.setText(pn);

        titleBar.title.setText("我的账号");
        // The back arrow hands off to the activity's own back handling, so leaving this screen
        // follows the same back stack as the system back key.
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }


    /**
     * Holds a single entry, so the sheet always offers one choice and the click handler never
     * needs to check position.
     */
    final String[] stringItems = {"更换号码"};
    @OnClick(R.id.id_more_setting_phone_btn)
    public void onPhoneNumberClick(){

        // A new dialog is built on each tap and shown before its listener is attached; this still
        // works because item clicks arrive later, as separate main-thread events.
        ActionSheetDialog dialog = new ActionSheetDialog(getContext(), stringItems, null);
        dialog.isTitleShow(false).layoutAnimation(null).itemTextColor(getResources().getColor(R.color.red)).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before navigating so it does not stay over the next
                // screen; the FragmentBundle passed on holds two nulls, so that screen gets no
                // data from here.
                dialog.dismiss();
                FragmentBundle fragmentBundle = new FragmentBundle(null,null);
                homeActivity.showOutsideFragment(ChangePhonenumberFirstFragment.newInstance(fragmentBundle));
            }
        });
    }

    /**
     * Builds the request from two values in the HISS_SPORTS_TEST_SETTINGS preferences: the member
     * id goes out as studentId and the saved token as token.
     */
    private void getAllExam(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("studentId",HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS",
                "KEY_MEMBER_ID"));
        hashMap.put("token",HissSpManager.getStringValue(getActivity(),"HISS_SPORTS_TEST_SETTINGS",
                "KEY_TOKEN"));

        // The call runs on the IO scheduler and its results come back on the Android main thread,
        // so both callbacks run on the UI thread.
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
                                // toString(4) pretty-prints with four-space indentation; it and
                                // the lookups below can throw JSONException, which the catch
                                // prints.
                                LongLog.Logout(jsonObj.toString(4));
                                // A reply with no type key is dropped without any logging beyond
                                // the dump above.
                                if( !jsonObj.has("type") )
                                    return;

                                // Only a type of exactly "success" reaches the data lookup;
                                // getJSONObject throws if data is missing or is not an object, and
                                // the catch below handles that.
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
