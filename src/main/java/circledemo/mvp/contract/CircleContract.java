/*
 * Declares the view and presenter roles for the friend-circle feed screen. The presenter takes
 * load, delete, like and comment requests, and the like and comment requests carry a list position
 * plus a parameter map. The view receives matching updates: each like or comment update carries
 * the same position with the added item or removed id. The view also receives loaded lists and the
 * comment box's visibility.
 */
package circledemo.mvp.contract;

import circledemo.bean.AlbumCheckingType;
import circledemo.bean.AlbumType;
import circledemo.bean.CircleItem;
import circledemo.bean.CommentConfig;
import circledemo.bean.CommentItem;
import circledemo.bean.FavortItem;

import java.util.List;
import java.util.Map;

/**
 * 描述：好友圈新闻动态
 */
public interface CircleContract {
    interface View extends BaseView {
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);
        /**
         * The load type comes with the list, so one view method can serve loads started by any
         * AlbumCheckingType.
         */
        void update2loadData(AlbumCheckingType loadType, List<CircleItem> datas);
        void update2DeleteCircle(String albumId);
        void update2AddFavorite(int circlePosition, FavortItem addItem);
        void update2DeleteFavort(int circlePosition, String favortId);
        void update2AddComment(int circlePosition, CommentItem addItem);
        void update2DeleteComment(int circlePosition, String commentId);
    }

    interface Presenter extends BasePresenter {
        void loadData(AlbumCheckingType loadType);
        void loadPhotoAlbum(String stduentId,AlbumCheckingType loadType);
        void loadStrangerAlbumData(String otherId);
        void deleteCircle(AlbumType type, String albumId);
        void addFavort(int circlePosition, Map favortMap);
        void deleteFavort(int circlePosition, String albumId, Map deleteFavortMap);
        void addComment(int circlePosition, Map addCommentMap);
        void deleteComment(int circlePosition, String albumId, Map deleteCommentMap);

    }
}
