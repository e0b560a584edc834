// Stand-in for FlycoDialog (com.flyco.dialog), not served by Maven Central:
// an alert dialog with a title, a content text and a row of buttons (left "取消", right "确定";
// a third, middle one when three listeners are given); each button calls its listener.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    private final String mTitle = "温馨提示";
    private String mContent = "";
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];
    private TextView mTvTitle;
    private TextView mTvContent;
    private LinearLayout mBtnRow;

    public NormalDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    /** Listeners in button order: left, right, then middle. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners == null ? new OnBtnClickL[0] : listeners;
    }

    @Override
    public View onCreateView() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(5)));
        mTvTitle = text(18, Color.parseColor("#61AEDC"));
        mTvTitle.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(10));
        ll.addView(mTvTitle);
        mTvContent = text(15, Color.parseColor("#383838"));
        mTvContent.setPadding(dp2px(15), dp2px(10), dp2px(15), dp2px(10));
        ll.addView(mTvContent);
        mBtnRow = new LinearLayout(mContext);
        mBtnRow.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(mBtnRow);
        return ll;
    }

    private TextView text(int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mBtnRow.removeAllViews();
        // The number of buttons follows the number of listeners given, clamped to two or three,
        // whereas the library takes it from its btnNum setting, which defaults to two.
        int count = Math.max(2, Math.min(3, mListeners.length));
        // shown left to right: left, (middle), right
        int[] order = count == 3 ? new int[]{0, 2, 1} : new int[]{0, 1};
        for (final int i : order) {
            TextView btn = text(15, Color.parseColor("#8a000000"));
            btn.setGravity(Gravity.CENTER);
            btn.setPadding(0, dp2px(12), 0, dp2px(12));
            btn.setText(mBtnTexts[i]);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (i < mListeners.length && mListeners[i] != null) mListeners[i].onBtnClick();
                    else dismiss();
                }
            });
            mBtnRow.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
