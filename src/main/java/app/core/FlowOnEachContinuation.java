package app.core;

@Metadata
public final class FlowOnEachContinuation extends ContinuationImpl {
    int label;
    Object result;
    final OnEachFlow outer;

    public FlowOnEachContinuation(OnEachFlow onEachFlow, Continuation<? super FlowOnEachContinuation> continuation) {
        super((Continuation) continuation);
        this.outer = onEachFlow;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumed call; the lower bits keep the state index.
        this.label |= Integer.MIN_VALUE;
        throw null;
    }
}
