// Stand-in for WaveSideBar (com.gjiazhe.wavesidebar), not served by Maven Central:
// a vertical index bar of letters (A to Z and #); touching or sliding over it reports the letter
// under the finger to the OnSelectIndexItemListener and draws that letter pushed out to the side.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBar extends View {
    private static final int POSITION_RIGHT = 0;
    private static final int POSITION_LEFT = 1;
    private static final int TEXT_ALIGN_CENTER = 0;
    private static final int TEXT_ALIGN_LEFT = 1;
    private static final int TEXT_ALIGN_RIGHT = 2;

    /**
     * These letters are fixed in this stub, where the library's setIndexItems can replace them.
     */
    private final String[] mIndexItems = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int mTextColor = Color.GRAY;
    private float mMaxOffset;
    private int mPosition = POSITION_RIGHT;
    private int mTextAlign = TEXT_ALIGN_CENTER;
    private boolean mLazyRespond = false;
    private int mCurrentIndex = -1;
    private OnSelectIndexItemListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxOffset = 80 * getResources().getDisplayMetrics().density;
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    /** How far (px) the touched letter is pushed out. */
    public void setMaxOffset(int offset) {
        mMaxOffset = offset;
        invalidate();
    }

    /** POSITION_RIGHT (0) or POSITION_LEFT (1): the side of the screen the bar stands on. */
    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    /** TEXT_ALIGN_CENTER (0), TEXT_ALIGN_LEFT (1) or TEXT_ALIGN_RIGHT (2). */
    public void setTextAlign(int align) {
        mTextAlign = align;
        invalidate();
    }

    /** When lazy, the letter is reported only when the finger lifts; otherwise on every change. */
    public void setLazyRespond(boolean lazyRespond) {
        mLazyRespond = lazyRespond;
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexItems.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(mIndexItems.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (!mLazyRespond && mListener != null) mListener.onSelectIndexItem(mIndexItems[index]);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLazyRespond && mListener != null) mListener.onSelectIndexItem(mIndexItems[index]);
                mCurrentIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(Math.min(h * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        float barWidth = mPaint.measureText("W") * 2f;
        float x;
        if (mTextAlign == TEXT_ALIGN_LEFT) {
            mPaint.setTextAlign(Paint.Align.LEFT);
            x = mPosition == POSITION_RIGHT ? getWidth() - barWidth : getPaddingLeft();
        } else if (mTextAlign == TEXT_ALIGN_RIGHT) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            x = mPosition == POSITION_RIGHT ? getWidth() - getPaddingRight() : barWidth;
        } else {
            mPaint.setTextAlign(Paint.Align.CENTER);
            x = mPosition == POSITION_RIGHT ? getWidth() - barWidth / 2f : barWidth / 2f;
        }
        for (int i = 0; i < mIndexItems.length; i++) {
            float y = getPaddingTop() + h * i + h / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            float dx = 0f;
            // Only the touched letter moves here, by the full offset. In the library, the letters
            // near the finger are pushed out as well, each less the farther it is from the finger,
            // which draws the wave.
            if (i == mCurrentIndex) dx = mPosition == POSITION_RIGHT ? -Math.min(mMaxOffset, getWidth() - barWidth) : Math.min(mMaxOffset, getWidth() - barWidth);
            mPaint.setFakeBoldText(i == mCurrentIndex);
            canvas.drawText(mIndexItems[i], x + dx, y, mPaint);
        }
    }
}
