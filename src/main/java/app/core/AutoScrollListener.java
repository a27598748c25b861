/*
 * Scrolls a target view vertically while a held touch stays near the top or bottom edge of the
 * touched view. onTouch turns each down or move position into a signed per-axis speed through
 * computeVelocity and computeEdgeDistance and stores it in the shared ScrollState. It then starts
 * ScrollRunnable, which reposts itself every animation frame and hands pixel deltas to the
 * subclass's scrollBy. Speed eases in after start and eases out after up or cancel, with
 * ScrollState.interpolate giving the curve. Nothing happens until enabled is set to true, since it
 * starts false.
 */
package app.core;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import androidx.core.view.ViewCompat;

/**
 * Touch listener that scrolls the target view while a touch is held near one of its edges.
 * Subclasses decide whether the target can scroll and perform the actual scrolling.
 */
public abstract class AutoScrollListener implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * Per-axis settings use index 0 for horizontal and 1 for vertical; edgeRatio is the fraction
     * of the touched view's size that forms the activation zone at each edge, and maxScroll caps
     * that zone.
     */
    public final float[] edgeRatio = new float[]{0f, 0f};
    public final float[] maxScroll = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public final View target;
    public final ScrollState scrollState = new ScrollState();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    /**
     * velocityScale times the target's size gives the speed at full edge depth, before clamping
     * between minVelocityPx and maxVelocityPx.
     */
    public final float[] velocityScale = new float[]{0, 0};
    public final float[] minVelocityPx = new float[]{0, 0};
    public final float[] maxVelocityPx = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public final int edgeType;
    /**
     * Set when a scroll is triggered so the next ScrollRunnable run restarts the timing; if up
     * arrives before that run, updateScroller drops the scroll instead.
     */
    public boolean needsStart;
    public Runnable scrollRunnable;

    public final int delay;
    /**
     * needsCancelEvent makes the first run of a gesture send one synthetic cancel; active means a
     * scroll is running; scheduled records that the runnable was already posted in this gesture;
     * enabled gates onTouch.
     */
    public boolean needsCancelEvent;
    public boolean active;
    public boolean scheduled;
    public boolean enabled;

    public AutoScrollListener(View target) {
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.lastTime = -1L;
        scrollState.startScrollTime = 0L;
        this.target = target;
        float minSpeed = 315;
        float maxSpeed = 1575;
        // Estimate the magnitude of velocity that we needed based on the density.
        final float density = Resources.getSystem().getDisplayMetrics().density;
        // Speeds are in pixels per millisecond, rounded to whole pixels per second first: at
        // density 2.0 the max is (int) 3150.5 / 1000 = 3.15 and the min below is 0.63.
        final float maxVelocity = (int) (maxSpeed * density + 0.5f) / 1000f;
        maxVelocityPx[0] = maxVelocity;
        maxVelocityPx[1] = maxVelocity;

        final float minVelocity = (int) (density * minSpeed + 0.5f) / 1000f;
        minVelocityPx[0] = minVelocity;
        minVelocityPx[1] = minVelocity;

        // edgeType 1 lets a touch dragged past an edge keep full speed while a scroll is active;
        // see computeEdgeDistance.
        edgeType = 1;
        maxScroll[0] = Float.MAX_VALUE;
        maxScroll[1] = Float.MAX_VALUE;
        edgeRatio[0] = 0.2f;
        edgeRatio[1] = 0.2f;
        velocityScale[0] = 0.001f;
        velocityScale[1] = 0.001f;

        delay = TAP_TIMEOUT;

        // Both the ease-in and the ease-out last at most 500 ms.
        scrollState.rampDuration = 500;
        scrollState.duration = 500;
    }

    /**
     * Ensure that a value is between a minimum and a maximum value.
     *
     * @param value The value to clamp
     * @param min   The minimum value
     * @param max   The maximum value
     * @return The value in between the minimum and maximum.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Starts ramping down the scroll speed.
     */
    public final void updateScroller() {
        // Runs on up or cancel; if the runnable has not started yet (needsStart still set), the
        // pending scroll is dropped by clearing active.
        if (needsStart) {
            active = false;
            return;
        }

        // Update the animation position
        long time = AnimationUtils.currentAnimationTimeMillis();
        // The ease-out lasts as long as scrolling has run, capped at duration: after 200 ms
        // elapsed is 200, after 900 ms it is 500.
        int deltaT = (int) (time - scrollState.startTime);
        int duration = scrollState.duration;
        int elapsed = 0;
        if (deltaT > duration) {
            elapsed = duration;
        } else if (deltaT >= 0) {
            elapsed = deltaT;
        }
        scrollState.elapsed = elapsed;
        // With lastTime still -1, interpolate returns the ease-in value, so after 200 ms
        // alphaStart is 0.5 * 200 / 500 = 0.2; setting lastTime afterwards switches interpolate to
        // its ease-out branch.
        scrollState.alphaStart = scrollState.interpolate(time);
        scrollState.lastTime = time;
    }

    /**
     * @return true if the next animation frame should run
     */
    public final boolean shouldScroll() {
        ScrollState s = this.scrollState;
        // Only the vertical component counts: dy / |dy| gives 1 or -1, and for dy of 0 the
        // division gives NaN, which the int cast turns into 0, so no scroll starts.
        final int dy = (int) (s.dy / Math.abs(s.dy));
        Math.abs(s.dx);
        return dy != 0 && canScroll(dy);
    }

    /**
     * @param direction direction of the scroll request
     * @return whether the target view can be scrolled in the specified direction
     */
    public abstract boolean canScroll(int direction);

    /**
     * @param deltaY amount to scroll by
     */
    public abstract void scrollBy(int deltaY);

    /**
     * Always returns false so the view still handles the events itself. Down resets the
     * per-gesture flags and, like move, goes on to recompute speeds; up and cancel start the
     * ease-out.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                needsCancelEvent = true;
                scheduled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateScroller();
                return false;
            default:
                return false;
        }

        // Position and activation zone come from the touched view, while speed scales with the
        // target's size.
        final float x = event.getX(), y = event.getY();
        final int width = view.getWidth(), height = view.getHeight();
        final View targetView = target;
        final float dx = computeVelocity(x, width, targetView.getWidth(), 0),
              dy = computeVelocity(y, height, targetView.getHeight(), 1);
        ScrollState s = this.scrollState;
        s.dx = dx;
        s.dy = dy;
        // A new scroll starts only when none is running and the vertical speed points in a
        // direction canScroll accepts.
        if (!active && shouldScroll()) {
            if (scrollRunnable == null) {
                scrollRunnable = new ScrollRunnable();
            }

            active = true;
            needsStart = true;
            // The first trigger after down waits one tap timeout; later triggers in the same
            // gesture run the runnable at once.
            if (!scheduled && delay > 0) {
                ViewCompat.postOnAnimationDelayed(targetView, scrollRunnable, delay);
            } else {
                ((ScrollRunnable) scrollRunnable).run();
            }

            scheduled = true;
        }
        return false;
    }

    /**
     * Returns a signed speed in pixels per millisecond, negative near the start edge and positive
     * near the end edge. Example: size 1000 gives a 200 px zone; at position 950, r is 1 - 50/200
     * = 0.75 and l is 0, so the accelerate curve (x squared) gives 0.5625; a 1000 px target scales
     * that by 1000 * 0.001 to 0.5625, which the density-2 minimum then raises to 0.63.
     */
    public final float computeVelocity(
          float position,
          float size,
          float targetSize,
          int direction) {
        final float activationDistance = clamp(edgeRatio[direction] * size, 0, maxScroll[direction]),
              l = computeEdgeDistance(position, activationDistance),
              r = computeEdgeDistance(size - position, activationDistance),
              diff = r - l;
        float velocity = 0;
        // When the touch is inside both zones, as in a view shorter than two zones, diff equals (2
        // * position - size) / zone, so the nearer edge wins and the exact middle gives 0.
        if (diff < 0) {
            velocity = -interpolator.getInterpolation(-diff);
            velocity = clamp(velocity, -1, 1);
        } else if (diff > 0) {
            velocity = interpolator.getInterpolation(diff);
            velocity = clamp(velocity, -1, 1);
        }

        if (velocity == 0) {
            return 0;
        }

        final float scale = velocityScale[direction],
              minVelocity = minVelocityPx[direction],
              maxVelocity = maxVelocityPx[direction];
        final float velocityDelta = targetSize * scale;

        if (velocity > 0) {
            return clamp(velocity * velocityDelta, minVelocity, maxVelocity);
        } else {
            return -clamp(-velocity * velocityDelta, minVelocity, maxVelocity);
        }
    }

    /**
     * Maps a distance from an edge to a depth inside the zone: 1 at the edge, 0 at the zone's
     * inner border, e.g. 50 px into a 200 px zone gives 0.75. A zero bound returns 0 before any
     * division. A negative position, meaning a touch beyond the edge, yields 1 only for edgeType 1
     * while active; edgeType 2 instead grows with the distance outside.
     */
    public final float computeEdgeDistance(float position, float bound) {
        if (bound == 0) {
            return 0;
        }
        switch (edgeType) {
            case 0:
            case 1:
                if (position < bound) {
                    if (position >= 0) {
                        return 1f - position / bound;
                    } else if (active && edgeType == 1) {
                        return 1f;
                    }
                }
                break;
            case 2:
                if (position < 0) {
                    return position / -bound;
                }
                break;
        }
        return 0;
    }

    /**
     * A simple class for tracking automatic scrolling velocity.
     */
    public static class ScrollState {
        public float dx;
        public float dy;

        /**
         * Time at which the ramp-down started, or -1 while not ramping down.
         */
        public long lastTime;

        /**
         * Time at which scrolling started.
         */
        public long startTime;

        /**
         * Time of the last computed scroll step.
         */
        public long startScrollTime;

        /**
         * Ramp-down time in milliseconds.
         */
        public int duration;
        /**
         * Ramp-up time in milliseconds.
         */
        public int rampDuration;
        /**
         * Interpolated value at the moment the ramp-down started.
         */
        public float alphaStart;
        /**
         * Effective ramp-down time in milliseconds.
         */
        public int elapsed;

        /**
         * Ease-in returns 0 rising to 0.5 over rampDuration; ease-out goes from 1 - alphaStart up
         * to 1 over elapsed ms. ScrollRunnable feeds this into 4v(1 - v), which is 0 at v = 0, 1
         * at v = 0.5 and 0 again at v = 1, so speed rises during ease-in and falls to zero during
         * ease-out without a jump: with alphaStart 0.2 both sides give 0.64.
         */
        public final float interpolate(long currentTime) {
            if (currentTime < startTime) {
                return 0f;
            }
            if (lastTime < 0 || currentTime < lastTime) {
                float elapsed = (float) (currentTime - startTime);
                float fraction = elapsed / rampDuration;
                return 0.5f * clamp(fraction, 0f, 1f);
            }
            float elapsed = (float) (currentTime - lastTime);
            float t = elapsed / this.elapsed;
            return alphaStart * clamp(t, 0f, 1f) + (1 - alphaStart);
        }
    }

    /**
     * Reposts itself every frame until the ease-out ends or canScroll refuses the direction, then
     * clears active so a later touch can start again.
     */
    public class ScrollRunnable implements Runnable {
        @Override
        public final void run() {
            final View clickableView = target;
            final ScrollState scroller = scrollState;
            if (!active) {
                return;
            }

            // The first run after a trigger restarts the ease-in from now and discards any earlier
            // ease-out.
            if (needsStart) {
                needsStart = false;
                long startTime = AnimationUtils.currentAnimationTimeMillis();
                scroller.startTime = startTime;
                scroller.lastTime = -1;
                scroller.startScrollTime = startTime;
                scroller.alphaStart = 0.5f;
            }

            // Stop once the ramp-down has finished or the target can no longer scroll.
            if (scroller.lastTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller
                  .lastTime + scroller.elapsed || !shouldScroll()) {
                active = false;
                return;
            }

            // Cancel the target's own touch handling once auto scrolling takes over.
            if (needsCancelEvent) {
                needsCancelEvent = false;
                long now = SystemClock.uptimeMillis();
                MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                clickableView.onTouchEvent(event);
                event.recycle();
            }

            if (scroller.startScrollTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before "
                      + "calling start()");
            }

            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            float value = scroller.interpolate(currentTime);
            // Each step scrolls speed times the frame's milliseconds, weighted by the curve: dy
            // 0.63, 16 ms and a curve value of 1 give 10.08, cast to 10 px; the fraction is
            // dropped, not carried over.
            long scrollPeriod = currentTime - scroller.startScrollTime;
            scroller.startScrollTime = currentTime;
            float bp = -4 * value * value + 4 * value;
            float p = bp * scrollPeriod * scroller.dy;
            scrollBy((int) p);
            ViewCompat.postOnAnimation(clickableView, this);
        }
    }
}
