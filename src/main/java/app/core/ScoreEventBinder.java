/*
 * One OnClickListener is shared by all bound views, and onClick picks the listener method by view
 * id.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;

/**
 * Sends the clicks of the main screen's buttons to the screen's listener, one action per button.
 */
public class ScoreEventBinder implements View.OnClickListener {
    /**
     * Every view bound so far, in bind order.
     */
    public final ArrayList<View> entries = new ArrayList<>();
    public ScoreViewBinder.Listener listener;

    /** Clicks on the view go to this binder; a view the layout lacks is skipped. */
    public final void bind(View view) {
        if (view != null) {
            view.setOnClickListener(this);
            entries.add(view);
        }
    }

    @Override
    public void onClick(View view) {
        ScoreViewBinder.Listener l = listener;
        // Clicks before a listener is set are dropped.
        if (l == null) return;
        int id = view.getId();
        // An id not listed here does nothing.
        if (id == R.Id.playButton) l.onPlayRequested();
        else if (id == R.Id.stopButton) l.onStopPlayback();
        else if (id == R.Id.openButton) l.onSongsOpen();
        else if (id == R.Id.practiceButton) l.onPracticeCancel();
        else if (id == R.Id.confirmButton) l.onPracticeConfirm();
        else if (id == R.Id.fingeringButton) l.onFingeringToggle();
        else if (id == R.Id.settingsButton) l.onUserSettings();
        else if (id == R.Id.vipButton) l.onLoginRequested();
        else if (id == R.Id.appIconView) l.onAccountClicked();
    }
}
