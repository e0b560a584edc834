/*
 * Wires three views of the fragment's layout into its fields: the RecyclerView, the WaveSideBar
 * and the title bar. Each lookup runs in the constructor on the UI thread and throws when its id
 * is missing or its type differs. unbind nulls the same three fields and finally target.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.ui.R;

/**
 * Binds the views of ChooseMembersFragment by id; each lookup throws when the layout lacks the
 * id or the view has another type. unbind clears the fields.
 */
public class ChooseMembersFragment_ViewBinding<T extends ChooseMembersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseMembersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks bindings that are already cleared, so a second unbind stops here
    // instead of touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.sideBar = null;
    target.titleBar = null;

    this.target = null;
  }
}
