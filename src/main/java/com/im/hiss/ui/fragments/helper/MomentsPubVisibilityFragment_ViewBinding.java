/*
 * Connects MomentsPubVisibilityFragment to its layout: the constructor finds the four title bar
 * and list views by id and stores them in the fragment's fields, and unbind clears them again. It
 * must be built after the layout is inflated, and unbind may be called only once.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

public class MomentsPubVisibilityFragment_ViewBinding<T extends MomentsPubVisibilityFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MomentsPubVisibilityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the inflated view or refers to a view of another type.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvTitleOption = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_option, "field 'tvTitleOption'", ImageView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.id_moments_visibility_expendlist, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvTitleOption = null;
    target.expandableListView = null;

    // Clearing target last makes any further unbind call fail the null check above.
    this.target = null;
  }
}
