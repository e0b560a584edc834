// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// a named list of radar values with its colours and line style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * An empty set gives 0 from getYMin and getYMax here, where MPAndroidChart keeps its starting
 * Float.MAX_VALUE minimum and -Float.MAX_VALUE maximum.
 */
public class RadarDataSet implements IRadarDataSet {
    private final List<RadarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private boolean drawFilled = false;
    /** line width in dp */
    private float lineWidth = 2.5f;
    private boolean drawHighlightCircle = false;
    private boolean drawHighlightIndicators = true;

    public RadarDataSet(List<RadarEntry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<RadarEntry>() : yVals;
        this.label = label;
    }

    @Override public String getLabel() { return label; }
    @Override public int getEntryCount() { return entries.size(); }
    @Override public RadarEntry getEntryForIndex(int index) { return entries.get(index); }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (RadarEntry e : entries) min = Math.min(min, e.getY());
        return entries.isEmpty() ? 0f : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (RadarEntry e : entries) max = Math.max(max, e.getY());
        return entries.isEmpty() ? 0f : max;
    }

    public void setColor(int color) { this.color = color; }
    @Override public int getColor() { return color; }
    public void setFillColor(int color) { this.fillColor = color; }
    @Override public int getFillColor() { return fillColor; }
    public void setFillAlpha(int alpha) { this.fillAlpha = alpha; }
    @Override public int getFillAlpha() { return fillAlpha; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    /**
     * This clamps to 0.2–10 as MPAndroidChart does, but it keeps the value in dp, where the
     * library converts it to pixels, so getLineWidth returns dp here.
     */
    public void setLineWidth(float width) { this.lineWidth = Math.max(0.2f, Math.min(10f, width)); }
    @Override public float getLineWidth() { return lineWidth; }
    public void setDrawHighlightCircleEnabled(boolean enabled) { this.drawHighlightCircle = enabled; }
    @Override public boolean isDrawHighlightCircleEnabled() { return drawHighlightCircle; }
    public void setDrawHighlightIndicators(boolean enabled) { this.drawHighlightIndicators = enabled; }
    @Override public boolean isDrawHighlightIndicatorsEnabled() { return drawHighlightIndicators; }
}
