/*
 * Connects LoginReg3's seven annotated view fields and four click methods to the inflated layout,
 * and releases them in unbind. Each clickable view is found once, cast to its field type, kept in
 * a private field and given a debounced listener that calls back2main, getIdentifyingcode,
 * previousFragment or nextFragment. The title bar, the location text and the code input are only
 * looked up. unbind nulls every target field, removes the four listeners and drops target, and a
 * second call throws.
 */
package com.im.hiss.ui.fragments.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class LoginReg3_ViewBinding<T extends LoginReg3> implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the binding has already been
   * released.
   */
  protected T target;

  /**
   * The four view fields below are set once in the constructor. They exist only so that unbind can
   * detach each click listener.
   */
  private View view2131755792;

  private View view2131755580;

  private View view2131755581;

  private View view2131755578;

  @UiThread
  public LoginReg3_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view has the wrong type, and the
    // description string names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.id_login_location_university_name, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_login_back_to_main_directly, "field 'tvLogin' and method 'back2main'");
    target.tvLogin = Utils.castView(view, R.id.id_login_back_to_main_directly, "field 'tvLogin'", TextView.class);
    view2131755792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2main();
      }
    });
    target.etIdentifyingCodeInput = Utils.findRequiredViewAsType(source, R.id.id_identifying_code, "field 'etIdentifyingCodeInput'", EditText.class);
    // The getter is the TextView that LoginReg3's countdown writes into; here it also gets the
    // click that starts the countdown.
    view = Utils.findRequiredView(source, R.id.id_identifying_code_getter, "field 'etIdentifyingCodeGetter' and method 'getIdentifyingcode'");
    target.etIdentifyingCodeGetter = Utils.castView(view, R.id.id_identifying_code_getter, "field 'etIdentifyingCodeGetter'", TextView.class);
    view2131755580 = view;
    // Debouncing drops a rapid second tap, and LoginReg3's own isAlive check ignores taps for the
    // rest of the countdown.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getIdentifyingcode();
      }
    });
    // Unlike the other clickable views, this one is cast to Button, to match the btnPrevious
    // field.
    view = Utils.findRequiredView(source, R.id.id_previous, "field 'btnPrevious' and method 'previousFragment'");
    target.btnPrevious = Utils.castView(view, R.id.id_previous, "field 'btnPrevious'", Button.class);
    view2131755581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_next, "field 'btnNext' and method 'nextFragment'");
    target.btnNext = Utils.castView(view, R.id.id_next, "field 'btnNext'", TextView.class);
    view2131755578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextFragment();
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
    target.etIdentifyingCodeInput = null;
    target.etIdentifyingCodeGetter = null;
    target.btnPrevious = null;
    target.btnNext = null;

    // Listeners are cleared before the references are dropped, so no view keeps calling into the
    // released fragment.
    view2131755792.setOnClickListener(null);
    view2131755792 = null;
    view2131755580.setOnClickListener(null);
    view2131755580 = null;
    view2131755581.setOnClickListener(null);
    view2131755581 = null;
    view2131755578.setOnClickListener(null);
    view2131755578 = null;

    this.target = null;
  }
}
