/*
 * Builds one Retrofit client for the configured server and exposes each backend operation as a
 * method returning an Observable of the reply. Endpoint methods pass an operation name and a
 * parameter map to post, which converts the map into a JSON body through toJson; the name becomes
 * the URL path segment. JsonConverterFactory writes that JSONObject as the request body and parses
 * the reply text back into a JSONObject. getInstance re-reads the server setting on every call and
 * replaces the shared instance when it changes.
 */
package com.im.hiss.manager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 与后台 health-webservice 通信的唯一入口：每个接口一个方法，参数放进 JSON 请求体，
 * POST 到 &lt;服务器地址&gt;&lt;接口名&gt;，返回 {type, message, data, code?}。
 * 服务器地址取系统属性 hiss.server.url，缺省为本机（{@link #DEFAULT_SERVER_URL}）。
 */
public class HissNetworkInterface {

    /**
     * Read through System.getProperty at every getInstance call, so setting it at runtime
     * redirects requests made through later instances.
     */
    public static final String SERVER_URL_KEY = "hiss.server.url";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8086/health-webservice/app/";

    /**
     * A stateless Gson that toJson uses to turn arbitrary beans into JSON text.
     */
    private static final Gson GSON = new Gson();

    /**
     * The shared client, accessed under the synchronized getInstance and replaced when the server
     * setting changes.
     */
    private static HissNetworkInterface instance;

    private final String serverUrl;
    /**
     * A Retrofit proxy bound to serverUrl. The URL is fixed for this instance, so a new server
     * needs a new instance.
     */
    private final HissApi api;

    interface HissApi {
        /**
         * The operation name fills the single path segment, so post("login", ...) goes to the base
         * URL plus "login"; Retrofit URL-encodes the value by default.
         */
        @POST("{call}")
        Observable<JSONObject> post(@Path("call") String call, @Body JSONObject body);

        /**
         * The file goes as a raw body, and its name travels as the name query parameter.
         */
        @POST("upload")
        Observable<JSONObject> upload(@Query("name") String name, @Body RequestBody file);
    }

    public static synchronized HissNetworkInterface getInstance() {
        String url = System.getProperty(SERVER_URL_KEY, DEFAULT_SERVER_URL);
        // Builds a new client on first use, or when the property differs from the URL the current
        // instance was built with. Instances already handed out keep their old server.
        if (instance == null || !instance.serverUrl.equals(url)) {
            instance = new HissNetworkInterface(url);
        }
        return instance;
    }

    private HissNetworkInterface(String serverUrl) {
        this.serverUrl = serverUrl;
        // Retrofit rejects a base URL that does not end with "/", so the property value must end
        // with one. Only the JSON converter is registered; RequestBody arguments such as the
        // upload body are handled by Retrofit's built-in converters.
        api = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HissApi.class);
    }

    private Observable<JSONObject> post(String call, Map<String, ?> params) {
        // A null map becomes an empty one, so the body is at least "{}". The cast holds because
        // toJson turns any Map into a JSONObject. Nothing is sent until the Observable is
        // subscribed, and non-2xx replies reach subscribers as errors from the call adapter rather
        // than as JSON.
        return api.post(call, (JSONObject) toJson(params == null ? Collections.emptyMap() : params));
    }

    /**
     * 参数转成 JSON：Map 为对象，集合与数组为数组，JSONObject/JSONArray 与基本值原样，其余的 bean 按 Gson 的字段转换。
     */
    private static Object toJson(Object value) {
        try {
            if (value == null) {
                // Null values become JSON null, so a key with a null value is kept rather than
                // dropped.
                return JSONObject.NULL;
            }
            if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                    || value instanceof Number || value instanceof Boolean) {
                return value;
            }
            if (value instanceof Map) {
                JSONObject obj = new JSONObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    // Keys are turned into strings: an Integer key 7 becomes "7", and a null key
                    // becomes "null".
                    obj.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                }
                return obj;
            }
            // Collections and arrays become JSON arrays, with each element converted recursively;
            // primitive arrays are read through reflection, so int[]{1, 2} gives [1,2].
            if (value instanceof Collection || value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                if (value instanceof Collection) {
                    for (Object o : (Collection<?>) value) {
                        array.put(toJson(o));
                    }
                } else {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        array.put(toJson(Array.get(value, i)));
                    }
                }
                return array;
            }
            if (value instanceof Character || value instanceof Enum) {
                // Characters and enum constants travel as their text; an enum constant SNS becomes
                // "SNS".
                return value.toString();
            }
            // Any other value is serialized by Gson and parsed back. A value that Gson writes as a
            // bare string or number is not a JSON object, so the parse fails. Gson also leaves out
            // null fields by default, unlike the Map branch.
            return new JSONObject(GSON.toJson(value));
        } catch (JSONException e) {
            // Conversion runs while the request is being built, so a bad parameter throws at the
            // call site instead of through the Observable. For example, a Double NaN inside a map
            // makes JSONObject.put throw.
            throw new IllegalArgumentException("参数无法转成 JSON: " + value, e);
        }
    }

    private static Map<String, Object> withType(int type, Map<String, ?> params) {
        // Copies into a new map so the caller's map is untouched, and the explicit type overrides
        // any "type" entry: type 3 with {a=1} gives {a=1, type=3}.
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("type", type);
        return map;
    }

    /**
     * 上传一张图片，data 为图片的访问地址（OssPicsUploadThread 使用）。
     */
    public Observable<JSONObject> uploadPic(File file) {
        // file must be non-null because its name is read here. The body reads the file when the
        // request is written, using the generic binary media type.
        return api.upload(file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    // ---- 账号、注册、设置 ----

    public Observable<JSONObject> login(Map<String, ?> params) {
        // In this method and every later one that takes only a map, the path segment repeats the
        // method name and the map is sent as toJson converts it.
        return post("login", params);
    }

    public Observable<JSONObject> logout(Map<String, ?> params) {
        return post("logout", params);
    }

    public Observable<JSONObject> getStudent(Map<String, ?> params) {
        return post("getStudent", params);
    }

    public Observable<JSONObject> getFriends(Map<String, ?> params) {
        return post("getFriends", params);
    }

    public Observable<JSONObject> getChatGroups(Map<String, ?> params) {
        return post("getChatGroups", params);
    }

    public Observable<JSONObject> getUniversityList() {
        // Calls without parameters still post a JSON body, here "{}".
        return post("getUniversityList", Collections.<String, Object>emptyMap());
    }

    public Observable<JSONObject> checkStudentAccount(Map<String, ?> params) {
        return post("checkStudentAccount", params);
    }

    public Observable<JSONObject> forgetPassword_android(Map<String, ?> params) {
        return post("forgetPassword_android", params);
    }

    public Observable<JSONObject> getActivateCode(String phoneNum) {
        // Single-value calls wrap the argument in a one-entry map; a null phoneNum is sent as
        // "phoneNum": null.
        return post("getActivateCode", Collections.singletonMap("phoneNum", phoneNum));
    }

    public Observable<JSONObject> activate(Map<String, ?> params) {
        return post("activate", params);
    }

    public Observable<JSONObject> editStudentPassword(Map<String, ?> params) {
        return post("editStudentPassword", params);
    }

    public Observable<JSONObject> updatePassword(Map<String, ?> params) {
        return post("updatePassword", params);
    }

    public Observable<JSONObject> checkPhone(Map<String, ?> params) {
        return post("checkPhone", params);
    }

    public Observable<JSONObject> updatePhoneNo(Map<String, ?> params) {
        return post("updatePhoneNo", params);
    }

    /** 编辑个人资料（PersonalProfileModifyFragment） */
    public Observable<JSONObject> editStudentInfo(Map<String, ?> params) {
        return post("editStudentInfo", params);
    }

    public Observable<JSONObject> moreEditConfig(Map<String, ?> params) {
        return post("moreEditConfig", params);
    }

    public Observable<JSONObject> editFeedback(Map<String, ?> params) {
        return post("editFeedback", params);
    }

    public Observable<JSONObject> listAddress(Map<String, ?> params) {
        return post("listAddress", params);
    }

    public Observable<JSONObject> createOrUpdateAddress(Map<String, ?> params) {
        return post("createOrUpdateAddress", params);
    }

    public Observable<JSONObject> deleteAddress(Map<String, ?> params) {
        return post("deleteAddress", params);
    }

    public Observable<JSONObject> getAreaByParentId(String parentId) {
        return post("getAreaByParentId", Collections.singletonMap("parentId", parentId));
    }

    public Observable<JSONObject> getGlobleConfig(int type, Map<String, ?> params) {
        // The numeric type is merged into the parameters as the "type" field before posting.
        return post("getGlobleConfig", withType(type, params));
    }



    // ---- 活动 ----

    public Observable<JSONObject> searchActivity(Map<String, ?> params) {
        return post("searchActivity", params);
    }

    public Observable<JSONObject> showAcitivityDetail(Map<String, ?> params) {
        return post("showAcitivityDetail", params);
    }

    public Observable<JSONObject> showFrientDetail(Map<String, ?> params) {
        return post("showFrientDetail", params);
    }

    public Observable<JSONObject> joinActCollection(Map<String, ?> params) {
        return post("joinActCollection", params);
    }

    public Observable<JSONObject> studentEventEnroll(Map<String, ?> params) {
        return post("studentEventEnroll", params);
    }

    public Observable<JSONObject> studentFriendEventEnroll(Map<String, ?> params) {
        return post("studentFriendEventEnroll", params);
    }

    public Observable<JSONObject> searchActivityType() {
        return post("searchActivityType", Collections.<String, Object>emptyMap());
    }

    public Observable<JSONObject> createFunActivity(Map<String, ?> params) {
        return post("createFunActivity", params);
    }

    public Observable<JSONObject> createFriendRecruit(Map<String, ?> params) {
        return post("createFriendRecruit", params);
    }

    public Observable<JSONObject> searchStoreActivity(Map<String, ?> params) {
        return post("searchStoreActivity", params);
    }

    public Observable<JSONObject> searchActivityWithMe(Map<String, ?> params) {
        return post("searchActivityWithMe", params);
    }

    public Observable<JSONObject> feedContentRecent(Map<String, ?> params) {
        return post("feedContentRecent", params);
    }

    public Observable<JSONObject> getAdverts(Map<String, ?> params) {
        return post("getAdverts", params);
    }



    // ---- 聊天、群组 ----

    public Observable<JSONObject> getMemberInfo(Map<String, ?> params) {
        return post("getMemberInfo", params);
    }

    public Observable<JSONObject> searchMember(Map<String, ?> params) {
        return post("searchMember", params);
    }

    public Observable<JSONObject> getChatGroupInfo(String groupId) {
        return post("getChatGroupInfo", Collections.singletonMap("groupId", groupId));
    }

    public Observable<JSONObject> getChatGroupMembers(String groupId) {
        return post("getChatGroupMembers", Collections.singletonMap("groupId", groupId));
    }

    public Observable<JSONObject> outGroup(Map<String, ?> params) {
        return post("outGroup", params);
    }

    public Observable<JSONObject> deleteGroup(Map<String, ?> params) {
        return post("deleteGroup", params);
    }

    public Observable<JSONObject> applyGroup(Map<String, ?> params) {
        return post("applyGroup", params);
    }

    public Observable<JSONObject> addGroup(Map<String, ?> params) {
        return post("addGroup", params);
    }

    public Observable<JSONObject> getTags() {
        return post("getTags", Collections.<String, Object>emptyMap());
    }

    public Observable<JSONObject> editChatGroupNotice(Map<String, ?> params) {
        return post("editChatGroupNotice", params);
    }

    public Observable<JSONObject> editConfig(int type, Map<String, ?> params) {
        // Uses the same type merge as getGlobleConfig, but posts to editConfig.
        return post("editConfig", withType(type, params));
    }

    public Observable<JSONObject> searchAlbumAuthGroup(Map<String, ?> params) {
        return post("searchAlbumAuthGroup", params);
    }

    public Observable<JSONObject> createAlbumAuthGroup(Map<String, ?> params) {
        return post("createAlbumAuthGroup", params);
    }

    public Observable<JSONObject> deleteAlbumAuthGroup(Map<String, ?> params) {
        return post("deleteAlbumAuthGroup", params);
    }



    // ---- 朋友圈、相册 ----

    public Observable<JSONObject> createAlbum(Map<String, ?> params) {
        return post("createAlbum", params);
    }

    public Observable<JSONObject> getPicAndVideo(Map<String, ?> params) {
        return post("getPicAndVideo", params);
    }

    public Observable<JSONObject> getAlbumsByStudentId(Map<String, ?> params) {
        return post("getAlbumsByStudentId", params);
    }

    public Observable<JSONObject> getAlbumsId(Map<String, ?> params) {
        return post("getAlbumsId", params);
    }

    public Observable<JSONObject> getUnvieweAlbums(Map<String, ?> params) {
        return post("getUnvieweAlbums", params);
    }

    public Observable<JSONObject> getViewedAlbums(Map<String, ?> params) {
        return post("getViewedAlbums", params);
    }

    public Observable<JSONObject> getThreeAlbum(Map<String, ?> params) {
        return post("getThreeAlbum", params);
    }

    public Observable<JSONObject> deleteAlbum(Map<String, ?> params) {
        return post("deleteAlbum", params);
    }

    public Observable<JSONObject> feed(Map<String, ?> params) {
        return post("feed", params);
    }



    // ---- 课程表 ----

    public Observable<JSONObject> getWeeksDateByYearTerm(Map<String, ?> params) {
        return post("getWeeksDateByYearTerm", params);
    }

    public Observable<JSONObject> getStudentCourse(Map<String, ?> params) {
        return post("getStudentCourse", params);
    }

    public Observable<JSONObject> setStudentCourse(Map<String, ?> params) {
        return post("setStudentCourse", params);
    }

    public Observable<JSONObject> deleteStudentCourse(Map<String, ?> params) {
        return post("deleteStudentCourse", params);
    }

    public Observable<JSONObject> searchCourseByDateOfDay(Map<String, ?> params) {
        return post("searchCourseByDateOfDay", params);
    }

    public Observable<JSONObject> getTermByUniversity(String universityId) {
        return post("getTermByUniversity", Collections.singletonMap("universityId", universityId));
    }

    public Observable<JSONObject> getWeekByUniversityTerm(Map<String, ?> params) {
        return post("getWeekByUniversityTerm", params);
    }



    // ---- 体测 ----

    public Observable<JSONObject> getAllExam(Map<String, ?> params) {
        return post("getAllExam", params);
    }

    public Observable<JSONObject> getExamDetail(Map<String, ?> params) {
        return post("getExamDetail", params);
    }

    public Observable<JSONObject> getTestScore(Map<String, ?> params) {
        return post("getTestScore", params);
    }

    /**
     * org.json 与请求体/响应体之间的转换；响应不是 JSON 时抛出 JsonParseException（NetApiCallback 视为解析错误）。
     */
    private static class JsonConverterFactory extends Converter.Factory {
        /**
         * The content type for request bodies. Its charset matches the UTF-8 bytes that
         * RequestBody.create writes for a String.
         */
        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Every HissApi method returns Observable<JSONObject>, so this converter serves all
            // replies.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // Reads the whole body as text and requires a top-level object, so an HTML
                        // error page, an empty body or a top-level array all fail to parse.
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        // Parse failures surface as Gson's unchecked JsonParseException, while I/O
                        // errors from reading the body propagate unchanged.
                        throw new JsonParseException(e);
                    } finally {
                        // Closing in finally releases the body whether parsing succeeds or fails.
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Declining other types lets Retrofit fall back to its built-in converters, for
            // example for the RequestBody passed to upload.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) {
                    // Sends compact JSON text.
                    return RequestBody.create(JSON, value.toString());
                }
            };
        }
    }
}
