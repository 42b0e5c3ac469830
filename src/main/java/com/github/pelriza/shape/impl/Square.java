/*
 * Builds a counter-clockwise rectangle of the given width and height centred on the point, with
 * every side pulled inward by the margin.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

public class Square extends Shape {
    public Square(Point c, int w, int h, int margin) {
        super(c, w, h, margin);
    }

    public Path buildPath() {
        Point p1 = new Point(c.x - (w / 2), c.y - (h / 2));
        Point p2 = new Point(c.x + (w / 2), c.y + (h / 2));

        Path path = new Path();
        path.addRect(p1.x + margin, p1.y + margin, p2.x - margin, p2.y - margin, Path.Direction.CCW);

        return path;
    }
}
