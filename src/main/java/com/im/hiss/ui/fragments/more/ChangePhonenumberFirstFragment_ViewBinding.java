/*
 * Connects a first-step phone-change fragment (any T extending ChangePhonenumberFirstFragment) to
 * its inflated layout. The constructor finds the title bar, phone-number input and main layout by
 * id and stores them in the target's fields. It also gives the next button a debounced click
 * listener that calls target.onNextClick(). unbind() reverses all of this and nulls the target.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class ChangePhonenumberFirstFragment_ViewBinding<T extends ChangePhonenumberFirstFragment>
        implements Unbinder {
    protected T target;

    private View btNext;

    @UiThread
    public ChangePhonenumberFirstFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'phoneNumber'", EditText.class);
        target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);

        View view;
        // The next button has no field in the target, so the binding keeps its own reference in
        // btNext; unbind() needs it to detach the listener.
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'onNextClick'");
        btNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws rather than touching
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.titleBar = null;
        target.phoneNumber = null;
        target.ll_main = null;

        btNext.setOnClickListener(null);
        btNext = null;

        this.target = null;
    }
}
