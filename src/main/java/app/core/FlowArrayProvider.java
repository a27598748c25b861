/*
 * Kotlin zero-argument function object that holds an array of flows and produces an Object array
 * from it when invoked.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.Metadata;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.Flow;

@Metadata
public final class FlowArrayProvider extends Lambda<Object[]> implements Function0<Object[]> {
    final Flow<Object>[] flows;

    public FlowArrayProvider(Flow<Object>[] currentState) {
        // Passes arity 0 to Lambda, which matches the Function0 interface that invoke implements.
        super(0);
        this.flows = currentState;
    }

    @Override
    @Nullable
    public final Object[] invoke() {
        int currentStorage = flows.length;
        Intrinsics.needClassReification();
        throw null;
    }
}
