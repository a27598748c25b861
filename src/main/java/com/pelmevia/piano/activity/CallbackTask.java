/*
 * Delivers one of five kinds of result, chosen by the action code: an Alipay login error, a local
 * song list, search results, a search error, or, for any other code, a WeChat login error. target
 * and payload are cast for each action, so a caller must pair each action with the matching target
 * and payload types, or run() throws ClassCastException.
 */
package com.pelmevia.piano.activity;

import java.util.ArrayList;

public final class CallbackTask implements Runnable {
    /**
     * 0 is Alipay error, 1 local songs, 2 search results and 3 search error; every other value
     * reaches the WeChat branch, which WechatAuthCallbackAdapter uses with 4.
     */
    public final int action;
    public final Object target;
    public final java.io.Serializable payload;

    public CallbackTask(Object target, java.io.Serializable payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                {
                    AlipayAuthCallbackAdapter adapter = (AlipayAuthCallbackAdapter) target;
                    String error = (String) payload;
                    // Goes straight to the context's error listener with a login-failure prefix,
                    // bypassing the response handler.
                    adapter.holder.callback.onError("\u652f\u4ed8\u5b9d\u767b\u5f55\u5931\u8d25: " + error);
                }
                break;
            case 1:
                {
                    // The scanner's listener must be a SongListListenerImpl, which is how
                    // SongsPresenter wires it.
                    LocalSongScanner scanner = (LocalSongScanner) target;
                    ArrayList<java.io.Serializable> songs = (ArrayList<java.io.Serializable>) payload;
                    ((SongListListenerImpl) scanner.listener).onSongsLoaded(songs);
                }
                break;
            case 2:
                {
                    RecursiveMidiSearcher searcher = (RecursiveMidiSearcher) target;
                    ArrayList<java.io.Serializable> results = (ArrayList<java.io.Serializable>) payload;
                    // The chain runs from searcher to SearchCallbackAdapter to SongsPresenter to
                    // its ErrorListener; a null presenter listener means no screen is attached,
                    // and the results are dropped.
                    SongsPresenter.ErrorListener cb = ((SearchCallbackAdapter) searcher.listener).presenter.listener;
                    if (cb != null) {
                        // The presenter's listener must be a FileOpErrorHandler here; its
                        // activity's searchManager receives the whole result list.
                        SongsActivity act = ((FileOpErrorHandler) cb).activity;
                        results.size();
                        act.searchManager.setAllSongsForSearch((ArrayList) results);
                    }
                }
                break;
            case 3:
                {
                    RecursiveMidiSearcher searcher = (RecursiveMidiSearcher) target;
                    String error = (String) payload;
                    SongsPresenter.ErrorListener listener = ((SearchCallbackAdapter) searcher.listener).presenter.listener;
                    if (listener != null) {
                        // Search errors reach the presenter's listener unchanged, with no prefix
                        // added.
                        listener.onError(error);
                    }
                }
                break;
            default:
                {
                    WechatAuthCallbackAdapter adapter = (WechatAuthCallbackAdapter) target;
                    String error = (String) payload;
                    adapter.holder.callback.onError("\u5fae\u4fe1\u767b\u5f55\u5931\u8d25: " + error);
                }
                break;
        }
    }


}
