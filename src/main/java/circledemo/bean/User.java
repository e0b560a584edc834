/*
 * Holds a user's id, display name and avatar URL. The no-argument constructor leaves all three
 * null; DatasUtil always uses the three-argument one and passes "" for missing JSON values.
 */
package circledemo.bean;

/**
 * 描述：好友圈中的用户（发布者、点赞人、评论人）
 */
public class User {
    private String id;
    private String name;
    private String headUrl;

    public User() {
    }

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
