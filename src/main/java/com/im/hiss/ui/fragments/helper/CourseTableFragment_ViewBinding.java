/*
 * Binds CourseTableFragment's annotated view fields and click methods to the views of an inflated
 * layout, and undoes this in unbind. The constructor looks up each required id, assigns it to the
 * target's field, and attaches debouncing listeners to iv_title and iv_left. It keeps those two
 * views so unbind can detach their listeners, and unbind clears all fields and then the target.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;
import com.im.hiss.ui.customviews.CourseTableView;

public class CourseTableFragment_ViewBinding<T extends CourseTableFragment> implements Unbinder {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View view2131755548;

  private View view2131755544;

  @UiThread
  public CourseTableFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with the quoted field description when an id is missing or has another
    // view type.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.title_iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'title_iv_right'", ImageView.class);
    target.mCourseTableViewStudent = Utils.findRequiredViewAsType(source, R.id.course_table_student, "field 'mCourseTableViewStudent'", CourseTableView.class);
    target.mCourseTableViewSchool = Utils.findRequiredViewAsType(source, R.id.course_table_school, "field 'mCourseTableViewSchool'", CourseTableView.class);
    target.weeks = Utils.findRequiredViewAsType(source, R.id.weeks, "field 'weeks'", TextView.class);
    target.year_term = Utils.findRequiredViewAsType(source, R.id.year_term, "field 'year_term'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title, "method 'onTitleClick'");
    view2131755548 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onLeftClick'");
    view2131755544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.title_iv_right = null;
    target.mCourseTableViewStudent = null;
    target.mCourseTableViewSchool = null;
    target.weeks = null;
    target.year_term = null;

    view2131755548.setOnClickListener(null);
    view2131755548 = null;
    view2131755544.setOnClickListener(null);
    view2131755544 = null;

    this.target = null;
  }
}
