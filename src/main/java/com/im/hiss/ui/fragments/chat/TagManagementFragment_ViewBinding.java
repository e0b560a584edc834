/*
 * Binds the four views TagManagementFragment uses (title bar, tag name box, contacts list and
 * letter side bar) from its inflated layout by id, and clears them on unbind.
 */
package com.im.hiss.ui.fragments.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.im.hiss.ui.R;

public class TagManagementFragment_ViewBinding<T extends TagManagementFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TagManagementFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws at once with the field name in the
        // message, so a layout mismatch shows up when the fragment binds.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
        target.tagName = Utils.findRequiredViewAsType(source, R.id.id_chat_tag_management_name, "field 'tagName'", EditText.class);
        target.rvContacts = Utils.findRequiredViewAsType(source, R.id.id_chat_tag_management_rv, "field 'rvContacts'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.id_chat_tag_management_side_bar, "field 'sideBar'", WaveSideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to views of the discarded layout; any
        // later use of them by the fragment, such as a late network callback touching tagName,
        // would hit null.
        target.titleBar = null;
        target.tagName = null;
        target.rvContacts = null;
        target.sideBar = null;

        // Clearing target is what marks this binder as spent for the check above.
        this.target = null;
    }
}
