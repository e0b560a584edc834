/*
 * Connects a PhoneBookFragment to its layout. The constructor finds each view by id and stores it
 * in the fragment's fields. For the three entry rows it also installs click listeners that call
 * newFriend, groupChat and tagManagement. References to those rows are kept so unbind can remove
 * the listeners, which capture the fragment. unbind nulls the fields, detaches the listeners and
 * may run only once.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.ui.R;

public class PhoneBookFragment_ViewBinding<T extends PhoneBookFragment> implements Unbinder {
  protected T target;

  /**
   * The three viewSource fields exist only so unbind can clear the listeners: viewSource is the
   * new-friend row, viewSource1 the group-chat row and viewSource2 the tag-management row.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  @UiThread
  public PhoneBookFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.id_chat_main_search_bar, "field 'searchBar'", HissSearchBar.class);
    // findRequiredView fetches the row untyped so the same view can serve both the field and the
    // click listener; the message names both, and the call throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.id_phone_book_new_friend_lo, "field 'llNewFriend' and method 'newFriend'");
    // castView throws an IllegalStateException if the row is not a LinearLayout.
    target.llNewFriend = Utils.castView(view, R.id.id_phone_book_new_friend_lo, "field 'llNewFriend'", LinearLayout.class);
    viewSource = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap does not open the new-friend screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so this anonymous listener can capture it and call the fragment's method
        // directly.
        target.newFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone_book_group_chat_lo, "field 'llGroupChat' and method 'groupChat'");
    target.llGroupChat = Utils.castView(view, R.id.id_phone_book_group_chat_lo, "field 'llGroupChat'", LinearLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone_book_tag_management_lo, "field 'llTagManagement' and method 'tagManagement'");
    target.llTagManagement = Utils.castView(view, R.id.id_phone_book_tag_management_lo, "field 'llTagManagement'", LinearLayout.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tagManagement();
      }
    });
    target.llNewFriendIcon = Utils.findRequiredViewAsType(source, R.id.id_phone_book_new_friend_icon, "field 'llNewFriendIcon'", TextView.class);
    target.llGroupChatIcon = Utils.findRequiredViewAsType(source, R.id.id_phone_book_group_chat_icon, "field 'llGroupChatIcon'", TextView.class);
    target.llTagManagementIcon = Utils.findRequiredViewAsType(source, R.id.id_phone_book_tag_management_icon, "field 'llTagManagementIcon'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.id_login_contacts, "field 'rvContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBar = null;
    target.llNewFriend = null;
    target.llGroupChat = null;
    target.llTagManagement = null;
    target.llNewFriendIcon = null;
    target.llGroupChatIcon = null;
    target.llTagManagementIcon = null;
    target.sideBar = null;
    target.rvContacts = null;

    // Removing the listeners breaks the link that runs from the views to the fragment through the
    // anonymous listeners.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;

    this.target = null;
  }
}
