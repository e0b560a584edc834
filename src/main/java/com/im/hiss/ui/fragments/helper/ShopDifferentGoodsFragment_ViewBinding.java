/*
 * Binds the single titleBar field of a ShopDifferentGoodsFragment to the view with id
 * id_hiss_title_bar and clears it on unbind. The lookup throws if the view is missing or is not a
 * HissTitleBar, and calling unbind a second time throws because target is already null.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class ShopDifferentGoodsFragment_ViewBinding<T extends ShopDifferentGoodsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShopDifferentGoodsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;

        this.target = null;
    }
}
