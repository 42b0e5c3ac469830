/*
 * Base of the track shapes: it holds the centre, box size and margin that subclasses read in
 * buildPath to produce an android Path.
 */
package com.github.pelriza.shape.impl;

import android.graphics.Path;
import android.graphics.Point;

/**
 * A closed or open track for the loading balls, centred on {@code c} inside a {@code w} x {@code h}
 * box that starts at (0,0), kept {@code margin} away from its edges.
 */
public abstract class Shape {
    protected Point c;
    /** Mutable: some shapes (Infinity) re-use it as a half width while building. */
    protected int w;
    protected int h;
    protected int margin;

    public Shape(Point c, int w, int h, int margin) {
        // The caller's Point object is kept, not copied, so moving that point before buildPath
        // shifts the track.
        this.c = c;
        this.w = w;
        this.h = h;
        this.margin = margin;
    }

    public abstract Path buildPath();

    /** Fills every slot of the array with a fresh point at (0,0). */
    protected void initPoints(Point[] points) {
        for (int i = 0; i < points.length; i++) {
            // Object arrays start out filled with null, so this must run before anything writes
            // coordinates into the slots.
            points[i] = new Point();
        }
    }
}
