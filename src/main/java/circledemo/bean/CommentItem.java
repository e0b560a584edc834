/*
 * Holds one comment's id, text, author and optional reply target. DatasUtil sets toReplyUser only
 * when the target is neither "0" nor the post's author, and CommentListView then inserts the "回复"
 * name.
 */
package circledemo.bean;

/**
 * 描述：一条评论；toReplyUser 不为空时是对某人的回复
 */
public class CommentItem {
    private String id;
    private User user;
    private User toReplyUser;
    private String content;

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

    public User getToReplyUser() {
        return toReplyUser;
    }

    public void setToReplyUser(User toReplyUser) {
        this.toReplyUser = toReplyUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
