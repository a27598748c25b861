package app.core;

@Metadata
@CoroutineDebugInfo(m = "emit", c = "kotlinx.coroutines.flow.FlowKt__TransformKt$filterNotNull$$inlined$unsafeTransform$1$2", f = "Transform.kt", l = {223})
public final class FilterNotNullContinuation extends ContinuationImpl {
   int label;
   Object result;
   final FilterNotNullFlow outer;

   public FilterNotNullContinuation(FilterNotNullFlow flow, Continuation continuation) {
      super(continuation);
      this.outer = flow;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit of label marks a resumption; the lower bits keep the state.
      this.label |= Integer.MIN_VALUE;
      // Re-enters emit with this object so it resumes from the saved label.
      return this.outer.emit(null, this);
   }
}
