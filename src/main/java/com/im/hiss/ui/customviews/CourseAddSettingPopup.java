/*
 * A bubble popup with two tappable text items, "add course" and "setting". onCreateBubbleView
 * inflates the layout and keeps both views; setUiBeforShow gives each one a listener that reports
 * a fixed code to the OnBtnClick callback and then dismisses the popup.
 */
package com.im.hiss.ui.customviews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.im.hiss.ui.R;

public class CourseAddSettingPopup extends BaseBubblePopup<CourseAddSettingPopup> {


    private TextView setting;
    OnBtnClick onBtnClick = null;
    private TextView add_course;

    /**
     * This constructor leaves onBtnClick null, but both listeners call it without a check, so a
     * callback must be supplied before an item is tapped.
     */
    public CourseAddSettingPopup(Context context) {
        super(context);
    }

    public CourseAddSettingPopup(Context context, OnBtnClick onBtnClick) {
        super(context);
        this.onBtnClick = onBtnClick;
    }

    @Override
    public View onCreateBubbleView() {
        View inflate = View.inflate(mContext, R.layout.bubble_popup_cr, null);
        add_course = (TextView) inflate.findViewById(R.id.add_course);
        setting = (TextView) inflate.findViewById(R.id.setting);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // The callback runs before dismiss(), so it sees the popup still showing.
        add_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBtnClick.onBtnClick(1);
                dismiss();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBtnClick.onBtnClick(2);
                dismiss();
            }
        });
    }

    /**
     * Receives 1 when "add course" is tapped and 2 when "setting" is tapped.
     */
    public interface OnBtnClick {
        public void onBtnClick(int pos);
    }
}
