/*
 * Binds the views of SettingsFragment. The constructor finds each annotated view in the inflated
 * layout by its id, casts it to the field's type and assigns it to the fragment; unbind sets the
 * same eight fields back to null. ButterKnife.bind creates this binder, and the fragment keeps the
 * returned Unbinder so it can drop its view references later.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.rey.material.widget.Switch;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingsFragment_ViewBinding(T target, View source) {
    // Kept so unbind can reach the fragment; a null value here also shows that unbind has already
    // run.
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is not in
    // the layout or the view has another type, so a mismatched layout fails when binding runs.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.id_more_settings_phone_num_btn, "field 'phoneNum'", LinearLayout.class);
    target.phoneNumShower = Utils.findRequiredViewAsType(source, R.id.id_more_settings_phone_num_shower, "field 'phoneNumShower'", TextView.class);
    target.changPw = Utils.findRequiredViewAsType(source, R.id.id_more_settings_change_pw_btn, "field 'changPw'", LinearLayout.class);
    target.switchValidation = Utils.findRequiredViewAsType(source, R.id.switch_validation, "field 'switchValidation'", Switch.class);
    target.switchThreePics = Utils.findRequiredViewAsType(source, R.id.switch_three_pics, "field 'switchThreePics'", Switch.class);
    target.feedBack = Utils.findRequiredViewAsType(source, R.id.id_more_settings_feedback_btn, "field 'feedBack'", LinearLayout.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.id_more_settings_about_us_btn, "field 'aboutUs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so unbind may run at most once for each
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.phoneNum = null;
    target.phoneNumShower = null;
    target.changPw = null;
    target.switchValidation = null;
    target.switchThreePics = null;
    target.feedBack = null;
    target.aboutUs = null;

    // Clearing target last is what makes the guard above throw on any later call.
    this.target = null;
  }
}
