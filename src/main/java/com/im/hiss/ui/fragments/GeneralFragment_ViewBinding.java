/*
 * Finds GeneralFragment's tab layout by id when constructed and stores it in the fragment. unbind
 * clears that field.
 */
package com.im.hiss.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.im.hiss.ui.R;

public class GeneralFragment_ViewBinding<T extends GeneralFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GeneralFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTabLayout_1 = Utils.findRequiredViewAsType(source, R.id.id_tl_1, "field 'mTabLayout_1'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout_1 = null;

    this.target = null;
  }
}
