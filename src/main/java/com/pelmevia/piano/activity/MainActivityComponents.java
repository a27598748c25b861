package com.pelmevia.piano.activity;

public class MainActivityComponents {
    public final MainActivity mainActivity;
    public final WaterfallPresenter.Dependencies session;
    public final BpmAdjuster delegate;
    public final ButtonColorUpdater buttonColorUpdater;

    public MainActivityComponents(MainActivity mainActivity, WaterfallPresenter.Dependencies dependencies, BpmAdjuster delegate, ButtonColorUpdater button) {
        this.mainActivity = mainActivity;
        this.session = dependencies;
        this.delegate = delegate;
        this.buttonColorUpdater = button;
    }
}
