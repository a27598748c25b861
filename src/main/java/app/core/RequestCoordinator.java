/*
 * The parent interface that paired Glide requests call back through. RequestState gives their
 * shared status values, and isComplete groups the two final ones.
 */
package app.core;

import com.bumptech.glide.request.Request;

/**
 * Parent of paired requests: decides which child may set its image or notify, and hears of their
 * results.
 */
public interface RequestCoordinator {

    /**
     * States of one child request; SUCCESS and FAILED are complete.
     */
    enum RequestState {
        RUNNING,
        PAUSED,
        CLEARED,
        SUCCESS,
        FAILED;

        /**
         * RUNNING, PAUSED and CLEARED count as not complete.
         */
        public boolean isComplete() {
            return this == SUCCESS || this == FAILED;
        }
    }

    RequestCoordinator getRoot();

    boolean canSetImage(Request request);

    boolean canNotifyStatusChanged(Request request);

    boolean canNotifyCleanup(Request request);

    void onRequestSuccess(Request request);

    void onRequestFailed(Request request);
}
