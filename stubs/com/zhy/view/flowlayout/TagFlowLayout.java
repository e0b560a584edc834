// Stand-in for hongyangAndroid's FlowLayout (com.zhy.view.flowlayout), not served by Maven Central:
// a FlowLayout filled from a TagAdapter. Tapping a tag toggles its selected state, up to
// setMaxSelectCount tags at once (0: tags cannot be selected; -1: no limit).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
        // In this stub the first count selected tags stay selected and only the rest are cleared.
        // The library instead clears the whole selection when more than count tags are selected.
        if (count >= 0) {
            int selected = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v.isSelected() && ++selected > count) v.setSelected(false);
            }
        }
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.attach(this);
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        if (mTagAdapter == null) return;
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
            return;
        }
        if (mSelectedMax == 0) return;
        if (mSelectedMax > 0) {
            int selected = 0;
            View first = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selected++;
                    if (first == null) first = getChildAt(i);
                }
            }
            // with a single choice the tap moves the selection; otherwise the limit holds
            if (selected >= mSelectedMax) {
                if (mSelectedMax == 1 && first != null) first.setSelected(false);
                else return;
            }
        }
        v.setSelected(true);
    }
}
