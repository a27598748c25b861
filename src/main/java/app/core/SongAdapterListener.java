/*
 * Holds a SongsActivity so that one object can serve as both the song click listener and the song
 * select listener of a SongAdapter. Beyond the constructor, it declares no methods of its own.
 */
package app.core;

import com.pelmevia.piano.activity.SongsActivity;
import com.pelmevia.piano.ui.adapter.SongAdapter;

public final class SongAdapterListener implements SongAdapter.SongClickListener, SongAdapter.SongSelectListener {
    public final SongsActivity activity;

    public SongAdapterListener(SongsActivity activity) {
        this.activity = activity;
    }

}
