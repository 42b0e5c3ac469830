/*
 * Builds the closed diamond track from the centre, box size and margin that Shape holds.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

/**
 * A rhombus through the middles of the four (margin-inset) edges of the box, drawn clockwise from
 * the top.
 */
public class Diamond extends Shape {

    public Diamond(Point c, int w, int h, int margin) {
        super(c, w, h, margin);
    }

    public Path buildPath() {
        // These are integer halves less the margin. For example, w=200, h=100, margin=10 and
        // centre (100,50) give halfW=90 and halfH=40, so the corners are (100,10), (190,50),
        // (100,90) and (10,50).
        int halfW = (w / 2) - margin;
        int halfH = (h / 2) - margin;
        Path path = new Path();
        path.moveTo(c.x, c.y - halfH);
        path.lineTo(c.x + halfW, c.y);
        path.lineTo(c.x, c.y + halfH);
        path.lineTo(c.x - halfW, c.y);
        path.close();
        return path;
    }
}
