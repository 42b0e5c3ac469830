/*
 * Builds a figure-eight from two cubic Bézier curves between points left and right of the centre.
 * The first curve goes through control points above-left and below-right, and the second returns
 * through above-right and below-left, each a full height away vertically.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

public class Infinity extends Shape {

    public Infinity(Point c, int w, int h, int margin) {
        super(c, w, h, margin);
    }

    public Path buildPath() {
        // Half the width less the margin becomes the distance from the centre to each end. Width
        // 200 and margin 10 put the ends 90 either side and the control points 45 either side.
        this.w = (this.w / 2) - this.margin;

        Point controlPointTop = new Point();
        controlPointTop.set(c.x - (w / 2), c.y - this.h);

        Point controlPointBottom = new Point();
        controlPointBottom.set(c.x + (w / 2), c.y + this.h);

        Point controlPointBottomLeft = new Point();
        controlPointBottomLeft.set(c.x - (w / 2), c.y + this.h);

        Point controlPointTopRight = new Point();
        controlPointTopRight.set(c.x + (w / 2), c.y - this.h);

        Path infinityPath = new Path();
        infinityPath.moveTo(c.x - w, c.y);
        infinityPath.cubicTo(controlPointTop.x, controlPointTop.y, controlPointBottom.x, controlPointBottom.y, c.x + w, c.y);
        infinityPath.cubicTo(controlPointTopRight.x, controlPointTopRight.y, controlPointBottomLeft.x, controlPointBottomLeft.y, c.x - w, c.y);

        return infinityPath;
    }
}
