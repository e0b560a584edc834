/*
 * Binds the views of SportFragmentDetail's layout to its fields: the constructor looks up seven
 * required ids in the inflated view and assigns each view to its matching field, and unbind clears
 * those fields and the held target. SportFragmentDetail.onCreateView gets this binding from
 * ButterKnife.bind and stores it as unbinder.
 */
package com.im.hiss.ui.fragments.sportest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.github.mikephil.charting.charts.RadarChart;
import com.im.hiss.ui.R;
import com.yalantis.phoenix.PullToRefreshView;

public class SportFragmentDetail_ViewBinding<T extends SportFragmentDetail> implements Unbinder {
  protected T target;

  @UiThread
  public SportFragmentDetail_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing or has another view type; the
    // quoted text names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.id_main_radar_chart, "field 'mChart'", RadarChart.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.id_sport_pull_to_refresh, "field 'mPullToRefreshView'", PullToRefreshView.class);
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.id_sport_total_score, "field 'totalScore'", TextView.class);
    target.totalLevel = Utils.findRequiredViewAsType(source, R.id.id_sport_total_level, "field 'totalLevel'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_total_score_list_view, "field 'listView'", ListView.class);
    target.totalScoreLo = Utils.findRequiredViewAsType(source, R.id.id_total_score, "field 'totalScoreLo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to a view tree that is being torn down.
    target.titleBar = null;
    target.mChart = null;
    target.mPullToRefreshView = null;
    target.totalScore = null;
    target.totalLevel = null;
    target.listView = null;
    target.totalScoreLo = null;

    this.target = null;
  }
}
