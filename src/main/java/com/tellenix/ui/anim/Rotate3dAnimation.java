/*
 * Animation that turns the view about the vertical axis through its center, using a Camera to
 * build each frame's matrix. initialize records the center and sets the timing: 1800 ms, starting
 * after a 600 ms offset, with decelerating progress.
 */
package com.tellenix.ui.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Spins the view one full turn around the Y axis through its center.
 */
public class Rotate3dAnimation extends Animation {
    Camera camera = new Camera();
    int centerX;
    int centerY;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();

        // save and restore undo each frame's rotation, so the angle never adds up from frame to
        // frame.
        camera.save();
        // The angle grows from 0 to 360 degrees as interpolatedTime goes from 0 to 1.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        // The translations move the pivot from the origin to the center. A 100 by 40 view turns
        // around (50, 20).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        setDuration(1800);
        setStartOffset(600);
        setInterpolator(new DecelerateInterpolator());
    }
}
