/*
 * Holds the current chat session in static fields so the chat screen can read who it talks to.
 * setAllData replaces all four values at once under the class lock. The getters read the fields
 * without locking and return whatever the last setAllData call stored.
 */
package cn.com.evlario.www.multilib.utils;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetStudent;

/**
 * 进入聊天页前放好的会话对象，聊天页从这里读：
 * chatType "0" 单聊（对方是 toUser），"1" 群聊（群是 toGroup）；fromUser 是登录的本人。
 * 登录后先只放本人（其余为 null）。
 */
public class CacheData {

    private static String chatType;

    private static DbGetStudent fromUser;

    private static DbGetStudent toUser;

    private static DbGetChatGroups toGroup;

    /**
     * Every field is overwritten, so passing null clears the previous peer or group.
     */
    public static synchronized void setAllData(String chatType, DbGetStudent fromUser, DbGetStudent toUser,
                                               DbGetChatGroups toGroup) {
        CacheData.chatType = chatType;
        CacheData.fromUser = fromUser;
        CacheData.toUser = toUser;
        CacheData.toGroup = toGroup;
    }

    public static String getChatType() {
        return chatType;
    }

    public static DbGetStudent getToUser() {
        return toUser;
    }

    public static DbGetChatGroups getToGroup() {
        return toGroup;
    }
}
