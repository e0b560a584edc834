/*
 * Holds process-wide state that onCreate sets once: the application Context, screen metrics and a
 * main-thread Handler. The static helpers here rely on that state, so any helper that uses con or
 * mainHandler must run after onCreate. Toasts are moved onto the main thread. The current user's
 * id and token come from shared preferences, and the group and friend objects built here are
 * stamped with that id. Server JSON is read field by field through Schecker, and group members are
 * refreshed by an RxJava request that replaces the stored rows.
 */
package com.im.hiss.ui.base;

import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.com.evlario.www.multilib.db.BeanGroupTags;
import cn.com.evlario.www.multilib.db.ChatGroupConfig;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembers;
import cn.com.evlario.www.multilib.db.DbGetChatGroupMembersDao;
import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.db.DbGetFriendsDao;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbGetStudentDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.db.StuImage;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.manager.HissNetworkInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 应用入口：保存全局 Context 和屏幕参数，并提供各页面共用的小功能
 * (提示、当前登录用户、把服务端 JSON 转成数据库对象、群成员同步、打开相机)。
 * onCreate 只做这些轻量的初始化，不访问网络。
 */
public class BaseApplication extends Application {

    private static final String TAG = BaseApplication.class.getSimpleName();
    /**
     * Name of the preferences file that getID and getToken read; values stored under any other
     * file name are not seen here.
     */
    private static final String SETTINGS = "HISS_SPORTS_TEST_SETTINGS";

    /**
     * Set in onCreate and null before then; toast checks it for that case.
     */
    public static Context con;

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    /**
     * Read once in onCreate from the display metrics at launch.
     */
    public static float scaledDensity;

    /** 拍照页面拍下的头像(JPEG 的 Base64) */
    public static String initPhoto;

