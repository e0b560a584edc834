/*
 * Connects ChangePasswordSecondFragment's four view fields and its two click handlers to a view
 * tree, and undoes this on unbind. The constructor looks up each view by id with the required-view
 * helpers and wraps onMainClick and onNext in DebouncingOnClickListener, which drops taps that
 * follow one another too quickly. unbind nulls the fields, detaches both listeners and clears
 * target, so a second call throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

/**
 * Created with ButterKnife.
 */

public class ChangePasswordSecondFragment_ViewBinding<T extends ChangePasswordSecondFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View view2131755445;
  private View view2131755464;

  @UiThread
  public ChangePasswordSecondFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'tv_phone_number'", TextView.class);
    target.tv_send_again = Utils.findRequiredViewAsType(source, R.id.send_again, "field 'tv_send_again'", TextView.class);
    target.et_activate_code = Utils.findRequiredViewAsType(source, R.id.et_activate_code, "field 'et_activate_code'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onMainClick'");
    view2131755445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onNext'");
    view2131755464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tv_phone_number = null;
    target.tv_send_again = null;
    target.et_activate_code = null;

    view2131755445.setOnClickListener(null);
    view2131755445 = null;
    view2131755464.setOnClickListener(null);
    view2131755464 = null;

    this.target = null;
  }
}
