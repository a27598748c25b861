/*
 * Kotlin no-argument function object: each invoke calls reportFullyDrawn on the activity given at
 * construction and returns null.
 */
package app.core;

import androidx.activity.ComponentActivity;
import kotlin.jvm.functions.Function0;

public final class FullyDrawnReporter implements Function0 {
    public final ComponentActivity activity;

    public FullyDrawnReporter(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        this.activity.reportFullyDrawn();
        return null;
    }
}
