/*
 * Replaces the activity's song list with search results, re-sorts and refreshes the adapter if one
 * exists, then updates the empty-state view.
 */
package com.pelmevia.piano.activity;

import java.util.ArrayList;

class SongsResultCallback implements SongsSearchManager.ResultCallback {
    public final SongsActivity activity;

    public SongsResultCallback(SongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchResults(ArrayList filteredSongs) {
        filteredSongs.size();
        // The list object is refilled in place, not replaced.
        this.activity.songs.clear();
        this.activity.songs.addAll(filteredSongs);

        if (this.activity.songAdapter != null) {
            this.activity.songAdapter.sortItems();
            this.activity.songAdapter.notifyDataSetChanged();
        }

        // 更新空状态
        this.activity.updateEmptyState();
    }
}
