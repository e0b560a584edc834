/*
 * Connects MainFragment's annotated fields to views found under the inflated root view, and sends
 * clicks on the title bar option view to publish(). unbind undoes this and may be called only
 * once.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.hiss.ui.R;

import org.angmarch.views.NiceSpinner;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View publishView;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.id_spinner_activity_type, "field 'spinnerType'", NiceSpinner.class);
    target.spinnerStatus = Utils.findRequiredViewAsType(source, R.id.id_spinner_activity_status, "field 'spinnerStatus'", NiceSpinner.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.id_activity_PullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    publishView = Utils.findRequiredView(source, R.id.id_main_titlebar_option, "method 'publish'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run publish
    // twice.
    publishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.spinnerType = null;
    target.spinnerStatus = null;
    target.pullToRefreshListView = null;

    publishView.setOnClickListener(null);
    publishView = null;

    this.target = null;
  }
}
