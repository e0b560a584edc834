/*
 * Connects a LoginMain instance to its layout: it looks up seven views by id, stores them in the
 * target's fields, and attaches click listeners to four buttons. Those listeners forward to
 * loginAction, forgetPw, term and register. unbind undoes all of this, and because it clears the
 * target at the end, a second unbind fails.
 */
package com.im.hiss.ui.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

public class LoginMain_ViewBinding<T extends LoginMain> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is also kept here, so unbind can still remove its listener after the
   * target's fields have been nulled.
   */
  private View viewLogin;

  private View viewForgetPw;

  private View viewTerm;

  private View viewRegister;

  @UiThread
  public LoginMain_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // the wrong type; the quoted description appears in that exception's message.
    target.etLoginName = Utils.findRequiredViewAsType(source, R.id.id_login_name, "field 'etLoginName'", EditText.class);
    target.etLoginPsw = Utils.findRequiredViewAsType(source, R.id.id_login_pw, "field 'etLoginPsw'", EditText.class);
    View view;
    // The view is looked up once and used twice, for the btnLogin field and for the listener, so
    // lookup and cast are separate steps.
    view = Utils.findRequiredView(source, R.id.id_login_btn, "field 'btnLogin' and method 'loginAction'");
    target.btnLogin = Utils.castView(view, R.id.id_login_btn, "field 'btnLogin'", Button.class);
    viewLogin = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset is posted back to the
    // main thread, so a quick double tap calls loginAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginAction();
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.id_login_forget_pw, "field 'btnForgetPw' and method 'forgetPw'");
    target.btnForgetPw = Utils.castView(view, R.id.id_login_forget_pw, "field 'btnForgetPw'", Button.class);
    viewForgetPw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPw();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_login_term_of_service, "field 'btnTerm' and method 'term'");
    target.btnTerm = Utils.castView(view, R.id.id_login_term_of_service, "field 'btnTerm'", Button.class);
    viewTerm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.term();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_login_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.id_login_register, "field 'btnRegister'", Button.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etLoginName = null;
    target.etLoginPsw = null;
    target.btnLogin = null;
    target.mVideoView = null;
    target.btnForgetPw = null;
    target.btnTerm = null;
    target.btnRegister = null;

    // The anonymous listeners capture target; removing them stops these views from keeping the
    // fragment reachable.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPw.setOnClickListener(null);
    viewForgetPw = null;
    viewTerm.setOnClickListener(null);
    viewTerm = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;

    this.target = null;
  }
}
