/*
 * Builds request parameter maps for friend-circle album and feed operations, sends them through
 * HissNetworkInterface and reports each outcome to an IDataRequestListener. Public entry points
 * either choose a private request method by AlbumCheckingType or forward straight to one. Requests
 * take the current user's id from BaseApplication, several also take its token, and some use ids
 * or page numbers stored through HissSpManager. Every request subscribes on the RxJava io
 * scheduler and observes on the Android main thread, so listener callbacks arrive on the UI
 * thread. The model holds no state between calls besides its fixed constants.
 */
package circledemo.mvp.modle;

import android.support.annotation.NonNull;
import android.util.Log;

import circledemo.bean.AlbumCheckingType;
import circledemo.bean.AlbumType;
import circledemo.bean.FeedType;
import circledemo.listener.IDataRequestListener;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：好友圈动态 model 数据层
 */
public class CircleModel {
    /**
     * Error logs use this tag with "fc" appended.
     */
    private static final String TAG = CircleModel.class.getSimpleName();
    private final int UNVIEWED_ALBUM_MAX_PIC_NUMBER = 20;
    private final int VIEWED_ALBUM_MAX_PIC_NUMBER = 20;
    private final int PHOTO_MAX_WATCHABLE_NUMBER = 5;
    private final int COMMENT_MAX_ROW_NUMBER = 2;

    public CircleModel() {
    }

    /**
     * Dispatches on albumCheckingType. ViewedAlbum fetches from the stored last viewed album id,
     * UnviewedAlbum fetches unviewed albums and OneAlbum requests with an empty album id.
     * PhotoAlbum, ThreeAlbum or null send nothing and never call the listener.
     */
    public void loadData(AlbumCheckingType albumCheckingType, @NonNull IDataRequestListener listener) {
        if (albumCheckingType == AlbumCheckingType.ViewedAlbum)
        {
            getViewedAlbums(getLastAlbumId(),listener);
        }
        else if(albumCheckingType == AlbumCheckingType.UnviewedAlbum)
            getUnvieweAlbums(listener);
        else if(albumCheckingType == AlbumCheckingType.OneAlbum)
            getAlbumsId("",listener);
    }

    /**
     * Only PhotoAlbum triggers a request. When studentId equals the logged-in id from
     * BaseApplication.getID(), the user's own pictures and videos are fetched starting at the
     * stored last photo album id. Any other id fetches that student's albums by stored page.
     * studentId must not be null, since equals is called on it.
     */
    public void loadPhotoAlbumData(String studentId, AlbumCheckingType albumCheckingType, @NonNull IDataRequestListener listener) {
        if (albumCheckingType == AlbumCheckingType.PhotoAlbum)
        {
            if(studentId.equals(BaseApplication.getID()))
            {
                getPicAndVideo(studentId, getLastPhotoAlbumId(),listener);//显示一个自己的相册
            }
            else
                getAlbumsByStudentId(studentId,listener);
        }
    }
    /**
     * Fetches albums of the user given by otherId, with the current user sent as selfId.
     */
    public void loadStrangerAlbumData(String otherId, @NonNull IDataRequestListener listener){
        getThreeAlbum(otherId,listener);
    }

    /**
     * Forwards to deleteAlbum; type must be given because its numeric code goes into the request.
     */
    public void deleteCircle(String albumId,AlbumType type,IDataRequestListener listener) {
        deleteAlbum(albumId,type,listener);
    }

    /**
     * All four like and comment methods send the same feed request, so the event kind comes only
     * from the eventType entry in map, such as one built by getFeedParaMap.
     */
    public void addFavort(Map map,IDataRequestListener listener) {
        feed(map,listener);
    }

    public void deleteFavort(Map map,IDataRequestListener listener) {
        feed(map,listener);
    }

    public void addComment(Map map,IDataRequestListener listener) {
        feed(map,listener);
    }

    public void deleteComment(Map map,IDataRequestListener listener) {
        feed(map,listener);
    }
    /**
     * Each call returns a fresh callback bound to the given listener; the synchronized lock on
     * this model covers only that creation, not the later delivery of results.
     */
    private synchronized NetApiCallback netApiCallbackGetter(IDataRequestListener listener){
        return  new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                // With a null listener the error is only logged.
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    // Success needs a "type" field equal to "success", and then the listener gets
                    // the JSONObject itself; a reply such as {"type":"error"}, or one with no type
                    // field, goes to failed as JSON indented by 4 spaces.
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));
                    }

                } catch (Exception e) {
                    // Catches JSON errors and also anything thrown inside listener.success, so the
                    // listener then receives failed after success.
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        };

    }

    //封装feed数据

    public static Map getFeedParaMap( String albumId, FeedType feedType, String toId,String dataContent,String feedEventId){
        // Example: albumId "a1", DeleteComment, null toId and dataContent, and feedEventId "e9"
        // give {albumId=a1, eventType=-2, feedEventId=e9}; eventType is always the code written as
        // a string.
        Map map = new HashMap();
            map.put("albumId", albumId);
            map.put("eventType", "" + feedType.getNum());
        if(toId!=null)map.put("toId", toId);
        if(dataContent!=null)map.put("dataContent", dataContent);
        // feedEventId is added only for the two delete types, and for those it is put even when
        // null; for AddFavort or AddComment it is dropped even if given.
        if(feedType == FeedType.DeleteComment||feedType == FeedType.DeleteFavort)  map.put("feedEventId", feedEventId);
        return map;
    }

/**
 * Reads the string stored under KEY_LAST_VIEWED_ALBUM_ID and passes it through Schecker.validStr
 * before loadData sends it as albumId.
 */
