// Stand-in for Yalantis Phoenix (com.yalantis.phoenix), not served by Maven Central:
// a pull-to-refresh frame around one scrolling child. Pulling the child down while it is scrolled
// to its top reveals a refresh mark; letting go past the threshold starts refreshing and calls
// the OnRefreshListener; setRefreshing(false) puts the child back.
package com.yalantis.phoenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds one child and moves it down by the pull offset. A pull is taken over only while the child
 * is at its top and once the finger passes the touch slop. Moves shift it by half the finger
 * distance, and letting go at 80dp or more keeps it there and calls the listener.
 */
public class PullToRefreshView extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private int mOffset;
    private final int mTotalDragDistance;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTotalDragDistance = (int) (80 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x4a, 0x90, 0xe2));
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Shows (true) or ends (false) the refreshing state; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        setOffset(refreshing ? mTotalDragDistance : 0);
    }

    private void ensureTarget() {
        if (mTarget == null && getChildCount() > 0) mTarget = getChildAt(0);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (mTarget == null) return;
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mTarget.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget == null) return;
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
    }

    private boolean canChildScrollUp() {
        return mTarget != null && mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mInitialY > mTouchSlop) mBeingDragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mInitialY) * DRAG_RATE;
                setOffset((int) Math.max(0, Math.min(dy, mTotalDragDistance * 1.5f)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                if (mOffset >= mTotalDragDistance) {
                    setRefreshing(true);
                    if (mListener != null) mListener.onRefresh();
                } else {
                    // The child jumps straight back, whereas Phoenix animates it to its start.
                    setOffset(0);
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only a blue arc that grows with the pull, whereas Phoenix draws an animated
        // sun-and-city scene.
        if (mOffset <= 0) return;
        float r = Math.min(mOffset, mTotalDragDistance) / 4f;
        float cx = getWidth() / 2f;
        float cy = getPaddingTop() + mOffset / 2f;
        float sweep = mRefreshing ? 270f : 300f * Math.min(1f, mOffset / (float) mTotalDragDistance);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90f, sweep, false, mPaint);
    }
}
