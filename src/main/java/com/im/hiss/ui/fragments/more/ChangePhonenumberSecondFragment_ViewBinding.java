/*
 * Connects ChangePhonenumberSecondFragment (or a subclass) to its inflated layout. The constructor
 * finds the title bar, main layout, phone-number label, resend label and code input by id and
 * stores them in the target's fields. The main layout and the complete button each get a debounced
 * click listener, which calls onMainClick() and onCompleteClick() respectively. unbind() nulls
 * those fields, detaches both listeners and clears the target, and a second call throws.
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

public class ChangePhonenumberSecondFragment_ViewBinding<T extends ChangePhonenumberSecondFragment>
        implements Unbinder {
    protected T target;

    private View llMain;
    private View btComplete;

    @UiThread
    public ChangePhonenumberSecondFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);

        View view;
        // ll_main is looked up once as a plain View so the same instance can be cast into the
        // field and kept in llMain for its listener.
        view = Utils.findRequiredView(source, R.id.ll_main, "field 'll_main' and method 'onMainClick'");
        target.ll_main = Utils.castView(view, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        llMain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMainClick();
            }
        });

        target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'tv_phone_number'", TextView.class);
        target.tv_send_again = Utils.findRequiredViewAsType(source, R.id.send_again, "field 'tv_send_again'", TextView.class);
        target.et_activate_code = Utils.findRequiredViewAsType(source, R.id.et_activate_code, "field 'et_activate_code'", EditText.class);

        // The complete button has no field in the target, so the binding keeps it only to remove
        // its listener later.
        view = Utils.findRequiredView(source, R.id.bt_complete, "method 'onCompleteClick'");
        btComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCompleteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so repeat calls are rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.ll_main = null;
        target.tv_phone_number = null;
        target.tv_send_again = null;
        target.et_activate_code = null;

        // The anonymous listeners capture target, so detaching them keeps the views from holding
        // the fragment after unbind().
        llMain.setOnClickListener(null);
        llMain = null;
        btComplete.setOnClickListener(null);
        btComplete = null;

        this.target = null;
    }
}
