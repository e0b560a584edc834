/*
 * Assigns the fragment's title bar and its ListView of requests from an inflated layout, on the UI
 * thread, failing immediately if either id is absent or has another type. unbind sets both fields
 * to null, then drops target, so a repeated unbind throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

/**
 * Binds the title bar and the request list; a missing or wrong-typed view throws at bind time.
 */
public class PhoneBookNewFriendsFragment_ViewBinding<T extends PhoneBookNewFriendsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneBookNewFriendsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_new_friend_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.listView = null;

    this.target = null;
  }
}
