/*
 * Converts the Duration that the wrapped function returns for its argument into whole
 * milliseconds. Zero or negative durations give 0, an infinite duration gives Long.MAX_VALUE, and
 * a positive finite result below 1 ms is raised to 1.
 */
package app.core;

import kotlin.time.DurationUnit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

@Metadata
final class TimeoutMillisConverter extends Lambda<Long> implements Function1<Object, Long> {

    final Function1<Object, Duration> timeout;

    @Override
    @NotNull
    public final Long invoke(Object p1) {
        // The raw value keeps the magnitude in its upper bits, and bit 0 marks the unit: 0 for
        // nanoseconds, 1 for milliseconds.
        long raw = ((Duration) timeout.invoke(p1)).rawValue;
        long longValue = 0L;
        if (Duration.sign(raw) > 0) {
            if ((((int) raw) & 1) != 1 || Duration.isInfinite(raw)) {
                DurationUnit targetUnit = DurationUnit.MILLISECONDS;
                Intrinsics.checkNotNull(targetUnit, "unit");
                if (raw == Duration.INFINITE_RAW) {
                    longValue = Long.MAX_VALUE;
                } else if (raw == Duration.NEG_INFINITE_RAW) {
                    longValue = Long.MIN_VALUE;
                } else {
                    // For example, 1,500 ns is stored as raw 3000. Shifting gives 1500, converting
                    // to milliseconds gives 0, and the floor below raises that to 1.
                    long rawValue = raw >> 1;
                    DurationUnit sourceUnit;
                    if ((((int) raw) & 1) == 0) {
                        sourceUnit = DurationUnit.NANOSECONDS;
                    } else {
                        sourceUnit = DurationUnit.MILLISECONDS;
                    }
                    Intrinsics.checkNotNull(sourceUnit, "sourceUnit");
                    longValue = targetUnit.getTimeUnit$kotlin_stdlib().convert(rawValue, sourceUnit.getTimeUnit$kotlin_stdlib());
                }
            } else {
                // A finite value already in milliseconds is taken as it is.
                longValue = raw >> 1;
            }
            if (longValue < 1L) {
                longValue = 1L;
            }
        }
        return longValue;
    }

    public TimeoutMillisConverter(Function1<Object, Duration> timeout) {
        // Arity 1 matches the single-argument invoke.
        super(1);
        this.timeout = timeout;
    }

}
