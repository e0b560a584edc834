/*
 * Shows one student's photo album as a scrolling feed under a profile header, with a
 * CirclePresenter loading pages and a CircleAdapter rendering them, and the fragment editing the
 * adapter's data list in place. onCreate takes the student from the parent bundle. onCreateView
 * binds the views, builds the title, list and header, then starts a refresh 666 ms later. A
 * refresh clears the list and the paging keys in shared preferences before asking for the first
 * page; with no network, the logged-in member's own album is restored from an encrypted
 * preferences cache. The presenter's update2... callbacks append or replace items, change likes
 * and comments, and decide whether the load-more listener stays attached.
 */
package com.im.hiss.ui.fragments.helper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import circledemo.bean.User;
import circledemo.mvp.contract.CircleContract;
import circledemo.mvp.modle.CircleModel;
import circledemo.mvp.presenter.CirclePresenter;
import circledemo.utils.CommonUtils;
import circledemo.widgets.CommentListView;
import circledemo.widgets.DivItemDecoration;
import circledemo.widgets.dialog.UpLoadDialog;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissAES;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.NetworkChecker;
import cn.com.evlario.www.multilib.utils.PicDecorator;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.beansI.OfflineData;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.StudentPresenterGridAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.UtilFlowLayout;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PhotoAlbumFragment extends BaseFragment implements CircleContract.View, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private final int ALBUM_MAX_PIC_NUMBER = 10; // 相册最多可以上传图片数
    private static final String TAG = MomentsFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    private CircleAdapter circleAdapter;
    private LinearLayoutManager layoutManager;
    private CirclePresenter presenter;

    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.editTextBodyLl)
    LinearLayout edittextbody;
    @BindView(R.id.circleEt)
    EditText editText;
    @BindView(R.id.sendIv)
    ImageView sendIv;
    private int editTextBodyHeight;
    @BindView(R.id.circleTv)
    TextView circleTv;
    private CommentConfig commentConfig;
    private int currentKeyboardH;
    private int screenHeight;
    /**
     * Height in pixels of the feed row being commented on, set by
     * measureCircleItemHighAndCommentItemOffset; it keeps its previous value when that row is not
     * attached.
     */
    private int selectCircleItemH;
    /**
     * Distance from the bottom of the comment being replied to down to the bottom of its feed row,
     * summed level by level in measureCircleItemHighAndCommentItemOffset.
     */
    private int selectCommentItemOffset;
    /**
     * Set in onCreate from the parent bundle. Its member id is sent with every album request and
     * decides whether the offline cache is read or written: only when it equals
     * BaseApplication.getID().
     */
    private DbGetStudent currentStudent;
    public static final String KEY_STUDENT_BEAN = "KEY_STUDENT_BEAN";


    /**
     * Static handle set in initView and cleared in onDestroyView, so refreshPhotoAlbum reaches
     * only a fragment whose view currently exists; the most recently built view wins.
     */
    private static PhotoAlbumFragment instance;
    HomeActivity homeActivity;
    /**
     * Paging cap checked after each ViewedAlbum, PhotoAlbum or UnviewedAlbum result: with 39 items
     * in the adapter the load-more listener stays, with 40 or more it is removed and no further
     * pages are asked for.
     */
    private static final int MAX_WATCHABLE_ALBUM_NUM = 40;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_student_presenter_root)
    LinearLayout studentLayout;
    @BindView(R.id.id_student_presenter_mainpic)
    ImageView bgImg;
    @BindView(R.id.id_student_presenter_mypic)
    ImageView studentImg;
    @BindView(R.id.id_student_presenter_name)
    TextView studentName;
    @BindView(R.id.id_student_presenter_personalized_signature)
    TextView studentSignature;
    @BindView(R.id.id_student_presenter_grid1)
    GridView gridView;
    StudentPresenterGridAdapter studentPresenterGridAdapter;
    // tag part
    @BindView(R.id.id_student_presenter_tag_flowlayout)
    TagFlowLayout tagsFlowLayout;
    @BindView(R.id.id_student_presenter_tag_lo)
    LinearLayout tagLo;
    @BindView(R.id.id_student_presenter_items_flowlayout)
    TagFlowLayout itemsFlowLayout;


    /**
     * Wraps the FragmentBundle under "DATA_FROME_PARENT"; its inner bundle must carry the student
     * under KEY_STUDENT_BEAN, which onCreate reads back through dataFromParent.
     */
    public static PhotoAlbumFragment newInstance(FragmentBundle fb) {
        PhotoAlbumFragment fragment = new PhotoAlbumFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is only printed and leaves currentStudent null, so the later steps that
        // read it fail inside their own catch blocks.
        try {

            currentStudent = (DbGetStudent) dataFromParent.getBundle().getParcelable(KEY_STUDENT_BEAN);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_album, container, false);

        ButterKnife.bind(this, view);
        // The activity must be a HomeActivity; the back button and item clicks go through it.
        homeActivity = (HomeActivity) getActivity();

        // initTitle and initView must come before the refresh, because localRefresh uses
        // recyclerView and onRefresh uses presenter. A throw in any step skips the ones after it;
        // if decoratePage fails, for example, the delayed refresh is never scheduled.
        try {
            initTitle();
            initView();
            decoratePage();
            // Schedules localRefresh on the main thread 666 ms after the view is built.
            askAfterAnim(666); // msg 刷新相册
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The Handler binds to the calling thread's looper, which is the main thread when called from
     * onCreateView. Any error inside the delayed run is swallowed.
     */
    private void askAfterAnim(int delayTime) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        localRefresh();

                    } catch (Exception e) {
                    }
                }
            }, delayTime);

        } catch (Exception e) {
        }
    }

    /**
     * Posting to the swipe-to-refresh view runs the spinner change after the current layout pass.
     * onRefresh is called directly because the spinner set from code only shows progress; it does
     * not start the load itself.
     */
    public void localRefresh() {
        try {
            // 刷新
            recyclerView.getSwipeToRefresh()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setRefreshing(true);
                            onRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while no view of this fragment exists.
     */
    public static void refreshPhotoAlbum() {
        if (instance != null) instance.localRefresh();
    }

    private void initTitle() {
        titleBar.title.setText("相册");

        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeActivity.onBackPressed();
            }
        });
        titleBar.hideOption();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here rather than in onDestroy, so refreshPhotoAlbum stops touching the list as
        // soon as the view goes away.
        instance = null;
    }

    @Override
    public void onDestroy() {
        // presenter is still null when onCreateView failed before initView ran.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    @SuppressLint({"ClickableViewAccessibility", "InlinedApi"})
    private void initView() {
        // The presenter reports back through this fragment's CircleContract.View methods, the
        // update2... callbacks below.
        presenter = new CirclePresenter(this);
        instance = this; // 单例
        initUploadDialog();
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DivItemDecoration(2, true));
        // Stretches the bottom load-more progress view to the full list width.
        recyclerView.getMoreProgressView().getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT; //铺满
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While the comment bar is open, the first touch on the list only closes it and
                // consumes the event, so that touch neither scrolls nor clicks. Otherwise
                // returning false lets the list handle it as usual.
                if (edittextbody.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        recyclerView.setRefreshListener(this);
        circleAdapter = new CircleAdapter(getContext(), DisplayModule.PHOTO);
        circleAdapter.setCirclePresenter(presenter);
        // A tap wraps just the tapped item in a one-element OfflineData and passes its string form
        // under KEY_ITEM_DATA_STR to PhotoAlbumItemFragment, with this fragment as its parent.
        circleAdapter.setOnItemClickLitener(new CircleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Log.e(TAG, "recyclerview onItemClick position = " + position);
                    Bundle bundle = new Bundle();
                    List<CircleItem> data = circleAdapter.getDatas();
                    List<CircleItem> newData = new ArrayList<CircleItem>();
                    newData.add(data.get(position));
                    bundle.putString("KEY_ITEM_DATA_STR",
                            new OfflineData(newData).toString());
                    homeActivity.showOutsideFragment(PhotoAlbumItemFragment.newInstance(new FragmentBundle(PhotoAlbumFragment.this, bundle)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(circleAdapter);

        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Trimmed text that is empty shows a toast and returns early, so the bar stays
                    // open for editing.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getContext(), "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The size check skips sending when a refresh has since shrunk the list below
                    // the stored position. fatherId "0" posts a top-level comment; a reply sends
                    // the id of the replied-to user.
                    if (commentConfig != null && circleAdapter.getDatas().size() > commentConfig.circlePosition) {
                        CircleItem item = circleAdapter.getDatas().get(commentConfig.circlePosition);
                        String fatherId = "0";
                        if (commentConfig.replyUser != null && commentConfig.replyUser.getId() != null) {
                            fatherId = commentConfig.replyUser.getId();
                        }
                        presenter.addComment(commentConfig.circlePosition, CircleModel.getFeedParaMap(item.getId(), FeedType.AddComment, fatherId, content, ""));
                    }
                }
                // The bar is closed and commentConfig set to null whether or not a comment was
                // sent; the input text is cleared later, in update2AddComment.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

    }

    private UpLoadDialog uploadDialog;

    private void initUploadDialog() {
        uploadDialog = new UpLoadDialog(getContext());
    }

    /**
     * The loading and error hooks do nothing here; a failed load shows up as a null list in
     * update2loadData.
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

    /**
     * Chooses the preferences key by module, decrypts the stored string, parses it into
     * OfflineData and replaces the adapter contents. A missing value or an empty parsed list
     * leaves the current list untouched.
     */
    private void offlineLogic(DisplayModule displayModule) {
        Log.e(TAG, "离线相册数据加载中..." + HissDate.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        String offlinData = "";
        if (displayModule == DisplayModule.NORMAL) {
            offlinData = Schecker.validStr(HissSpManager.getStringValue(BaseApplication.con,
                    "HISS_SPORTS_TEST_SETTINGS", "KEY_MOMEMNTS_OFFLINE_DATA"));
        } else if (displayModule == DisplayModule.PHOTO) {
            offlinData = Schecker.validStr(HissSpManager.getStringValue(BaseApplication.con,
                    "HISS_SPORTS_TEST_SETTINGS", "KEY_PHOTO_ALBUM_OFFLINE_DATA"));
        }

        if (!Schecker.isStringNull(offlinData)) {
            offlinData = HissAES.MiniDecrypt(offlinData, "AES_KEY_PLACEHOLDER");
            OfflineData offlineData = OfflineData.getOfflineDataByStr(offlinData);
            if (offlineData.getOfflinedata() != null && offlineData.getOfflinedata().size() > 0) {
                List<CircleItem> datas = circleAdapter.getDatas();
                datas.clear();
                datas.addAll(offlineData.getOfflinedata());
                circleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Writes only a non-empty list, so an empty result never overwrites an earlier cache. Both
     * modules share one preferences file under separate keys.
     */
    private void storeOfflineData(DisplayModule displayModule, OfflineData offlineData) {
        Log.e(TAG, "离线相册数据缓存中..." + HissDate.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        if (offlineData != null && offlineData.getOfflinedata() != null && offlineData.getOfflinedata().size() > 0) {
            String offlineDataStr = HissAES.MiniEncrypt(offlineData.toString(), "AES_KEY_PLACEHOLDER");
            if (displayModule == DisplayModule.NORMAL) {
                HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_MOMEMNTS_OFFLINE_DATA", offlineDataStr);
            } else if (displayModule == DisplayModule.PHOTO) {
                HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_PHOTO_ALBUM_OFFLINE_DATA", offlineDataStr);
            }

        }
    }

    @Override
    public void onRefresh() {
        // Posted so that the work runs after the current event instead of inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Online, the list and both paging keys are reset: last album id "" and page
                    // 1. The request that follows therefore counts as the first page, and
                    // update2loadData appends to an empty list.
                    if (NetworkChecker.isNetworkAvailable(BaseApplication.con)) {
                        if (circleAdapter.getDatas().size() > 0) {
                            circleAdapter.getDatas().clear();
                        }
                        /** 删除缓存 */
                        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_PHOTO_ALBUM_ID", "");
                        HissSpManager.setIntValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_PHOTO_ALBUM_PAGE", 1);
                        presenter.loadPhotoAlbum(currentStudent.getMemberId(), AlbumCheckingType.PhotoAlbum);
                    } else {
                        // Offline, only the member's own album has a cache to show; another
                        // student's album stays as it is.
                        if (currentStudent.getMemberId().equals(BaseApplication.getID())){
                            offlineLogic(DisplayModule.PHOTO);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The three counts are ignored. The request is the same call as the first-page one; what has
     * changed is the last-album-id key that update2loadData stored after the previous page.
     */
    @Override
    public void onMoreAsked(final int overallItemsCount, final int itemsBeforeMore, final int maxLastVisiblePosition) {
        // 获取更多
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    presenter.loadPhotoAlbum(currentStudent.getMemberId(), AlbumCheckingType.PhotoAlbum);
                } catch (Exception e) {
                }
            }
        });
    }

    private void setupPhoto(List<CircleItem> datas) {
        List<CircleItem> datas1 = circleAdapter.getDatas();
        datas1.addAll(datas);
        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_PHOTO_ALBUM_ID", datas1.get(datas1.size() - 1).getId());
        recyclerView.hideMoreProgress();
        circleAdapter.notifyDataSetChanged();
    }


    /**************************** call back of logic **********************/
    @Override
    public void update2loadData(AlbumCheckingType albumCheckingType, List<CircleItem> datas) {
        // Branches on the result kind. A null list is a failure: spinners stop, a toast is shown
        // and the list is kept. OneAlbum and ThreeAlbum replace the whole list. UnviewedAlbum
        // replaces the list and records its last id. ViewedAlbum and PhotoAlbum append a page. The
        // last three then reach the load-more check below.
        try {
            if (datas == null) {
                recyclerView.setRefreshing(false);
                recyclerView.hideMoreProgress();
                circleAdapter.notifyDataSetChanged();
                BaseApplication.showToast("请求数据失败...请检查您的网络...");
            } else if (albumCheckingType == AlbumCheckingType.OneAlbum ||
                    albumCheckingType == AlbumCheckingType.ThreeAlbum) {
                List<CircleItem> datas1 = circleAdapter.getDatas();
                datas1.clear();
                datas1.addAll(datas);
                recyclerView.setRefreshing(false);
                circleAdapter.notifyDataSetChanged();
            } else {
                if (albumCheckingType == AlbumCheckingType.UnviewedAlbum) {
                    List<CircleItem> datas1 = circleAdapter.getDatas();
                    datas1.clear();
                    datas1.addAll(datas);
                    if (datas1.size() > 0) {
                        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_VIEWED_ALBUM_ID", datas1.get(datas1.size() - 1).getId());
                    }
                    recyclerView.setRefreshing(false);
                    circleAdapter.notifyDataSetChanged();
                } else if (albumCheckingType == AlbumCheckingType.ViewedAlbum ||
                        albumCheckingType == AlbumCheckingType.PhotoAlbum) {
                    recyclerView.setRefreshing(false);
                    recyclerView.hideMoreProgress();
                    // An empty page returns before the load-more check, so the listener stays as
                    // it was.
                    if (datas.size() <= 0) {
                        circleAdapter.notifyDataSetChanged();
                        return;
                    }
                    List<CircleItem> datas1 = circleAdapter.getDatas();
                    datas1.addAll(datas);
                    // The whole accumulated list is cached, not just the new page: after two pages
                    // of 10 the cache holds 20 items.
                    if (currentStudent.getMemberId().equals(BaseApplication.getID()))
                        storeOfflineData(DisplayModule.PHOTO, new OfflineData(datas1));
                    // The id of the list's last item is stored under the key that matches the kind
                    // of album being paged.
                    if (albumCheckingType == AlbumCheckingType.ViewedAlbum)
                        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_VIEWED_ALBUM_ID", datas1.get(datas1.size() - 1).getId());
                    else
                        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_LAST_PHOTO_ALBUM_ID", datas1.get(datas1.size() - 1).getId());
                    circleAdapter.notifyDataSetChanged();
                }
                // Keeps asking for pages, with a threshold of 1, until the cap is reached; at the
                // cap the listener and its progress view are removed.
                if (circleAdapter.getDatas().size() < MAX_WATCHABLE_ALBUM_NUM)
                    recyclerView.setupMoreListener(this, 1);
                else {
                    recyclerView.removeMoreListener();
                    recyclerView.hideMoreProgress();
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Removes only the first item with a matching id; an unknown id leaves the list unchanged.
     */
    @Override
    public void update2DeleteCircle(String circleId) {
        List<CircleItem> datas = circleAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (circleId.equals(datas.get(i).getId())) {
                datas.remove(i);
                circleAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A null addItem means nothing was added. circlePosition indexes the adapter list as it is at
     * the time of the callback.
     */
    @Override
    public void update2AddFavorite(int circlePosition, FavortItem addItem) {
        if (addItem != null) {
            CircleItem item = circleAdapter.getDatas().get(circlePosition);
            item.getFavorters().add(addItem);
            circleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the first like whose id matches, then stops; no match changes nothing.
     */
    @Override
    public void update2DeleteFavort(int circlePosition, String favortId) {
        CircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<FavortItem> items = item.getFavorters();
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
        if (addItem != null) {
            CircleItem item = circleAdapter.getDatas().get(circlePosition);
            item.getComments().add(addItem);
            circleAdapter.notifyDataSetChanged();

        }
        // The input is cleared even when addItem is null.
        editText.setText("");
    }

    /**
     * Same lookup as update2DeleteFavort, applied to the item's comment list.
     */
    @Override
    public void update2DeleteComment(int circlePosition, String commentId) {
        CircleItem item = circleAdapter.getDatas().get(circlePosition);
        List<CommentItem> items = item.getComments();
        for (int i = 0; i < items.size(); i++) {
            if (commentId.equals(items.get(i).getId())) {
                items.remove(i);
                circleAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**************************** 评论内容编辑条区域 **************************/

    private void showHintName(int visibility, CommentConfig commentConfig) {
        // Acts only when the bar is being shown. A reply shows "@name: " as the hint in circleTv
        // and clears the input hint; any other case hides circleTv and shows the generic hint.
        if (visibility == View.VISIBLE) {
            if (commentConfig != null && commentConfig.replyUser != null) {
                circleTv.setVisibility(View.VISIBLE);
                circleTv.setHint("@" + commentConfig.replyUser.getName() + ": ");
                editText.setHint("");
            } else {
                circleTv.setVisibility(View.GONE);
                editText.setHint("说点什么...");
            }

        }
    }

    @Override
    public void updateEditTextBodyVisible(final int visibility, CommentConfig commentConfig) {

        // Hiding passes null, which also clears the reply target that the send button reads.
        this.commentConfig = commentConfig;

        edittextbody.setVisibility(visibility);
        showHintName(visibility, commentConfig);
        // Runs after showHintName and overrides its input hint: replying to yourself gets the
        // generic hint, replying to anyone else gets "@".
        if (commentConfig != null) {
            User user = commentConfig.replyUser;
            if (user.getId() != null && user.getId().equals(BaseApplication.getID())) {
                editText.setHint("说点什么...");
            } else {
                editText.setHint("@");
            }
        }

        // Measured before the keyboard is shown or hidden.
        measureCircleItemHighAndCommentItemOffset(commentConfig);

        if (View.VISIBLE == visibility) {

            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);

            this.commentConfig = commentConfig;

        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }

    }

    /**
     * 测量偏移
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Does nothing without a comment config.
        if (commentConfig == null)
            return;

        // Layout manager children are only the attached rows, so the index is relative to the
        // first visible row: circlePosition 5 with first visible 3 gives child 2.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // 只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 0 - firstPosition);
        if (selectCircleItem != null) selectCircleItemH = selectCircleItem.getHeight();


        // selectCircleItem can be null here when the item is off screen. The REPLY branch is
        // then skipped, since it needs the item view.
        if (commentConfig.commentType == CommentConfig.Type.REPLY && selectCircleItem != null) {
            // 回复评论的回调
            //选择的view
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.commentList);
            if (commentLv == null) return;
            //找到要回复的评论view,计算出该view距离所属动态底部的距离
            View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
            if (selectCommentItem == null) return;
            //选择的commentItem距选择的CircleItem底部的距离
            selectCommentItemOffset = 0;
            // Walks up the parent chain from the comment row, adding at each level the parent's
            // height minus the child's bottom. Example: a comment ending at 120 in a list 200 high
            // adds 80; that list ending at 400 in a row 450 high adds 50, for 130. The walk stops
            // at the feed row or at the top of the view tree.
            View parentView = selectCommentItem;
            do {
                int subItemBottom = parentView.getBottom();
                parentView = (View) parentView.getParent();
                if (parentView != null) {
                    selectCommentItemOffset += parentView.getHeight() - subItemBottom;
                }
            } while (parentView != null && parentView != selectCircleItem);
        }


    }

    /*******************根据父类 改变的 对象 进行的***************/
    public void decoratePage() {
        // Reads currentStudent directly; in onCreateView a missing student makes this throw inside
        // that method's try.
        DbGetStudent student = currentStudent;
        // 主页
        PicDecorator.glideDecorateImageView(getActivity(), R.drawable.img_defalut__backgroud_bg, bgImg, student.getStuImage().getBackgroundUrl());
        // 头像
        PicDecorator.glideRoundCornerPic(getActivity(),
                PicDecorator.getMemberDefaultErrorPic(student.getSex()),
                studentImg, student.getStuImage().getHeadUrl());
        // 名字
        studentName.setText(student.getRealName());
        // 性别 年龄 星座
        ArrayList<String> tagFlowlayoutContents = new ArrayList<>();
        // Sex "1" gives ♂, any other non-empty value gives ♀, and an empty value gives no symbol.
        // The symbol is joined with the age, so sex "1" and age 20 give "♂20".
        String ss = "";
        if (!Schecker.isStringNull(student.getSex())) {
            if (student.getSex().equals("1"))
                ss += "\u2642";
            else
                ss += "\u2640";
        }
        // The check is on the joined text, so the tag is added when either the symbol or the age
        // text is present.
        if (!Schecker.isStringNull(ss + student.getAge())) {
            tagFlowlayoutContents.add(ss + student.getAge());
        }

        if (!Schecker.isStringNull(student.getStar())) {
            tagFlowlayoutContents.add(student.getStar());
        }
        if (!Schecker.isStringNull(student.getBirthDay())) {
            tagFlowlayoutContents.add(student.getBirthDay());
        }

        UtilFlowLayout.init(getActivity(), itemsFlowLayout, R.layout.flowlayout_more_age, tagFlowlayoutContents);
        // 个人签名
        if (!Schecker.isStringNull(student.getIntroduction())) {
            studentSignature.setVisibility(View.VISIBLE);
            studentSignature.setText(student.getIntroduction());
        } else {
            studentSignature.setVisibility(View.GONE);
        }
        // 个人标签
        tagLo.setVisibility(View.GONE);
        // 个人单位 班级
        String iconName = "";
        // The grid gets a pair only for each university or class name that is present, so it can
        // be empty. iconName adds an empty prefix.
        ArrayList<BasicNameValuePair> nameValuePareArray = new ArrayList<>();
        if (!Schecker.isStringNull(student.getUniversityName())) {
            nameValuePareArray.add(new BasicNameValuePair("universityName", iconName + student.getUniversityName()));
        }
        if (!Schecker.isStringNull(student.getClassName())) {
            nameValuePareArray.add(new BasicNameValuePair("className", iconName + student.getClassName()));
        }

        // A new adapter is built on every call, replacing the grid's previous contents.
        studentPresenterGridAdapter = new StudentPresenterGridAdapter(getActivity(), nameValuePareArray);
        gridView.setAdapter(studentPresenterGridAdapter);


    }

}
