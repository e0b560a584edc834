/*
 * Lets the user find other users and open their profile pages. Search text is sent to the server
 * as a phone number, and each returned row is parsed into a DbGetStudent in dataSet.
 * NewFriendRecyclerAdapter draws dataSet, and its click handler reads dataSet by position, so the
 * list is always changed in place. Tapping a row opens the user's own settings page or another
 * user's personal info page. The scan icon in the title bar starts a barcode scan, and
 * onActivityResult turns an "id,type" result into a personal or group info page.
 */
package com.im.hiss.ui.fragments.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.StuImage;
import cn.com.evlario.www.multilib.db.StuInterest;
import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;
import cn.com.evlario.www.multilib.utils.Schecker;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.NewFriendRecyclerAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.ui.fragments.more.MoreMainFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSearchFragment extends BaseFragment {
    private final static String TAG = MessageSearchFragment.class.getSimpleName();

    private NewFriendRecyclerAdapter adapter;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_hiss_search_bar)
    HissSearchBar searchBar;

    @BindView(R.id.id_message_search_result_list)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter and read by position in the click handler; it is cleared and
     * refilled, never reassigned, so both keep seeing the same rows.
     */
    ArrayList<DbGetStudent> dataSet = new ArrayList<>();

    HomeActivity homeActivity;

    /**
     * The FragmentBundle is stored as a Parcelable under "DATA_FROME_PARENT" in the fragment
     * arguments.
     */
    public static MessageSearchFragment newInstance(FragmentBundle fb) {
        MessageSearchFragment fragment = new MessageSearchFragment();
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
        View view = inflater.inflate(R.layout.fragment_chat_message_search, container, false);
        // The @BindView fields stay null until this call, so the init calls below must follow it.
        unbinder = ButterKnife.bind(this, view);
        homeActivity = (HomeActivity) getActivity();
        initTitleBar();
        initSearchView();

        initRecyclerView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        titleBar.title.setText("搜索好友");
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ImageView iv = titleBar.showImageOption();
        iv.setImageResource(R.drawable.img_chat_scan);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is started through the support fragment, so its result is delivered to
                // this fragment's onActivityResult.
                IntentIntegrator.forSupportFragment(MessageSearchFragment.this).initiateScan();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null when the request code is not its scan request, so unrelated activity
        // results are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // handle scan result
            if (result.getContents() == null) {
                BaseApplication.showToast("扫描失败");
            } else {
                // The split drops trailing empty parts, so "123," gives one part and is rejected.
                // "123,0" opens personal info for id 123, "123,1" opens group info, and "123,2" or
                // "1,0,x" fall through to the rule-mismatch toast.
                String[] strs = result.getContents().split(",");//id,type
                if (strs.length == 2 && (strs[1].equals("0") || strs[1].equals("1"))) {//长度为2，并且后面参数是0或1，则扫描成功
                    String id = strs[0];
                    String type = strs[1];

                    Log.e(TAG, "id = " + id + " ; type = " + type);

                    Bundle bundle = new Bundle();
                    // Both info fragments read the scanned ID from this same key.
                    bundle.putString("KEY_SCANN_RESULT_ID", id);
                    if (type.equals("0")) {//个人信息
                        HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                    } else if (type.equals("1")) {//群信息
                        HomeActivity.getInstance().showOutsideFragment(GroupInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                    }

                } else {
                    BaseApplication.showToast("扫描结果：" + result.getContents() + ",不符合参数规则");
                }
            }
        }
    }


    private void initRecyclerView() {
        // The activity's static instance serves as the context for the layout manager and the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.getInstance()));
        // Built once per fragment object; a recreated view reattaches the same adapter and
        // dataSet.
        if (adapter == null) {
            adapter = new NewFriendRecyclerAdapter(HomeActivity.getInstance(), dataSet);
        }

        adapter.setOnItemClickLitener(new NewFriendRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "@@@@@onItemClick " + position);

                // The position indexes dataSet directly, which matches the adapter only because
                // both share one list.
                String memberId = dataSet.get(position).getMemberId();
                if (Schecker.isStringNull(memberId)) {
                    BaseApplication.showToast("无效的用户ID");
                } else {
                    // A tap on the user's own row opens MoreMainFragment with no bundle instead of
                    // an info page.
                    if (memberId.equals(BaseApplication.getID())) {//如果要加自己就去打开自己的个人资料

                        homeActivity.showOutsideFragment(MoreMainFragment.newInstance(new FragmentBundle(null, null)));

                    } else {

                        Bundle bundle = new Bundle();
                        // The same key as the scan flow, so PersonalInfoFragment reads the ID the
                        // same way in both paths.
                        bundle.putString("KEY_SCANN_RESULT_ID", memberId);
                        HomeActivity.getInstance().showOutsideFragment(PersonalInfoFragment.newInstance(new FragmentBundle(null, bundle)));
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Log.e(TAG, "#####onItemLongClick " + position);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void initSearchView() {
        searchBar.setOnSearchAction(new HissSearchBar.OnSearchAction() {
            @Override
            public void onSearch() {
                // Empty text only shows a toast and sends no request; onCancel leaves the current
                // results on screen.
                String txt = searchBar.getEditText().getText().toString();
                if (TextUtils.isEmpty(txt)) {
                    BaseApplication.showToast("搜索内容不能为空");
                } else {
                    searchMember(txt);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFocused() {

            }

            @Override
            public void onLoseFocus() {

            }
        });
    }

    /**
     * Sends the current user ID with the typed text as the phone number. Results go to the main
     * thread so the adapter can be updated directly. Request errors are only logged, and a non-success
     * type leaves the old results shown.
     */
    private void searchMember(String phoneNumber) {
        // Both values are sent under the request keys "studentId" and "phoneNum".
        HashMap map = new HashMap<>();
        map.put("studentId", BaseApplication.getID());
        map.put("phoneNum", phoneNumber);

        HissNetworkInterface.getInstance().searchMember(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        // A null response is ignored and the old results stay.
                        if (jsonObj != null) {
                            try {

                                // Logs the full response, pretty-printed with an indent of 4.
                                LongLog.Logout(jsonObj.toString(4));
                                // getJSONArray throws when "data" is missing or is not an array.
                                // That exception is caught below before dataSet is cleared, so the
                                // old results are redrawn.
                                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                    JSONArray array = jsonObj.getJSONArray("data");

                                    // Clearing rather than replacing keeps the list the adapter
                                    // and click handler share.
                                    if (dataSet == null) {
                                        dataSet = new ArrayList<>();
                                    } else {
                                        dataSet.clear();
                                    }
                                    // getString throws if any field is missing. That is caught
                                    // below, so a bad row stops the loop and the partly filled
                                    // list is redrawn there.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        DbGetStudent student = new DbGetStudent();

                                        // The head image URL is wrapped in a StuImage object.
                                        StuImage stuImage = new StuImage();
                                        stuImage.setHeadUrl(obj.getString("headUrl"));
                                        student.setStuImage(stuImage);

                                        student.setRealName(obj.getString("realName"));
                                        student.setSex(obj.getString("sex"));
                                        student.setAge(obj.getString("age"));
                                        student.setStar(obj.getString("star"));
                                        student.setBirthDay(obj.getString("birthDay"));
                                        student.setIntroduction(obj.getString("aboutSelf"));
                                        student.setClassName(obj.getString("className"));
                                        student.setUniversityName(obj.getString("universityName"));
                                        // The interest text becomes the third constructor
                                        // argument; the first two are empty strings.
                                        student.setStuInterest(new StuInterest("", "", obj.getString("interest")));

                                        // This member ID is what the row click handler later
                                        // compares with the logged-in ID.
                                        student.setMemberId(obj.getString("studentId"));
                                        student.setIntroduction(obj.getString("intro"));

                                        dataSet.add(student);

                                    }

                                    // With zero rows, the toast is shown and the notify below
                                    // still runs, which clears the old rows from the screen.
                                    if (dataSet.size() == 0) {
                                        BaseApplication.showToast("未搜索到有效结果");
                                    }

                                    adapter.notifyDataSetChanged();
                                }

                            } catch (Exception e) {
                                // Any parse failure redraws whatever dataSet holds at that moment,
                                // which may be the old results or a partly filled list.
                                e.printStackTrace();
                                adapter.notifyDataSetChanged();
                                BaseApplication.showToast("搜索结果解析失败");
                            }
                        }
                    }
                });

    }
}
