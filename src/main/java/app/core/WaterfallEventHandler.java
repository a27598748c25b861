package app.core;

import com.pelmevia.piano.core.view.WaterfallView;

/**
 * What the waterfall view's events work on: its state, layout, touch handling and song.
 */
public class WaterfallEventHandler {
    public final ResourceCache state;
    public final KeyboardLayout layout;
    public final WaterfallTouchHandler touchHandler;
    public WaterfallView view;
    public MidiDataManager midiData;
    public BooleanCallback playStateListener;

    public WaterfallEventHandler(ResourceCache state, KeyboardLayout layout, WaterfallTouchHandler touchHandler) {
        this.state = state;
        this.layout = layout;
        this.touchHandler = touchHandler;
    }
}
