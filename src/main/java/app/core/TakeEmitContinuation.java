package app.core;

@Metadata
@CoroutineTrace(
    c = "kotlinx.coroutines.flow.FlowKt__LimitKt$take$2$1",
    f = "Limit.kt",
    l = {61, 63},
    m = "emit"
)
final class TakeEmitContinuation extends ContinuationImpl {
    final LimitCollector<Object> collector;
    int label;
    Object result;

    public TakeEmitContinuation(LimitCollector<Object> collector, Continuation<? super TakeEmitContinuation> continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The top bit of label marks a resume; after recording the outcome this method always
        // throws NullPointerException.
        this.label |= Integer.MIN_VALUE;
        throw null;
    }
}
