// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// the y axis; on a radar chart it gives the value range from the centre to the outer web.
package com.github.mikephil.charting.components;

/**
 * Empty here, unlike the library's class, which has settings of its own.
 */
public class YAxis extends AxisBase {
}
