/*
 * Looks up LoginReg1's title bar, search bar, side bar and contact list by id and stores them in
 * its fields; unbind nulls those fields. The constructor throws if any required id is missing or
 * has the wrong type. No click listeners are attached, so unbind only clears fields.
 */
package com.im.hiss.ui.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.ui.R;

public class LoginReg1_ViewBinding<T extends LoginReg1> implements Unbinder {
  protected T target;

  @UiThread
  public LoginReg1_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.id_chat_main_search_bar, "field 'searchBar'", HissSearchBar.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.id_login_contacts, "field 'rvContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared last, a second call finds it null and throws instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.searchBar = null;
    target.sideBar = null;
    target.rvContacts = null;

    this.target = null;
  }
}
