/*
 * Callback interface that returns a width value for a given float rectangle.
 */
package app.core;

import android.graphics.RectF;

public interface RectMeasurer {
    float measureWidth(RectF rect);
}
