/*
 * Receives the song picker's result and starts parsing the chosen file in the background. The
 * waterfall's song name is updated and the listener is told of success only after the parse
 * succeeds.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The song picked in SongsActivity: its file is parsed into the waterfall's MIDI data, then the
 * copier's listener hears the file name, or why it failed.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final AssetCopier copier;

    public ResultCallback(AssetCopier copier) {
        this.copier = copier;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled pick or one with no data returns silently, without telling the listener.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        // The picker puts the uri and name in its extras; a missing extra arrives here as null.
        Uri uri = data.getParcelableExtra("uri");
        String name = data.getStringExtra("name");
        copier.waterfall.midiData.loadFromUriAsync(copier.activity, uri, new MidiDataManager.ParseCallback() {
            @Override
            public void onParsed(String title, int noteCount) {
                // Shows the name from the intent, not the title the parser returns.
                copier.waterfall.setSongName(name);
                if (copier.listener != null) {
                    copier.listener.onSuccess(name);
                }
            }

            @Override
            public void onError(String error) {
                // On failure the waterfall keeps its old song name.
                if (copier.listener != null) {
                    copier.listener.onFailure(error);
                }
            }
        });
    }
}
