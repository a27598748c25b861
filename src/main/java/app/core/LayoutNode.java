package app.core;

import java.util.ArrayList;

/**
 * orientation, hasDimension and widget are fixed at construction; every other field starts at
 * false, null or 0 and changes freely.
 */
public class LayoutNode {
    public final boolean hasDimension;
    public final Widget widget;
    public final int orientation;
    public Widget startNode, endNode;
    public Widget leftNode, rightNode;
    public Widget topNode, bottomNode;
    public boolean measured,placed, locked, visited;
    public ArrayList chain;
    public int weight;
    public float ratio = 0;
    public int count;

    public LayoutNode(Widget widget, int orientation, boolean hasDimension) {
        this.widget = widget;
        this.orientation = orientation;
        this.hasDimension = hasDimension;
    }
}
