/*
 * Counts reported errors per category and notifies registered callbacks, through one process-wide
 * instance created lazily by getInstance. The constructor fills a counter for every category, so
 * report can always increment without checking for a missing entry. report reads the context's
 * extras, bumps the category counter and then calls every listener in list order, ignoring any
 * exception a listener throws. The three shorter overloads only fix the category and severity
 * before passing everything to the full report.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ErrorReporter {
    /**
     * Volatile is what lets the double-checked lazy initialization in getInstance show other
     * threads a fully built instance.
     */
    public static volatile ErrorReporter INSTANCE;
    /**
     * Holds one counter per ErrorCategory, all created in the constructor and never removed.
     */
    public final ConcurrentHashMap<ErrorCategory, AtomicLong> countsByCategory = new ConcurrentHashMap<>();
    public final ArrayList<ErrorCallback> listeners = new ArrayList<>();

    public enum ErrorCategory {
        AUDIO("音频系统错误"),
        MIDI("MIDI处理错误"),
        FILE_IO("文件IO错误"),
        UI("用户界面错误"),
        NETWORK("网络错误"),
        VALIDATION("数据验证错误"),
        UNKNOWN("未知错误");
        
        private final String description;

        ErrorCategory(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }
    }

    /**
     * Priority runs from 1 for CRITICAL to 5 for INFO, so a lower number means more severe; it
     * differs from ordinal, which starts at 0.
     */
    public enum ErrorSeverity {
        CRITICAL(1, "严重"),
        HIGH(2, "高"),
        MEDIUM(3, "中等"),
        LOW(4, "低"),
        INFO(5, "信息");
        
        private final String description;
        private final int priority;

        ErrorSeverity(int priority, String description) {
            this.description = description;
            this.priority = priority;
        }

        public String getDescription() {
            return this.description;
        }

        public int getPriority() {
            return this.priority;
        }
    }

    public static class ErrorContext {
        public final HashMap<String, String> extras;

        public static class ErrorContextBuilder {
            public String message;
            public String tag;
            public String details;
            public String code;
            public String component;
            public String method;
            public String operation;
            public String className;
            public String methodName;
            public String action;
            public String subAction;
            public HashMap<String, String> extrasMap;

            public final void putExtra(String key, String value) {
                this.extrasMap.put(key, value);
            }
        }

        /**
         * Builders made here start with an empty extrasMap, which both putExtra and the
         * ErrorContext constructor read.
         */
        public static ErrorContextBuilder newBuilder() {
            ErrorContextBuilder builder = new ErrorContextBuilder();
            builder.extrasMap = new HashMap<>();
            return builder;
        }

        /**
         * Only the extras survive into the context, copied into a new map so later putExtra calls
         * on the builder leave this context unchanged.
         */
        public ErrorContext(ErrorContextBuilder builder) {
            String message = builder.message;
            this.extras = new HashMap<>(builder.extrasMap);
        }
    }

    public interface ErrorCallback {
        void onError();
    }

    public ErrorReporter() {
        for (ErrorCategory category : ErrorCategory.values()) {
            this.countsByCategory.put(category, new AtomicLong(0L));
        }
    }

    /**
     * The first null check skips locking once the instance exists, and the second, inside the
     * lock, stops two threads from each creating one.
     */
    public static ErrorReporter getInstance() {
        if (INSTANCE == null) {
            synchronized (ErrorReporter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ErrorReporter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * category, severity and context must be non-null, because each is dereferenced before any
     * listener runs.
     */
    public final void report(ErrorCategory category, ErrorSeverity severity, String message, Exception exception, ErrorContext context) {
        this.countsByCategory.get(category).incrementAndGet();
        category.getDescription();
        severity.getDescription();
        severity.ordinal();
        HashMap<String, String> extras = context.extras;
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
            }
        }
        ArrayList<ErrorCallback> listeners = this.listeners;
        // The size is read once, so a callback added while listeners are being notified is not
        // called during this report.
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            ErrorCallback callback = listeners.get(i);
            i++;
            // A failing listener is swallowed so the listeners after it still get called.
            try {
                callback.onError();
            } catch (Exception e) {
            }
        }
        category.ordinal();
    }

    /**
     * Errors reported without a category are counted as UI with HIGH severity.
     */
    public final void report(Exception exception, String message, ErrorContext context) {
        report(ErrorCategory.UI, ErrorSeverity.HIGH, message, exception, context);
    }

    public final void reportFileError(Exception exception, String message, ErrorContext context) {
        report(ErrorCategory.FILE_IO, ErrorSeverity.MEDIUM, message, exception, context);
    }

    /**
     * Same UI category as the plain report overload, but with LOW severity instead of HIGH.
     */
    public final void reportUiError(Exception exception, String message, ErrorContext context) {
        report(ErrorCategory.UI, ErrorSeverity.LOW, message, exception, context);
    }
}
