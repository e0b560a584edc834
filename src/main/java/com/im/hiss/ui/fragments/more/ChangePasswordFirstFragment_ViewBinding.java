/*
 * Connects ChangePasswordFirstFragment's bound fields and click handlers to views in its inflated
 * layout and releases them again. The constructor looks up the title bar and phone field by id,
 * failing when a view is missing or of the wrong type, and routes clicks on the main layout and
 * the Next button through debouncing listeners to onMainClick and onNextClick. unbind clears the
 * fragment's view fields and both listeners and can succeed once.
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

public class ChangePasswordFirstFragment_ViewBinding<T extends ChangePasswordFirstFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the main layout.
   */
  private View mainLayoutView;

  /**
   * Kept so unbind can detach the listener from the Next button.
   */
  private View nextView;

  @UiThread
  public ChangePasswordFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'phoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onMainClick'");
    mainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'onNextClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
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
    target.phoneNumber = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it.
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
