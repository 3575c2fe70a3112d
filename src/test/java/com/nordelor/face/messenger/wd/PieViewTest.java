/*
 * Draws a PieView on a recording canvas and checks each arc's sweep and alpha. Each part gets a
 * one-degree white gap that Host.arcs leaves out.
 */
package com.nordelor.face.messenger.wd;

import static org.junit.Assert.assertEquals;

import com.nordelor.face.messenger.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PieViewTest {

    private static List<float[]> arcs(long... parts) {
        PieView pie = new PieView(RuntimeEnvironment.getApplication());
        pie.setParts(parts);
        return Host.arcs(pie);
    }

    @Test
    public void drawsOneArcPerPartWithOneDegreeGaps() {
        // Parts 1 and 3 leave 360 − 2 = 358 degrees, split 1:3 into 89.5 and 268.5.
        List<float[]> arcs = arcs(1, 3);
        assertEquals(2, arcs.size());
        assertEquals(89.5f, arcs.get(0)[0], 0.001);
        assertEquals(268.5f, arcs.get(1)[0], 0.001);

        // With no parts, four arcs of (360 − 4) / 4 = 89 degrees are drawn.
        arcs = arcs();
        assertEquals(4, arcs.size());
        for (float[] arc : arcs) {
            assertEquals(89f, arc[0], 0.001);
        }
    }

    @Test
    public void allZeroPartsDrawOneHalfTransparentRing() {
        // All-zero parts give a single full 360-degree arc, with alpha 127 of 255.
        List<float[]> arcs = arcs(0, 0);
        assertEquals(1, arcs.size());
        assertEquals(360f, arcs.get(0)[0], 0.001);
        assertEquals(127f, arcs.get(0)[1], 0.001);
    }
}
