/*
 * Moves every held ball along one Android Path using an endlessly repeating ValueAnimator, and
 * spaces the balls evenly around the path. Each animation update gives a fraction from 0 to 1.
 * Each ball's position on the path is that fraction plus its index times the spacing set in start.
 * After all balls move, the frame listener runs. Add balls before start, because start computes
 * the spacing from the ball count.
 */
package com.github.pelriza.motion;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;

import com.github.pelriza.Ball;

public class PathAnimator extends BallGroup implements ValueAnimator.AnimatorUpdateListener {
    private Path path;
    private ValueAnimator animator;
    private float offset;
    private int duration;
    private BaseInterpolator interpolator;

    public PathAnimator(Path path, int duration) {
        this.path = path;
        this.duration = duration;
        interpolator = new LinearInterpolator();
        init();
    }

    private void moveBall(Ball ball, float itemOffset, int index, Path path) {
        // A position past the end wraps back once. With three balls the spacing is 1/3, so at
        // fraction 0.8 ball 2 sits at 0.8 + 0.667 = 1.467, which becomes 0.467.
        float position = itemOffset + (index * offset);
        if (position > 1f) position -= 1.0f;
        float[] coordinates = positionAt(path, position);
        ball.setPosition((int) coordinates[0], (int) coordinates[1]);
    }

    private float[] positionAt(Path path, float offset) {
        float[] coordinates = new float[]{0, 0};
        PathMeasure pathMeasure = new PathMeasure(path, false);
        pathMeasure.getPosTan(pathMeasure.getLength() * offset, coordinates, null);
        return coordinates;
    }

    private void setupAnimator() {
        animator = new ValueAnimator();
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(duration);
        animator.setFloatValues(0.0f, 1f);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this);
    }

    private void init() {
        setupAnimator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        for (int i = 0; i < balls.size(); i++) {
            moveBall(balls.get(i), fraction, i, path);
        }
        if (listener != null) {
            listener.onFrame();
        }
    }

    public void restart() {
        stop();
        start();
    }

    public void start() {
        // The spacing is fixed here, so balls added later do not change it until the next start.
        offset = 1f / balls.size();
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }
}
