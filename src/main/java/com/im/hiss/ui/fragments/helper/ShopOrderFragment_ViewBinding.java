/*
 * Connects ShopOrderFragment's ivBack and tabLayout fields to views in its inflated layout, and
 * clears them again when unbinding. ButterKnife.bind builds this object and returns it as the
 * Unbinder the fragment stores.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.im.hiss.ui.R;

public class ShopOrderFragment_ViewBinding<T extends ShopOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has a different view type, and names
    // the quoted field in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.id_shop_titlebar_back, "field 'ivBack'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.id_shop_title_selector, "field 'tabLayout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tabLayout = null;

    this.target = null;
  }
}
