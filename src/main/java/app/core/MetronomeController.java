/*
 * Holds the practice-loop fields that the main screen's views and listener read and change; it
 * keeps no player state itself, reaching the player only through the listener and a given
 * PlaybackStatus.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelmevia.piano.activity.MainActivity;
import com.pelmevia.piano.core.view.WaterfallView;
import com.pelmevia.piano.ui.widget.MeasureProgressBar;

/**
 * State of the practice loop on the main screen: whether a loop is on, whether the start/end
 * measure row is open, the 1-based range and the views that show them. The screen's listener
 * applies a change to the player and the layout.
 */
public class MetronomeController {
    public final Context context;
    public final WaterfallView waterfallView;
    public final ErrorReporter errorReporter;
    public View toggleButton;
    public MeasureProgressBar progressBar;
    public EditText startInput;
    public EditText endInput;
    public Listener listener;
    public boolean practiceActive = false;
    public boolean inputVisible = false;
    /**
     * 1-based measure numbers; both start at 1, a one-measure range.
     */
    public int rangeStart = 1;
    public int rangeEnd = 1;

    public interface Listener {
        void onPracticeModeChanged(boolean active);

        PlaybackStatus getPlayer();

        void clearNotes();
    }

    public MetronomeController(MainActivity activity, WaterfallView waterfallView) {
        this.context = activity;
        this.waterfallView = waterfallView;
        this.errorReporter = ErrorReporter.getInstance();
    }

    /** Back to no practice here: row closed, range 1..1; the player's loop is the caller's. */
    public void resetState() {
        practiceActive = false;
        rangeStart = 1;
        rangeEnd = 1;
        // The listener is told to leave practice mode only when the row was open, so this check
        // must come before inputVisible is cleared below.
        if (inputVisible && listener != null) {
            listener.onPracticeModeChanged(false);
        }
        inputVisible = false;
        // Closes any soft keyboard shown for the window of startInput.
        hideKeyboard();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a bound startInput there is no window token to hide by, so nothing happens.
        if (imm != null && startInput != null) {
            imm.hideSoftInputFromWindow(startInput.getWindowToken(), 0);
        }
    }

    /** Shows the position the player has after a seek on the progress bar. */
    public void syncProgress(PlaybackStatus status) {
        if (status != null && progressBar != null) {
            // The total length comes from the waterfall and the position from the player; with no
            // status or no bar bound yet the call does nothing.
            progressBar.updateProgress(waterfallView.getTotalDuration(), status.getPosition());
        }
    }
}
