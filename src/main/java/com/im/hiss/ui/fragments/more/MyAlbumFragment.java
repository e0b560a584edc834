/*
 * Shows the album screen: a title bar with a back action and no option button, plus a request
 * helper for the user's tests. A caller builds the fragment through newInstance, which places a
 * FragmentBundle in its arguments. onCreateView then inflates the layout, binds the title bar and
 * configures it. The binding must run before initTitleBar, since titleBar stays null until then.
 * getAllExam reads the member id and token from shared settings, runs the request on an IO thread
 * and handles the JSON reply on the main thread.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAlbumFragment extends BaseFragment {
    private static final String TAG = MyAlbumFragment.class.getSimpleName();

    HomeActivity homeActivity;

    @BindView(R.id.id_hiss_title_bar)
    HissTitleBar titleBar;

    MomentsPersonalInfoAdapter momentsPersonalInfoAdapter;
    PersonalInfoGridAdapter personalInfoGridAdapter;

    /**
     * Keeping the bundle in the arguments rather than a field lets it survive when the system
     * recreates the fragment through its no-argument constructor; any reader must use the same
     * "DATA_FROME_PARENT" key.
     */
    public static MyAlbumFragment newInstance(FragmentBundle fb) {
        MyAlbumFragment fragment = new MyAlbumFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_more_my_album, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();

        return rootView;
    }

    private void initTitleBar() {
        titleBar.title.setText("相册");

        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back delegates to the host activity, so it behaves like the system back key.
                getActivity().onBackPressed();
            }
        });

        titleBar.hideOption();
    }


    /**
     * 获取用户所有的体测
     */
    private void getAllExam(){
        HashMap urlParams = new HashMap<>();
        urlParams.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS","KEY_MEMBER_ID"));
        urlParams.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
        // subscribeOn moves the network call off the UI thread, and observeOn brings both
        // callbacks back to the main thread.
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

                                // An indent of 4 pretty-prints the reply for the log; toString(4)
                                // can throw JSONException, which the catch below absorbs along
                                // with any lookup failure.
                                LongLog.Logout(obj.toString(4));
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
