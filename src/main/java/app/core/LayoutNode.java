/*
 * Per-widget record for constraint layout work. It is fixed to one widget, orientation and
 * has-dimension flag, and holds mutable neighbour widgets, status flags, a chain list, weight,
 * ratio and count.
 */
package app.core;

import java.util.ArrayList;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public class LayoutNode {
    public final boolean hasDimension;
    public final ConstraintWidget widget;
    public final int orientation;
    public ConstraintWidget startNode, endNode;
    public ConstraintWidget leftNode, rightNode;
    public ConstraintWidget topNode, bottomNode;
    public boolean measured,placed, locked, visited;
    public ArrayList chain;
    public int weight;
    public float ratio = 0;
    public int count;

    public LayoutNode(ConstraintWidget widget, int orientation, boolean hasDimension) {
        this.widget = widget;
        this.orientation = orientation;
        this.hasDimension = hasDimension;
    }
}
