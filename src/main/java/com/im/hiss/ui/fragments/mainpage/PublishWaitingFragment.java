/*
 * Shows a page that holds only a title bar: the back arrow is hidden, the title is the home label,
 * and the option text shows a toast when tapped. It also holds getAllExam, which sends the stored
 * member id and token to the server and reads the data object of a successful reply. onCreateView
 * binds the views and must run before initTitleBar, which uses them.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.LongLog;

import com.im.hiss.manager.ApiException;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.manager.NetApiCallback;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishWaitingFragment extends BaseFragment {
	private final static String TAG = PublishWaitingFragment.class.getSimpleName();
	/**
	 * Bound by PublishWaitingFragment_ViewBinding; null after unbind.
	 */
	@BindView(R.id.id_main_titlebar_title) TextView tvTitle;
	@BindView(R.id.id_main_titlebar_back) ImageView ivTitleBack;
	@BindView(R.id.id_main_titlebar_option) TextView tvTitleOption;
	HomeActivity homeActivity;

	/**
	 * Uses the same argument key, "DATA_FROME_PARENT", as MainFragment.newInstance.
	 */
	public static PublishWaitingFragment newInstance(FragmentBundle fb) {
		PublishWaitingFragment fragment = new PublishWaitingFragment();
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
		// Inflates fragment_template, which holds the title bar ids that the three bound fields
		// refer to.
		View view = inflater.inflate(R.layout.fragment_template, container, false);
		unbinder = ButterKnife.bind(this, view);
		homeActivity = (HomeActivity) getActivity();
		initTitleBar();
		return view;
	}
	private void initTitleBar() {
		// The back arrow is hidden, but its listener is still set, so showing the arrow would go
		// back through the host Activity.
		ivTitleBack.setVisibility(View.GONE);
		ivTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		tvTitle.setText(getString(R.string.str_ha_bottom1_home));
		tvTitleOption.setText(getString(R.string.str_main_l1_publish));
		tvTitleOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseApplication.showToast("点击了发布");
			}
		});
	}

	private void getAllExam() {

		HashMap map = new HashMap();
		// Both values come from the "HISS_SPORTS_TEST_SETTINGS" preferences, and the member id is
		// sent under the "studentId" key.
		map.put("studentId", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
		map.put("token", HissSpManager.getStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
		// Subscribed on the IO scheduler and observed on the main thread, so the callbacks may
		// touch views.
		HissNetworkInterface.getInstance().getAllExam(map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new NetApiCallback<JSONObject>() {
					@Override
					public void onError(ApiException e) {
						// Errors are only logged.
						Log.e(TAG, e.getMessage());
					}
					@Override
					public void onHttpNext(JSONObject jsonObj) {
						try {
							if (jsonObj != null) {
								LongLog.Logout(jsonObj.toString(4));
								// Only a reply whose "type" is "success" is read; JSON errors in
								// it are caught and printed.
								if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
									JSONObject data = jsonObj.getJSONObject("data");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
