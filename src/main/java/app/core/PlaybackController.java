/*
 * Ties the playback clock, the timeline, the note scheduler, the timer and the scroll controller
 * to one PlaybackView. attachView must run first, because it creates the timer and scroll
 * controller that reset, stop, togglePlayback and the measure jumps use. The clock keeps a start
 * time and a position in milliseconds, with position equal to now minus start while running. Its
 * timing flag means running, and its started flag is used as paused. Play and stop change these
 * flags, rebase the start time, drive the timer and view, and report true or false to the playback
 * listener.
 */
package app.core;

import java.util.List;

/**
 * 播放控制器，负责协调播放时钟、滚动控制和音符调度
 * 统一管理播放状态和逻辑，作为钢琴瀑布效果的控制中枢
 */
public class PlaybackController {
    private static final String TAG = "PlaybackController";

    // 播放状态管理器：管理播放时钟和状态
    private final PlaybackStateManager clock = new PlaybackStateManager();
    // 时间轴：管理音符时序计算
    private final Timeline timeline = new Timeline();
    
    // 音符调度器：管理音符调度和播放
    private NoteHitDetector noteScheduler = new NoteHitDetector();

    // 播放控制组件
    private PlaybackTimer timer;
    /**
     * Created in attachView and null until then.
     */
    private ScrollController scrollController;
    private PlaybackView view;

    // 播放状态监听器
    private BooleanCallback playbackListener;

    /**
     * 钢琴瀑布视图接口，定义控制器与View之间的交互
     * 提供播放状态管理和视图更新方法
     */
    public interface PlaybackView {
        // 获取视图尺寸信息
        int getHeight();
        // 获取初始键盘高度
        int getInitialKeyboardHeight();
        // 获取下落速度
        float getFallSpeed();

        // 获取音符列表
        java.util.List<MidiNote> getNotes();
        // 获取测量计算管理器
        MeasureCalculator getMeasureCalculationManager();
        void setCurrentIndex(int index);
        void resetViewport();
        void onPlaybackStart();
        void flagUpdate();
        void startAnimation();
        void stopAnimation();
        void invalidate();
        // 检查视图是否准备就绪
        boolean isViewReady();
        // 设置暂停状态
        void setPausedState(boolean paused);
        // 刷新音符显示
        void refreshNotes();
        void clearHighlights();
        long getTotalDuration();
        long toVisibleTime(long time);
        void clearFrame();
    }

    /**
     * 静态方法，用于获取Timeline实例（供内部类使用）
     */
    public static Timeline getTimeline(PlaybackController controller) {
        return controller.timeline;
    }

    /**
     * 静态方法，用于获取NoteHitDetector实例（供内部类使用）
     */
    public static NoteHitDetector noteSchedulerOf(PlaybackController controller) {
        return controller.noteScheduler;
    }

    /**
     * 静态方法，用于获取PlaybackTimer实例（供内部类使用）
     */
    public static PlaybackTimer getTimer(PlaybackController controller) {
        return controller.timer;
    }

    /**
     * Calls the static PlaybackStateManager.isActive rather than querying this controller's clock
     * instance.
     */
    public static boolean isClockActive() {
        return PlaybackStateManager.isActive();
    }

    /**
     * 通知View暂停状态
     */
    private void notifyViewPaused(boolean paused) {
        if (view != null) {
            view.setPausedState(paused);
            view.invalidate();
        }
    }

    /**
     * 通知监听器播放状态
     */
    private void setListenerPlaying(boolean playing) {
        if (playbackListener != null) {
            playbackListener.onResult(playing);
        }
    }

    /**
     * 初始化控制器，绑定View和各组件
     */
    public void attachView(PlaybackView view) {
        // Attaching a view builds a new scroll controller and timer, so any earlier ones are no
        // longer referenced here.
        this.view = view;
        // 绑定View到音符调度器
        noteScheduler.bindView(view);
        // 创建滚动控制器
        scrollController = new ScrollController(view, clock);
        // 创建播放定时器
        timer = new PlaybackTimer(clock, view);
        
        // 设置定时器监听器
        timer.setListener(new PlaybackTimer.TimerListener() {
            // When the scheduler reports finished, notes are triggered with this controller.
            // Otherwise the timer advances only while the timeline is ticking.
            @Override
            public void onTick() {
                // 触发音符调度或推进定时器
                if (noteSchedulerOf(PlaybackController.this).isFinished()) {
                    noteSchedulerOf(PlaybackController.this).triggerNotes(PlaybackController.this);
                } else if (getTimeline(PlaybackController.this).isTicking()) {
                    getTimer(PlaybackController.this).advance();
                }
            }

            // A reset from the timer stops the timer, clears the view and reports not playing.
            @Override
            public void onReset() {
                // 重置所有组件
                reset();
            }

            @Override
            public void onIdle() {
            }
        });
    }

    /**
     * 设置时钟滴答状态（供外部控制）
     */
    public void setTimelinePaused(boolean paused) {
        timeline.setPaused(paused);
    }

