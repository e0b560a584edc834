/*
 * Connects five fields of a MomentsInfoAdapter.MyViewHolder to the views with the matching ids
 * under a row, and clears them again in unbind. findRequiredViewAsType throws if an id is absent
 * or its view has another type, and the message names the field involved.
 */
package com.im.hiss.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

@SuppressWarnings("unchecked")
public class MomentsInfoAdapter$MyViewHolder_ViewBinding<T extends MomentsInfoAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MomentsInfoAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.id_sns_moments_avatar, "field 'image'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.id_sns_moments_name, "field 'textName'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.id_sns_moments_time, "field 'textTime'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.id_sns_moments_content, "field 'textContent'", TextView.class);
    target.momentsGridView = Utils.findRequiredViewAsType(source, R.id.id_sns_moments_gridview, "field 'momentsGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.textName = null;
    target.textTime = null;
    target.textContent = null;
    target.momentsGridView = null;

    // Dropping the target reference completes the unbinding, which is why a repeated call fails
    // the check above.
    this.target = null;
  }
}
