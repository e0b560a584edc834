/*
 * Binds a MessageRemindFragment to its view. It fills the fragment's title bar, two text views and
 * switch, and forwards clicks on the switch and on the set-time row to their handlers. unbind
 * nulls those fields, detaches both listeners and throws if called a second time.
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
import com.kyleduo.switchbutton.SwitchButton;

public class MessageRemindFragment_ViewBinding<T extends MessageRemindFragment> implements Unbinder {
  protected T target;

  private View switchButtonView;

  private View setTimeView;

  @UiThread
  public MessageRemindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    target.setTime = Utils.findRequiredViewAsType(source, R.id.tv_set_time_result, "field 'setTime'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.switch_button, "field 'switch_button' and method 'onSwitchButtonClick'");
    target.switch_button = Utils.castView(view, R.id.switch_button, "field 'switch_button'", SwitchButton.class);
    switchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchButtonClick();
      }
    });
    // The set-time row is looked up only to receive a click listener. The fragment has no field
    // for it, so nothing is cast or assigned.
    view = Utils.findRequiredView(source, R.id.ll_set_time, "method 'onSetTimeClick'");
    setTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetTimeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.setTime = null;
    target.tv_state = null;
    target.switch_button = null;

    // Both listeners capture target, so they are removed before the views are dropped; otherwise a
    // retained view would keep the fragment reachable.
    switchButtonView.setOnClickListener(null);
    switchButtonView = null;
    setTimeView.setOnClickListener(null);
    setTimeView = null;

    this.target = null;
  }
}
