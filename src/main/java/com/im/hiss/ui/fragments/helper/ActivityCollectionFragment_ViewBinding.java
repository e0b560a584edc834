/*
 * ButterKnife view binding: the constructor fills the fragment's three view fields from the
 * inflated layout, and unbind sets them back to null.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.hiss.ui.R;

import org.angmarch.views.NiceSpinner;

public class ActivityCollectionFragment_ViewBinding<T extends ActivityCollectionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityCollectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type. The error
    // message names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.id_spinner_activity_type, "field 'spinnerType'", NiceSpinner.class);
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.id_activity_PullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.spinnerType = null;
    target.pullToRefreshListView = null;

    this.target = null;
  }
}
