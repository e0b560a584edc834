/*
 * Binds SignedPeopleFragment's three title bar fields to views in its layout and clears them on
 * unbind. It installs no click listeners, so the fragment attaches its own in initTitleBar.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

public class SignedPeopleFragment_ViewBinding<T extends SignedPeopleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SignedPeopleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing or has the
    // wrong type.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvTitleOption = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_option, "field 'tvTitleOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvTitleOption = null;

    this.target = null;
  }
}
