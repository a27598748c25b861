package app.core;

import app.core.di1;
import app.core.jr;
import app.core.lr;
import app.core.mh1;
import app.core.oc1;
import app.core.ph2;
import app.core.vv;

@oc1
@vv(
	c = "kotlinx.coroutines.channels.TickerChannelsKt",
	f = "TickerChannels.kt",
	l = {106, 108, 109},
	m = "fixedDelayTicker"
)
final class FixedDelayTickerContinuation extends lr {

	Object result;
	int label;
	long savedLong;
	Object savedObject;

	public FixedDelayTickerContinuation(jr<? super FixedDelayTickerContinuation> continuation) {
		super((jr) continuation);
	}

	@Override
	@di1
	public final Object invokeSuspend(@mh1 Object value) {
		this.result = value;
		// Setting the sign bit marks this continuation as resumed, so the re-entered
		// fixedDelayTicker call continues from label instead of starting over.
		this.label |= Integer.MIN_VALUE;
		return ph2.a(0L, 0L, null,  this);
	}
}
