/*
 * Focus-change listener shared by a group of text fields; it hides the soft keyboard once focus
 * has left all of them. The hasFocus argument is not consulted.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

public final class FocusClearListener implements View.OnFocusChangeListener {
    public final EditText[] editTexts;

    public FocusClearListener(EditText[] editTexts) {
        this.editTexts = editTexts;
    }

    @Override  // android.view.View$OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText[] texts = this.editTexts;
        int count = texts.length;
        int index = 0;
        // If any field still holds focus, focus only moved within the group and the keyboard
        // stays; with an empty array the keyboard is hidden on every call.
        while (index < count) {
            EditText text = texts[index];
            if (text.hasFocus()) {
                return;
            }

            ++index;
        }

        KeyboardUtils.setKeyboardVisible(view, false);
    }
}
