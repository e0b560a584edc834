/*
 * Binds each CircleItem in datas to a recycled row showing the author, text, a photo grid, the
 * time, a likes line and a CommentListView. Taps on delete, like and comment become
 * CirclePresenter calls that carry the row's position and, for likes and comment deletion, a
 * parameter map from CircleModel.getFeedParaMap. Opening the comment bar goes through
 * showEditTextBody, which stores the CommentConfig in the static currentConfig before the
 * presenter is told. The presenter and the row listener are set after construction, and every
 * handler checks them for null, so while either is unset its taps do nothing.
 */
package circledemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import circledemo.bean.AlbumType;
import circledemo.bean.CircleItem;
import circledemo.bean.CommentConfig;
import circledemo.bean.CommentItem;
import circledemo.bean.DisplayModule;
import circledemo.bean.FavortItem;
import circledemo.bean.FeedType;
import circledemo.bean.PhotoInfo;
import circledemo.mvp.modle.CircleModel;
import circledemo.mvp.presenter.CirclePresenter;
import circledemo.widgets.CommentListView;

import cn.com.evlario.www.multilib.utils.PicDecorator;

import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：好友圈（相册）列表：发布者、文字、图片、时间，赞和评论。
 * 点赞/取消赞、评论/回复/删除评论、删除自己的动态都经由 CirclePresenter。
 * NORMAL（好友圈）显示发布的完整时间；PHOTO（相册）只显示日期。
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {

    /**
     * Row-level tap callbacks; the position is read with getAdapterPosition at tap time, not at
     * bind time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * The target of the comment bar last opened from any list; CirclePresenter.addComment reads it.
     */
    public static CommentConfig currentConfig;

    /**
     * bindPhotos starts a new horizontal row whenever the photo index is a multiple of this value.
     */
    private static final int PICS_PER_ROW = 3;

    private final Context context;
    private final DisplayModule displayModule;
    /**
     * setDatas stores the caller's list reference and getDatas returns that same list, so changes
     * to it appear after the caller notifies the adapter.
     */
    private List<CircleItem> datas = new ArrayList<>();
    private CirclePresenter presenter;
    private OnItemClickLitener onItemClickLitener;

    public CircleAdapter(Context context, DisplayModule displayModule) {
        this.context = context;
        this.displayModule = displayModule;
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.onItemClickLitener = listener;
    }

    public List<CircleItem> getDatas() {
        return datas;
    }

    public void setDatas(List<CircleItem> datas) {
        // No notify call is made here; the caller must refresh the RecyclerView itself.
        this.datas = datas;
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; parent is still
        // passed so the layout params from circle_item apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item, parent, false);
        return new CircleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(final CircleViewHolder holder, int position) {
        // Handlers below capture the position from bind time; it changes only when the row is
        // bound again.
        final int circlePosition = position;
        final CircleItem item = datas.get(position);
        // myId is compared with the author, liker and commenter ids to decide whether delete
        // shows, which way the like button toggles, and whether a comment tap deletes or replies.
        final String myId = BaseApplication.getID();
        final String authorId = item.getUser() == null ? "" : item.getUser().getId();

        holder.nameTv.setText(item.getUser() == null ? "" : item.getUser().getName());
        PicDecorator.glideRoundCornerPic(context, R.drawable.uib_head_default, holder.headIv,
                item.getUser() == null ? "" : item.getUser().getHeadUrl());
        holder.contentTv.setText(item.getContent());
        // Null or empty text hides the view, so the photos sit directly under the name.
        holder.contentTv.setVisibility(item.getContent() == null || item.getContent().length() == 0 ? View.GONE : View.VISIBLE);
        // an album (PHOTO) shows the day of a post, the moments feed its full time
        String time = item.getCreateTime() == null ? "" : item.getCreateTime();
        // For example, a createTime of 19 characters shows only its first 10 in PHOTO mode; a time
        // of 10 or fewer characters, or any time in NORMAL mode, is shown whole.
        holder.timeTv.setText(displayModule == DisplayModule.PHOTO && time.length() > 10 ? time.substring(0, 10) : time);
        bindPhotos(holder.photosLl, item.getPhotos());

        // 删除自己的动态
        holder.deleteBtn.setVisibility(myId != null && myId.equals(authorId) ? View.VISIBLE : View.GONE);
        // The delete button is visible only on the current user's own posts, but the handler
        // itself still checks for a presenter.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) return;
                AlbumType type = AlbumType.TXT;
                try {
                    // A non-numeric type such as "" throws NumberFormatException, which is caught
                    // and leaves TXT; a lookup that returns null also falls back to TXT on the
                    // next line.
                    type = AlbumType.getAlbumTypeByNum(Integer.parseInt(item.getType()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.deleteCircle(type == null ? AlbumType.TXT : type, item.getId());
            }
        });

        // 赞 / 取消赞
        final String myFavortId = item.getCurUserFavortId(myId);
        // A non-null id means the current user already liked this post. The click then removes
        // that like by its id; otherwise it adds a like addressed to authorId.
        holder.favortBtn.setText(myFavortId != null ? "取消" : "赞");
        holder.favortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) return;
                if (myFavortId != null) {
                    presenter.deleteFavort(circlePosition, myFavortId,
                            CircleModel.getFeedParaMap(item.getId(), FeedType.DeleteFavort, null, null, myFavortId));
                } else {
                    presenter.addFavort(circlePosition,
                            CircleModel.getFeedParaMap(item.getId(), FeedType.AddFavort, authorId, null, null));
                }
            }
        });

        // 评论动态：回复对象是发布者
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain comment targets the author; commentPosition stays at its default 0
                // because PUBLIC does not refer to an existing comment.
                CommentConfig config = new CommentConfig();
                config.circlePosition = circlePosition;
                config.commentType = CommentConfig.Type.PUBLIC;
                config.replyUser = item.getUser();
                showEditTextBody(config);
            }
        });

        // The whole like-and-comment body shows if either list is non-empty; the likes line and
        // the comment list are then hidden separately.
        boolean hasFavort = item.getFavorters() != null && item.getFavorters().size() > 0;
        boolean hasComment = item.getComments() != null && item.getComments().size() > 0;
        holder.digCommentBody.setVisibility(hasFavort || hasComment ? View.VISIBLE : View.GONE);
        holder.favortTv.setVisibility(hasFavort ? View.VISIBLE : View.GONE);
        if (hasFavort) {
            // Names are joined with a full-width comma after a prefix mark; for example, likers A
            // and B give the prefix followed by "A，B", and a like with no user adds an empty name.
            StringBuilder sb = new StringBuilder("\u2661 ");
            for (int i = 0; i < item.getFavorters().size(); i++) {
                FavortItem f = item.getFavorters().get(i);
                if (i > 0) sb.append("，");
                sb.append(f.getUser() == null ? "" : f.getUser().getName());
            }
            holder.favortTv.setText(sb.toString());
        }
        holder.commentList.setVisibility(hasComment ? View.VISIBLE : View.GONE);
        // This is called even when the list is hidden, so a recycled row drops the previous item's
        // comment views.
        holder.commentList.setDatas(item.getComments());
        // 点自己的评论删除，点别人的评论回复
        holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int commentPosition) {
                // commentPosition indexes this list directly because CommentListView creates one
                // child per comment in list order.
                CommentItem comment = item.getComments().get(commentPosition);
                // A tap on the current user's own comment deletes it at once; a tap on anyone
                // else's opens a REPLY bar aimed at that commenter and that comment's index.
                if (comment.getUser() != null && myId != null && myId.equals(comment.getUser().getId())) {
                    if (presenter != null) {
                        presenter.deleteComment(circlePosition, comment.getId(),
                                CircleModel.getFeedParaMap(item.getId(), FeedType.DeleteComment, null, null, comment.getId()));
                    }
                } else {
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = circlePosition;
                    config.commentPosition = commentPosition;
                    config.commentType = CommentConfig.Type.REPLY;
                    config.replyUser = comment.getUser();
                    showEditTextBody(config);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's current place, which can differ from
                // circlePosition after items move.
                if (onItemClickLitener != null) onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press is not consumed (false), so the system's default
                // handling applies.
                if (onItemClickLitener == null) return false;
                onItemClickLitener.onItemLongClick(v, holder.getAdapterPosition());
                return true;
            }
        });
    }

    private void showEditTextBody(CommentConfig config) {
        // This is set even when the presenter is null, so the last requested target is always
        // kept.
        currentConfig = config;
        if (presenter != null) presenter.showEditTextBody(config);
    }

    /**
     * Pictures in rows of three.
     */
    private void bindPhotos(LinearLayout photosLl, List<PhotoInfo> photos) {
        // Recycled rows still hold the previous item's images, so the old views are cleared before
        // any early return.
        photosLl.removeAllViews();
        if (photos == null || photos.size() == 0) {
            photosLl.setVisibility(View.GONE);
            return;
        }
        photosLl.setVisibility(View.VISIBLE);
        // Both values are in pixels; each image is size×size, with gap used between rows and after
        // each image.
        int size = context.getResources().getDimensionPixelSize(R.dimen.uib_circle_pic_size);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.uib_circle_pic_gap);
        LinearLayout row = null;
        for (int i = 0; i < photos.size(); i++) {
            // For example, 7 photos create rows at indexes 0, 3 and 6, giving three rows with 3, 3
            // and 1 images.
            if (i % PICS_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // The top padding puts the gap above every row, including the first.
                row.setPadding(0, gap, 0, 0);
                photosLl.addView(row);
            }
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Every image gets the right margin, including the last one in a row.
            lp.rightMargin = gap;
            row.addView(iv, lp);
            PicDecorator.glideDecorateImageView(context, R.drawable.uib_pic_default, iv, photos.get(i).getUrl());
        }
    }

    /**
     * Looks up each view once per inflated row, so binding never calls findViewById.
     */
    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView contentTv;
        LinearLayout photosLl;
        TextView timeTv;
        TextView deleteBtn;
        TextView favortBtn;
        TextView commentBtn;
        LinearLayout digCommentBody;
        TextView favortTv;
        CommentListView commentList;

        public CircleViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.headIv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            photosLl = (LinearLayout) itemView.findViewById(R.id.photosLl);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
            favortBtn = (TextView) itemView.findViewById(R.id.favortBtn);
            commentBtn = (TextView) itemView.findViewById(R.id.commentBtn);
            digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
            favortTv = (TextView) itemView.findViewById(R.id.favortTv);
            commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        }
    }
}