private String getLastAlbumId(){

    return  Schecker.validStr(HissSpManager.getStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_VIEWED_ALBUM_ID"));
}
    /**
     * Same lookup as getLastAlbumId, but for KEY_LAST_PHOTO_ALBUM_ID, which is the starting album
     * for the user's own photo album.
     */
    private String getLastPhotoAlbumId(){

        return  Schecker.validStr(HissSpManager.getStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_PHOTO_ALBUM_ID"));
    }

    private void getAlbumsId(String albumId,IDataRequestListener listener)
    {
        // Sends only studentId and id, with no token; loadData passes an empty id for OneAlbum.
        Map map = new HashMap();
        // If filling the map throws, the exception is printed and the request still goes out with
        // the entries added so far; the later builders follow the same pattern.
        try {
            map.put("studentId", BaseApplication.getID());
            map.put("id", albumId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request runs on the RxJava io scheduler and the result is observed on the Android
        // main thread, so the listener may touch views directly.
        HissNetworkInterface.getInstance().getAlbumsId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            // Same response handling as netApiCallbackGetter, written out inline, as in the other
            // album requests below.
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {

                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }
    private void getUnvieweAlbums(IDataRequestListener listener)
    {
        // Sends the current user id and token with num set to the string "20".
        Map map = new HashMap();
        map.put("studentId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        map.put("num", "20");
        HissNetworkInterface.getInstance().getUnvieweAlbums(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }
    private void getViewedAlbums(String id,IDataRequestListener listener)
    {
        // id comes from getLastAlbumId through loadData and is sent as albumId, together with the
        // user id, the token and num "20".
        Map map = new HashMap();
        map.put("studentId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());
        map.put("albumId", id);
        map.put("num", "20");
        HissNetworkInterface.getInstance().getViewedAlbums(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }
    private void deleteAlbum(String albumId,AlbumType type,IDataRequestListener listener)
    {
        // type is sent as its code, so AlbumType.VIDEO becomes "3". A null type throws inside the
        // try after studentId, token and albumId are put, so the request is sent without a "type"
        // entry.
        Map map = new HashMap();
        try {
            map.put("studentId", BaseApplication.getID());
            map.put("token", BaseApplication.getToken());
            map.put("albumId", albumId);
            map.put("type", "" + type.getNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HissNetworkInterface.getInstance().deleteAlbum(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }


    private void feed(Map feedMap,IDataRequestListener listener) {
        // Starts from fromId and token and then copies feedMap over them, so an entry named fromId
        // or token in feedMap replaces the current user's value.
        Map map = new HashMap();
        try {
            map.put("fromId", BaseApplication.getID());
            map.put("token", BaseApplication.getToken());
            map.putAll(feedMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the shared callback from netApiCallbackGetter instead of an inline one.
        HissNetworkInterface.getInstance().feed(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(netApiCallbackGetter(listener));
    }

    private void feedContentRecent(int pageNum,IDataRequestListener listener) {
        // Asks for page pageNum with rows 2; both are stored as Integer values, unlike the string
        // values used by the other requests.
        Map map = new HashMap();
        try {
            map.put("studentId", BaseApplication.getID());
            map.put("token", BaseApplication.getToken());
            map.put("rows", 2);
            map.put("page", pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HissNetworkInterface.getInstance().feedContentRecent(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(netApiCallbackGetter(listener));
    }

    private void getAlbumsByStudentId(String studnetId,IDataRequestListener listener) {
        // Sends no token; besides the viewed studentId it sends the current user as selfId.
        Map map = new HashMap();
        try {
            map.put("studentId", studnetId);
            map.put("selfId", BaseApplication.getID());
            // The page is the int stored under KEY_LAST_PHOTO_ALBUM_PAGE turned into a string, so
            // a stored 3 is sent as "3", with pageSize "5".
            map.put("page",""+(HissSpManager.getIntValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS","KEY_LAST_PHOTO_ALBUM_PAGE")));
            map.put("pageSize", "5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HissNetworkInterface.getInstance().getAlbumsByStudentId(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }


    private void getPicAndVideo(String studnetId, String albumId,IDataRequestListener listener) {
        // Sends the given studentId with the current token and num "5".
        Map map = new HashMap();
        try {
            map.put("studentId", studnetId);
            map.put("token", BaseApplication.getToken());
            // albumId is left out of the map entirely when Schecker.isStringNull(albumId) is true,
            // instead of being sent empty.
            if(!Schecker.isStringNull(albumId))
            map.put("albumId", albumId);
            map.put("num", ""+5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HissNetworkInterface.getInstance().getPicAndVideo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }
    ///陌生人的新闻动态///
    private void getThreeAlbum(String otherId,IDataRequestListener listener)
    {
        // Sends only selfId and otherId, with no token.
        Map map = new HashMap();
        try {
            map.put("selfId", BaseApplication.getID());
            map.put("otherId", otherId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response goes through the same success rule as the other album requests: "type" must
        // equal "success".
        HissNetworkInterface.getInstance().getThreeAlbum(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            protected void onError(ApiException ex) {
                Log.e(TAG+"fc",ex.toString());
                if(listener!=null)listener.failed(ex.toString());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                try {
                    LongLog.Logout(jsonObj.toString(4));
                    if (jsonObj.has("type")&&jsonObj.getString("type").equals("success")) {
                        if(listener!=null)listener.success(jsonObj);
                    }
                    else {
                        listener.failed(jsonObj.toString(4));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.failed(e.toString());
                }
            }
        });
    }

}
