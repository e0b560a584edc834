/*
 * Maps each friend and group request kind to its own notification id, which getNotifyId returns;
 * the four ids are distinct.
 */
package cn.com.evlario.www.multilib.common;

/**
 * 通知栏消息的种类，每种一个通知 id，同种新通知覆盖旧的
 */
public enum HissNotificationType {
    /** 好友申请 */
    FriendAdd(1001),
    /** 好友申请的答复 */
    FriendAddResp(1002),
    /** 入群申请 */
    GroupAdd(1003),
    /** 入群申请的答复 */
    GroupAddResp(1004);

    private final int notifyId;

    HissNotificationType(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
