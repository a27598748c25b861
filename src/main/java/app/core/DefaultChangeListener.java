package app.core;

public class DefaultChangeListener implements ScoreListener {
    public ResponseHandler sink;

    @Override
    public final void onPositionChanged(int position) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final Resource resolve(CacheKey cacheKey) {
        return null;
    }

    @Override
    public final void onEvent(ResponseHandler callback) {
        this.sink = callback;
    }

    @Override
    public final Resource resolveWith(CacheKey cacheKey, Resource resource) {
        // onEvent must have stored a sink first, or this throws NullPointerException; the method
        // always returns null.
        sink.handle(resource);
        return null;
    }
}
