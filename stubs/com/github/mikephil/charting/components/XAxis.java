// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// the x axis; on a radar chart its labels name the spokes.
package com.github.mikephil.charting.components;

/**
 * Empty here, unlike the library's class, which has settings of its own.
 */
public class XAxis extends AxisBase {
}
