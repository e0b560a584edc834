/*
 * Connects ChatFragment's three view fields to views in its inflated layout, and later clears
 * them. The constructor looks up each view by ID with a required, type-checked lookup, so a
 * missing or wrongly typed view fails at bind time. unbind nulls the fields and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.im.hiss.ui.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.id_chat_title_selector, "field 'tabLayout'", SegmentTabLayout.class);
    target.ivTitleOption = Utils.findRequiredViewAsType(source, R.id.id_chat_options, "field 'ivTitleOption'", ImageView.class);
    target.contentRoot = Utils.findRequiredViewAsType(source, R.id.id_chat_content_root, "field 'contentRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.ivTitleOption = null;
    target.contentRoot = null;

    this.target = null;
  }
}
