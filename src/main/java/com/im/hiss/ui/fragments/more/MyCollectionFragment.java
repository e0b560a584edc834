/*
 * Shows the collection screen: a title bar with back navigation and a search bar whose submit
 * action is checked before a search runs. newInstance places a FragmentBundle in the arguments.
 * onCreateView inflates the layout, binds both bars, then wires the title bar and the search
 * listener; both setup calls need the binding first because the bar fields are null before it.
 * Submitting reads the search text, rejects an empty string with a toast and otherwise passes the
 * text to searchStrategy. getAllExam fetches the user's tests off the main thread using the stored
 * member id and token, and logs the JSON reply.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.adapter.MomentsPersonalInfoAdapter;
import com.im.hiss.ui.adapter.PersonalInfoGridAdapter;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCollectionFragment extends BaseFragment {
    private static final String TAG = MyCollectionFragment.class.getSimpleName();

    HomeActivity homeActivity;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    @BindView(R.id.id_hiss_search_bar)
    HissSearchBar searchBar;

    MomentsPersonalInfoAdapter momentsPersonalInfoAdapter;
    PersonalInfoGridAdapter personalInfoGridAdapter;

    /**
     * Arguments survive system recreation of the fragment, unlike fields; the FragmentBundle is
     * read back under the same "DATA_FROME_PARENT" key.
     */
    public static MyCollectionFragment newInstance(FragmentBundle fb) {
        MyCollectionFragment fragment = new MyCollectionFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_more_my_collection, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Throws ClassCastException if the host activity is not HomeActivity.
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();

        initSearchView();

        return rootView;
    }

    private void initTitleBar() {
        titleBar.title.setText("收藏");

        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleBar.hideOption();
    }

    private void initSearchView(){
        searchBar.setOnSearchAction(new HissSearchBar.OnSearchAction() {
            @Override
            public void onSearch() {
                // The text is read at submit time rather than cached, so it matches what the box
                // holds when the action fires.
                String key = searchBar.getEditText().getText().toString();
                // TextUtils.isEmpty covers both null and a zero-length string; whitespace-only
                // text such as "  " still passes through to searchStrategy.
                if(TextUtils.isEmpty(key)){
                    BaseApplication.showToast("搜索内容不能为空");
                    return;
                }

                searchStrategy(key);
            }

            @Override
            public void onFocused() {

            }

            @Override
            public void onLoseFocus() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void searchStrategy(String key) {
    }

    /**
     * 获取用户所有的体测
     */
    private void getAllExam(){
        HashMap urlParams = new HashMap<>();
        urlParams.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS","KEY_MEMBER_ID"));
        urlParams.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // The request runs on an IO scheduler while both callbacks land on the main thread.
        HissNetworkInterface.getInstance()
                .getAllExam(urlParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetApiCallback<JSONObject>() {

                    @Override
                    public void onError(ApiException ex) {
                        Log.e(TAG,ex.getMessage());
                    }

                    @Override
                    public void onHttpNext(JSONObject obj) {
                        if(obj!=null){

                            try {

                                LongLog.Logout(obj.toString(4));
                                // Checking has first keeps getString from throwing on a reply
                                // without a type key; any other JSON failure falls to the catch.
                                if(obj.has("type")&&obj.getString("type").equals("success")){
                                    obj.getJSONObject("data");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
    }
}
