/*
 * Finds the title bar in SettingPhonePwChangeFragment's layout and assigns it to the fragment,
 * throwing if the id is missing or the view has the wrong type; unbind clears that field and the
 * target reference.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class SettingPhonePwChangeFragment_ViewBinding<T extends SettingPhonePwChangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingPhonePwChangeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind sets target to null on its way out, so calling it twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
