/*
 * Hosts a two-layer fragment scheme in one container: a base general fragment, with a stack of
 * outside fragments pushed over it. Only the top of the stack is visible, and
 * currentSelectedFragment records which fragment gets the first chance at a back press. Tab
 * fragments registered through setTemporaryNum become the back-press target again once the stack
 * empties. Logout runs as a chain: appLogout calls the server, logoutAction clears auto-login,
 * doLogout sends the IM logout off the main thread, and doExit opens the login screen. sendMessage
 * schedules an alarm that later fires AutoReceiver.
 */
package com.im.hiss.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.KeyBoardUtils;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.base.BaseActivity;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.GeneralFragment;
import com.im.hiss.ui.fragments.HissFragmentManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {

    /**
     * Assigned in onResume and cleared in doExit. The keyboard-hiding calls below read it, so they
     * use the window of whichever home-type activity was resumed last.
     */
    private static HomeActivity instance;

    public static HomeActivity getInstance() {
        return instance;
    }

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * 模拟线程通信信息。
     */
    public Handler handler;
    /**
     * Base layer of the container. It is hidden whenever an outside fragment is pushed and shown
     * again when the stack empties.
     */
    BaseFragment generalFragment;
    /**
     * Used as a stack: the last element is the visible top, and every element below it stays added
     * but hidden.
     */
    ArrayList<BaseFragment> outsideFragments = new ArrayList<>();
    /**
     * Receives back presses first. While outside fragments exist it is the top of the stack;
     * otherwise it is the tab fragment chosen by redirectSelectedFragment, or generalFragment
     * after goBack2GeneralDirectly.
     */
    BaseFragment currentSelectedFragment;
    /**
     * 切换页面时，将当前页面中的fragment，存储到对应的字段中
     */
    BaseFragment tab1SelectedFragment;
    BaseFragment tab2SelectedFragment;
    BaseFragment tab3SelectedFragment;
    BaseFragment tab4SelectedFragment;
    BaseFragment tab5SelectedFragment;
    /**
     * Time of the last first back press. The initial 0 makes the very first press always show the
     * press-again toast.
     */
    private long mExitTime;

    /**
     * 创建一个暂时存放主页面底部tab位置的字段
     */
    private int temporaryNum = 1;
    /**
     * Time of the last logout started from the back key. It limits appLogout to one call per 3000
     * ms.
     */
    private long recentlyLeaveTime = 0;

    public int getTemporaryNum() {
        return temporaryNum;
    }

    /**
     * Records which tab is active and which fragment it shows. A null fragment only raises a toast
     * and changes nothing. A number outside 1 to 5 updates temporaryNum but stores no fragment, so
     * redirectSelectedFragment would later leave the target unchanged.
     */
    public void setTemporaryNum(int temporaryNum, BaseFragment fragment) {
        if (fragment == null) {
            BaseApplication.showToast("无效的fragment参数");
        } else {
            this.temporaryNum = temporaryNum;
            switch (temporaryNum) {
                case 1:
                    tab1SelectedFragment = fragment;
                    break;
                case 2:
                    tab2SelectedFragment = fragment;
                    break;
                case 3:
                    tab3SelectedFragment = fragment;
                    break;
                case 4:
                    tab4SelectedFragment = fragment;
                    break;
                case 5:
                    tab5SelectedFragment = fragment;
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        unbinder = ButterKnife.bind(this);


        //创建homeFragment代表着第一个页面
        // After recreation the restored copy is reused instead of adding a second one on top.
        generalFragment = (BaseFragment) getSupportFragmentManager()
                .findFragmentByTag(GeneralFragment.class.getSimpleName());
        if (generalFragment == null) {
            generalFragment = GeneralFragment.newInstance(new FragmentBundle(null, null));
            HissFragmentManager.addFragment(this, R.id.id_activity_home_container, generalFragment);
        }

        handler = new Handler();

    }

    @Override
    protected void onResume() {

        // Set before super.onResume. Because subclasses inherit this method, an AfterChatActivity
        // also becomes the instance returned here.
        instance = HomeActivity.this;
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only replaces the reference and adds the new fragment. A previously added base fragment
     * stays attached unless the caller removes it first, as AfterChatActivity does.
     */
    public void initGeneralFragment(BaseFragment fragment) {
        generalFragment = fragment;
        HissFragmentManager.addFragment(this, R.id.id_activity_home_container, generalFragment);

        handler = new Handler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent does not call setIntent, so getIntent keeps returning the intent the
        // activity was started with.
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent");

        BaseApplication.showToast("MainPage onNewIntent");
    }

    /**
     * 内层的fragment，如pages/homeFragment，底部tab，切换至选中的fragment
     */
    public void redirectSelectedFragment(int tabNum) {
        // A tab number outside 1 to 5 leaves currentSelectedFragment as it was. A tab with no
        // registered fragment sets it to null, so back presses skip straight to the stack and exit
        // logic.
        switch (tabNum) {
            case 1:
                currentSelectedFragment = tab1SelectedFragment;
                break;
            case 2:
                currentSelectedFragment = tab2SelectedFragment;
                break;
            case 3:
                currentSelectedFragment = tab3SelectedFragment;
                break;
            case 4:
                currentSelectedFragment = tab4SelectedFragment;
                break;
            case 5:
                currentSelectedFragment = tab5SelectedFragment;
                break;
        }

    }

    /**
     * 外层的fragment切换，如pages/homeFragment，切换至pages/fooFragment
     *
     * @param newFragment
     */
    public void showOutsideFragment(BaseFragment newFragment) {
        // Re-creates the stack if it was nulled, so the size checks and add below cannot hit null.
        if (outsideFragments == null) {
            outsideFragments = new ArrayList<>();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 动画在下面显示设置

        //切换fragment
        ft.add(getRootViewId(), newFragment, newFragment.getClass().getSimpleName());

        currentSelectedFragment = newFragment;

        // Under FragmentTransaction rules these animations apply only to operations queued after
        // this call, which here are the hide and show steps.
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_left_out);
        // Example: with stack [A], pushing B hides A, adds and shows B, and leaves the stack as
        // [A, B].
        if (outsideFragments.size() > 0) {
            hideFragment(ft, outsideFragments.get(outsideFragments.size() - 1));
        }
        // 存到栈里后，不要直接在上面修改currentSelectedFragment
        outsideFragments.add(currentSelectedFragment);


        // 记得切换到此有一个不明显的坑点，如果隐藏层是 cFragment，是看不到的，隐藏掉的必须是最内层「general」
        hideFragment(ft, generalFragment);

        // 显示选中的新外层fragment
        ft.show(currentSelectedFragment);
        ft.commit();

        KeyBoardUtils.hideKeyBoard(BaseApplication.con, HomeActivity.getInstance().getWindow().getDecorView());

    }

    /**
     * 显示universal fragment，同时移除本次的 outside fragment
     * page/fooFragment，切至本层，同时删除fooFragment。供给自身使用后，返回通用层「底部导航栏」使用
     */
    protected void showGeneralFragment() {

        // Requires a non-empty stack, because remove(size - 1) throws on an empty list;
        // onBackPressed checks this before calling. The fragment removed from the transaction is
        // currentSelectedFragment, which is expected to be the top just popped.
        int size1 = outsideFragments.size();
        outsideFragments.remove(outsideFragments.size() - 1);
        int size2 = outsideFragments.size();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);

        // 删除页面
        ft.remove(currentSelectedFragment);

        // Example: popping from [A, B] removes B and shows A, which becomes current. Popping from
        // [A] removes A, shows the general fragment, and returns the back-press target to the
        // fragment stored for temporaryNum.
        if (outsideFragments.size() == 0) {
            // 显示
            ft.show(generalFragment);

            redirectSelectedFragment(temporaryNum);


        } else {
            currentSelectedFragment = outsideFragments.get(outsideFragments.size() - 1);
            ft.show(currentSelectedFragment);
        }


        ft.commit();

        KeyBoardUtils.hideKeyBoard(BaseApplication.con, HomeActivity.getInstance().getWindow().getDecorView());
    }


    /**
     * 跳回指定的外层fragment
     */
    public void goBack2OutsideFragment(Class classFlag) {
        // Matches on full class name and stops at the first match from the bottom. If no fragment
        // matches, nothing is committed and the keyboard is left alone.
        for (int i = 0; i < outsideFragments.size(); i++) {
            BaseFragment fragment = outsideFragments.get(i);
            if (fragment.getClass().getName().equals(classFlag.getName())) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
                // Pops from the top down to just above the match. Example: for [A, B, C] with the
                // match at i = 0, j runs 3 then 2, removing C and then B and leaving [A]. If the
                // match is already the top, the loop body never runs.
                for (int j = outsideFragments.size(); j > i + 1; j--) {
                    ft.remove(outsideFragments.get(j - 1));
                    outsideFragments.remove(j - 1);
                }

                currentSelectedFragment = fragment;

                ft.show(currentSelectedFragment);
                ft.commit();

                KeyBoardUtils.hideKeyBoard(BaseApplication.con, HomeActivity.getInstance().getWindow().getDecorView());
                break;
            }
        }


    }

    /**
     * 回到通用层，移除所有outsideFragment
     */
    public void goBack2GeneralDirectly() {
        // Unlike showGeneralFragment, this makes generalFragment itself the back-press target
        // rather than the stored tab fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 删除外层fragment
        for (int i = 0; i < outsideFragments.size(); i++) {
            // Repeats the same animation setup each pass; when the stack is empty no remove is
            // queued and only the show below is committed.
            ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
            ft.remove(outsideFragments.get(i));
        }


        outsideFragments.clear();

        currentSelectedFragment = generalFragment;
        ft.show(currentSelectedFragment);
        ft.commit();

        KeyBoardUtils.hideKeyBoard(BaseApplication.con, HomeActivity.getInstance().getWindow().getDecorView());
    }

    /**
     * 隐藏内容
     *
     * @param fragment
     */
    private void hideFragment(FragmentTransaction transaction, BaseFragment fragment) {
        // Skipping null lets callers pass a fragment that was never created.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }


    @Override
    public void onBackPressed() {
        try {
            if (currentSelectedFragment != null && currentSelectedFragment.onBackPressed()) {
                Log.e(TAG, "currentSelectedFragment 为" + currentSelectedFragment.getClass().getSimpleName() + " , 消耗了后退键");
            } else {
                if (outsideFragments != null && outsideFragments.size() > 0) {
                    showGeneralFragment();
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    int backStackEntryCount = fm.getBackStackEntryCount();

                    // The count is read before goBack2PreviousFragment runs, so a press that pops
                    // the back stack never also reaches the exit branch below.
                    if (backStackEntryCount > 0) {
                        Log.e(TAG, "back to list " + backStackEntryCount);
                        HissFragmentManager.goBack2PreviousFragment(this);
                    }

                    if (backStackEntryCount <= 0) {
                        if (System.currentTimeMillis() - mExitTime > 500) {
                            BaseApplication.showToast(HomeActivity.this.getString(R.string.str_login_double_click_2_leave));
                            mExitTime = System.currentTimeMillis();
                        } else {
                            long cTime = System.currentTimeMillis();
                            if (cTime - recentlyLeaveTime > (3 * 1000)) {
                                recentlyLeaveTime = cTime;
                                appLogout(true);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "后退键报错：" + e.getMessage());
        }

    }

    public int getRootViewId() {
        return R.id.id_activity_home_container;
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    // -------------------- imSDK start
    private void doLogout() {
        // sendLogout runs on the AsyncTask background thread, and the code stays -1 if it throws.
        // onPostExecute runs on the main thread, logs or toasts depending on whether the code is
        // 0, and then exits to the login screen whatever the outcome.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                int code = -1;
                try {
                    code = LocalUDPDataSender.getInstance(BaseApplication.con).sendLogout();
                    Log.e(TAG, "logout IM code = " + code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                refreshMyid();
                if (code == 0)
                    Log.e(TAG, "IM 注销登陆请求已完成！");
                else
                    Toast.makeText(getApplicationContext(), "IM 注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();

                doExit();
            }
        }.execute();
    }

    /**
     * Starts the login screen before finishing, and clears the static instance so getInstance no
     * longer returns this finished activity.
     */
    private void doExit() {
        Intent reLoginIntent = new Intent(this, LoginActivity.class);
        startActivity(reLoginIntent);
        instance = null;

        finish();
    }

    /**
     * 显示当前登陆用户的id。
     */
    public void refreshMyid() {
        String myid = ClientCoreSDK.getInstance().getCurrentUserId();
        Log.e(TAG, "myid = " + myid);
    }

    // -------------------- imSDK end

    // --------------------- 用户退出与被踢掉start
    //被踢账号
    public void kickedOut() {
        // Skips the server logout call and goes straight to the local logout with auto-login
        // cleared.
        final boolean logoutTotally = true;
        logoutAction(logoutTotally);
    }

    /**
     * Sends the stored member id and token, subscribing on the IO scheduler and handling results
     * on the main thread. A network error or any non-null response, success or not, still leads to
     * the local logout. Only a null response leaves the user logged in.
     */
    public void appLogout(final boolean logoutTotally) {
        HashMap map = new HashMap();
        String memberId = HissSpManager.getStringValue(this, "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID");
        String token = HissSpManager.getStringValue(this, "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN");
        map.put("memberId", memberId);
        map.put("token", token);

        HissNetworkInterface.getInstance().logout(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                        logoutAction(logoutTotally);
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            if (jsonObj != null) {
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    Log.e(TAG, "登出成功！！！");
                                } else {
                                    Log.e(TAG, "登出失败.....");
                                }
                                logoutAction(logoutTotally);
                            } else {
                                Log.e(TAG, "jsonObj == null!!!!!!");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Clears the auto-login preference only for a total logout. The IM logout and the switch to
     * the login screen happen in either case.
     */
    private void logoutAction(boolean logoutTotally) {
        if (logoutTotally) {
            HissSpManager.setBooleanValue(this, "HISS_SPORTS_TEST_SETTINGS", "KEY_AUTO_LOGIN", false);
        }

        doLogout();
    }
    // --------------------- 用户退出与被踢掉end

    //---------------------定时发送通知广播

    public void sendMessage(String title, String message, long time, boolean isSendMessage) {
        // The explicit target and the VIDEO_TIMER action match what AutoReceiver checks before
        // posting a notification.
        Intent intent = new Intent(this, AutoReceiver.class);
        intent.setAction("VIDEO_TIMER");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("isSendMessage", isSendMessage);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras, so a new alarm replaces the one still pending.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // time is a delay in milliseconds measured on the elapsed-realtime clock, so wall-clock
        // changes do not move the alarm. For example, 60000 fires about one minute later, and the
        // WAKEUP type wakes the device if it is asleep.
        long l1 = SystemClock.elapsedRealtime();
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, l1 + time, sender);
    }
    //-----------------------------------end
}
