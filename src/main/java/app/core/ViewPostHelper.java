package app.core;

import androidx.core.view.ViewCompat;

/**
 * AndroidX view helpers, among them posting work for the next animation frame.
 */
final class ViewPostHelper extends ViewCompat {

    private ViewPostHelper() {
    }
}
