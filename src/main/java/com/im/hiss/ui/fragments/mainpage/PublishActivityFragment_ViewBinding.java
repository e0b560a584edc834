/*
 * Fills PublishActivityFragment's view fields from the inflated layout. These cover the title bar,
 * the text inputs for the title and the two descriptions, and the rows, labels, icons and
 * separators for type, end time, maximum people, position and visibility. Only views are bound; no
 * click or input listeners are attached here. unbind clears every field and then the target, and
 * throws on a second call.
 */
package com.im.hiss.ui.fragments.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;

public class PublishActivityFragment_ViewBinding<T extends PublishActivityFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Runs on the UI thread with the root view the fragment inflated, and every lookup searches
   * beneath source.
   */
  @UiThread
  public PublishActivityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not under source or the view is not of the given
    // class, and names the field in the message. A layout edit that drops or retypes one of these
    // views therefore fails here, at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    // formTitle, formBriefContent and formDetailContent are EditText inputs; the other form values
    // are TextViews.
    target.formTitle = Utils.findRequiredViewAsType(source, R.id.id_form_activity_title, "field 'formTitle'", EditText.class);
    target.typeWrapper = Utils.findRequiredViewAsType(source, R.id.id_form_activity_type_wrapper, "field 'typeWrapper'", LinearLayout.class);
    target.formType = Utils.findRequiredViewAsType(source, R.id.id_form_activity_type, "field 'formType'", TextView.class);
    target.formTypeArrow = Utils.findRequiredViewAsType(source, R.id.id_form_activity_type_arrow, "field 'formTypeArrow'", TextView.class);
    target.iconEndTime = Utils.findRequiredViewAsType(source, R.id.id_form_activity_end_time_icon, "field 'iconEndTime'", TextView.class);
    target.iconMaxPeople = Utils.findRequiredViewAsType(source, R.id.id_form_activity_max_people_icon, "field 'iconMaxPeople'", TextView.class);
    target.iconPosition = Utils.findRequiredViewAsType(source, R.id.id_form_activity_position_icon, "field 'iconPosition'", TextView.class);
    target.iconVisibility = Utils.findRequiredViewAsType(source, R.id.id_form_activity_visibility_icon, "field 'iconVisibility'", TextView.class);
    target.formBriefContent = Utils.findRequiredViewAsType(source, R.id.id_form_activity_brief_content, "field 'formBriefContent'", EditText.class);
    target.formDetailContent = Utils.findRequiredViewAsType(source, R.id.id_form_activity_detail_content, "field 'formDetailContent'", EditText.class);
    target.formEndTime = Utils.findRequiredViewAsType(source, R.id.id_form_activity_end_time, "field 'formEndTime'", TextView.class);
    // The max-people and position rows each come as a layout, a separator line and a value view,
    // and each of these is bound to its own field.
    target.maxNumLo = Utils.findRequiredViewAsType(source, R.id.id_activity_max_num_lo, "field 'maxNumLo'", LinearLayout.class);
    target.maxNumLine = Utils.findRequiredViewAsType(source, R.id.id_activity_max_num_seperator, "field 'maxNumLine'", TextView.class);
    target.formMaxPeople = Utils.findRequiredViewAsType(source, R.id.id_form_activity_max_people, "field 'formMaxPeople'", TextView.class);
    target.positionLo = Utils.findRequiredViewAsType(source, R.id.id_form_activity_position_lo, "field 'positionLo'", LinearLayout.class);
    target.positionLine = Utils.findRequiredViewAsType(source, R.id.id_form_activity_position_seperator, "field 'positionLine'", TextView.class);
    target.formPosition = Utils.findRequiredViewAsType(source, R.id.id_form_activity_position, "field 'formPosition'", TextView.class);
    target.formVisibility = Utils.findRequiredViewAsType(source, R.id.id_form_activity_visibility, "field 'formVisibility'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the null check and the clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views after its view has gone away.
    target.titleBar = null;
    target.formTitle = null;
    target.typeWrapper = null;
    target.formType = null;
    target.formTypeArrow = null;
    target.iconEndTime = null;
    target.iconMaxPeople = null;
    target.iconPosition = null;
    target.iconVisibility = null;
    target.formBriefContent = null;
    target.formDetailContent = null;
    target.formEndTime = null;
    target.maxNumLo = null;
    target.maxNumLine = null;
    target.formMaxPeople = null;
    target.positionLo = null;
    target.positionLine = null;
    target.formPosition = null;
    target.formVisibility = null;

    // Cleared last, after the fields, so a second unbind call throws at the null check.
    this.target = null;
  }
}
