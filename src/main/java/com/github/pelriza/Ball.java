/*
 * A ball of the loading animation that keeps a fixed radius and an anti-aliased fill paint, and
 * draws itself as a circle at whatever centre was set last. Callers move it between frames, then
 * draw it; until the first setPosition the centre is (0,0).
 */
package com.github.pelriza;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One ball of the loading animation: its drawing state (centre, radius, paint). The path animator
 * moves it with {@link #setPosition(int, int)}; the hosting view draws it with {@link #draw(Canvas)}.
 */
public class Ball {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private int x;
    private int y;

    public Ball(int radius, int color) {
        this.radius = radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
    }
}
