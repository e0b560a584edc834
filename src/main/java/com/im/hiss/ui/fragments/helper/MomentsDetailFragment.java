/*
 * Inflates the moments detail layout, binds it and keeps the hosting HomeActivity; the title-bar
 * setup is empty. getAllExam requests all exams for the stored member. It reads the member id and
 * token from shared preferences, runs the call on an IO thread, and handles the JSON reply on the
 * main thread. Errors are logged, and a successful reply is pretty-printed to the log.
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
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MomentsDetailFragment extends BaseFragment
{
	private static final String TAG = MomentsDetailFragment.class.getSimpleName();


	HomeActivity homeActivity;

	public static MomentsDetailFragment newInstance(FragmentBundle fb)
	{
		MomentsDetailFragment fragment = new MomentsDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable("DATA_FROME_PARENT", fb);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_moments_detail, container, false);
		unbinder = ButterKnife.bind(this, view);
		homeActivity = (HomeActivity)getActivity();
		initTitleBar();
		return view;
	}


	private void initTitleBar()
	{
	}


	//获取所有考试
	private void getAllExam()
	{
		// Both values come from the HISS_SPORTS_TEST_SETTINGS preferences through HissSpManager
		// and are sent as studentId and token.
		Map<String ,String> map = new HashMap<>();
		map.put("studentId", HissSpManager.getStringValue(getActivity() ,
			"HISS_SPORTS_TEST_SETTINGS" , "KEY_MEMBER_ID"));
		map.put("token" , HissSpManager.getStringValue(getActivity() ,
			"HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
		// subscribeOn moves the request off the main thread, and observeOn brings the callbacks
		// back to it so they may touch views.
		HissNetworkInterface.getInstance().getAllExam(map)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new NetApiCallback<JSONObject>()
			{
				@Override
				public void onError(ApiException e)
				{
					Log.e(TAG, e.getMessage());
				}
				@Override
				public void onHttpNext(JSONObject jsonObj)
				{
					// A null reply is skipped silently, with nothing logged.
					if (jsonObj != null) {
						try {
							LongLog.Logout(jsonObj.toString(4));
							// Checking with has first avoids a JSONException from getString when
							// the reply has no type field.
							if (jsonObj.has("type")) {
								if (jsonObj.getString("type").equals("success")) {
									// getJSONObject throws JSONException when data is missing or
									// is not an object. The catch below absorbs that, along with
									// any failure in toString.
									jsonObj.getJSONObject("data");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
	}
}