    /**
     * Posts toasts from background threads, since a Toast needs a looper thread; it is null until
     * onCreate.
     */
    private static Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        con = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        scaledDensity = dm.scaledDensity;
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        // Before onCreate there is no context to show a toast with, so the message is only logged.
        if (con == null) {
            Log.e(TAG, "toast: " + msg);
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted, so the
        // call returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(con, msg, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(con, msg, duration).show();
                }
            });
        }
    }

    /** 当前登录用户的ID(登录时保存) */
    public static String getID() {
        return HissSpManager.getStringValue(con, SETTINGS, "KEY_MEMBER_ID");
    }

    /** 当前登录用户的 token(登录时保存) */
    public static String getToken() {
        return HissSpManager.getStringValue(con, SETTINGS, "KEY_TOKEN");
    }

    /** 数据库里当前登录用户的资料；还没有存过时为 null */
    public static DbGetStudent getBeanStudent() {
        String id = getID();
        // getBeanStudent treats a null id as no logged-in user.
        if (id == null) {
            return null;
        }
        // Rows are matched by member id alone and at most one is read, so if there are duplicate
        // rows, the first one the query returns wins.
        List<DbGetStudent> list = HissDbManager.getDaoSession(con).getDbGetStudentDao().queryBuilder()
                .where(DbGetStudentDao.Properties.MemberId.eq(id))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** 好友转成聊天页面用的学生对象 */
    public static DbGetStudent friend2Student(DbGetFriends friend) {
        // Only the profile fields both types share are copied. The friend's id becomes both the
        // member id and the head image's student id, and imgUrl fills both the student's url and
        // the image's head url.
        DbGetStudent student = new DbGetStudent();
        student.setMemberId(friend.getFriendId());
        student.setRealName(friend.getRealName());
        student.setSex(friend.getSex());
        student.setAge(friend.getAge());
        student.setClassName(friend.getClassName());
        student.setUniversityName(friend.getUniversityName());
        student.setImgUrl(friend.getImgUrl());
        StuImage stuImage = new StuImage();
        stuImage.setStudentId(friend.getFriendId());
        stuImage.setHeadUrl(friend.getImgUrl());
        student.setStuImage(stuImage);
        return student;
    }

    /**
     * 服务端的群信息(getChatGroupInfo 等的 data)转成属于当前登录用户的群对象；
     * 缺少的字段记为 ""
     */
    public static DbGetChatGroups getGroupDataByJson(JSONObject obj) {
        DbGetChatGroups group = new DbGetChatGroups();
        // The login id is read through getID at call time, so a group built after switching
        // accounts belongs to the new account.
        group.setLoginUserId(getID());
        group.setGroupId(Schecker.getStringByKey(obj, "groupId"));
        group.setGroupName(Schecker.getStringByKey(obj, "groupName"));
        group.setDescription(Schecker.getStringByKey(obj, "description"));
        // isDel is always set to an empty string and is never read from the JSON.
        group.setIsDel("");
        group.setCreateTime(Schecker.getStringByKey(obj, "createTime"));
        group.setPicUrl(Schecker.getStringByKey(obj, "picUrl"));
        group.setAdminId(Schecker.getStringByKey(obj, "adminId"));
        group.setNotice(Schecker.getStringByKey(obj, "notice"));

        ArrayList<BeanGroupTags> tagBeans = new ArrayList<>();
        // optJSONArray gives null when tags is absent or is not an array, which leaves the tag
        // list empty; entries that are not objects are skipped.
        JSONArray tags = obj.optJSONArray("tags");
        if (tags != null) {
            for (int k = 0; k < tags.length(); k++) {
                JSONObject tag = tags.optJSONObject(k);
                if (tag == null) {
                    continue;
                }
                BeanGroupTags oneTag = new BeanGroupTags();
                oneTag.setId(Schecker.getStringByKey(tag, "id"));
                oneTag.setTagName(Schecker.getStringByKey(tag, "tagName"));
                // Every tag the server lists for the group is marked checked.
                oneTag.setChecked(true);
                tagBeans.add(oneTag);
            }
        }
        group.setTags(tagBeans);

        // A config object is always attached; when chatGroupConfig is absent or not an object, its
        // fields are left unset.
        ChatGroupConfig config = new ChatGroupConfig();
        JSONObject configObj = obj.optJSONObject("chatGroupConfig");
        if (configObj != null) {
            config.setId(Schecker.getStringByKey(configObj, "id"));
            config.setGroupId(Schecker.getStringByKey(configObj, "groupId"));
            config.setCmemberAdd(Schecker.getStringByKey(configObj, "cmemberAdd"));
            config.setCapply(Schecker.getStringByKey(configObj, "capply"));
            config.setCnickname(Schecker.getStringByKey(configObj, "cnickname"));
            config.setCexam(Schecker.getStringByKey(configObj, "cexam"));
        }
        group.setChatGroupConfig(config);
        return group;
    }

    /**
     * 服务端的成员资料(getMemberInfo 的 data：studentId、headUrl ...)转成当前登录用户的好友对象；
     * 缺少的字段记为 ""
     */
    public static DbGetFriends getFriendDataByJson(JSONObject obj) {
        DbGetFriends friend = new DbGetFriends();
        friend.setLoginUserId(getID());
        // The id may arrive as studentId or as friendId, and a non-empty studentId wins. For
        // example, an empty studentId with friendId 42 gives friend id 42.
        String friendId = Schecker.getStringByKey(obj, "studentId");
        friend.setFriendId(friendId.length() > 0 ? friendId : Schecker.getStringByKey(obj, "friendId"));
        friend.setRealName(Schecker.getStringByKey(obj, "realName"));
        friend.setFirstLetter(Schecker.getStringByKey(obj, "firstLetter"));
        friend.setFriendRemark(Schecker.getStringByKey(obj, "friendRemark"));
        friend.setUniversityName(Schecker.getStringByKey(obj, "universityName"));
        friend.setSex(Schecker.getStringByKey(obj, "sex"));
        friend.setClassName(Schecker.getStringByKey(obj, "className"));
        friend.setAge(Schecker.getStringByKey(obj, "age"));
        // In the same way, a non-empty headUrl is preferred and imgUrl is the fallback.
        String headUrl = Schecker.getStringByKey(obj, "headUrl");
        friend.setImgUrl(headUrl.length() > 0 ? headUrl : Schecker.getStringByKey(obj, "imgUrl"));
        return friend;
    }

    /**
     * 从服务端取群成员，替换数据库里这个群的成员
     */
    public static void getChatGroupMembers(final String groupId) {
        // The request is subscribed on the io scheduler and its results are handled on the main
        // thread, so the database writes below also run there. The method returns before anything
        // is stored.
        HissNetworkInterface.getInstance().getChatGroupMembers(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the group's stored members stay as they
                        // were.
                        Log.e(TAG, "getChatGroupMembers " + groupId + " 失败: " + e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObj) {
                        try {
                            // A response whose type is not "success" leaves the stored members
                            // untouched.
                            if (!"success".equals(jsonObj.optString("type"))) {
                                Log.e(TAG, "getChatGroupMembers " + groupId + " 获得数据失败...");
                                return;
                            }
                            JSONArray array = jsonObj.optJSONArray("data");
                            List<DbGetChatGroupMembers> members = new ArrayList<>();
                            // A missing data array gives an empty list, which still clears the
                            // group's stored members below.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                // getJSONObject throws on an entry that is not an object; the
                                // catch then drops the whole response before anything is deleted.
                                JSONObject obj = array.getJSONObject(i);
                                DbGetChatGroupMembers member = new DbGetChatGroupMembers();
                                member.setGroupId(groupId);
                                member.setFriendId(Schecker.getStringByKey(obj, "friendId"));
                                member.setRealName(Schecker.getStringByKey(obj, "realName"));
                                member.setUniversityName(Schecker.getStringByKey(obj, "universityName"));
                                member.setFriendRemark(Schecker.getStringByKey(obj, "friendRemark"));
                                member.setAge(Schecker.getStringByKey(obj, "age"));
                                member.setSex(Schecker.getStringByKey(obj, "sex"));
                                member.setClassName(Schecker.getStringByKey(obj, "className"));
                                member.setImgUrl(Schecker.getStringByKey(obj, "imgUrl"));
                                member.setFirstLetter(Schecker.getStringByKey(obj, "firstLetter"));
                                members.add(member);
                            }
                            DbGetChatGroupMembersDao dao = HissDbManager.getDaoSession(con).getDbGetChatGroupMembersDao();
                            // Deleting and then inserting replaces the group's members. These are
                            // two separate transactions, so if insertInTx throws, the group is
                            // left with no stored members.
                            dao.deleteInTx(dao.queryBuilder()
                                    .where(DbGetChatGroupMembersDao.Properties.GroupId.eq(groupId)).list());
                            dao.insertInTx(members);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** 删除当前登录用户的这个好友 */
    public static void deleteFriendInfoById(String friendId) {
        // Only the row that belongs to the current login id is removed, so the same friend stored
        // under another account remains.
        DbGetFriendsDao dao = HissDbManager.getDaoSession(con).getDbGetFriendsDao();
        dao.deleteInTx(dao.queryBuilder().where(
                DbGetFriendsDao.Properties.LoginUserId.eq(getID()),
                DbGetFriendsDao.Properties.FriendId.eq(friendId)).list());
    }

    /**
     * 打开前置摄像头(没有时打开第一个摄像头)；打不开时返回 null
     */
    public static Camera hissOpenCam() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Cameras are checked in index order, and the first front-facing one is opened.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return Camera.open(i);
                }
            }
            // With no front-facing camera, the no-argument open is used.
            return Camera.open();
        } catch (Exception e) {
            // Any exception from querying or opening a camera, for example when the camera is
            // busy, ends here, and the caller gets null.
            Log.e(TAG, "打开摄像头失败: " + e.getMessage());
            return null;
        }
    }
}
