package app.core;

/**
 * Continuation of the suspended {@code collect} call of {@link FlowSource}.
 */
@Metadata
@CoroutineTrace(c = "kotlinx.coroutines.flow.FlowKt__BuildersKt$asFlow$$inlined$unsafeFlow$6", f = "Builders.kt", l = 115, m = "collect")
public final class UnsafeFlowContinuation extends ContinuationImpl {
    int label;
    final FlowSource source;
    Object result;
    int spilledInt0;
    Object spilledRef0;
    Object spilledRef1;
    int spilledInt1;

    public UnsafeFlowContinuation(FlowSource source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object outcome) {
        this.result = outcome;
        // Setting the top bit of label marks this call as a resume, so collect continues from the
        // saved fields instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return source.collect(null, this);
    }
}
