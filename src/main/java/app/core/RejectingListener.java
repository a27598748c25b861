/*
 * Adapter whose accepts returns false for every input and target. It exposes shared INSTANCE and
 * ADAPTER_INSTANCE objects, and RejectingAdapter declares no members.
 */
package app.core;

public class RejectingListener<R> implements SourceAdapter<R> {

    public static final RejectingListener<?> INSTANCE = new RejectingListener<>();

    public static final RejectingAdapter<?> ADAPTER_INSTANCE = new RejectingAdapter<>();

    public static class RejectingAdapter<R> implements Source<R> {

    }

    @Override
    public final boolean accepts(Object r, AnimatableImageTarget target) {
        return false;
    }
}
