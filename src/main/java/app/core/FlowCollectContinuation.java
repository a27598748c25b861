package app.core;

import app.core.di1;
import app.core.jr;
import app.core.kd0;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;
import app.core.vv;

@oc1
@vv(c = "kotlinx.coroutines.flow.FlowKt__BuildersKt$asFlow$$inlined$unsafeFlow$10", f = "Builders.kt", l = 115, m = "collect")
public final class FlowCollectContinuation extends lr {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final kd0 this$0;

    public FlowCollectContinuation(kd0 owner, jr c) {
        super(c);
        this.this$0 = owner;
    }

    @Override
    @di1
    public final Object invokeSuspend(@mh1 Object frame) {
        this.result = frame;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.e(null, this);
    }
}
