/*
 * Presenter in an MVP pair: each public method forwards a request to CircleModel with an
 * IDataRequestListener callback, then turns the reply into view updates or a failure toast. Load
 * methods build CircleItem lists from JSONObject replies through DatasUtil and hand them to
 * update2loadData, with a null list on failure. Like and comment methods check the reply's "type"
 * field for "success" before updating one row. Mutating calls also trigger
 * PhotoAlbumFragment.refreshPhotoAlbum. The view reference is the only shared state: recycle
 * clears it, and every callback checks for null, so replies arriving after recycle never reach a
 * detached view.
 */
package circledemo.mvp.presenter;

import android.view.View;

import circledemo.adapter.CircleAdapter;
import circledemo.bean.AlbumCheckingType;
import circledemo.bean.AlbumType;
import circledemo.bean.CircleItem;
import circledemo.bean.CommentConfig;
import circledemo.bean.CommentItem;
import circledemo.bean.FavortItem;
import circledemo.bean.User;
import circledemo.listener.IDataRequestListener;
import circledemo.mvp.contract.CircleContract;
import circledemo.mvp.modle.CircleModel;
import circledemo.utils.DatasUtil;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.fragments.helper.PhotoAlbumFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the contract's presenter; one instance owns one CircleModel for the lifetime of its
 * view.
 */
public class CirclePresenter implements CircleContract.Presenter {

