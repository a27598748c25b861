package core;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 安全事件日志，统计事件数供 SecurityFramework.getStatsSummary 使用
 */
public class SecurityLogger {
    private static final String TAG = "SecurityLogger";
    private final AtomicInteger infoCount = new AtomicInteger();
    private final AtomicInteger eventCount = new AtomicInteger();

    public void info(String type, String message) {
        infoCount.incrementAndGet();
        Log.i(TAG, type + ": " + message);
    }

    public void event(String type, String message, String userId, String details) {
        eventCount.incrementAndGet();
        Log.w(TAG, type + ": " + message + " user=" + userId + (details != null ? " " + details : ""));
    }

    public String summary() {
        return String.format("日志: %d, 安全事件: %d", infoCount.get(), eventCount.get());
    }
}
