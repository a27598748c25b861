package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;

@oc1
@CoroutineInfo(c = "kotlinx.coroutines.flow.internal.CombineKt$zipImpl$1$1$2$1", f = "Combine.kt", l = {
        131
}, m = "emit")
final class CombineEmitContinuation extends lr {
  // On resume, the sign bit is set in label and emit is re-entered with a null value and this
  // continuation.
  final CombineSink<Object> sink;

  Object result;

  int label;

  public CombineEmitContinuation(CombineSink<Object> sink, jr<? super CombineEmitContinuation> completion) {
    super((jr) completion);
    this.sink = sink;
  }

  @Override
  @di1
  public final Object invokeSuspend(@mh1 Object paramObject) {
    this.result = paramObject;
    this.label |= Integer.MIN_VALUE;
    return sink.emit(null, this);
  }
}
