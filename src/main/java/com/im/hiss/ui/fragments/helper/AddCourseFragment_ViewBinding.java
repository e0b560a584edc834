/*
 * Connects an AddCourseFragment to the views of its inflated layout and clears that connection
 * again. The constructor looks up each required view by id, casts it to the expected type and
 * stores it in the fragment's fields. It gives the three row containers debounced click listeners
 * that call the matching fragment methods. unbind must follow exactly once: it nulls the
 * fragment's fields, detaches the listeners and drops the target, and a second call throws.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class AddCourseFragment_ViewBinding<T extends AddCourseFragment> implements Unbinder {
  protected T target;

  private View llMainView;

  private View llChooseWeekView;

  private View llChooseLessonView;

  @UiThread
  public AddCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.courseNmae = Utils.findRequiredViewAsType(source, R.id.et_course_name, "field 'courseNmae'", EditText.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.et_teacher_name, "field 'teacherName'", EditText.class);
    target.classLocation = Utils.findRequiredViewAsType(source, R.id.et_class_name, "field 'classLocation'", EditText.class);
    target.chooseWeek = Utils.findRequiredViewAsType(source, R.id.tv_choose_week, "field 'chooseWeek'", TextView.class);
    target.chooseLesson = Utils.findRequiredViewAsType(source, R.id.tv_choose_pitch, "field 'chooseLesson'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'titleBar'", HissTitleBar.class);
    // One lookup of ll_main serves both the fragment field and the click listener, so the lookup
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.ll_main, "field 'll_main' and method 'OnMainClick'");
    target.ll_main = Utils.castView(view, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    // Kept here so that unbind can detach the listener after the fragment's field has been
    // cleared.
    llMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMainClick();
      }
    });
    // The week and lesson rows are not stored on the fragment; only these private fields hold
    // them, for unbind.
    view = Utils.findRequiredView(source, R.id.ll_choose_week, "method 'chooseWeek'");
    llChooseWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_lesson, "method 'onChooseLesson'");
    llChooseLessonView = view;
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
    // A null target means unbind already ran, so repeated unbinding fails loudly rather than
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseNmae = null;
    target.teacherName = null;
    target.classLocation = null;
    target.chooseWeek = null;
    target.chooseLesson = null;
    target.titleBar = null;
    target.ll_main = null;

    // Listeners are removed before the references are dropped so the rows no longer call into the
    // released fragment.
    llMainView.setOnClickListener(null);
    llMainView = null;
    llChooseWeekView.setOnClickListener(null);
    llChooseWeekView = null;
    llChooseLessonView.setOnClickListener(null);
    llChooseLessonView = null;

    this.target = null;
  }
}
