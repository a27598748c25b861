package app.core;

@KotlinMetadataAnnotation
@DebugInfo(c = "kotlinx.coroutines.flow.FlowKt__BuildersKt$asFlow$$inlined$unsafeFlow$9", f = "Builders.kt", l = 115, m = "collect")
public final class AsFlowCollectContinuation extends ContinuationImpl {

    final UnsafeFlow flow;

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as resumed, so collect reuses it rather than
        // allocating a new one.
        label |= 0x80000000;
        return flow.collect(null, this);
    }

    Object savedArg0;
    Object savedArg1;
    Object result;
    int label;

    public AsFlowCollectContinuation(UnsafeFlow flow, Continuation completion) {
        super(completion);
        this.flow = flow;
    }
}
