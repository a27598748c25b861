package app.core;

@Metadata
@CoroutineDebugInfo(m = "emit", c = "kotlinx.coroutines.flow.FlowKt__LimitKt$collectWhile$collector$1", f = "Limit.kt", l = {130})
public final class CollectWhileContinuation extends ContinuationImpl {
   int label;
   Object result;
   final CollectWhileFlow outer;
   Object savedValue;

   public CollectWhileContinuation(CollectWhileFlow flow, Continuation<? super CollectWhileContinuation> continuation) {
      super((Continuation) continuation);
      this.outer = flow;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit of label marks a resumption; the lower bits keep the state index.
      this.label |= Integer.MIN_VALUE;
      this.outer.emit(null, this);
      return Unit.INSTANCE;
   }
}
