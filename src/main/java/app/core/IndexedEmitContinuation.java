package app.core;

/**
 * Re-enters emit with this continuation, so the collector can see from the top bit of label that
 * it is resuming. The emit value passed is always null.
 */
@Metadata
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__TransformKt$withIndex$1$1", f = "Transform.kt", l = {65}, m = "emit")
final class IndexedEmitContinuation extends ContinuationImpl {
    final IndexingCollector<Object> owner;
    Object result;
    int label;

    public IndexedEmitContinuation(IndexingCollector<Object> collector, Continuation<? super IndexedEmitContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = collector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
