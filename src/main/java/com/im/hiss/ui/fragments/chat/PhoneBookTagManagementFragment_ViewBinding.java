/*
 * Looks up the title bar and tag-group list view in an inflated PhoneBookTagManagementFragment
 * layout, assigns them to the fragment's fields, and nulls them again on unbind so the fragment
 * stops holding views after the layout is gone.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class PhoneBookTagManagementFragment_ViewBinding<T extends PhoneBookTagManagementFragment> implements Unbinder {
    protected T target;

    @UiThread
    public PhoneBookTagManagementFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type, so a layout edit surfaces at bind time rather than as a later null.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
        target.tagGroupsListView = Utils.findRequiredViewAsType(source, R.id.id_group_tags_listview, "field 'tagGroupsListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.tagGroupsListView = null;

        this.target = null;
    }
}
