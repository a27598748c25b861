package app.core;

/**
 * Suspended state of collect on UnsafeFlow. The saved fields keep locals across the suspension
 * point.
 */
@Metadata
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__BuildersKt$asFlow$$inlined$unsafeFlow$7", f = "Builders.kt", l = {115}, m = "collect")
public final class AsFlowCollectContinuation2 extends ContinuationImpl {
    int label;
    Object result;
    final UnsafeFlow outer;
    int savedInt0;
    int savedInt1;
    Object savedObject0;
    Object savedObject1;

    public AsFlowCollectContinuation2(UnsafeFlow uncheckedFlow, Continuation continuation) {
        super(continuation);
        this.outer = uncheckedFlow;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The high bit of label is set before collect is re-entered with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.outer.collect(null, this);
    }
}
