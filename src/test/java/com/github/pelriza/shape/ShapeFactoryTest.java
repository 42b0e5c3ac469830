/*
 * Checks ShapeFactory.create for each shape name, centred at (100,100) in a 200 by 200 area with
 * margin 20. Every path must span x from 20 to 180. Each shape with a known length must also span
 * y from 20 to 180 and match that length to within 1.
 */
package com.github.pelriza.shape;

import static org.junit.Assert.assertEquals;

import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeFactoryTest {
    @Test
    public void eachTypeBuildsItsTrackInsideTheMarginsAndAnUnknownOneTheFigureEight() {
        String[] types = {"circle", "square", "diamond", "triangle", "star", "infinite", "wave"};
        // Expected lengths for a track 160 wide: circle 2π·80 ≈ 502.7, square 4·160 = 640, diamond
        // 4·80√2 ≈ 452.5, triangle a 160 base plus two sides of hypot(80,160) ≈ 178.9, and star
        // eight equal segments; 0 marks the two shapes whose length is not fixed here.
        double[] lengths = {2 * Math.PI * 80, 640, 320 * Math.sqrt(2), 160 + 2 * Math.hypot(80, 160), 8 * Math.hypot(55, 25), 0, 0};
        for (int i = 0; i < types.length; i++) {
            Path path = ShapeFactory.create(types[i], new Point(100, 100), 200, 200, 20);
            RectF box = new RectF();
            path.computeBounds(box, true);
            float length = new PathMeasure(path, false).getLength();
            assertEquals(types[i], 20, box.left, 0.5);
            assertEquals(types[i], 180, box.right, 0.5);
            // Shapes marked 0 get only the width check.
            if (lengths[i] > 0) {
                assertEquals(types[i], lengths[i], length, 1);
                assertEquals(types[i], 20, box.top, 0.5);
                assertEquals(types[i], 180, box.bottom, 0.5);
            }
            // The measured length replaces the table entry, so the final check compares what was
            // actually measured.
            lengths[i] = length;
        }
        // "wave", a name this test treats as unknown, must measure the same length as "infinite"
        // to within 0.01.
        assertEquals(lengths[5], lengths[6], 0.01);
    }
}
