/*
 * Links EditCourseFragment's annotated fields and click methods to the views of its layout, and
 * can undo that link. The constructor looks up each required view in the inflated source, assigns
 * it to the matching fragment field and attaches the click handlers for the two choice rows. It
 * keeps those two rows so unbind can remove their listeners later. unbind may be called only once,
 * and afterwards the fragment's view fields are null.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class EditCourseFragment_ViewBinding<T extends EditCourseFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind clears it; a null target marks the bindings as already
   * released.
   */
  protected T target;

  private View view2131755449;

  private View view2131755451;

  @UiThread
  public EditCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    target.tv_lesson_resultl = Utils.findRequiredViewAsType(source, R.id.tv_lesson_result, "field 'tv_lesson_resultl'", TextView.class);
    target.tv_week_result = Utils.findRequiredViewAsType(source, R.id.tv_week_result, "field 'tv_week_result'", TextView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.et_course_name, "field 'courseName'", EditText.class);
    target.classLocation = Utils.findRequiredViewAsType(source, R.id.et_class_location, "field 'classLocation'", EditText.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.et_teacher_name, "field 'teacherName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_week, "method 'chooseWeek'");
    view2131755449 = view;
    // DebouncingOnClickListener ignores a click that follows another one before its reset has run,
    // so a quick double tap calls chooseWeek only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_lesson, "method 'onChooseLesson'");
    view2131755451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseLesson();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tv_lesson_resultl = null;
    target.tv_week_result = null;
    target.courseName = null;
    target.classLocation = null;
    target.teacherName = null;

    // The listeners are removed so the kept row views can no longer call into the fragment, and
    // then the references are dropped.
    view2131755449.setOnClickListener(null);
    view2131755449 = null;
    view2131755451.setOnClickListener(null);
    view2131755451 = null;

    this.target = null;
  }
}
