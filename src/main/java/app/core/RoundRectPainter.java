package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class RoundRectPainter implements BitmapTransforms.Painter {
  @Override
  public final void draw(Canvas canvas, Paint paint, RectF roundedRect) {
    // Both radii are zero, so this draws a plain rectangle with square corners.
    canvas.drawRoundRect(
        roundedRect,
        /* rx= */ 0,
        /* ry= */ 0,
        paint);
  }

  public RoundRectPainter() {}
}
