package app.core;

@Metadata
@CoroutineTrace(
    c = "kotlinx.coroutines.flow.internal.CombineKt$zipImpl$1$1$second$1$1",
    f = "Combine.kt",
    l = 93,
    m = "emit"
)
final class CombineEmitContinuation2 extends ContinuationImpl {
    final ZipSecondCollector<Object> collector;
    int label;
    Object result;

    public CombineEmitContinuation2(ZipSecondCollector<Object> collector, Continuation<? super CombineEmitContinuation2> continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object outcome) {
        this.result = outcome;
        // Setting the top bit of label marks a resume, so emit continues from its saved state
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
