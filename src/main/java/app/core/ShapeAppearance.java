/*
 * A plain holder of twelve public fields with no logic: four corner sizes as RectMeasurer, four
 * CornerTreatment corners and four CornerShape edges, each set going clockwise from the top left
 * corner or the top edge.
 */
package app.core;

import com.google.android.material.shape.CornerTreatment;

/**
 * Shape of a box: the size and treatment of each corner and the treatment of each edge.
 */
public class ShapeAppearance {
    public RectMeasurer topLeftCornerSize;
    public RectMeasurer topRightCornerSize;
    public RectMeasurer bottomRightCornerSize;
    public RectMeasurer bottomLeftCornerSize;
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;
    public CornerShape topEdge;
    public CornerShape rightEdge;
    public CornerShape bottomEdge;
    public CornerShape leftEdge;
}
