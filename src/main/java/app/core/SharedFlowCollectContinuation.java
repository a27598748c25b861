package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;
import app.core.vv;
import app.core.wc2;

/**
 * Holds the resume state for collect on a subscribed shared flow. invokeSuspend records the
 * result, sets label's sign bit and calls sharedFlow.e again with itself.
 */
@oc1
@vv(c = "kotlinx.coroutines.flow.SubscribedSharedFlow", f = "Share.kt", l = 409, m = "collect")
final class SharedFlowCollectContinuation extends lr {
    int label;
    Object result;
    final wc2<Object> sharedFlow;

    public SharedFlowCollectContinuation(wc2<Object> sharedFlow, jr<? super SharedFlowCollectContinuation> continuation) {
        super((jr) continuation);
        this.sharedFlow = sharedFlow;
    }

    @Override
    @di1
    public final Object invokeSuspend(@mh1 Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.sharedFlow.e(null, this);
        throw null;
    }
}
