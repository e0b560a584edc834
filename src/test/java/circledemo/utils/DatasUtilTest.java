package circledemo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import circledemo.bean.CircleItem;
import circledemo.bean.CommentItem;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DatasUtilTest {

    private static final String ALBUM = "{id:'7',studentId:'1',realName:'张三',headUrl:'h',words:'你好',type:1,"
            + "photos:'u1,u2',createTime:'2024-05-01 10:00',favorts:[{id:'f1',studentId:'2',realName:'李四'}],"
            + "comments:[{id:'c1',fromId:'2',fromName:'李四',toId:'1',toName:'张三',content:'好'},"
            + "{id:'c2',fromId:'1',fromName:'张三',toId:'2',toName:'李四',content:'谢谢'}]}";

    @Test
    public void readsAlbumsWithPicturesLikesAndReplies() throws Exception {
        List<CircleItem> list = DatasUtil.createCircleDatas(new JSONObject("{type:'success',data:[" + ALBUM + "]}"));
        assertEquals(1, list.size());
        CircleItem item = list.get(0);
        assertEquals("7", item.getId());
        assertEquals("你好", item.getContent());
        assertEquals("张三", item.getUser().getName());
        assertEquals(2, item.getPhotos().size());
        assertEquals("u2", item.getPhotos().get(1).getUrl());
        assertEquals("f1", item.getCurUserFavortId("2"));
        assertNull(item.getCurUserFavortId("1"));
        CommentItem toAuthor = item.getComments().get(0);
        CommentItem reply = item.getComments().get(1);
        assertNull(toAuthor.getToReplyUser());
        assertEquals("李四", reply.getToReplyUser().getName());

        List<CircleItem> one = DatasUtil.createSingleCircleData(new JSONObject("{type:'success',data:" + ALBUM + "}"));
        assertEquals("7", one.get(0).getId());
        assertTrue(DatasUtil.createCircleDatas(new JSONObject("{type:'success',data:null}")).isEmpty());
        assertTrue(DatasUtil.createSingleCircleData(new JSONObject("{type:'success',data:[]}")).isEmpty());
    }
}
