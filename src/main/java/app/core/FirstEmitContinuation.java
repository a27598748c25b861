package app.core;

/**
 * Suspended state of emit on FirstCollector. The saved fields keep locals across the suspension.
 */
@Metadata
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt$first$$inlined$collectWhile$2", f = "Reduce.kt", l = {142}, m = "emit")
public final class FirstEmitContinuation extends ContinuationImpl {
    int label;
    Object result;
    final FirstCollector outer;
    Object savedObject0;
    Object savedObject1;

    public FirstEmitContinuation(FirstCollector firstCollector, Continuation continuation) {
        super(continuation);
        this.outer = firstCollector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
