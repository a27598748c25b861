package app.core;

import app.core.ow0;

@Metadata
public final class CombineInvoker extends LambdaBase<Object[]> implements Function0<Object[]> {
    final SourceFlow<Object>[] flowArray;

    public CombineInvoker(SourceFlow<Object>[] sourceFlowArr) {
        super(0);
        this.flowArray = sourceFlowArr;
    }

    /**
     * Never returns normally: after ow0.i() it throws a NullPointerException.
     */
    @Override
    @Nullable
    public final Object[] invoke() {
        int length = this.flowArray.length;
        ow0.i();
        throw null;
    }
}
