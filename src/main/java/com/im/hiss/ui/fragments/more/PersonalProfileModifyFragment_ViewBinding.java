/*
 * Binds the views of a PersonalProfileModifyFragment layout into that fragment's fields, attaches
 * click handlers to two images, and undoes all of it on unbind. The constructor looks up each view
 * by resource id under the given root view and writes it into the target. The two clickable images
 * are also kept in this object's own fields so that unbind can detach their listeners. unbind
 * nulls every target field, removes both listeners and then drops the target, so it works only
 * once and a second call throws.
 */
package com.im.hiss.ui.fragments.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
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

public class PersonalProfileModifyFragment_ViewBinding<T extends PersonalProfileModifyFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Background image view, kept only so unbind can clear its click listener.
   */
  private View view2131755809;

  /**
   * Profile picture view, kept for the same reason as the background image.
   */
  private View view2131755810;

  @UiThread
  public PersonalProfileModifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field when the id is absent
    // or the view has another type, so a layout change that breaks a field shows up at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_root, "field 'studentLayout'", LinearLayout.class);
    // The view is looked up untyped first because it is both stored as a field and given a
    // listener; the description names both uses so a lookup failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.id_student_presenter_mainpic, "field 'bgImg' and method 'getBgPic'");
    target.bgImg = Utils.castView(view, R.id.id_student_presenter_mainpic, "field 'bgImg'", ImageView.class);
    view2131755809 = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click has been
    // handled, so a quick double tap calls getBgPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getBgPic();
      }
    });
    // Same pattern for the profile picture, whose click calls getMyPic.
    view = Utils.findRequiredView(source, R.id.id_student_presenter_mypic, "field 'studentImg' and method 'getMyPic'");
    target.studentImg = Utils.castView(view, R.id.id_student_presenter_mypic, "field 'studentImg'", ImageView.class);
    view2131755810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMyPic();
      }
    });
    target.studentName = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_name, "field 'studentName'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_grid1, "field 'gridView'", GridView.class);
    target.itemsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_items_flowlayout, "field 'itemsFlowLayout'", TagFlowLayout.class);
    target.studentSignature = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_personalized_signature, "field 'studentSignature'", TextView.class);
    target.tagLo = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_lo, "field 'tagLo'", LinearLayout.class);
    target.tagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_flowlayout, "field 'tagsFlowLayout'", TagFlowLayout.class);
    target.formGexingqianming = Utils.findRequiredViewAsType(source, R.id.id_user_info_modify_sign, "field 'formGexingqianming'", EditText.class);
    target.formAddress = Utils.findRequiredViewAsType(source, R.id.id_user_info_modify_hometown, "field 'formAddress'", EditText.class);
    target.formInterest = Utils.findRequiredViewAsType(source, R.id.id_user_info_modify_hobby, "field 'formInterest'", EditText.class);
    target.formAboutSelf = Utils.findRequiredViewAsType(source, R.id.id_user_info_modify_resume, "field 'formAboutSelf'", EditText.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textview_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textview_2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textview_3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textview_4, "field 'textView4'", TextView.class);
    target.ll_below_head1 = Utils.findRequiredViewAsType(source, R.id.ll_below_head1, "field 'll_below_head1'", LinearLayout.class);
    target.ll_below_head2 = Utils.findRequiredViewAsType(source, R.id.ll_below_head2, "field 'll_below_head2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.studentLayout = null;
    target.bgImg = null;
    target.studentImg = null;
    target.studentName = null;
    target.gridView = null;
    target.itemsFlowLayout = null;
    target.studentSignature = null;
    target.tagLo = null;
    target.tagsFlowLayout = null;
    target.formGexingqianming = null;
    target.formAddress = null;
    target.formInterest = null;
    target.formAboutSelf = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.ll_below_head1 = null;
    target.ll_below_head2 = null;

    // Listeners are removed so the views stop holding the anonymous classes, which reach the
    // fragment through the captured target.
    view2131755809.setOnClickListener(null);
    view2131755809 = null;
    view2131755810.setOnClickListener(null);
    view2131755810 = null;

    // Cleared last; after this, the guard at the top makes any further call throw.
    this.target = null;
  }
}
