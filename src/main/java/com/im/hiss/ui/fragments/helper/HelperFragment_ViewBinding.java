/*
 * Connects a HelperFragment to its inflated view. The constructor looks up the title bar and six
 * rows by id, writes them into the fragment's fields, and gives each row a click listener that
 * forwards to the matching handler method. The row views are also kept in private fields so that
 * unbind can detach those listeners later. unbind reverses these steps and may run once per
 * binding; a second call throws.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class HelperFragment_ViewBinding<T extends HelperFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind, so a null value marks a binding that was
   * already released.
   */
  protected T target;

  /**
   * This and the five row fields below hold the views whose listeners unbind must remove. The
   * title bar has no such field because it has no click handler.
   */
  private View memoryView;

  private View photoView;

  private View curriculumScheduleView;

  private View shopView;

  private View activityCollectionView;

  private View aboutMeView;

  @UiThread
  public HelperFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing from the layout or the view has another type. A layout change therefore shows up
    // here at bind time instead of as a later null pointer.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_helper_memory, "field 'll_memory' and method 'memory'");
    target.ll_memory = Utils.castView(view, R.id.id_helper_memory, "field 'll_memory'", LinearLayout.class);
    memoryView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until a
    // runnable it posts to the view has run, then doClick calls the fragment handler. The
    // TimeUtils.isDoubleClick check inside the handler is a second, separate guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.memory();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_helper_photo_album, "field 'll_job' and method 'photo'");
    target.ll_job = Utils.castView(view, R.id.id_helper_photo_album, "field 'll_job'", LinearLayout.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_helper_curriculum_schedule, "field 'll_curriculum_schedule' and method 'curriculumSchedule'");
    target.ll_curriculum_schedule = Utils.castView(view, R.id.id_helper_curriculum_schedule, "field 'll_curriculum_schedule'", LinearLayout.class);
    curriculumScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.curriculumSchedule();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_helper_shop, "field 'll_shop' and method 'shop'");
    target.ll_shop = Utils.castView(view, R.id.id_helper_shop, "field 'll_shop'", LinearLayout.class);
    shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shop();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_helper_activity_collection, "field 'll_activity_collection' and method 'activityCollection'");
    target.ll_activity_collection = Utils.castView(view, R.id.id_helper_activity_collection, "field 'll_activity_collection'", LinearLayout.class);
    activityCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activityCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_helper_about_me, "field 'll_about_me' and method 'aboutMe'");
    target.ll_about_me = Utils.castView(view, R.id.id_helper_about_me, "field 'll_about_me'", LinearLayout.class);
    aboutMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutMe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a second unbind, which would otherwise dereference the view fields after they were
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields stops it from keeping the old view hierarchy reachable
    // after its view is gone.
    target.titleBar = null;
    target.ll_memory = null;
    target.ll_job = null;
    target.ll_curriculum_schedule = null;
    target.ll_shop = null;
    target.ll_activity_collection = null;
    target.ll_about_me = null;

    // Each anonymous listener captures target, so it is removed from its view before the reference
    // is dropped. Otherwise a retained view would keep the fragment alive.
    memoryView.setOnClickListener(null);
    memoryView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    curriculumScheduleView.setOnClickListener(null);
    curriculumScheduleView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    activityCollectionView.setOnClickListener(null);
    activityCollectionView = null;
    aboutMeView.setOnClickListener(null);
    aboutMeView = null;

    this.target = null;
  }
}
