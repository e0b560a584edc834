/*
 * Pairs a like's id with the liking user; CircleItem.getCurUserFavortId matches on that user's id.
 */
package circledemo.bean;

/**
 * 描述：一个赞（id 为服务器返回的 feed 事件 id）
 */
public class FavortItem {
    private String id;
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
