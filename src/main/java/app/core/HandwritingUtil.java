/*
 * Marks a given EditText as a stylus-handwriting delegate through the platform View method.
 */
package app.core;

import android.widget.EditText;

public abstract class HandwritingUtil {

    /**
     * 手动为指定的 EditText 启用手写委托。
     */
    public static void enableHandwriting(EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }
}
