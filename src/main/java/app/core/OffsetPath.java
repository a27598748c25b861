/*
 * Wraps a PathSink and forwards each corner with its second coordinate reduced by offsetY;
 * isOffset reports true.
 */
package app.core;

public final class OffsetPath extends CornerShape {
    public final PathSink delegate;
    public final float offsetY;

    public OffsetPath(PathSink pathSink, float f) {
        this.delegate = pathSink;
        this.offsetY = f;
    }

    @Override
    public final void addCorner(float f, float f2, float f3, CornerPoint cornerPoint) {
        this.delegate.addCorner(f, f2 - this.offsetY, f3, cornerPoint);
    }

    @Override
    public final boolean isOffset() {
        return true;
    }
}
