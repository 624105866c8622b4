/*
 * Shrinks a view to a tenth of its size while it dips 60 pixels and then moves up by its bottom
 * coordinate, so its unscaled bottom edge ends at the parent's top. It fades only after the
 * midpoint.
 */
package com.selberio.mobilerepair.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;

import com.selberio.mobilerepair.animation.library.BaseViewAnimator;

public class ZoomOutUpAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(final View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationY", 0, 60, -target.getBottom())
        );
    }
}
