package app.core;

import app.core.aw1;

/**
 * Contract for score events, position changes, reset, and resolving by CacheKey, with or without a
 * fallback.
 */
public interface ScoreListener {

    void onEvent(ResponseHandler positionListener);

    void onReset();

    void onPositionChanged(int position);

    aw1 resolve(CacheKey cacheKey);

    aw1 resolveWith(CacheKey cacheKey, aw1 fallback);

    interface Callback2 {}

}
