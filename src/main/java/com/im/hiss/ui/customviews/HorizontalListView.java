/*
 * Lays every adapter item side by side in one row and creates a child view for every item at once,
 * including items off screen; scrolling changes the view's scroll x. Each touch goes first to a
 * GestureDetector. A mostly horizontal drag sets dragging, which scrolls the row and lets
 * onInterceptTouchEvent take the gesture from the children. A fling hands the motion to a
 * Scroller, whose offsets computeScroll applies frame by frame, and a tap is matched to the child
 * under it. contentWidth, set in onMeasure, bounds every scroll through clampX.
 */
package com.im.hiss.ui.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 横向滚动的列表：适配器的每一项从左到右排成一行，手指左右拖动或甩动时滚动，
 * 点一项时回调 OnItemClickListener。适配器数据变化时（notifyDataSetChanged）重新排列。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /** 本次手势是否已被当作拖动（拖动时不再把触摸交给子项） */
    private boolean dragging = false;
    /** 所有子项加起来的宽度 */
    private int contentWidth = 0;

    /**
     * Any data change rebuilds all children.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetChildren();
        }

        @Override
        public void onInvalidated() {
            resetChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the row holds still under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once one move is more horizontal than vertical, the gesture counts as a drag
                // until the next ACTION_DOWN, even if it later turns vertical.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    dragging = true;
                }
                if (dragging) {
                    // distanceX is the previous x minus the current x, so dragging left gives a
                    // positive value and scrolls toward later items; clampX keeps the scroll
                    // between 0 and maxScrollX.
                    scrollTo(clampX(getScrollX() + (int) distanceX), 0);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because content moves opposite to the finger. The
                // Scroller is bounded to 0 through maxScrollX, and postInvalidate starts the
                // computeScroll loop.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Touch x is in view coordinates while child bounds are in content coordinates, so
                // the scroll is added. For example, with the row scrolled 120 px, a tap at x 30 is
                // tested at x 150.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // The child index equals the adapter position, because resetChildren adds
                        // one child per item in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The old adapter's observer is removed so that its changes no longer rebuild this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        removeAllViewsInLayout();
        scrollTo(0, 0);
        resetChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** 滚动到第 position 项 */
    @Override
    public void setSelection(int position) {
        // Only positions that have a child can be scrolled to; any other position is ignored.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clampX(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    /** 按适配器当前的数据重建子项，旧的子项作为 convertView 复用 */
    private void resetChildren() {
        ArrayList<View> old = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Old children are handed back by position, so the adapter may reuse the view that
            // showed the same index before.
            View child = adapter.getView(i, i < old.size() ? old.get(i) : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // A child without layout params gets wrap content in both directions, because
                // onMeasure reads lp.width and lp.height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, lp, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        // Children may be at most the inner height, or any height when the parent leaves the
        // height unbounded.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(heightSize, 0), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A positive fixed width is measured exactly; MATCH_PARENT and WRAP_CONTENT are
            // negative, so either one lets the child pick its own width.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(childWidthSpec, heightSpec);
            contentWidth += child.getMeasuredWidth();
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // Example: children 100, 80 and 120 wide with 10 px padding on each side ask for 320,
        // which resolveSize then limits to what the parent allows.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // The content may have shrunk after relayout, so the current scroll is pulled back into
        // range.
        scrollTo(clampX(getScrollX()), 0);
    }

    private int maxScrollX() {
        // Example: 300 px of content with 20 px of total padding in a 200 px wide view gives a
        // maximum scroll of 120; content narrower than the view gives 0.
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clampX(int x) {
        return Math.max(0, Math.min(x, maxScrollX()));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The scroll is clamped again because contentWidth can change during a fling.
            scrollTo(clampX(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    /** 每个触摸事件都先交给手势识别（拖动、甩动、点击），再照常分发给子项 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new gesture starts as not dragging.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        gestureDetector.onTouchEvent(ev);
        // Children still receive every event, so taps on them keep working; returning true keeps
        // the rest of the gesture coming to this view.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /** 一旦拖动起来，就把这次手势从子项手里拿过来，子项收到 CANCEL */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the gesture coming to this view even where no child is under
        // the finger.
        return true;
    }
}
