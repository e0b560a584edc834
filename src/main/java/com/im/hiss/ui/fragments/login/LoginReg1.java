/*
 * Shows a searchable, letter-indexed list of universities for choosing one during login or
 * registration. checkUniversities loads the full list into contactsArrayOriginal. refreshCv then
 * copies the subset that matches the search text into contactsArray, which is the list instance
 * the adapter was built on, and tells the adapter to redraw. The side bar scrolls that filtered
 * list to the first item with the chosen letter. Tapping an item hands its University to
 * LoginActivity and opens LoginReg2, passing the purpose this fragment received.
 */
package com.im.hiss.ui.fragments.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.model.Contact;
import com.im.hiss.model.University;
import com.im.hiss.ui.LoginActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.ContactsRecyclerViewAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.im.hiss.util.HissTestToast;
import com.im.hiss.util.NumLetterConvert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginReg1 extends BaseFragment {
    private static final String TAG = LoginReg1.class.getSimpleName();
    /**
     * Cast from getActivity() in onCreateView; jumpCheck relies on it to store the selection and
     * switch fragments.
     */
    LoginActivity loginActivity;

    @BindView(R.id.id_hiss_title_bar)HissTitleBar titleBar;
    @BindView(R.id.id_chat_main_search_bar)HissSearchBar searchBar;
    @BindView(R.id.side_bar)WaveSideBar sideBar;
    @BindView(R.id.id_login_contacts)RecyclerView rvContacts;

    /*数据条目集合,RecyclerView的Adapter*/
    ContactsRecyclerViewAdapter recyclerViewAdapter;
    /**
     * The adapter holds this exact list, so refreshCv changes its contents in place instead of
     * assigning a new list.
     */
    private ArrayList<Contact> contactsArray = new ArrayList<>();    //过滤后的数据
    /**
     * Lives as long as the fragment instance rather than its view, which lets onCreateView skip
     * the network fetch when the view is recreated.
     */
    private ArrayList<Contact> contactsArrayOriginal = new ArrayList<>();    //原始的完整数据
    /**
     * An empty string disables filtering in filterAction.
     */
    private String filterText = "";
    /**
     * Read from the parent's bundle in onCreate and passed unchanged to LoginReg2 under the same
     * "LOGIN_PURPOSE_KEY".
     */
    private String purpose;

    public static LoginReg1 newInstance(FragmentBundle fb) {
        LoginReg1 fragment = new LoginReg1();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dataFromParent is inherited from BaseFragment; when it is null, purpose stays null and
        // LoginReg2 receives null for the key.
        if (dataFromParent != null) {
            Bundle bundle = dataFromParent.getBundle();
            purpose = bundle.getString("LOGIN_PURPOSE_KEY");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_reg1, container, false);
        unbinder = ButterKnife.bind(this, view);

        loginActivity = (LoginActivity) getActivity();
        // Any exception during setup is printed and the view is still returned. initRecylerView
        // runs before checkUniversities, so the adapter exists by the time the fetch callback
        // calls refreshCv.
        try {
            initTitleBar();
            initSearchView();
            initRecylerView();
            initSideBar();
            // On recreation, for example after returning from LoginReg2, the kept data is reused.
            // The new adapter receives contactsArray, which still holds the last filtered
            // contents.
            if (contactsArrayOriginal.size() != 0) {//使用原有数据
                Log.e(TAG, "data exists~~~~~~~~~~~~~~~~~~~~~contactsArray.size() = " + contactsArray.size());
            } else {
                checkUniversities();//拉取数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
    }

    private void initTitleBar() {
        titleBar.title.setText(getString(R.string.str_login_1_title));
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
    }

    private void initSearchView() {
        searchBar.setOnSearchAction(new HissSearchBar.OnSearchAction() {
            @Override
            public void onSearch() {
                // Captures the text at the moment of the search action; typing afterwards changes
                // nothing until the next search.
                filterText = searchBar.getEditText().getText().toString();
                refreshCv();
            }

            @Override
            public void onCancel() {
                // Clearing the filter makes filterAction return the full original list.
                filterText = "";
                refreshCv();
            }

            @Override
            public void onFocused() {
            }

            @Override
            public void onLoseFocus() {
            }
        });
        searchBar.setHintText("搜索");
    }

    /**
     * With an empty filter, this returns the input list itself. Otherwise it builds a new list of
     * contacts whose university name contains filterText, compared case-sensitively. For example,
     * filter "Tech" keeps "Tech University" but drops "tech institute".
     */
    private List<Contact> filterAction(List<Contact> beforeFilter) {
        if (!TextUtils.isEmpty(filterText)) {
            List<Contact> afterFilter = new ArrayList<>();
            for (Contact user : beforeFilter) {
                if ((user.getUnversity().getName()).contains(filterText)) {
                    afterFilter.add(user);
                }
            }
            beforeFilter = afterFilter;
        }
        return beforeFilter;
    }

    /* 刷新数据 */
    private void refreshCv() {
        // Clearing and refilling keeps the adapter's list instance; the input comes from
        // contactsArrayOriginal, so addAll never reads the list it is filling.
        if (contactsArray == null) {
            contactsArray = new ArrayList<>();
        } else {
            contactsArray.clear();
        }
        contactsArray.addAll(filterAction(contactsArrayOriginal));
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private void initRecylerView() {
        //  初始化RecyclerView
        rvContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        //  设置Adapter
        recyclerViewAdapter = new ContactsRecyclerViewAdapter(contactsArray);
        // A click and a long click both lead to the same selection path.
        recyclerViewAdapter.setOnItemClickLitener(new ContactsRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "@@@@@onItemClick " + position);
                jumpCheck(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Log.e(TAG, "#####onItemLongClick " + position);
                jumpCheck(position);
            }
        });
        rvContacts.setAdapter(recyclerViewAdapter);
    }

    private void initSideBar() {
        sideBar.setTextColor(Color.BLACK);
        sideBar.setMaxOffset(100);
        sideBar.setPosition(0);
        sideBar.setTextAlign(0);
        sideBar.setLazyRespond(false);
        //  初始化WaveSideBar
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                //  选择侧边栏中的字母之后列表应该滚动到相应的字母的位置，以下为实现代码
                //  获取联系人列表中各个项目的字母定位
                for (int i = 0; i < contactsArray.size(); i++) {
                    if (contactsArray.get(i).getIndex().equals(index)) {
                        //  将列表第一个可见项的索引设置为定位到的项目的索引
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }

    private void checkUniversities() {
        HissNetworkInterface.getInstance().getUniversityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject jsonObj) {
                        try {
                            // A null response throws here too, and ends up in the catch below with
                            // the parse-failure toast.
                            LongLog.Logout(jsonObj.toString(4));
                            // Any other type adds nothing, and the list is not refreshed.
                            if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                                /*解析data*/
                                JSONArray dataArray = jsonObj.getJSONArray("data");
                                // Each entry is compared case-insensitively with the key
                                // NumLetterConvert gives for each i from 1 to 26. The Contact is
                                // indexed by that key, not by the raw firstLetter. An entry
                                // matching no key is skipped, and list order follows the server's
                                // order. A missing field throws and ends the loop: contacts
                                // already added stay in contactsArrayOriginal, but refreshCv is
                                // not reached.
                                for (int j = 0; j < dataArray.length(); j++) {
                                    JSONObject dataObj = dataArray.getJSONObject(j);
                                    for (int i = 1; i < 27; i++) {
                                        String key = NumLetterConvert.numToHighLetter(i);
                                        if (dataObj.getString("firstLetter").equalsIgnoreCase(key)) {
                                            University u = new University();
                                            u.setId(dataObj.getString("universityId"));
                                            u.setName(dataObj.getString("universityName"));
                                            // parseBoolean returns true only for "true" in any
                                            // letter case; any other string, or null, gives false.
                                            u.setNeedCardId(Boolean.parseBoolean(dataObj.getString("needCardId")));
                                            Contact contact = new Contact(key, u);
                                            contactsArrayOriginal.add(contact);
                                        }
                                    }
                                }
                                // Delivery is already on the main thread, so runOnUiThread runs
                                // refreshCv at once. If the fragment has been detached,
                                // getActivity() returns null and the exception is caught below.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshCv();
                                    }
                                });
                            }
                            Log.e(TAG, "contactsArray.size() = " + contactsArray.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                            HissTestToast.show("getUniversityList 数据解析失败");
                        }
                    }
                });
    }

    /**
     * position refers to contactsArray, the filtered list the adapter shows, not the original
     * list. An out-of-range position throws inside the try and is only printed.
     */
    private void jumpCheck(int position) {
        try {
            String name = contactsArray.get(position).getUnversity().getName();
            // A blank or null name shows a toast and keeps the user on this screen.
            if (name == null || name.trim().equals("")) {
                BaseApplication.showToast(getString(R.string.str_please_input_valid_data));
                return;
            }
            //回传数据
            loginActivity.setSelectedUniversity(contactsArray.get(position).getUnversity());
            Bundle bundle = new Bundle();
            bundle.putString("LOGIN_PURPOSE_KEY", this.purpose);
            // The FragmentBundle pairs this fragment with a bundle that forwards the purpose to
            // LoginReg2.
            loginActivity.showOutsideFragment(LoginReg2.newInstance(new FragmentBundle(this, bundle)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
