/*
 * LEFT_RIGHT pivots the outgoing child on its right edge and the incoming one on its left, and
 * RIGHT_LEFT does the reverse; a 501 ms flip runs 250 ms out, then 251 ms in.
 */
package com.tekle.oss.android.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Small replacement for the open-source AnimationFactory: flips a ViewAnimator to its next child.
 * The shown child folds away towards one edge in the first half of the time (a parent still draws a
 * hidden child while it animates), and the next one unfolds from the other edge in the second half.
 */
public class AnimationFactory {

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    /**
     * Shows the animator's next child with a flip that lasts durationMs. The listeners, which may
     * be null, hear the out and the in animation.
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir,
                                      Animation.AnimationListener outListener,
                                      Animation.AnimationListener inListener, long durationMs) {
        float outPivot = dir == FlipDirection.LEFT_RIGHT ? 1f : 0f;
        Animation out = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, outPivot, Animation.RELATIVE_TO_SELF, 0.5f);
        out.setDuration(durationMs / 2);
        out.setAnimationListener(outListener);
        Animation in = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f - outPivot, Animation.RELATIVE_TO_SELF, 0.5f);
        in.setStartOffset(durationMs / 2);
        in.setDuration(durationMs - durationMs / 2);
        in.setAnimationListener(inListener);
        View current = viewAnimator.getCurrentView();
        viewAnimator.showNext();
        current.startAnimation(out);
        viewAnimator.getCurrentView().startAnimation(in);
    }
}
