/*
 * Maps a shape name to a Path built by the matching shape class from a centre point, width, height
 * and gap. Each shape receives the gap as its margin.
 */
package com.github.pelriza.shape;

import android.graphics.Path;
import android.graphics.Point;

import com.github.pelriza.shape.impl.Circle;
import com.github.pelriza.shape.impl.Diamond;
import com.github.pelriza.shape.impl.Infinity;
import com.github.pelriza.shape.impl.Square;
import com.github.pelriza.shape.impl.Star;
import com.github.pelriza.shape.impl.Triangle;

public class ShapeFactory {


    public static Path create(String type, Point c, int w, int h, int gap) {
        switch (type) {
            case "circle":
                return new Circle(c, w, h, gap).buildPath();

            case "square":
                return new Square(c, w, h, gap).buildPath();

            case "infinite":
                return new Infinity(c, w, h, gap).buildPath();

            case "star":
                return new Star(c, w, h, gap).buildPath();

            case "triangle":
                return new Triangle(c, w, h, gap).buildPath();

            case "diamond":
                return new Diamond(c, w, h, gap).buildPath();

        }

        // Any name not matched above, such as "oval", falls back to the infinity shape. A null
        // name throws in the switch.
        return new Infinity(c, w, h, gap).buildPath();
    }
}
