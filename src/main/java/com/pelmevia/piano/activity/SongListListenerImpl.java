/*
 * Delivers LocalSongScanner results and errors to the screen attached to the SongsPresenter, and
 * does nothing while the presenter's listener is null.
 */
package com.pelmevia.piano.activity;

import java.util.ArrayList;

class SongListListenerImpl implements LocalSongScanner.SongListener {
    public final SongsPresenter presenter;

    public SongListListenerImpl(SongsPresenter presenter) {
        this.presenter = presenter;
    }

    public final void onSongsLoaded(ArrayList songs) {
        if (presenter.listener != null) {
            // The presenter's listener must be a FileOpErrorHandler to reach the SongsActivity.
            SongsActivity act = ((FileOpErrorHandler) presenter.listener).activity;
            ArrayList songsList = act.songs;
            act.searchManager.setAllItems(songs);
            // Clearing and then calling addAll replaces the contents in place, keeping the same
            // list object the activity holds.
            songsList.clear();
            songsList.addAll(songs);
            if (act.songAdapter != null) {
                // Sorting comes before notifyDataSetChanged, so the view redraws once, already in
                // sorted order.
                act.songAdapter.sortItems();
                act.songAdapter.notifyDataSetChanged();
            }
            act.updateEmptyState();
        }
    }

    public final void onError(String error) {
        if (presenter.listener != null) {
            presenter.listener.onError(error);
        }
    }
}
