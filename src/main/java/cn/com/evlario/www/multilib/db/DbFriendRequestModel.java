/*
 * Holds one friend or group request and lets it travel between Android components as a Parcelable.
 * The full constructor takes fields in the table's column order, which is how the DAO rebuilds a
 * row. The parcel constructor and writeToParcel copy the same eleven fields in one shared order.
 * CREATOR is what Android calls to rebuild an instance from a parcel.
 */
package cn.com.evlario.www.multilib.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A friend or group request kept for the logged-in user (loginUserId). type "1" someone asks to be
 * our friend (id = the asker), "2" we asked someone (id = that person), "3" someone applies to
 * join our group (groupApplyPersonId = the applicant), "4" we applied to a group. accepted is "10"
 * while pending, "11" accepted, "12" refused. The person and the group are kept as JSON text.
 */
@Entity
public class DbFriendRequestModel implements Parcelable {

    /**
     * Local row key assigned by SQLite on insert, separate from id, which names the other person
     * in the request.
     */
    @Id(autoincrement = true)
    private Long dbId;
    private String id;
    private String loginUserId;
    private String type;
    private String accepted;
    private String groupId;
    private String groupApplyPersonId;
    private String approveMessage;
    /**
     * Primitive, so it reads 0 until set, and its table column is NOT NULL.
     */
    private long requestTime;
    private String dbFriendStr;
    private String dbGroupStr;

    /**
     * Parameter order matches the column order, so the DAO's readEntity can pass cursor values
     * positionally.
     */
    public DbFriendRequestModel(Long dbId, String id, String loginUserId, String type,
            String accepted, String groupId, String groupApplyPersonId, String approveMessage,
            long requestTime, String dbFriendStr, String dbGroupStr) {
        this.dbId = dbId;
        this.id = id;
        this.loginUserId = loginUserId;
        this.type = type;
        this.accepted = accepted;
        this.groupId = groupId;
        this.groupApplyPersonId = groupApplyPersonId;
        this.approveMessage = approveMessage;
        this.requestTime = requestTime;
        this.dbFriendStr = dbFriendStr;
        this.dbGroupStr = dbGroupStr;
    }

    /**
     * Lets a bean be created empty and filled through setters.
     */
    public DbFriendRequestModel() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccepted() {
        return this.accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupApplyPersonId() {
        return this.groupApplyPersonId;
    }

    public void setGroupApplyPersonId(String groupApplyPersonId) {
        this.groupApplyPersonId = groupApplyPersonId;
    }

    public String getApproveMessage() {
        return this.approveMessage;
    }

    public void setApproveMessage(String approveMessage) {
        this.approveMessage = approveMessage;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getDbFriendStr() {
        return this.dbFriendStr;
    }

    public void setDbFriendStr(String dbFriendStr) {
        this.dbFriendStr = dbFriendStr;
    }

    public String getDbGroupStr() {
        return this.dbGroupStr;
    }

    public void setDbGroupStr(String dbGroupStr) {
        this.dbGroupStr = dbGroupStr;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a field read out of place would
     * take a neighbour's value. dbId uses readValue so that a null key comes back as null.
     */
    protected DbFriendRequestModel(Parcel in) {
        dbId = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readString();
        loginUserId = in.readString();
        type = in.readString();
        accepted = in.readString();
        groupId = in.readString();
        groupApplyPersonId = in.readString();
        approveMessage = in.readString();
        requestTime = in.readLong();
        dbFriendStr = in.readString();
        dbGroupStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, which is how a null Long stays null. The
        // order of these writes is the contract with the parcel constructor.
        dest.writeValue(dbId);
        dest.writeString(id);
        dest.writeString(loginUserId);
        dest.writeString(type);
        dest.writeString(accepted);
        dest.writeString(groupId);
        dest.writeString(groupApplyPersonId);
        dest.writeString(approveMessage);
        dest.writeLong(requestTime);
        dest.writeString(dbFriendStr);
        dest.writeString(dbGroupStr);
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this public static field to rebuild instances from a parcel, and newArray
     * gives typed arrays of the requested size.
     */
    public static final Creator<DbFriendRequestModel> CREATOR = new Creator<DbFriendRequestModel>() {
        @Override
        public DbFriendRequestModel createFromParcel(Parcel in) {
            return new DbFriendRequestModel(in);
        }

        @Override
        public DbFriendRequestModel[] newArray(int size) {
            return new DbFriendRequestModel[size];
        }
    };

}
