package app.core;

import android.graphics.Canvas;

import app.core.vw1;

@vw1
public class CanvasPainter {

    public interface Painter {
        void paint(Canvas canvas);
    }
}
