// Stand-in for FlycoAnimation (com.flyco.animation), not served by Maven Central:
// slides the view up out of place while fading it out.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideTopExit extends BaseAnimatorSet {
    public SlideTopExit() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        float distance = 250 * view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, -distance),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }
}
