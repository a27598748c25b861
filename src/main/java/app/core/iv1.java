package app.core;

import android.os.Process;
import java.util.concurrent.ThreadFactory;

/**
 * Threads for font requests.
 */
final class iv1 {

    private iv1() {
    }

    /**
     * Makes named threads that run at the given process priority.
     */
    static final class a implements ThreadFactory {
        /** Name of the threads. */
        public String a;
        /** Process priority of the threads, as android.os.Process takes it. */
        public int b;

        @Override
        public Thread newThread(Runnable runnable) {
            final int priority = b;
            return new Thread(() -> {
                Process.setThreadPriority(priority);
                runnable.run();
            }, a);
        }
    }
}
