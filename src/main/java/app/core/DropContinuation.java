package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.ng0;
import app.core.oc1;
import app.core.vv;

@vv(c = "kotlinx.coroutines.flow.FlowKt__LimitKt$drop$2$1",
        f = "Limit.kt", l = {25}, m = "emit")
@oc1
final class DropContinuation extends lr {

    Object result;
    int label;
    final ng0<Object> outer;

    public DropContinuation(ng0<Object> owner, jr<? super DropContinuation> continuation) {
        super((jr) continuation);
        this.outer = owner;
    }

    @Override
    @di1
    public final Object invokeSuspend(@mh1 Object value) {
        this.result = value;
        // Setting the sign bit marks this continuation as resumed, so the re-entered emit call
        // continues from label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.outer.emit(null, this);
    }
}
