/*
 * Lets the user choose who can see an album post: everyone, or members picked from two lists of
 * server-side auth groups, one for "visible" and one for "invisible". onCreateView binds the
 * views, sets up the title bar and starts an asynchronous group request. A successful reply fills
 * mData and two matching flag lists, and initExpandView then builds two expandable panels whose
 * RecyclerViews share mData but each hold their own flag list. Pressing "完成" turns the flagged
 * rows into snsAuthGroupId lists and hands them, with the static permission, to the
 * MomentsPubFragment stored by newInstance. The static instence lets other screens force a reload
 * through refreshScreen.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.ExpandVisibleRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.customviews.ExpandView;
import com.im.hiss.ui.customviews.ExpandViewInvisible;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumVisibleFragment extends BaseFragment {


    /**
     * Log tag for network errors reported in initRecyclerView's onError.
     */
    private String TAG = AlbumVisibleFragment.class.getSimpleName();

    @BindView(R.id.title_bar_view)
    HissTitleBar titleBar;
    @BindView(R.id.expand_view_visible)
    ExpandView expandViewVisible;
    @BindView(R.id.expand_view_invisible)
    ExpandViewInvisible expandViewInvisible;

    @BindView(R.id.iv_all)
    ImageView iv_all;
    private RelativeLayout addTab;
    private RelativeLayout addTabInvisible;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewInvisible;
    private JSONArray mData;
    private ExpandVisibleRecyclerViewAdapter mExpandVisibleRecyclerViewAdapter;
    private ExpandVisibleRecyclerViewAdapter mExpandVisibleRecyclerViewAdapterInvisible;

    /**
     * One flag per entry of mData, at the same index; given to the visible adapter and read back
     * by the Done handler.
     */
    ArrayList<Boolean> isItemChoose = new ArrayList<>();
    ArrayList<Boolean> isItemChooseInvisible = new ArrayList<>();

    /**
     * Filled by the Done handler with the snsAuthGroupId of each row flagged in isItemChoose.
     */
    ArrayList<String> tabId = new ArrayList<>();
    ArrayList<String> tabIdInvisible = new ArrayList<>();
    private ImageView iv_visible;
    private ImageView iv_invisible;

    HomeActivity homeActivity;
    /**
     * Static choice mode sent to setPermissionData; onAllClick resets it to 0.
     */
    public static int permission=0;

    /**
     * Static receiver of the result, set by newInstance from the FragmentBundle.
     */
    public static MomentsPubFragment momentsPubFragment;
    /**
     * The live fragment, set in onCreateView and cleared in onDestroy, so that refreshScreen can
     * reach it.
     */
    static AlbumVisibleFragment instence;

    @OnClick(R.id.ll_all)
    void onAllClick() {
        expandViewVisible.setStretchViewOpened(false);//设置状态是折叠关闭的
        expandViewInvisible.setStretchViewOpened(false);
        iv_all.setVisibility(View.VISIBLE);
        // iv_visible and iv_invisible are only set once the group list has loaded, so they are
        // skipped before that.
        if (iv_visible != null) {
            iv_visible.setVisibility(View.INVISIBLE);
        }
        if (iv_invisible != null) {
            iv_invisible.setVisibility(View.INVISIBLE);
        }
        permission =0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HomeActivity; it is used later to open AddOrEditTabFragment.
        homeActivity = (HomeActivity) getActivity();

    }

    /**
     * Must be used to create this fragment, because it stores the caller in momentsPubFragment;
     * the cast throws if getMyself() is not a MomentsPubFragment.
     */
    public static AlbumVisibleFragment newInstance(FragmentBundle fb){
        AlbumVisibleFragment fragment = new AlbumVisibleFragment();
        Bundle bundle = new Bundle();
        momentsPubFragment = (MomentsPubFragment)fb.getMyself();
        bundle.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_visible, container, false);
        // Binding must come before initTitleBar, which uses titleBar.
        unbinder = ButterKnife.bind(this, view);
        instence = this;
        initTitleBar();
        // Returns at once; the panels are built only when the reply arrives.
        initRecyclerData();
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("权限设置");
        // "取消" goes back without sending any choice to momentsPubFragment.
        titleBar.showTextBack().setText("取消");
        titleBar.showTextBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.optionText.setText("完成");
        titleBar.optionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the group list never loaded, mData is null and the loop throws; the catch
                // then skips setPermissionData, and the screen still closes.
                try {

                    // Example: three groups with isItemChoose = [true, false, true] add the ids of
                    // rows 0 and 2 to tabId.
                    for (int i = 0; i < mData.length(); i++) {
                        if (isItemChoose.get(i)) {
                            String snsAuthGroupId = ((JSONObject) mData.get(i)).getString("snsAuthGroupId");
                            tabId.add(snsAuthGroupId);
                        }
                    }

                    for (int i = 0; i < mData.length(); i++) {
                        if (isItemChooseInvisible.get(i)) {
                            String snsAuthGroupId = ((JSONObject) mData.get(i)).getString("snsAuthGroupId");
                            tabIdInvisible.add(snsAuthGroupId);
                        }
                    }
                    // Sends the mode and both id lists to the publishing screen.
                    momentsPubFragment.setPermissionData(permission, tabId,tabIdInvisible);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs whether or not the data was sent.
                getActivity().onBackPressed();
            }
        });

    }


    private void initRecyclerData() {

        // The request identifies the user by student id and token.
        HashMap params = new HashMap<>();
        params.put("studentId", BaseApplication.getID());
        params.put("token", BaseApplication.getToken());
        HissNetworkInterface.getInstance()
                .searchAlbumAuthGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    protected void onError(ApiException ex) {
                        // Failures are only logged; the panels stay unbuilt and Done sends
                        // nothing.
                        Log.e(TAG, ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {

                        if (jsonObj != null) {
                            try {
                                // Dumps the whole reply, indented by 4, to the log.
                                LongLog.Logout(jsonObj.toString(4));
                                // Only a "type" of "success" is taken as data; otherwise the
                                // server's "message" is shown as a toast.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                     mData = jsonObj.getJSONArray("data");
                                    // These flags are reset on each load, so the lists always
                                    // match mData one to one.
                                    isItemChoose.clear();
                                    isItemChooseInvisible.clear();
                                    for(int i=0; i<mData.length();i++){
                                        isItemChoose.add(false);
                                        isItemChooseInvisible.add(false);
                                    }
                                    // Called again on each successful load, so the panels are
                                    // rebuilt with new views and adapters.
                                    initExpandView();
                                }else {
                                    BaseApplication.showToast(jsonObj.getString("message"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    /**
     * Builds each panel from a header view and an expandable body view; each body holds an add-tab
     * button and a RecyclerView over mData.
     */
    private void initExpandView(){

        View contentView = View.inflate(getContext(), R.layout.view_expand_content, null);
        View stretchView = View.inflate(getContext(), R.layout.view_expand_stretch, null);
        // iv_visible is only set here, which is why onAllClick checks it for null.
        iv_visible = (ImageView) contentView.findViewById(R.id.iv_visible);

        View contentViewinvisible = View.inflate(getContext(), R.layout.view_expand_content_invisible, null);
        View stretchViewinvisible = View.inflate(getContext(), R.layout.view_expand_stretch_invisible, null);
        iv_invisible = (ImageView) contentViewinvisible.findViewById(R.id.iv_invisible);

        addTab = (RelativeLayout) stretchView.findViewById(R.id.rl_add_tab);
        // Both add buttons open AddOrEditTabFragment with type 0.
        addTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                homeActivity.showOutsideFragment(AddOrEditTabFragment.newInstance(new FragmentBundle(null, bundle)));
            }
        });

        addTabInvisible = (RelativeLayout) stretchViewinvisible.findViewById(R.id.rl_add_tab_invisible);
        addTabInvisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                homeActivity.showOutsideFragment(AddOrEditTabFragment.newInstance(new FragmentBundle(null, bundle)));
            }
        });
        recyclerView = (RecyclerView) stretchView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Both adapters show the same mData; only the flag list differs, so choices in one panel
        // do not mark the other.
        mExpandVisibleRecyclerViewAdapter = new ExpandVisibleRecyclerViewAdapter(homeActivity,mData,isItemChoose);
        recyclerView.setAdapter(mExpandVisibleRecyclerViewAdapter);

        recyclerViewInvisible = (RecyclerView) stretchViewinvisible.findViewById(R.id.recycler_view_invisible);
        LinearLayoutManager linearLayoutManagerInvisible = new LinearLayoutManager(getContext());
        linearLayoutManagerInvisible.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewInvisible.setLayoutManager(linearLayoutManagerInvisible);
        mExpandVisibleRecyclerViewAdapterInvisible = new ExpandVisibleRecyclerViewAdapter(homeActivity,mData,isItemChooseInvisible);
        recyclerViewInvisible.setAdapter(mExpandVisibleRecyclerViewAdapterInvisible);

        expandViewVisible.setStretchView(stretchView);
        expandViewVisible.setContentView(contentView);
        // Expand and collapse animation takes 200 ms.
        expandViewVisible.setStretchAnimationDuration(200);
        // Hands the header, all three tick images and the other panel to this panel's click
        // handling.
        expandViewVisible.setHandleClikeEventOnThis(contentView, iv_all, iv_visible, iv_invisible, expandViewInvisible);
        expandViewInvisible.setStretchView(stretchViewinvisible);
        expandViewInvisible.setContentView(contentViewinvisible);
        expandViewInvisible.setStretchAnimationDuration(200);
        expandViewInvisible.setHandleClikeEventOnThis(contentViewinvisible, iv_all, iv_visible, iv_invisible,expandViewVisible);
    }

    /**
     * A refresh is simply a new request; the old flags are reset when it succeeds.
     */
    private void refreshRecyclerView(){
        initRecyclerData();
    }

    /**
     * Static entry point for other screens; it does nothing once instence is null.
     * notifyDataSetChanged runs at once, before the new reply arrives, and an exception from
     * adapters not yet built is caught.
     */
    public static void refreshScreen(){
        try {
            if (instence != null) {
                instence.refreshRecyclerView();
                instence.mExpandVisibleRecyclerViewAdapter.notifyDataSetChanged();
                instence.mExpandVisibleRecyclerViewAdapterInvisible.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that refreshScreen stops reaching a destroyed fragment.
        instence = null;
    }

}
