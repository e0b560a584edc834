/*
 * Shows a two-tab chat screen whose segmented title switches between a message list and a contacts
 * list. Each list is a child fragment that is added once and then only hidden or shown.
 * onCreateView binds the views and finds any children already attached under their class-name
 * tags. It then calls initTitleBar, which selects tab 0 through showContent. showContent0 and
 * showContent1 first hide every known child with hideAllFragment, then add or show one.
 * onActivityResult reads a barcode scan of the form "id,type" and asks HomeActivity to open a
 * personal or group info screen.
 */
package com.im.hiss.ui.fragments.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.KeyBoardUtils;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.HissPopupChatMain;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatFragment extends BaseFragment {

    private static final String TAG = ChatFragment.class.getSimpleName();

    @BindView(R.id.id_chat_title_selector)
    SegmentTabLayout tabLayout;

    @BindView(R.id.id_chat_options)
    ImageView       ivTitleOption;

    @BindView(R.id.id_chat_content_root)
    LinearLayout contentRoot;


    /**
     * Array index is the tab position: 0 shows messages and 1 shows contacts. showContent ignores
     * any position outside 0..1, so a new title also needs a new case there.
     */
    private String[] mTitles = {"消息", "通讯录"};

    /**
     * Set by a cast in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException. onActivityResult uses it to open the info screens.
     */
    HomeActivity homeActivity;

    /**
     * Stores the FragmentBundle in the arguments under the key "DATA_FROME_PARENT", spelled as it
     * stands. Readers of the arguments must use exactly this key.
     */
    public static ChatFragment newInstance(FragmentBundle fb) {

        ChatFragment fragment = new ChatFragment();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        unbinder = ButterKnife.bind(this, view);

        homeActivity = (HomeActivity) getActivity();

        // The child fragment manager restores attached children on recreation. Looking them up by
        // the same tags that showContent0 and showContent1 use re-links these fields, so switching
        // tabs shows the restored child instead of adding a duplicate.
        if(messageFragment == null) {
            messageFragment = (MessageFragment) getChildFragmentManager().findFragmentByTag(MessageFragment.class.getSimpleName());
        }
        if(phoneBookFragment == null) {
            phoneBookFragment = (PhoneBookFragment) getChildFragmentManager().findFragmentByTag(PhoneBookFragment.class.getSimpleName());
        }

        // Must run after ButterKnife.bind, because it uses tabLayout and ivTitleOption.
        initTitleBar();

        return view;

    }

    private void initTitleBar() {

        tabLayout.setTabData(mTitles);
        ivTitleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a popup anchored below the options icon. It has a 20 by 10 pointer, a
                // white bubble, and slides in and out from the top. The popup is given this
                // fragment.
                new HissPopupChatMain(ChatFragment.this)
                        .gravity(Gravity.BOTTOM)
                        .anchorView(ivTitleOption)
                        .triangleWidth(20f)
                        .triangleHeight(10f)
                        .bubbleColor(Color.parseColor("#ffffff"))
                        .showAnim(new SlideTopEnter())
                        .dismissAnim(new SlideTopExit())
                        .show();
            }
        });


        tabLayout.setTextSelectColor(Color.parseColor("#6885E9"));
        tabLayout.setTextUnselectColor(Color.parseColor("#ffffff"));

        // Selecting a tab routes its position to showContent. Reselecting the current tab does
        // nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showContent(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Highlights tab 0. The direct showContent(0) call attaches and shows the message list on
        // entry.
        tabLayout.setCurrentTab(0);

        showContent(0);
    }



    /**
     * parseActivityResult returns null for a request code that is not a scan, so other results
     * pass through untouched. Null contents, such as a cancelled scan, shows a failure toast. Any
     * exception is caught and only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try{
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if(result.getContents() == null) {
                    BaseApplication.showToast("扫描失败");
                } else {

                    String[] strs = result.getContents().split(",");

                    // The text must split on commas into exactly two parts, and the second part
                    // must be "0" or "1". For example, "1024,1" gives id "1024" and opens
                    // GroupInfoFragment. "1024,2", "1024" and "1024,1,x" all show the
                    // rule-mismatch toast.
                    if( (strs.length == 2) && (strs[1].equals("0") || strs[1].equals("1"))) {

                        String id = strs[0];
                        String type = strs[1];

                        Log.e(TAG, "id = " + id + " ; type = " + type );

                        Bundle bundle = new Bundle();
                        // Both info screens receive the scanned id under "KEY_SCANN_RESULT_ID",
                        // wrapped in a FragmentBundle whose first argument is null.
                        bundle.putString("KEY_SCANN_RESULT_ID", id);


                        if(type.equals("0")) { // personal info

                            homeActivity.showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));

                        } else if(type.equals("1")) { // group info

                            homeActivity.showOutsideFragment(GroupInfoFragment.newInstance(new FragmentBundle(null, bundle)));

                        }

                    } else {
                        BaseApplication.showToast("扫描结果：" + result.getContents() + ",不符合参数规则");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * parameter: tabPosition =  0/1, see {@code mTitles}
     *
     */
    void showContent(int tabPosition) {

        // Any position other than 0 or 1 returns without changing fragments or the keyboard.
        if(tabPosition > 1 || tabPosition < 0) {
            return;
        }

        switch (tabPosition) {

            case 0:

                showContent0();

                // Hides the soft keyboard through the host window's decor view. getActivity() must
                // be non-null here, so this only works while the fragment is attached.
                KeyBoardUtils.hideKeyBoard(BaseApplication.con, getActivity().getWindow().getDecorView());

                break;

            case 1:

                showContent1();

                KeyBoardUtils.hideKeyBoard(BaseApplication.con, getActivity().getWindow().getDecorView());

                break;

        }

        return;


    }



    /**
     * 消息
     */
    MessageFragment messageFragment;
    /**
     * Builds one transaction that hides both children and then either adds MessageFragment into
     * the content root or shows the existing one. Both steps are committed together, so only the
     * message list ends up visible. The add tag is the class's simple name, which is the tag
     * onCreateView searches for.
     */
    void showContent0() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        hideAllFragment(transaction);

        if(messageFragment == null) {
            messageFragment = MessageFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_chat_content_root, messageFragment, MessageFragment.class.getSimpleName());
        } else {
            transaction.show(messageFragment);
        }

        // commit schedules the transaction; the child appears once the fragment manager executes
        // it, not on return from this call.
        transaction.commit();

    }

    /**
     * 通讯录
     */
    PhoneBookFragment phoneBookFragment;
    /**
     * Same hide-then-add-or-show sequence as showContent0, applied to PhoneBookFragment with its
     * own class-name tag.
     */
    void showContent1() {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        hideAllFragment(transaction);

        if(phoneBookFragment == null) {
            phoneBookFragment = PhoneBookFragment.newInstance(new FragmentBundle(null, null));
            transaction.add(R.id.id_chat_content_root, phoneBookFragment, PhoneBookFragment.class.getSimpleName());
        } else {
            transaction.show(phoneBookFragment);
        }

        transaction.commit();

    }

    /**
     * A child field is null until its tab has first been shown, hence the checks. Because every
     * switch hides both children before showing one, at most one child is visible.
     */
    public void hideAllFragment(FragmentTransaction transation) {

        if(messageFragment != null) transation.hide(messageFragment);
        if(phoneBookFragment != null) transation.hide(phoneBookFragment);

    }


    /**
     * Sends the stored member id as "studentId", plus the stored token, both read from the
     * "HISS_SPORTS_TEST_SETTINGS" preferences. The request runs on the io scheduler and its
     * callbacks on the main thread.
     */
    private void getAllExam() {

        HashMap<String, String> map = new HashMap<>();
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        HissNetworkInterface.getInstance().getAllExam(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {

                        Log.e(TAG, e.getMessage());

                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {

                        // A null response is dropped without logging.
                        if (jsonObj == null) return;

                        try {


                            // Logs the whole response as JSON indented by four spaces, through
                            // LongLog.
                            LongLog.Logout(jsonObj.toString(4));

                            // The "data" object is read only when "type" equals "success".
                            // getJSONObject throws if "data" is absent, and the catch below
                            // absorbs that.
                            if (jsonObj.has("type")) {

                                if (jsonObj.getString("type").equals("success")) {

                                    JSONObject data = jsonObj.getJSONObject("data");


                                }

                            }


                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                });


    }



}
