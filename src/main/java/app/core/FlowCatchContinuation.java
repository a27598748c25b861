package app.core;

@KotlinMetadataAnnotation
@DebugInfo(c = "kotlinx.coroutines.flow.FlowKt__ErrorsKt", f = "Errors.kt", l = 156, m = "catchImpl")
final class FlowCatchContinuation<T> extends ContinuationImpl {

    Object savedArg0;
    Object result;
    int label;

    public FlowCatchContinuation(Continuation<? super FlowCatchContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as resumed, so catchImpl reuses it.
        label |= 0x80000000;
        return FlowErrors.catchImpl(null, this);
    }
}
