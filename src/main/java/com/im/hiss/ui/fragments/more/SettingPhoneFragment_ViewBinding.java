/*
 * Connects SettingPhoneFragment's views and click handler to its inflated layout and undoes that
 * on unbind. The constructor finds the title bar and number views by id, throwing if either is
 * missing or has the wrong type, and routes clicks on the phone row to onPhoneNumberClick; unbind
 * clears the same fields and removes the listener.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class SettingPhoneFragment_ViewBinding<T extends SettingPhoneFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the phone row.
   */
  private View view2131755690;

  @UiThread
  public SettingPhoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_more_setting_phone_btn, "method 'onPhoneNumberClick'");
    view2131755690 = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap opens only one action sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNumberClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.phonenumber = null;

    view2131755690.setOnClickListener(null);
    view2131755690 = null;

    this.target = null;
  }
}
