/*
 * Builds the main screen's view references from the host activity and wires the helpers that route
 * their events, all in the constructor. One Views object serves both as the screen's views and as
 * the button references given to ControlBarBinder. The event binder is shared with the callback
 * holder. The action button and the username view are bound last, once every helper exists.
 */
package app.core;

import android.app.Activity;

/**
 * The main screen's views and the routing of their events to one Listener (set later by the
 * activity): the control bar, the progress bar, the VIP button and the account area.
 */
public class ScoreViewBinder {
    public Activity host;
    public final MainScreenBinding.Views views;
    public final ActivityHolder holder;
    public ButtonBinder.ButtonRefs buttonRefs;
    public ScoreEventBinder eventBinder;
    public ScoreCallbackHolder callbackHolder;
    public ControlBarBinder controlBar;

    public interface Listener {
        void onPlayRequested();

        void onPracticeConfirm();

        void onLoginRequested();

        void onPracticeCancel();

        void onAccountClicked();

        void onSongsOpen();

        void onUserSettings();

        void onFingeringToggle();

        void onStopPlayback();

        void onSeek(long progress);
    }

    /**
     * Each step uses an object made by an earlier one: holder takes views, callbackHolder takes
     * eventBinder, and controlBar takes buttonRefs.
     */
    public ScoreViewBinder(Activity host) {
        this.host = host;
        views = new MainScreenBinding.Views(host);
        holder = new ActivityHolder(host);
        holder.views = views;
        // The same object as views, seen through its ButtonRefs type.
        buttonRefs = views;
        eventBinder = new ScoreEventBinder();
        callbackHolder = new ScoreCallbackHolder(eventBinder);
        controlBar = new ControlBarBinder(this, buttonRefs);
        eventBinder.bind(views.actionButton);
        eventBinder.bind(views.usernameView);
    }
}
