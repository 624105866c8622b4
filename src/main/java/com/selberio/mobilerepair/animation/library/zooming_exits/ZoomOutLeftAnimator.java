/*
 * Shrinks a view to a tenth of its size while it nudges 42 pixels right and then slides left by
 * its right coordinate, which puts its unscaled right edge at the parent's left. It fades only
 * after the midpoint.
 */
package com.selberio.mobilerepair.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;

import com.selberio.mobilerepair.animation.library.BaseViewAnimator;

public class ZoomOutLeftAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(final View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, 42, -target.getRight())
        );
    }
}
