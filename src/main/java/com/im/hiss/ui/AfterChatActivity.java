/*
 * Reuses the home screen's fragment layers to show either a person's or a group's info page after
 * a chat. HomeActivity.onCreate runs first through super.onCreate and adds its general fragment.
 * This class then removes that fragment and installs the info page as the new base layer through
 * initGeneralFragment. Back presses walk the same layers as on the home screen, except that when
 * no layer is left the activity closes at once.
 */
package com.im.hiss.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.InfoBrData;

import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.HissFragmentManager;
import com.im.hiss.ui.fragments.chat.GroupInfoFragment;
import com.im.hiss.ui.fragments.chat.PersonalInfoFragment;

public class AfterChatActivity extends HomeActivity {

    /**
     * Set in onCreate and never cleared in this class, so it can still point at this activity
     * after it has finished.
     */
    private static AfterChatActivity instance;

    public static AfterChatActivity getInstance() {
        return instance;
    }

    private static final String TAG = AfterChatActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unbinder = ButterKnife.bind(this);
        instance = this;


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This removal is queued and committed before initGeneralFragment adds the replacement, so
        // the home page's general fragment does not stay underneath the info page.
        ft.remove(generalFragment);
        ft.commit();


        InfoBrData resultData = getIntent().getParcelableExtra("KEY_INFO_ID");
        String studentId = resultData.getStudentId();
        String groupId = resultData.getGroupId();

        // When both ids are present the student id wins. When neither is present, the activity
        // closes and shows a parameter-validation toast instead of adding a page.
        if (studentId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SCANN_RESULT_ID", studentId);
            bundle.putString("PARENT_ATTRIBUTE", "PARENT_ATTRIBUTE_AFTER_CHAT");
            this.initGeneralFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
        } else if (groupId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SCANN_RESULT_ID", groupId);
            bundle.putString("PARENT_ATTRIBUTE", "PARENT_ATTRIBUTE_AFTER_CHAT");
            this.initGeneralFragment(GroupInfoFragment.newInstance(new FragmentBundle(null, bundle)));
        } else {
            finish();
            BaseApplication.showToast("参数校验失败");
        }
    }


    @Override
    public void onBackPressed() {
        // Follows the same order as HomeActivity: the current fragment may consume the press, then
        // the top outside fragment is popped, then the back stack is popped. When nothing is left
        // it calls finish directly instead of the double-press logout. Any exception is logged, so
        // a back press never crashes the activity.
        try {
            if (currentSelectedFragment != null && currentSelectedFragment.onBackPressed()) {
                Log.e(TAG, "currentSelectedFragment 为" + currentSelectedFragment.getClass().getSimpleName() + " , 消耗了后退键");
            } else {
                if (outsideFragments != null && outsideFragments.size() > 0) {
                    showGeneralFragment();
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    int backStackEntryCount = fm.getBackStackEntryCount();

                    if (backStackEntryCount > 0) {
                        Log.e(TAG, "back to list " + backStackEntryCount);
                        HissFragmentManager.goBack2PreviousFragment(this);
                    }

                    if (backStackEntryCount <= 0) {
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "后退键报错：" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
