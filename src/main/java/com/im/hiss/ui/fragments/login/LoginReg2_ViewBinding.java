/*
 * Connects LoginReg2's @BindView fields and @OnClick methods to the inflated layout, and undoes
 * this in unbind. The constructor looks up each required view by id and casts it to the field's
 * type. It gives the two clickable views debounced listeners that call back2main and next, and
 * keeps those views so that unbind can detach them. unbind clears the fragment's fields and its
 * own references, and may run only once.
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

public class LoginReg2_ViewBinding<T extends LoginReg2> implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks a binding that has already been
   * released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the back-to-main click listener; 267 does the same for the next
   * button.
   */
  private View view2131755792;

  private View view2131755578;

  @UiThread
  public LoginReg2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // description string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.id_login_location_university_name, "field 'tvLocation'", TextView.class);
    // This view is both a field and a click target, so it is looked up once, cast, kept and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.id_login_back_to_main_directly, "field 'tvLogin' and method 'back2main'");
    target.tvLogin = Utils.castView(view, R.id.id_login_back_to_main_directly, "field 'tvLogin'", TextView.class);
    view2131755792 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // posted, so a double tap calls back2main only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2main();
      }
    });
    target.etSchoolNum = Utils.findRequiredViewAsType(source, R.id.id_school_num, "field 'etSchoolNum'", EditText.class);
    target.etSchoolID = Utils.findRequiredViewAsType(source, R.id.id_ID, "field 'etSchoolID'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.id_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_next, "field 'btnNext' and method 'next'");
    target.btnNext = Utils.castView(view, R.id.id_next, "field 'btnNext'", TextView.class);
    view2131755578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvLocation = null;
    target.tvLogin = null;
    target.etSchoolNum = null;
    target.etSchoolID = null;
    target.etPhone = null;
    target.btnNext = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    view2131755792.setOnClickListener(null);
    view2131755792 = null;
    view2131755578.setOnClickListener(null);
    view2131755578 = null;

    this.target = null;
  }
}
