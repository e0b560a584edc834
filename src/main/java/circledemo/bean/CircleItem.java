/*
 * Holds one post's text, author, numeric type string and time, plus lists of photos, likes and
 * comments that each start empty. CircleAdapter reads it to bind a row and uses getCurUserFavortId
 * to decide which way the like button toggles. The setters store lists as given, so a null list
 * can replace the empty default.
 */
package circledemo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：好友圈中的一条动态（相册）：文字、图片、赞和评论。字段为普通字段，离线缓存用 Gson 读写。
 */
public class CircleItem {
    private String id;
    private String content;
    private String createTime;
    private String type;
    private User user;
    private List<PhotoInfo> photos = new ArrayList<>();
    private List<FavortItem> favorters = new ArrayList<>();
    private List<CommentItem> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public List<FavortItem> getFavorters() {
        return favorters;
    }

    public void setFavorters(List<FavortItem> favorters) {
        this.favorters = favorters;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    /**
     * The id of the given user's like on this item, or null when that user has not liked it.
     */
    public String getCurUserFavortId(String curUserId) {
        // A null id or a null likes list gives null. Likes without a user are skipped, and the
        // first match wins; for example, likes from A and B with curUserId set to B's id return
        // B's like id.
        if (curUserId == null || favorters == null) return null;
        for (FavortItem item : favorters) {
            if (item.getUser() != null && curUserId.equals(item.getUser().getId())) {
                return item.getId();
            }
        }
        return null;
    }
}
