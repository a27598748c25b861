/*
 * Serves the clear button next to a text field: a click empties the field and hides the button.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

/**
 * Empties the search field, whose text watcher then shows the full list again, and hides the
 * clear button.
 */
public final class ClearInputClickListener implements View.OnClickListener {
    public final EditText input;
    public final View clearButton;
    public final int kind;

    public ClearInputClickListener(EditText input, View clearButton, int kind) {
        this.input = input;
        this.clearButton = clearButton;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // setText fires any TextWatcher on the field, so its listeners see the empty text.
        input.setText("");
        // GONE, unlike INVISIBLE, also frees the button's space in the layout.
        clearButton.setVisibility(View.GONE);
    }
}
