package app.core;

@Metadata
@CoroutineDebugInfo(m = "collect", c = "kotlinx.coroutines.flow.FlowKt__EmittersKt$onCompletion$$inlined$unsafeFlow$1", f = "Emitters.kt", l = {114, 121, 128})
public final class OnCompletionContinuation extends ContinuationImpl {
   int label;
   Object result;
   final OnCompletionFlow outer;
   Object savedFirst;
   Object savedSecond;

   public OnCompletionContinuation(OnCompletionFlow onCompletionFlow, Continuation continuation) {
      super(continuation);
      this.outer = onCompletionFlow;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit of label marks a resumption; the lower bits keep the state.
      this.label |= Integer.MIN_VALUE;
      // Re-enters collect with this object so it resumes from the saved label.
      return this.outer.collect(null, this);
   }
}
