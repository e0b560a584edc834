/*
 * Binds the title bar and the version text view into SettingAboutUsFragment and clears both on
 * unbind. unbind may run only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class SettingAboutUsFragment_ViewBinding<T extends SettingAboutUsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingAboutUsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time with a message naming the field if the id is missing or the view has the
    // wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.versionView = Utils.findRequiredViewAsType(source, R.id.id_about_us_version, "field 'versionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.versionView = null;
    this.target = null;
  }
}
