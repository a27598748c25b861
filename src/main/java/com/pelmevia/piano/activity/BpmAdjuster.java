/*
 * Changes playback tempo by a delta, but only while the waterfall view's audio is playing;
 * otherwise the call does nothing. When the shared BpmController is present it takes the whole
 * change. Without it, the tempo is set on WaterfallView directly, the sheet player is refreshed
 * and the on-screen bpm label is rewritten. Every component comes from the shared
 * WaterfallPresenter.Dependencies, and each is null-checked before use.
 */
package com.pelmevia.piano.activity;

import android.widget.TextView;

import com.pelmevia.piano.core.view.WaterfallView;

import app.core.BpmController;
import app.core.MainScreenBinding;
import app.core.ScoreViewBinder;
import app.core.SheetPlayer;

/**
 * BPM调整器
 * 负责根据用户操作调整BPM
 */
public class BpmAdjuster {
    
    public final MainActivity activity;
    public final WaterfallPresenter.Dependencies state;
    public final ButtonColorUpdater buttonColorUpdater;
    
    public BpmAdjuster(MainActivity activity, WaterfallPresenter.Dependencies state, ButtonColorUpdater buttonColorUpdater) {
        this.activity = activity;
        this.state = state;
        this.buttonColorUpdater = buttonColorUpdater;
    }
    
    /**
     * 调整BPM
     * @param delta BPM增量（正值增加，负值减少）
     */
    public void adjustBpm(double delta) {
        WaterfallView waterfall = state.waterfallView;
        if (waterfall != null && waterfall.audioControl != null && waterfall.audioControl.isPlaying()) {
            // 有BPM控制器时交给它处理
            BpmController bpmController = state.bpmController;
            if (bpmController != null) {
                bpmController.adjustBpm(delta);
                return;
            }
            // 否则直接调整WaterfallView的BPM
            double currentBpm = state.waterfallView.getCurrentPlaybackBpm();
            // Clamped to the 30–300 range: at 295 with delta +10 the result is 300, not 305.
            double newBpm = Math.max(30, Math.min(300, currentBpm + delta)); // 限制在30-300范围内
            // Skips the update when clamping left the tempo effectively unchanged, e.g. already at
            // 300 with a positive delta.
            if (Math.abs(newBpm - currentBpm) > 0.01) {
                state.waterfallView.setPlaybackBpm(newBpm);
                SheetPlayer player = state.player;
                if (player != null) {
                    player.refresh();
                }
                // 更新UI显示
                ScoreViewBinder binder = state.scoreBinder;
                if (binder != null) {
                    MainScreenBinding.Views views = binder.views;
                    TextView bpmText = views != null ? views.bpmText : null;
                    if (bpmText != null) {
                        // Shown rounded to whole beats, so 120.4 appears as bpm=120.
                        bpmText.setText(String.format("bpm=%.0f", newBpm));
                    }
                }
            }
        }
    }
}
