/*
 * Extends the nested-scrolling parent contract with one callback that lays out a child from scroll
 * deltas and writes consumed amounts.
 */
package app.core;

import android.view.View;
import androidx.core.view.NestedScrollingParent2;

public interface ChildLayoutListener extends NestedScrollingParent2 {
    void layoutChild(View view, int dx, int dy, int dxRemaining, int dyRemaining, int type, int[] consumed);
}
