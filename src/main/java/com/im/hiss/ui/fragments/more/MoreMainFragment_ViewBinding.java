/*
 * Connects MoreMainFragment's annotated fields and click methods to views found by id in its
 * inflated layout, and unbind undoes both. The constructor stores each found view on the target.
 * For clickable ids it also attaches a ButterKnife debouncing listener that calls the matching
 * fragment method. Every view that gets a listener is also kept in one of the view fields, so
 * unbind can detach it. unbind clears the target's fields, removes those ten listeners and drops
 * the target, after which a second unbind throws.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MoreMainFragment_ViewBinding<T extends MoreMainFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the view fields below serve the
   * same purpose and are all set in the constructor.
   */
  private View view2131755810;

  private View view2131755811;

  private View view2131755680;

  private View view2131755671;

  private View view2131755673;

  private View view2131755675;

  private View view2131755676;

  private View view2131755678;

  private View view2131755679;

  private View view2131755677;

  /**
   * target is final because every anonymous listener below captures it and calls the fragment
   * through it.
   */
  @UiThread
  public MoreMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout lacking any of these views fails at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_grid1, "field 'gridView'", GridView.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_root, "field 'studentLayout'", LinearLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_mainpic, "field 'bgImg'", ImageView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast for
    // studentImg, then given the listener.
    View view = Utils.findRequiredView(source, R.id.id_student_presenter_mypic, "field 'studentImg' and method 'picClick'");
    target.studentImg = Utils.castView(view, R.id.id_student_presenter_mypic, "field 'studentImg'", ImageView.class);
    view2131755810 = view;
    // The debouncing listener filters rapid repeat taps before picClick runs, on top of the
    // fragment's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picClick();
      }
    });
    // Same pattern as the avatar: studentName gets the found view, and the view gets a listener
    // that calls nameClick.
    view = Utils.findRequiredView(source, R.id.id_student_presenter_name, "field 'studentName' and method 'nameClick'");
    target.studentName = Utils.castView(view, R.id.id_student_presenter_name, "field 'studentName'", TextView.class);
    view2131755811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nameClick();
      }
    });
    target.itemsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_items_flowlayout, "field 'itemsFlowLayout'", TagFlowLayout.class);
    target.studentSignature = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_personalized_signature, "field 'studentSignature'", TextView.class);
    target.tagLo = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_lo, "field 'tagLo'", LinearLayout.class);
    target.tagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_flowlayout, "field 'tagsFlowLayout'", TagFlowLayout.class);
    // The fragment's quit does no check of its own, so this listener is its only guard against
    // repeat taps.
    view = Utils.findRequiredView(source, R.id.id_more_function_quit, "field 'llQuit' and method 'quit'");
    target.llQuit = Utils.castView(view, R.id.id_more_function_quit, "field 'llQuit'", TextView.class);
    view2131755680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quit();
      }
    });
    // textView1 to textView4 and the two ll_below_head layouts are bound as fields but get no
    // listener.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textview_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textview_2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textview_3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textview_4, "field 'textView4'", TextView.class);
    target.ll_below_head1 = Utils.findRequiredViewAsType(source, R.id.ll_below_head1, "field 'll_below_head1'", LinearLayout.class);
    target.ll_below_head2 = Utils.findRequiredViewAsType(source, R.id.ll_below_head2, "field 'll_below_head2'", LinearLayout.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    // These rows have click methods but no field, so the view is kept only in a view field for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_phone_number, "method 'phoneNumber'");
    view2131755671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password, "method 'changePassword'");
    view2131755673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.chart_setting, "method 'chartSetting'");
    view2131755675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chartSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.zxing, "method 'ZXing'");
    view2131755676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ZXing();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggest_back, "method 'suggets_back'");
    view2131755678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suggets_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    view2131755679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "method 'myAddress'");
    view2131755677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the order they were bound. After this, all of the fragment's bound
    // views are null, so fragment code that reads them must run before unbind.
    target.titleBar = null;
    target.gridView = null;
    target.studentLayout = null;
    target.bgImg = null;
    target.studentImg = null;
    target.studentName = null;
    target.itemsFlowLayout = null;
    target.studentSignature = null;
    target.tagLo = null;
    target.tagsFlowLayout = null;
    target.llQuit = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.ll_below_head1 = null;
    target.ll_below_head2 = null;
    target.tv_phone_number = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the fragment after unbind.
    view2131755810.setOnClickListener(null);
    view2131755810 = null;
    view2131755811.setOnClickListener(null);
    view2131755811 = null;
    view2131755680.setOnClickListener(null);
    view2131755680 = null;
    view2131755671.setOnClickListener(null);
    view2131755671 = null;
    view2131755673.setOnClickListener(null);
    view2131755673 = null;
    view2131755675.setOnClickListener(null);
    view2131755675 = null;
    view2131755676.setOnClickListener(null);
    view2131755676 = null;
    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131755679.setOnClickListener(null);
    view2131755679 = null;
    view2131755677.setOnClickListener(null);
    view2131755677 = null;

    // Clearing target last makes any later unbind fail at the null check above.
    this.target = null;
  }
}
