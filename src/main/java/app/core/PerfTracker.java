/*
 * Timing tracker shared across the process. startTiming records a start time per id, and
 * stopTiming removes it and adds the elapsed milliseconds plus a count of one to that id's running
 * totals. The three maps are concurrent, and the single instance is created lazily with
 * double-checked locking on the volatile field. log only compares the level with minLevel and
 * reads the level's description and ordinal.
 */
package app.core;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("ALL")
public class PerfTracker {
    public static volatile PerfTracker instance;

    /**
     * Priority orders levels from VERBOSE at 1 to ERROR at 5, and log compares levels by it.
     * description is a display label.
     */
    public enum LogLevel {
        VERBOSE(1, "详细"),
        DEBUG(2, "调试"),
        INFO(3, "信息"),
        WARN(4, "警告"),
        ERROR(5, "错误");

        private final int priority;
        private final String description;

        LogLevel(int priority, String description) {
            this.priority = priority;
            this.description = description;
        }

        public int getPriority() {
            return priority;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class StatsSnapshot {
        @Override
        public final String toString() {
            // Always formats a null id and zero totals, giving "PerformanceStats{id='null',
            // total=0ms, count=0, avg=0ms}".
            return String.format(
                    "PerformanceStats{id='%s', total=%dms, count=%d, avg=%dms}",
                    null, 0L,0, 0L
            );
        }
    }

    public static class StatsBuilder {
        public static class StatsData {
            public String tag;
            public HashMap params;

            /**
             * Arguments come as value then key, the reverse of HashMap.put.
             */
            public final void put(Object value, String key) {
                params.put(key, value);
            }
        }
        /**
         * Returns data whose params map is already created, so put works at once. tag stays null.
         */
        public static StatsData newData() {
            StatsData data = new StatsData();
            data.params = new HashMap<>();
            return data;
        }

        public StatsBuilder(StatsData data) {
            String tag = data.tag;
            new HashMap<>(data.params);
        }

    }

    public final ConcurrentHashMap startTimes = new ConcurrentHashMap();
    public final ConcurrentHashMap totalTimes =  new ConcurrentHashMap();
    public final ConcurrentHashMap counts = new ConcurrentHashMap();
    public final LogLevel minLevel = LogLevel.DEBUG;

    public static PerfTracker getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (PerfTracker.class) {
                if (instance == null) {
                    instance = new PerfTracker();
                }
            }
        }
        return instance;
    }
    public final void log(app.core.PerfTracker.LogLevel level, app.core.PerfTracker.StatsBuilder stats) {
        // With minLevel at DEBUG, VERBOSE (1) fails this check while DEBUG (2) and higher pass, so
        // logTrace never gets past it.
        if (level.getPriority() >= minLevel.getPriority()) {
            level.getDescription();
            level.ordinal();
        }
    }

    public final void info(app.core.PerfTracker.StatsBuilder stats) {
        log(LogLevel.INFO, stats);
    }

    public final void logTrace(app.core.PerfTracker.StatsBuilder stats) {
        log(LogLevel.VERBOSE, stats);
    }
    /**
     * 开始计时
     */
    public final void startTiming(String id) {
        // Starting the same id again replaces the earlier start time.
        Long now = System.currentTimeMillis();
        startTimes.put(id, now);
    }

    /**
     * 结束计时并记录
     */
    public final void stopTiming(String id) {
        // remove makes each start count only once. A second stopTiming for the same id, or one
        // with no matching start, finds null and returns.
        Long startTime = (Long) startTimes.remove(id);
        if (startTime == null) return;

        long elapsed = System.currentTimeMillis() - startTime;
        // Adds the elapsed time to the id's total and 1 to its count. For example, two 50 ms runs
        // starting from zero leave a total of 100 and a count of 2.
        totalTimes.put(id,
                ((Long) CollectionUtils.getLongOrDefault(totalTimes, id)) + elapsed);
        counts.put(id, ((Integer) CollectionUtils.getIntOrDefault(counts, id)) + 1);
    }


}
