/*
 * Binds the title bar and three SwitchButton views into SettingFragment and nulls them on unbind.
 * Each lookup throws at bind time, naming the field, when the id is absent or has another type, so
 * the layout and the field types must match. unbind is single-use: it clears target, and a second
 * call throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This title bar uses the id title_bar_view rather than id_hiss_title_bar, so the fragment's
    // layout must provide it under that name.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    target.switch_button_1 = Utils.findRequiredViewAsType(source, R.id.switch_button_1, "field 'switch_button_1'", SwitchButton.class);
    target.switch_button_2 = Utils.findRequiredViewAsType(source, R.id.switch_button_2, "field 'switch_button_2'", SwitchButton.class);
    target.switch_button_3 = Utils.findRequiredViewAsType(source, R.id.switch_button_3, "field 'switch_button_3'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.switch_button_1 = null;
    target.switch_button_2 = null;
    target.switch_button_3 = null;

    this.target = null;
  }
}
