/*
 * Coordinates a thumbnail request and a full request so they load together, while only the full
 * one may supply the final image. Both requests report back through onRequestSuccess and
 * onRequestFailed. All state is read and written under the lock object passed in, which is shared
 * with the optional parent chain. Both request fields must be assigned before begin, clear, pause
 * or isAnyResourceSet run, since those dereference them directly. Completion, running and cleared
 * status reflect the full request alone.
 */
package app.core;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;

public class PairedRequestCoordinator implements RequestCoordinator, Request {
    public volatile Request thumbRequest;
    public volatile SingleRequest fullRequest;
    public final RequestCoordinator parent;
    public final Object lock;
    /**
     * This coordinator's view of each child's state; both start CLEARED.
     */
    public RequestCoordinator.RequestState fullStatus = RequestCoordinator.RequestState.CLEARED;
    public RequestCoordinator.RequestState thumbStatus = RequestCoordinator.RequestState.CLEARED;
    /**
     * True only while begin is running; its finally block resets it.
     */
    public boolean isBeginning;

    public PairedRequestCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean isAnyResourceSet() {
        synchronized (this.lock) {
            // True if either child has set a resource; canNotifyCleanup relies on this.
            return this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        if (!(request instanceof PairedRequestCoordinator)) {
            return false;
        } else {
            PairedRequestCoordinator other = (PairedRequestCoordinator) request;
            // Null-safe comparison of both children; two coordinators whose children are all null
            // are equivalent.
            return (this.fullRequest == null ? other.fullRequest == null : this.fullRequest.isEquivalentTo(other.fullRequest)) && (this.thumbRequest == null ? other.thumbRequest == null : this.thumbRequest.isEquivalentTo(other.thumbRequest));
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        synchronized (this.lock) {
            // Only the full request may set the image, and not while it is paused; the thumbnail
            // never gets permission through here.
            return (this.parent == null || this.parent.canSetImage(this)) && request.equals(this.fullRequest) && this.fullStatus != RequestCoordinator.RequestState.PAUSED;
        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.isBeginning =  false;
            this.thumbStatus = this.fullStatus = RequestCoordinator.RequestState.CLEARED;
            // States are reset before the children are cleared, so a later begin starts both
            // requests again.
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Requests that already succeeded or failed keep their state; only unfinished ones
            // become PAUSED.
            if (!this.thumbStatus.isComplete()) {
                this.thumbStatus = RequestCoordinator.RequestState.PAUSED;
                this.thumbRequest.pause();
            }

            if (!this.fullStatus.isComplete()) {
                this.fullStatus = RequestCoordinator.RequestState.PAUSED;
                this.fullRequest.pause();
            }

        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Any request other than the thumbnail is treated as the full one.
            if (!request.equals(this.thumbRequest)) {
                this.fullStatus = RequestCoordinator.RequestState.SUCCESS;
                if (this.parent != null) {
                    this.parent.onRequestSuccess(this);
                }

                // Once the full image has arrived, an unfinished thumbnail is cleared.
                if (!this.thumbStatus.isComplete()) {
                    this.thumbRequest.clear();
                }

            } else {
                this.thumbStatus = RequestCoordinator.RequestState.SUCCESS;
            }
        }
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // Only a failure of the full request reaches the parent; any other failure is recorded
            // as the thumbnail's.
            if (request.equals(this.fullRequest)) {
                this.fullStatus = RequestCoordinator.RequestState.FAILED;
                if (this.parent != null) {
                    this.parent.onRequestFailed(this);
                }
            } else {
                this.thumbStatus = RequestCoordinator.RequestState.FAILED;
            }

        }
    }

    @Override
    public final boolean isCleared() {
        synchronized(this.lock) {
            return this.fullStatus == RequestCoordinator.RequestState.CLEARED;
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized(this.lock) {
            // Walks up the parent chain; a coordinator with no parent is its own root.
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        synchronized(this.lock) {
            // The full request may always report; the thumbnail may report only until the full
            // request succeeds.
            return (this.parent == null || this.parent.canNotifyStatusChanged(this)) && (request.equals(this.fullRequest) || this.fullStatus != RequestCoordinator.RequestState.SUCCESS);
        }
    }

    @Override
    public final void begin() {
        synchronized (this.lock) {
            this.isBeginning = true;

            try {
                // The thumbnail is skipped when the full image is already loaded or the thumbnail
                // is already running. Example: after clear, both states are CLEARED, so the
                // thumbnail starts first, then the full request.
                if (this.fullStatus != RequestCoordinator.RequestState.SUCCESS && this.thumbStatus != RequestCoordinator.RequestState.RUNNING) {
                    this.thumbStatus = RequestCoordinator.RequestState.RUNNING;
                    this.thumbRequest.begin();
                }

                // A second begin while the full request is RUNNING does not restart it.
                if (isBeginning && this.fullStatus != RequestCoordinator.RequestState.RUNNING) {
                    this.fullStatus = RequestCoordinator.RequestState.RUNNING;
                    this.fullRequest.begin();
                }
            } finally {
                this.isBeginning = false;
            }

        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.fullStatus == RequestCoordinator.RequestState.SUCCESS;
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized(this.lock) {
            return this.fullStatus == RequestCoordinator.RequestState.RUNNING;
        }
    }

    @Override
    public final boolean canNotifyCleanup(Request request) {
        synchronized(this.lock) {
            // A cleanup notice is allowed only for the full request, and only when neither child
            // currently holds a resource.
            return (this.parent == null || this.parent.canNotifyCleanup(this)) && request.equals(this.fullRequest) && !this.isAnyResourceSet();
        }
    }
}
