/*
 * Binds the title bar view of a PersonalTagFragment's layout to its titleBar field and clears that
 * field again on unbind, which may run only once. A missing or differently typed title bar view
 * makes the constructor throw an IllegalStateException.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class PersonalTagFragment_ViewBinding<T extends PersonalTagFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalTagFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;

    this.target = null;
  }
}
