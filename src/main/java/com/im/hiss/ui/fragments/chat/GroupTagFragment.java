/*
 * Lets the user pick group tags from the server's full list and hands the picked tags back to the
 * group-creation screen. When the parent is a GroupCreateFragment, onCreate copies that screen's
 * current tags into historyBeans. onCreateView sets up the list and fetches all tags, marking a
 * tag checked when its id appears in historyBeans. beans is the list the adapter displays. On back
 * press, the checked entries of beans are written to the parent with setTagFlowlayoutContents.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.BeanGroupTags;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.GroupTagSelectionAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupTagFragment extends BaseFragment {
    private static final String TAG = GroupTagFragment.class.getSimpleName();
    HomeActivity homeActivity;
    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;
    @BindView(R.id.id_group_tags_recyclerview)
    RecyclerView recyclerView;
    GroupTagSelectionAdapter adapter;

    /**
     * Tags already chosen on the parent screen; they are used only to pre-check the fetched tags
     * by id.
     */
    ArrayList<BeanGroupTags> historyBeans = new ArrayList<>();
    /**
     * The adapter is given this same list instance, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<BeanGroupTags> beans = new ArrayList<>();

    public static GroupTagFragment newInstance(FragmentBundle fb) {
        GroupTagFragment fragment = new GroupTagFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (parent instanceof GroupCreateFragment) {
            // addAll throws if this returns null, so the parent must return a list, even an empty
            // one.
            ArrayList<BeanGroupTags> tagBeans = ((GroupCreateFragment) parent).getTagFlowlayoutContents();
            if (historyBeans == null) {
                historyBeans = new ArrayList<>();
            } else {
                // Cleared before adding so that a repeated onCreate on the same instance does not
                // duplicate entries.
                historyBeans.clear();
            }
            historyBeans.addAll(tagBeans);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_group_tag_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        initRecyclerView();
        getTags();

        return view;
    }

    /**
     * 将选中的标签更新到父Fragment的FlowLayout
     */
    private void refreshFatherFragment() {
        try {
            // With beans empty, for example when the fetch failed or has not returned yet, the
            // parent's tags stay unchanged. With beans loaded but none checked, the parent
            // receives an empty list and its tags are cleared.
            if (parent instanceof GroupCreateFragment && !beans.isEmpty()) {
                ArrayList<BeanGroupTags> ret = new ArrayList<>();
                for (BeanGroupTags tag : beans) {
                    if (tag.getChecked()) {
                        ret.add(tag);
                    }
                }

                ((GroupCreateFragment) parent).setTagFlowlayoutContents(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The selection is pushed to the parent before the normal back handling, so every back
        // press commits the current checks.
        refreshFatherFragment();
        return super.onBackPressed();
    }

    private void initTitleBar() {
        titleBar.title.setText("选择标签");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // There is no confirm button; leaving the screen is what saves the selection.
        titleBar.hideOption();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (adapter == null) {
            // Created only once per instance, so a recreated view reuses the same adapter and
            // list.
            adapter = new GroupTagSelectionAdapter(getActivity(), beans);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取群标签
     */
    private void getTags() {
        // Fetches the full tag list, rebuilds beans from it and pre-checks the tags already
        // chosen; the reply is handled on the main thread so the adapter can be notified.
        HissNetworkInterface.getInstance().getTags().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            public void onError(ApiException e) {
                // On error the list keeps whatever it held, and no toast is shown.
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onHttpNext(JSONObject jsonObj) {
                if (jsonObj != null) {
                    try {
                        LongLog.Logout(jsonObj.toString(4));

                        if (beans == null) {
                            beans = new ArrayList<>();
                        } else {
                            // The list is cleared before the type check, so a failed reply leaves
                            // it empty; the screen is redrawn on failure too.
                            beans.clear();
                        }

                        // Only a "success" reply is parsed; any other reply leaves beans empty and
                        // falls through to the failure toast.
                        if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {

                            JSONArray array = jsonObj.getJSONArray("data");
                            for(int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                BeanGroupTags tag = new BeanGroupTags();
                                // record data
                                tag.setId(Schecker.isStringNull(obj.getString("id")) ? "" : obj.getString("id"));
                                tag.setTagName(Schecker.isStringNull(obj.getString("tagName")) ? "" : obj.getString("tagName"));

                                // check default checked tags
                                boolean isCheck = false;
                                // Matching is by id only. For example, with history ids "3" and
                                // "7" and server ids "3", "5" and "7", the tags come out checked,
                                // unchecked and checked.
                                for(BeanGroupTags oneTag:historyBeans) {
                                    if (oneTag.getId().equals(tag.getId())) {
                                        isCheck = true;
                                        break;
                                    }
                                }

                                tag.setChecked(isCheck);

                                beans.add(tag);
                            }

                            adapter.notifyDataSetChanged();

                            // Returning here skips the failure toast below.
                            return;
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // Redraws the list, which is empty, or partly filled if parsing stopped
                    // part-way, before reporting the failure.
                    adapter.notifyDataSetChanged();
                    BaseApplication.showToast("获取标签信息失败");
                }
            }
        });
    }
}
