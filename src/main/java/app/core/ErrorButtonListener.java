/*
 * One listener per button, given its kind when made. A click sets the activity's result code from
 * that kind and closes the activity, so the result code tells the caller which button was pressed.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.pelmevia.piano.activity.ErrorActivity;

/**
 * The error screen's buttons close it with the caller's answer: 0 retry (result 100), 1 test
 * login (result 101), 2 cancel. The countdown's own close answers 102.
 */
public final class ErrorButtonListener implements View.OnClickListener {
    public final ErrorActivity activity;
    public final int kind;

    public ErrorButtonListener(ErrorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 or 1 answers RESULT_CANCELED.
        activity.setResult(kind == 0 ? 100 : kind == 1 ? 101 : Activity.RESULT_CANCELED);
        activity.finish();
    }
}
