/*
 * Connects AddressInfoFragment's bound fields and click handler to views in its inflated layout
 * and releases them again. The constructor looks up each view by id, failing when a view is
 * missing or of the wrong type, and routes clicks on the new-address button through a debouncing
 * listener to onNewAddressClick. unbind clears the fragment's view fields and the listener and can
 * succeed once.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class AddressInfoFragment_ViewBinding<T extends AddressInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from the new-address button.
   */
  private View view2131755662;

  @UiThread
  public AddressInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.mListVIewAddress = Utils.findRequiredViewAsType(source, R.id.id_more_address_info_listview, "field 'mListVIewAddress'", ListView.class);
    view = Utils.findRequiredView(source, R.id.id_more_address_info_layout_btn, "method 'onNewAddressClick'");
    view2131755662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mListVIewAddress = null;

    view2131755662.setOnClickListener(null);
    view2131755662 = null;

    this.target = null;
  }
}
