package app.core;

/**
 * Keeps resume state, the last result and label, for a suspending call on owner.
 */
@Metadata
public final class AjContinuation extends ContinuationImpl {
  final FlowOwner owner;
  Object result;
  int label;
  
  public AjContinuation(FlowOwner owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  @Nullable
  public final Object invokeSuspend(@NotNull Object result) {
    this.result = result;
    this.label |= 0x80000000;
    owner.getClass();
    throw null;
  }
}
