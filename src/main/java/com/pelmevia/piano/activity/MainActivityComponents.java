package com.pelmevia.piano.activity;

public class MainActivityComponents {
    public final MainActivity mainActivity;
    public final WaterfallPresenter.Dependencies helper;
    public final BpmAdjuster delegate;
    public final ButtonColorUpdater presenter;

    public MainActivityComponents(MainActivity mainActivity, WaterfallPresenter.Dependencies dependencies, BpmAdjuster delegate, ButtonColorUpdater button) {
        this.mainActivity = mainActivity;
        this.helper = dependencies;
        this.delegate = delegate;
        this.presenter = button;
    }
}
