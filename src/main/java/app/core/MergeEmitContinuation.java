package app.core;

@KotlinClassMarker
@DebugMetadata(c = "kotlinx.coroutines.flow.internal.ChannelFlowMerge$collectTo$2", f = "Merge.kt", l = 66, m = "emit")
final class MergeEmitContinuation extends ContinuationImpl {

    Object L$0;
    Object L$1;
    int label;

    Object result;
    final MergeCollector<Object> collector;

    public MergeEmitContinuation(MergeCollector<Object> collector, Continuation<? super MergeEmitContinuation> continuation) {
        super((Continuation) continuation);
        this.collector = collector;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Setting the sign bit marks this as a resume, so emit continues from label instead of
        // starting a new call with this frame.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
