package com.pelmevia.piano.activity;

import app.core.FlagState;

class FlagStateTask extends FlagState {
    /**
     * Flag changes trigger nothing here.
     */
    @Override
    public final void onFlagChanged() {}

    public FlagStateTask(boolean initialValue) {
        super(initialValue);
    }
}
