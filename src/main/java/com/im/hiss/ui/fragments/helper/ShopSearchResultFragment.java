/*
 * Inflates the fragment_more_modify layout, binds it, and stores the host as a HomeActivity, then
 * calls initTitleBar, which has an empty body. getAllExam sends the stored member id, as
 * studentId, and token from the HISS_SPORTS_TEST_SETTINGS preferences. The request runs on the io
 * scheduler, and its callbacks come back on the main thread. On a success reply the data object is
 * read and its result dropped; other replies are only logged.
 */
package com.im.hiss.ui.fragments.helper;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopSearchResultFragment extends BaseFragment {
    private static final String TAG = ShopSearchResultFragment.class.getSimpleName();

    HomeActivity homeActivity;

    public static ShopSearchResultFragment newInstance(FragmentBundle fb) {
        ShopSearchResultFragment fragment = new ShopSearchResultFragment();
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
        View view = inflater.inflate(R.layout.fragment_more_modify, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The host must be a HomeActivity; any other activity makes this cast throw.
        homeActivity = (HomeActivity) getActivity();

        initTitleBar();

        return view;
    }

    private void initTitleBar()
    {
    }

    private void getAllExam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Member id and token are read from one preferences file, and the member id is sent under
        // the key studentId.
        params.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        params.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        // The request runs on an io thread, while onError and onHttpNext are delivered on the main
        // thread through observeOn.
        HissNetworkInterface.getInstance().getAllExam(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new NetApiCallback<JSONObject>() {
            @Override
            public void onError(ApiException e) {
                Log.e(TAG, e.getMessage());
            }

            @Override
            public void onHttpNext(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        LongLog.Logout(jsonObject.toString(4));
                        if (jsonObject.has("type") &&
                                jsonObject.getString("type").equals("success")) {

                            // If data is absent or is not a JSON object this call throws, and the
                            // catch below prints the stack trace.
                            jsonObject.getJSONObject("data");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
