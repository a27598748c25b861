/*
 * Handles the soft keyboard's search key for a text field: it reruns the filter with the manager's
 * current query and then hides the keyboard.
 */
package app.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelmevia.piano.activity.SongsSearchManager;

/**
 * The keyboard's search key filters with the current text and closes the keyboard.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SongsSearchManager manager;

    public SearchEditorActionListener(SongsSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false, so the text view falls back to its default handling; the key
        // event is never read and may be null.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        manager.filterWithQuery(manager.getCurrentQuery());
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when it was shown explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }
}
