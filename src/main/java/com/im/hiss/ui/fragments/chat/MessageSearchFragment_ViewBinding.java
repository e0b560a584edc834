/*
 * Butter Knife view binding for MessageSearchFragment. The constructor finds the title bar, the
 * search bar and the result RecyclerView in the inflated layout and assigns them to the fragment's
 * fields; it fails if any of them is missing or has the wrong type. unbind sets all three fields
 * back to null and drops the target, so it works once only.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class MessageSearchFragment_ViewBinding<T extends MessageSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_search_bar, "field 'searchBar'", HissSearchBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_message_search_result_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.searchBar = null;
    target.recyclerView = null;

    this.target = null;
  }
}
