/*
 * A strategy for adding one edge's path to a CornerPoint. Each subclass decides the shape.
 */
package app.core;

/**
 * Adds the path of one edge to a {@link CornerPoint}.
 */
public abstract class PathSink {

    public abstract void addCorner(float length, float center, float interpolation, CornerPoint path);
}
