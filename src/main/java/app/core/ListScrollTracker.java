/*
 * Listens to a list's scroll events and uses the change in the first visible position to record
 * the scroll direction in pending. Through adjustRange it stores a row index, clamped to the item
 * count, in firstIndex: scrolling forward passes the end of the visible window, and scrolling back
 * passes its start. It also nests an image-request target that only keeps its request and reports
 * a zero size.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public class ListScrollTracker<T> implements AbsListView.OnScrollListener {
    public static final class EmptyMarker {
    }

    public interface Consumer<T> {
    }

    public interface Producer<U> {
    }

    /**
     * Image-request target that only stores its request. getSize answers at once with 0 by 0, and
     * every lifecycle and load callback does nothing.
     */
    public static final class TargetHolder implements ResultHolder<Object> {
        public Request request;

        public final void onDestroy() {
        }

        public final void getSize(SizeReadyCallback sizeCallback1) {
            sizeCallback1.onSizeReady(0, 0);
        }

        public final void setRequest(Request request2) {
            this.request = request2;
        }

        public final Request getRequest() {
            return this.request;
        }

        public final void onLoadStarted(Drawable drawable) {
        }

        public final void onStart() {
        }

        public final void onLoadFailed(Drawable drawable) {
        }

        public final void onLoadCleared(Drawable drawable) {
        }

        public final void onStop() {
        }

        public final void onResourceReady(Object obj, SourceAdapter transition) {
        }

        public final void removeCallback(SizeReadyCallback sizeCallback) {
        }
    }

    /**
     * Last direction passed to adjustRange: true after scrolling forward, false after scrolling
     * back.
     */
    public boolean pending;
    /**
     * First visible position seen by the previous onScroll, used to tell which way the list moved.
     */
    public int previousFirst;
    public int totalCount;
    public int firstIndex;

    public final void adjustRange(int index, boolean force) {
        if (pending != force) {
            pending = force;
            if (force) {
                throw null;
            } else {
                throw null;
            }
        }
        // min3 clamps index into 0..totalCount, so with 50 rows, 60 becomes 50 and -3 becomes 0.
        int min = Math.min(firstIndex, index);
        int min2 = Math.min(totalCount, min);
        int min3 = Math.min(totalCount, Math.max(0, index));
        int i = min2 - 1;
        if (i >= min3) {
            throw null;
        }
        firstIndex = min3;
    }

    @Override // AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override // AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalItemCount) {
        // Skips events while the list was empty and still is.
        if (totalCount != 0 || totalItemCount != 0) {
            totalCount = totalItemCount;
            // A forward scroll passes the index just past the last visible row, so first 10 with 5
            // visible gives 15; a backward scroll passes the first visible row, and an unchanged
            // first row calls nothing.
            if (firstVisible > previousFirst) {
                adjustRange(firstVisible + visibleCount, true);
            } else if (firstVisible < previousFirst) {
                adjustRange(firstVisible, false);
            }
            previousFirst = firstVisible;
        }
    }
}
