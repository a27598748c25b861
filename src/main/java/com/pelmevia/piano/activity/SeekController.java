/*
 * Maps waterfall gestures to playback: a swipe steps the tempo by one through the shared
 * BpmAdjuster, and a drag seeks the player.
 */
package com.pelmevia.piano.activity;

import com.pelmevia.piano.core.view.WaterfallView;

// 瀑布流手势处理：滑动按方向调整 BPM，拖动按比例跳转播放进度
public class SeekController implements WaterfallView.WaterfallGestureListener {

    public final WaterfallPresenter.Dependencies deps;
    public final BpmAdjuster bpmAdjuster;

    public SeekController(WaterfallPresenter.Dependencies dependencies, BpmAdjuster bpmAdjuster) {
        this.deps = dependencies;
        this.bpmAdjuster = bpmAdjuster;
    }

    /**
     * Time of the last accepted swipe; it is set before the notes check, so a swipe with no notes
     * loaded still starts a new 100 ms window.
     */
    public long lastSeekMillis = 0L;

    @Override
    public void onSwipe(float fraction) {
        // 100ms 内只处理一次
        long now = System.currentTimeMillis();
        if (now - lastSeekMillis < 100) return;
        lastSeekMillis = now;
        if (deps.waterfallView == null || !deps.waterfallView.hasMidiNotes()) return;
        // Only the sign counts: 0.8 and 0.01 both give +1, and zero or any negative gives -1.
        double delta = fraction > 0 ? 1 : -1;
        this.bpmAdjuster.adjustBpm(delta);
    }

    @Override
    public void onSeekDrag(float percentage) {
        // 在当前播放位置上按拖动比例偏移，并限制在 [0, 总时长] 内
        if (deps.player == null || deps.waterfallView == null || !deps.waterfallView.hasMidiNotes()) return;
        long endTime = deps.waterfallView.getTotalDuration();
        if (endTime <= 0) return;
        // Example: 0.1 of a 60000 total is 6000; at playback time 58000 the sum 64000 clamps to
        // 60000.
        long target = (long)(percentage * endTime);
        long newTime = Math.max(0, Math.min(endTime, deps.waterfallView.getEffectivePlaybackTime() + target));
        deps.player.seekTo(newTime);
    }

    @Override
    public void onTap() {
    }

}
