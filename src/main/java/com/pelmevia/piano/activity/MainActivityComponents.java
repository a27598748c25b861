/*
 * Groups the main activity with its presenter dependencies, BPM adjuster and button color updater,
 * so one object can pass all four around together; every field is set once in the constructor and
 * never reassigned.
 */
package com.pelmevia.piano.activity;

public class MainActivityComponents {
    public final MainActivity mainActivity;
    /**
     * Holds the WaterfallPresenter.Dependencies passed to the constructor as dependencies.
     */
    public final WaterfallPresenter.Dependencies session;
    public final BpmAdjuster bpmAdjuster;
    public final ButtonColorUpdater buttonColorUpdater;

    public MainActivityComponents(MainActivity mainActivity, WaterfallPresenter.Dependencies dependencies, BpmAdjuster bpmAdjuster, ButtonColorUpdater buttonColorUpdater) {
        this.mainActivity = mainActivity;
        this.session = dependencies;
        this.bpmAdjuster = bpmAdjuster;
        this.buttonColorUpdater = buttonColorUpdater;
    }
}
