/*
 * Fetches the user's tag groups from the server, each with an id, a name and a member list, and
 * shows them in a ListView. The adapter is built over albumAuths before the request starts, so the
 * response refills that list in place and notifies it. deleteTag asks the server to delete one tag
 * and removes that row locally only when the server reports success. selectedAlbum is shared
 * through public accessors: the plus button clears it before opening TagManagementFragment with
 * this fragment as parent, and isNewTagNameAllowed uses it to ignore the tag being edited.
 * refreshUi re-runs the fetch.
 */
package com.im.hiss.ui.fragments.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetFriends;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.im.hiss.beansI.BeanAlbumAuth;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.PhoneBookTagManagementAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneBookTagManagementFragment extends BaseFragment {
    private static final String TAG = PhoneBookTagManagementFragment.class.getSimpleName();

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_group_tags_listview)ListView tagGroupsListView;

    PhoneBookTagManagementAdapter adapter;
    HomeActivity homeActivity;
    /**
     * Filled only by searchAlbumAuthGroup and shrunk only by a successful delete; deleteTag
     * positions index into this list, so they match the adapter's rows.
     */
    private ArrayList<BeanAlbumAuth> albumAuths = new ArrayList<>();
    /**
     * Null while a new tag is being created, since the plus button clears it; otherwise it holds a
     * tag set through setSelectedAlbum.
     */
    private BeanAlbumAuth selectedAlbum;

    public BeanAlbumAuth getSelectedAlbum() {
        return selectedAlbum;
    }

    public void setSelectedAlbum(BeanAlbumAuth selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }

    /**
     * Rejects a name that exactly matches (case-sensitive) an existing tag, skipping any tag named
     * like the selected one. With tags "A" and "B" and "A" selected, "A" is allowed and "B" is
     * not; with nothing selected, "A" is rejected. An empty tag list allows any name.
     */
    public boolean isNewTagNameAllowed(String name) {
        boolean ret = true;
        for (BeanAlbumAuth beanAlbumAuth : albumAuths) {
            if (selectedAlbum != null && selectedAlbum.getSnsAuthGroupName().equals(beanAlbumAuth.getSnsAuthGroupName()))
                continue;

            if (beanAlbumAuth.getSnsAuthGroupName().equals(name)) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    public static PhoneBookTagManagementFragment newInstance(FragmentBundle fb) {
        PhoneBookTagManagementFragment fragment = new PhoneBookTagManagementFragment();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_book_tag_management, container, false);
        unbinder = ButterKnife.bind(this, view);

        homeActivity = (HomeActivity) getActivity();

        initTitleBar();
        initViews();
        // The fetch starts after initViews so the adapter exists when the response arrives.
        searchAlbumAuthGroup();
        return view;
    }

    private void initTitleBar() {
        titleBar.title.setText("标签管理");
        titleBar.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBookTagManagementFragment.this.getActivity().onBackPressed();
            }
        });

        ImageView ivOption = titleBar.showImageOption();
        ivOption.setImageResource(R.drawable.img_chat_plus);
        ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the selection first means the tag screen starts as a new tag, and
                    // name checks compare against every existing tag.
                    selectedAlbum = null;
                    homeActivity.showOutsideFragment(TagManagementFragment.newInstance(new FragmentBundle(PhoneBookTagManagementFragment.this, null)));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        adapter = new PhoneBookTagManagementAdapter(this, albumAuths);
        tagGroupsListView.setAdapter(adapter);
    }

    /**
     * Public hook that simply re-fetches the list; an exception thrown while starting the request
     * is printed.
     */
    public void refreshUi() {
        try {
            searchAlbumAuthGroup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * position must be a valid index into albumAuths, otherwise get throws
     * IndexOutOfBoundsException before any request is sent.
     */
    public void deleteTag(int position) {
        BeanAlbumAuth albumAuth = albumAuths.get(position);
        deleteAlbumAuthGroup(albumAuth.getSnsAuthGroupId(), position);
    }

    /**
     * The request runs on the io scheduler and its callback on the main thread, so albumAuths and
     * the adapter are changed only on the UI thread.
     */
    private void deleteAlbumAuthGroup(String albumId, final int position) {
        HashMap map = new HashMap();
        map.put("id", albumId);
        map.put("token", BaseApplication.getToken());
        map.put("studentId", BaseApplication.getID());

        HissNetworkInterface.getInstance().deleteAlbumAuthGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {
                        // Network errors are only logged, and the row stays in the list.
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    // The row is removed locally at the position captured when
                                    // deleteTag was called, instead of re-fetching the whole list.
                                    albumAuths.remove(position);
                                    adapter.notifyDataSetChanged();
                                }else
                                    BaseApplication.showToast("标签删除失败...");
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Sends only the user id and token; the reply carries every tag with its members.
     */
    private void searchAlbumAuthGroup() {
        HashMap map = new HashMap();
        map.put("studentId", BaseApplication.getID());
        map.put("token", BaseApplication.getToken());

        HissNetworkInterface.getInstance().searchAlbumAuthGroup(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        if (jsonObj != null) {
                            try {
                                LongLog.Logout(jsonObj.toString(4));
                                // A reply without "type" equal to "success" leaves the current
                                // list and display unchanged.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    JSONArray dataArray = jsonObj.getJSONArray("data");
                                    // albumAuths always exists through its initializer, so this
                                    // clears the shared list before refilling it.
                                    if (albumAuths == null)
                                        albumAuths = new ArrayList<>();
                                    else
                                        albumAuths.clear();
                                    // getString throws JSONException when snsAuthGroupId or
                                    // snsAuthGroupName is missing, which also ends the parse in
                                    // the catch below.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject obj = dataArray.getJSONObject(i);
                                        BeanAlbumAuth albumAuth = new BeanAlbumAuth();

                                        albumAuth.setSnsAuthGroupId(Schecker.validStr(obj.getString("snsAuthGroupId")));
                                        albumAuth.setSnsAuthGroupName(Schecker.validStr(obj.getString("snsAuthGroupName")));

                                        ArrayList<DbGetFriends> friends = new ArrayList<>();
                                        // Every tag object must contain a members array and every
                                        // member must contain all four fields; otherwise the catch
                                        // stops the parse and the tags read so far are shown.
                                        JSONArray friendArray = obj.getJSONArray("members");
                                        for (int j = 0; j < friendArray.length(); j++) {
                                            JSONObject friendObj = friendArray.getJSONObject(j);
                                            DbGetFriends friend = new DbGetFriends();
                                            friend.setImgUrl(Schecker.validStr(friendObj.getString("imgUrl")));
                                            friend.setFirstLetter(Schecker.validStr(friendObj.getString("firstLetter")));
                                            friend.setFriendId(Schecker.validStr(friendObj.getString("friendId")));
                                            friend.setRealName(Schecker.validStr(friendObj.getString("realName")));
                                            friends.add(friend);
                                        }

                                        albumAuth.setMembers(friends);
                                        albumAuths.add(albumAuth);
                                    }

                                    // Reached only after every tag and member parsed; all rows are
                                    // redrawn at once.
                                    adapter.notifyDataSetChanged();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                                // The list was cleared before parsing, so a failure on the first
                                // tag shows an empty list, and a failure on the third shows the
                                // first two.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }
}
