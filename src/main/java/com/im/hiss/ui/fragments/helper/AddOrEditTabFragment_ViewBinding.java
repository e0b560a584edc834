/*
 * Connects an AddOrEditTabFragment to its title bar, list and side bar by id. It also gives the
 * background container a debounced click listener that calls onMainClick to hide the keyboard.
 * unbind nulls those fields, detaches the listener and drops the target; calling it twice throws.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.ui.R;

public class AddOrEditTabFragment_ViewBinding<T extends AddOrEditTabFragment> implements Unbinder {
  protected T target;

  private View llMainView;

  @UiThread
  public AddOrEditTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
    // The background container has no field on the fragment, so only llMainView keeps it, for
    // detaching in unbind.
    view = Utils.findRequiredView(source, R.id.ll_main, "method 'onMainClick'");
    llMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mRecyclerView = null;
    target.sideBar = null;

    llMainView.setOnClickListener(null);
    llMainView = null;

    this.target = null;
  }
}
