package com.im.hiss.ui.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.im.hiss.ui.fragments.helper.AlbumVisibleFragment;

/**
 * A row that stretches open: a content view (the title line, always shown) and below it a stretch
 * view (the tag list) that opens and closes with an animation when the content view is tapped.
 * This one is the "部分可见" row: opening it selects that choice (permission 1) and closes the other row.
 */
public class ExpandView extends LinearLayout {

    private View contentView;
    private View stretchView;
    private boolean stretchViewOpened;
    /**
     * In milliseconds.
     */
    private int stretchAnimationDuration = 200;
    private ValueAnimator animator;

    public ExpandView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContentView(View view) {
        if (contentView != null) removeView(contentView);
        contentView = view;
        // Index 0 keeps the content view above the stretch view, whichever of the two is set
        // first.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setStretchView(View view) {
        if (stretchView != null) removeView(stretchView);
        stretchView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A newly set stretch view follows the current open state.
        view.setVisibility(stretchViewOpened ? VISIBLE : GONE);
    }

    public void setStretchAnimationDuration(int duration) {
        this.stretchAnimationDuration = duration;
    }

    /**
     * Opens or closes the stretch view at once, without animation.
     */
    public void setStretchViewOpened(boolean opened) {
        stretchViewOpened = opened;
        // Any running animation is stopped first, or its next update would overwrite the height
        // set here.
        if (animator != null) animator.cancel();
        if (stretchView != null) {
            // WRAP_CONTENT undoes a fixed height left behind by an animation.
            stretchView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            stretchView.setVisibility(opened ? VISIBLE : GONE);
            stretchView.requestLayout();
        }
    }

    /**
     * Taps on contentView open or close this row. Opening selects this row's choice: its tick shows,
     * the other ticks hide and the other row closes.
     */
    public void setHandleClikeEventOnThis(View contentView, final ImageView ivAll, final ImageView ivVisible,
                                          final ImageView ivInvisible, final ExpandView other) {
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an open row only closes it; the stored choice and the ticks stay as
                // they are.
                if (stretchViewOpened) {
                    animateStretch(false);
                    return;
                }
                // The other row snaps shut without animation.
                if (other != null) other.setStretchViewOpened(false);
                // ivAll is always hidden because each row stands for permission 1 or 2;
                // permission() decides which of the other two ticks shows.
                ivAll.setVisibility(INVISIBLE);
                ivVisible.setVisibility(permission() == 1 ? VISIBLE : INVISIBLE);
                ivInvisible.setVisibility(permission() == 2 ? VISIBLE : INVISIBLE);
                AlbumVisibleFragment.permission = permission();
                animateStretch(true);
            }
        });
    }

    /** The choice this row stands for: 1 部分可见. */
    protected int permission() {
        return 1;
    }

    private void animateStretch(final boolean open) {
        if (stretchView == null) return;
        stretchViewOpened = open;
        // The view has to be visible for its growing height to be drawn. It is measured at the
        // row's width so wrapped content gets its true height, or unbounded before the first
        // layout.
        stretchView.setVisibility(VISIBLE);
        stretchView.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0,
                getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), MeasureSpec.UNSPECIFIED);
        int full = stretchView.getMeasuredHeight();
        if (animator != null) animator.cancel();
        // Opening grows from 0 to the full measured height. Closing shrinks from the current
        // height, so an interrupted opening closes from where it stopped.
        animator = open ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(stretchView.getHeight(), 0);
        animator.setDuration(stretchAnimationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stretchView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                stretchView.requestLayout();
                if (animation.getAnimatedFraction() >= 1f) {
                    // At the end the height goes back to WRAP_CONTENT, so an open view follows
                    // later changes to its content; a closed view becomes GONE.
                    stretchView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    stretchView.setVisibility(open ? VISIBLE : GONE);
                }
            }
        });
        animator.start();
    }
}
