/*
 * Holds the balls a subclass moves and an optional callback that a subclass can fire after each
 * frame. Added balls accumulate in order.
 */
package com.github.pelriza.motion;

import com.github.pelriza.Ball;

import java.util.ArrayList;
import java.util.List;

public abstract class BallGroup {

    public interface FrameListener {
        void onFrame();
    }

    protected FrameListener listener;

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    protected List<Ball> balls = new ArrayList<>();

    public void addBalls(List<Ball> balls) {
        this.balls.addAll(balls);
    }

}
