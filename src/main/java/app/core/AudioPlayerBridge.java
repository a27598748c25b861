/*
 * Connects a UI-side listener to an AudioEngine in both directions. Incoming ShapeValue events
 * reach onEvent, which picks the engine operation by the event's runtime subtype. The engine talks
 * back through two hooks: an EngineCallback installed at construction, and a
 * PlaybackController.PlaybackView installed by setListener. Both hooks forward to whatever
 * listener is stored at the moment of each call. Until setListener runs, engine callbacks are
 * dropped and this class has registered no playback view.
 */
package app.core;

import android.content.Context;

import java.util.List;

/**
 * UI 与 AudioEngine 之间的事件桥接点。
 *
 * 这个类持有 listener，把收到的事件转交给 AudioEngine；并在内部把 AudioEngine 回调反向转发给该 listener。
 */
public class AudioPlayerBridge implements EventListener {
    // 音频引擎实例，用于处理音频播放
    private final AudioEngine engine;
    
    private static final String TAG = "AudioEventHandler";

    // 监听器实例，用于通知UI更新
    private AudioListener listener;

    /**
     * Creates the engine from the given context and registers the engine callback at once, so
     * engine events raised before setListener find a null listener and are discarded.
     */
    public AudioPlayerBridge(Context context){this.engine = new AudioEngine(context);
        bindEngineCallbacks();
    }

    /**
     * Every callback method reads the listener field when it fires rather than capturing it here,
     * so a listener set or replaced later receives later events.
     */
    private void bindEngineCallbacks() {
        if (engine == null) return;

        // These bounds apply only to onBpmNudged; onBpmChanged and the view hooks pass values
        // through unclamped.
        final double MIN_BPM = 20.0;
        final double MAX_BPM = 300.0;

        engine.setEngineCallback(new AudioEngine.EngineCallback() {
            @Override
            public void onBpmChanged(double bpm) {
                if (listener != null) {
                    AudioListener p = listener;
                    p.onBpmChanged(bpm);
                }
            }

            @Override
            public void refreshNotes() {
                if (listener != null) {
                    AudioListener p = listener;
                    p.refreshNotes();
                }
            }

            @Override
            public void onBpmNudged(double deltaBpm) {
                if (listener == null) return;
                // The base is the listener's BPM, not the engine's, and the clamped result goes
                // back to the listener, not to the engine. Example: current 290 with delta +20
                // gives min(300, 310) = 300; current 25 with delta -10 gives max(20, 15) = 20.
                double current = listener.getCurrentBpm();
                // 调整后的 BPM 限制在 20 到 300 之间
                double newBpm = Math.max(MIN_BPM, Math.min(MAX_BPM, current + deltaBpm));
                listener.setPlaybackBpm(newBpm);
            }

            @Override
            public void onStopped() {
                if (listener != null) {
                    AudioListener p = listener;
                    p.onStopped();
                }
            }
        });
    }

    /**
     * Subtypes are tested in a fixed order and the method returns after the first match; a null
     * event or an unlisted subtype matches no instanceof test and is ignored.
     */
    @Override
    public void onEvent(ShapeValue event) {
        if (engine == null) return;
        if (event instanceof ShapeValue.TripleIntValue) {
            final ShapeValue.TripleIntValue v = (ShapeValue.TripleIntValue) event;
            // The three int fields go to pressKey in x, y, z order.
            engine.pressKey(v.x, v.y, v.z);
            return;
        }
        if (event instanceof ShapeValue.FlagsValue) {
            final ShapeValue.FlagsValue f = (ShapeValue.FlagsValue) event;
            engine.setKeyPressed(f.width, f.height, f.enabled);
            return;
        }
        // The four payload-free subtypes map to lifecycle calls: VoidValue stops, UnitValue
        // starts, EmptyValue resets and NullValue releases the engine.
        if (event instanceof ShapeValue.VoidValue) {
            engine.stop();
            return;
        }
        if (event instanceof ShapeValue.UnitValue) {
            engine.start();
            return;
        }
        if (event instanceof ShapeValue.EmptyValue) {
            engine.reset();
            return;
        }
        if (event instanceof ShapeValue.NullValue) {
            engine.release();
            return;
        }
        if (event instanceof ShapeValue.ScalarValue) {
            final ShapeValue.ScalarValue s = (ShapeValue.ScalarValue) event;
            // ScalarValue sets an absolute BPM, whereas DoubleValue below shifts it by a delta
            // through nudgeBpm.
            engine.setBpm(s.value);
            return;
        }
        if (event instanceof ShapeValue.BoundsValue) {
            final ShapeValue.BoundsValue b = (ShapeValue.BoundsValue) event;
            // BoundsValue's left, top and scale fields become applyBpm's three arguments in that
            // order.
            engine.applyBpm(b.left, b.top, b.scale);
            return;
        }
        if (event instanceof ShapeValue.LongValue) {
            final ShapeValue.LongValue l = (ShapeValue.LongValue) event;
            engine.seekTo(l.value);
            return;
        }
        if (event instanceof ShapeValue.DoubleValue) {
            final ShapeValue.DoubleValue d = (ShapeValue.DoubleValue) event;
            engine.nudgeBpm(d.value);
            return;
        }
    }

