/*
 * Wires the seven view fields of a PhotoAlbumItemFragment to views found by id under a source
 * view, and clears them again on unbind. The constructor does every lookup at once and fails if
 * any id is missing or has the wrong class. It keeps the target so unbind can null each field and
 * then drop the target. A second call to unbind throws because target is already null.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class PhotoAlbumItemFragment_ViewBinding<T extends PhotoAlbumItemFragment> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null value marks the bindings as
     * already cleared.
     */
    protected T target;

    @UiThread
    public PhotoAlbumItemFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Every lookup here is required: a missing id, or a view of another class, throws, and the
        // quoted field name appears in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
        target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
        target.edittextbody = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'edittextbody'", LinearLayout.class);
        target.circleTv = Utils.findRequiredViewAsType(source, R.id.circleTv, "field 'circleTv'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'editText'", EditText.class);
        target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding the same binding twice; the fields of the target are not
        // touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.recyclerView = null;
        target.bodyLayout = null;
        target.edittextbody = null;
        target.circleTv = null;
        target.editText = null;
        target.sendIv = null;

        this.target = null;
    }
}
