package com.selberio.mobilerepair.animation.library;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation of a view: a subclass puts its animators into the set in prepare(), and animate()
 * runs them on a view.
 */
public abstract class BaseViewAnimator {
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }

    public void animate(View target, long duration) {
        prepare(target);
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.start();
    }
}
