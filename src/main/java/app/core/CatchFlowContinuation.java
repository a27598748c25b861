package app.core;

@KotlinClassMarker
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1", f = "Errors.kt", l = {113, 114}, m = "collect")
public final class CatchFlowContinuation extends ContinuationImpl {

    Object L$0;
    Object L$1;
    int label;

    Object result;

    final CatchFlow catchFlow;

    public CatchFlowContinuation(CatchFlow flow, Continuation completion) {
        super(completion);
        this.catchFlow = flow;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Setting the sign bit marks a resume, so collect continues from label.
        this.label |= Integer.MIN_VALUE;
        return catchFlow.collect(null, this);
    }
}
