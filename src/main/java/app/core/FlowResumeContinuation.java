package app.core;

/**
 * Sets the top bit of label on resume, then always throws NullPointerException.
 */
@Metadata
public final class FlowResumeContinuation extends ContinuationImpl {
    final SuspendFlowSource owner;
    Object result;
    int label;

    public FlowResumeContinuation(SuspendFlowSource source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        this.owner.getClass();
        throw null;
    }
}
