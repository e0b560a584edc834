// Stand-in for FlycoDialog (com.flyco.dialog), not served by Maven Central:
// rounded-corner backgrounds for dialog content.
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class CornerUtils {
    /** A solid background of the colour with all four corners rounded by radius pixels. */
    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(bgColor);
        return bg;
    }
}
