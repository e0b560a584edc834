package com.im.hiss.ui.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

/**
 * Binds the dialog's cancel and confirm texts and the request message field; the dialog sets their
 * click listeners itself, so there are none to clear here.
 */
public class HissFriendRequestDialog_ViewBinding<T extends HissFriendRequestDialog> implements Unbinder {
  protected T target;

  @UiThread
  public HissFriendRequestDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field name goes into that message.
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.id_dialog_add_new_user_et, "field 'etInfo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here; BaseActivity and BaseFragment catch it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.etInfo = null;

    // After this, the binding no longer holds the dialog.
    this.target = null;
  }
}
