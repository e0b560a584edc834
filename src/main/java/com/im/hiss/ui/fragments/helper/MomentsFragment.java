/*
 * Shows the friends-circle feed in a SuperRecyclerView backed by the CircleAdapter's list. Likes,
 * comments and deletions go to a CirclePresenter, whose callbacks edit that same list in place. On
 * creation the feed cached in shared preferences is shown first, then a refresh is posted.
 * onRefresh asks the presenter for the newest page when online and falls back to the cache when
 * offline. update2loadData replaces the list on refresh or appends to it on load-more, saves the
 * cache and decides whether load-more stays on.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import cn.com.evlario.www.multilib.utils.HissAES;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.NetworkChecker;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.beansI.OfflineData;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友圈：自己和好友的动态。下拉刷新取最新的一页（UnviewedAlbum），上拉从最后一条往前取（ViewedAlbum）；
 * 点赞、评论、删除经由 CirclePresenter。标题栏右侧进入发布页。
 */
public class MomentsFragment extends BaseFragment implements CircleContract.View, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private static final String TAG = MomentsFragment.class.getSimpleName();
    /**
     * Load-more is switched off once the shown list holds this many items or more.
     */
    private static final int MAX_WATCHABLE_ALBUM_NUM = 100;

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

    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;
    private CirclePresenter presenter;
    /**
     * Target of the comment being typed, replaced by every updateEditTextBodyVisible call; when
     * null, pressing send posts nothing and only closes the bar.
     */
    private CommentConfig commentConfig;
    private HomeActivity homeActivity;

    /**
     * Single slot for the fragment whose view exists: set in initView, cleared in onDestroyView
     * and read by refreshMomentsAlbum. With two live instances, only the one created last is
     * reached.
     */
    private static MomentsFragment instance;

    public static MomentsFragment newInstance(FragmentBundle fb) {
        MomentsFragment fragment = new MomentsFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reloads the feed of the shown moments screen (after a new post); nothing when none is shown.
     */
    public static void refreshMomentsAlbum() {
        if (instance != null) instance.localRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments, container, false);
        // unbinder comes from BaseFragment; binding must precede initTitle and initView, which use
        // the bound views.
        unbinder = ButterKnife.bind(this, view);
        // The host must be a HomeActivity, otherwise this cast throws ClassCastException.
        homeActivity = (HomeActivity) getActivity();
        initTitle();
        initView();
        // The cached feed appears at once, and localRefresh then posts a network refresh whose
        // result replaces it.
        offlineLogic();
        localRefresh();
        return view;
    }

    private void initTitle() {
        titleBar.title.setText("好友圈");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeActivity.onBackPressed();
            }
        });
        titleBar.optionText.setText("发布");
        titleBar.setOptionAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeActivity.showOutsideFragment(MomentsPubFragment.newInstance(new FragmentBundle(MomentsFragment.this, null)));
            }
        });
    }

    private void initView() {
        presenter = new CirclePresenter(this);
        // Only from here on can refreshMomentsAlbum reach this fragment.
        instance = this;
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        // a touch on the list while the comment bar is open only closes the bar
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        recyclerView.setRefreshListener(this);
        circleAdapter = new CircleAdapter(getContext(), DisplayModule.NORMAL);
        // The adapter gets this presenter so actions on an item end up in the update2 callbacks
        // below, which edit the adapter's own list.
        circleAdapter.setCirclePresenter(presenter);
        circleAdapter.setOnItemClickLitener(new CircleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the current list, such as a click that arrives after a
                // refresh shrank it.
                if (position < 0 || position >= circleAdapter.getDatas().size()) return;
                List<CircleItem> one = new ArrayList<>();
                one.add(circleAdapter.getDatas().get(position));
                Bundle bundle = new Bundle();
                // The tapped item is serialised as a one-item OfflineData string, the same form
                // the cache uses, so the detail page gets text rather than the shared list entry.
                bundle.putString("KEY_ITEM_DATA_STR", new OfflineData(one).toString());
                homeActivity.showOutsideFragment(PhotoAlbumItemFragment.newInstance(new FragmentBundle(MomentsFragment.this, bundle)));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(circleAdapter);

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();
                // A blank comment after trimming keeps the bar open and only shows a toast.
                if (TextUtils.isEmpty(content)) {
                    BaseApplication.showToast("评论内容不能为空...");
                    return;
                }
                // Posts only when a target exists and its circlePosition is still inside the list;
                // otherwise the typed text is dropped as the bar closes.
                if (commentConfig != null && circleAdapter.getDatas().size() > commentConfig.circlePosition) {
                    CircleItem item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                    // toId stays "0" unless a reply user with an id is set, in which case the
                    // comment is addressed to that user.
                    String toId = "0";
                    if (commentConfig.replyUser != null && commentConfig.replyUser.getId() != null) {
                        toId = commentConfig.replyUser.getId();
                    }
                    presenter.addComment(commentConfig.circlePosition,
                            CircleModel.getFeedParaMap(item.getId(), FeedType.AddComment, toId, content, ""));
                }
                // The bar closes before the presenter answers; the text field is emptied only
                // later, in update2AddComment.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });
    }

    /**
     * Turns the spinner on and starts a refresh. Posting to the swipe layout defers both to a
     * later turn of the UI thread, which is why recyclerView is checked again inside the task.
     */
    public void localRefresh() {
        if (recyclerView == null) return;
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null) return;
                recyclerView.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Online, the spinner is stopped by update2loadData when the result arrives. Offline, no
        // callback will come, so the cache is shown and the spinner stopped here.
        if (NetworkChecker.isNetworkAvailable(BaseApplication.con)) {
            presenter.loadData(AlbumCheckingType.UnviewedAlbum);
        } else {
            offlineLogic();
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Posted rather than run inline, so the load starts after the list's current callback has
        // returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                presenter.loadData(AlbumCheckingType.ViewedAlbum);
            }
        });
    }

    /** 显示缓存的好友圈 */
    private void offlineLogic() {
        String offline = Schecker.validStr(HissSpManager.getStringValue(BaseApplication.con,
                "HISS_SPORTS_TEST_SETTINGS", "KEY_MOMEMNTS_OFFLINE_DATA"));
        // With nothing stored, the list keeps whatever it shows.
        if (Schecker.isStringNull(offline)) return;
        // The stored text goes through HissAES.MiniDecrypt with the same key string that
        // storeOfflineData uses, then is parsed. A null or empty result leaves the list unchanged.
        OfflineData data = OfflineData.getOfflineDataByStr(HissAES.MiniDecrypt(offline, "AES_KEY_PLACEHOLDER"));
        if (data != null && data.getOfflinedata() != null && data.getOfflinedata().size() > 0) {
            // Replaces the shown list outright rather than merging with it.
            circleAdapter.getDatas().clear();
            circleAdapter.getDatas().addAll(data.getOfflinedata());
            circleAdapter.notifyDataSetChanged();
        }
    }

    private void storeOfflineData(List<CircleItem> datas) {
        // A null or empty list leaves the stored copy as it was, so the last non-empty feed keeps
        // serving offline.
        if (datas == null || datas.size() == 0) return;
        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_MOMEMNTS_OFFLINE_DATA",
                HissAES.MiniEncrypt(new OfflineData(datas).toString(), "AES_KEY_PLACEHOLDER"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here, when the view goes, so refreshMomentsAlbum no longer reaches this
        // fragment; the presenter is released later, in onDestroy.
        instance = null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.recycle();
        super.onDestroy();
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    /**************************** call back of logic **********************/
    @Override
    public void update2loadData(AlbumCheckingType albumCheckingType, List<CircleItem> datas) {
        // The result can arrive after the view is gone, so it is dropped when there is no list.
        if (recyclerView == null) return;
        // Both indicators are stopped, whichever kind of load produced this result.
        recyclerView.setRefreshing(false);
        recyclerView.hideMoreProgress();
        // A null list means the request failed; the shown feed stays as it is.
        if (datas == null) {
            BaseApplication.showToast("请求数据失败...请检查您的网络...");
            return;
        }
        List<CircleItem> shown = circleAdapter.getDatas();
        // A refresh replaces the list and caches it, while load-more pages are appended and not
        // written to the cache here.
        if (albumCheckingType == AlbumCheckingType.UnviewedAlbum) {
            // 刷新：替换列表
            shown.clear();
            shown.addAll(datas);
            storeOfflineData(shown);
        } else if (albumCheckingType == AlbumCheckingType.ViewedAlbum) {
            // 加载更多：接在后面
            shown.addAll(datas);
        }
        // the last shown id is where the next page starts
        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_VIEWED_ALBUM_ID",
                shown.size() > 0 ? shown.get(shown.size() - 1).getId() : "");
        circleAdapter.notifyDataSetChanged();
        // Load-more stays on only while the last page had items and fewer than 100 are shown. For
        // example, 95 shown plus a page of 10 makes 105, so the listener is removed; an empty page
        // removes it too.
        if (datas.size() > 0 && shown.size() < MAX_WATCHABLE_ALBUM_NUM) {
            recyclerView.setupMoreListener(this, 1);
        } else {
            recyclerView.removeMoreListener();
        }
    }

    @Override
    public void update2DeleteCircle(String circleId) {
        List<CircleItem> datas = circleAdapter.getDatas();
        // Removes only the first item with the given id, then rewrites the cache with the whole
        // list, appended pages included.
        for (int i = 0; i < datas.size(); i++) {
            if (circleId.equals(datas.get(i).getId())) {
                datas.remove(i);
                circleAdapter.notifyDataSetChanged();
                storeOfflineData(datas);
                break;
            }
        }
    }

    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        // A null item or a position at or past the list's end is ignored.
        if (addItem != null && circlePosition < circleAdapter.getDatas().size()) {
            circleAdapter.getDatas().get(circlePosition).getFavorters().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        if (circlePosition >= circleAdapter.getDatas().size()) return;
        List<FavortItem> items = circleAdapter.getDatas().get(circlePosition).getFavorters();
        // Only the first like with the matching id is removed; when none matches, nothing is
        // redrawn.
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
        // The input is emptied even when the comment could not be placed in the list.
        editText.setText("");
    }

    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        if (circlePosition >= circleAdapter.getDatas().size()) return;
        List<CommentItem> items = circleAdapter.getDatas().get(circlePosition).getComments();
        // As with likes, only the first comment with the matching id is removed.
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**************************** 评论内容编辑条区域 **************************/
    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {
        // Each call overwrites the target, so closing the bar with null drops it; sending needs
        // the bar reopened with a config.
        this.commentConfig = commentConfig;
        edittextbody.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            // The "@name: " prefix appears only for a REPLY with a known user; otherwise the
            // prefix is hidden and the generic hint is shown.
            boolean reply = commentConfig != null && commentConfig.commentType == CommentConfig.Type.REPLY
                    && commentConfig.replyUser != null;
            circleTv.setVisibility(reply ? View.VISIBLE : View.GONE);
            if (reply) circleTv.setText("@" + commentConfig.replyUser.getName() + ": ");
            editText.setHint(reply ? "" : "说点什么...");
            // Focus comes first so the soft keyboard opens on this field.
            editText.requestFocus();
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
    }
}
