/*
 * Links a RecursiveMidiSearcher back to its SongsPresenter; CallbackTask follows presenter to
 * reach the screen's listener.
 */
package com.pelmevia.piano.activity;

class SearchCallbackAdapter implements RecursiveMidiSearcher.SearchResultListener {

    public final SongsPresenter presenter;

    public SearchCallbackAdapter(SongsPresenter presenter) {
        this.presenter = presenter;
    }
}
