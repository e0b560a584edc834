/*
 * Binds the address form's views into an EditAddressFragment, connects the choose-address row's
 * click to onChooseAddressClick, and clears both on unbind.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class EditAddressFragment_ViewBinding<T extends EditAddressFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on the choose-address row.
   */
  private View view2131755440;

  @UiThread
  public EditAddressFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.et_receiver_name, "field 'receiverName'", EditText.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'phoneNumber'", EditText.class);
    target.chooseAddress = Utils.findRequiredViewAsType(source, R.id.tv_choose_address, "field 'chooseAddress'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'address'", EditText.class);
    target.postCode = Utils.findRequiredViewAsType(source, R.id.et_post_code, "field 'postCode'", EditText.class);
    // The choose-address row is both a bound field and a click target, so it is looked up once and
    // used for both.
    view = Utils.findRequiredView(source, R.id.ll_choose_address, "field 'll_chooseAddress' and method 'onChooseAddressClick'");
    target.ll_chooseAddress = Utils.castView(view, R.id.ll_choose_address, "field 'll_chooseAddress'", LinearLayout.class);
    view2131755440 = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one double tap does not build the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseAddressClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.receiverName = null;
    target.phoneNumber = null;
    target.chooseAddress = null;
    target.address = null;
    target.postCode = null;
    target.ll_chooseAddress = null;

    // Removes the listener so the view no longer calls back into the fragment.
    view2131755440.setOnClickListener(null);
    view2131755440 = null;

    this.target = null;
  }
}
