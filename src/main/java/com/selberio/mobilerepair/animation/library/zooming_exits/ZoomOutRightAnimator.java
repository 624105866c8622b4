/*
 * Shrinks a view to a tenth of its size while it nudges 42 pixels left and then slides right,
 * fading only after the midpoint.
 */
package com.selberio.mobilerepair.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.selberio.mobilerepair.animation.library.BaseViewAnimator;

public class ZoomOutRightAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(final View target) {
        ViewGroup parent=(ViewGroup)target.getParent();
        // Travel comes from the parent's own width and its left offset inside its container, not
        // from the target's position, e.g. width 1080 and left 0 give 1080 pixels.
        int dis=parent.getWidth() - parent.getLeft();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, -42, dis)
        );
    }
}
