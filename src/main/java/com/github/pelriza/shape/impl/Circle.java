/*
 * Builds a counter-clockwise circle around the centre with radius half the width minus the margin.
 * Width 200 and margin 10 give radius 90.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

public class Circle extends Shape {

    public Circle(Point c, int w, int h, int margin) {
        super(c, w, h, margin);
    }

    public Path buildPath() {
        Path path = new Path();
        path.addCircle(c.x, c.y, (w / 2) - margin, Path.Direction.CCW);

        return path;
    }
}
