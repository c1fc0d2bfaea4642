package com.velleren.user.lyali;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width from one value to another. An end of MATCH_PARENT grows the
 * view to its parent's width and leaves MATCH_PARENT set when the animation ends.
 */
public class ResizeAnimation extends Animation {
    private final View view;
    private int startWidth, endWidth;

    public ResizeAnimation(View view) {
        this.view = view;
    }

    /**
     * A negative start (WRAP_CONTENT or MATCH_PARENT) counts as 0.
     */
    public void setParams(int startWidth, int endWidth) {
        this.startWidth = Math.max(startWidth, 0);
        this.endWidth = endWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int target = endWidth >= 0 ? endWidth : ((View) view.getParent()).getWidth();
        view.getLayoutParams().width = interpolatedTime < 1
                ? (int) (startWidth + (target - startWidth) * interpolatedTime) : endWidth;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
