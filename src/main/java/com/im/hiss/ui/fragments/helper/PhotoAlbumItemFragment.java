/*
 * Shows a single album post in a list and lets the user like it, comment on it, reply and delete.
 * showItem parses the JSON string stored under "KEY_ITEM_DATA_STR" in dataFromParent's bundle into
 * OfflineData and fills the CircleAdapter's list. The adapter hands user actions to the
 * CirclePresenter, which reports results through the update2* callbacks; each callback edits the
 * adapter's list by position and redraws it. updateEditTextBodyVisible stores the CommentConfig
 * that the send button reads later, so a comment can only be sent while the input bar was opened
 * with a config.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import circledemo.adapter.CircleAdapter;
import circledemo.bean.AlbumCheckingType;
import circledemo.bean.CircleItem;
import circledemo.bean.CommentConfig;
import circledemo.bean.CommentItem;
import circledemo.bean.DisplayModule;
import circledemo.bean.FavortItem;
import circledemo.bean.FeedType;
import circledemo.mvp.contract.CircleContract;
import circledemo.mvp.modle.CircleModel;
import circledemo.mvp.presenter.CirclePresenter;
import circledemo.utils.CommonUtils;
import circledemo.widgets.DivItemDecoration;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.beansI.OfflineData;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

/**
 * 一条相册动态的详情：由打开方以 "KEY_ITEM_DATA_STR"（OfflineData 的 JSON）传入。
 * 可点赞、评论、回复、删除评论，删除自己的动态后返回。
 */
public class PhotoAlbumItemFragment extends BaseFragment implements CircleContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.editTextBodyLl)
    LinearLayout edittextbody;
    @BindView(R.id.circleTv)
    TextView circleTv;
    @BindView(R.id.circleEt)
    EditText editText;
    @BindView(R.id.sendIv)
    ImageView sendIv;

    /**
     * Every update2* callback finds its post in this adapter's list by index and checks the index
     * against the list size before editing it.
     */
    private CircleAdapter circleAdapter;
    private CirclePresenter presenter;
    /**
     * Replaced on every call to updateEditTextBodyVisible, including the hide call that passes
     * null. A send tap therefore posts only if the bar was last opened with a config.
     */
    private CommentConfig commentConfig;

    /**
     * Puts fb into the arguments under the key "DATA_FROME_PARENT".
     */
    public static PhotoAlbumItemFragment newInstance(FragmentBundle fb) {
        PhotoAlbumItemFragment fragment = new PhotoAlbumItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_album_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        titleBar.title.setText("详情");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();

        // The presenter must exist before the adapter receives it below, because the adapter
        // forwards likes, comments and deletes to it.
        presenter = new CirclePresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        recyclerView.setRefreshListener(this);
        circleAdapter = new CircleAdapter(getContext(), DisplayModule.NORMAL);
        circleAdapter.setCirclePresenter(presenter);
        recyclerView.setAdapter(circleAdapter);
        // Runs after setAdapter, so notifyDataSetChanged reaches the list that is already
        // attached.
        showItem();

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text that is only whitespace count as empty.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    BaseApplication.showToast("评论内容不能为空...");
                    return;
                }
                // Skips the post when no config is stored or when the position is past the list,
                // for example after a delete has cleared it. The bar is still hidden below.
                if (commentConfig != null && circleAdapter.getDatas().size() > commentConfig.circlePosition) {
                    CircleItem item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                    // "0" is sent when there is no reply target. When the user replies to someone,
                    // that user's id is sent instead.
                    String toId = "0";
                    if (commentConfig.replyUser != null && commentConfig.replyUser.getId() != null) {
                        toId = commentConfig.replyUser.getId();
                    }
                    // The result comes back through update2AddComment, which appends the comment
                    // and clears the text box.
                    presenter.addComment(commentConfig.circlePosition,
                            CircleModel.getFeedParaMap(item.getId(), FeedType.AddComment, toId, content, ""));
                }
                // Hiding the bar also resets commentConfig to null. The typed text is left for
                // update2AddComment to clear.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
        return view;
    }

    /** 显示传入的那条动态 */
    private void showItem() {
        // A missing bundle or key leaves str null, and the list ends up empty.
        String str = null;
        if (dataFromParent != null && dataFromParent.getBundle() != null) {
            str = dataFromParent.getBundle().getString("KEY_ITEM_DATA_STR");
        }
        OfflineData data = str == null ? null : OfflineData.getOfflineDataByStr(str);
        // Clearing before addAll keeps repeated calls from showing the post twice.
        circleAdapter.getDatas().clear();
        if (data != null && data.getOfflinedata() != null) {
            circleAdapter.getDatas().addAll(data.getOfflinedata());
        }
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The data comes only from the arguments, so a refresh reloads nothing and only stops the
        // spinner.
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        // Released before the base teardown. The null check covers a fragment whose view was never
        // created.
        if (presenter != null) presenter.recycle();
        super.onDestroy();
    }

    /**
     * Loading, error and list-load callbacks have no effect on this screen.
     */
    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void update2loadData(AlbumCheckingType loadType, List<CircleItem> datas) {
    }

    /**
     * albumId is not used. The one shown post is gone, so the list is emptied, the moments list is
     * told to reload, and the screen closes.
     */
    @Override
    public void update2DeleteCircle(String albumId) {
        circleAdapter.getDatas().clear();
        circleAdapter.notifyDataSetChanged();
        MomentsFragment.refreshMomentsAlbum();
        getActivity().onBackPressed();
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        // Appends only when addItem is present and the position is inside the list. Otherwise the
        // callback does nothing.
        if (addItem != null && circlePosition < circleAdapter.getDatas().size()) {
            circleAdapter.getDatas().get(circlePosition).getFavorters().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        // Removes only the first favorite whose id matches, then redraws. A favortId of null would
        // make equals throw.
        if (circlePosition >= circleAdapter.getDatas().size()) return;
        List<FavortItem> items = circleAdapter.getDatas().get(circlePosition).getFavorters();
        for (int i = 0; i < items.size(); i++) {
            if (favortId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void update2AddComment(int circlePosition, CommentItem addItem) {
        if (addItem != null && circlePosition < circleAdapter.getDatas().size()) {
            circleAdapter.getDatas().get(circlePosition).getComments().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
        // Runs even when nothing was appended, so the input is cleared after every add callback.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        if (circlePosition >= circleAdapter.getDatas().size()) return;
        List<CommentItem> items = circleAdapter.getDatas().get(circlePosition).getComments();
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Stored before the visibility check, so a hide call with null drops any pending target.
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            // Reply mode needs both the REPLY type and a reply user. It shows "@name: " in front
            // of the box with no hint. Any other case hides the prefix and shows the generic hint.
            boolean reply = commentConfig != null && commentConfig.commentType == CommentConfig.Type.REPLY
                    && commentConfig.replyUser != null;
            circleTv.setVisibility(reply ? View.VISIBLE : View.GONE);
            if (reply) circleTv.setText("@" + commentConfig.replyUser.getName() + ": ");
            editText.setHint(reply ? "" : "说点什么...");
            editText.requestFocus();
            // Focus is requested first so the keyboard opens for this EditText.
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }
}
