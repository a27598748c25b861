package app.core;

/**
 * Suspended state of collect on TakeWhileFlow. savedObject0 keeps a local across the suspension.
 */
@Metadata
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__LimitKt$takeWhile$$inlined$unsafeFlow$1", f = "Limit.kt", l = {124}, m = "collect")
public final class TakeWhileCollectContinuation extends ContinuationImpl {
    int label;
    Object result;
    final TakeWhileFlow outer;
    Object savedObject0;

    public TakeWhileCollectContinuation(TakeWhileFlow takeWhileFlow, Continuation continuation) {
        super(continuation);
        this.outer = takeWhileFlow;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result of collect is discarded; this method always returns Unit.
        this.outer.collect(null, this);
        return UnitValue.INSTANCE;
    }
}
