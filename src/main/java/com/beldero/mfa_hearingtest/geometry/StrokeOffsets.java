/*
 * Builds two handle points for each interior point of a polyline, as smoothing a stroke through
 * those points would need. Both handles lie on a line through the point, parallel to the segment
 * joining its two neighbours. They are stored flat, so n points give 2(n-2) entries: index 2k is
 * the handle toward point k and index 2k+1 the handle toward point k+2. size() and getOffset()
 * read them back.
 */
package com.beldero.mfa_hearingtest.geometry;

import android.graphics.Point;

public final class StrokeOffsets {
    private Point[] offsets;

    public StrokeOffsets(Point[] centralPoints) {
        final int centralPointsLength = centralPoints.length;

        // With fewer than three points there is no interior point, so no array is created.
        if (centralPointsLength < 3) {
            return;
        }

        offsets = new Point[(centralPointsLength - 2) * 2];

        int t = 0;
        // cx,cy hold the previous point and x,y the current one; both slide forward one point at
        // the end of each iteration.
        double cx = centralPoints[0].x;
        double cy = centralPoints[0].y;

        double x = centralPoints[1].x;
        double y = centralPoints[1].y;

        for (; t < centralPointsLength - 2; ++t) {
            final double nx = centralPoints[t + 2].x;
            final double ny = centralPoints[t + 2].y;

            // Unit direction from the previous point to the next point
            double ax = nx - cx;
            double ay = ny - cy;
            double al = Math.sqrt(ax * ax + ay * ay);
            ax /= al;
            ay /= al;

            // The backward handle lies back along the direction by half the absolute projection of
            // (current - previous); previous (0,0), current (10,5), next (20,0) gives direction
            // (1,0), projection 10 and handle (5,5).
            double proj = (x - cx) * ax + (y - cy) * ay;

            if (proj < 0) {
                proj = -proj;
            }

            offsets[t * 2] = new Point(((int)(x - proj * ax * 0.5)), ((int)(y - proj * ay * 0.5)));

            ax = -ax;
            ay = -ay;

            // Same with the direction reversed and measured from the next point; for that example
            // the projection is again 10 and the forward handle is (15,5), truncated to int.
            proj = (x - nx) * ax + (y - ny) * ay;

            if (proj < 0) {
                proj = -proj;
            }

            offsets[t * 2 + 1] = new Point(((int)(x - ax * proj * 0.5)), ((int)(y - proj * ay * 0.5)));

            cx = x;
            cy = y;

            x = nx;
            y = ny;
        }
    }

    public int size() {
        return offsets.length;
    }

    public Point getOffset(int i) {
        return offsets[i];
    }
}
