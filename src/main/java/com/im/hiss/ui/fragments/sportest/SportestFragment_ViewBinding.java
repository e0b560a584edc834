/*
 * Binds SportestFragment's title bar, tab layout and view pager by id in the constructor. unbind
 * nulls these three fields and the target, so a second unbind throws IllegalStateException.
 */
package com.im.hiss.ui.fragments.sportest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.flyco.tablayout.CommonTabLayout;
import com.im.hiss.ui.R;

public class SportestFragment_ViewBinding<T extends SportestFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SportestFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type fails here, with the quoted field name in the error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.mTabLayout_2 = Utils.findRequiredViewAsType(source, R.id.tl_4, "field 'mTabLayout_2'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mTabLayout_2 = null;
    target.mViewPager = null;

    this.target = null;
  }
}
