/*
 * Copies two views of the fragment's inflated layout into its titleBar and recyclerView fields,
 * and later clears them. The constructor must run on the UI thread with the layout's root view,
 * and each lookup throws if the id is absent or the view has another type. unbind nulls both
 * fields and then target, so a second call throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

/**
 * Binds the title bar and the member list; a missing or wrong-typed view throws at bind time.
 */
public class GroupMemberSelectionFragment_ViewBinding<T extends GroupMemberSelectionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupMemberSelectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_group_member_selection_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.recyclerView = null;

    this.target = null;
  }
}
