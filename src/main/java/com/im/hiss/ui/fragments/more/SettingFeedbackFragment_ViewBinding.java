/*
 * Binds three views into SettingFeedbackFragment: the title bar, the feedback edit text and the
 * icon text view. unbind nulls all three. The constructor fails at once, naming the field, if an
 * id is missing or points to another view type. Once unbind has run, target is null and a second
 * call throws.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class SettingFeedbackFragment_ViewBinding<T extends SettingFeedbackFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SettingFeedbackFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.feedbackEt = Utils.findRequiredViewAsType(source, R.id.id_more_setting_feedback_et, "field 'feedbackEt'", EditText.class);
    target.feedbackIcon = Utils.findRequiredViewAsType(source, R.id.id_more_setting_feedback_icon, "field 'feedbackIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.feedbackEt = null;
    target.feedbackIcon = null;

    // Dropping the target is what lets the guard detect a repeated unbind.
    this.target = null;
  }
}
