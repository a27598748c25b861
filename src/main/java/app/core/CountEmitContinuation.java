package app.core;

/**
 * Suspended state of emit on CountCollector. savedObject0 keeps a local across the suspension.
 */
@Metadata
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__CountKt$count$4", f = "Count.kt", l = {31}, m = "emit")
final class CountEmitContinuation extends ContinuationImpl {
    int label;
    Object result;
    final CountCollector<Object> outer;
    Object savedObject0;

    public CountEmitContinuation(CountCollector<Object> countCollector, Continuation<? super CountEmitContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = countCollector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result of emit is discarded; this method always returns Unit.
        this.outer.emit(null, this);
        return UnitValue.INSTANCE;
    }
}
