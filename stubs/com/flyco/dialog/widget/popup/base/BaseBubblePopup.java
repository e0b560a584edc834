// Stand-in for FlycoDialog (com.flyco.dialog), not served by Maven Central:
// a bubble popup: the subclass's view in a coloured bubble with a small triangle pointing at the
// anchor view, shown below (Gravity.BOTTOM) or above (Gravity.TOP) the anchor.
package com.flyco.dialog.widget.popup.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseBubblePopup<T extends BaseBubblePopup<T>> extends BaseDialog<T> {
    private View mAnchorView;
    private int mGravity = Gravity.BOTTOM;
    private float mTriangleWidth = 24f;
    private float mTriangleHeight = 12f;
    private int mBubbleColor = Color.parseColor("#BB000000");
    private View mBubbleView;
    private TriangleView mTriangle;

    public BaseBubblePopup(Context context) {
        super(context);
        widthScale(0);
    }

    /** Builds the view shown inside the bubble. */
    public abstract View onCreateBubbleView();

    @Override
    public View onCreateView() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        mBubbleView = onCreateBubbleView();
        mTriangle = new TriangleView(mContext);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(dp2px(mTriangleWidth), dp2px(mTriangleHeight));
        tlp.gravity = Gravity.CENTER_HORIZONTAL;
        ViewGroup.LayoutParams blp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout bubble = new FrameLayout(mContext);
        bubble.setBackgroundDrawable(CornerUtils.cornerDrawable(mBubbleColor, dp2px(5)));
        bubble.addView(mBubbleView);
        if (mGravity == Gravity.TOP) {
            ll.addView(bubble, blp);
            ll.addView(mTriangle, tlp);
        } else {
            ll.addView(mTriangle, tlp);
            ll.addView(bubble, blp);
        }
        return ll;
    }

    /** Places the popup at the anchor; subclasses wire their views and call super. */
    @Override
    public void setUiBeforShow() {
        Window window = getWindow();
        if (window == null || mAnchorView == null) return;
        int[] loc = new int[2];
        mAnchorView.getLocationOnScreen(loc);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.dimAmount = 0f;
        View content = mContentView;
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x = loc[0] + mAnchorView.getWidth() / 2 - w / 2;
        lp.x = Math.max(0, Math.min(x, mDisplayMetrics.widthPixels - w));
        lp.y = mGravity == Gravity.TOP ? loc[1] - h : loc[1] + mAnchorView.getHeight();
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @SuppressWarnings("unchecked")
    public T anchorView(View anchorView) {
        mAnchorView = anchorView;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T gravity(int gravity) {
        mGravity = gravity == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T triangleWidth(float width) {
        mTriangleWidth = width;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T triangleHeight(float height) {
        mTriangleHeight = height;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T bubbleColor(int color) {
        mBubbleColor = color;
        return (T) this;
    }

    private class TriangleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TriangleView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(mBubbleColor);
            Path p = new Path();
            if (mGravity == Gravity.TOP) {
                p.moveTo(0, 0);
                p.lineTo(getWidth(), 0);
                p.lineTo(getWidth() / 2f, getHeight());
            } else {
                p.moveTo(getWidth() / 2f, 0);
                p.lineTo(getWidth(), getHeight());
                p.lineTo(0, getHeight());
            }
            p.close();
            canvas.drawPath(p, paint);
        }
    }
}
