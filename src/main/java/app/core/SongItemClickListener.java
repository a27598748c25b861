/*
 * Holds one list entry and an adapter, and reaches the SongsActivity through the adapter's item
 * listener to act on it. The sheet button looks up a PDF through SheetMusicIndex and starts the
 * viewer with "pdf_path". The row either loads a subfolder into the same screen or ends the screen
 * with the song as its result.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmevia.piano.activity.PDFViewerActivity;
import com.pelmevia.piano.activity.SongsActivity;
import com.pelmevia.piano.ui.adapter.SongAdapter;

/**
 * Clicks in the song list. Kind 0 is the sheet button: it opens the song's PDF sheet. Kind 1 is
 * the row: a folder opens in the list, a song is returned to the caller with the extras "uri",
 * "path" and "name", and the screen closes.
 */
public final class SongItemClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final MediaFileInfo song;
    public final int kind;

    public SongItemClickListener(SongAdapter adapter, MediaFileInfo song, int kind) {
        this.adapter = adapter;
        this.song = song;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SongsActivity activity = adapter.itemListener.activity;
        switch (kind) {
            case 0: {
                // The MIDI extension is stripped before matching, so "Ode to Joy.mid" is looked up
                // as "Ode to Joy".
                String pdfPath = SheetMusicIndex.forContext(activity).findMatch(SongAdapter.stripMidiExtension(song.getName()));
                if (pdfPath != null) {
                    Intent intent = new Intent(activity, PDFViewerActivity.class);
                    intent.putExtra("pdf_path", pdfPath);
                    activity.startActivity(intent);
                }
                break;
            }
            // Any kind other than 0 acts as the row.
            default:
                // Folders are listed with type 0.
                if (song.isAudio()) {
                    // The entry's name becomes the current path, which loadSubDirectory then
                    // loads, posting through the activity's main handler.
                    activity.currentPath = song.getName();
                    activity.searchManager.useAllItems = true;
                    activity.fileNavigator.loadSubDirectory(activity.currentPath, activity.mainHandler);
                } else {
                    Intent result = new Intent();
                    result.putExtra("uri", song.getUri());
                    result.putExtra("path", song.getPath());
                    result.putExtra("name", song.getName());
                    activity.setResult(Activity.RESULT_OK, result);
                    activity.finish();
                }
                break;
        }
    }
}
