package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;
import app.core.vv;
import app.core.wf0;

/**
 * Holds the resume state for emit inside unsafeTransform. invokeSuspend records the result, sets
 * label's sign bit and returns what emitter.emit gives back.
 */
@oc1
@vv(c = "kotlinx.coroutines.flow.FlowKt__EmittersKt$unsafeTransform$1$1", f = "Emitters.kt", l = 53, m = "emit")
public final class UnsafeTransformContinuation extends lr {
    int label;
    Object result;
    final wf0<Object> emitter;

    public UnsafeTransformContinuation(wf0<Object> emitter, jr<? super UnsafeTransformContinuation> continuation) {
        super((jr) continuation);
        this.emitter = emitter;
    }

    @Override
    @di1
    public final Object invokeSuspend(@mh1 Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
