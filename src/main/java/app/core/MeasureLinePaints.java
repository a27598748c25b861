/*
 * Draws one labelled horizontal line; both paints must be set before the first draw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a measure line across the waterfall with its measure number above it.
 */
public class MeasureLinePaints {
    public Paint linePaint;
    public Paint textPaint;

    public void drawMeasureLine(Canvas canvas, float y, int width, int measureNumber) {
        canvas.drawLine(0, y, width, y, linePaint);
        // The number sits 4 px from the left edge with its baseline 4 px above the line.
        canvas.drawText(String.valueOf(measureNumber), 4f, y - 4f, textPaint);
    }
}