    /**
     * Returns null when no engine exists, so callers of this method and getPlayer must handle
     * null.
     */
    public PlaybackStatus getStatus() {
        return engine != null ? engine.getStatus() : null;
    }

    public PlaybackController getPlayer() {
        return engine != null ? engine.getPlaybackController() : null;
    }

    /**
     * The BooleanCallback is handed to the engine as its playing listener.
     */
    public void setConfig(BooleanCallback config) {
        if (engine != null) {
            engine.setPlayingListener(config);
        }
    }

    /**
     * Each call stores the listener and registers a fresh anonymous PlaybackView on the engine.
     * The view re-reads AudioPlayerBridge.this.listener on every call, so passing null later turns
     * all its methods into no-ops or default returns instead of removing the view.
     */
    public void setListener(AudioListener listener) {
        this.listener = listener;
        if (engine != null) {
            engine.setPlaybackView(new PlaybackController.PlaybackView() {
                @Override public void setCurrentIndex(int val) {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.setCurrentIndex(val);
                    }
                }
                @Override public void refreshNotes() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.refreshNotes();
                    }
                }
                @Override public void clearHighlights() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.clearHighlights();
                    }
                }
                @Override public void resetViewport() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.resetViewport();
                    }
                }
                // With no listener, the query methods fall back to fixed defaults: 0L here and for
                // getTotalDuration, 0f for getFallSpeed, 0 for both heights, null for the measure
                // calculator and notes, and false for isViewReady.
                @Override public long toVisibleTime(long time) {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.toVisibleTime(time);
                    }
                    return 0L;
                }
                @Override public void clearFrame() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.clearFrame();
                    }
                }
                @Override public float getFallSpeed() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.getFallSpeed();
                    }
                    return 0f;
                }
                @Override public int getHeight() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.getHeight();
                    }
                    return 0;
                }
                @Override public int getInitialKeyboardHeight() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.getInitialKeyboardHeight();
                    }
                    return 0;
                }
                @Override public MeasureCalculator getMeasureCalculationManager() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.getMeasureCalculationManager();
                    }
                    return null;
                }
                // Without a listener this returns null rather than an empty list, so any caller
                // iterating the notes must check for null first.
                @Override public List<MidiNote> getNotes() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.getNotes();
                    }
                    return null;
                }
                @Override public long getTotalDuration() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.getTotalDuration();
                    }
                    return 0L;
                }
                @Override public void startAnimation() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.startAnimation();
                    }
                }
                @Override public void stopAnimation() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.stopAnimation();
                    }
                }
                @Override public void invalidate() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.onStopped();
                    }
                }
                @Override public void flagUpdate() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.flagUpdate();
                    }
                }
                // Reporting false whenever no listener is set tells the engine the view is not
                // ready.
                @Override public boolean isViewReady() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        return p.isViewReady();
                    }
                    return false;
                }
                @Override public void onPlaybackStart() {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.onPlaybackStart();
                    }
                }
                @Override public void setPausedState(boolean paused) {
                    if (AudioPlayerBridge.this.listener != null) {
                        AudioListener p = AudioPlayerBridge.this.listener;
                        p.setPausedState(paused);
                    }
                }
            });
        }
    }
}
