/*
 * Binds MyCollectionFragment's titleBar and searchBar fields to their views by id within the
 * inflated layout, and clears both on unbind.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class MyCollectionFragment_ViewBinding<T extends MyCollectionFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyCollectionFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
        // findRequiredViewAsType throws if the id is absent from the layout or the view has a
        // different type, so a layout without a search bar fails at bind time.
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_search_bar, "field 'searchBar'", HissSearchBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end of unbind, calling it twice reaches this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.searchBar = null;

        this.target = null;
    }
}
