/*
 * Keeps the shared state of a piano keyboard: which MIDI keys map to which internal render IDs,
 * which keys are held down and at what velocity, and whether samples or synthesis are used.
 * Mapping writes go through the read-write lock, held keys live in a concurrent map outside that
 * lock, and the sample flag is volatile. Every mutator changes the state first and then calls each
 * registered listener through forEachListener, outside any lock. Volume and pitch values come from
 * the VelocityLayer table, and volume is blended across layer borders with a smootherstep curve.
 */
package app.core;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 音频状态跟踪器
 * 管理钢琴键盘硬件与应用内部的状态映射关系
 *
 * 职责：
 * 1. 维护键盘硬件MIDI与应用内部渲染的映射关系
 * 2. 管理钢琴采样加载状态
 * 3. 提供音量和音高计算
 * 4. 通知状态变更监听器
 */
public class AudioStateTracker {
    private static final String TAG = "AudioStateTracker";

    // 钢琴硬件(midi值)与应用内部渲染映射
    // 注意：这里不需要volatile，因为有明确的锁保护
    private final SparseIntArray soundMappings = new SparseIntArray();

    // 当前键盘活动状态 - 使用 put/remove/size/entrySet 等方法
    private final Map<Integer, Integer> activeKeys = new ConcurrentHashMap<>();

    // 钢琴由采样还是合成声音 - 跨线程可见性需要volatile
    private volatile boolean usePianoSamples = true;

    // 专用读写锁，用于保护音效映射相关的复合操作
    // 键盘状态使用ConcurrentHashMap，不需要锁
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 状态变更监听器列表 - 使用add/remove方法
    private final List<Listener> listeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * 监听器接口，用于接收状态变更通知
     */
    public interface Listener {
        /**
         * 当键盘状态变更时回调
         *
         * @param midi     键盘MIDI值
         * @param velocity 速度/力度，释放时为-1
         * @param pressed  是否按下
         */
        void onKeyStateChanged(int midi, int velocity, boolean pressed);

        /**
         * 当音效映射更新时回调
         *
         * @param midi    键盘MIDI值
         * @param mapping 映射的内部渲染ID，移除时为-1
         */
        void onSoundMappingUpdated(int midi, int mapping);

        /**
         * 当采样状态变更时回调
         *
         * @param pianoSamples 是否开启钢琴采样
         */
        void onPianoSamplesChanged(boolean pianoSamples);
    }

