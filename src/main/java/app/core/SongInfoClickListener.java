/*
 * One click listener per button of the song info screen; action chooses whether to close, step the
 * activity's BPM, or return it.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevia.piano.activity.SongInfoActivity;

/**
 * Clicks on the song info screen: 0 back, 1 one BPM down, 2 one BPM up (30–300), 3 apply, which
 * returns the BPM as the "currentBpm" extra of the result.
 */
public final class SongInfoClickListener implements View.OnClickListener {
    public final int action;
    public final SongInfoActivity activity;

    public SongInfoClickListener(SongInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Clamped at 30: 30.0 stays 30.0, and 30.5 goes to 30.0 rather than 29.5.
                activity.currentBpm = Math.max(30.0, activity.currentBpm - 1.0);
                activity.updateBpmText();
                return;
            case 2:
                // Clamped at 300: 299.5 goes to 300.0, not 300.5.
                activity.currentBpm = Math.min(300.0, activity.currentBpm + 1.0);
                activity.updateBpmText();
                return;
            // Any action other than 0 to 2 applies; the BPM goes in as a double extra.
            default:
                Intent result = new Intent();
                result.putExtra("currentBpm", activity.currentBpm);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
        }
    }
}
