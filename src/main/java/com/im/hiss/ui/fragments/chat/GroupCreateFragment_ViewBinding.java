/*
 * Connects GroupCreateFragment's nine view fields to views in its inflated layout, and later
 * clears them. Each lookup uses a required, type-checked find. A view absent from the layout, or
 * of another class, therefore fails immediately with the quoted field name in the message. unbind
 * releases every field and the target reference, and can only run once.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.im.hiss.ui.customviews.HorizontalListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GroupCreateFragment_ViewBinding<T extends GroupCreateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupCreateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The title bar, image, text fields, tag flow layout, horizontal member list and create button
    // must all exist in the layout passed as source. Assignment order matters only for which
    // missing view is reported first.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.groupPic = Utils.findRequiredViewAsType(source, R.id.id_group_pic, "field 'groupPic'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.id_group_name, "field 'groupName'", EditText.class);
    target.groupTagModify = Utils.findRequiredViewAsType(source, R.id.id_group_tag, "field 'groupTagModify'", TextView.class);
    target.groupTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_group_tag_flowlayout, "field 'groupTagFlowLayout'", TagFlowLayout.class);
    target.groupIntroduction = Utils.findRequiredViewAsType(source, R.id.id_group_introduction, "field 'groupIntroduction'", EditText.class);
    target.memberModifyTv = Utils.findRequiredViewAsType(source, R.id.id_group_member_tag, "field 'memberModifyTv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_group_member_horizontal_listview, "field 'listView'", HorizontalListView.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.id_group_info_create_btn, "field 'commitBtn'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Once the target is null the bindings are already released, so a repeated unbind throws
    // instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.groupPic = null;
    target.groupName = null;
    target.groupTagModify = null;
    target.groupTagFlowLayout = null;
    target.groupIntroduction = null;
    target.memberModifyTv = null;
    target.listView = null;
    target.commitBtn = null;

    this.target = null;
  }
}
