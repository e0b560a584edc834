// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by Maven Central:
// the easing curves the chart animations use.
package com.github.mikephil.charting.animation;

/**
 * Only EaseInOutQuad exists in this stub; MPAndroidChart's EasingOption offers many more curves.
 */
public class Easing {
    public enum EasingOption {
        EaseInOutQuad;

        /** Maps animation time 0..1 to progress 0..1. */
        public float ease(float t) {
            t *= 2f;
            if (t < 1f) return 0.5f * t * t;
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    }
}
