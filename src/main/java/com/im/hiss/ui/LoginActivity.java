/*
 * Hosts the login flow. On creation it starts the IM client and the network interface singleton,
 * and reads display metrics. It then adds or reuses the LoginMain fragment as the base screen,
 * sets up push messaging and a sticky service, and finally publishes itself through the static
 * instance. Secondary screens sit on a stack in outsideFragments above the base fragment.
 * showOutsideFragment pushes, showGeneralFragment pops one, goBack2OutsideFragment pops down to a
 * given class, and goBack2GeneralDirectly clears the stack. currentSelectedFragment tracks the
 * visible screen, and onBackPressed routes each back press through it first.
 */
package com.im.hiss.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.IMClientManager;
import cn.com.evlario.www.multilib.utils.KeyBoardUtils;

import com.igexin.sdk.PushManager;
import com.im.getui.service.HissPushIntentService;
import com.im.getui.service.HissPushService;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.model.Student;
import com.im.hiss.model.University;
import com.im.hiss.ui.base.BaseActivity;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.broadcast.HissBroadcast;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.HissFragmentManager;
import com.im.hiss.ui.fragments.login.LoginMain;
import com.im.hiss.util.HissDeviceInfo;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    /**
     * Assigned as the last step of onCreate, so getInstance returns null before that and
     * afterwards points at the most recently created activity.
     */
    private static          LoginActivity instance;
    /**
     * Starts as an empty Student so getStudent has a value before any setStudent call.
     */
    private                 Student       student              = new Student();
    /**
     * Stays null until setSelectedUniversity is called.
     */
    private                 University    selectedUniversity;

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public University getSelectedUniversity() {
        return selectedUniversity;
    }

    public void setSelectedUniversity(University selectedUniversity) {
        this.selectedUniversity = selectedUniversity;
    }

    public static LoginActivity getInstance() {
        return instance;
    }

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Passed to PushManager.initialize both when permissions are already held and after the
     * permission dialog answers.
     */
    private Class userPushService                       = HissPushService.class;

    /**
     * Matched in onRequestPermissionsResult; any other request code is handed to the superclass.
     */
    private static final int REQUEST_PERMISSION         = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A second launcher start (e.g. from the home icon) while the task already exists closes
        // this copy instead of stacking a new login screen; super.onCreate still runs before
        // returning so the activity lifecycle stays valid.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                super.onCreate(savedInstanceState);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        unbinder = ButterKnife.bind(this);

        IMClientManager.getInstance(BaseApplication.con).initMobileIMSDK();
        HissDeviceInfo.getDisplayMetrics(this);
        HissNetworkInterface.getInstance();

        // After recreation the restored copy is reused instead of adding a second one on top.
        generalFragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentByTag(LoginMain.class.getSimpleName());
        if (generalFragment == null) {
            generalFragment = LoginMain.newInstance(new FragmentBundle(null, null));
            HissFragmentManager.addFragment(this, getRootViewId(), generalFragment);
        }

        initGetui();
        HissBroadcast.startStickyService(this);
        Log.e(TAG, HissDeviceInfo.getDisplayMetrics(getApplicationContext()));
        // The navigation methods hide the keyboard through getInstance, so they depend on this
        // assignment having run.
        instance = this;
    }

    /**
     * Push initialization takes one of two paths: it runs immediately if the permissions are held,
     * or it is deferred to onRequestPermissionsResult.
     */
    private void initGetui() {
        // 检查推送 SDK 所需的权限
        boolean sdCardWritePermission = getPackageManager()
                .checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneSatePermission = getPackageManager()
                .checkPermission(android.Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // && binds tighter than ||, so this reads (API 23+ and no storage permission) or no
        // phone-state permission; a missing phone-state permission triggers the request on any API
        // level.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        }

        // Registered on both paths, so while a permission request is pending this runs before
        // initialize.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), HissPushIntentService.class);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // A cancelled dialog gives an empty grantResults and lands in the else branch; both
            // branches initialize the push SDK, and only the warning log differs.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            } else {
                Log.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
                PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stack of secondary screens, with the topmost last; it is null until the first
     * showOutsideFragment call, so the two goBack methods require at least one push beforehand.
     */
    ArrayList<BaseFragment> outsideFragments;
    /**
     * The LoginMain base screen; it stays added but hidden while any outside fragment is showing.
     */
    BaseFragment            generalFragment;
    /**
     * The screen currently shown; it gets the first chance to consume a back press.
     */
    BaseFragment            currentSelectedFragment;

    /**
     * 由一级内容界面调出外部或者二级界面
     *
     * @param newFragment
     */
    public void showOutsideFragment(BaseFragment newFragment) {
        if (outsideFragments == null) {
            outsideFragments = new ArrayList<BaseFragment>();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is the simple class name, so two pushed fragments of the same class share a tag.
        transaction.add(getRootViewId(), newFragment, newFragment.getClass().getSimpleName());
        currentSelectedFragment = newFragment;

        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,//new fragment
                R.anim.push_right_in, R.anim.push_left_out);
        // Only the previous top needs hiding, because every lower entry was hidden when it was
        // covered.
        if (outsideFragments.size() > 0) {
            hideFragment(transaction, outsideFragments.get(outsideFragments.size() - 1));
        }
        outsideFragments.add(currentSelectedFragment);
        // The base fragment is hidden on every push; hideFragment skips it if it is null.
        hideFragment(transaction, generalFragment);
        transaction.show(currentSelectedFragment);
        transaction.commit();
        KeyBoardUtils.hideKeyBoard(BaseApplication.con, LoginActivity.getInstance().getWindow().getDecorView());
    }

    /**
     * Pops the top outside fragment and reveals whatever is beneath it; onBackPressed calls this
     * only when the stack is non-empty. Example: with [A, B], B is removed and A is shown; with
     * [A], A is removed and the base fragment is shown.
     */
    private void showGeneralFragment() {
        int outsides = outsideFragments.size();
        outsideFragments.remove(outsideFragments.size() - 1);
        outsides = outsideFragments.size();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
        //移掉外界内容
        transaction.remove(currentSelectedFragment);
        if (outsideFragments.size() == 0) {
            //显示一级内容
            transaction.show(generalFragment);
            currentSelectedFragment = generalFragment;
        } else {
            currentSelectedFragment = outsideFragments.get(outsideFragments.size() - 1);
            transaction.show(currentSelectedFragment);
        }
        transaction.commit();
        KeyBoardUtils.hideKeyBoard(BaseApplication.con, LoginActivity.getInstance().getWindow().getDecorView());
    }

    /**
     * @param whereTo 去往哪个界面
     */
    public void goBack2OutsideFragment(Class whereTo) {
        // Finds the first stack entry, from the bottom, whose class name matches whereTo, and
        // removes everything above it. Example: with [A, B, C] and whereTo B, i is 1, the inner
        // loop removes C only, and B is shown. If nothing matches, nothing changes.
        for (int i = 0; i < outsideFragments.size(); i++) {
            BaseFragment item = outsideFragments.get(i);
            if (!item.getClass().getName().equals(whereTo.getName())) {
                continue;
            }
            //开始回退逻辑
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
            // Removing from the end keeps the indexes of the lower entries valid while the list
            // shrinks.
            for (int j = outsideFragments.size(); j > i + 1; j--) {
                transaction.remove(outsideFragments.get(j - 1));
                outsideFragments.remove(j - 1);
            }
            currentSelectedFragment = item;
            transaction.show(currentSelectedFragment);
            transaction.commit();
            KeyBoardUtils.hideKeyBoard(BaseApplication.con, LoginActivity.getInstance().getWindow().getDecorView());
            break;
        }
    }

    public void goBack2GeneralDirectly() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every outside fragment is removed in a single transaction, and the base fragment is
        // shown in that same commit.
        for (int i = 0; i < outsideFragments.size(); i++) {
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
            transaction.remove(outsideFragments.get(i));
        }
        outsideFragments.clear();
        currentSelectedFragment = generalFragment;
        transaction.show(currentSelectedFragment);
        transaction.commit();
        KeyBoardUtils.hideKeyBoard(BaseApplication.con, LoginActivity.getInstance().getWindow().getDecorView());
    }

    /**
     * Tolerates a null generalFragment when hiding.
     */
    private void hideFragment(FragmentTransaction transaction, BaseFragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    private long mExitTime;

    @Override
    public void onBackPressed() {
        try {

            // Back presses are handled in a fixed order: the visible fragment may consume the
            // press, otherwise one outside screen is popped, otherwise the fragment back stack is
            // popped, otherwise the double-press exit applies.
            if (currentSelectedFragment != null && currentSelectedFragment.onBackPressed()) {
                Log.e(TAG, "currentSelectedFragment 为" + currentSelectedFragment.getClass().getSimpleName() + " , 消耗了后退键");
            } else if (outsideFragments != null && outsideFragments.size() > 0) {
                showGeneralFragment();
            } else {
                FragmentManager fm = getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                if (count > 0) {
                    Log.e(TAG, "back to list " + count);
                    HissFragmentManager.goBack2PreviousFragment(this);
                } else if (count <= 0) {
                    // mExitTime starts at 0, so the first press always shows the toast; a second
                    // press within 500 ms finishes the activity. Example: presses at t and t+300
                    // ms exit, while presses at t and t+800 ms show the toast again.
                    if ((System.currentTimeMillis() - mExitTime) > 500) {//500毫秒之内再按，则退出程序
                        BaseApplication.showToast(getString(R.string.str_login_double_click_2_leave));
                        mExitTime = System.currentTimeMillis();
                    } else {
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

    /**
     * The container that every fragment add in this activity targets.
     */
    public int getRootViewId() {
        return R.id.id_login_root;
    }
}
