/*
 * Turns the server's album JSON into CircleItem objects for the circle list. Both public entry
 * points check the reply and its "data" value, then pass each album object to createCircleItem.
 * That method reads scalar fields through str and builds the photo, like and comment lists.
 * Missing fields become empty strings or empty lists rather than null, and array entries that are
 * not objects are skipped.
 */
package circledemo.utils;

import circledemo.bean.CircleItem;
import circledemo.bean.CommentItem;
import circledemo.bean.FavortItem;
import circledemo.bean.PhotoInfo;
import circledemo.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：把服务器返回的相册 JSON 转成好友圈数据。
 * 一条相册: {id, studentId, realName, headUrl, words, type, photos("url1,url2"), createTime,
 * favorts[{id, studentId, realName, headUrl}], comments[{id, fromId, fromName, fromHeadUrl, toId, toName, content}]}
 */
public class DatasUtil {

    /**
     * The reply's "data" array, one item per album; an empty list when there is none.
     */
    public static List<CircleItem> createCircleDatas(JSONObject reply) {
        List<CircleItem> datas = new ArrayList<>();
        // optJSONArray returns null when "data" is missing or not an array, so a reply whose data
        // is a single object yields an empty list here.
        JSONArray array = reply == null ? null : reply.optJSONArray("data");
        if (array == null) return datas;
        for (int i = 0; i < array.length(); i++) {
            JSONObject album = array.optJSONObject(i);
            if (album != null) datas.add(createCircleItem(album));
        }
        return datas;
    }

    /**
     * The reply's "data" object as a list of one item; empty when "data" is no album.
     */
    public static List<CircleItem> createSingleCircleData(JSONObject reply) {
        List<CircleItem> datas = new ArrayList<>();
        JSONObject album = reply == null ? null : reply.optJSONObject("data");
        // If "data" is an array instead, optJSONObject returns null and the list stays empty.
        if (album != null) datas.add(createCircleItem(album));
        return datas;
    }

    private static CircleItem createCircleItem(JSONObject album) {
        CircleItem item = new CircleItem();
        item.setId(str(album, "id"));
        item.setContent(str(album, "words"));
        item.setCreateTime(str(album, "createTime"));
        item.setType(str(album, "type"));
        // Kept so the comment loop below can tell plain comments from replies.
        String authorId = str(album, "studentId");
        item.setUser(new User(authorId, str(album, "realName"), str(album, "headUrl")));

        List<PhotoInfo> photos = new ArrayList<>();
        // For example, "a.jpg, b.jpg," splits into "a.jpg" and " b.jpg", since split drops
        // trailing empty pieces, and both are trimmed. A missing "photos" field gives "", which
        // splits into one empty piece that is skipped, so the list has no photos.
        for (String url : str(album, "photos").split(",")) {
            if (url.trim().length() > 0) {
                PhotoInfo p = new PhotoInfo();
                p.setUrl(url.trim());
                photos.add(p);
            }
        }
        item.setPhotos(photos);

        List<FavortItem> favorts = new ArrayList<>();
        JSONArray fa = album.optJSONArray("favorts");
        // The null check sits in the loop condition, so a missing "favorts" array leaves an empty
        // list.
        for (int i = 0; fa != null && i < fa.length(); i++) {
            JSONObject f = fa.optJSONObject(i);
            if (f == null) continue;
            FavortItem favort = new FavortItem();
            favort.setId(str(f, "id"));
            favort.setUser(new User(str(f, "studentId"), str(f, "realName"), str(f, "headUrl")));
            favorts.add(favort);
        }
        item.setFavorters(favorts);

        List<CommentItem> comments = new ArrayList<>();
        JSONArray ca = album.optJSONArray("comments");
        for (int i = 0; ca != null && i < ca.length(); i++) {
            JSONObject c = ca.optJSONObject(i);
            if (c == null) continue;
            CommentItem comment = new CommentItem();
            comment.setId(str(c, "id"));
            comment.setContent(str(c, "content"));
            comment.setUser(new User(str(c, "fromId"), str(c, "fromName"), str(c, "fromHeadUrl")));
            String toId = str(c, "toId");
            // a comment sent to the album's author ("0" or the author's id) is a plain comment, not a reply
            if (toId.length() > 0 && !toId.equals("0") && !toId.equals(authorId)) {
                // The reply target gets "" as its avatar because the comment JSON carries no
                // avatar for the target.
                comment.setToReplyUser(new User(toId, str(c, "toName"), ""));
            }
            comments.add(comment);
        }
        item.setComments(comments);
        return item;
    }

    private static String str(JSONObject o, String key) {
        // isNull is true both for an absent key and for JSON null, so either gives ""; any other
        // value goes through toString, so a numeric id of 42 becomes "42".
        if (o.isNull(key)) return "";
        try {
            return o.get(key).toString();
        } catch (JSONException e) {
            // Any JSONException from get also gives "", so this helper never throws it.
            return "";
        }
    }
}
