package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.nd0;
import app.core.oc1;
import app.core.vv;

@oc1
@vv(
	c = "kotlinx.coroutines.flow.FlowKt__BuildersKt$asFlow$$inlined$unsafeFlow$2",
	f = "Builders.kt",
	l = {113, 113},
	m = "collect"
)
public final class FlowCollectContinuation2 extends lr {

	Object result;
	int label;
	final nd0 outer;
	Object savedValue;

	public FlowCollectContinuation2(nd0 ownerBinding, jr continuation) {
		super(continuation);
		this.outer = ownerBinding;
	}

	@Override
	@di1
	public final Object invokeSuspend(@mh1 Object value) {
		this.result = value;
		// Setting the sign bit marks this continuation as resumed, so the re-entered collect call
		// continues from label instead of starting over.
		this.label |= Integer.MIN_VALUE;
		return this.outer.e(null, this);
	}
}
