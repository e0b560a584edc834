/*
 * ButterKnife view binding for ActivityOfMineFragment: the constructor looks up the title bar, tab
 * layout and pager in the inflated layout and assigns them, and unbind sets them back to null.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.flyco.tablayout.CommonTabLayout;
import com.im.hiss.ui.R;

public class ActivityOfMineFragment_ViewBinding<T extends ActivityOfMineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityOfMineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    // Looks up the tab layout by the id tl_4 and assigns it to mTabLayout_2. It throws if the view
    // is missing or has another type.
    target.mTabLayout_2 = Utils.findRequiredViewAsType(source, R.id.tl_4, "field 'mTabLayout_2'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mTabLayout_2 = null;
    target.mViewPager = null;

    this.target = null;
  }
}
