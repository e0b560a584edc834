/*
 * Plain holder that CircleAdapter fills when opening the comment bar; REPLY also sets
 * commentPosition.
 */
package circledemo.bean;

/**
 * 描述：评论输入框的目标：第几条动态、第几条评论、评论还是回复、回复给谁
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public User replyUser;
}
