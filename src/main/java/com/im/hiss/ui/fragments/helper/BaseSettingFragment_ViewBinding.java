/*
 * Connects BaseSettingFragment's annotated fields and click methods to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id and fails if a
 * required one is missing, and it keeps both clickable views so that unbind can detach their
 * listeners.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class BaseSettingFragment_ViewBinding<T extends BaseSettingFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the choose_term view; the next field does the
   * same for choose_week.
   */
  private View view2131755460;

  private View view2131755462;

  @UiThread
  public BaseSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    target.choose_term_result = Utils.findRequiredViewAsType(source, R.id.choose_term_result, "field 'choose_term_result'", TextView.class);
    target.choose_week_result = Utils.findRequiredViewAsType(source, R.id.choose_week_result, "field 'choose_week_result'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_term, "method 'onChooseTermClick'");
    view2131755460 = view;
    // A debounced listener, so a rapid second tap does not call the handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseTermClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_week, "method 'onChooseWeekClick'");
    view2131755462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseWeekClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.choose_term_result = null;
    target.choose_week_result = null;

    view2131755460.setOnClickListener(null);
    view2131755460 = null;
    view2131755462.setOnClickListener(null);
    view2131755462 = null;

    this.target = null;
  }
}
