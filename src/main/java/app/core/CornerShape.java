/*
 * All three building methods share one body, a straight lineTo(length, 0), and ignore center and
 * interpolation. A subclass that overrides only some of these methods keeps straight edges for the
 * rest.
 */
package app.core;

/**
 * Treatment of one edge of a shape. By default the edge is a straight line of the given length
 * and needs no clipping; subclasses override the steps they shape.
 */
public class CornerShape extends PathSink {

    public void buildEdge(float length, float center, float interpolation, CornerPoint path) {
        path.lineTo(length, 0f);
    }

    public void buildPath(float length, float center, float interpolation, CornerPoint path) {
        path.lineTo(length, 0f);
    }

    /**
     * This method overrides PathSink, so callers holding a PathSink also get the straight line
     * unless a subclass changes it.
     */
    @Override
    public void addCorner(float length, float center, float interpolation, CornerPoint path) {
        path.lineTo(length, 0f);
    }

    public boolean needsClip() {
        return false;
    }

    public boolean isOffset() {
        return false;
    }
}