    /**
     * 设置播放状态监听器
     */
    public void setPlaybackListener(BooleanCallback listener) {
        this.playbackListener = listener;
    }

    /**
     * 根据时间轴计算的音符时间更新播放时钟
     */
    public void updateNotePosition(double bpm, double ticksPerBeat, float elapsedTime) {
        // Without a view this is a no-op. The scroll offset for elapsedTime, the view's fall speed
        // and its measure data go into the timeline, and the resulting time is applied through
        // updateClock.
        if (view == null) {
            return;
        }
        // 计算滚动偏移
        float scrollOffset = scrollController.computeOffset(elapsedTime);
        // 获取下落速度
        float fallSpeed = view.getFallSpeed();
        // 获取小节计算管理器
        MeasureCalculator measureCalculationManager = view.getMeasureCalculationManager();
        
        // 使用时间轴计算音符时间
        long noteTime = timeline.computeNoteTime(bpm, ticksPerBeat, scrollOffset,
                fallSpeed, measureCalculationManager);
        // 更新时钟
        updateClock(noteTime);
    }

    /**
     * 跳转到指定时间位置
     *
     * @param targetTime 目标时间
     */
    public void seekToTime(long targetTime) {
        // Does nothing until the view reports ready. The target Y is computed before the scroll is
        // reset; then the scroll is stopped, given the new time and moved to that Y.
        if (view == null || !view.isViewReady()) {
            return;
        }

        try {
            // 计算目标Y位置
            long targetY = scrollController.computeScrollPosition(targetTime);
            
            // 重置滚动并应用新位置
            scrollController.resetScroll();
            scrollController.stopScroll();
            scrollController.setScrollTime(targetTime);
            scrollController.applyScroll(targetY);
            scrollController.updateScroll(targetY);
            
            // 更新视图
            view.invalidate();
            
        } catch (Exception e) {
            // 异常处理，避免跳转失败导致程序崩溃
        }
    }

    /**
     * 应用BPM
     */
    public void applyBpm(double bpm) {
        // Also works before attachView; the timeline then receives a null MeasureCalculator.
        MeasureCalculator measureCalculator = view != null ? view.getMeasureCalculationManager() : null;
        timeline.setBpm(bpm, measureCalculator);
    }

    /**
     * 设置音符过滤条件
     */
    public void setNoteFilter(boolean filterEnabled, int minNote, int maxNote) {
        noteScheduler.setNoteFilter(filterEnabled, minNote, maxNote);
    }

    /**
     * 重置播放状态和组件
     */
    public void reset() {
        // Requires attachView to have run, since timer is used without a null check.
        clock.resetFlags();
        timer.stopTimer();
        
        if (view != null) {
            view.clearFrame();
            view.flagUpdate();
            view.refreshNotes();
            view.clearHighlights();
            view.invalidate();
        }
        
        setListenerPlaying(false);
    }

    /**
     * 更新播放时钟
     */
    public void updateClock(long newTime) {
        // While running and not paused, the clock is rebased so that now minus start equals
        // newTime: at now 10,000 and newTime 2,500, the start becomes 7,500. Otherwise the
        // position is set directly.
        if (clock.isTiming() && !clock.isStarted()) {
            clock.setStartTime(System.currentTimeMillis() - newTime);
        } else {
            clock.setPosition(newTime);
        }
    }

    /**
     * 获取音符位置信息
     */
    public List<Float> getNotePositions(long start, float viewHeight, float bottomMargin) {
        return noteScheduler.computeNotePositions(start, viewHeight, bottomMargin, getCurrentTime());
    }

    /**
     * 获取可见音符信息
     */
    public List<NoteHitDetector.HitResult> getVisibleNotes(long start, float keyY, float viewHeight, float bottomMargin) {
        return noteScheduler.computeVisibleNotes(start, keyY, viewHeight, bottomMargin, getCurrentTime());
    }

    public long getCurrentTime() {
        return clock.getCurrentPosition();
    }

    public long getStartTime() {
        if (view == null) {
            return 0;
        }
        // Start of the visible window: the current time minus the fall time, never below 0. At
        // 1,500 ms with a 2,000 ms fall time it returns 0.
        long totalViewTime = getFallTime();
        return Math.max(0, getCurrentTime() - totalViewTime);
    }

    public long getFallTime() {
        // Requires an attached view. With height 1200, keyboard 200 and speed 500, the result is
        // (1000 / 500) * 1000 = 2000 ms. A fall speed of 0 with a positive height difference gives
        // Infinity, which the cast turns into Long.MAX_VALUE.
        return (long) ((view.getHeight() - view.getInitialKeyboardHeight()) / view.getFallSpeed() * 1000);
    }

    public double getTempo() {
        return timeline.getTempo();
    }

    public int getCurrentIndex() {
        return noteScheduler.getCurrentIndex();
    }

    public long getElapsedTime() {
        return noteScheduler.getElapsedTime();
    }

