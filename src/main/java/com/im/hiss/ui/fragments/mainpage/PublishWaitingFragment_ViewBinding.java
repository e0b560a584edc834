/*
 * Looks up the back image and the title and option text views of PublishWaitingFragment's title
 * bar by id, and stores them in its fields. unbind clears them and then the target, and throws if
 * called a second time.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

public class PublishWaitingFragment_ViewBinding<T extends PublishWaitingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PublishWaitingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvTitleOption = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_option, "field 'tvTitleOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvTitleOption = null;

    // Cleared last, so a repeated unbind is caught by the null check.
    this.target = null;
  }
}
