/*
 * Holds a WaterfallPresenter.Dependencies reference so it can act as an
 * ActivityReceivers.ReceiverOwner, and adds no behaviour of its own.
 */
package com.pelmevia.piano.activity;

class ActivityCallbackAdapter implements ActivityReceivers.ReceiverOwner {
    public final WaterfallPresenter.Dependencies helper;

    public ActivityCallbackAdapter(WaterfallPresenter.Dependencies presenterHelper) {
        this.helper = presenterHelper;
    }
}
