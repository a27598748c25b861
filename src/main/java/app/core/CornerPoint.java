/*
 * Adds one helper to ShapePath. Its first line stays on y = 0, the edge's own axis, before turning
 * toward the given point.
 */
package app.core;

import com.google.android.material.shape.ShapePath;

/**
 * Path of one corner or edge of a shape, drawn from its start point.
 */
public class CornerPoint extends ShapePath {

    /**
     * Draws a line along the edge to x, then on to (nextX, nextY).
     */
    public void addSegment(float x, float nextX, float nextY) {
        lineTo(x, 0f);
        lineTo(nextX, nextY);
    }
}
