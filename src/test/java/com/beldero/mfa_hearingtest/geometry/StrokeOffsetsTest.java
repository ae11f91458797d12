/*
 * Checks that StrokeOffsets turns a four-point line into four offsets, two for each of its two
 * interior points, read back in order through size() and getOffset(i).
 */
package com.beldero.mfa_hearingtest.geometry;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrokeOffsetsTest {
    @Test
    public void twoOffsetsPerInteriorPointHalfTheProjectionBackAndForward() {
        StrokeOffsets offsets = new StrokeOffsets(new Point[]{new Point(0, 0), new Point(10, 10), new Point(20, 0),
                new Point(40, -30)});
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < offsets.size(); i++) {
            got.append(offsets.getOffset(i).x).append(',').append(offsets.getOffset(i).y).append(' ');
        }
        // The x values sit halfway to each neighbour: 5 and 15 around x=10, then 15 and 30 around
        // x=20.
        assertEquals("5,10 15,10 15,5 30,-14 ", got.toString());
    }
}