    public NoteHitDetector getNoteScheduler() {
        return noteScheduler;
    }

    public int getNoteCount() {
        return noteScheduler.getNoteCount();
    }

    public long getTotalTime() {
        return noteScheduler.getTotalTime();
    }

    public boolean isTicking() {
        return timeline.isTicking();
    }

    public boolean isPaused() {
        // Paused is kept in the clock's started flag: stop sets it to true and togglePlayback
        // clears it.
        return clock.isStarted();
    }

    public boolean isRunning() {
        return clock.isTiming();
    }

    public boolean isFinished() {
        return noteScheduler.isFinished();
    }

    /**
     * 停止播放（核心方法）
     */
    public void stop() {
        // Only acts while running, so a second stop returns at once.
        if (!clock.isTiming()) {
            return;
        }
        clock.setTiming(false);
        // Freezes the position at the time elapsed since start; for example, start 47,000 and now
        // 50,000 give 3,000.
        clock.setPosition(System.currentTimeMillis() - clock.getStartTime());
        clock.setStarted(true);
        timer.stopTimer();
        notifyViewPaused(true);
        if (view != null) {
            view.onPlaybackStart();
            view.startAnimation();
            // The scroll is cleared and moved to the Y computed from the frozen position, so the
            // paused view matches the clock.
            scrollController.clearScroll();
            long currentTimeY = scrollController.computeScrollPosition(clock.getCurrentPosition());
            scrollController.updateScroll(currentTimeY);
        }
        setListenerPlaying(false);
        clock.getPosition();
    }

    /**
     * 开始或继续播放
     */
    public void togglePlayback() {
        // Always ends in the running state and never pauses. From pause or a non-zero position,
        // the start is set to now minus the stored position; for example, position 3,000 at now
        // 50,000 gives start 47,000. From position 0 the start is now.
        boolean wasPaused = clock.isStarted();
        if (wasPaused) {
            clock.setStartTime(System.currentTimeMillis() - clock.getPosition());
            clock.setStarted(false);
        } else {
            if (clock.getPosition() > 0) {
                clock.setStartTime(System.currentTimeMillis() - clock.getPosition());
                clock.getPosition();
            } else {
                clock.setStartTime(System.currentTimeMillis());
            }
        }
        clock.setTiming(true);
        // flagUpdate runs only when playback was not paused; stopAnimation runs only when resuming
        // from pause.
        if (view != null && !wasPaused) {
            view.flagUpdate();
        }
        if (wasPaused) {
            notifyViewPaused(false);
            if (view != null) {
                view.stopAnimation();
            }
        }
        timer.startTimer();
        setListenerPlaying(true);
    }

    public void release() {
        // The null checks let release run before attachView.
        if (timer != null) {
            timer.pauseTimer();
        }
        if (noteScheduler != null) {
            noteScheduler.clearState();
        }
    }

    /**
     * Ignores a missing view, a missing MeasureCalculator or an index outside the measure list.
     * The measure's tick is used directly as the scroll Y and converted to a time with
     * view.toVisibleTime. Example: ticks [0, 1920, 3840] with index 1 scroll to 1920.
     */
    public void jumpToMeasure(int measureIndex) {
        if (view == null) return;
        MeasureCalculator measureCalculator = view.getMeasureCalculationManager();
        if (measureCalculator == null) return;
        List<Long> measureTicks = measureCalculator.getMeasureTicks();
        if (measureIndex < 0 || measureTicks.isEmpty() || measureIndex >= measureTicks.size()) return;
        long targetY = measureTicks.get(measureIndex);
        scrollController.resetScroll();
        scrollController.stopScroll();
        scrollController.applyScroll(targetY);
        scrollController.updateScroll(targetY);
        long targetTime = view.toVisibleTime(targetY);
        scrollController.setScrollTime(targetTime);
        // If playback was not running, jumping also starts it: the clock is set running and not
        // paused, the timer starts and the listener is told true.
        if (!clock.isTiming()) {
            clock.setTiming(true);
            clock.setStarted(false);
            timer.startTimer();
            setListenerPlaying(true);
        }
        view.invalidate();
    }

    /**
     * Uses the same guards and scroll move as jumpToMeasure, but skips updateScroll. It leaves the
     * clock paused and not running, without touching the timer or the listener.
     */
    public void previewMeasure(int measureIndex) {
        if (view == null) return;
        MeasureCalculator measureCalculator = view.getMeasureCalculationManager();
        if (measureCalculator == null) return;
        List<Long> measureTicks = measureCalculator.getMeasureTicks();
        if (measureIndex < 0 || measureTicks.isEmpty() || measureIndex >= measureTicks.size()) return;
        long targetY = measureTicks.get(measureIndex);
        scrollController.resetScroll();
        scrollController.stopScroll();
        scrollController.applyScroll(targetY);
        long targetTime = view.toVisibleTime(targetY);
        scrollController.setScrollTime(targetTime);
        clock.setStarted(true);
        clock.setTiming(false);
        view.invalidate();
    }
}
