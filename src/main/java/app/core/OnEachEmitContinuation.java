package app.core;

@Metadata
@CoroutineTrace(
    c = "kotlinx.coroutines.flow.FlowKt__TransformKt$onEach$$inlined$unsafeTransform$1$2",
    f = "Transform.kt",
    l = {223, 224},
    m = "emit"
)
public final class OnEachEmitContinuation extends ContinuationImpl {
    final OnEachCollector collector;
    int label;
    Object result;
    Object spilledRef0;
    Object spilledRef1;

    public OnEachEmitContinuation(OnEachCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object outcome) {
        this.result = outcome;
        // Setting the top bit of label marks a resume, so emit continues from the saved fields
        // rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
