/*
 * Connects GroupNoticeFragment's four view fields to an inflated layout for ButterKnife. The
 * constructor looks up each required view by id and assigns it to the target. unbind clears the
 * fields and drops the target. It is created by ButterKnife.bind in onCreateView, and the fragment
 * keeps the returned Unbinder.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class GroupNoticeFragment_ViewBinding<T extends GroupNoticeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GroupNoticeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view is not of the expected class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.noticeLo = Utils.findRequiredViewAsType(source, R.id.id_chat_group_notice_lo, "field 'noticeLo'", LinearLayout.class);
    target.noticeEt = Utils.findRequiredViewAsType(source, R.id.id_chat_group_notice_et, "field 'noticeEt'", EditText.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.id_chat_group_notice_sign, "field 'tvSign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.noticeLo = null;
    target.noticeEt = null;
    target.tvSign = null;

    // Clearing target makes any later unbind fail fast.
    this.target = null;
  }
}
