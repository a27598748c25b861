package app.core;

import app.core.oc1;
import app.core.qn0;
import app.core.s11;

@oc1
final class WindowedSequenceTransform extends s11<Object> implements qn0<Integer, Object> {
    final int size;
    final qn0<CharSequence, Object> transform;
    final CharSequence sequence;

    public WindowedSequenceTransform(int i, CharSequence charSequence, qn0<? super CharSequence, Object> transform) {
        super(1);
        this.size = i;
        this.sequence = charSequence;
        this.transform = (qn0<CharSequence, Object>) transform;
    }

    public final Object invoke(int i) {
        int end = this.size + i;
        // Clamp the window end to the sequence length.
        int coercedEnd = end < 0 || end > this.sequence.length() ? this.sequence.length() : end;
        return this.transform.invoke(this.sequence.subSequence(i, coercedEnd));
    }

    @Override
    public Object invoke(Object obj) {
        return invoke(((Number) obj).intValue());
    }
}
