/*
 * Connects a ShopFragment's layout to seven of its view fields by resource id, and clears them
 * again, under the Butter Knife Unbinder contract. The constructor looks up each view inside the
 * given source view and casts it to its field's type. unbind nulls the same seven fields and then
 * drops its target, so a second unbind throws.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissSearchBar;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.flyco.tablayout.CommonTabLayout;
import com.im.hiss.ui.R;

public class ShopFragment_ViewBinding<T extends ShopFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted field name is only used in that error text.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.id_chat_main_search_bar, "field 'searchBar'", HissSearchBar.class);
    target.foodBtn = Utils.findRequiredViewAsType(source, R.id.id_shop_main_food_btn, "field 'foodBtn'", LinearLayout.class);
    target.productBtn = Utils.findRequiredViewAsType(source, R.id.id_shop_main_product_btn, "field 'productBtn'", LinearLayout.class);
    target.oldProductBtn = Utils.findRequiredViewAsType(source, R.id.id_shop_main_old_product_btn, "field 'oldProductBtn'", LinearLayout.class);
    target.mTabLayout_2 = Utils.findRequiredViewAsType(source, R.id.tl_4, "field 'mTabLayout_2'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
  }

  /**
   * Expected to run once, on the UI thread, when the fragment's view is destroyed. Subclasses
   * overriding it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Clearing twice is rejected here rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.searchBar = null;
    target.foodBtn = null;
    target.productBtn = null;
    target.oldProductBtn = null;
    target.mTabLayout_2 = null;
    target.mViewPager = null;

    this.target = null;
  }
}
