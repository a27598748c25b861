package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;
import app.core.pj0;

@oc1
public final class SuspendStateContinuation extends lr {

	Object result;
	int label;
	final pj0 outer;

	public SuspendStateContinuation(pj0 binding, jr continuation) {
		super(continuation);
		this.outer = binding;
	}

	@Override
	@di1
	public final Object invokeSuspend(@mh1 Object value) {
		this.result = value;
		// The sign bit marks this continuation as resumed, but resuming always ends in
		// NullPointerException below.
		this.label |= Integer.MIN_VALUE;
		outer.getClass();
		throw null;
	}
}
