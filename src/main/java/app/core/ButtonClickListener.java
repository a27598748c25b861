/*
 * One listener class serves both tempo buttons; direction is fixed at construction and read on
 * each click.
 */
package app.core;

import android.view.View;

/** A click on BPM - (direction 0) or + (direction 1) changes the tempo by one BPM. */
public class ButtonClickListener implements View.OnClickListener {
    public final BpmController controller;
    public final int direction;

    public ButtonClickListener(BpmController controller, int direction) {
        this.controller = controller;
        this.direction = direction;
    }

    @Override
    public void onClick(View view) {
        // Any direction other than 0 counts as +, e.g. 2 raises the tempo.
        controller.adjustBpm(direction == 0 ? -1.0 : 1.0);
    }
}
