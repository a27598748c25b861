package app.core;

/**
 * A key pressed by touch lights up and sounds; its release puts the light out and lets it go.
 */
public class TouchCallbackImpl implements TouchState.TouchStateCallback {
    public final WaterfallTouchHandler handler;

    public TouchCallbackImpl(WaterfallTouchHandler handler) {
        this.handler = handler;
    }

    public final void onPress(int note, String eventId) {
        handler.pressedNotes.addNote(eventId, note, 100);
        PlaybackEngine audio = handler.waterfallView.audioControl;
        if (audio != null) audio.configure(note, 0, true);
    }

    public final void onRelease(String eventId) {
        NameMatcher pressed = new NameMatcher(eventId, 0);
        for (NoteBuffer.NoteEvent event : handler.pressedNotes.notes) {
            PlaybackEngine audio = handler.waterfallView.audioControl;
            if (pressed.test(event) && audio != null) audio.configure(event.note, 0, false);
        }
        CollectionUtils.removeAllMatching(handler.pressedNotes.notes, pressed);
        handler.waterfallView.invalidate();
    }
}
