// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// a radar (spider) chart view. It draws the web (spokes and inner rings), one polygon per data
// set (filled when the set asks for it), the spoke labels through the x axis' value formatter,
// the legend and the description; a touch highlights the nearest spoke and shows the marker.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarChart extends View {
    private RadarData mData;
    private final Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private final Legend mLegend = new Legend();
    private MarkerView mMarker;
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private Highlight mHighlight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(RadarData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public RadarData getData() { return mData; }
    public Description getDescription() { return mDescription; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getYAxis() { return mYAxis; }
    public Legend getLegend() { return mLegend; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setWebLineWidth(float width) { mWebLineWidth = width; }
    public void setWebLineWidthInner(float width) { mInnerWebLineWidth = width; }
    public void setWebColor(int color) { mWebColor = color; }
    public void setWebColorInner(int color) { mWebColorInner = color; }
    public void setWebAlpha(int alpha) { mWebAlpha = alpha; }
    /** The stand-in never rotates. */
    public void setRotationEnabled(boolean enabled) { }

    /** Grows the spokes (x) and the values (y) from nothing to full over the given times. */
    public void animateXY(int durationMillisX, int durationMillisY,
                          final Easing.EasingOption easingX, final Easing.EasingOption easingY) {
        final int duration = Math.max(durationMillisX, durationMillisY);
        final float fx = duration == 0 ? 1f : durationMillisX / (float) duration;
        final float fy = duration == 0 ? 1f : durationMillisY / (float) duration;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                mPhaseX = easingX.ease(Math.min(1f, fx == 0 ? 1f : t / fx));
                mPhaseY = easingY.ease(Math.min(1f, fy == 0 ? 1f : t / fy));
                invalidate();
            }
        });
        mPhaseX = 0f;
        mPhaseY = 0f;
        animator.start();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private float yMin() {
        // Without custom bounds, this stub's range runs from the smaller of 0 and the data minimum
        // up to the data maximum. The library's y axis instead pads the data minimum and maximum
        // by 10 percent of the range each by default, and then rounds the axis to its label steps.
        if (mYAxis.isAxisMinCustom()) return mYAxis.getAxisMinimum();
        return Math.min(0f, mData == null ? 0f : mData.getYMin());
    }

    private float yMax() {
        if (mYAxis.isAxisMaxCustom()) return mYAxis.getAxisMaximum();
        float max = mData == null ? 0f : mData.getYMax();
        return max <= yMin() ? yMin() + 1f : max;
    }

    private float legendHeight() {
        if (!mLegend.isEnabled() || mData == null || mData.getDataSetCount() == 0) return 0f;
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        float line = mTextPaint.getFontSpacing() + dp(mLegend.getYEntrySpace());
        return mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL
                ? line * mData.getDataSetCount() : line;
    }

    private float centerX() { return getWidth() / 2f; }

    private float centerY() {
        float h = getHeight() - (mLegend.isDrawInsideEnabled() ? 0f : legendHeight());
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP && !mLegend.isDrawInsideEnabled())
            return legendHeight() + h / 2f;
        return h / 2f;
    }

    private float radius() {
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float labelRoom = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mTextPaint.getFontSpacing() * 2f : 0f;
        float h = getHeight() - (mLegend.isDrawInsideEnabled() ? 0f : legendHeight());
        return Math.max(0f, Math.min(getWidth(), h) / 2f - labelRoom - dp(4));
    }

    /** Angle of spoke i in degrees, clockwise from the top. */
    private float angle(int i, int count) {
        return 360f / count * i * mPhaseX - 90f;
    }

    private PointF point(float radius, float angleDeg) {
        double a = Math.toRadians(angleDeg);
        return new PointF((float) (centerX() + radius * Math.cos(a)), (float) (centerY() + radius * Math.sin(a)));
    }

    private float valueRadius(float value) {
        float r = (value - yMin()) / (yMax() - yMin()) * radius();
        return Math.max(0f, r) * mPhaseY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getMaxEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", centerX(), getHeight() / 2f, mTextPaint);
            return;
        }
        int count = mData.getMaxEntryCount();
        drawWeb(canvas, count);
        List<IRadarDataSet> sets = mData.getDataSets();
        for (IRadarDataSet set : sets) {
            drawDataSet(canvas, set, count);
        }
        drawXLabels(canvas, count);
        drawYLabels(canvas);
        drawHighlight(canvas, count);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void drawWeb(Canvas canvas, int count) {
        float r = radius();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(mWebLineWidth));
        mPaint.setColor(mWebColor);
        mPaint.setAlpha(mWebAlpha);
        for (int i = 0; i < count; i++) {
            PointF p = point(r, angle(i, count));
            canvas.drawLine(centerX(), centerY(), p.x, p.y, mPaint);
        }
        mPaint.setStrokeWidth(dp(mInnerWebLineWidth));
        mPaint.setColor(mWebColorInner);
        mPaint.setAlpha(mWebAlpha);
        // The web here always gets label count minus one evenly spaced rings. The library places
        // its rings at the y axis' computed label values, so their number matches the label count
        // only when labels are forced.
        int rings = mYAxis.getLabelCount() - 1;
        for (int ring = 1; ring <= rings; ring++) {
            float rr = r * ring / rings;
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                PointF p = point(rr, angle(i, count));
                if (i == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, IRadarDataSet set, int count) {
        if (set.getEntryCount() == 0) return;
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PointF p = point(valueRadius(set.getEntryForIndex(i).getY()), angle(i, count));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        path.close();
        if (set.isDrawFilledEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        if (mData.isDrawValuesEnabled()) {
            mTextPaint.setTypeface(mData.getValueTypeface());
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            mTextPaint.setColor(mData.getValueTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float v = set.getEntryForIndex(i).getY();
                PointF p = point(valueRadius(v), angle(i, count));
                // Values are written with the y axis' formatter and the chart-wide text colour
                // here. The library draws each value with its data set's own value formatter and
                // value text colour, and only for sets whose value drawing is enabled.
                canvas.drawText(mYAxis.getValueFormatter().getFormattedValue(v, mYAxis), p.x, p.y - dp(5), mTextPaint);
            }
        }
    }

    private void drawXLabels(Canvas canvas, int count) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return;
        mTextPaint.setTypeface(mXAxis.getTypeface());
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float r = radius() + mTextPaint.getFontSpacing() * 0.8f;
        for (int i = 0; i < count; i++) {
            String label = mXAxis.getValueFormatter().getFormattedValue(i, mXAxis);
            PointF p = point(r, angle(i, count));
            canvas.drawText(label, p.x + dp(mXAxis.getXOffset()),
                    p.y + mTextPaint.getTextSize() / 2f + dp(mXAxis.getYOffset()), mTextPaint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        mTextPaint.setTypeface(mYAxis.getTypeface());
        mTextPaint.setTextSize(dp(mYAxis.getTextSize()));
        mTextPaint.setColor(mYAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        int rings = mYAxis.getLabelCount() - 1;
        for (int ring = 0; ring <= rings; ring++) {
            float value = yMin() + (yMax() - yMin()) * ring / rings;
            float y = centerY() - radius() * ring / rings;
            canvas.drawText(mYAxis.getValueFormatter().getFormattedValue(value, mYAxis),
                    centerX() + dp(mYAxis.getXOffset()), y, mTextPaint);
        }
    }

    private void drawHighlight(Canvas canvas, int count) {
        if (mHighlight == null) return;
        int setIndex = mHighlight.getDataSetIndex();
        if (setIndex < 0 || setIndex >= mData.getDataSetCount()) return;
        IRadarDataSet set = mData.getDataSets().get(setIndex);
        int i = (int) mHighlight.getX();
        if (i < 0 || i >= set.getEntryCount()) return;
        RadarEntry e = set.getEntryForIndex(i);
        PointF p = point(valueRadius(e.getY()), angle(i, count));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(set.getColor());
        if (set.isDrawHighlightIndicatorsEnabled()) {
            canvas.drawLine(0, p.y, getWidth(), p.y, mPaint);
            canvas.drawLine(p.x, 0, p.x, getHeight(), mPaint);
        }
        if (set.isDrawHighlightCircleEnabled()) {
            canvas.drawCircle(p.x, p.y, dp(4), mPaint);
        }
        if (mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, p.x, p.y);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) return;
        List<IRadarDataSet> sets = mData.getDataSets();
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float box = mTextPaint.getTextSize();
        float line = mTextPaint.getFontSpacing() + dp(mLegend.getYEntrySpace());
        boolean horizontal = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float total = 0f;
        for (IRadarDataSet set : sets) {
            float w = box + dp(4) + mTextPaint.measureText(set.getLabel() == null ? "" : set.getLabel());
            total = horizontal ? total + w + dp(mLegend.getXEntrySpace()) : Math.max(total, w);
        }
        float x;
        if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) x = dp(mLegend.getXOffset());
        else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) x = getWidth() - total - dp(mLegend.getXOffset());
        else x = (getWidth() - total) / 2f;
        float y;
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) y = dp(mLegend.getYOffset()) + line;
        else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) y = (getHeight() + line) / 2f;
        else y = getHeight() - legendHeight() + line - dp(mLegend.getYOffset());
        mPaint.setStyle(Paint.Style.FILL);
        for (IRadarDataSet set : sets) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            canvas.drawText(label, x + box + dp(4), y, mTextPaint);
            if (horizontal) x += box + dp(4) + mTextPaint.measureText(label) + dp(mLegend.getXEntrySpace());
            else y += line;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) return;
        mTextPaint.setTypeface(mDescription.getTypeface());
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mTextPaint);
    }

    /** A tap picks the spoke nearest to it and highlights the first set's value there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getMaxEntryCount() == 0) return super.onTouchEvent(event);
        // Every finger-up counts as a tap in this stub, even after a drag or outside the web. The
        // library's touch listener turns drags into rotation and clears the highlight when a tap
        // lands farther from the centre than the chart's radius.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int count = mData.getMaxEntryCount();
            double a = Math.toDegrees(Math.atan2(event.getY() - centerY(), event.getX() - centerX())) + 90d;
            if (a < 0) a += 360d;
            int index = (int) Math.round(a / (360d / count)) % count;
            Highlight next = null;
            // This stub takes the first data set that has an entry at the tapped spoke. The
            // library's radar highlighter compares that spoke's entry in every set and picks the
            // one closest to the touch point.
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IRadarDataSet set = mData.getDataSets().get(s);
                if (index < set.getEntryCount()) {
                    next = new Highlight(index, set.getEntryForIndex(index).getY(), s);
                    break;
                }
            }
            boolean same = next != null && mHighlight != null && mHighlight.getX() == next.getX();
            mHighlight = same ? null : next;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
