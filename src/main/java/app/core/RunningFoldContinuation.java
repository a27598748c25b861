package app.core;

@Metadata
@CoroutineDebugInfo(
   c = "kotlinx.coroutines.flow.FlowKt__TransformKt$runningFold$$inlined$unsafeFlow$1", 
	 f = "Transform.kt", 
	 l = {114,115},
   m = "collect")
public final class RunningFoldContinuation extends ContinuationImpl {
	final RunningFoldFlow owner;
	Object spilledValue0;
	Object spilledValue1;
	Object spilledValue2;
	int label;
	Object result;

	public RunningFoldContinuation(RunningFoldFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

  @Override
  @Nullable
	public final Object invokeSuspend(@NotNull Object result) {
		this.result = result;
		// Setting the sign bit tells collect it is being resumed. collect then reads label and the
		// spilled values from this object instead of starting fresh.
		this.label |= Integer.MIN_VALUE;
		return this.owner.collect(null, this);
	}
}
