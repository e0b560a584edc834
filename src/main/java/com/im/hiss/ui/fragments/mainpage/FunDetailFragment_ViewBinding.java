/*
 * Fills FunDetailFragment's eighteen view fields from its inflated layout by id, covering the
 * title bar, poster image and name, several detail text views, two layouts, two list views and two
 * bottom buttons. No click listeners are attached here, so the fragment must wire up any behaviour
 * itself. unbind sets every one of those fields back to null and then clears target, so a second
 * call throws.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.im.hiss.ui.customviews.HorizontalListView;

public class FunDetailFragment_ViewBinding<T extends FunDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FunDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from the layout or the view is
    // not of the requested class, so the layout must contain all eighteen ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    // The field is filled as a plain ImageView, so any ImageView subclass in the layout satisfies
    // it.
    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.id_fun_mypic, "field 'roundedImageView'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.id_fun_myname, "field 'tvName'", TextView.class);
    target.tvManagerSeen = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_manager, "field 'tvManagerSeen'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_type, "field 'tvType'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_content, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_date, "field 'tvDate'", TextView.class);
    target.maxLo = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_max_people_lo, "field 'maxLo'", LinearLayout.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_max_people, "field 'tvMax'", TextView.class);
    target.positionLo = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_position_lo, "field 'positionLo'", LinearLayout.class);
    target.tvPositionIcon = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_position_icon, "field 'tvPositionIcon'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_position, "field 'tvPosition'", TextView.class);
    target.tvRegistedNum = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_registed_people, "field 'tvRegistedNum'", TextView.class);
    target.llTest = Utils.findRequiredViewAsType(source, R.id.id_test_pics, "field 'llTest'", LinearLayout.class);
    // lv and listView are separate views with separate ids; lv is a standard ListView and listView
    // the custom HorizontalListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_pic_listview, "field 'lv'", ListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.id_test_horizontal_listview, "field 'listView'", HorizontalListView.class);
    target.bottomLeftButton = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_btn_left, "field 'bottomLeftButton'", TextView.class);
    target.bottomRightButton = Utils.findRequiredViewAsType(source, R.id.id_fun_detail_btn_right, "field 'bottomRightButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here; a field added to one list must be added
    // to the other.
    target.titleBar = null;
    target.roundedImageView = null;
    target.tvName = null;
    target.tvManagerSeen = null;
    target.tvType = null;
    target.tvContent = null;
    target.tvDate = null;
    target.maxLo = null;
    target.tvMax = null;
    target.positionLo = null;
    target.tvPositionIcon = null;
    target.tvPosition = null;
    target.tvRegistedNum = null;
    target.llTest = null;
    target.lv = null;
    target.listView = null;
    target.bottomLeftButton = null;
    target.bottomRightButton = null;

    // Clearing target last is what makes a later unbind call fail at the guard above.
    this.target = null;
  }
}
