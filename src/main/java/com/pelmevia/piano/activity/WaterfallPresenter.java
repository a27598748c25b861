/*
 * Receives waterfall gestures and builds the helpers that act on them: drags and swipes go to a
 * SeekController, and a tap toggles playback. Every helper built here is handed the same
 * Dependencies object, and the seek handler and the components share a single BpmAdjuster and
 * ButtonColorUpdater.
 */
package com.pelmevia.piano.activity;

import com.pelmevia.piano.core.view.WaterfallView;

import app.core.AssetCopier;
import app.core.BpmController;
import app.core.ConfigManager;
import app.core.KeyRepeatHandler;
import app.core.MetronomeController;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;
import app.core.VipController;

// 瀑布流手势的分发层：把手势交给各个子处理器
public class WaterfallPresenter implements WaterfallView.WaterfallGestureListener {

    /**
     * Plain holder of shared, nullable collaborators; the gesture handlers null-check the player
     * and waterfall view before use.
     */
    public static class Dependencies {
        public SheetPlayer player;
        public KeyRepeatHandler keyRepeatHandler;
        public WaterfallView waterfallView;
        public AssetCopier assetCopier;
        public MetronomeController metronome;
        public BpmController bpmController;
        public VipController vipController;
        public ScoreViewBinder scoreBinder;
        public ConfigManager config;
    }

    public final WaterfallPresenter.Dependencies dependencies;

    public final SeekController seekHandler;
    public final MainActivityComponents components;
    public final ActivityReceivers receivers;

    /**
     * Order matters: buttonColorUpdater is created first because bpmAdjuster needs it, and
     * bpmAdjuster is shared by the seek handler and the components.
     */
    public WaterfallPresenter(MainActivity activity, WaterfallPresenter.Dependencies dependencies) {
        this.dependencies = dependencies;

        ButtonColorUpdater buttonColorUpdater = new ButtonColorUpdater(activity, dependencies);
        BpmAdjuster bpmAdjuster = new BpmAdjuster(activity, dependencies, buttonColorUpdater);
        this.seekHandler = new SeekController(dependencies, bpmAdjuster);
        this.components = new MainActivityComponents(activity, dependencies, bpmAdjuster, buttonColorUpdater);
        // The receivers get the dependencies only through an ActivityCallbackAdapter, not the
        // tempo or color helpers.
        this.receivers = new ActivityReceivers(activity, new ActivityCallbackAdapter(dependencies));
    }

    @Override
    public void onSeekDrag(float percentage) { seekHandler.onSeekDrag(percentage); }

    /**
     * The swipe value is passed through as is; SeekController uses only its sign.
     */
    @Override
    public void onSwipe(float deltaTime) { seekHandler.onSwipe(deltaTime); }

    @Override
    public void onTap() {
        // With no player set, the tap is ignored.
        if (dependencies.player != null) dependencies.player.togglePlayback();
    }

}
