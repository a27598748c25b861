package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;
import app.core.pq2;

@oc1
@CoroutineInfo(c = "kotlinx.coroutines.flow.SubscribedFlowCollector", f = "Share.kt", l = {419, 423}, m = "onSubscription")
final class SubscribedCollectorContinuation extends lr {

    final SharedFlowHost<Object> owner;

    Object first;

    Object second;

    int label;

    Object result;

    public SubscribedCollectorContinuation(SharedFlowHost<Object> owner, jr<? super SubscribedCollectorContinuation> completion) {
        super((jr) completion);
        this.owner = owner;
    }

    @Override
    @di1
    public final Object invokeSuspend(@mh1 Object paramObject) {
        this.result = paramObject;

        // The sign bit in label tells onSubscription it is being resumed with this continuation,
        // not called afresh.
        this.label = this.label | Integer.MIN_VALUE;

        this.owner.onSubscription(this);
        return pq2.a;
    }

}
