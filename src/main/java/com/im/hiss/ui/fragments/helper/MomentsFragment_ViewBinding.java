/*
 * Connects a MomentsFragment to its inflated layout. The constructor finds seven required views by
 * resource id, casts each to its expected type and stores it in the matching fragment field.
 * unbind sets those fields back to null, so they are valid only between construction and unbind.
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

public class MomentsFragment_ViewBinding<T extends MomentsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MomentsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws with the quoted field name when the id is missing from
    // source or the view has another type, so a layout mismatch fails at bind time.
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
    // Each binding can be unbound once; a second call finds target already null and throws.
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
