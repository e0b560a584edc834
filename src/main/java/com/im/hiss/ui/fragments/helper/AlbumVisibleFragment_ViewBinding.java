/*
 * ButterKnife-style binder for AlbumVisibleFragment: the constructor looks up four views into the
 * target's fields and routes clicks on ll_all to onAllClick. unbind reverses this by nulling those
 * fields, detaching the listener and dropping the target, and it may run only once.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.im.hiss.ui.customviews.ExpandView;
import com.im.hiss.ui.customviews.ExpandViewInvisible;

public class AlbumVisibleFragment_ViewBinding<T extends AlbumVisibleFragment> implements Unbinder {
    protected T target;
    /**
     * Kept so that unbind can remove the click listener.
     */
    private View llAllView;

    @UiThread
    public AlbumVisibleFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the view is missing or of another type; the message names the field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
        target.iv_all = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'iv_all'", ImageView.class);
        target.expandViewVisible = Utils.findRequiredViewAsType(source, R.id.expand_view_visible, "field 'expandViewVisible'", ExpandView.class);
        target.expandViewInvisible = Utils.findRequiredViewAsType(source, R.id.expand_view_invisible, "field 'expandViewInvisible'", ExpandViewInvisible.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_all, "method 'onAllClick'");
        llAllView = view;
        // The debouncing listener drops rapid repeat clicks before calling onAllClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.iv_all = null;
        target.expandViewVisible = null;
        target.expandViewInvisible = null;

        llAllView.setOnClickListener(null);
        llAllView = null;
        this.target = null;
    }
}
