/*
 * Each thread it makes first sets its own priority and then runs the task, under the configured
 * name.
 */
package app.core;

import android.os.Process;
import java.util.concurrent.ThreadFactory;

/**
 * Makes named threads for font requests that run at the given process priority.
 */
final class DefaultThreadFactory implements ThreadFactory {
    /** Name of the threads. */
    public String threadName;
    /** Process priority of the threads, as android.os.Process takes it. */
    public int priority;

    @Override
    public Thread newThread(Runnable runnable) {
        // The priority is read when the thread is made, because Process.setThreadPriority acts on
        // the calling thread. A later change to the field therefore affects only threads made
        // afterwards.
        final int threadPriority = priority;
        return new Thread(() -> {
            Process.setThreadPriority(threadPriority);
            runnable.run();
        }, threadName);
    }
}