    private static final String TAG = CirclePresenter.class.getSimpleName();
    /**
     * Set by the constructor and nulled by recycle; callbacks read it through CirclePresenter.this
     * because they run later than the call that made them.
     */
    private CircleContract.View view;
    private CircleModel circleModel = new CircleModel();

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }


    private List<CircleItem> getCircleItemByJson(JSONObject object) {
        List<CircleItem> circleItems = new ArrayList<>();

        return circleItems;
    }

    @Override
    public void loadData(final AlbumCheckingType type) {
        // The callback branches on the captured type. Null or String replies are dropped without
        // any view update. A JSONObject reply is parsed: OneAlbum goes through
        // createSingleCircleData and the other three listed types through createCircleDatas. Any
        // other type passed here gets no update at all.
        circleModel.loadData(type, new IDataRequestListener() {
            @Override
            public void success(Object object) {
                if (object == null || object instanceof String)
                    return;
                if (object instanceof JSONObject) {
                    if (type == AlbumCheckingType.OneAlbum) {
                        JSONObject json = (JSONObject) object;
                        List<CircleItem> datas = DatasUtil.createSingleCircleData(json);
                        if (CirclePresenter.this.view != null) {
                            CirclePresenter.this.view.update2loadData(type, datas);
                        }
                    } else if (type == AlbumCheckingType.UnviewedAlbum || type == AlbumCheckingType.ViewedAlbum) {
                        JSONObject json = (JSONObject) object;
                        List<CircleItem> datas = DatasUtil.createCircleDatas(json);
                        if (CirclePresenter.this.view != null) {
                            CirclePresenter.this.view.update2loadData(type, datas);
                        }
                    } else if (type == AlbumCheckingType.PhotoAlbum) {
                        JSONObject json = (JSONObject) object;
                        List<CircleItem> datas = DatasUtil.createCircleDatas(json);
                        if (CirclePresenter.this.view != null) {
                            CirclePresenter.this.view.update2loadData(type, datas);
                        }
                    }
                }
            }

            @Override
            public void failed(Object object) {
                if (CirclePresenter.this.view != null) {
                    CirclePresenter.this.view.update2loadData(type, null);
                }
            }
        });
    }

    @Override
    public void loadPhotoAlbum(String studentId, final AlbumCheckingType type) {
        // Only a PhotoAlbum type is acted on in the success path; other types leave the view
        // untouched on success but still get the null update on failure.
        circleModel.loadPhotoAlbumData(studentId, type, new IDataRequestListener() {
            @Override
            public void success(Object object) {
                if (object == null || object instanceof String)
                    return;
                if (object instanceof JSONObject) {
                    if (type == AlbumCheckingType.PhotoAlbum) {
                        // A persisted page counter under these preference keys is incremented once
                        // per successful JSONObject reply. For example, a stored 2 becomes 3
                        // before the list is built. The counter therefore advances even when the
                        // parsed list is empty.
                        int count = HissSpManager.getIntValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS",
                                "KEY_LAST_PHOTO_ALBUM_PAGE");
                        count++;
                        HissSpManager.setIntValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS",
                                "KEY_LAST_PHOTO_ALBUM_PAGE", count);
                        JSONObject obj = (JSONObject) object;
                        List<CircleItem> datas = DatasUtil.createCircleDatas(obj);
                        if (CirclePresenter.this.view != null) {
                            CirclePresenter.this.view.update2loadData(type, datas);
                        }
                    }
                }
            }

            @Override
            public void failed(Object object) {
                if (CirclePresenter.this.view != null) {
                    CirclePresenter.this.view.update2loadData(type, null);
                }
            }
        });
    }

    @Override
    public void loadStrangerAlbumData(String otherId) {
        // Stranger albums are always reported to the view under ThreeAlbum, whatever the server
        // returns.
        circleModel.loadStrangerAlbumData(otherId, new IDataRequestListener() {
            @Override
            public void success(Object object) {
                if (object == null || object instanceof String)
                    return;
                if (object instanceof JSONObject) {
                    JSONObject json = (JSONObject) object;
                    List<CircleItem> datas = DatasUtil.createCircleDatas(json);
                    if (CirclePresenter.this.view != null) {
                        CirclePresenter.this.view.update2loadData(AlbumCheckingType.ThreeAlbum, datas);
                    }
                }
            }

            @Override
            public void failed(Object object) {
                if (CirclePresenter.this.view != null) {
                    CirclePresenter.this.view.update2loadData(AlbumCheckingType.ThreeAlbum, null);
                }
            }
        });
    }

    @Override
    public void addFavort(final int circlePosition, Map map) {
        // The map is passed through to the model unchanged. On a JSONObject whose "type" is
        // "success", the "data" field becomes the new like's id.
        circleModel.addFavort(map, new IDataRequestListener() {
            @Override
            public void success(Object object) {
                // Null, String, non-"success" and non-JSON replies each end in the same failure
                // toast. A JSON parsing exception is only logged, with no toast.
                if (object == null) {
                    BaseApplication.showToast("点赞失败");
                } else if (object instanceof String) {
                    BaseApplication.showToast("点赞失败");
                } else if (object instanceof JSONObject) {
                    try {
                        JSONObject json = (JSONObject) object;
                        if (json.getString("type").equals("success")) {
                            FavortItem item = new FavortItem();
                            item.setId(json.getString("data"));
                            // The like is attributed to the local user built by createMyUser
                            // rather than to anything in the reply.
                            item.setUser(createMyUser());
                            if (CirclePresenter.this.view != null) {
                                CirclePresenter.this.view.update2AddFavorite(circlePosition, item);
                                // The album refresh sits inside the null check, so it is skipped
                                // once the view has been recycled.
                                PhotoAlbumFragment.refreshPhotoAlbum();
                            }
                        } else {
                            BaseApplication.showToast("点赞失败");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    BaseApplication.showToast("点赞失败");
                }
            }

            @Override
            public void failed(Object object) {

            }
        });
    }

    @Override
    public void deleteFavort(final int circlePosition, final String favortId, Map map) {
        circleModel.deleteFavort(map, new IDataRequestListener() {
            @Override
            public void success(Object object) {

                // Success only returns early after a "success" JSON reply. Any other reply, or an
                // exception while reading "type", falls through to the failure toast below.
                if (object instanceof JSONObject) {
                    try {
                        JSONObject json = (JSONObject) object;
                        if (json.getString("type").equals("success")) {
                            if (CirclePresenter.this.view != null) {
                                CirclePresenter.this.view.update2DeleteFavort(circlePosition, favortId);
                                PhotoAlbumFragment.refreshPhotoAlbum();
                            }
                            // Returning here also suppresses the toast when the view is already
                            // null, so a recycled screen gets no message.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                BaseApplication.showToast("取消点赞失败");
            }

            @Override
            public void failed(Object object) {
                BaseApplication.showToast("取消点赞失败");
            }
        });
    }



    @Override
    public void addComment(final int circlePosition, final Map map) {
        // The adapter's current config is read once, before the async call. The callback therefore
        // uses the config as it stood when the comment was sent, even if the static field is
        // reassigned while the request is in flight.
        final CommentConfig config = CircleAdapter.currentConfig;
        circleModel.addComment(map, new IDataRequestListener() {
            @Override
            public void success(Object object) {
                if (object instanceof JSONObject) {
                    try {
                        JSONObject json = (JSONObject) object;
                        // The new comment's content comes from the request map's "dataContent"
                        // entry, not from the reply. Only its id is taken from the reply's "data".
                        if (json.getString("type").equals("success")) {
                            CommentItem newItem = new CommentItem();
                            newItem.setId(json.getString("data"));
                            newItem.setContent((String) map.get("dataContent"));
                            newItem.setUser(createMyUser());
                            // The reply target is set only for REPLY configs, so a plain comment
                            // leaves the reply user unset.
                            if (config.commentType == CommentConfig.Type.REPLY) {
                                newItem.setToReplyUser(config.replyUser);
                            }
                            if (CirclePresenter.this.view != null) {
                                // The row index used is the config's circlePosition, not the
                                // circlePosition argument.
                                CirclePresenter.this.view.update2AddComment(config.circlePosition, newItem);
                                PhotoAlbumFragment.refreshPhotoAlbum();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BaseApplication.showToast("评论失败");
            }

            @Override
            public void failed(Object object) {
                BaseApplication.showToast("评论失败");
            }
        });
    }

    @Override
    public void deleteComment(final int circlePosition, final String commentId, Map map) {
        circleModel.deleteComment(map, new IDataRequestListener() {
            // Any success callback counts as deleted, whatever object the model supplies; no
            // "type" check is made here.
            @Override
            public void success(Object object) {
                try {
                    if (CirclePresenter.this.view != null) {
                        CirclePresenter.this.view.update2DeleteComment(circlePosition, commentId);
                        PhotoAlbumFragment.refreshPhotoAlbum();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object object) {
                BaseApplication.showToast("删除评论失败");
            }
        });
    }

    @Override
    public void deleteCircle(AlbumType type, final String id) {
        // The model receives the id first and the album type second, the reverse of this method's
        // parameter order.
        circleModel.deleteCircle(id, type, new IDataRequestListener() {
            @Override
            public void success(Object object) {
                if (CirclePresenter.this.view != null) {
                    CirclePresenter.this.view.update2DeleteCircle(id);
                    PhotoAlbumFragment.refreshPhotoAlbum();
                }
            }

            @Override
            public void failed(Object object) {

            }
        });
    }

    /**
     * 创建《我》数据
     * */
    private User createMyUser() {
        // Builds a User for the signed-in account: the id comes from BaseApplication and the name
        // is fixed.
        User curUser = new User();
        DbGetStudent getStudent = BaseApplication.getBeanStudent();
        curUser.setId(BaseApplication.getID());
        curUser.setName("我");
        // The head URL is set to the empty string first, so the user keeps a non-null value if the
        // lookup below throws. That includes a NullPointerException when there is no stored
        // student or image.
        curUser.setHeadUrl("");
        try {
            curUser.setHeadUrl(getStudent.getStuImage().getHeadUrl());
        }catch (Exception e){
            e.printStackTrace();
        }

        return curUser;
    }

    /**
     * Opens the comment input bar for the given config; ignored after recycle.
     */
    public void showEditTextBody(CommentConfig commentConfig) {
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
        }
    }

    /**
     * Call this when the view is torn down. Pending requests are not cancelled, but their
     * callbacks will find a null view and skip the view updates.
     */
    public void recycle() {
        view = null;
    }

}
