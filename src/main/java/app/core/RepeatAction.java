/*
 * Maps a direction code to one step of the tempo handler or of the keyboard zoom.
 * RepeatTouchListener can run it repeatedly while a button is held.
 */
package app.core;

import com.pelmevia.piano.activity.MainActivityInitializer;

/**
 * One step of the arrow pad: up (0) and down (1) are the D-pad's tempo steps, left (2) and
 * right (3) show fewer or more keys.
 */
public class RepeatAction implements Runnable {
    public final MainActivityInitializer init;
    public final int direction;

    public RepeatAction(MainActivityInitializer init, int direction) {
        this.init = init;
        this.direction = direction;
    }

    @Override
    public void run() {
        switch (direction) {
            case 0:
            case 1:
                // Until the handler exists, up and down steps do nothing.
                if (init.keyRepeatHandler != null) {
                    // Up sends +1.0 and down sends -1.0.
                    init.keyRepeatHandler.onVerticalKey(direction == 0 ? 1.0 : -1.0);
                }
                break;
            default:
                // Any code other than 0 or 1 lands here: 2 zooms by -1 and every other value by
                // +1.
                init.waterfallView.zoomKeyboard(direction == 2 ? -1 : 1);
                break;
        }
    }
}
