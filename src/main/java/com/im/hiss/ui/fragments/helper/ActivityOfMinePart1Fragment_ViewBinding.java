package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.hiss.ui.R;

/**
 * Binds the views of ActivityOfMinePart1Fragment by id; each lookup throws when the layout lacks the
 * id or the view has another type. unbind clears the fields.
 */
public class ActivityOfMinePart1Fragment_ViewBinding<T extends ActivityOfMinePart1Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityOfMinePart1Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // All three ActivityOfMinePart fragments bind this same id, so each of their layouts must
    // contain it.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.id_activity_PullToRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;

    this.target = null;
  }
}
