// Stand-in for FlycoAnimation (com.flyco.animation), not served by Maven Central:
// the base of the enter/exit/attention animations that the Flyco dialogs play on their content.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    /** Fills animatorSet with the animators for the view. */
    public abstract void setAnimation(View view);

    /** Plays the animation on the view; onEnd (may be null) runs when it ends. */
    public void playOn(View view, final Runnable onEnd) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) onEnd.run();
            }
        });
        animatorSet.start();
    }
}
