/*
 * Binds a MomentsPubFragment to its layout: the constructor fills five view fields and attaches
 * click listeners that call onVisibilityClick and onPositionClick on the fragment, and unbind
 * reverses this. The two clickable views are kept in visibilityView and positionView so that
 * unbind can remove their listeners after clearing the fragment fields.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class MomentsPubFragment_ViewBinding<T extends MomentsPubFragment> implements Unbinder {
  protected T target;

  private View visibilityView;
  private View positionView;

  @UiThread
  public MomentsPubFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.formAlbumText = Utils.findRequiredViewAsType(source, R.id.id_moments_publishment_text, "field 'formAlbumText'", TextView.class);
    target.formPosition = Utils.findRequiredViewAsType(source, R.id.id_moments_publishment_position, "field 'formPosition'", TextView.class);
    target.formVisibility = Utils.findRequiredViewAsType(source, R.id.id_moments_publishment_visibility, "field 'formVisibility'", TextView.class);
    View view;
    // ll_visibility is found once and serves as both the bound field and the click source, so its
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_visibility, "field 'll_visibility' and method 'onVisibilityClick'");
    target.ll_visibility = Utils.castView(view, R.id.ll_visibility, "field 'll_visibility'", LinearLayout.class);
    visibilityView = view;
    // DebouncingOnClickListener ignores a second click that arrives too quickly, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisibilityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_form_activity_position_lo, "method 'onPositionClick'");
    positionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.formAlbumText = null;
    target.formPosition = null;
    target.formVisibility = null;
    target.ll_visibility = null;

    // The listeners capture target, so they are removed to stop the views keeping the fragment
    // reachable; a second unbind throws before reaching here.
    visibilityView.setOnClickListener(null);
    visibilityView = null;
    positionView.setOnClickListener(null);
    positionView = null;

    this.target = null;
  }
}
