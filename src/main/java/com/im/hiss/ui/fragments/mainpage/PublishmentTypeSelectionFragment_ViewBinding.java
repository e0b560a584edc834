/*
 * Connects the fragment's annotated fields and click methods to views in its inflated layout, and
 * removes those links on unbind. The constructor looks up each id in source, fails if a required
 * view is missing or has the wrong type, and stores the view on the target. For the three
 * clickable views it installs a DebouncingOnClickListener that calls the matching fragment method.
 * It keeps its own references to those three views, so unbind can still detach their listeners
 * after the target's fields are cleared.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.im.hiss.ui.R;

public class PublishmentTypeSelectionFragment_ViewBinding<T extends PublishmentTypeSelectionFragment> implements Unbinder {
  protected T target;

  private View activity1View;

  private View activity2View;

  private View closeView;

  @UiThread
  public PublishmentTypeSelectionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is absent or of another type, this throws IllegalStateException, and the quoted
    // description names the field in the message.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_back, "field 'ivTitleBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_title, "field 'tvTitle'", TextView.class);
    target.tvTitleOption = Utils.findRequiredViewAsType(source, R.id.id_main_titlebar_option, "field 'tvTitleOption'", TextView.class);
    // The lookup and the cast are separate steps because the same View serves as both the field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.id_publishment_lo1, "field 'linearLayoutActivity1' and method 'publicActivity1'");
    target.linearLayoutActivity1 = Utils.castView(view, R.id.id_publishment_lo1, "field 'linearLayoutActivity1'", LinearLayout.class);
    activity1View = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap opens the publish form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publicActivity1();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_publishment_lo2, "field 'linearLayoutActivity2' and method 'publicActivity2'");
    target.linearLayoutActivity2 = Utils.castView(view, R.id.id_publishment_lo2, "field 'linearLayoutActivity2'", LinearLayout.class);
    activity2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publicActivity2();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_publishment_close, "field 'tvClose' and method 'close'");
    target.tvClose = Utils.castView(view, R.id.id_publishment_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.tvTitle = null;
    target.tvTitleOption = null;
    target.linearLayoutActivity1 = null;
    target.linearLayoutActivity2 = null;
    target.tvClose = null;

    // Listeners are removed through the saved references because the target's fields are already
    // null at this point.
    activity1View.setOnClickListener(null);
    activity1View = null;
    activity2View.setOnClickListener(null);
    activity2View = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
