/*
 * Shrinks a view to a tenth of its size while it first rises 60 pixels and then drops toward its
 * parent's bottom edge. It stays opaque until the midpoint and then fades out.
 */
package com.selberio.mobilerepair.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.selberio.mobilerepair.animation.library.BaseViewAnimator;

public class ZoomOutDownAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(final View target) {
        // Distance from the view's top to the parent's bottom, e.g. parent height 1920 and top 400
        // give 1520. The cast requires the parent to be a ViewGroup.
        int dis=((ViewGroup)target.getParent()).getHeight() - target.getTop();
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationY", 0, -60, dis)
        );
    }
}
