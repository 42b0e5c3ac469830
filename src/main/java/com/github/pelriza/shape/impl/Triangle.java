/*
 * Traces bottom-left, then a top vertex at the centre's x, then bottom-right, then back to
 * bottom-left, with each corner inset by the margin within the width and height.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

public class Triangle extends Shape {
    public Triangle(Point c, int w, int h, int margin) {
        super(c, w, h, margin);
    }

    public Path buildPath() {
        Path path = new Path();
        path.moveTo(margin, h - margin);
        path.lineTo(c.x, margin);
        path.lineTo(w - margin, h - margin);
        path.lineTo(margin, h - margin);

        return path;
    }
}
