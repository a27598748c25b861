package app.core;

@KotlinClassMarker
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__BuildersKt$asFlow$$inlined$unsafeFlow$8", f = "Builders.kt", l = 115, m = "collect")
public final class UnsafeFlowContinuation2 extends ContinuationImpl {
    int I$0;
    int I$1;
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final UnsafeFlowSource unsafeFlowSource;

    public UnsafeFlowContinuation2(UnsafeFlowSource source, Continuation completionContinuation) {
        super(completionContinuation);
        unsafeFlowSource = source;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object res) {
        this.result = res;
        // Setting the sign bit marks a resume, so collect continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.unsafeFlowSource.collect(null, this);
    }
}
