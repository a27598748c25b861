/*
 * Holds the SongsPresenter as the MidiAssetCopier copy callback and declares no methods of its
 * own.
 */
package com.pelmevia.piano.activity;

class FolderCacheCallbackAdapter implements MidiAssetCopier.CopyCallback {

    public final SongsPresenter presenter;

    public FolderCacheCallbackAdapter(SongsPresenter presenter) {
        this.presenter = presenter;
    }
}
