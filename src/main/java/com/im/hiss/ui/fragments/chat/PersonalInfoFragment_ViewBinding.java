/*
 * Connects a PersonalInfoFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id in the given root, checks its class and stores it
 * in the matching field of the fragment, so those fields are usable as soon as construction
 * returns. unbind sets each of those fields back to null and forgets the fragment, so the fragment
 * no longer holds the old view tree; it may run only once per binding.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * T lets one binding serve any subclass of PersonalInfoFragment, because it only touches fields
 * that such subclasses inherit.
 */
public class PersonalInfoFragment_ViewBinding<T extends PersonalInfoFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the binding as
   * already released.
   */
  protected T target;

  @UiThread
  public PersonalInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field when the id is absent
    // from source or the view is of another class, so a layout change that drops or retypes a view
    // fails here at bind time rather than later as a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_root, "field 'studentLayout'", LinearLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_mainpic, "field 'bgImg'", ImageView.class);
    target.studentImg = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_mypic, "field 'studentImg'", ImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_name, "field 'studentName'", TextView.class);
    target.itemsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_items_flowlayout, "field 'itemsFlowLayout'", TagFlowLayout.class);
    target.studentSignature = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_personalized_signature, "field 'studentSignature'", TextView.class);
    target.tagLo = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_lo, "field 'tagLo'", LinearLayout.class);
    target.tagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_flowlayout, "field 'tagsFlowLayout'", TagFlowLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_grid1, "field 'gridview'", GridView.class);
    target.notFriendLo = Utils.findRequiredViewAsType(source, R.id.id_persional_info_no_friend_lo, "field 'notFriendLo'", LinearLayout.class);
    target.sendMessageAddFriend = Utils.findRequiredViewAsType(source, R.id.id_chat_personal_info_send, "field 'sendMessageAddFriend'", Button.class);
    target.allowOrNotLo = Utils.findRequiredViewAsType(source, R.id.id_persional_info_allow_or_not, "field 'allowOrNotLo'", LinearLayout.class);
    target.refuseBtn = Utils.findRequiredViewAsType(source, R.id.id_chat_personal_info_refuse, "field 'refuseBtn'", Button.class);
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.id_chat_personal_info_agree, "field 'agreeBtn'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
    target.edittextbody = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'edittextbody'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'editText'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here because the first one nulled target, so it fails loudly
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the view tree, so a fragment kept
    // alive after its view is destroyed does not keep the old views in memory.
    target.titleBar = null;
    target.studentLayout = null;
    target.bgImg = null;
    target.studentImg = null;
    target.studentName = null;
    target.itemsFlowLayout = null;
    target.studentSignature = null;
    target.tagLo = null;
    target.tagsFlowLayout = null;
    target.gridview = null;
    target.notFriendLo = null;
    target.sendMessageAddFriend = null;
    target.allowOrNotLo = null;
    target.refuseBtn = null;
    target.agreeBtn = null;
    target.recyclerView = null;
    target.bodyLayout = null;
    target.edittextbody = null;
    target.editText = null;
    target.sendIv = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
