/*
 * Fades and shrinks a view to nothing: alpha, scaleX and scaleY run together over evenly spaced
 * keyframes, so the view is already fully transparent at the midpoint while its scale is still
 * 0.3.
 */
package com.selberio.mobilerepair.animation.library.zooming_exits;

import android.animation.ObjectAnimator;
import android.view.View;

import com.selberio.mobilerepair.animation.library.BaseViewAnimator;

public class ZoomOutAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.3f, 0)
        );
    }
}
