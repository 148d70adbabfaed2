package com.ea.emiratesauction.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animate a Circle
 */
public class CircleAngleAnimation extends Animation {

    private Circle circle;

    private float oldAngle;
    private float newAngle;

    /**
     * Initialize the animation
     *
     * @param circle   The Circle we are going to animate
     * @param newAngle The angle we want to reach
     */
    public CircleAngleAnimation(Circle circle, int newAngle) {
        // The start angle is read when the animation is built, not when it starts running.
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle;
        this.circle = circle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear between the two angles: from 0 to 270 at interpolatedTime 0.5 gives 135.
        float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);
        circle.setAngle(angle);
        circle.requestLayout();
    }
}
