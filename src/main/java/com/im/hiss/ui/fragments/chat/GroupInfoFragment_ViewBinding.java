/*
 * Connects GroupInfoFragment's fourteen view fields, covering the title bar, picture, creation
 * time, tags, description, QR code, notice, member count, member grid and three action buttons, to
 * views in its layout. The constructor requires every view to be present with the declared type,
 * or binding fails and names the field. unbind sets each field and the stored target to null,
 * which lets the fragment drop its views. A second unbind throws.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GroupInfoFragment_ViewBinding<T extends GroupInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The title bar uses the shared id_hiss_title_bar ID, which GroupCreateFragment's binding also
    // uses. The remaining IDs are specific to the group info layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.id_group_info_pic, "field 'pic'", ImageView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.id_group_info_create_time, "field 'createTime'", TextView.class);
    target.groupTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_group_info_flowlayout, "field 'groupTagFlowLayout'", TagFlowLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.id_group_info_description, "field 'description'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.id_group_info_qrcode, "field 'qrcode'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.id_group_info_notice, "field 'notice'", TextView.class);
    target.noticeModify = Utils.findRequiredViewAsType(source, R.id.id_group_info_notice_modification, "field 'noticeModify'", TextView.class);
    target.memberNum = Utils.findRequiredViewAsType(source, R.id.id_group_info_number, "field 'memberNum'", TextView.class);
    // memberGridView is bound as a plain GridView, so the layout element must be a GridView or a
    // subclass of it.
    target.memberGridView = Utils.findRequiredViewAsType(source, R.id.id_group_info_gridview, "field 'memberGridView'", GridView.class);
    target.memberSelect = Utils.findRequiredViewAsType(source, R.id.id_group_info_member_select, "field 'memberSelect'", TextView.class);
    target.btnLeave = Utils.findRequiredViewAsType(source, R.id.id_group_info_leave, "field 'btnLeave'", Button.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.id_group_info_chat, "field 'btnChat'", Button.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.id_group_info_apply, "field 'btnApply'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target doubles as the "still bound" flag. It is set in the constructor and cleared at the
    // end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.pic = null;
    target.createTime = null;
    target.groupTagFlowLayout = null;
    target.description = null;
    target.qrcode = null;
    target.notice = null;
    target.noticeModify = null;
    target.memberNum = null;
    target.memberGridView = null;
    target.memberSelect = null;
    target.btnLeave = null;
    target.btnChat = null;
    target.btnApply = null;

    this.target = null;
  }
}
