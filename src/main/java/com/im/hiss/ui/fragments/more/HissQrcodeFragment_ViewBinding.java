/*
 * Binds HissQrcodeFragment's title bar, QR image, share button and save button from an inflated
 * view by id, and unbind clears them again.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class HissQrcodeFragment_ViewBinding<T extends HissQrcodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HissQrcodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has another type, so the layout
    // must contain all four views.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.id_hiss_qrcode, "field 'qrcodeImg'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.id_hiss_share, "field 'btnShare'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.id_hiss_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.qrcodeImg = null;
    target.btnShare = null;
    target.btnSave = null;

    this.target = null;
  }
}
