/*
 * Insets listener that keeps a view's left and right margins equal to the system window insets
 * plus fixed extra amounts given at construction.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import androidx.core.view.WindowInsetsCompat;


public final class MarginInsetListener implements OnInsetsListener {
    public final ViewGroup.MarginLayoutParams params;
    public final int startInset;
    public final int endInset;

    public MarginInsetListener(ViewGroup.MarginLayoutParams params, int startInset, int endInset) {
        super();
        this.params = params;
        this.startInset = startInset;
        this.endInset = endInset;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Example: a 24 px left inset with startInset 16 gives a leftMargin of 40.
        int leftMargin = insets.getSystemWindowInsetLeft() + this.startInset;
        ViewGroup.MarginLayoutParams params = this.params;
        params.leftMargin = leftMargin;
        params.rightMargin = insets.getSystemWindowInsetRight() + this.endInset;
        // The insets are returned unchanged rather than consumed.
        return insets;
    }
}
