/*
 * Lets the user type feedback and send it to the server. The title bar's option button checks the
 * text and then calls editFeedback. editFeedback builds a parameter map from the text, the user id
 * and a university id read from shared preferences, and sends it on an IO thread with results
 * delivered on the main thread. A success reply shows a toast and leaves the screen; any other
 * reply shows the server's message.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.FontHelper;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.KeyBoardUtils;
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

public class SettingFeedbackFragment extends BaseFragment {

  private static final String TAG = SettingFeedbackFragment.class.getSimpleName();

  @BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;
  @BindView(R.id.id_more_setting_feedback_et) EditText feedbackEt;
  @BindView(R.id.id_more_setting_feedback_icon) TextView feedbackIcon;

  HomeActivity homeActivity;

  public static SettingFeedbackFragment newInstance(FragmentBundle fragmentBundle) {
    SettingFeedbackFragment settingFeedbackFragment = new SettingFeedbackFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("DATA_FROME_PARENT", fragmentBundle);
    settingFeedbackFragment.setArguments(arguments);
    return settingFeedbackFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_more_feedback, container, false);
    // The cast assumes the host is a HomeActivity, which the back action later passes to
    // KeyBoardUtils; any other host throws ClassCastException here.
    unbinder = ButterKnife.bind(this, view);
    homeActivity = (HomeActivity) getActivity();
    initTitleBar();
    FontHelper.injectFont(feedbackIcon);
    return view;
  }

  private void initTitleBar() {
    titleBar.title.setText("意见反馈");
    titleBar.setBackAction(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View view) {
        KeyBoardUtils.hideKeyBoard(homeActivity, feedbackEt);
        getActivity().onBackPressed();
      }
    });

    titleBar.optionText.setText("确定");
    titleBar.optionText.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Submission is refused for empty text and for text equal to the fixed prompt string, so a
        // user who leaves the prompt unchanged gets the toast instead of a request; text of only
        // spaces still passes.
        if (!feedbackEt.getText().toString().equals("") && !feedbackEt.getText().toString().equals("我们应该如何改进")) {
          editFeedback();
        } else {
          BaseApplication.showToast("请输入优化建议");
        }
      }
    });
  }

  private void editFeedback() {
    // Values are typed as Object so the numeric type 2 can sit beside the string values.
    HashMap<String, Object> params = new HashMap<>();
    params.put("customerId", BaseApplication.getID());
    params.put("content", feedbackEt.getText().toString());
    params.put("title", "来自Android学生客户端的意见反馈");
    // The university id comes from the same preferences file SettingFragment uses; whatever
    // getStringValue returns for an unset key is sent as is.
    params.put("universityId", HissSpManager.getStringValue(getContext(), "HISS_SPORTS_TEST_SETTINGS", "UNIVERSITY_ID"));
    params.put("type", 2);
    // subscribeOn moves the request onto the IO scheduler and observeOn brings the callbacks back
    // to the main thread, which the toasts and onBackPressed need.
    HissNetworkInterface.getInstance().editFeedback(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new NetApiCallback<JSONObject>() {

          @Override
          public void onError(ApiException e) {
            // Errors are only logged; the user sees no message and stays on the screen.
            Log.e(TAG, e.getMessage());
          }

          @Override
          public void onHttpNext(JSONObject jsonObj) {
            // A null body is ignored without any message to the user.
            if (jsonObj != null) {
              try {
                LongLog.Logout(jsonObj.toString(4));
                // A reply counts as success only when its "type" field equals "success". A missing
                // type or any other value falls to the else branch, which shows the reply's
                // "message"; if that field is also missing, getString throws and the catch only
                // prints it.
                if (jsonObj.has("type") && jsonObj.getString("type").equals("success")) {
                  BaseApplication.showToast("提交成功");
                  getActivity().onBackPressed();
                } else {
                  BaseApplication.showToast(jsonObj.getString("message"));
                }
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          }
        });
  }
}