    /**
     * 添加状态变更监听器
     *
     * @param listener 要添加的监听器
     */
    public void addListener(Listener listener) {
        // Null listeners are ignored, and registering a listener that is already in the list has
        // no effect, so a repeated add still gives one callback per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            int currentSize = listeners.size();
        }
    }

    /**
     * 移除状态变更监听器
     *
     * @param listener 要移除的监听器
     */
    public void removeListener(Listener listener) {
        // Removal uses equals; an unknown or null listener leaves the list unchanged.
        if (listeners.remove(listener)) {
            int currentSize = listeners.size();
        }
    }

    /**
     * 清空所有监听器
     */
    public void clearListeners() {
        // A dispatch that forEachListener has already started still reaches the listeners it
        // copied; clearing affects only later events.
        int oldSize = listeners.size();
        listeners.clear();
    }

    /**
     * 设置钢琴由采样还是合成生成声音
     *
     * @param pianoSamples 是否开启钢琴采样
     */
    public void setUsePianoSamples(boolean pianoSamples) {
        // Listeners hear only a real change: setting true while the flag is already true writes
        // the field but sends nothing.
        boolean changed = this.usePianoSamples != pianoSamples;
        this.usePianoSamples = pianoSamples;

        if (changed) {
            forEachListener(listener -> dispatchPianoSamplesChanged(pianoSamples, listener));
        }
    }

    /**
     * 获取当前是否使用钢琴采样
     *
     * @return 是否使用钢琴采样
     */
    public boolean isUsingPianoSamples() {
        return usePianoSamples;
    }

    /**
     * 设置MIDI键映射到内部渲染ID
     *
     * @param keyMidi   键盘MIDI值
     * @param mappingId 映射的内部渲染ID
     */
    public void setSoundMapping(int keyMidi, int mappingId) {
        // Keys outside 21..108 are dropped with no callback. Any mappingId is stored as given, but
        // a stored -1 later reads back as "no mapping" in getSoundMapping and hasSoundMapping.
        // Listeners are called even when the key already had this same ID.
        if (!isValidKey(keyMidi)) {
            return;
        }

        lock.writeLock().lock();
        try {
            soundMappings.put(keyMidi, mappingId);
        } finally {
            lock.writeLock().unlock();
        }

        // 锁外派发回调，保持执行顺序
        forEachListener(listener -> dispatchSoundMappingUpdated(keyMidi, mappingId, listener));
    }

    /**
     * 移除MIDI键的音效映射
     *
     * @param midi 键盘MIDI值
     */
    public void removeSoundMapping(int midi) {
        // Unlike setSoundMapping, this has no range check, and listeners receive -1 for the key
        // whether or not it had a mapping.
        lock.writeLock().lock();
        try {
            soundMappings.delete(midi);
        } finally {
            lock.writeLock().unlock();
        }

        forEachListener(listener -> dispatchSoundMappingUpdated(midi, -1, listener));
    }

    /**
     * 设置MIDI键映射到内部渲染ID
     *
     * @param mappings 映射的内部渲染ID
     */
    public void setSoundMappings(Map<Integer, Integer> mappings) {
        // A null or empty map returns before any lock is taken or any callback is sent.
        if (mappings == null || mappings.isEmpty()) {
            return;
        }

        // All valid entries are written in one hold of the write lock, so locked readers see
        // either none of the batch or all of it. Example: {20→5, 60→7} stores only 60, because 20
        // is below the valid range.
        lock.writeLock().lock();
        try {
            // 先批量更新数据
            for (Map.Entry<Integer, Integer> entry : mappings.entrySet()) {
                int midi = entry.getKey();
                int mappingId = entry.getValue();

                if (isValidKey(midi)) {
                    soundMappings.put(midi, mappingId);
                }
            }

            int mappingsSize = mappings.size();
        } finally {
            lock.writeLock().unlock();
        }

        // 锁外派发所有回调
        for (Map.Entry<Integer, Integer> entry : mappings.entrySet()) {
            // The validity test is repeated here so that skipped keys also produce no callback.
            // Each entry goes to every listener before the next entry, in the map's iteration
            // order; in the example above, each listener gets a single onSoundMappingUpdated(60,
            // 7).
            if (isValidKey(entry.getKey())) {
                int midi = entry.getKey();
                int mappingId = entry.getValue();
                forEachListener(listener -> dispatchSoundMappingUpdated(midi, mappingId, listener));
            }
        }
    }

    /**
     * 获取MIDI键映射到内部渲染ID
     *
     * @param midi 键盘MIDI值
     * @return 内部渲染ID，如果未找到则返回-1
     */
    public int getSoundMapping(int midi) {
        // Returns -1 for a key with no mapping. The read lock lets many readers run together while
        // keeping a writer out.
        lock.readLock().lock();
        try {
            return soundMappings.get(midi, -1);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 检查MIDI键是否有映射
     *
     * @param midi 键盘MIDI值
     * @return 如果有映射返回true，否则返回false
     */
    public boolean hasSoundMapping(int midi) {
        return getSoundMapping(midi) != -1;
    }

    /**
     * 获取已加载采样的数量
     *
     * @return 已加载采样的数量
     */
    public int getSoundMappingCount() {
        // Counts mapped keys, not distinct render IDs, so two keys mapped to the same ID count
        // twice.
        lock.readLock().lock();
        try {
            return soundMappings.size();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 清空所有音效映射
     */
    public void clearSoundMappings() {
        // 先收集数据，减少持锁时间
        List<Integer> mappedKeys = new ArrayList<>();
        // The keys are collected and the array is cleared in one hold of the write lock, so the
        // list matches exactly what was removed. The callbacks then run after unlock, so no
        // listener runs while readers are blocked.
        lock.writeLock().lock();
        try {
            // 收集所有key
            for (int i = 0; i < soundMappings.size(); i++) {
                mappedKeys.add(soundMappings.keyAt(i));
            }

            soundMappings.size();
            // 清空映射
            soundMappings.clear();
        } finally {
            lock.writeLock().unlock();
        }

        // Each removed key gets one callback with -1, in ascending key order, because
        // SparseIntArray keeps its keys sorted.
        for (int keyMidi : mappedKeys) {
            forEachListener(listener -> dispatchSoundMappingUpdated(keyMidi, -1, listener));
        }
    }

    /**
     * 处理硬件MIDI信号事件，标记键按下或释放
     *
     * @param midi    键盘MIDI值
     * @param rate    速度/力度
     * @param pressed 是否按下
     */
    public void setActiveKey(int midi, int rate, boolean pressed) {
        // Keys outside 21..108 are ignored with no callback. Example: a press of (60, 80) notifies
        // (60, 80, true). Pressing 60 again at 80 sends nothing. A press at 90 overwrites the rate
        // and notifies (60, 90, true). A release notifies (60, -1, false), and a second release
        // sends nothing because remove returns null.
        if (!isValidKey(midi)) {
            return;
        }

        if (pressed) {
            // 检查是否需要更新，避免不必要的通知
            Integer previousRate = activeKeys.put(midi, rate);
            // put has already stored the rate and returns the old one, so a repeat press at the
            // same rate writes the value but stops before notifying.
            if (previousRate != null && previousRate.equals(rate)) {
                return; // 值未变化，不需要通知
            }
        } else if (activeKeys.remove(midi) == null) {
            return;
        }

        // A release always reports velocity -1, whatever rate was passed in.
        int notifiedRate = pressed ? rate : -1;
        forEachListener(listener -> dispatchKeyStateChanged(midi, notifiedRate, pressed, listener));
    }

    /**
     * 处理硬件MIDI信号事件，批量更新键状态
     *
     * @param midis   MIDI值与速度/力度的映射
     * @param pressed 是否按下
     */
    public void setActiveKeys(Map<Integer, Integer> midis, boolean pressed) {
        // Null or empty input returns with nothing changed.
        if (midis == null || midis.isEmpty()) {
            return;
        }

        // 收集实际发生变化的事件，减少通知数量
        List<Map.Entry<Integer, Integer>> changedEvents = new ArrayList<>();

        // Each entry follows the same rules as setActiveKey: invalid keys are skipped, and neither
        // a press at an unchanged rate nor the release of a key that is not held makes an event.
        // Every update finishes before the first callback, so listeners see the whole batch
        // already applied.
        for (Map.Entry<Integer, Integer> entry : midis.entrySet()) {
            int midi = entry.getKey();
            int rate = entry.getValue();

            if (!isValidKey(midi)) {
                continue;
            }

            if (pressed) {
                // 如果是设置按下状态，检查键是否已经按下且速度相同
                Integer previousRate = activeKeys.put(midi, rate);
                if (previousRate == null || !previousRate.equals(rate)) {
                    changedEvents.add(entry); // 只有不是重复设置时才记录
                }
            } else if (activeKeys.remove(midi) != null) {
                // 如果是设置释放状态，只有原来确实按下才处理
                changedEvents.add(entry);
            }
        }

        // 通知变化的键状态
        int changedSize = changedEvents.size();
        // Events go out in the input map's iteration order, and releases use -1 rather than the
        // map's value.
        for (Map.Entry<Integer, Integer> entry : changedEvents) {
            int midi = entry.getKey();
            int rate = pressed ? entry.getValue() : -1;

            forEachListener(listener -> dispatchKeyStateChanged(midi, rate, pressed, listener));
        }
    }

    /**
     * 获取MIDI键当前设置的速度/力度
     *
     * @param midi 键盘MIDI值
     * @return 速度/力度
     */
    public int getSoundKeyRate(int midi) {
        // Reads the stored velocity of a held key; for a key that is not held, the result is
        // whatever CompatUtils.getMapValueOrDefault returns.
        return CompatUtils.getMapValueOrDefault(activeKeys, midi);
    }

    /**
     * 检查MIDI键当前是否被按下
     *
     * @param midi 键盘MIDI值
     * @return 如果按下返回true，否则返回false
     */
    public boolean isKeyActive(int midi) {
        return activeKeys.containsKey(midi);
    }

    /**
     * 获取当前按下的键数量
     *
     * @return 按下的键数量
     */
    public int getActiveKeyCount() {
        // Counts held keys; concurrent presses and releases can change the count right after it is
        // read.
        return activeKeys.size();
    }

    /**
     * 获取当前所有活动键状态的拷贝
     * 用于线程安全的状态读取
     *
     * @return 活动键状态的拷贝Map
     */
    public Map<Integer, Integer> getActiveKeys() {
        // 创建防御性拷贝，避免外部修改
        return new HashMap<>(activeKeys);
    }

    /**
     * 清空所有按下的键
     */
    public void clearActiveKeys() {
        // The copy fixes which keys are released and notified, and each of them gets exactly one
        // (midi, -1, false) callback.
        Map<Integer, Integer> activeKeysCopy = new HashMap<>(activeKeys);
        int size = activeKeys.size();

        // Only the copied keys are removed, so a key pressed meanwhile stays to be released.
        activeKeys.keySet().removeAll(activeKeysCopy.keySet());

        if (size > 0) {
            for (int midi : activeKeysCopy.keySet()) {
                forEachListener(listener -> dispatchKeyStateChanged(midi, -1, false, listener));
            }
        }
    }

    /**
     * 检查键盘是否是有效的键盘值
     *
     * @param midi 键盘MIDI值
     * @return 是否有效
     */
    public boolean isValidKey(int midi) {
        // MIDI标准中，钢琴键盘范围通常为21-108
        return midi >= 21 && midi <= 108;
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        // Held keys are released first, then the mappings are cleared, then the sample flag is set
        // back to true, which notifies only if it was false. Each step sends its own callbacks.
        clearActiveKeys();
        clearSoundMappings();
        setUsePianoSamples(true);
    }

    /**
     * 辅助方法：安全地迭代监听器并执行动作，处理异常
     */
    private void forEachListener(ListenerAction action) {
        // The copy is taken under the list's own monitor, which a synchronizedList needs for safe
        // iteration. Listeners added or removed during dispatch therefore leave this loop alone
        // and only affect later events.
        List<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }

        for (Listener listener : copy) {
            try {
                action.apply(listener);
            } catch (Exception e) {
                // 捕获监听器异常，防止一个监听器异常影响其他监听器
                String errorMsg = e.getMessage();
            }
        }
    }

    private static void dispatchKeyStateChanged(int midi, int velocity, boolean pressed, Listener listener) {
        listener.onKeyStateChanged(midi, velocity, pressed);
    }

    static void dispatchSoundMappingUpdated(int midi, int mapping, Listener listener) {
        listener.onSoundMappingUpdated(midi, mapping);
    }

    private static void dispatchPianoSamplesChanged(boolean pianoSamples, Listener listener) {
        listener.onPianoSamplesChanged(pianoSamples);
    }

    /**
     * 监听器动作接口，用于统一处理监听器调用
     */
    public interface ListenerAction {
        void apply(Listener listener);
    }

    /**
     * 获取音符对应的音调变化率
     *
     * @param midi 音符MIDI值 (0-127)
     * @return 音调变化率
     */
    public float getPitchRate(int midi) {
        // Clamps to 1..127 and then looks up the layer. Examples: 20 → PP → 0.997, 100 → FF →
        // 1.003, and 0 is clamped to 1 → PP.
        return VelocityLayer.getLayer(Math.max(1, Math.min(127, midi))).getPitchRate();
    }

    /**
     * 获取音符对应的音量
     *
     * @param midi 音符MIDI值 (0-127)
     * @return 音量
     */
    public float getVolume(int midi) {
        // 确保MIDI值在有效范围内
        midi = Math.max(1, Math.min(127, midi));

        // 获取当前音符所在的速度层
        VelocityLayer layer = VelocityLayer.getLayer(midi);

        // 基础音量来自当前层
        float baseVolume = layer.getBaseVolume();

        // 使用游标位置计算层内平滑过渡
        float smoothFactor = getSmoothstepFactor(midi, layer.minVelocity, layer.maxVelocity);

        // 获取下一层的基础音量用于插值
        float nextLayerVolume = baseVolume;
        // Example: 60 falls in MF (55..67), so the normalized position is (60-55)/12 ≈ 0.417 and
        // smootherstep gives ≈ 0.347. The volume is then 0.62 + (0.77-0.62)×0.347 ≈ 0.672. At 67
        // the factor is 1, giving 0.77, which is exactly F's base at 68, so volume has no jump at
        // a layer border.
        VelocityLayer[] layers = VelocityLayer.values();
        int currentIndex = layer.ordinal();

        // The next layer is found by ordinal, so the VelocityLayer constants must stay declared in
        // ascending order. FF has no next layer: any input from 82 up to the clamp at 127 returns
        // a flat 0.9, and its factor, which goes above 1 past 100, is never used.
        if (currentIndex < layers.length - 1) {
            VelocityLayer nextLayer = layers[currentIndex + 1];
            nextLayerVolume = nextLayer.getBaseVolume();

            // 在层之间进行平滑插值
            return baseVolume + (nextLayerVolume - baseVolume) * smoothFactor;
        }

        // 最高层直接使用基础音量
        return baseVolume;
    }


    /**
     * 辅助函数：限制音量的最大上限，特别是在过渡区域。
     *
     * @param volume 计算出的音量 (0.0 - 1.0)
     * @param midi   音符MIDI值
     * @return 调整后的音量 (0.0 - 1.0)
     */
    private float clampVolumeCurve(float volume, int midi) {
        float maxVolume = 0.92f; // 绝对最大值
        float correctedVolume = volume;

        // 这种策略仅在较高的层级应用
        if (midi > 100) {
            // 如果当前音量 > 0.75，开始强制衰减
            if (volume > 0.75f) {
                correctedVolume = 0.75f + (volume - 0.75f) * 0.85f;
            }
        }

        // 应用绝对最大值 (Hard Limit)
        return Math.min(correctedVolume, maxVolume);
    }


    // 使用平滑步进函数让过渡更加自然
    private float smootherstep(float t) {
        // This is the Horner form of 6t^5 − 15t^4 + 10t^3. It gives 0 at t=0, 0.5 at t=0.5 and 1
        // at t=1, with zero slope and zero curvature at both ends, so volume eases into each layer
        // border.
        return t * t * t * (t * (6.0f * t - 15.0f) + 10.0f);
    }

    /**
     * 获取当前所有状态的快照
     * 用于状态保存或调试
     *
     * @return 当前状态的快照对象
     */
    public StateSnapshot snapshot() {
        // The read lock keeps the mapping clone consistent with writers of soundMappings.
        // activeKeys is changed without this lock, so its copy shows whatever keys are held at the
        // moment of copying. Both are copies, so later changes to the tracker leave the snapshot
        // as it was.
        lock.readLock().lock();
        try {
            return new StateSnapshot(
                    new HashMap<>(activeKeys),
                    soundMappings.clone(),
                    usePianoSamples,
                    System.currentTimeMillis()
            );
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 计算当前状态的音频系统描述
     * 返回人类可读的状态描述字符串
     */
    public String describe() {
        // Only the mapping count goes through the read lock; the flag, the held-key count and the
        // listener count are read without it.
        return String.format("音频状态: 使用钢琴采样=%s, 已加载采样=%d, 活动音符=%d, 监听器=%d",
                usePianoSamples, getSoundMappingCount(), activeKeys.size(), listeners.size());
    }

    /**
     * 平滑Smoothstep函数，生成相对于当前速度层的0-1插值系数
     *
     * @param velocity 当前速度值
     * @param minVelocity 当前速度层的最小值
     * @param maxVelocity 当前速度层的最大值
     * @return 当前速度在其层内的0-1插值系数
     */
    private float getSmoothstepFactor(int velocity, int minVelocity, int maxVelocity) {
        // 将速度值标准化到当前层内的0-1范围
        float normalized = (float) (velocity - minVelocity) / (float) (maxVelocity - minVelocity);

        // 应用平滑步进函数以生成自然的S曲线
        return smootherstep(normalized);
    }

    private float squareRoot(float velocity) {
        return (float) Math.sqrt(velocity);
    }

    /**
     * 对音符进行分层并获取层的描述
     *
     * @param velocity 音符的原始力度值(0-127)
     * @return 该音符所属层的描述
     */
    public String describeLayer(int velocity) {
        // No clamp is applied here: getLayer puts any value up to 29, including zero and
        // negatives, in PP and anything above 81 in FF. For example, 70 gives "F(强)".
        VelocityLayer layer = VelocityLayer.getLayer(velocity);
        return layer.name() + "(" + layer.description + ")";
    }

    /**
     * 音频状态快照
     */
    public static class StateSnapshot {
        /**
         * The fields hold whatever objects the constructor receives, with no copying; snapshot()
         * passes in fresh copies.
         */
        public final Map<Integer, Integer> activeKeys;
        public final SparseIntArray soundMappings;
        public final boolean usePianoSamples;
        public final long timestamp;

        public StateSnapshot(Map<Integer, Integer> activeKeys, SparseIntArray soundMappings,
                      boolean usePianoSamples, long timestamp) {
            this.activeKeys = activeKeys;
            this.soundMappings = soundMappings;
            this.usePianoSamples = usePianoSamples;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Prints only the sizes of the two collections, not their contents, plus the raw
            // millisecond timestamp.
            return String.format("StateSnapshot{activeKeys=%d, soundMappings=%d, usePianoSamples=%s, timestamp=%d}",
                    activeKeys.size(), soundMappings.size(), usePianoSamples, timestamp);
        }
    }

    /**
     * 速度层枚举
     * 每个速度层对应一段力度范围
     */
    public enum VelocityLayer {
        /**
         * The ranges are contiguous and ascending, from 1..29 up to 82..100. getLayer tests only
         * each maxVelocity in this order and getVolume steps to ordinal + 1, so inserting or
         * reordering layers changes both.
         */
        PP(1, 29, "极弱"),
        P(30, 41, "弱"),
        MP(42, 54, "中弱"),
        MF(55, 67, "中强"),
        F(68, 81, "强"),
        FF(82, 100, "极强");

        public final int minVelocity;
        public final int maxVelocity;
        public final String description;

        VelocityLayer(int min, int max, String description) {
            this.minVelocity = min;
            this.maxVelocity = max;
            this.description = description;
        }

        /**
         * 根据速度值获取对应的速度层
         *
         * @param velocity 速度值 (1-100)
         * @return 对应的速度层
         */
        public static VelocityLayer getLayer(int velocity) {
            // Each test is an upper bound, checked from the softest layer up, so minVelocity is
            // never consulted. For example, 35 fails ≤29 and passes ≤41, giving P; 150 falls
            // through to FF.
            if (velocity <= PP.maxVelocity)
                return PP;
            if (velocity <= P.maxVelocity) return P;
            if (velocity <= MP.maxVelocity) return MP;
            if (velocity <= MF.maxVelocity) return MF;
            if (velocity <= F.maxVelocity) return F;
            return FF;
        }

        /**
         * 根据速度层提供基础音量
         *
         * @return 该速度层的基础音量
         */
        public float getBaseVolume() {
            // Base volumes rise about 0.15 per layer, from 0.18 to 0.9, and getVolume blends each
            // one with the next layer's value.
            switch (this) {
                case PP:
                    return 0.18f;  // 极弱
                case P:
                    return 0.32f;  // 弱
                case MP:
                    return 0.47f;  // 中弱
                case MF:
                    return 0.62f;  // 中强
                case F:
                    return 0.77f;  // 强
                case FF:
                    return 0.9f;  // 极强
                default:
                    return 0.62f;  // 默认为中强
            }
        }

        /**
         * 根据速度层提供音调变化率
         *
         * @return 该速度层的音调变化率
         */
        public float getPitchRate() {
            // 不同力度有细微的音调变化
            switch (this) {
                // The values straddle 1: the soft layers sit slightly below it, the loud ones
                // slightly above, and MP and MF are exactly 1.
                case PP:
                    return 0.997f;  // 略低
                case P:
                    return 0.999f;
                case MP:
                    return 1.000f;  // 标准音调
                case MF:
                    return 1.000f;  // 标准音调
                case F:
                    return 1.001f;  // 略有上扬
                case FF:
                    return 1.003f;  // 明显上扬
                default:
                    return 1.000f;
            }
        }
    }
}
