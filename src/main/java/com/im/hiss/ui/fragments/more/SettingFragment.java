/*
 * Edits three on/off chat settings that are kept both in shared preferences and on the server.
 * onCreateView binds the views, sets the switches from preferences and wires the title bar. The
 * option button sends each switch as "1" or "0", together with the stored member id and token.
 * Only after the server reports success are the same values written back to preferences and the
 * screen closed, so local values stay unchanged when a request fails.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseFragment {
  private String TAG = SettingFragment.class.getSimpleName();

  @BindView(R.id.title_bar_view) HissTitleBar titleBar;
  @BindView(R.id.switch_button_1) SwitchButton switch_button_1;
  @BindView(R.id.switch_button_2) SwitchButton switch_button_2;
  @BindView(R.id.switch_button_3) SwitchButton switch_button_3;

  private String memberId;
  /**
   * Copies of the stored values taken at load time; the switches themselves are read again when
   * sending.
   */
  private boolean isSwitch1Checked, isSwitch2Checked, isSwitch3Checked;

  HomeActivity homeActivity;


  public static SettingFragment newInstance(FragmentBundle fragmentBundle) {
    SettingFragment moreFragment = new SettingFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("DATA_FROME_PARENT", fragmentBundle);
    moreFragment.setArguments(bundle);
    return moreFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast assumes the host is a HomeActivity; any other host throws ClassCastException here.
    homeActivity = (HomeActivity) getActivity();
    memberId = HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_setting, container, false);
    unbinder = ButterKnife.bind(this, view);
    initData();
    initTitleBar();
    return view;
  }

  private void initData() {
    // A switch starts on only when the stored string is exactly "1"; any other stored value, such
    // as "0" or "true", leaves it off.
    isSwitch1Checked = HissSpManager.getStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "cexam").equals("1");
    isSwitch2Checked = HissSpManager.getStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "csearch").equals("1");
    isSwitch3Checked = HissSpManager.getStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "calbum").equals("1");
    switch_button_1.setChecked(isSwitch1Checked);
    switch_button_2.setChecked(isSwitch2Checked);
    switch_button_3.setChecked(isSwitch3Checked);
  }

  /**
   * Turns a switch into the server's string form: checked gives "1" and unchecked gives "0".
   */
  private String checkedResult(SwitchButton switchButton) {
    return switchButton.isChecked() ? "1" : "0";
  }

  private void initTitleBar() {
    titleBar.title.setText("聊天设置");
    titleBar.optionText.setText("确定");
    titleBar.optionText.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sendConfig(checkedResult(switch_button_1),
                checkedResult(switch_button_2),
                checkedResult(switch_button_3));
      }
    });
    titleBar.setBackAction(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });
  }

  /**
   * The null checks allow any of the three settings to be left out. The option button always
   * passes "1" or "0", so all three are sent in practice. The parameters are final so the callback
   * can reuse them for the local write.
   */
  private void sendConfig(final String b1, final String b2, final String b3) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("memberId", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
    params.put("token", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));
    if (b1 != null) {
      params.put("cexam", b1);
    }
    if (b2 != null) {
      params.put("csearch", b2);
    }
    if (b3 != null) {
      params.put("calbum", b3);
    }
    // "cinfo" is always sent as "1", whatever the switches show.
    params.put("cinfo", "1");
    // Although observeOn comes first, the request still runs on IO because subscribeOn acts on the
    // source wherever it appears; observeOn delivers the callback on the main thread.
    HissNetworkInterface.getInstance().moreEditConfig(params)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new NetApiCallback<JSONObject>() {

          @Override
          protected void onError(ApiException ex) {
            // A failure only logs; no toast appears and the screen stays open.
            Log.e(TAG, ex.getMessage());
          }

          @Override
          public void onHttpNext(JSONObject jsonObj) {
            try {
              // A null reply throws here and ends in the catch, which shows the failure toast.
              LongLog.Logout(jsonObj.toString(4));
              if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                // Preferences are updated only for keys that were sent, keeping local and server
                // values in step; for example, sending cexam "0" stores "0" under "cexam", which
                // initData then reads as off.
                if (b1 != null) {
                  HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "cexam", b1);
                }
                if (b2 != null) {
                  HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "csearch", b2);
                }
                if (b3 != null) {
                  HissSpManager.setStringValue(getActivity(), "HISS_SPORTS_TEST_SETTINGS", "calbum", b3);
                }
                BaseApplication.showToast("设置成功");
                getActivity().onBackPressed();
              } else {
                BaseApplication.showToast("设置失败");
              }
            } catch (Exception e) {
              e.printStackTrace();
              BaseApplication.showToast("设置失败");
            }
          }
        });
  }
}
