/*
 * Runs the login screen: a looping background video, the name and password form, links to
 * registration, password recovery and the terms, and an automatic login from stored encrypted
 * credentials. A login is a chain of network calls, and each one starts only from the success
 * branch of the one before: account login, then chat groups, friends, global config and student
 * profile, then the IM login, and finally the switch to the home activity. Each stage writes its
 * results into the shared preferences store or the local database. Later stages read back the
 * member id and token that the first stage saved. Any failed stage ends the chain through
 * loginFailedAction, which shows a toast and hides the loading dialog.
 */
package com.im.hiss.ui.fragments.login;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.IMLoginManager;
import cn.com.evlario.www.multilib.db.BeanGroupTags;
import cn.com.evlario.www.multilib.db.ChatGroupConfig;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbGetStudentDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.db.StuImage;
import cn.com.evlario.www.multilib.db.StuInterest;
import cn.com.evlario.www.multilib.db.upgrade.HissSQLiteOpenHelper;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.HissFileService;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.PicCrop;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.LoginActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.HissDeviceInfo;
import com.im.hiss.util.HissLang;
import com.im.hiss.util.cryption.HissAES;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginMain extends BaseFragment {

    private static final String TAG = LoginMain.class.getSimpleName();

    // 本地存储账号密码所用的加密密钥
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    @BindView(R.id.videoView)
    VideoView mVideoView;

    @BindView(R.id.id_login_name)
    EditText etLoginName = null;
    @BindView(R.id.id_login_pw)
    EditText etLoginPsw = null;
    @BindView(R.id.id_login_btn)
    Button btnLogin = null;
    /**
     * Bound to the login button, and also called directly by onCreateView for auto-login. The name
     * is checked before the password, so with both fields empty only the name toast shows. Text
     * made only of spaces passes both checks. The loading dialog shown here is hidden later by
     * jump2Home or loginFailedAction.
     */
    @OnClick(R.id.id_login_btn)
    void loginAction() {
        // 检查用户名及密码是否为空
        if (etLoginName.getText().toString().equals("")) {
            BaseApplication.showToast(getString(R.string.str_login_login_name_notnull));
        }
        else if (etLoginPsw.getText().toString().equals("")) {
            BaseApplication.showToast(getString(R.string.str_login_login_pw_notnull));
        }
        else {
            loginActivity.showLoadingDialog();

            appLogin();
        }
    }

    /**
     * Raw resource that copyVideoFile writes into app storage under VIDEO_NAME when that file
     * doesn't exist yet.
     */
    private int video_raw = R.raw.moments;

    @BindView(R.id.id_login_forget_pw)
    Button btnForgetPw = null;
    @OnClick(R.id.id_login_forget_pw)
    public void forgetPw() {
        Bundle bd = new Bundle();
        // Forgot-password and register open the same LoginReg1 fragment, and only this purpose
        // value tells the two flows apart: PURPOSE_FORGET_PW here, PURPOSE_REGISTER in register.
        bd.putString("LOGIN_PURPOSE_KEY", "PURPOSE_FORGET_PW");
        loginActivity.showOutsideFragment(LoginReg1.newInstance(new FragmentBundle(this, bd)));
    }

    @BindView(R.id.id_login_term_of_service)
    Button btnTerm;
    @OnClick(R.id.id_login_term_of_service)
    public void term() {
        // The terms fragment gets a FragmentBundle with a null Bundle, since it needs no purpose
        // value.
        loginActivity.showOutsideFragment(LoginTerm.newInstance(new FragmentBundle(this, null)));
    }

    @BindView(R.id.id_login_register)
    Button btnRegister = null;
    @OnClick(R.id.id_login_register)
    public void register() {
        Bundle bd = new Bundle();
        bd.putString("LOGIN_PURPOSE_KEY", "PURPOSE_REGISTER");
        loginActivity.showOutsideFragment(LoginReg1.newInstance(new FragmentBundle(this, bd)));
    }

    /**
     * Assigned in onCreateView by casting getActivity(). loginAction, jump2Home and
     * loginFailedAction all call it, so it must be set before the auto-login call there.
     */
    LoginActivity loginActivity;

    /**
     * Puts the parent's FragmentBundle into the arguments under the key "DATA_FROME_PARENT"; any
     * reader must use that exact spelling.
     */
    public static LoginMain newInstance(FragmentBundle fb) {
        LoginMain frag = new LoginMain();

        Bundle bd = new Bundle();
        bd.putParcelable("DATA_FROME_PARENT", fb);
        frag.setArguments(bd);

        return frag;
    }

    /**
     * File name in the app's private files directory; the raw video is copied there once and
     * always played from there.
     */
    public static final String VIDEO_NAME = "moments.mp4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Filled once in appLogin from the text fields, so every later stage uses the same values. The
     * success branch encrypts them for storage, and getStudent passes them to the IM login several
     * callbacks later.
     */
    private String loginName;
    private String loginPw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_main, container, false);
        // Binding has to happen before any bound view below is touched. The result is kept in the
        // inherited unbinder field.
        unbinder = ButterKnife.bind(this, view);

        try {
            // The cast, the database upgrade, the phone UUID creation and the auto-login share one
            // try block. A throw in any of them skips both auto-login and restoring the name. The
            // UUID is created before auto-login because appLogin sends it as phoneUuid.
            loginActivity = (LoginActivity) getActivity();

            //升级数据库
            HissSQLiteOpenHelper.hissDbUpdate(BaseApplication.con);
            // 检查并创建UUID
            checkCreateUUid();

            // 检查自动登录
            final boolean autoLoginFlag = HissSpManager.getBooleanValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_AUTO_LOGIN");
            // In this file, KEY_AUTO_LOGIN is set to true only in the success branch of appLogin.
            // When it is set, both stored hex strings are decrypted into the fields, and
            // loginAction starts the whole chain without user input. If a decrypt throws, control
            // jumps to the outer catch and no login starts.
            if (autoLoginFlag) {
                // 自动登录
                final String loginNameEncoded = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_NAME");
                final String loginPwEncoded = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_PW");
                etLoginName.setText(new String(HissAES.decrypt(HissAES.parseHexStr2Byte(loginNameEncoded), AES_KEY)));
                etLoginPsw.setText(new String(HissAES.decrypt(HissAES.parseHexStr2Byte(loginPwEncoded), AES_KEY)));
                Log.e(TAG, "自动登录！！！！！！！！！");
                loginAction();
            }
            else {
                // 获得记住的用户名
                final String loginNameEncoded = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_NAME");
                // Without auto-login only the name is restored. Its own try block keeps a value
                // that won't decrypt from reaching the outer catch; the name field just stays
                // empty.
                if (!TextUtils.isEmpty(loginNameEncoded)) {
                    try {
                        etLoginName.setText(new String(HissAES.decrypt(HissAES.parseHexStr2Byte(loginNameEncoded), AES_KEY)));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The video is copied from the raw resource only when the private file is missing;
            // later runs reuse it. Any failure here, including the RuntimeException from
            // copyVideoFile, only costs the background video, and the form still works.
            File videofilepath = getActivity().getFileStreamPath(VIDEO_NAME);
            if (!videofilepath.exists()) {
                videofilepath = copyVideoFile();
            }
            playVideo(videofilepath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Deletes whatever is at PicCrop.CROP_PATH each time the view is created. It has its
            // own try block so a failed delete doesn't affect the video or the form.
            HissFileService.deleteFile(new File(PicCrop.CROP_PATH));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Log.e(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            // Playback is stopped before super.onDestroyView runs, while this fragment still holds
            // the bound VideoView.
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
    }

    /**
     * copy video from res/raw to file
     * @return File video
     */
    @NonNull
    private File copyVideoFile() {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which creates or truncates the file and keeps it
            // private to the app. The loop reads in 1024-byte chunks until read returns -1. For
            // example, a 2500-byte resource is written as 1024, 1024 and 452 bytes.
            FileOutputStream fos = getActivity().openFileOutput(VIDEO_NAME, 0);
            InputStream in = getResources().openRawResource(video_raw);
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // IO errors above are only printed; whether the file exists afterwards is the only success
        // test. The exception thrown here is caught in onCreateView.
        File videofilepath = getActivity().getFileStreamPath(VIDEO_NAME);
        if (!videofilepath.exists()) {
            throw new RuntimeException("video file has problem, are you sure you have welcome_video.mp4 in res/raw folder?");
        }
        return videofilepath;
    }

    /**
     * play mVideoView
     * @param videofilepath video file to play in a loop
     */
    private void playVideo(File videofilepath) {
        // The view is sized to fill its parent in both directions using RelativeLayout params.
        mVideoView.setVideoPath(videofilepath.getPath());
        mVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Looping and start are set in onPrepared because the MediaPlayer is handed over only once
        // the source is prepared. Each new VideoView therefore starts playing by itself and
        // repeats until onDestroyView stops it.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
    }

    private void checkCreateUUid() {
        // A random UUID is stored only when isUuidExisting finds none, so the same value persists
        // across logins and is sent as phoneUuid by appLogin.
        if(!isUuidExisting()) {
            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_PHONE_UUID", UUID.randomUUID().toString());
        }
    }

    private boolean isUuidExisting() {
        String uuid = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_PHONE_UUID");
        // Only a null read counts as missing; any stored string is kept as the phone UUID.
        if(uuid == null) {
            return false;
        }
        return true;
    }

    /**
     * One-shot guard. The first call hides the dialog, starts HomeActivity and finishes the host
     * activity. Later calls do nothing, because this fragment instance never resets the flag.
     */
    private boolean jumpFlag = true;
    private void jump2Home() {
        if(jumpFlag) {
            jumpFlag = false;
            // 消除进度
            loginActivity.dismissLoadingDialog();
            Intent intent = new Intent(loginActivity, HomeActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void appLogin() {
        // Maps the network type code to a label, and keeps "ipv4" for any code outside 0 to 4. For
        // example, 3 gives "3G", 4 gives "WIFI" and 7 stays "ipv4". The label is sent under the
        // ipAddress key.
        String ipAddress = "ipv4";
        int net = HissDeviceInfo.getNetWorkType(getActivity());
        if (net == 0) {
            ipAddress = "unknown_network";
        }
        else if (net == 1) {
            ipAddress = "WAP";
        }
        else if (net == 2) {
            ipAddress = "2G";
        }
        else if (net == 3) {
            ipAddress = "3G";
        }
        else if (net == 4) {
            ipAddress = "WIFI";
        }
        loginName = etLoginName.getText().toString();
        loginPw = etLoginPsw.getText().toString();
        // Request body as a raw HashMap. phoneUuid is the value checkCreateUUid stored in
        // onCreateView, and language comes from HissLang.
        HashMap map = new HashMap<>();
        map.put("loginName", loginName);
        map.put("password", loginPw);
        map.put("phoneUuid", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_PHONE_UUID"));
        map.put("ipAddress", ipAddress);
        map.put("sourceType", "android");
        map.put("language", HissLang.getHissMsLocalLang());

            // The request runs on the io scheduler, and both callbacks are delivered on the main
            // thread, so they can show toasts, touch the dialog and start activities directly.
            HissNetworkInterface.getInstance().login(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    Log.e(TAG, e.getMessage());
                    loginFailedAction();
                }

                @Override
                public void onHttpNext(JSONObject jsonObj) {
                    try {
                        // Only a "type" of "success" continues. Any other body, or a missing data,
                        // id, token, universityId or facultyClassId (JSONObject.getString and
                        // getJSONObject throw), ends in loginFailedAction.
                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");

                            // The member id and token saved here are what getChatGroups,
                            // getFriends and getStudent later send. They are read back from
                            // preferences below rather than taken from dataObj.
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID", dataObj.getString("id"));
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN", dataObj.getString("token"));
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID", dataObj.getString("universityId"));
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_FACULTY_CLASS_ID", dataObj.getString("facultyClassId"));
                            // 存入账号密码
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_NAME", HissAES.parseByte2HexStr(HissAES.encrypt(loginName, AES_KEY)));
                            // Each credential is encrypted with AES_KEY and stored as a hex
                            // string, the form that onCreateView turns back into bytes with
                            // parseHexStr2Byte. They and the auto-login flag are saved before the
                            // remaining stages run. So the next creation of this fragment logs in
                            // automatically even if a later stage here fails.
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_LOGIN_PW", HissAES.parseByte2HexStr(HissAES.encrypt(loginPw, AES_KEY)));
                            HissSpManager.setBooleanValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_AUTO_LOGIN", true);
                            // 读取用户ID
                            String studentId = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID");
                            String token = HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN");

                            // 清空数据库
                            HissDbManager.deleteAllData(BaseApplication.con);

                            // The whole local database was just wiped, so the upserts in the later
                            // stages start from empty tables. The chain continues with the chat
                            // groups.
                            getChatGroups(studentId, token);
                        }
                        else {
                            Log.e(TAG, "login获得数据失败...");
                            loginFailedAction();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        loginFailedAction();
                    }
                }
            });
    }

    private void getStudent() {
        HashMap map = new HashMap<>();
        // This stage sends the stored member id under "memberId". getFriends and getChatGroups
        // send the same stored id under "studentId".
        map.put("memberId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

            HissNetworkInterface.getInstance().getStudent(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    Log.e(TAG, e.getMessage());
                    loginFailedAction();
                }

                @Override
                public void onHttpNext(JSONObject jsonObj) {
                    try {
                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");

                            DbGetStudent bean = new DbGetStudent();
                            // Most profile fields are read through Schecker.getStringByKey rather
                            // than getString, so one field's lookup doesn't go through org.json's
                            // throwing getter directly.
                            bean.setImgUrl(Schecker.getStringByKey(dataObj, "imgUrl"));
                            bean.setRealName(Schecker.getStringByKey(dataObj, "realName"));
                            bean.setSex(Schecker.getStringByKey(dataObj, "sex"));
                            bean.setAge(Schecker.getStringByKey(dataObj, "age"));
                            bean.setStar(Schecker.getStringByKey(dataObj, "star"));
                            bean.setBirthDay(Schecker.getStringByKey(dataObj, "birthDay"));
                            bean.setAboutSelf(Schecker.getStringByKey(dataObj, "aboutSelf"));
                            bean.setIntroduction(Schecker.getStringByKey(dataObj, "introduction"));
                            bean.setClassName(Schecker.getStringByKey(dataObj, "className"));
                            bean.setUniversityName(Schecker.getStringByKey(dataObj, "universityName"));
                            StuInterest si = new StuInterest();
                            // The interest part has its own try block. When stuInterest is missing
                            // or isn't an object, an empty StuInterest is attached and the stage
                            // goes on.
                            try {
                                JSONObject stuInterest = dataObj.getJSONObject("stuInterest");
                                si.setId(Schecker.getStringByKey(stuInterest, "id"));
                                si.setStudentId(Schecker.getStringByKey(stuInterest, "studentId"));
                                si.setInterest(Schecker.getStringByKey(stuInterest, "interest"));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            bean.setStuInterest(si);

                            StuImage dbMemberStuImage = new StuImage();
                            // Unlike stuInterest, getString throws when stuImage is absent, and
                            // that fails the whole stage. When the value passes the Schecker null
                            // check, its string form is parsed as a new object; otherwise an empty
                            // StuImage is attached.
                            if (!Schecker.isStringNull(dataObj.getString("stuImage"))) {
                                JSONObject imgObj = new JSONObject(dataObj.getString("stuImage"));
                                dbMemberStuImage.setBackgroundUrl(Schecker.getStringByKey(imgObj, "backgroundUrl"));
                                dbMemberStuImage.setId(Schecker.getStringByKey(imgObj, "id"));
                                dbMemberStuImage.setStudentId(Schecker.getStringByKey(imgObj, "studentId"));
                                dbMemberStuImage.setHeadUrl(Schecker.getStringByKey(imgObj, "headUrl"));
                            }
                            bean.setStuImage(dbMemberStuImage);
                            bean.setHometown(Schecker.getStringByKey(dataObj, "hometown"));
                            // The member id comes from BaseApplication.getID(), which is the same
                            // value used as the lookup key for the upsert below.
                            bean.setMemberId(BaseApplication.getID());
                            bean.setCreateTime(Schecker.getStringByKey(dataObj, "createTime"));
                            bean.setPhone(Schecker.getStringByKey(dataObj, "phone"));
                            bean.setMinority(Schecker.getStringByKey(dataObj, "minority"));
                            bean.setTel(Schecker.getStringByKey(dataObj, "tel"));
                            bean.setPassword(Schecker.getStringByKey(dataObj, "password"));
                            bean.setCity(Schecker.getStringByKey(dataObj, "city"));
                            bean.setSickName(Schecker.getStringByKey(dataObj, "sickName"));
                            bean.setFacultyName(Schecker.getStringByKey(dataObj, "facultyName"));
                            bean.setCardNo(Schecker.getStringByKey(dataObj, "cardNo"));
                            bean.setToken(Schecker.getStringByKey(dataObj, "token"));
                            bean.setMotherId(Schecker.getStringByKey(dataObj, "motherId"));
                            bean.setFatherId(Schecker.getStringByKey(dataObj, "fatherId"));
                            bean.setFacultyClassId(Schecker.getStringByKey(dataObj, "facultyClassId"));
                            bean.setLoginName(Schecker.getStringByKey(dataObj, "loginName"));
                            bean.setContactPhone(Schecker.getStringByKey(dataObj, "contactPhone"));
                            bean.setStudentNo(Schecker.getStringByKey(dataObj, "studentNo"));
                            bean.setUpdateTime(Schecker.getStringByKey(dataObj, "updateTime"));
                            bean.setStatus(Schecker.getStringByKey(dataObj, "status"));
                            bean.setUniversityId(Schecker.getStringByKey(dataObj, "universityId"));
                            bean.setCountry(Schecker.getStringByKey(dataObj, "country"));
                            bean.setEmail(Schecker.getStringByKey(dataObj, "email"));
                            bean.setAddress(Schecker.getStringByKey(dataObj, "address"));
                            bean.setContactName(Schecker.getStringByKey(dataObj, "contactName"));
                            bean.setDisabled(Schecker.getStringByKey(dataObj, "disabled"));

                            DbGetStudentDao beanGetStudentDao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetStudentDao();
                            // Upsert keyed on member id. With no matching row the bean is
                            // inserted; otherwise updateInTx is called with the newly built bean.
                            DbGetStudent studentRet = beanGetStudentDao
                                    .queryBuilder()
                                    .where(DbGetStudentDao.Properties.MemberId.eq(BaseApplication.getID()))
                                    .unique();
                            if(studentRet == null) {
                                Log.e(TAG, "没有存储过用户：" + BaseApplication.getID());
                                beanGetStudentDao.insert(bean);
                            }
                            else {
                                beanGetStudentDao.updateInTx(bean);
                            }
                            CacheData.setAllData("0", bean, null, null);

                            // 开始登录IM
                            IMLoginManager.getInstance(new IMLoginManager.OnSendResult() {
                                // Final stage: the IM login runs with the loginName and loginPw
                                // captured in appLogin. On success the home screen opens only
                                // while LoginActivity.getInstance() returns non-null; otherwise
                                // the login is treated as failed.
                                @Override
                                public void onSuccess() {
                                    if (LoginActivity.getInstance() != null) {
                                        jump2Home();
                                    }
                                    else {
                                        Log.e(TAG, "登录页面为null");
                                        loginFailedAction();
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    // An IM failure ends the chain the same way as a failed
                                    // network call.
                                    Log.e(TAG, "IM登录失败...");
                                    loginFailedAction();
                                }
                            }).doLogin(BaseApplication.con, loginName, loginPw);

                        }
                        else {
                            Log.e(TAG, "getStudent获得数据失败...");
                            loginFailedAction();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        loginFailedAction();
                    }
                }
            });
    }

    private void loginFailedAction() {
        // Common exit for every failed stage. Preferences, the stored credentials and the database
        // rows written by earlier stages stay in place, and pressing the button starts the whole
        // chain again from appLogin.
        BaseApplication.showToast(getString(R.string.str_login_failed));
        loginActivity.dismissLoadingDialog();
    }

    private void getFriends() {
        HashMap map = new HashMap<>();
        map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

            HissNetworkInterface.getInstance().getFriends(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    Log.e(TAG, e.getMessage());
                    loginFailedAction();
                }

                @Override
                public void onHttpNext(JSONObject jsonObj) {
                    try {
                        // Logs the whole response, indented by 4, through LongLog before the type
                        // check.
                        LongLog.Logout(jsonObj.toString(4));
                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                            JSONArray array = jsonObj.getJSONArray("data");
                            DbGetFriendsDao friendsDao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetFriendsDao();
                            // All friend rows are deleted before the list is written, so friends
                            // absent from this response disappear. An empty array leaves the table
                            // empty, and the chain still moves on to the config stage.
                            friendsDao.deleteAll();
                            if(array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    DbGetFriends friend = new DbGetFriends();
                                    friend.setLoginUserId(BaseApplication.getID());
                                    // Each field uses getString, which throws on a missing key and
                                    // fails the whole stage. A value that Schecker.isStringNull
                                    // accepts is stored as "".
                                    friend.setFriendId(Schecker.isStringNull(obj.getString("friendId")) ? "" : obj.getString("friendId"));
                                    friend.setRealName(Schecker.isStringNull(obj.getString("realName")) ? "" : obj.getString("realName"));
                                    friend.setFirstLetter(Schecker.isStringNull(obj.getString("firstLetter")) ? "" : obj.getString("firstLetter"));
                                    friend.setFriendRemark(Schecker.isStringNull(obj.getString("friendRemark")) ? "" : obj.getString("friendRemark"));
                                    friend.setUniversityName(Schecker.isStringNull(obj.getString("universityName")) ? "" : obj.getString("universityName"));
                                    friend.setSex(Schecker.isStringNull(obj.getString("sex")) ? "" : obj.getString("sex"));
                                    friend.setClassName(Schecker.isStringNull(obj.getString("className")) ? "" : obj.getString("className"));
                                    friend.setAge(Schecker.isStringNull(obj.getString("age")) ? "" : obj.getString("age"));
                                    friend.setImgUrl(Schecker.isStringNull(obj.getString("imgUrl")) ? "" : obj.getString("imgUrl"));
                                    // The table was emptied just above, so this lookup finds a row
                                    // only when the same friendId appears twice in one response;
                                    // the later entry then replaces the earlier one.
                                    DbGetFriends friendRet = friendsDao
                                            .queryBuilder()
                                            .where(DbGetFriendsDao.Properties.LoginUserId.eq(friend.getLoginUserId()),
                                                    DbGetFriendsDao.Properties.FriendId.eq(friend.getFriendId()))
                                            .unique();
                                    if (friendRet == null) {
                                        friendsDao.insert(friend);
                                    } else {
                                        friendsDao.updateInTx(friend);
                                    }
                                }
                            }
                            // Next stage: the global config with type 1, whose success branch
                            // calls getStudent.
                            getGlobleConfig(1);
                        }
                        else {
                            Log.e(TAG, "getFriends获得数据失败...");
                            loginFailedAction();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        loginFailedAction();
                    }
                }
            });
    }

    private void getGlobleConfig(int type) {
        HashMap map = new HashMap<>();
        // Unlike the other stages, the member id and token here come from BaseApplication rather
        // than straight from the preferences store.
        map.put("memberId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());

            HissNetworkInterface.getInstance().getGlobleConfig(type, map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    Log.e(TAG, e.getMessage());
                    loginFailedAction();
                }

                @Override
                public void onHttpNext(JSONObject jsonObj) {
                    try {
                        LongLog.Logout(jsonObj.toString(4));
                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            // Four switches are stored as strings under their own keys in the same
                            // preferences store. If any of the four keys is missing, getString
                            // throws and the stage fails before getStudent runs.
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "cexam", dataObj.getString("cexam"));
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "calbum", dataObj.getString("calbum"));
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "csearch", dataObj.getString("csearch"));
                            HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "cinfo", dataObj.getString("cinfo"));

                            getStudent();
                        }
                        else {
                            Log.e(TAG, "获得数据失败...");
                            loginFailedAction();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        loginFailedAction();
                    }
                }
            });
    }

    private void getChatGroups(String studentId, String token) {
        HashMap map = new HashMap<>();
        map.put("studentId", studentId);
        map.put("token", token);

            HissNetworkInterface.getInstance().getChatGroups(map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
                @Override
                public void onError(ApiException e) {
                    Log.e(TAG, e.getMessage());
                    loginFailedAction();
                }

                @Override
                public void onHttpNext(JSONObject jsonObj) {
                    try {
                        LongLog.Logout(jsonObj.toString(4));
                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                            JSONArray array = jsonObj.getJSONArray("data");
                            DbGetChatGroups group;
                            ChatGroupConfig chatGroupConfig;

                            // An empty array skips all writes and goes straight to getFriends. The
                            // groups table isn't cleared here; deleteAllData in appLogin has
                            // already emptied the database.
                            if (array.length() > 0) {
                                DbGetChatGroupsDao dao = HissDbManager.getDaoSession(BaseApplication.con).getDbGetChatGroupsDao();
                                JSONObject obj;
                                JSONObject configObj;
                                JSONArray tags;
                                for (int i=0;i < array.length();i++) {
                                    // 生成GROUP对象
                                    obj = array.getJSONObject(i);
                                    group = new DbGetChatGroups();
                                    chatGroupConfig = new ChatGroupConfig();

                                    // 登录用户ID
                                    group.setLoginUserId(BaseApplication.getID());
                                    // Each field uses getString, so a missing key fails the whole
                                    // stage, and a value that Schecker.isStringNull accepts
                                    // becomes "".
                                    group.setGroupId(Schecker.isStringNull(obj.getString("groupId")) ? "" : obj.getString("groupId"));
                                    group.setGroupName(Schecker.isStringNull(obj.getString("groupName")) ? "" : obj.getString("groupName"));
                                    group.setDescription(Schecker.isStringNull(obj.getString("description")) ? "" : obj.getString("description"));
                                    // isDel is set to "" for every group stored from this
                                    // response.
                                    group.setIsDel("");
                                    group.setCreateTime(Schecker.isStringNull(obj.getString("createTime")) ? "" : obj.getString("createTime"));
                                    group.setPicUrl(Schecker.isStringNull(obj.getString("picUrl")) ? "" : obj.getString("picUrl"));
                                    group.setAdminId(Schecker.isStringNull(obj.getString("adminId")) ? "" : obj.getString("adminId"));
                                    // TAGS
                                    ArrayList<BeanGroupTags> tagBeans = new ArrayList<>();
                                    // Tags are parsed only when the tags value passes the Schecker
                                    // null check. Each tag is marked checked, and a group without
                                    // tags gets an empty list, not null.
                                    if (!Schecker.isStringNull(obj.getString("tags"))) {
                                        tags = obj.getJSONArray("tags");
                                        for (int k = 0; k < tags.length(); k++) {
                                            JSONObject tag = tags.getJSONObject(k);
                                            BeanGroupTags oneTag = new BeanGroupTags();
                                            oneTag.setId(tag.getString("id"));
                                            oneTag.setTagName(tag.getString("tagName"));
                                            oneTag.setChecked(true);
                                            tagBeans.add(oneTag);
                                        }
                                    }
                                    group.setTags(tagBeans);

                                    group.setNotice(Schecker.isStringNull(obj.getString("notice")) ? "" : obj.getString("notice"));
                                    // Without a config object, the group still gets an empty
                                    // ChatGroupConfig instead of none.
                                    if (!Schecker.isStringNull(obj.getString("chatGroupConfig"))) {
                                        configObj = obj.getJSONObject("chatGroupConfig");
                                        chatGroupConfig.setId(Schecker.isStringNull(configObj.getString("id")) ? "" : configObj.getString("id"));
                                        chatGroupConfig.setGroupId(Schecker.isStringNull(configObj.getString("groupId")) ? "" : configObj.getString("groupId"));
                                        chatGroupConfig.setCmemberAdd(Schecker.isStringNull(configObj.getString("cmemberAdd")) ? "" : configObj.getString("cmemberAdd"));
                                        chatGroupConfig.setCapply(Schecker.isStringNull(configObj.getString("capply")) ? "" : configObj.getString("capply"));
                                        chatGroupConfig.setCnickname(Schecker.isStringNull(configObj.getString("cnickname")) ? "" : configObj.getString("cnickname"));
                                        chatGroupConfig.setCexam(Schecker.isStringNull(configObj.getString("cexam")) ? "" : configObj.getString("cexam"));
                                    }
                                    group.setChatGroupConfig(chatGroupConfig);

                                    // BaseApplication.getChatGroupMembers is called with each
                                    // group id before that group is written locally.
                                    BaseApplication.getChatGroupMembers(group.getGroupId());

                                    // Upsert keyed on login user id plus group id. On update, the
                                    // existing dbId is copied onto the new object so that
                                    // updateInTx writes to the matching row.
                                    DbGetChatGroups ret = dao.queryBuilder()
                                            .where(DbGetChatGroupsDao.Properties.LoginUserId.eq(BaseApplication.getID()),
                                                    DbGetChatGroupsDao.Properties.GroupId.eq(group.getGroupId()))
                                            .unique();
                                    if(ret==null) {
                                        dao.insert(group);
                                    }
                                    else {
                                        group.setDbId(ret.getDbId());
                                        dao.updateInTx(group);
                                    }
                                }
                            }

                            // Runs whether or not any groups came back, so an account with no
                            // groups still reaches the friends stage.
                            getFriends();
                        }
                        else {
                            Log.e(TAG, "getChatGroups 获得数据失败...");
                            loginFailedAction();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        loginFailedAction();
                    }
                }
            });
    }
}
