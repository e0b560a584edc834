package com.im.hiss.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The "不给谁看" row of the visibility screen: an ExpandView whose choice is permission 2.
 */
public class ExpandViewInvisible extends ExpandView {

    public ExpandViewInvisible(Context context) {
        super(context);
    }

    public ExpandViewInvisible(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int permission() {
        // With 2, a tap on this row shows the ivInvisible tick and stores 2 in
        // AlbumVisibleFragment.permission.
        return 2;
    }
}
