package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;

@oc1
public final class ResumeContinuation extends lr {
  Object result;

  int label;

  final ResumeHost owner;

  public ResumeContinuation(ResumeHost owner, jr completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  @di1
  public final Object invokeSuspend(@mh1 Object paramObject) {
    this.result = paramObject;
    // Marks the continuation as resumed, stores the result, then throws NullPointerException.
    this.label |= Integer.MIN_VALUE;
    throw null;
  }
}
