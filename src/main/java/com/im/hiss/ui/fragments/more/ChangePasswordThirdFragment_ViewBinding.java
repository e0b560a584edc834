/*
 * Connects ChangePasswordThirdFragment's three view fields and its onMainClick and onCompleteClick
 * handlers to a view tree. Each view is looked up by id as required, and each click goes through
 * DebouncingOnClickListener so quick repeated taps are dropped. unbind nulls the fields, removes
 * both listeners and clears target; a second unbind throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

/**
 * Created with ButterKnife.
 */

public class ChangePasswordThirdFragment_ViewBinding<T extends ChangePasswordThirdFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener it set on this view.
   */
  private View view2131755445;
  private View view2131755471;

  @UiThread
  public ChangePasswordThirdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.password_confirm = Utils.findRequiredViewAsType(source, R.id.et_password_confirm, "field 'password_confirm'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onMainClick'");
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onCompleteClick'");
    view2131755471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCompleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.password = null;
    target.password_confirm = null;

    view2131755445.setOnClickListener(null);
    view2131755445 = null;
    view2131755471.setOnClickListener(null);
    view2131755471 = null;

    this.target = null;
  }
}
