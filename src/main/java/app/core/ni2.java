package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import androidx.appcompat.widget.TintTypedArray;

/**
 * Styled attributes read through AppCompat's tinting TypedArray.
 */
final class ni2 {
    public final TintTypedArray tint;

    /** The wrapped platform array. */
    public final TypedArray b;

    private ni2(TintTypedArray tint) {
        this.tint = tint;
        this.b = tint.getWrappedTypeArray();
    }

    /**
     * Obtains the styled attributes of the context's theme.
     */
    public static ni2 e(Context context, AttributeSet set, int[] attrs) {
        return new ni2(TintTypedArray.obtainStyledAttributes(context, set, attrs));
    }

    public ColorStateList a(int index) {
        return tint.getColorStateList(index);
    }

    /**
     * Recycles the array.
     */
    public void g() {
        tint.recycle();
    }
}
