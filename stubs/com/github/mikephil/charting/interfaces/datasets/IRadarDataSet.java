// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// what the radar chart reads of a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet {
    String getLabel();
    int getEntryCount();
    RadarEntry getEntryForIndex(int index);
    float getYMin();
    float getYMax();
    int getColor();
    int getFillColor();
    int getFillAlpha();
    boolean isDrawFilledEnabled();
    float getLineWidth();
    boolean isDrawHighlightCircleEnabled();
    boolean isDrawHighlightIndicatorsEnabled();
}
