package cn.com.evlario.www.multilib.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One chat message in the log of the logged-in user (loginUserId) with targetId, a friend or a
 * group. chatType "0" one person, "1" a group; fromUserId is who wrote it; sendState "0" sending,
 * "1" sent, "2" failed (received messages are "1").
 *
 * Sent over IM as the data message's content: this bean as JSON (Gson), to the friend's id or, for
 * a group (chatType "1", targetId = the group id), to the group's id; the receiver stores it under
 * its own loginUserId with targetId = the friend or the group.
 */
@Entity
public class DbChatMessageBean {

    /**
     * Null on insert lets SQLite pick the id. AUTOINCREMENT keeps ids of deleted rows from being
     * reused.
     */
    @Id(autoincrement = true)
    private Long dbId;
    private String loginUserId;
    private String targetId;
    private String fromUserId;
    private String chatType;
    private String contentType;
    private String content;
    /**
     * A primitive long, so the column is NOT NULL. An unset time is 0 and sorts first in
     * getLogData.
     */
    private long createTime;
    private String fingerPrint;
    private String sendState;

    /**
     * Arguments follow the column order, and readEntity passes columns by position. Reordering
     * either one means changing both.
     */
    public DbChatMessageBean(Long dbId, String loginUserId, String targetId, String fromUserId,
            String chatType, String contentType, String content, long createTime,
            String fingerPrint, String sendState) {
        this.dbId = dbId;
        this.loginUserId = loginUserId;
        this.targetId = targetId;
        this.fromUserId = fromUserId;
        this.chatType = chatType;
        this.contentType = contentType;
        this.content = content;
        this.createTime = createTime;
        this.fingerPrint = fingerPrint;
        this.sendState = sendState;
    }

    /**
     * Used when a bean is filled through its setters or built from JSON.
     */
    public DbChatMessageBean() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getChatType() {
        return this.chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFingerPrint() {
        return this.fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getSendState() {
        return this.sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

}
