/*
 * Wires CheckCourseFragment's view fields and four click handlers to the inflated layout, and
 * releases them in unbind. The constructor resolves each id and fails if a view is missing or has
 * the wrong type. It stores each clicked view in a field so that unbind can clear its listener
 * before dropping the target.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class CheckCourseFragment_ViewBinding<T extends CheckCourseFragment> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view (edit, delete, set time, check student), each held until unbind
   * detaches its listener.
   */
  private View view2131755532;

  private View view2131755543;

  private View view2131755539;

  private View view2131755542;

  @UiThread
  public CheckCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    // edit_course_info is both a bound field and a click target, so the view is fetched once
    // untyped for the listener and then cast to TextView for the field; deleteClass below follows
    // the same pattern.
    view = Utils.findRequiredView(source, R.id.edit_course_info, "field 'edit_course_info' and method 'onEditClick'");
    target.edit_course_info = Utils.castView(view, R.id.edit_course_info, "field 'edit_course_info'", TextView.class);
    view2131755532 = view;
    // Each listener is debounced and calls the matching method on the target, here onEditClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    target.ll_set_time = Utils.findRequiredViewAsType(source, R.id.ll_set_time, "field 'll_set_time'", LinearLayout.class);
    target.ll_student = Utils.findRequiredViewAsType(source, R.id.ll_student, "field 'll_student'", LinearLayout.class);
    target.setTimeResult = Utils.findRequiredViewAsType(source, R.id.tv_set_time_result, "field 'setTimeResult'", TextView.class);
    target.studentNumber = Utils.findRequiredViewAsType(source, R.id.student_number, "field 'studentNumber'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_courseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_courseName'", TextView.class);
    target.courseLocation = Utils.findRequiredViewAsType(source, R.id.tv_course_location, "field 'courseLocation'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.tv_teachername, "field 'teacherName'", TextView.class);
    target.lesson = Utils.findRequiredViewAsType(source, R.id.tv_lesson, "field 'lesson'", TextView.class);
    target.weekNum = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'weekNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete_class, "field 'deleteClass' and method 'onDeleteClick'");
    target.deleteClass = Utils.castView(view, R.id.delete_class, "field 'deleteClass'", TextView.class);
    view2131755543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    // set_time and check_student have no field in the target; only their clicks are bound, to
    // onSetTimeClick and onChenkClick.
    view = Utils.findRequiredView(source, R.id.set_time, "method 'onSetTimeClick'");
    view2131755539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_student, "method 'onChenkClick'");
    view2131755542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChenkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so the fragment holds no views after unbinding, and the listeners are
    // removed below so the views no longer reference the target.
    target.titleBar = null;
    target.edit_course_info = null;
    target.ll_set_time = null;
    target.ll_student = null;
    target.setTimeResult = null;
    target.studentNumber = null;
    target.mRecyclerView = null;
    target.tv_courseName = null;
    target.courseLocation = null;
    target.teacherName = null;
    target.lesson = null;
    target.weekNum = null;
    target.deleteClass = null;

    view2131755532.setOnClickListener(null);
    view2131755532 = null;
    view2131755543.setOnClickListener(null);
    view2131755543 = null;
    view2131755539.setOnClickListener(null);
    view2131755539 = null;
    view2131755542.setOnClickListener(null);
    view2131755542 = null;

    this.target = null;
  }
}
