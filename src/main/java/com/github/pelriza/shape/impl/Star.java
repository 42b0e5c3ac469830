/*
 * Builds a closed four-pointed star by alternating between outer tips and the corners of a small
 * square around the centre.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

public class Star extends Shape {
    public Star(Point c, int w, int h, int margin) {
        super(c, w, h, margin);
    }

    public Path buildPath() {

        final int edges = 4; // star with 4 points
        // The inner corners sit one eighth of the height from the centre on each axis, so a height
        // of 160 gives 20.
        int gap = h / 4 / 2;

        // Draw edge points clockwise
        Point[] innerPoints = new Point[edges];
        initPoints(innerPoints);
        innerPoints[0].set(c.x - gap, c.y - gap);
        innerPoints[1].set(c.x + gap, innerPoints[0].y);
        innerPoints[2].set(innerPoints[1].x, c.y + gap);
        innerPoints[3].set(innerPoints[0].x, innerPoints[2].y);


        Point[] outerPoints = new Point[edges];
        initPoints(outerPoints);

        // The tips go left, top, right and bottom, inset from the origin by the margin. This
        // matches the clockwise order of the inner corners, so each tip joins its neighbouring
        // corner.
        outerPoints[0].set(margin, c.y);
        outerPoints[1].set(c.x, margin);
        outerPoints[2].set(w - margin, c.y);
        outerPoints[3].set(c.x, h - margin);

        Path path = new Path();
        path.moveTo(outerPoints[0].x, outerPoints[0].y);
        path.lineTo(innerPoints[0].x, innerPoints[0].y);

        for (int i = 1; i < edges; i++) {
            path.lineTo(outerPoints[i].x, outerPoints[i].y);
            path.lineTo(innerPoints[i].x, innerPoints[i].y);
        }

        path.close();

        return path;
    }
}
