/*
 * Finds SportFragment1's pull-to-refresh view and score list view by id and assigns them to its
 * fields. unbind sets them back to null.
 */
package com.im.hiss.ui.fragments.sportest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;
import com.yalantis.phoenix.PullToRefreshView;

public class SportFragment1_ViewBinding<T extends SportFragment1> implements Unbinder {
  protected T target;

  @UiThread
  public SportFragment1_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.id_sport_pull_to_refresh, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_total_score_list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshView = null;
    target.listView = null;

    this.target = null;
  }
}
