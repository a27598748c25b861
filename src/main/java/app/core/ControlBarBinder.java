/*
 * Wires the control bar once, in the constructor. All seven buttons go to the host's single event
 * binder, so that one binder handles every click. The progress bar's seek listener becomes the
 * host's callback holder.
 */
package app.core;

/**
 * Binds the control bar: each button's click to the host's event binder and the progress bar's
 * seeks to its callback holder.
 */
public class ControlBarBinder {
    public ScoreViewBinder host;
    public ButtonBinder.ButtonRefs buttonRefs;

    public ControlBarBinder(ScoreViewBinder host, ButtonBinder.ButtonRefs buttonRefs) {
        this.host = host;
        this.buttonRefs = buttonRefs;
        ScoreEventBinder events = host.eventBinder;
        events.bind(buttonRefs.playButton);
        events.bind(buttonRefs.restartButton);
        events.bind(buttonRefs.sheetButton);
        events.bind(buttonRefs.modeButton);
        events.bind(buttonRefs.loopButton);
        events.bind(buttonRefs.handButton);
        events.bind(buttonRefs.settingsButton);
        // When the refs hold no progress bar, only the buttons are bound and no seek listener is
        // set.
        if (buttonRefs.progressBar != null) {
            buttonRefs.progressBar.setOnProgressSeekListener(host.callbackHolder);
        }
    }
}
