/*
 * Butter Knife view binding for MessageFragment. The constructor finds the search bar and the
 * pull-to-refresh list in the inflated layout and stores them in the fragment's fields; it fails
 * if either view is missing or of the wrong type. unbind sets those fields back to null and may be
 * called only once.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.hiss.ui.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.id_chat_main_search_bar, "field 'searchBar'", HissSearchBar.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.id_chat_message_PullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBar = null;
    target.pullToRefreshListView = null;

    this.target = null;
  }
}
