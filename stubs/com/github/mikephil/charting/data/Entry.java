// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// one value of a data set.
package com.github.mikephil.charting.data;

public class Entry {
    /**
     * Only y here, while the library's Entry also holds an x.
     */
    private float y;

    public Entry(float y) { this.y = y; }
    public float getY() { return y; }
}
