/*
 * Plain data holder for one chat group's settings. Fields are set and read only through accessors,
 * with no logic, checks or defaults, so each field stays null until something sets it.
 */
package cn.com.evlario.www.multilib.db;

/**
 * The settings of a chat group (kept as JSON text in DbGetChatGroups).
 */
public class ChatGroupConfig {
    /**
     * Both id and groupId are stored exactly as given. Nothing here ties them to each other or to
     * a stored group row.
     */
    private String id;
    private String groupId;
    private String cmemberAdd;
    private String capply;
    private String cnickname;
    private String cexam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCmemberAdd() {
        return cmemberAdd;
    }

    public void setCmemberAdd(String cmemberAdd) {
        this.cmemberAdd = cmemberAdd;
    }

    public String getCapply() {
        return capply;
    }

    public void setCapply(String capply) {
        this.capply = capply;
    }

    public void setCnickname(String cnickname) {
        this.cnickname = cnickname;
    }

    public String getCexam() {
        return cexam;
    }

    public void setCexam(String cexam) {
        this.cexam = cexam;
    }
}
