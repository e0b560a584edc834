/*
 * Shows a screen with a title bar and the app's version name. newInstance stores the caller's
 * FragmentBundle in the arguments. onCreateView inflates the layout, binds the views, sets up the
 * title bar with a back action and no option button, and then fills in the version text.
 */
package com.im.hiss.ui.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissVersion;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseApplication;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

public class SettingAboutUsFragment extends BaseFragment {

  private static final String TAG = SettingAboutUsFragment.class.getSimpleName();

  @BindView(R.id.id_hiss_title_bar) HissTitleBar titleBar;
  @BindView(R.id.id_about_us_version) TextView versionView;

  HomeActivity homeActivity;

  /**
   * The bundle is stored under the key "DATA_FROME_PARENT"; any code that reads it back must use
   * the same spelling.
   */
  public static SettingAboutUsFragment newInstance(FragmentBundle fragmentBundle) {
    SettingAboutUsFragment settingAboutUsFragment = new SettingAboutUsFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("DATA_FROME_PARENT", fragmentBundle);
    settingAboutUsFragment.setArguments(arguments);
    return settingAboutUsFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_more_about_us, container, false);
    // Binding has to come before initTitleBar and the version text, since both use bound fields;
    // the returned Unbinder is kept in the inherited unbinder field.
    unbinder = ButterKnife.bind(this, view);
    homeActivity = (HomeActivity) getActivity();
    // An exception from the title bar setup or the version lookup is printed and swallowed, so the
    // view is still returned, possibly with the version text left unset.
    try {
      initTitleBar();
      versionView.setText(HissVersion.getVersionName(BaseApplication.con));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  private void initTitleBar() {
    titleBar.title.setText("关于我们");
    titleBar.setBackAction(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Back hands control to the activity's own back handling instead of removing the fragment
        // here.
        getActivity().onBackPressed();
      }
    });
    titleBar.hideOption();
  }
}
