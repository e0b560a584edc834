/*
 * Connects LoginReg4's annotated fields and click methods to the views of its inflated layout, and
 * releases them again. The constructor looks up each required view by id, casts it to the field's
 * type, and attaches listeners that call back2main and uploadNewPw. unbind nulls the fields,
 * removes both listeners and clears target, so a second call throws.
 */
package com.im.hiss.ui.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class LoginReg4_ViewBinding<T extends LoginReg4> implements Unbinder {
  protected T target;

  /**
   * Views that carry listeners are kept here only so unbind can detach them.
   */
  private View backToMainView;

  private View uploadNewPwView;

  @UiThread
  public LoginReg4_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.id_login_location_university_name, "field 'tvLocation'", TextView.class);
    // One lookup serves both the tvLogin field and the back2main click, so the view is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.id_login_back_to_main_directly, "field 'tvLogin' and method 'back2main'");
    target.tvLogin = Utils.castView(view, R.id.id_login_back_to_main_directly, "field 'tvLogin'", TextView.class);
    backToMainView = view;
    // The debouncing listener collapses rapid repeated taps into a single call, so one fast double
    // tap does not send the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2main();
      }
    });
    target.etPw = Utils.findRequiredViewAsType(source, R.id.id_login4_new_pw, "field 'etPw'", EditText.class);
    target.etPwAgain = Utils.findRequiredViewAsType(source, R.id.id_login4_new_pw_again, "field 'etPwAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_change_pw, "method 'uploadNewPw'");
    uploadNewPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadNewPw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it again is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvLocation = null;
    target.tvLogin = null;
    target.etPw = null;
    target.etPwAgain = null;

    // Listeners are removed before the references are dropped so the views no longer point back at
    // the fragment.
    backToMainView.setOnClickListener(null);
    backToMainView = null;
    uploadNewPwView.setOnClickListener(null);
    uploadNewPwView = null;

    this.target = null;
  }
}
