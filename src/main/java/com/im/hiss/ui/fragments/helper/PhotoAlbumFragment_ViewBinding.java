/*
 * Connects PhotoAlbumFragment to its layout: the constructor finds sixteen views by id and stores
 * them in the fragment's fields. They cover a title bar, a grid, a header with background and
 * profile images, name and signature text, two tag flow layouts, a SuperRecyclerView, and a layout
 * with a text field and send image. unbind sets every one of those fields back to null, and it may
 * run only once for each binding.
 */
package com.im.hiss.ui.fragments.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.ui.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PhotoAlbumFragment_ViewBinding<T extends PhotoAlbumFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PhotoAlbumFragment_ViewBinding(T target, View source) {
    // The target is stored first so that unbind can later find the fragment whose fields it
    // clears.
    this.target = target;

    // Each lookup fails with an exception naming the field if its id is missing from the inflated
    // view or refers to a different view type, so the layout must contain all sixteen ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.id_hiss_title_bar, "field 'titleBar'", HissTitleBar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_grid1, "field 'gridView'", GridView.class);
    target.studentLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_root, "field 'studentLayout'", LinearLayout.class);
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_mainpic, "field 'bgImg'", ImageView.class);
    target.studentImg = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_mypic, "field 'studentImg'", ImageView.class);
    target.studentName = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_name, "field 'studentName'", TextView.class);
    target.itemsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_items_flowlayout, "field 'itemsFlowLayout'", TagFlowLayout.class);
    target.studentSignature = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_personalized_signature, "field 'studentSignature'", TextView.class);
    target.tagLo = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_lo, "field 'tagLo'", LinearLayout.class);
    target.tagsFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_student_presenter_tag_flowlayout, "field 'tagsFlowLayout'", TagFlowLayout.class);
    // Unlike the other ids, recyclerView, bodyLayout, editTextBodyLl, circleTv, circleEt and
    // sendIv have no id_student_presenter_ prefix, so renaming layout ids needs care on both
    // sides.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SuperRecyclerView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
    target.edittextbody = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'edittextbody'", LinearLayout.class);
    target.circleTv = Utils.findRequiredViewAsType(source, R.id.circleTv, "field 'circleTv'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'editText'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check makes a second unbind throw IllegalStateException instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting the fields to null drops the fragment's references to the views, so they can be
    // collected once the layout is gone.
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
    target.recyclerView = null;
    target.bodyLayout = null;
    target.edittextbody = null;
    target.circleTv = null;
    target.editText = null;
    target.sendIv = null;

    // Clearing target last makes any later unbind call fail the null check.
    this.target = null;
  }
}
