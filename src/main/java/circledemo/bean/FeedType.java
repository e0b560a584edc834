/*
 * Encodes adding or removing likes and comments as signed codes, where a removal is the negated
 * addition; getFeedTypeByNum returns null for other numbers, such as 0.
 */
package circledemo.bean;

/**
 * 描述：feed eventType操作类型，赞添加(1)、赞取消(-1)、评论添加(2)、评论取消(-2)
 */
public enum FeedType {
    AddFavort(1),//赞添加
    DeleteFavort(-1),
    AddComment(2),//评论添加
    DeleteComment(-2);
    private int num;

    FeedType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static FeedType getFeedTypeByNum(int num) {
        return num == 1 ? AddFavort : num == -1 ? DeleteFavort
                : num == 2 ? AddComment : num == -2 ? DeleteComment : null;
    }

}
