/*
 * Both listener methods make the same call: they refresh the sheet player held by the initializer
 * that was passed in at construction. That initializer's sheetPlayer must be set before either
 * event fires.
 */
package app.core;

import com.pelmevia.piano.activity.MainActivityInitializer;
import com.pelmevia.piano.core.view.WaterfallView;

/**
 * The waterfall's playback events for the player: when the first note sounds and when a practice
 * loop starts over, the progress bar shows the position again.
 */
public class ControllerCallback implements NoteRenderer.FirstNoteListener, WaterfallView.PracticeLoopbackListener {
    public final MainActivityInitializer init;

    public ControllerCallback(MainActivityInitializer init) {
        this.init = init;
    }

    @Override
    public void onFirstNoteTriggered() {
        init.sheetPlayer.refresh();
    }

    /**
     * fallbackStep is not read; a loop jump leads to the same refresh as the first note.
     */
    @Override
    public void onPracticeLoopback(int fallbackStep) {
        init.sheetPlayer.refresh();
    }
}
