/*
 * Connects GroupSettingFragment's title bar and its three switches to an inflated layout for
 * ButterKnife. The constructor assigns each required view to the target, and unbind clears them
 * and drops the target.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.rey.material.widget.Switch;

public class GroupSettingFragment_ViewBinding<T extends GroupSettingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupSettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    // The views must be com.rey.material Switch widgets; a layout using another Switch class fails
    // the type check and throws.
    target.switchInvite = Utils.findRequiredViewAsType(source, R.id.switch_allow_invite, "field 'switchInvite'", Switch.class);
    target.switchApplyable = Utils.findRequiredViewAsType(source, R.id.switch_allow_apply, "field 'switchApplyable'", Switch.class);
    target.switchVerify = Utils.findRequiredViewAsType(source, R.id.switch_verify, "field 'switchVerify'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind is called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.switchInvite = null;
    target.switchApplyable = null;
    target.switchVerify = null;

    this.target = null;
  }
}
