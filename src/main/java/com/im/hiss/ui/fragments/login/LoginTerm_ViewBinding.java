/*
 * Connects LoginTerm's title bar and web view fields to views in its layout by id, failing if
 * either is missing or has the wrong type. unbind nulls both fields and then target, so calling it
 * twice throws instead of silently passing.
 */
package com.im.hiss.ui.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class LoginTerm_ViewBinding<T extends LoginTerm> implements Unbinder {
  protected T target;

  @UiThread
  public LoginTerm_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.id_login_term_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.webView = null;

    this.target = null;
  }
}
